/*
 * Runs Levelsolver.main in the same process with System.out replaced by a buffer, and checks the
 * printed text. With no arguments it solves a default level; with a file path and "short" it
 * solves the level in that file.
 */
package dalsarix.game;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the command-line solver as a user would, and reads what it prints.
 */
public class LevelsolverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The finally restores the real System.out even if main throws, so later output reaches the
	 * console again.
	 */
	private String run(String... args) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Levelsolver.main(args);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void printsTheSolutionOfTheDefaultLevel() throws Exception {
		String out = run();
		assertTrue(out, out.contains("Level solved"));
		// The pattern requires a "Moves: n" line followed by a line of only the letters l, u, r
		// and d, in either case.
		assertTrue(out, out.matches("(?s).*Moves: \\d+\\n[lurdLURD]+\\n.*"));
	}

	@Test
	public void saysSoForAnUnsolvableLevel() throws Exception {
		// The crate at (1,1) sits in a corner and can never reach the target.
		File level = tmp.newFile("level.txt");
		FileWriter w = new FileWriter(level);
		w.write("#####\n#$  #\n# @.#\n#####\n");
		w.close();
		String out = run(level.getPath(), "short");
		assertTrue(out, out.contains("Level unsolved"));
	}

	@Test
	public void solvesALevelThatOneMoveSolves() throws Exception {
		File level = tmp.newFile("level.txt");
		FileWriter w = new FileWriter(level);
		w.write("#####\n#@$.#\n#####\n");
		w.close();
		String out = run(level.getPath(), "short");
		assertTrue(out, out.contains("Level solved"));
		// the solver stops at the solving first move
		assertTrue(out, out.contains("Moves: 1\nR\n"));
	}
}
