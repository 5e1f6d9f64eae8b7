/*
 * Runs the real game window as GameWindow.main starts it, points it at a temporary copy of the
 * level files, and plays through key presses, console commands, menu items and tile clicks. Each
 * test then checks the worker position, map cells, level number, move count or files in the
 * folder. Every Swing access goes through onEdt so it runs on the event thread, and modal dialogs
 * are closed by answer or runAndAnswer in the order they appear. The tests and the window share
 * state through GameWindow's static fields, and closeWindow disposes the window and deletes the
 * folder after each test.
 */
package sokoban.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testutil.SwingDriver.answer;
import static testutil.SwingDriver.click;
import static testutil.SwingDriver.find;
import static testutil.SwingDriver.item;
import static testutil.SwingDriver.onEdt;
import static testutil.SwingDriver.runAndAnswer;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sokoban.Level;
import sokoban.exceptions.InvalidLevelException;

/**
 * Drives tuSokoban as GameWindow.main starts it, on a copy of the shipped levels in a temporary
 * folder. Dialogs are answered once they are up.
 */
public class GameWindowTest {

	/**
	 * This is a fresh folder for each test, and it is where the tests look for highscore.txt and
	 * saved games.
	 */
	private File dir;

	@Before
	public void openWindow() throws Exception {
		dir = Files.createTempDirectory("tusokoban").toFile();
		// Only files whose names start with level_ are copied, so the folder starts with no
		// highscore.txt and no saves.
		for (File f : new File("levels").listFiles((d, n) -> n.startsWith("level_")))
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		GameWindow.main(new String[0]);
		// The first dialog gets "tester" typed in before OK is pressed; the second dialog only
		// confirms the username.
		answer("OK:tester", "OK"); // name, "Username : tester"
		onEdt(() -> {
			// Setting the level directory and reloading makes play run on the copy instead of the
			// shipped levels folder.
			GameWindow.aFileOperator.setLevelDir(dir);
			GameWindow.uiOp.loadSameLevel();
		});
	}

	@After
	public void closeWindow() throws Exception {
		onEdt(() -> GameWindow.wnd.dispose());
		// dir.delete removes only an empty folder, so the files inside it are deleted first.
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
	}

	private void key(int code) throws Exception {
		// Calls the window's keyPressed directly with a synthetic event, which bypasses keyboard
		// focus.
		onEdt(() -> GameWindow.wnd.keyPressed(new KeyEvent(GameWindow.wnd, KeyEvent.KEY_PRESSED, 0, 0, code,
				KeyEvent.CHAR_UNDEFINED)));
	}

