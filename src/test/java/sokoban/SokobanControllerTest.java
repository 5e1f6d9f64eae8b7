/*
 * Exercises the MVC controller through ControlEvents, as its window sends them. Every SokobanEvent
 * the controller notifies to the attached GameIO is recorded in a list that tests search by type.
 * Before each test a new controller gets the player name Tester and starts a new game, and the
 * events of that start are cleared. Other tests cover the highscore cap, the level loader's
 * numbering, the window's key listener and cheat, painting without a tileset, and a remote server
 * and watcher talking over a local socket.
 */
package sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Test;

import sokoban.SokobanController.ControlEvent;
import sokoban.SokobanController.ControlEvent.Type;
import sokoban.logic.Highscore;
import sokoban.logic.Highscores;
import sokoban.logic.SokobanEvent;
import sokoban.logic.level.Point;
import sokoban.ui.graphic.SokobanPainter;
import sokoban.ui.graphic.SokobanWindow;
import sokoban.ui.net.RemoteServer;
import sokoban.ui.net.RemoteWatcher;

/**
 * Drives the controller as its window does, with the levels of run/sokoban-mvc/resources/levels.
 */
public class SokobanControllerTest {
	private SokobanController controller;
	/**
	 * Every event notified to io, in arrival order; find returns the first of a type, and
	 * lastElement the newest.
	 */
	private final Vector<SokobanEvent> events = new Vector<SokobanEvent>();
	private final GameIO io = new GameIO() {
		public void notify(SokobanEvent event) {
			events.add(event);
		}
	};

	@Before
	public void startNewGame() {
		controller = new SokobanController();
		controller.attachIO(io);
		send(Type.SET_PLAYERNAME, "Tester");
		send(Type.START_NEW, null);
		// Tests then see only the events their own actions cause.
		events.clear();
	}

	private void send(Type type, Object param) {
		controller.sendEvent(new ControlEvent(type, io, param));
	}

	private void moves(String directions) {
		for (char c : directions.toCharArray()) {
			send(Type.MOVE, c);
		}
	}

