package sokoban.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sokoban.GameInterface;
import sokoban.Sokoban;
import sokoban.gui.controlers.ReplayControler;
import sokoban.gui.dialogs.ReplayWindow;
import sokoban.io.HighscoreEntry;
import sokoban.io.Paths;
import sokoban.io.SaveGameEntry;
import sokoban.level.Direction;

/**
 * The jobs of sokoban.SokobanGui, driven through MainWindow, its controlers and sokoban.Sokoban
 * with the levels and skins of run/sokobangui (the working directory).
 */
public class MainWindowTest {

    private static File tmp;
    private MainWindow window;
    private GameInterface game;

    @BeforeClass
    public static void paths() throws Exception {
        tmp = Files.createTempDirectory("sokobangui").toFile();
        // the levels and skins are those of run/sokobangui, first on the class path
        Paths.setHighscoreFile(new File(tmp, "highscore.txt"));
        Paths.setSaveGameFile(new File(tmp, "save.sok"));
        Paths.setLogFile(new File(tmp, "error.log"));
        Sounds.setDisabled(true);
    }

    @Before
    public void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                window = new MainWindow();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        game = window.getGame();
        game.setPlayerName("Tester");
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    private void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        SwingUtilities.invokeAndWait(() -> { }); // follow-up events (next level after 200 ms)
    }

    private void press(int... keys) throws Exception {
        for (int k : keys)
            onEdt(() -> window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, k,
                    k == KeyEvent.VK_COMMA ? ',' : k == KeyEvent.VK_NUMBER_SIGN ? '#' : (char) Character.toLowerCase(k))));
    }

    /** Clicks the button with this text in the next modal dialog that shows up. */
    private static void answerDialog(final String button) {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 400; i++) {
                for (Window w : Window.getWindows()) {
                    AbstractButton b = w instanceof JDialog && w.isShowing() ? find(w, button) : null;
                    if (b != null) {
                        SwingUtilities.invokeLater(b::doClick);
                        return;
                    }
                }
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static AbstractButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = find((Container) child, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    private char at(int x, int y) {
        return game.getGame()[x][y];
    }

    @Test
    public void arrowSolvesLevelRecordsHighscoreAndLoadsNextLevel() throws Exception {
        press(KeyEvent.VK_RIGHT);
        assertEquals(2, game.getLevel());
        String hs = new String(Files.readAllBytes(new File(tmp, "highscore.txt").toPath()));
        assertTrue(hs, hs.startsWith("1\tTester\t1\t"));
    }

    @Test
    public void undoAndRedoKeys() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_LEFT);
        assertEquals('$', at(1, 2));
        press(KeyEvent.VK_BACK_SPACE);
        assertEquals('$', at(2, 2));
        assertEquals('@', at(3, 2));
        press(KeyEvent.VK_ENTER);
        assertEquals('$', at(1, 2));
        assertEquals(3, game.getSteps());
    }

    @Test
    public void clickWalksThePath() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        onEdt(() -> window.getMouseControler().entityClicked(5, 1));
        for (int i = 0; i < 100 && window.getBaseControler().getAutoMove().isWorking(); i++)
            Thread.sleep(50);
        assertEquals('@', at(5, 1));
    }

    @Test
    public void restartAsksMidLevel() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_LEFT);
        answerDialog(javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        press(KeyEvent.VK_N);
        assertEquals('@', at(3, 2));
        assertEquals(0, game.getSteps());
    }

    @Test
    public void pauseKeyStopsAndMoveResumes() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_UP);
        assertTrue(game.isRunning());
        press(KeyEvent.VK_P);
        assertFalse(game.isRunning());
        press(KeyEvent.VK_DOWN);
        assertTrue(game.isRunning());
        assertEquals(2, game.getSteps());
        onEdt(() -> {
            for (java.awt.event.WindowListener l : window.getWindowListeners())
                l.windowDeactivated(new WindowEvent(window, WindowEvent.WINDOW_DEACTIVATED));
        });
        assertFalse(game.isRunning());
    }

    @Test
    public void newGameOffersToSaveFirst() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_LEFT);
        answerDialog(javax.swing.UIManager.getString("OptionPane.noButtonText"));
        onEdt(() -> window.getBaseControler().newGame());
        assertEquals(1, game.getLevel());
        assertEquals(0, game.getSteps());
    }

    @Test
    public void lookAndFeelChange() throws Exception {
        onEdt(() -> window.getMenuControler().setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel"));
        assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", window.getLookAndFeel());
        onEdt(() -> window.getMenuControler().setLookAndFeel(MainWindow.DEFAULT_LOOK_AND_FEEL));
        assertEquals(MainWindow.DEFAULT_LOOK_AND_FEEL, window.getLookAndFeel());
    }

    @Test
    public void deadlockOffersRestart() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_LEFT, KeyEvent.VK_UP, KeyEvent.VK_LEFT);
        assertEquals('$', at(1, 2));
        answerDialog("Level neustarten");
        // box (1,2) into the corner (1,3)
        press(KeyEvent.VK_DOWN);
        assertEquals("restarted after the lost dialog", '@', at(3, 2));
        assertEquals(0, game.getSteps());
    }

    @Test
    public void cheatTeleports() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_O, KeyEvent.VK_S, KeyEvent.VK_J, KeyEvent.VK_5, KeyEvent.VK_COMMA, KeyEvent.VK_1,
                KeyEvent.VK_NUMBER_SIGN);
        assertEquals('@', at(5, 1));
    }

    @Test
    public void saveLoadAndDeleteGame() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_LEFT);
        assertTrue(game.gameUnsaved());
        onEdt(() -> window.getBaseControler().saveGame(false));
        assertFalse(game.gameUnsaved());
        SaveGameEntry saved = game.getSaveGames()[0];
        assertEquals(window.getMainGamePanel().getSkin().getName(), saved.getSkin());
        onEdt(() -> window.getBaseControler().newGame());
        assertEquals(1, game.getLevel());
        game.loadGame(saved);
        assertEquals(2, game.getLevel());
        assertEquals('$', at(1, 2));
        assertEquals(1, game.getSteps());
        window.getBaseControler().removeSaveGame(saved);
        assertFalse(new String(Files.readAllBytes(new File(tmp, "save.sok").toPath())).contains(saved.toString()));
    }

    @Test
    public void solveThenPlayTheSolution() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        LinkedList<Direction> steps = window.getMenuControler().solveLevel();
        assertFalse(steps.isEmpty());
        for (Direction d : steps)
            game.move(d);
        assertTrue(game.levelSolved());
    }

    @Test
    public void replayPlaysAHighscoreSolution() throws Exception {
        LinkedList<Direction> steps = new LinkedList<Direction>();
        steps.add(Direction.RIGHT);
        HighscoreEntry he = new HighscoreEntry(steps, new LinkedList<>(), 1, "A", 1, 1, false);
        ReplayWindow[] rw = new ReplayWindow[1];
        onEdt(() -> rw[0] = new ReplayWindow(window, he));
        Sokoban replay = new Sokoban(false);
        replay.loadLevel(1);
        ReplayControler rc = new ReplayControler(rw[0], replay, steps, new LinkedList<>());
        onEdt(() -> rc.forward());
        assertTrue(replay.levelSolved());
        onEdt(() -> rw[0].dispose());
    }

    @Test
    public void ownLevelIsNumberedZeroAndRestartsItself() throws Exception {
        File own = new File(tmp, "own.txt");
        Files.write(own.toPath(), "#####\n#@$.#\n#####\n".getBytes());
        game.loadCustomLevel(own.getAbsolutePath());
        assertEquals(0, game.getLevel());
        game.move(Direction.RIGHT);
        assertTrue(game.gameWon());
        game.restartLevel();
        assertEquals('$', at(2, 1));
        assertEquals(0, game.getLevel());
    }

    @Test
    public void skinChangeAndScreenshot() throws Exception {
        onEdt(() -> {
            try {
                window.getBaseControler().changeSkin("Pastell");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("Pastell", window.getMainGamePanel().getSkin().getName());
        assertNotNull(window.getMainGamePanel().toImage());
    }
}
