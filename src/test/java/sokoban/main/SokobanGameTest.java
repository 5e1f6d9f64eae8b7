package sokoban.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sokoban.api.API_timeattack;
import sokoban.gui.MainMenu;
import sokoban.gui.NewGameMenu;

/**
 * The jobs of the Sokolife program (sokoban.gui.MainMenu), with the levels of run/sokolife copied
 * to a temporary folder, built as NewGameMenu.StartGame builds a game.
 */
public class SokobanGameTest {

    private File levels;
    private SokobanGame game;
    private SokobanField field;

    @Before
    public void copyLevels() throws Exception {
        levels = Files.createTempDirectory("sokolife").toFile();
        new File(levels, "timeattack").mkdir();
        for (String f : new String[] { "level_01.txt", "level_02.txt", "level_03.txt", "timeattack/ta01.txt",
                "timeattack/ta02.txt", "timeattack/ta03.txt" })
            Files.copy(new File("levels", f).toPath(), new File(levels, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private void start(char mode) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            game = new SokobanGame();
            field = new SokobanField();
            field.setTimeattackActivate(mode == 'a');
            field.setNormalActivate(mode == 'n');
            field.setPlayerName("Tester");
            field.createFields(new File("skins/Militaer.bmp"), levels);
            field.addMouseListener(game);
            game.setField(field);
            game.resize(field);
        });
    }

    @After
    public void close() throws Exception {
        API_timeattack.setActivated(false);
        if (field != null)
            field.destroyclock();
        if (game != null)
            SwingUtilities.invokeAndWait(() -> {
                game.stopMusic();
                game.game_back();
                game.dispose();
            });
    }

