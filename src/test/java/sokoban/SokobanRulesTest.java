/*
 * Checks rules and error handling of the Sokoban class and of its io and level helpers. Files go
 * to a temporary folder, except the level set under levels. paths runs once before all tests and
 * points the level, highscore and savegame paths at those places. These are static settings shared
 * by every test, so the one test that changes the level path sets it back in finally. Covered are
 * broken level files, history limits, the cheat code, winning, highscore time and reset, savegame
 * parsing and replay, path finding, level numbering and the level editor's redo.
 */
package sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedList;

import org.junit.BeforeClass;
import org.junit.Test;

import sokoban.io.FileInput;
import sokoban.io.Highscore;
import sokoban.io.HighscoreEntry;
import sokoban.io.Paths;
import sokoban.io.SaveGameEntry;
import sokoban.io.SaveGames;
import sokoban.io.exceptions.LevelLoadException;
import sokoban.io.exceptions.SaveGameLoadException;
import sokoban.io.exceptions.SaveGameSaveException;
import sokoban.level.Coordinate;
import sokoban.level.Direction;
import sokoban.level.EditMode;
import sokoban.level.EditableLevel;
import sokoban.level.MoveStatus;
import sokoban.level.exceptions.InvalidCharacterException;
import sokoban.level.exceptions.InvalidNumberOfPlayersException;
import sokoban.level.exceptions.WallBoundingNotCompleteException;

/**
 * Rules and error paths of sokoban.Sokoban with the levels of run/sokobangui.
 */
public class SokobanRulesTest {

    private static File tmp;

    @BeforeClass
    public static void paths() throws Exception {
        tmp = Files.createTempDirectory("sokobanrules").toFile();
        Paths.setLevelBasePath(new File("levels").getAbsolutePath());
        Paths.setHighscoreFile(new File(tmp, "highscore.txt"));
        Paths.setSaveGameFile(new File(tmp, "save.sok"));
    }

    @Test
    public void levelSyntaxErrors() throws Exception {
        // Three broken levels: an 'x' in the bottom wall, two '@' players, and a middle row
        // missing its right wall; each must fail with its own LevelLoadException subclass.
        String[] bad = { "#####\n#@$.#\n##x##\n", "#####\n#@$.#\n#@ .#\n#####\n", "#####\n#@$.\n#####\n" };
        Class<?>[] expected = { InvalidCharacterException.class, InvalidNumberOfPlayersException.class,
                WallBoundingNotCompleteException.class };
        for (int i = 0; i < bad.length; i++) {
            File f = new File(tmp, i + ".txt");
            Files.write(f.toPath(), bad[i].getBytes());
            try {
                new Sokoban(false).loadCustomLevel(f.getAbsolutePath());
                // AssertionError is not a LevelLoadException, so the catch below cannot swallow an
                // accepted level.
                throw new AssertionError("accepted: " + bad[i]);
            } catch (LevelLoadException e) {
                assertEquals(expected[i], e.getClass());
            }
        }
    }

    @Test
    public void undoPastTheStartAndRedoWithoutUndo() throws Exception {
        Sokoban game = new Sokoban();
        // On a fresh game nothing can be undone or redone, and an INVALID_MOVE left adds no
        // history step, so undo stays false.
        assertFalse(game.redo());
        assertFalse(game.undo());
        assertEquals(MoveStatus.INVALID_MOVE, game.move(Direction.LEFT));
        assertFalse(game.undo());
    }

    @Test
    public void cheatNeedsTheFullCodeAndAFreeField() throws Exception {
        Sokoban game = new Sokoban();
        game.loadLevel(2);
        // Without the closing '#' the code is refused; the other two codes name fields that are
        // not free.
        assertFalse(game.cheat("osj5,1"));
        assertFalse(game.cheat("osj0,0#")); // wall
        assertFalse(game.cheat("osj2,2#")); // crate
    }

    @Test
    public void wonOnlyAfterTheLastLevel() throws Exception {
        Sokoban game = new Sokoban();
        // One step right solves level 1 without winning the game; only solving level 3, here with
        // left, right, right, wins it.
        game.move(Direction.RIGHT);
        assertTrue(game.levelSolved());
        assertFalse(game.gameWon());
        game.loadLevel(3);
        game.move(Direction.LEFT);
        game.move(Direction.RIGHT);
        game.move(Direction.RIGHT);
        assertTrue(game.gameWon());
    }

    @Test
    public void highscoreTimeInSecondsAndClear() throws Exception {
        Sokoban game = new Sokoban(false);
        // a saved game of level 1 with 65 s played and no moves yet
        game.loadGame(new SaveGameEntry(new LinkedList<Direction>(), new LinkedList<Coordinate>(), 1, "A", 0, 65000,
                "Base", 0, "x", true));
        // The step solves level 1, and the 65000 ms restored from the save must be stored in the
        // highscore as 65 s.
        game.move(Direction.RIGHT);
        assertTrue(game.isInHighscore());
        game.addToHighscore("Zeit");
        HighscoreEntry entry = null;
        for (HighscoreEntry e : game.getHighscore())
            if ("Zeit".equals(e.getPlayer()))
                entry = e;
        assertEquals(65, entry.getTime());
        // Clearing leaves an empty highscore array.
        game.clearHighscore();
        assertEquals(0, game.getHighscore().length);
    }

