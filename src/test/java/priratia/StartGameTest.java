/*
 * Runs the whole StartGame program in its own frame and steers it with key events handed straight
 * to the frame's key listeners and mouse events handed to the game panel's listeners, all on the
 * event thread. The screen shown is the content pane's first component: menu, game, message,
 * settings, highscore or savegame list. Results come from the level manager, from all label and
 * text-component texts, and from the files written under save/ and savegames/. Those files are
 * moved to a temporary folder before the class runs, deleted before each test and moved back after
 * all tests.
 */
package priratia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.SwingDriver.onEdt;

import priratia.game.Level;
import priratia.gui.panel.GameManagerPanel;
import priratia.gui.panel.GamePanel;
import priratia.gui.panel.HighscorePanel;
import priratia.gui.panel.LoadSavePanel;
import priratia.gui.panel.MenuPanel;
import priratia.gui.panel.MessagePanel;
import priratia.gui.panel.SettingsPanel;
import priratia.io.INIHandler;
import priratia.io.NetworkIO;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sokoapi.HighscoreServer;
import testutil.SwingDriver;

/**
 * The jobs of the StartGame program, run through priratia.Sokoban in run/startgame: keys go to the
 * key listeners of its frame, as the screens register them there.
 */
public class StartGameTest {

	/**
	 * These paths are relative to the working directory, where the program reads and writes them
	 * too.
	 */
	private static final File SETTINGS = new File("save/settings.ini");
	private static final File HIGHSCORE = new File("save/highscore.txt");
	private static final File SAVEGAMES = new File("savegames");
	/**
	 * Keeps the user's files while the tests run.
	 */
	private static File backup;

	private Sokoban sokoban;
	private JFrame frame;

	/** Files the program writes are moved away for the tests and put back afterwards. */
	@BeforeClass
	public static void keepUserFiles() throws IOException {
		backup = Files.createTempDirectory("startgame").toFile();
		move(new File("save"), backup, "settings.ini", "highscore.txt");
		// list returns null when the folder is missing, which move treats as no names.
		move(SAVEGAMES, backup, SAVEGAMES.list((d, n) -> n.endsWith(".sok")));
	}

	@AfterClass
	public static void restoreUserFiles() throws IOException {
		// The tests' own files are deleted first, so a file the user did not have stays absent.
		cleanWrittenFiles();
		move(backup, new File("save"), "settings.ini", "highscore.txt");
		move(backup, SAVEGAMES, backup.list((d, n) -> n.endsWith(".sok")));
		backup.delete();
		// Sound is switched back on, because the settings test turns it off.
		GameConfig.SoundActive = true;
	}

