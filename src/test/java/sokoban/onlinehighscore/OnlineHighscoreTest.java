/*
 * Runs two checks against the online highscore service. The first starts the server on a free
 * loopback port, wins level 1 in three moves through a controller with the online client attached,
 * and then polls the highscores table until a row for this run's player name appears. The second
 * expects addHighscore to return false when its connection target is a port with nothing
 * listening.
 */
package sokoban.onlinehighscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import sokoban.SokobanController;
import sokoban.SokobanController.ControlEvent;
import sokoban.SokobanController.ControlEvent.Type;
import sokoban.onlinehighscore.client.OnlineHighscoreClient;
import sokoban.onlinehighscore.server.OnlineHighscore;
import sokoban.onlinehighscore.server.OnlineHighscoreServer;

/**
 * Round trip on loopback: the server publishes its service here, a won level is sent by the
 * client, and the row is read back from the database (MariaDB from run/onlinehighscore/schema.sql).
 */
public class OnlineHighscoreTest {

	@Test(timeout = 60000)
	public void aWonLevelIsStoredByTheServer() throws Exception {
		// Binding port 0 makes the OS pick a free port; closing the probe releases that port for
		// the server.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		System.setProperty("highscore.url", "http://localhost:" + port + "/addHighscore");
		OnlineHighscoreServer.main(new String[0]);

		SokobanController controller = new SokobanController();
		controller.attachIO(new OnlineHighscoreClient(controller));
		// Adding nanoTime makes the name unique to this run, so the query cannot match rows left
		// by earlier runs.
		String name = "online" + System.nanoTime();
		controller.sendEvent(new ControlEvent(Type.SET_PLAYERNAME, null, name));
		controller.sendEvent(new ControlEvent(Type.START_NEW, null));
		for (char c : "RRR".toCharArray()) {
			controller.sendEvent(new ControlEvent(Type.MOVE, null, c));
		}

		Connection db = DriverManager.getConnection("jdbc:mysql://localhost/gdi1", "gdi1", "DB_PASSWORD");
		PreparedStatement query = db.prepareStatement("SELECT level, steps FROM highscores WHERE name = ?");
		query.setString(1, name);
		ResultSet row = query.executeQuery();
		// The row may not exist yet when sendEvent returns, so the query is repeated every 200 ms;
		// the 60 s test timeout bounds this loop.
		while (!row.next()) {
			Thread.sleep(200);
			row = query.executeQuery();
		}
		assertEquals(1, row.getInt("level"));
		assertEquals(3, row.getInt("steps"));
		db.close();
	}

	@Test
	public void withoutADatabaseAHighscoreIsRefused() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		// The probed port is closed again, so the database connection cannot succeed and
		// addHighscore has to report false.
		assertFalse(new OnlineHighscore("localhost:" + port, "gdi1", "highscores", "gdi1", "DB_PASSWORD").addHighscore(1, "nobody", 3, 0));
	}
}
