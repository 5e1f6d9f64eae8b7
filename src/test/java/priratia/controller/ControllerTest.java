/*
 * Starts a Controller with the dummy UI, registers RecordingUI beside it, and sends
 * EnumGameActions through controller.gameAction, then checks what the controller reports back.
 * Replies arrive on the recording UI's queue, not as return values, so every check blocks in await
 * or awaitPlayerAt with a 10 s cap. setUp writes two small levels into a temporary folder, sets
 * the UI sleep time to 0 so walks and replays don't pause, loads that folder as the level set, and
 * waits for the first board. The last test only checks that ArgumentParser sets the root log
 * level.
 */
package priratia.controller;

import priratia.ArgumentParser;
import priratia.controller.highscore.HighscoreEntry;
import priratia.game.GameDataInterface;
import priratia.game.Point;
import priratia.ui.UserInterface;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of Sokoban JCCF as its start joins them: a Controller with the dummy UI (as
 * with -ui dummy) and one more UI that notes what the controller tells it. The actions go
 * through the controller's event queue, as a window sends them.
 */
public class ControllerTest {

	/**
	 * Level 1 has the player at (2, 2), the box at (3, 2) and the target at (5, 2), so two steps
	 * right solve it; level 2 starts the player at (3, 3).
	 */
	private static final String LEVEL_1 = "#######\n#     #\n# @$ .#\n#     #\n#######\n";
	private static final String LEVEL_2 = "########\n#  .   #\n#  $   #\n#  @$ .#\n#      #\n########\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Controller controller;
	private RecordingUI ui;
	private File levelSet;

	/** a UI that notes each action with what came with it */
	public static class RecordingUI implements UserInterface {
		/**
		 * Each entry holds the action and its payload; a blocking queue lets the test thread wait
		 * while the controller adds entries.
		 */
		public final LinkedBlockingQueue<Object[]> got = new LinkedBlockingQueue<Object[]>();

		public void gameAction(EnumUIActions action) {
			got.add(new Object[] { action, null });
		}

		public void gameAction(EnumUIActions action, GameDataInterface data) {
			got.add(new Object[] { action, data });
		}

		public void gameAction(EnumUIActions action, long value) {
			got.add(new Object[] { action, value });
		}

		public void gameAction(EnumUIActions action, long value, Date date) {
			// The date is dropped; only the value is kept.
			got.add(new Object[] { action, value });
		}

		public void gameAction(EnumUIActions action, LinkedList<HighscoreEntry> entries) {
			got.add(new Object[] { action, entries });
		}

		public void gameAction(EnumUIActions action, String key) {
			got.add(new Object[] { action, key });
		}

		/** waits (at most 10 s) for the action and returns what came with it */
		public Object await(EnumUIActions action) throws InterruptedException {
			// Entries for other actions are taken off the queue and thrown away while searching,
			// so anything awaited later must arrive after the action matched now. poll waits only
			// for the time left before the deadline.
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end) {
				Object[] e = got.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
				if (e != null && e[0] == action) {
					return e[1];
				}
			}
			Assert.fail("no " + action);
			return null;
		}