    /** Each key runs on its own thread and keys are dropped while one is handled. */
    private void press(int code, char c) throws Exception {
        game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, c));
        Thread.sleep(300);
    }

    private void press(int... codes) throws Exception {
        for (int code : codes)
            press(code, KeyEvent.CHAR_UNDEFINED);
    }

    private char at(int row, int col) {
        return field.getField().get(row).get(col);
    }

    @Test
    public void mainMenuHoverAndNewGameClick() throws Exception {
        MainMenu[] menu = new MainMenu[1];
        SwingUtilities.invokeAndWait(() -> menu[0] = new MainMenu());
        JLabel label = (JLabel) menu[0].getContentPane();
        Icon before = label.getIcon();
        SwingUtilities.invokeAndWait(() -> menu[0].mouseMoved(new MouseEvent(label, MouseEvent.MOUSE_MOVED, 0, 0, 200, 150, 0, false)));
        assertNotSame(before, label.getIcon());
        SwingUtilities.invokeAndWait(() -> menu[0].mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 200, 150, 1, false)));
        boolean newGameMenu = false;
        for (Window w : Window.getWindows())
            if (w instanceof NewGameMenu && w.isShowing()) {
                newGameMenu = true;
                w.dispose();
            }
        assertTrue(newGameMenu);
        assertFalse(menu[0].isDisplayable());
    }

    @Test
    public void closingTheFramePausesThenEnds() throws Exception {
        boolean[] ended = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            game = new SokobanGame() {
                @Override
                public void ending() {
                    ended[0] = true; // the real one exits the program
                }
            };
            field = new SokobanField();
            field.createFields(new File("skins/Militaer.bmp"), levels);
            game.setField(field);
            game.resize(field);
            game.dispatchEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING));
        });
        assertTrue(ended[0]);
        field.moveWorker('R');
        assertEquals("paused: no move", '$', at(1, 2));
    }

    @Test
    public void normalGameWinWritesHighscoreAndLoadsNextLevel() throws Exception {
        start('n');
        press(KeyEvent.VK_RIGHT);
        for (int i = 0; i < 30 && at(2, 2) != '$'; i++)
            Thread.sleep(100);
        Thread.sleep(300); // the music of the next level starts after the board
        String hs = new String(Files.readAllBytes(new File(levels, "highscore.txt").toPath()));
        assertTrue(hs, hs.startsWith("0\tTester\t1"));
        assertEquals('$', at(2, 2));
    }

    @Test
    public void arrowsUndoRedoAndRestart() throws Exception {
        start('n');
        field.nextLevel();
        press(KeyEvent.VK_LEFT);
        assertEquals('$', at(2, 1));
        press(KeyEvent.VK_BACK_SPACE);
        assertEquals('$', at(2, 2));
        press(KeyEvent.VK_ENTER);
        assertEquals('$', at(2, 1));
        press(KeyEvent.VK_N);
        assertEquals('@', at(2, 3));
    }

    @Test
    public void clickOneStepAndCheat() throws Exception {
        start('n');
        field.nextLevel();
        // the tile left of the worker (row 2, col 2) holds a crate: one step pushes it
        game.mouseReleased(new MouseEvent(field, MouseEvent.MOUSE_RELEASED, 0, 0, 2 * 25 + 5, 2 * 25 + 5, 1, false));
        Thread.sleep(300);
        assertEquals('$', at(2, 1));
        for (char c : "osj1,5#".toCharArray())
            press(KeyEvent.VK_UNDEFINED, c);
        assertEquals('@', at(1, 5));
    }

    @Test
    public void saveAndLoad() throws Exception {
        start('n');
        field.nextLevel();
        field.moveWorker('L');
        field.saveGame("stand");
        assertTrue(new File(levels, "stand.sok").isFile());
        close();
        // the saves are listed when a game starts
        start('n');
        field.loadGame("stand");
        assertEquals('$', at(2, 1));
        assertEquals('@', at(2, 2));
    }

    @Test
    public void deadlockIsDetected() throws Exception {
        start('n');
        field.nextLevel();
        field.moveWorker('L');
        field.moveWorker('U');
        field.moveWorker('L');
        assertFalse(field.Deadlock());
        field.moveWorker('D');
        assertTrue(field.Deadlock());
    }

    @Test
    public void timeAttackKeepsBestTimeUntilWon() throws Exception {
        start('a');
        field.nextLevel();
        field.nextLevel();
        field.moveWorker('L');
        assertFalse(field.win());
        assertFalse(field.timeattackLose());
        assertEquals("120000", new String(Files.readAllBytes(new File(levels, "timeattack/ta03.txt").toPath())).trim());
        field.moveWorker('R');
        field.moveWorker('R');
        assertTrue(field.win());
        int best = Integer.parseInt(new String(Files.readAllBytes(new File(levels, "timeattack/ta03.txt").toPath())).trim());
        assertTrue(best < 120000);
        assertFalse(new File(levels, "highscore.txt").exists() && Files.size(new File(levels, "highscore.txt").toPath()) > 0);
    }

    @Test
    public void timeAttackLostWhenTheBestTimeIsOver() throws Exception {
        Files.write(new File(levels, "timeattack/ta01.txt").toPath(), "0".getBytes());
        // the field alone: the game window would open the "Game Over" box on the clock thread
        field = new SokobanField();
        field.setTimeattackActivate(true);
        field.createFields(new File("skins/Militaer.bmp"), levels);
        Thread.sleep(1200);
        assertTrue(field.timeattackLose());
    }


    @Test
    public void editorSavesAValidLevelAsNextNumber() throws Exception {
        String[] rows = { "#####", "#@$.#", "#####" };
        Vector<Vector<Character>> grid = new Vector<Vector<Character>>();
        for (int r = 0; r < 10; r++) {
            Vector<Character> row = new Vector<Character>();
            for (int c = 0; c < 10; c++)
                row.add(r < rows.length && c < rows[r].length() ? rows[r].charAt(c) : '0');
            grid.add(row);
        }
        SokobanEditor editor = new SokobanEditor(grid);
        editor.repair();
        assertTrue(editor.check());
        File saved = new File("levels", String.format("level_%02d.txt", editor.save()));
        try {
            assertEquals("level_04.txt", saved.getName());
            assertEquals(Arrays.asList(rows), Files.readAllLines(saved.toPath()));
        } finally {
            saved.delete();
        }
        grid.get(1).set(1, ' '); // no worker
        editor = new SokobanEditor(grid);
        editor.repair();
        assertFalse(editor.check());
    }
}
