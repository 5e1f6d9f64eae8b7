/*
 * Starts model.Sokoban on level_01 and drives its window: menu items are clicked with doClick,
 * keys go straight to the window's first key listener, and effects are read from the board, the
 * move history, the highscore, the skin manager and the files in levels/. setUp builds a fresh
 * game for each test. tearDown closes all windows and deletes the savegame of the fixed player
 * name, so that a save in one test cannot feed a load in another.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import exceptions.IllegalLevelException;
import testutil.SwingDriver;

/**
 * Drives model.Sokoban's menus Spiel, Schritt and Xtreme, the info panel and the level checks,
 * with the files in run/model-sokoban.
 */
public class SokobanMenuTest {

	/**
	 * Saves of this player land in levels/menutest.sok.
	 */
	private static final String PLAYER = "menutest";

	private Sokoban game;

	@Before
	public void setUp() {
		game = new Sokoban();
		game.init(); // level_01: player (1,2), crate (2,2), target (4,2)
	}

	@After
	public void tearDown() throws Exception {
		SwingDriver.disposeAll();
		new File("levels", PLAYER + ".sok").delete();
	}

	private JMenuItem item(String text) {
		return SwingDriver.item(game.getGameWindow().getJMenuBar(), text);
	}

	private void press(int code) {
		// Only the first registered key listener gets the event, on the calling thread.
		game.getGameWindow().getKeyListeners()[0].keyPressed(
				new KeyEvent(game.getGameWindow(), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	private Point player() throws Exception {
		return game.getBoard().getPlayerPosition();
	}

	/**
	 * Returns the first showing window of the type, or null; windows already closed are passed
	 * over.
	 */
	private static <T extends Window> T window(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	/** waits (at most 5 s) until the sound device plays a clip of this file, or plays none */
	private static void awaitMusic(File wav, boolean playing) throws Exception {
		// A clip is recognised by its length in frames, taken from the file's header.
		int frames = AudioSystem.getAudioFileFormat(wav).getFrameLength();
		// Starting with the opposite of the wanted state makes the loop check at least once.
		boolean found = !playing;
		for (long end = System.currentTimeMillis() + 5000; found != playing && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			found = false;
			// Every source line of every mixer is checked, and one running Clip of matching length
			// is enough.
			for (Mixer.Info info : AudioSystem.getMixerInfo())
				for (Line line : AudioSystem.getMixer(info).getSourceLines())
					found |= line instanceof Clip && ((Clip) line).isRunning() && ((Clip) line).getFrameLength() == frames;
		}
		assertEquals(wav + " playing", playing, found);
	}

	@Test
	public void restartAndLoadLevelMenus() throws Exception {
		press(KeyEvent.VK_RIGHT);
		item("Neustart").doClick();
		assertEquals(new Point(1, 2), player());
		// Level menu items carry the file names without extension.
		item("level_03").doClick();
		assertEquals("level_03.txt", game.getCurrentLevel());
	}

	@Test
	public void changePlayer() throws Exception {
		item("Spieler wechseln").doClick();
		javax.swing.JFrame w = (javax.swing.JFrame) window(view.EnterPlayerNameWindow.class);
		SwingDriver.find(w.getContentPane(), JTextField.class).setText(PLAYER);
		SwingDriver.find(w.getContentPane(), JButton.class).doClick();
		assertEquals(PLAYER, game.getHistory().getPlayerName());
		// Confirming the name also closes the window.
		assertFalse(w.isShowing());
	}

	@Test
	public void saveAndLoadGameKeepsStepsAndTime() throws Exception {
		game.getHistory().setPlayerName(PLAYER);
		press(KeyEvent.VK_DOWN);
		press(KeyEvent.VK_RIGHT);
		// Backspace undoes R, so the save holds D as done and R as undone.
		press(KeyEvent.VK_BACK_SPACE);
		item("Speicher Spielstand").doClick();
		File sok = new File("levels", PLAYER + ".sok");
		Properties saved = new Properties();
		saved.load(new FileInputStream(sok));
		assertEquals("D", saved.getProperty("Steps"));
		assertEquals("R", saved.getProperty("UndoneSteps"));
		assertEquals("level_01.txt", saved.getProperty("Level"));

		// a game played for 100 seconds
		saved.setProperty("Time", "100");
		// The stored time is raised to 100 seconds before the file is loaded.
		saved.store(new FileOutputStream(sok), null);
		// Switching levels first shows that the load returns to the saved level.
		item("level_02").doClick();
		item("Lade letzten Spielstand").doClick();
		assertEquals("level_01.txt", game.getCurrentLevel());
		// Only D is replayed: the player is at (1,3) after one step, and the time counts on from
		// 100.
		assertEquals(new Point(1, 3), player());
		assertEquals(1, game.getHistory().countSteps());
		assertTrue(game.getHistory().getTime() >= 100);
		// the undone step can be redone
		press(KeyEvent.VK_ENTER);
		assertEquals(new Point(2, 3), player());
	}

	@Test
	public void noSavingAfterCheat() throws Exception {
		game.getHistory().setPlayerName(PLAYER);
		// After a cheat, the save item writes no file.
		game.setCheated(true);
		item("Speicher Spielstand").doClick();
		assertFalse(new File("levels", PLAYER + ".sok").exists());
	}

	@Test
	public void highscoreWindowAndClear() throws Exception {
		game.getHistory().setPlayerName(PLAYER);
		// Two pushes to the right solve level_01 in 2 steps and enter the player into the
		// highscore.
		press(KeyEvent.VK_RIGHT);
		press(KeyEvent.VK_RIGHT);
		item("Highscore").doClick();
		JTable table = SwingDriver.find(window(view.HighscoreWindow.class).getContentPane(), JTable.class);
		boolean listed = false;
		for (int row = 1; row < table.getRowCount(); row++)
			listed |= PLAYER.equals(table.getValueAt(row, 0)) && Integer.valueOf(2).equals(table.getValueAt(row, 2));
		assertTrue(listed);
		item("L\u221a\u2202sche Highscore").doClick();
		assertEquals(0, game.getHighscore().countEntries());
	}

	@Test
	public void skinsAndTileSize() throws Exception {
		item("dark").doClick();
		assertEquals("dark", game.getSkinManager().getCurrentSkin());
		// the dark skin has background music
		JCheckBox music = game.getGameWindow().getInfoPanel().getCheckbox();
		assertTrue(music.isEnabled());
		music.doClick();
		awaitMusic(new File("skins/dark/dark.wav"), true);
		music.doClick();
		awaitMusic(new File("skins/dark/dark.wav"), false);
		item("default").doClick();
		assertFalse(music.isEnabled());

		item("Klein").doClick();
		// Klein gives 20-pixel tiles, so the 6-by-5 board needs 120 by 100 pixels.
		assertEquals(new Dimension(6 * 20, 5 * 20), game.getGameWindow().getGamePanel().getPreferredSize());
	}

	@Test
	public void helpAndAboutWindows() throws Exception {
		item("Hilfe").doClick();
		assertNotNull(window(view.HelpWindow.class));
		item("About / \u221a\u00faber").doClick();
		assertNotNull(window(view.AboutWindow.class));
	}

	@Test(expected = IllegalLevelException.class)
	public void levelWithTwoPlayersIsRefused() throws Exception {
		File level = File.createTempFile("level_", ".txt");
		level.deleteOnExit();
		// Two @ characters put two players into one level.
		java.nio.file.Files.write(level.toPath(), "######\n#@$ .#\n#@   #\n######\n".getBytes());
		game.loadLevel(level);
	}
}