	private static void move(File from, File to, String... names) throws IOException {
		// Only names that exist in from are moved, and a file of the same name in to is replaced.
		for (String n : names == null ? new String[0] : names)
			if (new File(from, n).exists())
				Files.move(new File(from, n).toPath(), new File(to, n).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static void cleanWrittenFiles() {
		SETTINGS.delete();
		HIGHSCORE.delete();
		for (File f : SAVEGAMES.listFiles((d, n) -> n.endsWith(".sok")))
			f.delete();
	}

	@Before
	public void setUp() {
		// With no settings, highscore or savegames, the program starts with its defaults.
		cleanWrittenFiles();
		// A test that switched sound off must not change the next test's start.
		GameConfig.SoundActive = true;
	}

	@After
	public void tearDown() throws Exception {
		if (frame != null) {
			// leave a running game so that its ticker stops
			if (screen() instanceof GameManagerPanel)
				key(KeyEvent.VK_ESCAPE);
			onEdt(frame::dispose);
		}
	}

	private void start() throws Exception {
		// The program is built on the event thread, and its frame is then found by the program
		// title.
		onEdt(() -> sokoban = new Sokoban());
		frame = (JFrame) SwingDriver.frame(GameConfig.ProgramTitle);
	}

	private void key(int code, char c) throws Exception {
		onEdt(() -> {
			// One event goes to every key listener in turn, as the screens register on the frame,
			// stamped with the current time.
			KeyEvent e = new KeyEvent(frame, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c);
			for (KeyListener l : frame.getKeyListeners())
				l.keyPressed(e);
		});
	}

	private void key(int... codes) throws Exception {
		// Used for keys without a character: arrows, Enter, Escape, Delete and letter commands.
		for (int code : codes)
			key(code, KeyEvent.CHAR_UNDEFINED);
	}

	/** Types text key by key, as the cheat codes are typed. */
	private void type(String text) throws Exception {
		for (char c : text.toCharArray())
			key(KeyEvent.getExtendedKeyCodeForChar(c), c);
	}

	private Component screen() {
		return frame.getContentPane().getComponent(0);
	}

	/** All texts of labels and text areas on the screen shown. */
	private String texts() {
		StringBuilder sb = new StringBuilder();
		collect(frame.getContentPane(), sb);
		return sb.toString();
	}

	private static void collect(Container c, StringBuilder sb) {
		for (Component child : c.getComponents()) {
			// A label or text component is also a Container, so it is both read and searched.
			if (child instanceof JLabel)
				sb.append(((JLabel) child).getText()).append('\n');
			if (child instanceof JTextComponent)
				sb.append(((JTextComponent) child).getText()).append('\n');
			if (child instanceof Container)
				collect((Container) child, sb);
		}
	}

	private String text(String key) {
		// Expected texts come from the current language, so the checks hold in any language.
		return GameConfig.language.getString(key);
	}

	private String board() throws Exception {
		return sokoban.getLevelManager().getGamestate().toString();
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * The player is at x 2, y 2, the crate at (3,2) and the target at (4,2); one push right solves
	 * the level.
	 */
	private static final String LEVEL_1 = "#######\n#     #\n# @$. #\n#     #\n#######\n";

	@Test
	public void newGameFromMenuWinRecordsHighscoreAndLoadsNextLevel() throws Exception {
		start();
		assertTrue(screen() instanceof MenuPanel);
		// Enter on the first menu entry starts a new game at level 1.
		key(KeyEvent.VK_ENTER);
		assertTrue(screen() instanceof GameManagerPanel);
		assertEquals(LEVEL_1, board());

		key(KeyEvent.VK_RIGHT);
		assertTrue(screen() instanceof MessagePanel);
		// A win in one step uses the singular suffix.
		assertTrue(texts().contains(text("LevelWonTextPre") + 1 + text("LevelWonTextSuffSingular")));
		// Level 1, the default player name and 1 step.
		assertTrue(read(HIGHSCORE).startsWith("1\tSokoman\t1"));
		// The counter is already at 2 while the win message shows.
		assertEquals(2, sokoban.getLevelManager().getLevelCounter());

		key(KeyEvent.VK_ENTER);
		assertTrue(screen() instanceof GameManagerPanel);
		assertEquals(read(new File("levels/level_02.txt")), board());
	}

	@Test
	public void deadlockShowsMessageThenUndoRedoAndRestart() throws Exception {
		start();
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_BACK_SPACE); // nothing to undo at the start
		assertEquals(0, sokoban.getLevelManager().getStepCount());

		// the crate ends in the lower left corner
		key(KeyEvent.VK_W, KeyEvent.VK_D, KeyEvent.VK_S, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_A);
		assertTrue(screen() instanceof MessagePanel);
		assertTrue(texts().contains(text("LevelDeadlockedText")));
		assertTrue(sokoban.getLevelManager().getGamestate().isDeadlocked());

		key(KeyEvent.VK_ENTER);
		// Enter closes the message, and Backspace takes back the last push: 6 steps.
		key(KeyEvent.VK_BACK_SPACE);
		assertTrue(screen() instanceof GameManagerPanel);
		assertEquals(6, sokoban.getLevelManager().getStepCount());
		assertFalse(sokoban.getLevelManager().getGamestate().isDeadlocked());

		key(KeyEvent.VK_ENTER); // redo runs into the deadlock again
		assertTrue(screen() instanceof MessagePanel);
		assertEquals(7, sokoban.getLevelManager().getStepCount());

		key(KeyEvent.VK_ENTER);
		// N restarts the level at step 0.
		key(KeyEvent.VK_N);
		assertEquals(0, sokoban.getLevelManager().getStepCount());
		assertEquals(LEVEL_1, board());
	}

	@Test
	public void pauseAndEscapeReturnToTheRunningGame() throws Exception {
		start();
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_UP);
		// P pauses after one step, and Space resumes.
		key(KeyEvent.VK_P);
		assertTrue(texts().contains(text("GamePausedText")));
		key(KeyEvent.VK_SPACE);
		assertTrue(screen() instanceof GameManagerPanel);

		key(KeyEvent.VK_ESCAPE);
		assertTrue(screen() instanceof MenuPanel);
		// Escape from the menu returns to the same running game, still at step 1.
		key(KeyEvent.VK_ESCAPE);
		assertTrue(screen() instanceof GameManagerPanel);
		assertEquals(1, sokoban.getLevelManager().getStepCount());
	}

	@Test
	public void saveGameAndLoadItFromTheList() throws Exception {
		start();
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_UP);
		String saved = board();
		key(KeyEvent.VK_ESCAPE);
		// Two Down presses and Enter pick the save entry of the menu.
		key(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		assertTrue(texts().contains(text("GameSavedText")));
		// A savegame name holds the player, the level and the seconds, so exactly one file for
		// level 1 is expected.
		String[] files = SAVEGAMES.list((d, n) -> n.matches("Sokoman_1_\\d+\\.sok"));
		assertEquals(1, files.length);

		key(KeyEvent.VK_ENTER);
		// The restart means only a load can bring back the saved board.
		key(KeyEvent.VK_N);
		assertEquals(LEVEL_1, board());
		key(KeyEvent.VK_ESCAPE);
		// Up moves from the save entry to the load entry.
		key(KeyEvent.VK_UP, KeyEvent.VK_ENTER);
		assertTrue(screen() instanceof LoadSavePanel);
		// Enter loads the top entry, and the next Enter closes the message.
		key(KeyEvent.VK_ENTER);
		assertTrue(texts().contains(text("GameLoadedText")));
		key(KeyEvent.VK_ENTER);
		assertTrue(screen() instanceof GameManagerPanel);
		assertEquals(saved, board());
		assertEquals(1, sokoban.getLevelManager().getStepCount());

		// a changed savegame fails the checksum and is not loaded
		key(KeyEvent.VK_N);
		File f = new File(SAVEGAMES, files[0]);
		// Changing the player name line leaves the file's checksum stale.
		Files.write(f.toPath(), read(f).replace("\nSokoman\n", "\nSokomann\n").getBytes(StandardCharsets.UTF_8));
		key(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER, KeyEvent.VK_ENTER); // the menu stays on "load"
		assertTrue(screen() instanceof MessagePanel);
		assertEquals(LEVEL_1, board());
	}

	/** Time spent in the menu is not played time: the save name and file hold 0 seconds. */
	@Test
	public void savedGameCountsOnlyThePlayedTime() throws Exception {
		start();
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_ESCAPE);
		// 1.5 seconds pass in the menu, and the file name below must still show 0 seconds.
		Thread.sleep(1500);
		key(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		assertTrue(new File(SAVEGAMES, "Sokoman_1_0.sok").exists());
	}

	@Test
	public void highscoreScreenFiltersByLevelAndDeleteTwiceClears() throws Exception {
		// One score each for levels 1 and 2.
		Files.write(HIGHSCORE.toPath(), "1\tAnna\t5\t10\n2\tBert\t7\t20\n".getBytes(StandardCharsets.UTF_8));
		start();
		// Four Down presses and Enter open the highscore screen.
		key(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		assertTrue(screen() instanceof HighscorePanel);
		assertTrue(texts().contains("Anna") && texts().contains("Bert"));

		key(KeyEvent.VK_DOWN); // the filter lists the levels from the highest
		// Down selects level 2, so only its entry is listed.
		assertTrue(texts().contains("Bert"));
		assertFalse(texts().contains("Anna"));

		// The first Delete only asks; the second clears the file and returns to the menu.
		key(KeyEvent.VK_DELETE);
		assertTrue(texts().contains(text("ReallyClearHighscore")));
		key(KeyEvent.VK_DELETE);
		assertTrue(screen() instanceof MenuPanel);
		assertFalse(read(HIGHSCORE).contains("Anna"));
	}

	@Test
	public void onlineHighscoreGetsTheWinAndIShowsTheOnlineList() throws Exception {
		// The port is the digits between the last colon that is followed by digits and a slash and
		// that slash in NetworkHighscoreViewURL, so the local server listens where the program
		// connects.
		HighscoreServer server = new HighscoreServer(Integer.parseInt(
				GameConfig.NetworkHighscoreViewURL.replaceAll(".*:(\\d+)/.*", "$1")));
		try {
			// A remote entry for level 3 is stored before the game starts.
			assertTrue(NetworkIO.insertNetworkScore(3, "Remote", 9, 9));
			start();
			key(KeyEvent.VK_ENTER);
			key(KeyEvent.VK_RIGHT);
			// the win is sent in its own thread
			long end = System.currentTimeMillis() + 5000;
			// Polls every 50 ms for up to 5 s until the list has two lines.
			while (NetworkIO.fetchNetworkHighscoreFile().length < 2 && System.currentTimeMillis() < end)
				Thread.sleep(50);
			// The win is expected as the second line: level 1, default name, 1 step.
			assertTrue(NetworkIO.fetchNetworkHighscoreFile()[1].startsWith("1\tSokoman\t1"));

			key(KeyEvent.VK_ESCAPE, KeyEvent.VK_ESCAPE);
			key(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
			assertFalse(texts().contains("Remote"));
			key(KeyEvent.VK_I);
			assertTrue(texts().contains("Remote"));
			key(KeyEvent.VK_I);
			assertFalse(texts().contains("Remote"));
		} finally {
			// Stopping the server in finally frees its port even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void settingsAreSavedAndAppliedAtTheNextStart() throws Exception {
		start();
		key(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		assertTrue(screen() instanceof SettingsPanel);
		// Enter edits the name; ten Backspaces clear the old one before the new name is typed, and
		// Enter confirms it.
		key(KeyEvent.VK_ENTER); // player name
		for (int i = 0; i < 10; i++)
			key(KeyEvent.VK_BACK_SPACE);
		type("Tim");
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER); // sound off
		key(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER, KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER); // other skin
		// Escape leaves the settings, and the file is read right after.
		key(KeyEvent.VK_ESCAPE);

		INIHandler ini = new INIHandler(SETTINGS.getPath());
		assertEquals("Tim", ini.getString("playerName"));
		assertEquals("false", ini.getString("soundOn"));
		assertEquals("alt/", ini.getString("skinPath"));

		onEdt(frame::dispose);
		// Sound is reset to on, so only the settings file can switch it off at the second start.
		GameConfig.SoundActive = true;
		start();
		assertEquals("Tim", sokoban.getLevelManager().getPlayername());
		assertFalse(GameConfig.SoundActive);
		key(KeyEvent.VK_ENTER);
		assertEquals("alt/", ((GameManagerPanel) screen()).getGamePanel().getSkin());
	}

	@Test
	public void clickWalksThePlayerToTheCell() throws Exception {
		start();
		key(KeyEvent.VK_ENTER);
		GamePanel panel = ((GameManagerPanel) screen()).getGamePanel();
		// The click hits the centre of cell (5,3): with b = 32 that is pixel (176, 112).
		int b = panel.getBlocksize();
		MouseEvent click = new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				5 * b + b / 2, 3 * b + b / 2, 1, false);
		onEdt(() -> {
			for (MouseListener l : panel.getMouseListeners())
				l.mouseClicked(click);
		});
		Level level = sokoban.getLevelManager().getGamestate();
		// The walk runs step by step, so the test polls for up to 8 s.
		long end = System.currentTimeMillis() + 8000;
		while ((level.getPlayerPositionX() != 5 || level.getPlayerPositionY() != 3) && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals(5, level.getPlayerPositionX());
		assertEquals(3, level.getPlayerPositionY());
		// From (2,2) to (5,3) is 3 steps right and 1 down, 4 in all.
		assertEquals(4, sokoban.getLevelManager().getStepCount());
		// The expected board has the player gone from row 2 and standing in column 5 of row 3.
		assertEquals(LEVEL_1.replace("@", " ").replace("#     #\n#######", "#    @#\n#######"), board());
	}

	@Test
	public void cheatsSolveBeamAndSkipLevels() throws Exception {
		start();
		key(KeyEvent.VK_ENTER);
		// 's' steps down and the beam to (5,3) is step 2; the solution LLLUR then takes steps 3 to 7
		type("osj5,3#");
		type("osj31337#");
		// the walk pauses half a second per step; the event thread stays free meanwhile and sees
		// (so paints) the steps in between
		Set<Integer> seen = new HashSet<>();
		// While level 1 runs, the step count is sampled on the event thread every 50 ms, for at
		// most 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (sokoban.getLevelManager().getLevelCounter() == 1 && System.currentTimeMillis() < end) {
			onEdt(() -> {
				// The counter is checked again inside the task, because the level may change
				// between the loop test and the task.
				if (sokoban.getLevelManager().getLevelCounter() == 1)
					seen.add(sokoban.getLevelManager().getStepCount());
			});
			Thread.sleep(50);
		}
		assertTrue("steps seen by the event thread: " + seen, seen.containsAll(Arrays.asList(3, 4, 5, 6)));
		assertTrue(texts().contains(text("LevelWonTextPre")));
		assertEquals(2, sokoban.getLevelManager().getLevelCounter());
		// Enter closes level 1's win message.
		key(KeyEvent.VK_ENTER);

		// On level 2 the beam code puts the player at (4,1).
		type("osj4,1#");
		assertEquals(4, sokoban.getLevelManager().getGamestate().getPlayerPositionX());
		assertEquals(1, sokoban.getLevelManager().getGamestate().getPlayerPositionY());

		// This code loads the next level with a message, which makes the counter 3.
		type("osj111#");
		assertTrue(texts().contains(text("NextLevelLoaded")));
		assertEquals(3, sokoban.getLevelManager().getLevelCounter());
	}
}