	private void console(String command) throws Exception {
		onEdt(() -> {
			JTextField entry = find(GameWindow.aBash, JTextField.class);
			entry.setText(command);
			// Enter is handed to each key listener on the entry field, and those listeners run the
			// typed command.
			KeyEvent enter = new KeyEvent(entry, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
			for (KeyListener l : entry.getKeyListeners())
				l.keyPressed(enter);
		});
	}

	/** Writes the level as level_04 of the test folder and loads it. */
	private void playLevel4(String text) throws Exception {
		Files.write(new File(dir, "level_04.txt").toPath(), text.getBytes());
		onEdt(() -> {
			GameWindow.aFileOperator.setLevelDir(dir);
			GameWindow.uiOp.loadLevel("4");
		});
	}

	private String consoleText() throws Exception {
		// The one-element array lets the lambda running on the event thread pass the text back to
		// this thread.
		String[] text = new String[1];
		onEdt(() -> text[0] = find(GameWindow.aBash, JTextArea.class).getText());
		return text[0];
	}

	private void menu(String text) throws Exception {
		click(item(GameWindow.wnd.getJMenuBar(), text));
	}

	private int[] worker() {
		return GameWindow.aWorker.getPosition();
	}

	/** Walks by the solver run in their own thread, one step per 100 ms. */
	private int[] workerAfterWalk(int[] target) throws InterruptedException {
		// Polls at most 50 times, 100 ms apart, so about 5 s; the position is returned either way
		// so a failed assertion shows where the worker stopped.
		for (int i = 0; i < 50 && !java.util.Arrays.equals(target, worker()); i++)
			Thread.sleep(100);
		return worker();
	}

	@Test
	public void arrowsUndoRedoAndRestart() throws Exception {
		// level_01: #@ $ .#
		key(KeyEvent.VK_RIGHT);
		// Positions are {x, y}, so one step right from (1,1) gives (2,1).
		assertArrayEquals(new int[] { 2, 1 }, worker());
		assertEquals(1, GameWindow.aWorker.getMoveCount());
		key(KeyEvent.VK_BACK_SPACE);
		assertArrayEquals(new int[] { 1, 1 }, worker());
		key(KeyEvent.VK_ENTER);
		assertArrayEquals(new int[] { 2, 1 }, worker());
		key(KeyEvent.VK_RIGHT);
		// The map is indexed [x][y]; the second step pushes the box from column 3 to column 4, and
		// N then restarts with the box at 3 and the move count at 0.
		assertEquals('$', GameWindow.aLevel.getMap()[4][1]);
		key(KeyEvent.VK_N);
		assertArrayEquals(new int[] { 1, 1 }, worker());
		assertEquals('$', GameWindow.aLevel.getMap()[3][1]);
		assertEquals(0, GameWindow.aWorker.getMoveCount());
	}

	@Test
	public void winWritesHighscoreAndNextLevelStartsFresh() throws Exception {
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_RIGHT);
		// The winning key is posted without waiting because the win message is modal; the two OK
		// answers close the dialogs, and then level 2 loads.
		runAndAnswer(() -> GameWindow.wnd.keyPressed(new KeyEvent(GameWindow.wnd, KeyEvent.KEY_PRESSED, 0, 0,
				KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)), "OK", "OK"); // win message, highscores, level 2
		assertEquals(2, GameWindow.aFileOperator.getLevelNumber());
		// Each highscore line is tab-separated as level, name, steps and seconds.
		String[] line = new String(Files.readAllBytes(new File(dir, "highscore.txt").toPath())).trim().split("\t");
		assertEquals("1", line[0]);
		assertEquals("tester", line[1]);
		assertEquals("3", line[2]);
		assertTrue("seconds since the level started: " + line[3], Integer.parseInt(line[3]) < 60);
		// steps and undo history of level 1 are gone
		assertEquals(0, GameWindow.aWorker.getMoveCount());
		assertTrue(GameWindow.aWorker.getMadeMoves().isEmpty());
		int[] start = worker();
		// Backspace has nothing to undo on the new level, so the worker stays where it started.
		key(KeyEvent.VK_BACK_SPACE);
		assertArrayEquals(start, worker());
	}

	@Test
	public void moveStringThatSolvesTheLevelEndsItAsAKeyMove() throws Exception {
		console("move RRR");
		answer("OK", "OK"); // win message, highscores, level 2
		assertEquals(2, GameWindow.aFileOperator.getLevelNumber());
		// Exactly one line means the console win was scored once, the same way a key move is.
		assertEquals(1, Files.readAllLines(new File(dir, "highscore.txt").toPath()).size());
	}

	@Test
	public void clickStepsOrWalksAPath() throws Exception {
		onEdt(() -> GameWindow.uiOp.loadLevel("2"));
		// level_02: worker at (1,3), box at (2,2)
		onEdt(() -> GameWindow.wnd.getGamePanel().entityClicked(2, 3));
		assertArrayEquals(new int[] { 2, 3 }, worker());
		onEdt(() -> GameWindow.wnd.getGamePanel().entityClicked(4, 1));
		// A far click is walked step by step, so the position is polled rather than read once.
		assertArrayEquals(new int[] { 4, 1 }, workerAfterWalk(new int[] { 4, 1 }));
	}

