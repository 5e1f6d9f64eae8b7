/*
 * Adapts the game's static subsystems to the SokobanTest interface, which is what test code calls.
 * Each method forwards to one static call: GameControl, LevelDirControl, HighscoreList, Saving,
 * SequenceRunner or LevisBruteForce. Grid queries read the shared Registry.gameArea, so every
 * answer reflects whatever level the shared static state holds at the moment of the call. No state
 * is kept in the adapter itself.
 */
package priratia.test.official;

import priratia.Sokoban;
import priratia.exceptions.BlockedByDoubleCrateException;
import priratia.exceptions.BlockedByWallException;
import priratia.exceptions.InvalidCoordinatesException;
import priratia.flowcontrol.LevelDirControl;
import priratia.gamearea.LevelParser;
import priratia.gamearea.LevelSyntaxChecker;
import priratia.gamecontrol.GameControl;
import priratia.gamecontrol.GameInformation;
import priratia.highscores.HighscoreEntry;
import priratia.highscores.HighscoreList;
import priratia.pathfinder.SequenceRunner;
import priratia.registry.Registry;
import priratia.saving.Saving;
import priratia.solver.LevisBruteForce;

import java.io.File;

public class SokobanTestAdapter implements SokobanTest {

	/**
	 * Runs the game's own setup first and then records the testRun flag in the Registry. The flag
	 * is therefore written after Sokoban.init has finished.
	 */
	public static void init() {
		Sokoban.init();
		Registry.setData("testRun", true);
	}

	@Override
	public boolean canMoveCrate(int x, int y, char direction) {
		// Uses the same character-to-direction conversion as moveWorker, so both accept the same
		// direction letters.
		GameControl.direction dir = SequenceRunner.convertDirection(direction);
		return GameInformation.canMoveCrate(x, y, dir);
	}

	@Override
	public void clearHighscoreList() {
		HighscoreList.clear();
	}

	@Override
	public boolean createHighscoreEntry(String playerName, int rank, int steps, int time) {
		// The HighscoreEntry constructor takes the rank first and the name second, which is the
		// reverse of this method's parameter order.
		HighscoreEntry e = new HighscoreEntry(rank, playerName, steps, time);
		return HighscoreList.add(e);
	}

	@Override
	public String currentLevelToString() {
		return LevelParser.levelToString();
	}

	@Override
	public String getBestPlayerName() {
		return HighscoreList.getBestPlayerName();
	}

	@Override
	public int getCrateCount() {
		// Crate, goal and wall counts come from LevelSyntaxChecker, not from the game area that
		// answers the position queries.
		return LevelSyntaxChecker.getNumberOfBoxes();
	}

	@Override
	public int getGoalCount() {
		return LevelSyntaxChecker.getNumberOfTargets();
	}

	@Override
	public int getHighscoreCount() {
		return HighscoreList.size();
	}

	@Override
	public int getLevelHeight() {
		return Registry.gameArea.getHeight();
	}

	@Override
	public int getLevelWidth() {
		return Registry.gameArea.getWidth();
	}

	@Override
	public int getStepsInCurrentLevel() {
		return GameControl.getMoveCount();
	}

	@Override
	public int getWallCount() {
		return LevelSyntaxChecker.getNumberOfWalls();
	}

	@Override
	public int getWorkerPositionX() {
		return Registry.gameArea.playerPosX();
	}

	@Override
	public int getWorkerPositionY() {
		return Registry.gameArea.playerPosY();
	}

	@Override
	public boolean isCrateAt(int x, int y) {
		return Registry.gameArea.boxAt(x, y);
	}

	@Override
	public boolean isDeadlock() {
		return GameControl.isDeadlock();
	}

	@Override
	public boolean isGoalAt(int x, int y) {
		return Registry.gameArea.targetAt(x, y);
	}

	@Override
	public boolean isSolved() {
		return GameControl.isGameFinished();
	}

	@Override
	public boolean isWallAt(int x, int y) {
		return Registry.gameArea.wallAt(x, y);
	}

	@Override
	public void loadGame(File file) {
		// Saving works with path strings, so the File is turned into its absolute path.
		Saving.load(file.getAbsolutePath());

	}

	@Override
	public void loadLevel(File levelFile) throws Exception {
		LevelDirControl.loadLevelFromFile(levelFile);
	}

	@Override
	public void moveWorker(char direction) {
		try {
			// A move blocked by a wall, by two crates in a row or by invalid coordinates is caught
			// and dropped. This method therefore gives the caller no signal that the move failed.
			GameControl.movePlayer(SequenceRunner.convertDirection(direction));
		} catch (InvalidCoordinatesException | BlockedByWallException | BlockedByDoubleCrateException e) {
		}
	}

	@Override
	public void moveWorkerSequence(String Sequence) {
		// Runs the whole sequence without animation, unlike the animated path the game may use
		// elsewhere.
		SequenceRunner.runSequenceNoAnimation(Sequence);
	}

	@Override
	public void redoLastUndoneMove() throws Exception {
		GameControl.redoLast();
	}

	@Override
	public void saveGame(File file) {
		Saving.save(file.getAbsolutePath());
	}

	@Override
	public void setLevelDir(File levelDir) {
		LevelDirControl.setLevelDir(levelDir);
	}

	@Override
	public void setPlayerName(String name) {
		Registry.setData("PlayerName", name);
	}

	@Override
	public void startNextLevel() throws Exception {
		LevelDirControl.loadNextLevel();
	}

	@Override
	public void undoLastMove() throws Exception {
		GameControl.undoLast();

	}

	@Override
	public void writeHighScoreFile() {
		HighscoreList.writeToFile();
	}

	@Override
	public String solveLevel(int maxTime) {
		// The time limit is a static setting read by solve, so it must be set before solve is
		// called. The solver's result string is returned as is.
		LevisBruteForce.setMaxTime(maxTime);
		return LevisBruteForce.solve();
	}

	@Override
	public boolean checkWallBounding() {
		return Registry.gameArea.hasCorrectWallBounding();
	}

}