    @Test(expected = SaveGameLoadException.class)
    public void brokenSaveGameLine() throws Exception {
        // SIDEWAYS is no Direction, so parsing this tab-separated save line must throw.
        new SaveGameEntry("LEFT;SIDEWAYS\t\t2\tA\t1\t1\tBase\t1\tx\t1");
    }

    @Test(expected = SaveGameLoadException.class)
    public void saveGameThatNoLongerFitsTheLevel() throws Exception {
        Sokoban game = new Sokoban();
        game.loadLevel(2);
        // The save holds a cheat jump; with the cheat sequence cleared, the stored game no longer
        // fits the level and loading must throw.
        game.cheat("osj1,1#");
        game.saveGame("A", "Base", "x", true);
        SaveGameEntry saved = game.getSaveGames()[0];
        saved.getCheatSequence().clear();
        game.loadGame(saved);
    }

    @Test
    public void undoAfterRedoAndANewMove() throws Exception {
        Sokoban game = new Sokoban();
        game.loadLevel(2);
        // Undo, redo, then a new move: undoing that move must bring the '@' back to
        // getGame()[3][1].
        game.move(Direction.UP);
        game.undo();
        game.redo();
        game.move(Direction.LEFT);
        game.undo();
        assertEquals('@', game.getGame()[3][1]);
    }

    @Test
    public void clickOnACrateThePlayerCannotReach() throws Exception {
        File f = new File(tmp, "closed.txt");
        // Crates at (2,1) and (3,1) sit side by side, so the player cannot reach the second one
        // and the path to it is empty.
        Files.write(f.toPath(), "#######\n#@$$..#\n#######\n".getBytes());
        Sokoban game = new Sokoban(false);
        game.loadCustomLevel(f.getAbsolutePath());
        assertEquals(0, game.getStepsTo(3, 1).size());
    }

    @Test
    public void fullLevelTakesNewEntriesAfterAReset() throws Exception {
        // Ten tab-separated entries for level 1 fill that level's list; after clearHighscore,
        // solving level 1 must qualify again.
        StringBuilder ten = new StringBuilder();
        for (int i = 0; i < 10; i++)
            ten.append("1\tP").append(i).append("\t1\t0\t0\n");
        Files.write(Paths.getHighscoreFile().toPath(), ten.toString().getBytes());
        // Reloads the static highscore data so the game sees the ten entries.
        Highscore.load();
        Sokoban game = new Sokoban();
        game.clearHighscore();
        game.move(Direction.RIGHT);
        assertTrue(game.isInHighscore());
    }

    @Test
    public void unreadableSaveFileIsNotOverwritten() throws Exception {
        // Sets the private static entries field to null by reflection, so the save below must
        // first read the file, which holds only an unreadable line.
        Field entries = SaveGames.class.getDeclaredField("entries");
        entries.setAccessible(true);
        entries.set(null, null); // not loaded yet, as at program start
        File save = Paths.getSaveGameFile();
        Files.write(save.toPath(), "kaputt\n".getBytes());
        try {
            new Sokoban().saveGame("A", "Base", "x", true);
            fail("saved over an unreadable file");
        } catch (SaveGameSaveException e) {
            // The failed save must leave the file's bytes unchanged.
            assertEquals("kaputt\n", new String(Files.readAllBytes(save.toPath())));
        } finally {
            save.delete();
        }
    }

    @Test
    public void levelNumbersEndAtTheFirstGap() throws Exception {
        File dir = new File(tmp, "gap");
        dir.mkdir();
        // Levels 01, 02, 03 and 05 exist; counting stops at the missing 04, so the maximum is 3.
        for (String n : new String[] { "01", "02", "03", "05" })
            Files.copy(new File("levels/level_01.txt").toPath(), new File(dir, "level_" + n + ".txt").toPath());
        Paths.setLevelBasePath(dir.getAbsolutePath());
        try {
            assertEquals(3, FileInput.getMaxLevel());
        } finally {
            Paths.setLevelBasePath(new File("levels").getAbsolutePath());
        }
    }

    @Test
    public void borderAfterAnUndoLeavesNothingToRedo() {
        // Placing a wall and undoing it leaves one step to redo; adding the border is a new change
        // and must drop that step.
        EditableLevel level = new EditableLevel(3, 3);
        level.changeMode(EditMode.WALL);
        level.fieldClicked(new Coordinate(1, 1));
        level.undo();
        level.addWallBounding();
        assertFalse(level.redo());
    }
}