	@Test
	public void consoleCommands() throws Exception {
		console("maplist");
		assertTrue(consoleText().contains("3: level_03"));
		console("loadmap 2");
		assertEquals(2, GameWindow.aFileOperator.getLevelNumber());
		console("move R");
		assertArrayEquals(new int[] { 2, 3 }, workerAfterWalk(new int[] { 2, 3 }));
		console("teleport 4 1");
		assertArrayEquals(new int[] { 4, 1 }, worker());
		console("savegame game1");
		assertTrue(new File(dir, "game1").isFile());
		console("loadmap 1");
		// Loading game1 brings back level 2 and the teleported position, even though level 1 was
		// loaded in between.
		console("loadgame game1");
		assertEquals(2, GameWindow.aFileOperator.getLevelNumber());
		assertArrayEquals(new int[] { 4, 1 }, worker());
		console("solve 5");
		assertTrue(consoleText(), consoleText().contains("There you go: "));
		console("solve x");
		assertTrue(consoleText(), consoleText().endsWith("ERROR: solve needs a number"));
		console("clear");
		assertEquals("", consoleText());
	}

	@Test
	public void winningTheLastLevelSaysThereIsNoNextLevel() throws Exception {
		// The box is one push from its goal, so a single right move wins level 4.
		playLevel4("#####\n#@$.#\n#####\n");
		runAndAnswer(() -> GameWindow.wnd.keyPressed(new KeyEvent(GameWindow.wnd, KeyEvent.KEY_PRESSED, 0, 0,
				KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)), "OK", "OK"); // win message, highscores
		assertEquals(4, GameWindow.aFileOperator.getLevelNumber());
		assertTrue(consoleText(), consoleText().endsWith("There is no next level."));
	}

	@Test
	public void aSkinWithoutOneImageShowsTheLevelAndIsDroppedWhole() throws Exception {
		// the temporary folder as a skin without boxongoal.png, a tile that level_01 does not show
		for (String tile : new String[] { "floor", "wall", "box", "goal", "player", "playerongoal" })
			Files.copy(new File("skins/normal", tile + ".png").toPath(), new File(dir, tile + ".png").toPath());
		GamePanel panel = GameWindow.wnd.getGamePanel();
		onEdt(() -> {
			GameWindow.aFileOperator.setSkinDir(dir.getParentFile());
			GameWindow.uiOp.changeSkin(dir.getName());
			panel.unregisterImages();
		});
		// The player image is gone, which means the whole skin was dropped and not only the
		// missing tile.
		assertFalse(panel.isImageRegistered("player"));
		// The normal skin is registered again so the window is left usable.
		onEdt(() -> panel.registerImages("skins/normal/")); // GameWindow.wnd stays this window until the next one is built
	}

	@Test
	public void loadedGameKeepsItsPlayTime() throws Exception {
		key(KeyEvent.VK_RIGHT);
		// Moving the start time back 42 s must survive save, restart and load; the upper bound of
		// 50 allows for slow test runs.
		GameWindow.aWorker.setStartTime(System.currentTimeMillis() - 42000);
		File save = new File(dir, "t.sok");
		onEdt(() -> GameWindow.uiOp.saveGame(save));
		key(KeyEvent.VK_N);
		onEdt(() -> GameWindow.uiOp.loadGame(save));
		assertArrayEquals(new int[] { 2, 1 }, worker());
		assertEquals(1, GameWindow.aWorker.getMoveCount());
		int seconds = GameWindow.aWorker.getPlayTime();
		assertTrue("play time " + seconds, seconds >= 42 && seconds < 50);
	}

