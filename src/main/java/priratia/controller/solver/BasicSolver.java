/*
 * Solves a game on a copy. The game is saved through the shared Level into a byte buffer, loaded
 * back as a new game with a DummyController, and that copy goes to the subclass's solve. Any save
 * or load failure returns an empty move array.
 */
package priratia.controller.solver;

import priratia.controller.level.Level;
import priratia.controller.test.DummyController;
import priratia.exceptions.InvalidLevelDataException;
import priratia.game.EnumDirection;
import priratia.game.GameInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * All Solver inherit from this class
 * 
 *
 */
public abstract class BasicSolver implements SolverInterface {

	protected final Logger log = Logger.getLogger(getClass());
	/**
	 * Static, so all solver instances share this one Level.
	 */
	protected static Level level = new Level();

	@Override
	public EnumDirection[] solveOnCopy(GameInterface game, long timeLimit) {
		// convert Board to Level
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			level.save(game, bos);
		} catch (IOException e) {
			e.printStackTrace();
			return new EnumDirection[0];
		}
		// .. and load it
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		try {
			// solve receives the loaded copy, so its moves and undos act on the copy and not on
			// the caller's game.
			return solve(level.load(bis, new DummyController()), timeLimit);
		} catch (IOException e) {
			e.printStackTrace();
			return new EnumDirection[0];
		} catch (InvalidLevelDataException e) {
			e.printStackTrace();
			return new EnumDirection[0];
		}

	}

}
