package priratia.controller.network;

import priratia.Starter;
import priratia.controller.EnumGameActions;
import priratia.controller.EnumUiTypes;
import priratia.game.Point;
import priratia.network.container.NetworkContainer;
import priratia.network.container.NetworkUiActionContainer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.Test;

/**
 * A server as Starter starts it with -ui dummy (multiplayer and spectator port on this
 * machine), one player and one spectator connected on 127.0.0.1: a move of the player
 * reaches the server's game, and both clients get the new board.
 */
public class NetworkLoopbackTest {

	/** player positions of the boards the player client received */
	private static final LinkedBlockingQueue<Point> PLAYER_BOARDS = new LinkedBlockingQueue<Point>();
	/** player positions of the boards the spectator client received */
	private static final LinkedBlockingQueue<Point> SPECTATOR_BOARDS = new LinkedBlockingQueue<Point>();

	private static void note(NetworkContainer c, LinkedBlockingQueue<Point> boards) {
		if (c instanceof NetworkUiActionContainer && ((NetworkUiActionContainer) c).hasGameData()) {
			boards.add(((NetworkUiActionContainer) c).getGameData().getPlayerPos());
		}
	}

	private static int freePort() throws IOException {
		ServerSocket s = new ServerSocket(0);
		try {
			return s.getLocalPort();
		} finally {
			s.close();
		}
	}

	private static boolean accepts(int port) {
		try {
			new Socket("127.0.0.1", port).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** waits (bounded) until a board with the player at the given position arrives */
	private static boolean awaitPlayerAt(LinkedBlockingQueue<Point> boards, Point pos)
			throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Point p = boards.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			if (pos.equals(p)) {
				return true;
			}
		}
		return false;
	}

	@Test(timeout = 30000)
	public void moveOfPlayerReachesServerAndSpectator() throws Exception {
		int playerPort = freePort();
		int spectatorPort = freePort();
		Starter.main(new String[] { "-ui", "dummy", "-netServerMultiplayer", "" + playerPort,
				"-netServerSpectator", "" + spectatorPort });

		// the servers listen once a plain connection is accepted
		long end = System.currentTimeMillis() + 10000;
		while (!accepts(playerPort) || !accepts(spectatorPort)) {
			Assert.assertTrue("server does not open", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
		// level_01 of the default level set: the player at (2,2) left of a crate
		NetworkControllerAdapter player = new NetworkControllerAdapter("127.0.0.1", playerPort, EnumUiTypes.DUMMY) {
			protected void handleInput(NetworkContainer c) {
				note(c, PLAYER_BOARDS);
				super.handleInput(c);
			}
		};
		NetworkSpectatorControllerAdapter spectator = new NetworkSpectatorControllerAdapter("127.0.0.1", spectatorPort,
				EnumUiTypes.DUMMY) {
			protected void handleInput(NetworkContainer c) {
				note(c, SPECTATOR_BOARDS);
				super.handleInput(c);
			}
		};
		Assert.assertTrue(awaitPlayerAt(PLAYER_BOARDS, new Point(2, 2)));
		Assert.assertTrue(awaitPlayerAt(SPECTATOR_BOARDS, new Point(2, 2)));

		// a spectator may not move
		spectator.gameAction(EnumGameActions.GO_DOWN);
		player.gameAction(EnumGameActions.GO_RIGHT);
		Assert.assertTrue(awaitPlayerAt(PLAYER_BOARDS, new Point(3, 2)));
		Assert.assertTrue(awaitPlayerAt(SPECTATOR_BOARDS, new Point(3, 2)));
	}
}