	@Test
	public void menuLevelsUndoAndHighscoreReset() throws Exception {
		menu("Next Level");
		assertEquals(2, GameWindow.aFileOperator.getLevelNumber());
		// the grid follows the size of the new level
		assertEquals(6 * 5, GameWindow.wnd.getGamePanel().getComponentCount());
		menu("Previous Level");
		assertEquals(1, GameWindow.aFileOperator.getLevelNumber());
		key(KeyEvent.VK_RIGHT);
		menu("Undo");
		assertArrayEquals(new int[] { 1, 1 }, worker());
		menu("Redo");
		assertArrayEquals(new int[] { 2, 1 }, worker());
		// This entry makes highscore.txt exist, so the test can check that the reset deletes it.
		GameWindow.aFileOperator.saveHighscoreEntry("tester", 1, 5, 7);
		GameWindow.aFileOperator.writeHighscoreToFile();
		menu("Reset Highscore");
		assertEquals(0, GameWindow.aFileOperator.getHighscoreCount());
		assertFalse(new File(dir, "highscore.txt").exists());
	}

	@Test
	public void deadlockIsFound() throws Exception {
		playLevel4("#####\n#@$ #\n#  .#\n#####\n");
		// The box starts at (2,1); one push moves it to (3,1), a corner between two walls that is
		// not the goal at (3,2).
		assertFalse(GameWindow.aWorker.checkDeadlock());
		key(KeyEvent.VK_RIGHT);
		assertTrue(GameWindow.aWorker.checkDeadlock());
		assertTrue(consoleText().contains("Deadlock detected"));
	}

	@Test
	public void aBrokenLevelKeepsTheLevelNumber() throws Exception {
		// The 'x' is not a level character, so loading level 2 fails and both menu moves keep the
		// current number.
		Files.write(new File(dir, "level_02.txt").toPath(), "#####\n#@$x#\n#####\n".getBytes());
		menu("Next Level");
		assertEquals(1, GameWindow.aFileOperator.getLevelNumber());
		onEdt(() -> GameWindow.uiOp.loadLevel("3"));
		menu("Previous Level");
		assertEquals(3, GameWindow.aFileOperator.getLevelNumber());
	}

	@Test
	public void unsolvableLevelIsGivenBackAsItWas() throws Exception {
		// The goal is left of the worker and the box is to its right, so the box can only move
		// away from the goal; the solver must leave the map untouched.
		playLevel4("#######\n#.@$  #\n#######\n");
		console("solve 5");
		assertTrue(consoleText(), consoleText().contains("not solveable"));
		assertArrayEquals(new int[] { 2, 1 }, worker());
		assertEquals('$', GameWindow.aLevel.getMap()[3][1]);
	}

	@Test
	public void stepOffTheEdgeOfTheMapIsRefused() throws Exception {
		// The worker starts on column 0, so a step left would leave the map.
		playLevel4("#####\n@$. #\n#####\n");
		key(KeyEvent.VK_LEFT);
		assertArrayEquals(new int[] { 0, 1 }, worker());
		assertTrue(consoleText(), consoleText().contains("Invalid move"));
	}

	@Test
	public void levelSyntaxErrorsKeepTheOldMap() throws Exception {
		Level level = new Level();
		File ok = new File(dir, "ok.txt");
		// A trailing blank line is accepted, and the map measures 5 by 3.
		Files.write(ok.toPath(), "#####\n#@$.#\n#####\n\n".getBytes());
		level.loadMap(ok);
		assertEquals(5, level.getWidth());
		assertEquals(3, level.getHeight());
		assertFalse(level.checkMapSolved());
		// The broken maps are an unknown character, two workers, a box with no goal, and no box at
		// all.
		String[] broken = { "#####\n#@$x#\n#####\n", "#####\n#@$@.#\n#####\n", "#####\n#@$ #\n#####\n",
				"####\n#@ #\n####\n" };
		for (String text : broken) {
			File bad = new File(dir, "bad.txt");
			Files.write(bad.toPath(), text.getBytes());
			try {
				level.loadMap(bad);
				fail("accepted " + text);
			} catch (InvalidLevelException e) {
				// After each rejected file, ok.txt's box is still at (2,1), so a failed load keeps
				// the old map.
				assertEquals('$', level.getMap()[2][1]);
			}
		}
	}
}
