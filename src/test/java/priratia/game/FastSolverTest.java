package priratia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * FastSolver's console start and the search steps of GameState.
 */
public class FastSolverTest {

	static final String[] LEVEL = { "####  ", "# .#  ", "#  ###", "#*@  #", "#  $ #", "#  ###", "####  " };

	@Test
	public void mainPrintsAPathThatSolvesItsLevel() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			FastSolver.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = buf.toString().trim().split("\n");
		assertTrue(buf.toString(), buf.toString().contains("found sol"));
		String path = lines[lines.length - 1].trim();
		// replay the path on the level: lower case walks, upper case pushes
		char[][] g = new char[LEVEL.length][];
		int px = 0, py = 0;
		for (int y = 0; y < LEVEL.length; y++) {
			g[y] = LEVEL[y].toCharArray();
			int x = LEVEL[y].indexOf('@');
			if (x >= 0) { px = x; py = y; g[y][x] = ' '; }
		}
		for (char m : path.toCharArray()) {
			char d = Character.toLowerCase(m);
			int dx = d == 'r' ? 1 : d == 'l' ? -1 : 0, dy = d == 'd' ? 1 : d == 'u' ? -1 : 0;
			char next = g[py + dy][px + dx];
			assertTrue(path, next != '#');
			boolean box = next == '$' || next == '*';
			assertEquals(path, Character.isUpperCase(m), box);
			if (box) {
				char ahead = g[py + 2 * dy][px + 2 * dx];
				assertTrue(path, ahead == ' ' || ahead == '.');
				g[py + 2 * dy][px + 2 * dx] = ahead == '.' ? '*' : '$';
				g[py + dy][px + dx] = next == '*' ? '.' : ' ';
			}
			px += dx;
			py += dy;
		}
		for (char[] row : g)
			assertTrue(path, new String(row).indexOf('$') < 0);
	}

	static GameState start(String... rows) {
		char[][] c = new char[rows.length][];
		for (int y = 0; y < rows.length; y++)
			c[y] = rows[y].toCharArray();
		// rows are [y][x]; the solver reads [x][y]
		byte[][] lvl = FastSolver.convert(FastSolver.flip(c));
		return new GameState(lvl, (byte) 1);
	}

	@Test
	public void pushesIntoWallsDeadCornersOrFromWallsAreRefused() {
		// box (2,1), goal (3,2): right is a dead corner, left a dead corner, up a wall, and the
		// player can't stand on the wall above to push down
		GameState s = start("#####", "#@$ #", "#  .#", "#####");
		assertNull(s.moveBox((byte) 0, 'r'));
		assertNull(s.moveBox((byte) 0, 'l'));
		assertNull(s.moveBox((byte) 0, 'u'));
		assertNull(s.moveBox((byte) 0, 'd'));
	}

	@Test
	public void aPushOntoTheLastGoalIsASolution() {
		GameState s = start("######", "#@ $.#", "######");
		GameState solved = s.moveBox((byte) 0, 'r');
		assertNotNull(solved);
		assertEquals(2, solved.getStepsToThisState());
		assertEquals("rR", GameState.getPath(solved));
		assertEquals("######\n#  @*#\n######\n", solved.toString());
	}
}