	/**
	 * Returns the first recorded event of the type or null, so assertNotNull checks the event
	 * happened at least once.
	 */
	private SokobanEvent find(Class<?> type) {
		for (SokobanEvent e : events) {
			if (type.isInstance(e)) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void solvingALevelIsWonAndWritesTheHighscore() {
		// Three steps right solve the first level; the best highscore then carries the name Tester
		// and 3 steps, and NEXT_LEVEL moves to level index 2.
		moves("RRR");
		assertNotNull(find(SokobanEvent.WonEvent.class));
		Highscore best = controller.getGame().getHighscores().getHighscores().firstElement();
		assertEquals("Tester", best.getName());
		assertEquals(3, best.getSteps());
		send(Type.NEXT_LEVEL, null);
		assertEquals(2, controller.getGame().getLevelIndex());
	}

	@Test
	public void undoAndRedoTakeBackAndRepeatAMove() {
		// States are compared as text, so undo must restore the exact board before the move and
		// redo the exact board after it.
		String start = controller.getGameState().toString();
		moves("R");
		String moved = controller.getGameState().toString();
		send(Type.UNDO, null);
		assertEquals(start, controller.getGameState().toString());
		send(Type.REDO, null);
		assertEquals(moved, controller.getGameState().toString());
	}

	@Test
	public void clickOnANeighbourMovesAndAFarClickAsksForAPath() {
		// A click on a neighbouring field yields a PlayerMovedEvent; on level 2 a click on the far
		// field (5,1) yields a SequenceEvent with a 6-step path instead.
		send(Type.CLICKED_ON, new Point(2, 1));
		assertNotNull(find(SokobanEvent.PlayerMovedEvent.class));
		send(Type.NEXT_LEVEL, null);
		events.clear();
		send(Type.CLICKED_ON, new Point(5, 1));
		assertEquals(6, ((SokobanEvent.SequenceEvent) find(SokobanEvent.SequenceEvent.class)).sequence.size());
	}

	@Test
	public void aPushIntoACornerIsADeadlock() {
		send(Type.NEXT_LEVEL, null);
		// On level 2 the moves right, up, down, right, up push a crate into a corner, reported as
		// a DeadlockEvent.
		moves("RUDRU");
		assertNotNull(find(SokobanEvent.DeadlockEvent.class));
	}

	@Test
	public void aLoadedSavegameKeepsItsLevelStepsAndPlayer() throws Exception {
		send(Type.NEXT_LEVEL, null);
		moves("R");
		File save = File.createTempFile("mvc", ".sav");
		save.deleteOnExit();
		// Saved after one step on level 2; after a new name and a new game, loading must bring
		// back level 2, 1 step, the name Tester and identical state text.
		send(Type.SAVE_GAME, save);
		String saved = controller.getGameState().toString();
		send(Type.SET_PLAYERNAME, "Other");
		send(Type.START_NEW, null);
		send(Type.LOAD_GAME, save);
		assertEquals(2, controller.getGame().getLevelIndex());
		assertEquals(1, controller.getGame().getStepCount());
		assertEquals("Tester", controller.getGame().getPlayerName());
		assertEquals(saved, controller.getGameState().toString());
		// A plain Game saved on level index 2, stepped back one level and loaded again must be on
		// level 2 again.
		Game game = new Game();
		game.loadNextLevel();
		game.loadNextLevel();
		game.saveGame(save);
		game.loadPreviousLevel();
		game.loadSavegame(save);
		assertEquals(2, game.getLevelIndex());
	}

	@Test
	public void highscoresAreCappedPerLevel() {
		// A name made unique with nanoTime, so scores from earlier runs cannot count.
		Highscores scores = new Highscores(new File(System.getProperty("java.io.tmpdir"), "mvc-scores-" + System.nanoTime()));
		scores.add(new Highscore(2, "two", 50, 1));
		// HIGHSCORES_PER_LEVEL + 1 entries go to level 1 and one to level 2; the list must keep
		// exactly the cap for level 1 and still hold the level 2 entry, so the cap applies per
		// level.
		for (int i = 0; i < Highscores.HIGHSCORES_PER_LEVEL + 1; i++) {
			scores.add(new Highscore(1, "one", 10 + i, 1));
		}
		int levelOne = 0;
		for (Highscore h : scores.getHighscores()) {
			levelOne += h.getLevel() == 1 ? 1 : 0;
		}
		assertEquals(Highscores.HIGHSCORES_PER_LEVEL, levelOne);
		assertEquals(Highscores.HIGHSCORES_PER_LEVEL + 1, scores.getHighscores().size());
	}

	@Test
	public void levelsFollowTheirNumbers() throws Exception {
		// Widths 5, 6 and 7 for level_1, level_2 and level_10. Loading level 2 must give the
		// 6-column level, so the loader matches the number, not the second file in name order,
		// where level_10 sorts before level_2.
		File dir = java.nio.file.Files.createTempDirectory("mvc-levels").toFile();
		java.nio.file.Files.write(new File(dir, "level_1.txt").toPath(), "#####\n#@$.#\n#####\n".getBytes());
		java.nio.file.Files.write(new File(dir, "level_2.txt").toPath(), "######\n#@$ .#\n######\n".getBytes());
		java.nio.file.Files.write(new File(dir, "level_10.txt").toPath(), "#######\n#@ $ .#\n#######\n".getBytes());
		assertEquals(6, new sokoban.file.level.LevelLoader(dir).loadLevel(2).getBoard().getColumns());
	}

	@Test
	public void windowKeysMoveAndTheTeleportCheatJumps() throws Exception {
		SokobanWindow window = new SokobanWindow(controller);
		controller.attachIO(window);
		try {
			// The window's first key listener receives the events below.
			KeyListener keys = window.getKeyListeners()[0];
			keys.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
			assertEquals(1, controller.getGame().getStepCount());
			// Typed as KEY_TYPED chars, the cheat osj4,1# must put the player on the field at
			// (4,1).
			for (char c : "osj4,1#".toCharArray()) {
				keys.keyTyped(new KeyEvent(window, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
			assertEquals(controller.getGameState().getBoard().getField(new Point(4, 1)), controller.getGameState().getPlayerField());
		} finally {
			window.dispose();
		}
	}

	@Test
	public void theTitleIsPaintedBeforeAnyTilesetIsSet() {
		// A fresh controller with no started game and no tileset; the test passes when paint
		// throws nothing.
		SokobanPainter painter = new SokobanPainter(new JPanel(), new SokobanController());
		painter.paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics());
	}

	@Test(timeout = 10000)
	public void aWatcherFollowsTheServedGame() throws Exception {
		// Binding port 0 yields a free port number, which is released so the server can bind it.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		RemoteServer server = new RemoteServer(controller);
		controller.attachIO(server);
		server.start(port);
		RemoteWatcher watcher = new RemoteWatcher();
		watcher.attachIO(io);
		watcher.start("127.0.0.1", port);
		// Re-sends an UpdateEvent every 300 ms until the watcher's state text equals the
		// controller's, as the watcher may connect after an update went out.
		while (!controller.getGameState().toString().equals(watcher.getGameState().toString())) {
			Thread.sleep(300);
			server.notify(new SokobanEvent.UpdateEvent());
		}
		Thread.sleep(300);
		moves("R");
		while (!controller.getGameState().toString().equals(watcher.getGameState().toString())) {
			Thread.sleep(50);
		}
		// The watcher only follows the game: a MOVE sent through it is answered with an ErrorEvent
		// to io.
		watcher.sendEvent(new ControlEvent(Type.MOVE, io, 'R'));
		assertTrue(events.lastElement() instanceof SokobanEvent.ErrorEvent);
	}

	@Test(timeout = 10000)
	public void aWatcherDropsAServerThatSendsOtherObjects() throws Exception {
		// Plays the server by hand: it accepts the watcher, writes a HashMap, and expects the
		// watcher to close the connection, seen as end of stream (-1) within the 5 s read timeout.
		ServerSocket server = new ServerSocket(0);
		RemoteWatcher watcher = new RemoteWatcher();
		watcher.start("127.0.0.1", server.getLocalPort());
		Socket client = server.accept();
		ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
		out.writeObject(new HashMap<String, String>());
		out.flush();
		client.setSoTimeout(5000);
		assertEquals(-1, client.getInputStream().read());
		client.close();
		server.close();
	}
}
