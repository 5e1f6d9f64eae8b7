package sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import org.junit.BeforeClass;
import org.junit.Test;

import sokoban.io.HighscoreEntry;
import sokoban.io.Paths;
import sokoban.io.SaveGameEntry;
import sokoban.io.exceptions.LevelLoadException;
import sokoban.io.exceptions.SaveGameLoadException;
import sokoban.level.Coordinate;
import sokoban.level.Direction;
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
        String[] bad = { "#####\n#@$.#\n##x##\n", "#####\n#@$.#\n#@ .#\n#####\n", "#####\n#@$.\n#####\n" };
        Class<?>[] expected = { InvalidCharacterException.class, InvalidNumberOfPlayersException.class,
                WallBoundingNotCompleteException.class };
        for (int i = 0; i < bad.length; i++) {
            File f = new File(tmp, i + ".txt");
            Files.write(f.toPath(), bad[i].getBytes());
            try {
                new Sokoban(false).loadCustomLevel(f.getAbsolutePath());
                throw new AssertionError("accepted: " + bad[i]);
            } catch (LevelLoadException e) {
                assertEquals(expected[i], e.getClass());
            }
        }
    }

    @Test
    public void undoPastTheStartAndRedoWithoutUndo() throws Exception {
        Sokoban game = new Sokoban();
        assertFalse(game.redo());
        assertFalse(game.undo());
        assertEquals(MoveStatus.INVALID_MOVE, game.move(Direction.LEFT));
        assertFalse(game.undo());
    }

    @Test
    public void cheatNeedsTheFullCodeAndAFreeField() throws Exception {
        Sokoban game = new Sokoban();
        game.loadLevel(2);
        assertFalse(game.cheat("osj5,1"));
        assertFalse(game.cheat("osj0,0#")); // wall
        assertFalse(game.cheat("osj2,2#")); // crate
    }

    @Test
    public void wonOnlyAfterTheLastLevel() throws Exception {
        Sokoban game = new Sokoban();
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
        game.move(Direction.RIGHT);
        assertTrue(game.isInHighscore());
        game.addToHighscore("Zeit");
        HighscoreEntry entry = null;
        for (HighscoreEntry e : game.getHighscore())
            if ("Zeit".equals(e.getPlayer()))
                entry = e;
        assertEquals(65, entry.getTime());
        game.clearHighscore();
        assertEquals(0, game.getHighscore().length);
    }

    @Test(expected = SaveGameLoadException.class)
    public void brokenSaveGameLine() throws Exception {
        new SaveGameEntry("LEFT;SIDEWAYS\t\t2\tA\t1\t1\tBase\t1\tx\t1");
    }

    @Test(expected = SaveGameLoadException.class)
    public void saveGameThatNoLongerFitsTheLevel() throws Exception {
        Sokoban game = new Sokoban();
        game.loadLevel(2);
        game.cheat("osj1,1#");
        game.saveGame("A", "Base", "x", true);
        SaveGameEntry saved = game.getSaveGames()[0];
        saved.getCheatSequence().clear();
        game.loadGame(saved);
    }
}
