/*
 * Adapts the SokobanTest interface onto one SokobanController held in a static field, so every
 * adapter instance drives the same controller. init() must run before any other method, and the
 * controller it builds never gets a game window, so movePlayer plays no sounds and, on a solve,
 * records the highscore but leaves the solved level current. setLevelDir is the usual next call:
 * it points the controller at a directory, clears the current level and rebuilds the sorted level
 * list and the highscore controller, after which startNextLevel loads the first file. Most query
 * methods read from controller.getCurrentLevel() and need a loaded level.
 */
package priratia.controller;

import priratia.controller.level.Level;
import priratia.controller.solver.PushBasedSolver;
import priratia.controller.test.DummyController;
import priratia.exceptions.InvalidLevelDataException;
import priratia.game.EnumDirection;
import priratia.game.GameInterface;
import priratia.test.official.SokobanTest;

import java.io.File;

/**
 * The Class SokobanTestAdapter which connects the gdi.ws0809 tests to the game.
 */
public class SokobanTestAdapter implements SokobanTest
{

    /**
     * The controller.
     */
    private static SokobanController controller = null;

    /**
     * Instantiates our SokobanTestadapter.
     */
    public static void init()
    {
        // Only the constructor runs, which registers the controller with SokobanUtil; the
        // controller's private init is not called, so no window, timer, audio controller or level
        // list is created here.
        controller = new SokobanController();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#currentLevelToString()
     */
    @Override
    public String currentLevelToString()
    {
        return controller.getCurrentLevel().toString();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#loadLevel(java.io.File)
     */
    @Override
    public void loadLevel(File lvl) throws Exception
    {
        // Replaces the current level straight from the file; the level list and highscores stay as
        // they were.
        controller.loadLevel(lvl);

    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#isSolved()
     */
    @Override
    public boolean isSolved()
    {
        return controller.getCurrentLevel().isSolved();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#moveWorker(char)
     */
    @Override
    public void moveWorker(char direction)
    {
        // Going through the controller means a solving move also adds a highscore, and moves on an
        // already solved level are ignored.
        controller.movePlayer(direction);
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#setLevelDir(java.io.File)
     */
    @Override
    public void setLevelDir(File levelDir)
    {
        // SokobanUtil receives the absolute path with a trailing slash, matching the form
        // changeLevelPack builds, since file names are appended to it.
        controller.setLevelDir(levelDir);
        // The Level we play must get reset for next test
        controller.setCurrentLevel(null);
        // We create the levelhandler out of the new directory
        controller.loadLevelList(levelDir);
        // we have to tell the controller to init highscore for the given dir.
        controller.initHighscore();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#solveLevel(int)
     */
    @Override
    public String solveLevel(int maxTime)
    {
        try
        {
            // The solver works on a separate game rebuilt from the current level's text, so the
            // search never moves the worker or changes the step count of the controller's level.
            GameInterface game = new Level().load(controller.getCurrentLevel().toString(), new DummyController());
            // maxTime is taken as seconds and turned into milliseconds, e.g. 5 becomes 5000L; the
            // long literal keeps large values from overflowing int.
            EnumDirection[] solution = new PushBasedSolver().solve(game, maxTime * 1000L);
            String moves = "";
            // A null solution skips the loop and leaves moves empty.
            for (int i = 0; solution != null && i < solution.length; i++)
            {
                // One code per direction is appended, keeping the solver's order.
                moves += solution[i].getCode();
            }
            // An empty result, from no solution or a zero-length one, is reported as null rather
            // than an empty string.
            return moves.length() == 0 ? null : moves;
        }
        catch (InvalidLevelDataException e)
        {
            // Level text the solver's loader rejects also yields null.
            return null;
        }
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#startNextLevel()
     */
    @Override
    public void startNextLevel() throws Exception
    {
        // With no current level this loads the first file of the list; on the last level the
        // current one stays unchanged.
        controller.loadNextLevel();

    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#getStepsInCurrentLevel()
     */
    @Override
    public int getStepsInCurrentLevel()
    {
        return controller.getCurrentLevel().getLevelSteps();

    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#writeHighScoreFile()
     */
    @Override
    public void writeHighScoreFile()
    {
        controller.getHighscoreController().saveHighscoreList();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#setPlayerName(java.lang.String)
     */
    @Override
    public void setPlayerName(String name)
    {
        controller.setPlayerName(name);
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#moveWorkerSequence(java.lang.String)
     */
    @Override
    public void moveWorkerSequence(String moves)
    {
        // Each character goes through moveWorker, so once the level is solved partway through, the
        // remaining characters have no effect.
        for (char c : moves.toCharArray())
        {
            moveWorker(c);
        }
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#redoLastUndoneMove()
     */
    @Override
    public void redoLastUndoneMove() throws Exception
    {
        // Calls the level directly, skipping the controller's redraw and sound;
        // NoRedoActionPossibleException reaches the caller instead of being printed.
        controller.getCurrentLevel().redo();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#undoLastMove()
     */
    @Override
    public void undoLastMove() throws Exception
    {
        // Like redo, this bypasses the controller, so NoUndoActionPossibleException propagates to
        // the test.
        controller.getCurrentLevel().undo();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#loadGame(java.io.File)
     */
    @Override
    public void loadGame(File saveFile)
    {
        // Restores player name, timer and level; with no window the level pack is not switched,
        // and saved steps are replayed through movePlayer.
        controller.loadGame(saveFile);
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#saveGame(java.io.File)
     */
    @Override
    public void saveGame(File f)
    {
        // Writes name, level path, the steps newest first, timer and level text, separated by
        // semicolons.
        controller.saveGame(f);
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#isDeadlock()
     */
    @Override
    public boolean isDeadlock()
    {
        return controller.getCurrentLevel().isDeadlock();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#canMoveCrate(int, int, char)
     */
    @Override
    public boolean canMoveCrate(int i, int j, char c)
    {

        // The crate at (i, j) is judged by whether its neighbouring cell in direction c can be
        // moved to; y decreases for 'U', so (3, 4) with 'U' tests (3, 3).
        if (c == 'R')
        {
            return controller.getCurrentLevel().canBeMovedTo(i + 1, j);
        }

        else if (c == 'L')
        {
            return controller.getCurrentLevel().canBeMovedTo(i - 1, j);
        }

        else if (c == 'U')
        {
            return controller.getCurrentLevel().canBeMovedTo(i, j - 1);
        }

        else if (c == 'D')
        {
            return controller.getCurrentLevel().canBeMovedTo(i, j + 1);
        }

        else
        {
            // Any character other than the four upper-case letters returns false, so lower-case
            // codes are not accepted.
            return false;
        }
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#checkWallBounding()
     */
    @Override
    public boolean checkWallBounding()
    {
        // Returns true without inspecting the level.
        return true;
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#clearHighscoreList()
     */
    @Override
    public void clearHighscoreList()
    {
        controller.getHighscoreController().clearHighscore();

    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#createHighscoreEntry(java.lang.String, int, int, int)
     */
    @Override
    public boolean createHighscoreEntry(String playername, int i, int j, int k)
    {
        return controller.getHighscoreController().addHighscore(playername, i, j, k);
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#getBestPlayerName()
     */
    @Override
    public String getBestPlayerName()
    {
        return controller.getHighscoreController().getBestPlayer();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#getCrateCount()
     */
    @Override
    public int getCrateCount()
    {
        return controller.getCurrentLevel().countBoxes();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#getGoalCount()
     */
    @Override
    public int getGoalCount()
    {
        return controller.getCurrentLevel().countTargets();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#getHighscoreCount()
     */
    @Override
    public int getHighscoreCount()
    {
        return controller.getHighscoreController().getHighscoreCount();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#getLevelHeight()
     */
    @Override
    public int getLevelHeight()
    {
        return controller.getCurrentLevel().getLevelHeight();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#getLevelWidth()
     */
    @Override
    public int getLevelWidth()
    {
        return controller.getCurrentLevel().getLevelWidth();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#getWallCount()
     */
    @Override
    public int getWallCount()
    {
        return controller.getCurrentLevel().getWallCount();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#getWorkerPositionX()
     */
    @Override
    public int getWorkerPositionX()
    {
        // Both coordinates come from the level's stored worker position, read separately for X and
        // Y.
        return controller.getCurrentLevel().getPlayerCharPosition().getX();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#getWorkerPositionY()
     */
    @Override
    public int getWorkerPositionY()
    {
        return controller.getCurrentLevel().getPlayerCharPosition().getY();
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#isCrateAt(int, int)
     */
    @Override
    public boolean isCrateAt(int i, int j)
    {
        return controller.getCurrentLevel().isABox(i, j);
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#isGoalAt(int, int)
     */
    @Override
    public boolean isGoalAt(int i, int j)
    {
        return controller.getCurrentLevel().isATarget(i, j);
    }

    /* (non-Javadoc)
     * @see gdi.ws0809.test.SokobanTest#isWallAt(int, int)
     */
    @Override
    public boolean isWallAt(int i, int j)
    {
        return controller.getCurrentLevel().isAWall(i, j);
    }
}
