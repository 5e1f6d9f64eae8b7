/*
 * Plays the Swing Sokoban GUI end to end through MainWindow, its controllers and the GameInterface
 * it holds. Each test builds a fresh window on the event dispatch thread and then either sends
 * synthetic key events to keyPressed or calls the controllers directly. It then reads the board
 * back as a char grid through getGame. The highscore, save and log files are pointed once at a
 * temporary directory, so the files the tests read back start absent, and sounds are switched off
 * before any window exists. Dialogs are found by polling the open windows and answered with the
 * SwingDriver helpers, and every window is disposed after its test.
 */
package sokoban.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testutil.SwingDriver.answer;
import static testutil.SwingDriver.choose;
import static testutil.SwingDriver.click;
import static testutil.SwingDriver.find;
import static testutil.SwingDriver.findButton;
import static testutil.SwingDriver.onEdt;
import static testutil.SwingDriver.runAndAnswer;
import static testutil.SwingDriver.typePath;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sokoban.GameInterface;
import sokoban.gui.dialogs.HighscoreWindow;
import sokoban.gui.dialogs.LevelEditorWindow;
import sokoban.gui.dialogs.LoadGameWindow;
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

    /**
     * Shared by all tests; the highscore and save files live here, and so do the level, screenshot
     * and editor files that single tests create.
     */
    private static File tmp;
    /**
     * Built anew for each test in open() and disposed in close(), so no board or dialog state
     * carries over between tests.
     */
    private MainWindow window;
    private GameInterface game;

    @BeforeClass
    public static void paths() throws Exception {
        // createTempDirectory makes a new, empty directory for each run, so highscore.txt and
        // save.sok hold only what these tests write.
        tmp = Files.createTempDirectory("sokobangui").toFile();
        // the levels and skins are those of run/sokobangui, first on the class path
        Paths.setHighscoreFile(new File(tmp, "highscore.txt"));
        Paths.setSaveGameFile(new File(tmp, "save.sok"));
        Paths.setLogFile(new File(tmp, "error.log"));
        // Set before the first MainWindow is constructed, so no test depends on an audio device.
        Sounds.setDisabled(true);
    }

    @Before
    public void open() throws Exception {
        // The window is constructed on the event dispatch thread; the constructor's checked
        // exception is wrapped because a Runnable cannot throw it.
        onEdt(() -> {
            try {
                window = new MainWindow();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        game = window.getGame();
        // The highscore assertion below expects this name as the second tab-separated field of the
        // written line.
        game.setPlayerName("Tester");
    }

    @After
    public void close() throws Exception {
        // Disposed on the event dispatch thread, like every other Swing call in this class.
        onEdt(() -> window.dispose());
    }

    /**
     * Returns a Runnable rather than firing at once, so the same key can go to onEdt,
     * EventQueue.invokeLater or runAndAnswer. Comma and number sign get their own chars; any other
     * code is lowercased, e.g. VK_O (79) gives 'o' and VK_5 gives '5'.
     */
    private Runnable key(int k) {
        return () -> window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, k,
                k == KeyEvent.VK_COMMA ? ',' : k == KeyEvent.VK_NUMBER_SIGN ? '#' : (char) Character.toLowerCase(k)));
    }

    private void press(int... keys) throws Exception {
        for (int k : keys) {
            onEdt(key(k));
            // The event queue is first in, first out, so this empty task runs only after
            // everything the key handler queued.
            onEdt(() -> { }); // the events it queued (next level)
        }
    }

    /** Waits (at most 10 s) for a showing dialog of this type. */
    private static <T extends JDialog> T showing(Class<T> type) throws Exception {
        // The sleep sits in the loop's update, so the first search happens at once; 200 rounds of
        // 50 ms give the limit.
        for (int i = 0; i < 200; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first in component order: a parent is tested before its children, and null means no
     * component of that type passed the test.
     */
    private static <T> T first(Container c, Class<T> type, Predicate<T> test) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child)))
                return type.cast(child);
            T found = child instanceof Container ? first((Container) child, type, test) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private char at(int x, int y) {
        // The first index is the column x and the second the row y.
        return game.getGame()[x][y];
    }

    @Test
    public void arrowSolvesLevelRecordsHighscoreAndLoadsNextLevel() throws Exception {
        // On level 1 one push to the right solves the level, so the level becomes 2 and a
        // highscore line for level 1 and the player Tester is written.
        press(KeyEvent.VK_RIGHT);
        assertEquals(2, game.getLevel());
        String hs = new String(Files.readAllBytes(new File(tmp, "highscore.txt").toPath()));
        assertTrue(hs, hs.startsWith("1\tTester\t1\t"));
    }

    @Test
    public void undoAndRedoKeys() throws Exception {
        // Skips level 1 unsolved; on level 2 the worker starts at (3,2) next to a box at (2,2).
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_LEFT);
        assertEquals('$', at(1, 2));
        // One move, one undo and one redo are made, and the step count asserted afterwards is 3,
        // so each of them counts as a step.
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
        // A click starts an automatic walk; the loop waits while it works, at most 100 rounds of
        // 50 ms.
        onEdt(() -> window.getMouseControler().entityClicked(5, 1));
        for (int i = 0; i < 100 && window.getBaseControler().getAutoMove().isWorking(); i++)
            Thread.sleep(50);
        assertEquals('@', at(5, 1));
    }

    @Test
    public void restartAsksMidLevel() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_LEFT);
        // After one move the restart key asks for confirmation; it is answered with the look and
        // feel's own Yes text, and the board returns to its start with 0 steps.
        runAndAnswer(key(KeyEvent.VK_N), UIManager.getString("OptionPane.yesButtonText"));
        assertEquals('@', at(3, 2));
        assertEquals(0, game.getSteps());
    }

    @Test
    public void pauseKeyStopsAndMoveResumes() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_UP);
        assertTrue(game.isRunning());
        // The pause key stops the game, and the next move starts it again; both moves count,
        // giving 2 steps.
        press(KeyEvent.VK_P);
        assertFalse(game.isRunning());
        press(KeyEvent.VK_DOWN);
        assertTrue(game.isRunning());
        assertEquals(2, game.getSteps());
        // Calls every window listener directly with a deactivation event, which must pause a
        // running game.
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
        // Declining the offer to save still starts a new game from level 1 with 0 steps.
        runAndAnswer(() -> window.getBaseControler().newGame(), UIManager.getString("OptionPane.noButtonText"));
        assertEquals(1, game.getLevel());
        assertEquals(0, game.getSteps());
    }

    @Test
    public void lookAndFeelChange() throws Exception {
        onEdt(() -> window.getMenuControler().setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel"));
        assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", window.getLookAndFeel());
        // The default look and feel is restored so that later tests run under it.
        onEdt(() -> window.getMenuControler().setLookAndFeel(MainWindow.DEFAULT_LOOK_AND_FEEL));
        assertEquals(MainWindow.DEFAULT_LOOK_AND_FEEL, window.getLookAndFeel());
    }

    @Test
    public void deadlockOffersRestart() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        // Left, up and left leave the box at (1,2); the next push down makes the lost dialog
        // appear, answered with its "Level neustarten" button.
        press(KeyEvent.VK_LEFT, KeyEvent.VK_UP, KeyEvent.VK_LEFT);
        assertEquals('$', at(1, 2));
        // box (1,2) into the corner (1,3)
        runAndAnswer(key(KeyEvent.VK_DOWN), "Level neustarten");
        assertEquals("restarted after the lost dialog", '@', at(3, 2));
        assertEquals(0, game.getSteps());
    }

    @Test
    public void cheatTeleports() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        // The keys type the cheat "osj5,1#", whose coordinates are x then y: the worker lands on x
        // 5, y 1.
        press(KeyEvent.VK_O, KeyEvent.VK_S, KeyEvent.VK_J, KeyEvent.VK_5, KeyEvent.VK_COMMA, KeyEvent.VK_1,
                KeyEvent.VK_NUMBER_SIGN);
        assertEquals('@', at(5, 1));
    }

    @Test
    public void saveLoadAndDeleteGame() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_LEFT);
        assertTrue(game.gameUnsaved());
        // Saving clears the unsaved flag, and the stored entry records the name of the skin in
        // use.
        onEdt(() -> window.getBaseControler().saveGame(false));
        assertFalse(game.gameUnsaved());
        SaveGameEntry saved = game.getSaveGames()[0];
        assertEquals(window.getMainGamePanel().getSkin().getName(), saved.getSkin());
        onEdt(() -> window.getBaseControler().newGame());
        assertEquals(1, game.getLevel());
        // Loading the entry after a new game restores level 2, the pushed box at (1,2) and the
        // single step.
        game.loadGame(saved);
        assertEquals(2, game.getLevel());
        assertEquals('$', at(1, 2));
        assertEquals(1, game.getSteps());
        window.getBaseControler().removeSaveGame(saved);
        // Removal is checked in the file itself: save.sok no longer contains the entry's text.
        assertFalse(new String(Files.readAllBytes(new File(tmp, "save.sok").toPath())).contains(saved.toString()));
    }

    @Test
    public void solveThenPlayTheSolution() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        // The solver's directions, replayed one by one through move, must leave the level solved.
        LinkedList<Direction> steps = window.getMenuControler().solveLevel();
        assertFalse(steps.isEmpty());
        for (Direction d : steps)
            game.move(d);
        assertTrue(game.levelSolved());
    }

    @Test
    public void replayPlaysAHighscoreSolution() throws Exception {
        press(KeyEvent.VK_RIGHT); // solves level 1: the highscore keeps the step
        // Queued with invokeLater, and the dialog is then waited for by polling instead of
        // blocking on it.
        EventQueue.invokeLater(key(KeyEvent.VK_H));
        HighscoreWindow hw = showing(HighscoreWindow.class);
        JTable table = find(hw, JTable.class);
        // Column 5 of the first row is the replay cell; the click lands 1 pixel inside its corner.
        Rectangle replay = table.getCellRect(0, 5, true);
        EventQueue.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0,
                replay.x + 1, replay.y + 1, 1, false)));
        ReplayWindow rw = showing(ReplayWindow.class);
        click(first(rw, AbstractButton.class, b -> "Schritt vor".equals(b.getToolTipText())));
        // "# @*#": the box on the goal
        JLabel box = find(rw, OpticalGamePanel.class).entities.get(8);
        assertTrue(((ImageIcon) box.getIcon()).getDescription().endsWith("boxongoal.png"));
        // Steps back, starts playback and closes at once; after 1 s the box must not show on its
        // goal again.
        click(first(rw, AbstractButton.class, b -> "Schritt zur\u221a\u00back".equals(b.getToolTipText())));
        click(first(rw, AbstractButton.class, b -> "Abspielen".equals(b.getToolTipText())));
        click(findButton(rw, "Schlie\u221a\u00fcen"));
        Thread.sleep(1000); // the replay steps every 500 ms
        box = find(rw, OpticalGamePanel.class).entities.get(8);
        assertFalse("closing stops the replay", ((ImageIcon) box.getIcon()).getDescription().endsWith("boxongoal.png"));
        // The highscore dialog is closed too, so no window is left for the next test.
        click(findButton(hw, "Schlie\u221a\u00fcen"));
    }

    @Test
    public void ownLevelIsNumberedZeroAndRestartsItself() throws Exception {
        File own = new File(tmp, "own.txt");
        // One worker, box and goal in a row, so a single push right wins.
        Files.write(own.toPath(), "#####\n#@$.#\n#####\n".getBytes());
        game.loadCustomLevel(own.getAbsolutePath());
        // A level loaded from a file gets number 0, and it stays 0 after a restart, with the box
        // back at (2,1).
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
                // changeSkin throws a checked exception, wrapped here as in open().
                window.getBaseControler().changeSkin("Pastell");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("Pastell", window.getMainGamePanel().getSkin().getName());
        assertNotNull(window.getMainGamePanel().toImage());
    }

    @Test
    public void highscoreTimeOverAnHour() throws Exception {
        HighscoreWindow[] hw = new HighscoreWindow[1];
        // 3725 s is 62 minutes and 5 s, shown as "62:05": minutes are not carried into hours.
        HighscoreEntry[] hour = { new HighscoreEntry(1, "Tester", 9, 3725, false) };
        onEdt(() -> hw[0] = new HighscoreWindow(window, hour));
        assertEquals("62:05", find(hw[0], JTable.class).getValueAt(0, 4));
        onEdt(() -> hw[0].dispose());
    }

    @Test
    public void loadButtonFollowsTheRowSelection() throws Exception {
        onEdt(() -> window.getBaseControler().nextLevel());
        press(KeyEvent.VK_LEFT);
        onEdt(() -> window.getBaseControler().saveGame(false));
        SaveGameEntry[] saved = game.getSaveGames();
        LoadGameWindow[] lgw = new LoadGameWindow[1];
        // The dialog is built directly with the save list; selecting row 0 must enable the "Laden"
        // button.
        onEdt(() -> lgw[0] = new LoadGameWindow(window, saved));
        onEdt(() -> find(lgw[0], JTable.class).setRowSelectionInterval(0, 0));
        assertTrue(findButton(lgw[0], "Laden").isEnabled());
        onEdt(() -> lgw[0].dispose());
    }

    @Test
    public void screenshotAsksBeforeOverwritingThePng() throws Exception {
        File shot = new File(tmp, "shot.png");
        // shot.png already holds "old"; the path is typed without an extension, and answering No
        // must leave those bytes untouched.
        Files.write(shot.toPath(), "old".getBytes());
        EventQueue.invokeLater(() -> window.getMenuControler().saveScreenshot());
        typePath(new File(tmp, "shot"));
        answer(UIManager.getString("OptionPane.noButtonText"));
        assertEquals("old", new String(Files.readAllBytes(shot.toPath())));
    }

    @Test
    public void editorAsksAfterUndoOfASavedLevel() throws Exception {
        // Opened with invokeLater and then waited for, since the editor is searched for only once
        // it shows.
        EventQueue.invokeLater(() -> new LevelEditorWindow(window).setVisible(true));
        LevelEditorWindow ed = showing(LevelEditorWindow.class);
        // Two cells are clicked before the level is saved to edited.txt through the file chooser.
        onEdt(() -> { ed.entityClicked(1, 1); ed.entityClicked(2, 2); });
        EventQueue.invokeLater(first(ed, AbstractButton.class, b -> "Speichern".equals(b.getToolTipText()))::doClick);
        choose(new File(tmp, "edited.txt"));
        click(first(ed, AbstractButton.class, b -> "R\u221a\u00backg\u221a\u00a7ngig".equals(b.getToolTipText())));
        // The close button's question is answered with Yes, after which the editor must no longer
        // show.
        runAndAnswer(first(ed, AbstractButton.class, b -> "Schlie\u221a\u00fcen".equals(b.getToolTipText()))::doClick,
                UIManager.getString("OptionPane.yesButtonText"));
        assertFalse(ed.isShowing());
    }
}
