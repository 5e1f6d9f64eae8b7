/*
 * Checks that LevelSolver finishes on a 32-column level with one wide open room. searchStep is
 * called over and over while it returns 0, and the test expects 1, meaning a solution was found,
 * within 30 s of wall-clock time.
 */
package gdi1.sokoban.controller;

import static org.junit.Assert.assertEquals;
import gdi1.sokoban.model.Level;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The solver on levels with an open room (its reachability stack must hold them).
 */
public class LevelSolverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void solverHandlesOpenHalls() throws Exception {
		File f = tmp.newFile("hall.txt");
		// One row of the room holds the worker, a crate 2 cells to its right and a goal at the far
		// end; the other inner rows are empty floor.
		Files.write(f.toPath(), ("################################\n"
				+ "#@ $                         .#\n"
				+ "#                              #\n"
				+ "#                              #\n"
				+ "################################\n").getBytes());
		Level level = LevelLoader.loadLevel(f);
		LevelSolver solver = new LevelSolver(level);
		int solved;
		long end = System.currentTimeMillis() + 30000;
		// The loop stops on any non-zero result or at the deadline; in the second case solved is
		// still 0 and the assertion fails with its message.
		while ((solved = solver.searchStep()) == 0 && System.currentTimeMillis() < end)
			;
		assertEquals("no solution in 30 s", 1, solved);
	}
}
