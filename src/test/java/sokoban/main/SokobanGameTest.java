/*
 * Runs the Sokolife program as its main menu starts it: menu entries are chosen by synthetic
 * clicks at picture coordinates, the SokobanGame window and its SokobanField are found by polling,
 * and moves go in as key events, mouse releases or direct field calls. Before each test the bytes
 * of every file in levels and levels/timeattack are kept and highscore.txt is deleted. After each
 * test the clocks and music are stopped, time attack is switched off, all windows are disposed,
 * files the test created are deleted and the kept bytes are written back. Because input is handled
 * off the test thread, tests wait after each input with sleeps or polling loops.
 */
package sokoban.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static testutil.SwingDriver.answer;
import static testutil.SwingDriver.clickAndAnswer;
import static testutil.SwingDriver.disposeAll;
import static testutil.SwingDriver.item;
import static testutil.SwingDriver.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sokoban.api.API_timeattack;
import sokoban.gui.MainMenu;
import sokoban.gui.NewGameMenu;
import sokoban.support.ExtendetMouse;

/**
 * The jobs of the Sokolife program, started as MainMenu.main starts it (MainMenu, NewGameMenu, the
 * game window) on the levels of run/sokolife, whose files are put back after each test.
 */
public class SokobanGameTest {

    static { // MouseEvent's class init takes the AWT lock: done before a window's X thread needs both
        MouseEvent.getMouseModifiersText(0);
    }

    /**
     * Relative to the working directory, which holds the Sokolife level files.
     */
    private final File levels = new File("levels");
    private final File[] folders = { levels, new File(levels, "timeattack") };
    /**
     * Original bytes of each level file, written back in close() even when the test changed them.
     */
    private final Map<File, byte[]> kept = new HashMap<File, byte[]>();
    /**
     * Every game window a test reached, including the ones opened by loading, so close() can stop
     * each clock.
     */
    private final List<SokobanGame> games = new ArrayList<SokobanGame>();
    private SokobanGame game;
    /**
     * Component 1 of the game window's content pane; component 0 is the status panel that status()
     * reads.
     */
    private SokobanField field;

    @Before
    public void keepLevelFiles() throws Exception {
        for (File dir : folders)
            for (File f : dir.listFiles())
                if (f.isFile())
                    kept.put(f, Files.readAllBytes(f.toPath()));
        // Deleted so that highscore assertions see only what the current test wrote.
        new File(levels, "highscore.txt").delete();
    }

    @After
    public void close() throws Exception {
        // Reset first, so the next test starts in the normal mode.
        API_timeattack.setActivated(false);
        onEdt(() -> {
            for (SokobanGame g : games) {
                g.game_back(); // ends the clock thread, which a paused game's window leaves spinning
                try {
                    g.stopMusic();
                } catch (RuntimeException e) { // no music
                }
            }
        });
        disposeAll();
        // Files not kept before the test, such as level_04.txt or the .sok saves, are the test's
        // own and are deleted.
        for (File dir : folders)
            for (File f : dir.listFiles())
                if (f.isFile() && !kept.containsKey(f))
                    f.delete();
        for (Map.Entry<File, byte[]> k : kept.entrySet())
            Files.write(k.getKey().toPath(), k.getValue());
    }

    private static <T extends Window> T showing(Class<T> type) throws Exception {
        // 100 rounds of 100 ms: up to 10 s for the window to appear.
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
        throw new AssertionError("no " + type.getSimpleName() + " is showing");
    }

