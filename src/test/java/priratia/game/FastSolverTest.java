package priratia.game;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import priratia.LoadSave;
import priratia.SokobanGame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FastSolver's console start and the search steps of GameState.
 */
public class FastSolverTest {

	static final String[] LEVEL = { "####  ", "# .#  ", "#  ###", "#*@  #", "#  $ #", "#  ###", "####  " };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainPrintsAPathThatSolvesItsLevel() throws Exception {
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
		// the game plays the path (upper case: a push) on the level
		File dir = tmp.getRoot();
		LoadSave.writeFile(String.join("\n", LEVEL) + "\n", new File(dir, "level_01.txt"));
		SokobanGame game = new SokobanGame();
		game.setLevelFolder(dir);
		game.loadNextLevel();
		for (char m : path.toCharArray())
			game.move(Character.toLowerCase(m), game.getPlayer());
		assertTrue(path, game.hasWon());
	}

	@Test
	public void pushesIntoWallsDeadCornersOrFromWallsAreRefused() {
		// box (2,1), goal (3,2): right is a dead corner, left a dead corner, up a wall, and the
		// player can't stand on the wall above to push down
		char[][] rows = { "#####".toCharArray(), "#@$ #".toCharArray(), "#  .#".toCharArray(), "#####".toCharArray() };
		// rows are [y][x]; the solver reads [x][y]
		GameState s = new GameState(FastSolver.convert(FastSolver.flip(rows)), (byte) 1);
		assertNull(s.moveBox((byte) 0, 'r'));
		assertNull(s.moveBox((byte) 0, 'l'));
		assertNull(s.moveBox((byte) 0, 'u'));
		assertNull(s.moveBox((byte) 0, 'd'));
	}
}