		/** waits for a board with the player at x, y */
		public GameDataInterface awaitPlayerAt(EnumUIActions action, int x, int y) throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end) {
				// Boards for the same action that show the player elsewhere, such as the single
				// steps of a walk, are skipped until one matches.
				GameDataInterface data = (GameDataInterface) await(action);
				if (new Point(x, y).equals(data.getPlayerPos())) {
					return data;
				}
			}
			Assert.fail("player never at " + x + "," + y);
			return null;
		}
	}

	private File write(File dir, String name, String content) throws Exception {
		File f = new File(dir, name);
		FileUtility.writeFile(f, content);
		return f;
	}

	@Before
	public void setUp() throws Exception {
		// A relative path, read from the working directory.
		PropertyConfigurator.configure("priratia/config/logging.properties");
		levelSet = tmp.newFolder("levels");
		write(levelSet, "level_01.txt", LEVEL_1);
		write(levelSet, "level_02.txt", LEVEL_2);

		controller = new Controller(new EnumUiTypes[] { EnumUiTypes.DUMMY }, true, true);
		ui = new RecordingUI();
		controller.registerUI(ui);
		controller.gameAction(EnumGameActions.SET_GUI_SLEEPTIME, 0);
		// LOAD_LEVELSET takes a directory, and the first level's board comes back as LOAD.
		controller.gameAction(EnumGameActions.LOAD_LEVELSET, levelSet.getPath());
		GameDataInterface data = (GameDataInterface) ui.await(EnumUIActions.LOAD);
		Assert.assertEquals(new Point(2, 2), data.getPlayerPos());
	}

	@Test
	public void undoAndRedoWithNothingToDoWarn() throws Exception {
		// Both histories are empty right after loading, so each request comes back as a warning
		// key instead of a move.
		controller.gameAction(EnumGameActions.UNDO);
		Assert.assertEquals("UNDO_ERROR", ui.await(EnumUIActions.WARNING));
		controller.gameAction(EnumGameActions.REDO);
		Assert.assertEquals("REDO_ERROR", ui.await(EnumUIActions.WARNING));
	}

	@Test
	public void nextLevelAndResetOfTheSet() throws Exception {
		controller.gameAction(EnumGameActions.NEXT_LEVEL);
		GameDataInterface data = (GameDataInterface) ui.await(EnumUIActions.LOAD);
		Assert.assertTrue(data.getLevelFilename().endsWith("level_02.txt"));
		// From level 2 there is no level left, so NEXT_LEVEL reports FINISH; RESET_GLOBAL then
		// reloads the set from level 1.
		controller.gameAction(EnumGameActions.NEXT_LEVEL);
		ui.await(EnumUIActions.FINISH);

		controller.gameAction(EnumGameActions.RESET_GLOBAL);
		data = (GameDataInterface) ui.await(EnumUIActions.LOAD);
		Assert.assertTrue(data.getLevelFilename().endsWith("level_01.txt"));
	}

	@Test
	public void saveAndLoadGameAndLevel() throws Exception {
		// One step right moves the player to (3, 2) and pushes the box to (4, 2).
		controller.gameAction(EnumGameActions.GO_RIGHT);
		ui.awaitPlayerAt(EnumUIActions.WALK, 3, 2);
		File save = new File(tmp.getRoot(), "game.sok");
		controller.gameAction(EnumGameActions.SAVE, save.getPath());
		Assert.assertEquals("SAVE_SUCCESS", ui.await(EnumUIActions.MESSAGE));

		// NEW puts the player back at (2, 2), so the load that follows must restore (3, 2) and one
		// step from the file.
		controller.gameAction(EnumGameActions.NEW);
		ui.awaitPlayerAt(EnumUIActions.LOAD, 2, 2);
		controller.gameAction(EnumGameActions.LOAD_GAME, save.getPath());
		GameDataInterface data = ui.awaitPlayerAt(EnumUIActions.LOAD, 3, 2);
		Assert.assertEquals(1, data.getStepCount());

		// A single level file loads on its own; level 2's player starts at (3, 3).
		controller.gameAction(EnumGameActions.LOAD_LEVEL, new File(levelSet, "level_02.txt").getPath());
		data = ui.awaitPlayerAt(EnumUIActions.LOAD, 3, 3);
		Assert.assertTrue(data.getLevelFilename().endsWith("level_02.txt"));
	}

	@Test
	public void brokenFilesAreReported() throws Exception {
		// Text that is not a saved game gives IOEXCEPTION, a level whose middle row has no closing
		// wall gives INVALIDLEVELDATA, and a folder that does not exist is reported as
		// DIRECTORYEMPTY.
		File broken = write(tmp.getRoot(), "broken.sok", "no game");
		controller.gameAction(EnumGameActions.LOAD_GAME, broken.getPath());
		Assert.assertEquals("IOEXCEPTION", ui.await(EnumUIActions.ERROR));

		File open = write(tmp.getRoot(), "open.txt", "#####\n#@$.\n#####\n");
		controller.gameAction(EnumGameActions.LOAD_LEVEL, open.getPath());
		Assert.assertEquals("INVALIDLEVELDATA", ui.await(EnumUIActions.ERROR));

		controller.gameAction(EnumGameActions.LOAD_LEVELSET, new File(tmp.getRoot(), "none").getPath());
		Assert.assertEquals("DIRECTORYEMPTY", ui.await(EnumUIActions.ERROR));
		// the game of before is still played
		controller.gameAction(EnumGameActions.GO_RIGHT);
		ui.awaitPlayerAt(EnumUIActions.WALK, 3, 2);
	}

	@Test
	public void solveReplaysASolution() throws Exception {
		// The value given with SOLVE comes back as a long with SOLVER_CALC; the moves found are
		// then replayed until the level is won.
		controller.gameAction(EnumGameActions.SOLVE, 10);
		Assert.assertEquals(10L, ui.await(EnumUIActions.SOLVER_CALC));
		ui.await(EnumUIActions.SOLVER_REPLAY);
		ui.await(EnumUIActions.WON);
	}

	@Test
	public void winWritesTheHighscoreWithTheNameAskedFor() throws Exception {
		// Two steps right win level 1.
		controller.gameAction(EnumGameActions.GO_RIGHT);
		controller.gameAction(EnumGameActions.GO_RIGHT);
		ui.await(EnumUIActions.WON);
		// the name the window asked for after the win
		controller.gameAction(EnumGameActions.PLAYERNAME_FOR_HIGHSCORE, "Ann");
		@SuppressWarnings("unchecked")
		LinkedList<HighscoreEntry> entries = (LinkedList<HighscoreEntry>) ui.await(EnumUIActions.SHOW_HIGHSCORE);
		Assert.assertEquals("Ann", entries.getFirst().getPlayerName());
		// The file is written into the level set folder, and its row starts with level 1, the name
		// and 2 steps.
		Assert.assertTrue(FileUtility.readFile(new File(levelSet, "highscore.txt")).startsWith("1\tAnn\t2"));

		// next level, now with a name: the entry is made without asking
		controller.gameAction(EnumGameActions.NEXT_LEVEL);
		ui.await(EnumUIActions.LOAD);
		// Solving level 2 adds a second entry, so the list now holds one row per level.
		controller.gameAction(EnumGameActions.SOLVE, 10);
		entries = (LinkedList<HighscoreEntry>) ui.await(EnumUIActions.SHOW_HIGHSCORE);
		Assert.assertEquals(2, entries.size());
	}

	@Test
	public void logLevelFromTheCommandLine() {
		// ArgumentParser changes the global root logger, so its level is saved and put back in
		// finally to leave other tests unaffected.
		Level before = Logger.getRootLogger().getLevel();
		try {
			new ArgumentParser(new String[] { "-logLevel", "ERROR", "-ui", "dummy" });
			Assert.assertEquals(Level.ERROR, Logger.getRootLogger().getLevel());
		} finally {
			Logger.getRootLogger().setLevel(before);
		}
	}
}