    /** A click on the menu picture at (200, y) of the showing menu window. */
    private static Runnable click(Class<? extends JFrame> type, int y) throws Exception {
        // The window is looked up now, on the calling thread; the returned Runnable only
        // dispatches a single click at x 200.
        Container pane = showing(type).getContentPane();
        return () -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0, 200, y, 1, false));
    }

    /** Main menu, New Game, then the entry at y: 210 normal (name Tester), 285 time attack, 355 load. */
    private void start(int y) throws Exception {
        onEdt(() -> new MainMenu());
        // y 150 on the main menu opens the NewGameMenu.
        onEdt(click(MainMenu.class, 150));
        // Queued rather than waited for, so this thread is free to answer the name dialog of a
        // normal game.
        EventQueue.invokeLater(click(NewGameMenu.class, y));
        // Only the normal entry asks for a player name.
        if (y == 210)
            answer("OK:Tester");
        setGame();
    }

    private void setGame() throws Exception {
        games.add(game = showing(SokobanGame.class));
        field = (SokobanField) game.getContentPane().getComponent(1);
    }

    private void menu(String text, String... answers) throws Exception {
        // The menu item is found by its text and clicked, and any dialogs it opens are answered
        // with the given strings in order.
        clickAndAnswer(item(game.getJMenuBar(), text), answers);
    }

    /** The text in the status panel that matches: Schritte "\d+", Zeit "\d+:\d+". */
    private String status(String regex) {
        // Each child is cast to JLabel, and the first whose whole text matches the regex is
        // returned; null if none matches.
        for (Component c : ((Container) game.getContentPane().getComponent(0)).getComponents())
            if (((JLabel) c).getText().matches(regex))
                return ((JLabel) c).getText();
        return null;
    }

    /** Each key runs on its own thread and keys are dropped while one is handled. */
    private void press(int code, char c) throws Exception {
        game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, c));
        // The sleep gives the key's thread time to finish, so the next key is not dropped.
        Thread.sleep(300);
    }

    private void press(int... codes) throws Exception {
        for (int code : codes)
            press(code, KeyEvent.CHAR_UNDEFINED);
    }

    private char at(int row, int col) {
        // The field's vectors are indexed row first, then column.
        return field.getField().get(row).get(col);
    }

    private String read(String name) throws Exception {
        // Trimmed, so a trailing line break does not spoil exact comparisons.
        return new String(Files.readAllBytes(new File(levels, name).toPath())).trim();
    }

    @Test
    public void mainMenuHover() throws Exception {
        onEdt(() -> new MainMenu());
        MainMenu menu = showing(MainMenu.class);
        JLabel label = (JLabel) menu.getContentPane();
        Icon before = label.getIcon();
        // Moving over the New Game entry at (200, 150) must swap the menu picture.
        onEdt(() -> menu.mouseMoved(new MouseEvent(label, MouseEvent.MOUSE_MOVED, 0, 0, 200, 150, 0, false)));
        assertNotSame(before, label.getIcon());
    }

    @Test
    public void normalGameWinWritesHighscoreAndLoadsNextLevel() throws Exception {
        start(210);
        press(KeyEvent.VK_RIGHT);
        // Polls up to 3 s until the crate of level 2 shows at (2,2), the sign that the next level
        // is loaded.
        for (int i = 0; i < 30 && at(2, 2) != '$'; i++)
            Thread.sleep(100);
        Thread.sleep(300); // the music of the next level starts after the board
        assertTrue(read("highscore.txt"), read("highscore.txt").startsWith("0\tTester\t1"));
        assertEquals('$', at(2, 2));
    }

    @Test
    public void arrowsUndoRedoAndRestart() throws Exception {
        start(210);
        // Skips to level 2, where the worker stands at (2,3) and a crate at (2,2).
        menu("Naechster Level");
        press(KeyEvent.VK_LEFT);
        assertEquals('$', at(2, 1));
        press(KeyEvent.VK_BACK_SPACE);
        assertEquals('$', at(2, 2));
        press(KeyEvent.VK_ENTER);
        assertEquals('$', at(2, 1));
        // N restarts the level, putting the worker back at (2,3).
        press(KeyEvent.VK_N);
        assertEquals('@', at(2, 3));
    }

    @Test
    public void clickOneStepAndCheat() throws Exception {
        start(210);
        menu("Naechster Level");
        // the tile left of the worker (row 2, col 2) holds a crate: one step pushes it
        game.mouseReleased(new MouseEvent(field, MouseEvent.MOUSE_RELEASED, 0, 0, 2 * 25 + 5, 2 * 25 + 5, 1, false));
        Thread.sleep(300);
        assertEquals('$', at(2, 1));
        // Typed as chars with no key code; the cheat "osj1,5#" puts the worker at row 1, column 5.
        for (char c : "osj1,5#".toCharArray())
            press(KeyEvent.VK_UNDEFINED, c);
        assertEquals('@', at(1, 5));
    }

    @Test
    public void gameSavedInTheWindowIsOfferedForLoading() throws Exception {
        start(210);
        menu("Naechster Level");
        press(KeyEvent.VK_LEFT);
        menu("Spiel speichern", "OK:stand");
        menu("Level neustarten");
        // Loading opens a new game window, so setGame() picks up that window and its field.
        menu("Spiel laden", "OK"); // the only save offered
        setGame();
        assertEquals('$', at(2, 1));
        assertEquals('@', at(2, 2));
    }

    @Test
    public void cancelledSaveOrSkinDialogLeavesTheGameRunning() throws Exception {
        start(210);
        menu("Naechster Level");
        // A cancelled save dialog must not leave the game stopped: the next push still moves the
        // crate.
        menu("Spiel speichern", "Cancel");
        press(KeyEvent.VK_LEFT);
        assertEquals('$', at(2, 1));
        menu("Skin waehlen", "Cancel");
        press(KeyEvent.VK_RIGHT);
        assertEquals('@', at(2, 3));
    }

    @Test
    public void twoBeamsUndoneAreRedoneInTurn() throws Exception {
        start(210);
        menu("Naechster Level");
        // Two cheats: to row 1, column 5, then row 3, column 1; two undos return to the start
        // (2,3), and two redos reach (3,1) again.
        for (char c : "osj1,5#osj3,1#".toCharArray())
            press(KeyEvent.VK_UNDEFINED, c);
        assertEquals('@', at(3, 1));
        press(KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE);
        assertEquals('@', at(2, 3));
        press(KeyEvent.VK_ENTER, KeyEvent.VK_ENTER);
        assertEquals('@', at(3, 1));
    }

    @Test
    public void gameSavedWithoutMovesLoadsItsLevel() throws Exception {
        // A save for Tester with nothing after its last comma; loading it puts the worker on level
        // 2's start, (2,3).
        Files.write(new File(levels, "leer.sok").toPath(), "Tester,2,0,".getBytes());
        start(355);
        answer("OK");
        assertEquals('@', at(2, 3));
    }

    @Test
    public void loadedGameGetsTheWindowOfItsLevel() throws Exception {
        // The same save with one L after the last comma: the worker ends one tile left, at (2,2).
        Files.write(new File(levels, "gross.sok").toPath(), "Tester,2,0,L".getBytes());
        start(355);
        answer("OK");
        assertEquals('@', at(2, 2));
        // The content pane must be exactly 240 px taller than the field, the height of the other
        // parts.
        assertEquals(field.getHeight() + 240, game.getContentPane().getHeight());
    }

    @Test
    public void keysWhileTheWorkerMovesAreDropped() throws Exception {
        start(210);
        menu("Naechster Level");
        menu("Naechster Level");
        // A release at 1 * 25 + 5 = 30 px starts a walk to row 1, column 1; the down key during
        // that walk must have no effect.
        game.mouseReleased(new MouseEvent(field, MouseEvent.MOUSE_RELEASED, 0, 0, 1 * 25 + 5, 1 * 25 + 5, 1, false));
        press(KeyEvent.VK_DOWN); // while the worker walks the path to (1, 1)
        Thread.sleep(300);
        assertEquals('@', at(1, 1));
        // Sent without a wait, so the down key that follows arrives while the right step is still
        // handled.
        game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
        press(KeyEvent.VK_DOWN); // while the right step is handled
        assertEquals('@', at(1, 2));
        assertEquals('$', at(2, 2));
    }

    @Test(timeout = 10000)
    public void pathOverAnOpenFloorIsTheShortest() {
        Vector<Vector<Character>> floor = new Vector<Vector<Character>>();
        // Walls where r % 11 == 0 or c % 11 == 0, that is rows and columns 0 and 11, leaving a 10
        // x 10 open floor.
        for (int r = 0; r < 12; r++) {
            floor.add(new Vector<Character>());
            for (int c = 0; c < 12; c++)
                floor.get(r).add(r % 11 == 0 || c % 11 == 0 ? '#' : ' ');
        }
        ExtendetMouse mouse = new ExtendetMouse(floor);
        mouse.setStart(1, 1);
        mouse.setEnd(1, 2);
        assertEquals("R", mouse.getSequence());
        mouse.setEnd(10, 10);
        // From (1,1) to (10,10) a shortest path takes 9 moves down and 9 right: 18.
        assertEquals(18, mouse.getSequence().length());
    }

    @Test
    public void deadlockIsDetected() throws Exception {
        start(210);
        menu("Naechster Level");
        // Moves are given as the letters L, U and D straight to the field, without key handling;
        // the last push down must count as a deadlock.
        for (char c : "LUL".toCharArray())
            field.moveWorker(c);
        assertFalse(field.Deadlock());
        field.moveWorker('D');
        assertTrue(field.Deadlock());
    }

    @Test
    public void clockGoesOnAfterAPause() throws Exception {
        start(210);
        // Paused for 1 s, then resumed; the time label must change within 10 s more.
        menu("Pause");
        Thread.sleep(1000);
        menu("Pause");
        String time = status("\\d+:\\d+");
        for (int i = 0; i < 100 && time.equals(status("\\d+:\\d+")); i++)
            Thread.sleep(100); // the clock counts 1 ms sleeps: slower on a busy machine
        assertNotEquals("Zeit stands still", time, status("\\d+:\\d+"));
    }

    @Test
    public void menuUndoRedoRestartShowTheSteps() throws Exception {
        start(210);
        menu("Naechster Level");
        press(KeyEvent.VK_LEFT);
        // The step label follows menu undo, redo and restart: 0, 1, 0.
        menu("Rueckgaengig");
        assertEquals("0", status("\\d+"));
        menu("Wiederholen");
        assertEquals("1", status("\\d+"));
        menu("Level neustarten");
        assertEquals("0", status("\\d+"));
    }

    @Test
    public void endeRightAfterTheLastLevelIsWon() throws Exception {
        start(210);
        menu("Naechster Level");
        menu("Naechster Level");
        // On the last level these three keys solve it, and the end dialog is answered with OK; the
        // highscore file must then hold no "3\tTester" line.
        press(KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT);
        answer("OK"); // Ende
        assertFalse(read("highscore.txt").contains("3\tTester"));
    }

    @Test
    public void mainMenuComesBackAfterTheEnd() throws Exception {
        start(210);
        menu("Naechster Level");
        menu("Naechster Level");
        menu("Naechster Level", "OK"); // Ende
        showing(MainMenu.class);
        // Lets the menu action finish, after which the closed game window must no longer be
        // displayable.
        onEdt(() -> { }); // the menu action ends after the main menu shows
        assertFalse("the closed game window is built again", game.isDisplayable());
    }

    @Test
    public void timeAttackKeepsBestTimeUntilWon() throws Exception {
        start(285);
        // Two skips reach the third time attack level, whose best-time file holds 120000 before
        // the level is won.
        field.nextLevel();
        field.nextLevel();
        field.moveWorker('L');
        assertFalse(field.win());
        assertFalse(field.timeattackLose());
        assertEquals("120000", read("timeattack/ta03.txt"));
        field.moveWorker('R');
        field.moveWorker('R');
        assertTrue(field.win());
        // Winning writes a best time below 120000 but adds no line to highscore.txt.
        assertTrue(Integer.parseInt(read("timeattack/ta03.txt")) < 120000);
        assertFalse(new File(levels, "highscore.txt").length() > 0);
    }

    @Test
    public void timeAttackCountsDownPastTheFirstMinute() throws Exception {
        start(285);
        menu("Pause");
        Thread.sleep(100); // a tick under way when the clock stopped
        // Seconds "10" and minutes "01" make 70 s; 120 − 70 leaves 50 s, shown as "00:50".
        onEdt(() -> game.setTimeOutput("10", "01"));
        assertEquals("00:50", status("\\d+:\\d+")); // 120 s best, 70 s gone
    }

    @Test
    public void timeAttackLostWhenTheBestTimeIsOver() throws Exception {
        // A best time of 0 is over at the start: the game-over dialog appears and the NewGameMenu
        // shows again.
        Files.write(new File(levels, "timeattack/ta01.txt").toPath(), "0".getBytes());
        start(285);
        answer("OK"); // Game over!
        showing(NewGameMenu.class);
    }

    @Test
    public void editorSavesAValidLevelAsNextNumber() throws Exception {
        String[] rows = { "#####", "#@$.#", "#####" };
        Vector<Vector<Character>> grid = new Vector<Vector<Character>>();
        // A 10 x 10 grid with the level in its top-left 3 x 5 cells and '0' everywhere else.
        for (int r = 0; r < 10; r++) {
            grid.add(new Vector<Character>());
            for (int c = 0; c < 10; c++)
                grid.get(r).add(r < 3 && c < 5 ? rows[r].charAt(c) : '0');
        }
        SokobanEditor editor = new SokobanEditor(grid);
        editor.repair();
        assertTrue(editor.check());
        // save() returns the number of the new level, 4, and writes level_04.txt with only the
        // level rows, the '0' cells left out.
        assertEquals(4, editor.save());
        assertEquals(String.join("\n", rows), read("level_04.txt"));
        // Without a worker the repaired grid must fail check().
        grid.get(1).set(1, ' '); // no worker
        editor = new SokobanEditor(grid);
        editor.repair();
        assertFalse(editor.check());
    }

    @Test
    public void editorDropsEveryZeroLeftOfTheLevel() throws Exception {
        Vector<Vector<Character>> grid = new Vector<Vector<Character>>();
        // Each row begins with two '0' columns that the saved file must not contain.
        for (String row : new String[] { "00#####", "00#@$.#", "00#####" }) {
            grid.add(new Vector<Character>());
            for (char c : row.toCharArray())
                grid.lastElement().add(c);
        }
        SokobanEditor editor = new SokobanEditor(grid);
        editor.repair();
        editor.save();
        assertEquals("#####\n#@$.#\n#####", read("level_04.txt"));
    }
}
