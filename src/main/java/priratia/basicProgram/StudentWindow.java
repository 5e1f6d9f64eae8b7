/*
 * Runs a Sokoban game in a Swing frame that shows the board panel beside a column of status
 * labels. Levels are loaded by number from level_NN.txt files. Each move goes through a key helper
 * class, and the window then checks the new board for a win or a deadlock. The store field holds
 * the board, the level number, the move count and the undo map; the direction handlers replace it
 * on every move, so every method reads it fresh. Moves are recorded in moveSequence so saveGame
 * can write them and loadSavedGame can replay them. A one-second timer and proofAll enforce the
 * master-mode limits and restart from level 1 when one runs out.
 */
package priratia.basicProgram;

import priratia.exceptions.CannotUndoRedoException;
import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.LoadGameException;
import priratia.exceptions.NoSuchFileException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.exceptions.SaveGameException;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;

/**
 * The frame is also the ActionListener for every menu item it builds, including the reset item of
 * the highscore window, so all commands arrive in actionPerformed.
 */
public class StudentWindow extends GameWindow implements ActionListener {

    /**
     * Starts as a zero-size board rather than null, so counting and scanning methods loop zero
     * times before a level is loaded. The direction handlers replace this reference with the
     * object their key class returns.
     */
    private StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<Integer, char[][]>());

    /**
     * <code>appPath</code> enthaelt den Pfad der aktuellen Anwendung. <br>
     * Hinweis: bis zum Setzen in <code>main</code> noch <code>null</code>.
     */
    public String appPath;

    /**
     * <code>skin</code> ist der Name des zu nutzenden Skins.
     */
    private String skin = "default";

    /**
     * Beim Start eines neuen Levels wird hier die Startzeit eingetragen.
     */
    public long levelStartTime;

    /**
     * Bisher im aktuellen Level gespielte Zeit in Sekunden.
     */
    private long playedTime;

    /**
     * <code>playerName</code> enthaelt den Namen des aktuellen Spielers.
     */
    private String playerName = "Niemand";

    /**
     * <code>moveSequence</code> nimmt die Zuege auf (R, L, U, D, sowie N fuer Undo und
     * E fuer Redo), damit sie gespeichert werden koennen.
     */
    private StringBuffer moveSequence = new StringBuffer(256);

    // Referenz auf das geoeffnete Highscore-Fenster
    private JFrame tempFrame;

    /**
     * Turned on by the master menu item, and by loading a save that was stored in master mode.
     * While it is true, the timer compares elapsed seconds with masterMaxTime, and proofAll
     * compares the move count with masterMaxMoves.
     */
    private boolean masterMode = false;

    /**
     * Move limit of the current level, copied from the level file on every loadLevel. The value -1
     * means no limit, and every limit check skips that case.
     */
    private int masterMaxMoves = -1;

    /**
     * Time limit in whole seconds, copied from the level file on every loadLevel. The value -1
     * means no limit.
     */
    private int masterMaxTime = -1;

    /**
     * Created in createGamePanel; every method that writes status text assumes they already exist.
     */
    JLabel levelLabel;
    JLabel movesLabel;
    JLabel timeLabel;
    JLabel infoLabel;

    /**
     * Cell symbols compared against the store's board: wall, worker, worker on a goal, floor,
     * crate, free goal and crate on a goal.
     */
    char wand = '#';
    char spielerFrei = '@';
    char spielerZiel = '+';
    char leeresFeld = ' ';
    char kiste = '$';
    char freiesZielfeld = '.';
    char kisteZielfeld = '*';

    public LinkedList<String[]> testingHighscoreBuffer = new LinkedList<String[]>();

    /**
     * Replaces the whole game state; later moves, checks and saves all read from the new object.
     */
    public void setStore(StoreObject store) {
        this.store = store;
    }

    public StoreObject getStore() {
        return store;
    }

    // Getters & Setters

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    /**
     * Sets only the title. main must then attach the menu and set appPath before anything builds a
     * path from it, and only then load images, start the timer and load the first level.
     */
    public StudentWindow() throws InternalFailureException {
        super("Sokoban by 3D-Textdatei-Engine");
    }

    public static void main(String[] args) {

        try {
            StudentWindow myWindow = new StudentWindow();

            myWindow.setJMenuBar(myWindow.createMenu());

            // Anwendungspfad ist das aktuelle Arbeitsverzeichnis
            myWindow.appPath = ".";
            // getCanonicalPath turns "." into the absolute working directory, so every sprite,
            // level and sound path built later is absolute. Its IOException is caught by the
            // general handler at the end of main.
            myWindow.appPath = new File(myWindow.appPath).getCanonicalPath();
            System.err.println(myWindow.appPath);

            // Skin
            myWindow.skin = "default";

            // The default sprites are loaded before the first level is drawn; the skin menu swaps
            // them later through changeSkin.
            myWindow.getGamePanel().addImagesToImageList(myWindow.appPath + File.separator + "sprites" + File.separator + myWindow.skin);

            myWindow.initializeTimer();

            // loadLevel writes the label from store.getLevel(), which is still 0 at this point, so
            // the level number and label are set to 1 right after it.
            myWindow.loadLevel(myWindow.appPath + File.separator + "levels" + File.separator + "level_01.txt");
            myWindow.store.setLevel(1);
            myWindow.levelLabel.setText("1. Level");
            // Schritte
            myWindow.movesLabel.setText("Schritte: " + 0);

            // Set the window in the centre of the monitor
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the window, for example on a 1920-pixel-wide screen with an 800-pixel-wide
            // window: (1920 - 800) / 2 = 560.
            int w = (int) ((screenSize.getWidth() - myWindow.getWidth()) / 2);
            int h = (int) ((screenSize.getHeight() - myWindow.getHeight()) / 2);
            myWindow.setLocation(w, h);

            myWindow.setVisible(true);
        } catch (InvalidLevelException e) {
            System.out.println("UNGUELTIGES LEVEL ODER KEIN ERSTES LEVEL VORHANDEN");
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected GamePanel createGamePanel() {
        // GridLayout(0, 2) splits the frame into two equal columns: the board panel on the left
        // and the info labels on the right.
        GridLayout basicGrid = new GridLayout(0, 2);
        setLayout(basicGrid);

        StudentPanel studentPanel = new StudentPanel(this);

        studentPanel.setFocusable(true);
        // Key events on the board panel are handled by this window; the labels below are made
        // non-focusable so keyboard focus stays on the panel.
        studentPanel.addKeyListener(this);

        add(studentPanel);

        // Anzeigepanel
        JPanel infoPanel = new JPanel();
        // Eight rows in one column; with four labels added, the lower four rows stay empty.
        infoPanel.setLayout(new GridLayout(8, 0));

        levelLabel = new JLabel("0. Level");
        levelLabel.setFocusable(false);
        infoPanel.add(levelLabel);

        movesLabel = new JLabel("0");
        movesLabel.setFocusable(false);
        infoPanel.add(movesLabel);

        timeLabel = new JLabel("Die Zeit l\u00D4\u00F8\u03A9uft:");
        timeLabel.setFocusable(false);
        infoPanel.add(timeLabel);

        infoLabel = new JLabel("Willkommen!!!");
        infoLabel.setFocusable(false);

        infoPanel.add(infoLabel);
        add(infoPanel);

        return studentPanel;
    }

    /**
     * One Swing timer, fired every second for the life of the window; it is only created here and
     * pauses only while the time-out dialog is open.
     */
    private void initializeTimer() {
        // A delay of 1000 ms gives one tick per second.
        int delay = 1000; // Delay von 1 Sekunde

        ActionListener timerListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Whole seconds since levelStartTime; integer division truncates, so 2999 ms shows
                // as 2. loadSavedGame moves levelStartTime back by the saved seconds, so the count
                // resumes from the saved time.
                Long tempPlayedTime = (System.currentTimeMillis() - levelStartTime) / 1000;

                // saveGame writes this field, so a save holds the value of the last tick, not the
                // exact time.
                playedTime = tempPlayedTime;

                // Millisekunden in Sekunden
                timeLabel.setText("Die Zeit l\u00D4\u00F8\u03A9uft: " + tempPlayedTime.toString());

                // With a limit set in master mode, the label is rewritten to show elapsed and
                // maximum, for example "42 / 120".
                if (masterMode) {
                    if (masterMaxTime != -1) {
                        timeLabel.setText("Die Zeit l\u00D4\u00F8\u03A9uft: " + tempPlayedTime.toString() + " / " + masterMaxTime);
                    }
                }
                // With a limit of 120 this fires on the first tick that reads 120 or more.
                // restartGame sets a new levelStartTime and the limits of level 1, so the tick
                // after the restart counts from zero again. Master mode stays on.
                if (masterMaxTime != -1 && masterMode && tempPlayedTime >= masterMaxTime) {
                    ((Timer) e.getSource()).stop();
                    SoundThread sound = new SoundThread(appPath + File.separator + "sounds" + File.separator + "stuck.mp3");
                    sound.start();
                    JOptionPane.showMessageDialog(null, "Muss da noch jemand \u00D4\u00F8\u03A9ben?\n\nNeues Spiel neues Gl\u00D4\u00F8\u03A9ck!", "SOKOBAN - Game Over - Time Out", JOptionPane.QUESTION_MESSAGE);
                    restartGame();
                    ((Timer) e.getSource()).start();
                }
            }
        };

        // No reference is kept, so only the listener itself, through getSource, can stop or
        // restart this timer.
        new Timer(delay, timerListener).start();
    }

    private JMenuBar createMenu() {

        // Each item gets an action command string that actionPerformed compares exactly. A new
        // item needs both a command here and a matching branch there.
        JMenuBar menuBar = new JMenuBar();

        JMenu menu = new JMenu("Sokoban");
        JMenu menuModus = new JMenu("Modus");
        JMenu menuSkin = new JMenu("Skin");

        JMenuItem item1 = new JMenuItem("Neues Spiel");
        item1.setActionCommand("menu_new_game");
        item1.addActionListener(this);
        JMenuItem item1a = new JMenuItem("Level neu starten");
        item1a.setActionCommand("menu_restart_level");
        item1a.addActionListener(this);
        JMenuItem item2 = new JMenuItem("Spielstand laden...");
        item2.setActionCommand("menu_load_level");
        item2.addActionListener(this);
        JMenuItem item3 = new JMenuItem("Spielstand speichern...");
        item3.setActionCommand("menu_save_level");
        item3.addActionListener(this);
        JMenuItem item4 = new JMenuItem("Highscore...");
        item4.setActionCommand("menu_highscore");
        item4.addActionListener(this);
        JMenuItem item4a = new JMenuItem("Spieler \u00D4\u00F8\u03A9ndern...");
        item4a.setActionCommand("menu_change_player");
        item4a.addActionListener(this);
        JMenuItem item5 = new JMenuItem("\u00D4\u00F8\u03A9ber...");
        item5.setActionCommand("menu_about");
        item5.addActionListener(this);
        JMenuItem item6 = new JMenuItem("Beenden");
        item6.setActionCommand("menu_end");
        item6.addActionListener(this);
        JMenuItem skin1 = new JMenuItem("Default");
        skin1.setActionCommand("skin_default");
        skin1.addActionListener(this);
        JMenuItem skin2 = new JMenuItem("Classic");
        skin2.setActionCommand("skin_classic");
        skin2.addActionListener(this);
        JMenuItem skin3 = new JMenuItem("Alpha");
        skin3.setActionCommand("skin_alpha");
        skin3.addActionListener(this);
        JMenuItem skin4 = new JMenuItem("Beta");
        skin4.setActionCommand("skin_beta");
        skin4.addActionListener(this);
        JMenuItem skin5 = new JMenuItem("Gamma");
        skin5.setActionCommand("skin_gamma");
        skin5.addActionListener(this);
        JMenuItem skin6 = new JMenuItem("Delta");
        skin6.setActionCommand("skin_delta");
        skin6.addActionListener(this);
        JMenuItem skin7 = new JMenuItem("Epsilon");
        skin7.setActionCommand("skin_epsilon");
        skin7.addActionListener(this);
        JMenuItem modus1 = new JMenuItem("Freies Spiel");
        modus1.setActionCommand("modus_frei");
        modus1.addActionListener(this);
        JMenuItem modus2 = new JMenuItem("Master-Modus");
        modus2.setActionCommand("modus_master");
        modus2.addActionListener(this);

        menu.add(item1);
        menu.add(item1a);
        menu.addSeparator();
        menu.add(item3);
        menu.add(item2);
        menu.addSeparator();
        menu.add(item4);
        menu.add(item4a);
        menu.addSeparator();
        menu.add(item5);
        menu.addSeparator();
        menu.add(item6);
        menuSkin.add(skin1);
        menuSkin.add(skin2);
        menuSkin.add(skin3);
        menuSkin.add(skin4);
        menuSkin.add(skin5);
        menuSkin.add(skin6);
        menuSkin.add(skin7);
        menuModus.add(modus1);
        menuModus.add(modus2);
        menuBar.add(menu);
        menuBar.add(menuModus);
        menuBar.add(menuSkin);

        return menuBar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands are compared as plain strings; an unknown command matches no branch and does
        // nothing.
        if (e.getActionCommand().equals("menu_new_game")) {
            // "Neues Spiel" starts over at level 1 with a new store, while "Level neu starten"
            // only reloads the current level number through keyNewGamePressed.
            restartGame();
        } else if (e.getActionCommand().equals("menu_restart_level")) {
            keyNewGamePressed();
        } else if (e.getActionCommand().equals("menu_load_level")) {
            // A FileDialog without a mode opens for loading and is modal, so the next line runs
            // only after the user closes it.
            FileDialog fd = new FileDialog(this, "SOKOBAN - Spielstand laden");
            fd.setVisible(true);
            String filename;
            // A null directory or file name means the dialog was cancelled, and nothing is loaded.
            if (fd.getDirectory() == null) {
                return;
            }
            filename = fd.getDirectory();
            if (fd.getFile() == null) {
                return;
            }
            filename += fd.getFile();
            loadSavedGame(filename);
        } else if (e.getActionCommand().equals("menu_save_level")) {
            FileDialog fd = new FileDialog(this, "SOKOBAN - Spielstand speichern", FileDialog.SAVE);
            fd.setVisible(true);
            String filename;
            if (fd.getDirectory() == null) {
                return;
            }
            filename = fd.getDirectory();
            if (fd.getFile() == null) {
                return;
            }
            filename += fd.getFile();
            // The extension is added only where it is missing. Loading adds nothing.
            if (!filename.endsWith(".sok")) {
                // The extension check is case-sensitive: "spiel" is saved as "spiel.sok", and
                // "spiel.SOK" as "spiel.SOK.sok".
                filename += ".sok";
            }
            saveGame(filename);
        } else if (e.getActionCommand().equals("menu_highscore")) {
            JFrame highscoreWindow = new JFrame("Highscore");
            highscoreWindow.setResizable(false);
            // Kept so the highscore_reset branch can close this window after deleting the file;
            // that item only exists in this window's menu.
            tempFrame = highscoreWindow;

            // Code Highscore MenuBar:
            JMenuBar highscoreWindowMenuBar = new JMenuBar();
            JMenu highscoreMenu = new JMenu("Highscore");
            JMenuItem highscoreItem = new JMenuItem("Zur\u00D4\u00F8\u03A9cksetzen");
            highscoreItem.setActionCommand("highscore_reset");
            highscoreItem.addActionListener(this);
            highscoreMenu.add(highscoreItem);
            highscoreWindowMenuBar.add(highscoreMenu);
            highscoreWindow.setJMenuBar(highscoreWindowMenuBar);

            // Daten holen:
            String[][] rows = readHighscore();
            // An empty array means no highscore file exists. A warning appears and the frame built
            // above is never shown.
            if (rows.length == 0) {
                JOptionPane.showMessageDialog(null, "Es ist leider keine Highscore vorhanden.", "SOKOBAN", JOptionPane.WARNING_MESSAGE);
                return;
            }

            String[] headers = { "Nr.", "Level", "Spielername", "Schritte", "Zeit", "Punkte" };

            // readHighscore fills exactly six columns per row, matching these six headers.
            JTable table = new JTable(rows, headers);
            JScrollPane scrollPane = new JScrollPane(table);
            highscoreWindow.getContentPane().add(scrollPane, BorderLayout.CENTER);
            highscoreWindow.setSize(600, 450);

            // Set the window in the centre of the monitor
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            int w = (int) ((screenSize.getWidth() - highscoreWindow.getWidth()) / 2);
            int h = (int) ((screenSize.getHeight() - highscoreWindow.getHeight()) / 2);
            highscoreWindow.setLocation(w, h);

            highscoreWindow.setVisible(true);
        } else if (e.getActionCommand().equals("menu_change_player")) {
            InputBox input = new InputBox();
            String newPlayerName = input.inputBox("Hast Du einen Namen?" + "\n\nAktueller Spieler: " + playerName);
            // A cancelled input keeps the current name.
            if (newPlayerName == null) {
                return;
            }
            playerName = newPlayerName;
            // An empty answer falls back to the same default name the field starts with.
            if (playerName.equals("")) {
                playerName = "Niemand";
            }
            infoLabel.setText("Hallo " + playerName + "!!!");
        } else if (e.getActionCommand().equals("menu_about")) {
            JFrame aboutWindow = new JFrame("Info");
            aboutWindow.setResizable(false);
            // The about image is read from appPath and shown as the icon of a single button
            // filling the window.
            ImageIcon img = new ImageIcon(appPath + File.separator + "about.png");
            JButton btn = new JButton();
            btn.setIcon(img);
            aboutWindow.add(btn);
            aboutWindow.setSize(300, 350);

            // Set the window in the centre of the monitor
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            int w = (int) ((screenSize.getWidth() - aboutWindow.getWidth()) / 2);
            int h = (int) ((screenSize.getHeight() - aboutWindow.getHeight()) / 2);
            aboutWindow.setLocation(w, h);

            aboutWindow.setVisible(true);
        } else if (e.getActionCommand().equals("menu_end")) {
            // Ends the JVM at once; the game state is not saved.
            System.exit(0);
        } else if (e.getActionCommand().equals("skin_default")) {
            // Each skin branch stores the name first so saveGame writes it, then loads the sprites
            // from sprites/<name> and redraws.
            skin = "default";
            changeSkin((appPath + File.separator + "sprites" + File.separator + "default"));
        } else if (e.getActionCommand().equals("skin_classic")) {
            skin = "classic";
            changeSkin((appPath + File.separator + "sprites" + File.separator + "classic"));
        } else if (e.getActionCommand().equals("skin_alpha")) {
            skin = "alpha";
            changeSkin((appPath + File.separator + "sprites" + File.separator + "alpha"));
        } else if (e.getActionCommand().equals("skin_beta")) {
            skin = "beta";
            changeSkin((appPath + File.separator + "sprites" + File.separator + "beta"));
        } else if (e.getActionCommand().equals("skin_gamma")) {
            skin = "gamma";
            changeSkin((appPath + File.separator + "sprites" + File.separator + "gamma"));
        } else if (e.getActionCommand().equals("skin_delta")) {
            skin = "delta";
            changeSkin((appPath + File.separator + "sprites" + File.separator + "delta"));
        } else if (e.getActionCommand().equals("skin_epsilon")) {
            skin = "epsilon";
            changeSkin((appPath + File.separator + "sprites" + File.separator + "epsilon"));
        } else if (e.getActionCommand().equals("modus_frei")) {
            // Leaving master mode only resets the label colour to light grey and stops the limit
            // checks. The current level continues, and the label stays opaque.
            masterMode = false;
            levelLabel.setBackground(new Color(238, 238, 238));
        } else if (e.getActionCommand().equals("modus_master")) {
            // setOpaque(true) is needed for the red background to be painted, since a JLabel is
            // transparent by default. Entering master mode always restarts at level 1, so the
            // limits apply from a fresh start.
            masterMode = true;
            levelLabel.setOpaque(true);
            levelLabel.setBackground(new Color(255, 0, 0));
            restartGame();
        } else if (e.getActionCommand().equals("highscore_reset")) {
            // Deletes the highscore file in the levels directory. The highscore window is closed
            // whether deletion succeeded or not.
            if (FileWorker.deleteHighscore(appPath + File.separator + "levels")) {
                JOptionPane.showMessageDialog(null, "Highscore gel\u00D4\u00F8\u03A9scht.", "SOKOBAN", JOptionPane.INFORMATION_MESSAGE);
                tempFrame.dispose();
            } else {
                JOptionPane.showMessageDialog(null, "Highscore konnte nicht gel\u00D4\u00F8\u03A9scht werden.", "SOKOBAN", JOptionPane.ERROR_MESSAGE);
                tempFrame.dispose();
            }
        }
    }

    /**
     * Hilfsmethode um gespeicherte Spiele aus Dateien zu laden.
     * 
     * @param filename Pfad der Spielstanddatei
     */
    public void loadSavedGame(String filename) {
        // Master mode is switched off before the replay, so the move and time limits cannot end
        // the game while saved moves are re-applied. It is turned back on at the end if the save
        // asks for it.
        masterMode = false;
        levelLabel.setBackground(new Color(238, 238, 238));
        // This placeholder is replaced by the loaded object. On LoadGameException only the message
        // is set, and master mode stays off.
        LoadAndSaveLevelObject loadedGame = new LoadAndSaveLevelObject("", "", "", 0, 0, false, "");
        try {
            loadedGame = FileWorker.loadGame(filename);
        } catch (LoadGameException e1) {
            infoLabel.setText("Fehler beim Laden.");
            return;
        }

        playerName = loadedGame.getPlayerName();
        // The level number comes from the saved level file (level_02.txt is level 2).
        store.setLevel(Integer.parseInt(loadedGame.getLevelName().replaceAll("\\D", "")));
        try {
            String levelPath = appPath + File.separator + "levels" + File.separator + loadedGame.getLevelName();
            // The isFile check turns a missing file into InvalidLevelException so the second
            // location is tried. loadLevel itself does not throw for a missing file; it only
            // lowers the level number and sets a message.
            if (!new File(levelPath).isFile()) {
                throw new InvalidLevelException();
            }
            loadLevel(levelPath);
        } catch (InvalidLevelException e) {
            // Zweiter Versuch direkt im Anwendungsverzeichnis
            try {
                String levelPath = appPath + File.separator + loadedGame.getLevelName();
                if (!new File(levelPath).isFile()) {
                    throw new InvalidLevelException();
                }
                loadLevel(levelPath);
            } catch (InvalidLevelException e1) {
                // When both locations fail, the player name and level number from the save remain
                // set, but no new board is loaded.
                infoLabel.setText("Level kaputt");
                return;
            }
        }

        // Gespeicherte Zuege nachspielen
        for (int i = 0; i < loadedGame.getMoveSequence().length(); i++) {
            moveWorker(loadedGame.getMoveSequence().charAt(i));
        }

        // The count built up by the replay is overwritten with the saved count. For a saved time
        // of 90 s, levelStartTime becomes now minus 90000 ms, so the next tick shows 90.
        store.setCountMovement(loadedGame.getMoves());
        levelStartTime = System.currentTimeMillis() - (loadedGame.getGamerTime() * 1000);
        // Sprites are loaded from the directory named in the save.
        changeSkin((appPath + File.separator + "sprites" + File.separator + loadedGame.getSkin()));

        if (loadedGame.isMasterMode()) {
            masterMode = true;
            levelLabel.setOpaque(true);
            levelLabel.setBackground(new Color(255, 0, 0));
        }

        infoLabel.setText("Spielstand geladen.");
    }

    /**
     * Speichert den aktuellen Spielstand in eine Datei.
     * 
     * @param filename Pfad der Spielstanddatei
     */
    public void saveGame(String filename) {
        // The empty placeholder is filled field by field. playedTime is the last whole-second
        // value set by the timer.
        LoadAndSaveLevelObject gameToBeSaved = new LoadAndSaveLevelObject("", "", "", 0, 0, false, "");

        gameToBeSaved.setPlayerName(playerName);
        gameToBeSaved.setMoveSequence(moveSequence.toString());
        gameToBeSaved.setMoves(store.getCountMovement());
        gameToBeSaved.setGamerTime(playedTime);
        gameToBeSaved.setMasterMode(masterMode);
        gameToBeSaved.setSkin(skin);

        String levelName;
        // Rebuilds the level file name from the number, following the loaders' pattern: level 7
        // gives "level_07.txt" and level 12 gives "level_12.txt".
        if (store.getLevel() < 10) {
            levelName = "level_0" + store.getLevel() + ".txt";
        } else {
            levelName = "level_" + store.getLevel() + ".txt";
        }
        gameToBeSaved.setLevelName(levelName);

        try {
            // On SaveGameException only the message changes; nothing else is reset.
            FileWorker.saveGame(gameToBeSaved, filename);
        } catch (SaveGameException e1) {
            infoLabel.setText("Ups... Fehler beim Speichern!");
            return;
        }

        infoLabel.setText("Gespeichert!");
    }

    /**
     * Hilfsmethode um das Spiel neu zu starten.
     */
    protected void restartGame() {
        // kein null, sonst kein Undo moeglich
        store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<Integer, char[][]>());
        try {
            // The new store still has level 0, so loadLevel labels the board "0. Level". If
            // level_01.txt is missing, loadLevel lowers the level to -1. setLevel(1) and the label
            // lines below correct both cases.
            loadLevel(appPath + File.separator + "levels" + File.separator + "level_01.txt");
        } catch (InvalidLevelException e1) {
            infoLabel.setText("Level kaputt");
        }
        // In master mode no sound plays here; the time-out and move-out paths play their own sound
        // before calling this.
        if (!masterMode) {
            SoundThread sound = new SoundThread(appPath + File.separator + "sounds" + File.separator + "finish.mp3");
            sound.start();
        }
        store.setLevel(1);
        levelLabel.setText("1. Level");
        movesLabel.setText("Schritte: " + 0);
        if (masterMode) {
            // In master mode the move label shows the limit of level 1, for example "Schritte: 0 /
            // 150".
            movesLabel.setText("Schritte: " + 0 + " / " + masterMaxMoves);
        }
    }

    /**
     * <p>
     * Lade- und Vorbereitungsmethode fuer Level in das Fenster
     * <code>gamePanel</code>.
     * </p>
     * <p>
     * Alle Membervariablen werden neu gesetzt.
     * </p>
     * 
     * @param filename Pfad der Leveldatei
     */
    public void loadLevel(String filename) throws InvalidLevelException {
        // This placeholder, with -1 for both limits, is replaced by the readFile result.
        SpielfeldObject spObj = new SpielfeldObject(new char[0][0], 0, 0, -1, -1);
        try {
            spObj = FileWorker.readFile(filename);
        } catch (NoSuchFileException e1) {
            infoLabel.setText("Das geht nicht!");
            store.setLevel(store.getLevel() - 1);
            return;
        }
        // A null board returns before anything in the store changes.
        if (spObj.getSpielfeld() == null) {
            infoLabel.setText("Fehler! Kein Spielfeld!");
            return;
        }

        // Level
        Integer tempInt = store.getLevel();

        levelLabel.setText(tempInt.toString() + ". Level");

        // Spielfeldgroesse
        store.setSpielfeldMaxBreite(spObj.getBreite());
        store.setSpielfeldMaxTiefe(spObj.getTiefe());

        // Grenzen fuer den Master-Modus
        masterMaxTime = spObj.getMasterMaxTime();
        masterMaxMoves = spObj.getMasterMaxMoves();

        // A separate copy for undo state 0, so that entry does not share rows with the board given
        // to setSpielfeld below. Cells past the end of a shorter row keep the char default 0.
        char[][] temp = new char[spObj.getTiefe()][spObj.getBreite()];
        for (int i = 0; i < spObj.getSpielfeld().length; i++) {
            for (int j = 0; j < spObj.getSpielfeld()[i].length; j++) {
                temp[i][j] = spObj.getSpielfeld()[i][j];
            }
        }

        // Resette die Liste und schreibe das erste Level
        store.setSaveCurrentState(new HashMap<Integer, char[][]>());
        // Zaehler resetten
        store.setHashCounter(0);
        // Key 0 holds the starting board, and the counter is reset to 0 to match it.
        store.getSaveCurrentState().put(store.getHashCounter(), temp);

        // Schritte
        store.setCountMovement(0);
        movesLabel.setText("Schritte: " + 0);

        // Resetting the start time makes the timer and calculatePoints count from this load. The
        // new moveSequence makes a save hold only the moves of this level.
        levelStartTime = System.currentTimeMillis();
        timeLabel.setText("Die Zeit l\u00D4\u00F8\u03A9uft: " + 0);
        moveSequence = new StringBuffer(256);
        if (masterMode) {
            if (masterMaxMoves != -1) {
                movesLabel.setText("Schritte: " + 0 + " / " + masterMaxMoves);
            }
        }

        // Aktualisiere den Spielfeldinhalt
        store.setSpielfeld(spObj.getSpielfeld());

        // Wirft eine InvalidLevelException, wenn das Level fehlerhaft ist
        checkLevel();

        // Each later message overwrites the earlier one. A level that is won at start, deadlocked
        // and not enclosed shows only "Level kaputt!".
        if (proofWin()) {
            infoLabel.setText("Upps... Schon gewonnen! Dr\u00D4\u00F8\u03A9cke F11!");
        }

        if (proofDeadlock()) {
            infoLabel.setText("Upps... Schon Deadlock!");
        }

        // A failed enclosure check only sets a message; the level stays loaded and playable.
        if (!checkWallBounding()) {
            infoLabel.setText("Level kaputt!");
        }

        // Fenstergroesse angleichen und Fenster zentrieren
        try {
            // The panel is told the new board size first, and the window is centred afterwards
            // using its size at that point. Both exceptions are only printed.
            getGamePanel().notifyLevelLoaded(spObj.getBreite(), spObj.getTiefe());

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            int w = (int) ((screenSize.getWidth() - getWidth()) / 2);
            int h = (int) ((screenSize.getHeight() - getHeight()) / 2);
            setLocation(w, h);

        } catch (InternalFailureException e) {
            e.printStackTrace();
        } catch (ParameterOutOfRangeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hilfsmethode wird aufgerufen um Skins zu wechseln.
     * 
     * @param path Verzeichnis des Skins
     */
    private void changeSkin(String path) {
        // The old images are removed before the new set is added, then the current board is
        // redrawn with them and the window is re-centred.
        getGamePanel().removeImagesFromImageList();
        getGamePanel().addImagesToImageList(path);
        try {
            getGamePanel().redraw();
        } catch (InternalFailureException e1) {
            System.err.println("Fehler! Bluescreen!(InternalFailureException)");
            e1.printStackTrace();
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int w = (int) ((screenSize.getWidth() - getWidth()) / 2);
        int h = (int) ((screenSize.getHeight() - getHeight()) / 2);
        setLocation(w, h);
    }

    /**
     * Zaehlmethode fuer die Anzahl von Goals im Spielfeld.
     * 
     * @return Anzahl der Zielfelder
     */
    public int getGoalCount() {
        // Counts free goals, goals under the worker and goals under a crate. For example, cells
        // '.', '*' and '+' give 3. checkLevel compares this count with getCrateCount.
        int goalCount = 0;
        char[][] tempSpielfeld = store.getSpielfeld();
        for (int i = 0; i < tempSpielfeld.length; i++) {
            for (int j = 0; j < tempSpielfeld[i].length; j++) {
                if (tempSpielfeld[i][j] == freiesZielfeld || tempSpielfeld[i][j] == spielerZiel || tempSpielfeld[i][j] == kisteZielfeld) {
                    goalCount++;
                }
            }
        }
        return goalCount;
    }

    /**
     * Zaehlmethode fuer die Anzahl von Crates im Spielfeld.
     * 
     * @return Anzahl der Kisten
     */
    public int getCrateCount() {
        // Counts crates whether or not they stand on a goal ('$' and '*').
        int crateCount = 0;
        char[][] tempSpielfeld = store.getSpielfeld();
        for (int i = 0; i < tempSpielfeld.length; i++) {
            for (int j = 0; j < tempSpielfeld[i].length; j++) {
                if (tempSpielfeld[i][j] == kiste || tempSpielfeld[i][j] == kisteZielfeld) {
                    crateCount++;
                }
            }
        }
        return crateCount;
    }

    /**
     * Zaehlmethode fuer die Anzahl von Wandstuecken im Spielfeld.
     * 
     * @return Anzahl der Wandstuecke
     */
    public int getWallCount() {
        // Counts only '#' cells of the current board.
        int wallCount = 0;
        char[][] tempSpielfeld = store.getSpielfeld();
        for (int i = 0; i < tempSpielfeld.length; i++) {
            for (int j = 0; j < tempSpielfeld[i].length; j++) {
                if (tempSpielfeld[i][j] == wand) {
                    wallCount++;
                }
            }
        }
        return wallCount;
    }

    /**
     * Hilfsmethode um zu pruefen ob ein Block im Spielfeld ein Wandstueck ist.
     * 
     * @param i Koordinate Spielfeld
     * @param j Koordinate Spielfeld
     * @return true falls Wand, false falls nicht.
     */
    public boolean isWallAt(int i, int j) {
        // The first argument is the row and the second the column. Only indexes greater than the
        // stored size take the false branch; any other index, including a negative one, is used
        // directly on the board array.
        if (i <= store.getSpielfeldMaxTiefe() && j <= store.getSpielfeldMaxBreite()) {
            char[][] spielfeld = store.getSpielfeld();
            if (spielfeld[i][j] == wand) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Hilfsmethode um zu pruefen ob ein Block im Spielfeld eine Kiste ist.
     * 
     * @param j X Koordinate Spielfeld
     * @param i Y Koordinate Spielfeld
     * @return true falls Kiste (auch auf Ziel), false falls nicht.
     */
    public boolean isCrateAt(int j, int i) {
        // Despite the parameter names, the first argument is used as the row and compared with the
        // depth, and the second as the column; proofDeadlock calls it as (tiefe, breite). A crate
        // on a goal counts as a crate.
        if (i <= store.getSpielfeldMaxBreite() && j <= store.getSpielfeldMaxTiefe()) {
            char[][] spielfeld = store.getSpielfeld();
            if (spielfeld[j][i] == kiste || spielfeld[j][i] == kisteZielfeld) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Hilfsmethode um zu pruefen ob ein Block im Spielfeld ein freies Goal ist.
     * 
     * @param j X Koordinate Spielfeld
     * @param i Y Koordinate Spielfeld
     * @return true falls Goal, false falls nicht.
     */
    public boolean isGoalAt(int j, int i) {
        // Here the first argument is the column and the second the row, the reverse of isCrateAt.
        // Only a free goal '.' counts; a goal under a crate or the worker returns false.
        if (i <= store.getSpielfeldMaxTiefe() && j <= store.getSpielfeldMaxBreite()) {
            char[][] spielfeld = store.getSpielfeld();
            if (spielfeld[i][j] == freiesZielfeld) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Hilfsmethode um X Koordinate auf dem Spielfeld von Spielerfigur zu finden.
     * 
     * @return X Koordinate Spielfeld, -1 falls kein Spieler vorhanden
     */
    public int getWorkerPositionX() {
        // The scan is row-major and returns at the first worker cell. A worker at row 2, column 5
        // gives 5. An empty board or a board without a worker gives -1.
        char[][] spielfeld = store.getSpielfeld();
        for (int i = 0; i < spielfeld.length; i++) {
            for (int j = 0; j < spielfeld[i].length; j++) {
                if (spielfeld[i][j] == spielerFrei || spielfeld[i][j] == spielerZiel) {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * Hilfsmethode um Y Koordinate auf dem Spielfeld von Spielerfigur zu finden.
     * 
     * @return Y Koordinate Spielfeld, -1 falls kein Spieler vorhanden
     */
    public int getWorkerPositionY() {
        // Same scan as getWorkerPositionX, but it returns the row, so both calls together give the
        // worker's cell.
        char[][] spielfeld = store.getSpielfeld();
        for (int i = 0; i < spielfeld.length; i++) {
            for (int j = 0; j < spielfeld[i].length; j++) {
                if (spielfeld[i][j] == spielerFrei || spielfeld[i][j] == spielerZiel) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Prueft, ob die Kiste an der gegebenen Position in die Richtung bewegt werden kann.
     * 
     * @param i X Koordinate Kiste
     * @param j Y Koordinate Kiste
     * @param c Richtung (U, D, L, R)
     * @return true falls die Kiste bewegt werden kann, false falls nicht.
     */
    public boolean canMoveCrate(int i, int j, char c) {
        // The first argument is the column and the second the row. The method returns true only
        // when the start cell holds a plain crate '$', so a crate already on a goal always gives
        // false. The neighbour in direction c must not be a wall or any crate. For example, 'R'
        // from column 3, row 2 tests cell [2][4]. Any other direction letter gives false.
        char[][] spielfeld = store.getSpielfeld();
        if (c == 'R') {
            if (spielfeld[j][i] == kiste && spielfeld[j][i + 1] != wand && spielfeld[j][i + 1] != kiste && spielfeld[j][i + 1] != kisteZielfeld) {
                return true;
            }
        }
        if (c == 'L') {
            if (spielfeld[j][i] == kiste && spielfeld[j][i - 1] != wand && spielfeld[j][i - 1] != kiste && spielfeld[j][i - 1] != kisteZielfeld) {
                return true;
            }
        }
        if (c == 'U') {
            if (spielfeld[j][i] == kiste && spielfeld[j - 1][i] != wand && spielfeld[j - 1][i] != kiste && spielfeld[j - 1][i] != kisteZielfeld) {
                return true;
            }
        }
        if (c == 'D') {
            if (spielfeld[j][i] == kiste && spielfeld[j + 1][i] != wand && spielfeld[j + 1][i] != kiste && spielfeld[j + 1][i] != kisteZielfeld) {
                return true;
            }
        }
        return false;
    }

    /**
     * Aktualisiert die Anzeige und ruft alle notwendigen Ueberpruefmethoden auf
     * (proofWin und proofDeadlock).
     */
    protected void proofAll() {
        // Runs after every move, undo and redo. The old message is cleared first so only this
        // move's result is shown.
        infoLabel.setText("");

        // Aktualisiere bei neuer Bewegung den Labelstring mit neuer Schrittzahl
        Integer movesCountInteger = store.getCountMovement();
        movesLabel.setText("Schritte: " + movesCountInteger.toString());
        if (masterMode) {
            if (masterMaxMoves != -1) {
                movesLabel.setText("Schritte: " + movesCountInteger.toString() + " / " + masterMaxMoves);
            }
        }

        try {
            // The board is redrawn before the win check, which may load the next level and replace
            // the board.
            getGamePanel().redraw();
        } catch (InternalFailureException e) {
            System.err.println("Unbehebbarer Fehler: InternalFailureException");
            e.printStackTrace();
        }
        // On a win the undo map and counter are cleared, so undo cannot reach back into the
        // finished level. The points and the highscore are computed before loadLevel resets the
        // move count and start time, so both use the finished level's values.
        if (proofWin()) {
            store.setHashCounter(0);
            store.setSaveCurrentState(new HashMap<Integer, char[][]>());
            infoLabel.setText("Gewonnen! " + calculatePoints() + " Punkte");
            SoundThread sound = new SoundThread(appPath + File.separator + "sounds" + File.separator + "tada.mp3");
            sound.start();
            writeHighscore();

            // Naechstes Level laden
            store.setLevel(store.getLevel() + 1);

            String filename;
            if (store.getLevel() < 10) {
                filename = appPath + File.separator + "levels" + File.separator + "level_0" + store.getLevel() + ".txt";
            } else {
                filename = appPath + File.separator + "levels" + File.separator + "level_" + store.getLevel() + ".txt";
            }
            try {
                loadLevel(filename);
            } catch (InvalidLevelException e) {
                infoLabel.setText("Level kaputt");
            }
        } else {
            if (proofDeadlock()) {
                infoLabel.setText("Dummer Zug: Deadlock");
            }
        }

        // Schrittlimit im Master-Modus
        if (masterMaxMoves != -1) {
            if (masterMode && store.getCountMovement() >= masterMaxMoves) {
                SoundThread sound = new SoundThread(appPath + File.separator + "sounds" + File.separator + "stuck.mp3");
                sound.start();
                JOptionPane.showMessageDialog(null, "Muss da noch jemand \u00D4\u00F8\u03A9ben?\n\nNeues Spiel neues Gl\u00D4\u00F8\u03A9ck!", "SOKOBAN - Game Over - Move Out", JOptionPane.QUESTION_MESSAGE);
                restartGame();
            }
        }
    }

    /**
     * <p>
     * Gewinnermittlung
     * </p>
     * <p>
     * '#' = Wand, '@' = Spieler, '$' = Kiste, '.' = Ziel, '*' = Kiste auf Ziel
     * </p>
     * 
     * @return <code>true</code>, wenn weder freie Kisten noch freie Ziele vorhanden sind.
     */
    public boolean proofWin() {
        // Any plain crate or free goal means not won. A goal under the worker ('+') does not block
        // a win, but checkLevel requires equal crate and goal counts, so in that case some crate
        // is still a '$'. A board with no rows counts as won.
        char[][] tempSpielfeld = store.getSpielfeld();
        for (int i = 0; i < tempSpielfeld.length; i++) {
            for (int j = 0; j < tempSpielfeld[i].length; j++) {
                if (tempSpielfeld[i][j] == kiste || tempSpielfeld[i][j] == freiesZielfeld) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * <p>
     * Ermittlung, ob ein Deadlock vorliegt.
     * </p>
     * <p>
     * Erkannt werden Kistenpaare an Waenden sowie Kisten in Ecken.
     * </p>
     * 
     * @return <code>true</code>, wenn ein Deadlock gefunden wurde.
     */
    public boolean proofDeadlock() {
        // Every cell is scanned, and the method returns at the first match. The pair tests use
        // isCrateAt, so crates on goals take part in them. For example, crates at rows 2 and 3 of
        // column 5, with walls at column 4 of both rows, match the first condition.
        char[][] spielfeld = store.getSpielfeld();
        for (int i = 0; i < spielfeld.length; i++) {
            for (int j = 0; j < spielfeld[i].length; j++) {
                int tiefe = i;
                int breite = j;
                // Zwei benachbarte Kisten entlang einer Wand
                if (isCrateAt(tiefe, breite)) {
                    if ((isCrateAt(tiefe + 1, breite) && isWallAt(tiefe, breite - 1) && isWallAt(tiefe + 1, breite - 1)) ||
                            (isCrateAt(tiefe - 1, breite) && isWallAt(tiefe, breite - 1) && isWallAt(tiefe - 1, breite - 1))) {
                        return true;
                    }
                    if ((isCrateAt(tiefe, breite + 1) && isWallAt(tiefe + 1, breite) && isWallAt(tiefe + 1, breite + 1)) ||
                            (isCrateAt(tiefe, breite - 1) && isWallAt(tiefe + 1, breite) && isWallAt(tiefe + 1, breite - 1))) {
                        return true;
                    }
                    if ((isCrateAt(tiefe + 1, breite) && isWallAt(tiefe, breite + 1) && isWallAt(tiefe + 1, breite + 1)) ||
                            (isCrateAt(tiefe - 1, breite) && isWallAt(tiefe - 1, breite + 1) && isWallAt(tiefe, breite + 1))) {
                        return true;
                    }
                    if ((isCrateAt(tiefe - 1, breite) && isWallAt(tiefe, breite + 1) && isWallAt(tiefe - 1, breite + 1))
                            || (isCrateAt(tiefe, breite - 1) && isWallAt(tiefe - 1, breite - 1) && isWallAt(tiefe - 1, breite))) {
                        return true;
                    }
                }

                // Kiste in einer der vier Ecken
                if (spielfeld[tiefe][breite] == kiste && isWallAt(tiefe + 1, breite) && isWallAt(tiefe, breite - 1) && isWallAt(tiefe + 1, breite - 1)) {
                    return true;
                } else {
                    if (spielfeld[tiefe][breite] == kiste && isWallAt(tiefe, breite + 1) && isWallAt(tiefe - 1, breite) && isWallAt(tiefe - 1, breite + 1)) {
                        return true;
                    } else {
                        if (spielfeld[tiefe][breite] == kiste && isWallAt(tiefe, breite + 1) && isWallAt(tiefe + 1, breite) && isWallAt(tiefe + 1, breite + 1)) {
                            return true;
                        } else {
                            if (spielfeld[tiefe][breite] == kiste && isWallAt(tiefe - 1, breite) && isWallAt(tiefe, breite - 1) && isWallAt(tiefe - 1, breite - 1)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Es wurde kein Deadlock gefunden
        return false;
    }

    /**
     * Hilfsmethode um zu sehen ob das aktuelle Level fehlerhaft ist (keine Kiste,
     * falsche Zielzahl, nicht genau ein Spieler).
     * 
     * @throws InvalidLevelException
     */
    public void checkLevel() throws InvalidLevelException {
        // The player count runs first, so an empty board, with no worker, fails here. A board with
        // 2 crates and 3 goals fails the second test.
        char[][] tempSpielfeld = store.getSpielfeld();
        int spielerCounter = 0;
        for (int i = 0; i < tempSpielfeld.length; i++) {
            for (int j = 0; j < tempSpielfeld[i].length; j++) {
                if (tempSpielfeld[i][j] == spielerFrei || tempSpielfeld[i][j] == spielerZiel) {
                    spielerCounter++;
                }
            }
        }

        if (spielerCounter != 1) {
            throw new InvalidLevelException();
        }

        // Anzahl Kisten und Ziele muss uebereinstimmen
        if (getGoalCount() != getCrateCount()) {
            throw new InvalidLevelException();
        }

        // Es muss mind. eine Kiste im Spielfeld sein
        if (getCrateCount() < 1) {
            throw new InvalidLevelException();
        }
    }

    /**
     * Fuegt einen Eintrag fuer das aktuelle Level zur Highscore-Datei hinzu.
     */
    public void writeHighscore() {
        // Schritte
        Integer tempIntegerCountMovement = store.getCountMovement();
        // Zeit
        Long tempLongPlayedTime = (System.currentTimeMillis() - levelStartTime);
        // Level
        Integer tempIntegerLevel = store.getLevel();

        // Eintrag tabgetrennt aufbauen
        StringBuffer highscoreBuffer = new StringBuffer(128);
        // One tab-separated line: level, name, moves, milliseconds, points. For example, "3
        // Niemand 42 61500 19" with tabs between the fields, where 19 is 100000000 / (61500 * 42 *
        // 2) truncated.
        highscoreBuffer.append(tempIntegerLevel.toString()).append('\t');
        highscoreBuffer.append(playerName).append('\t');
        highscoreBuffer.append(tempIntegerCountMovement.toString()).append('\t');
        highscoreBuffer.append(tempLongPlayedTime.toString()).append('\t');
        highscoreBuffer.append(calculatePoints());

        String filenameHS = appPath + File.separator + "levels" + File.separator + "highscore.txt";
        try {
            // Both exception types only set a message; the game goes on to the next level.
            FileWorker.addEntryToHighscore(filenameHS, highscoreBuffer.toString());
        } catch (FileNotFoundException e) {
            infoLabel.setText("Highscore Speicherfehler.");
        } catch (IOException e) {
            infoLabel.setText("Highscore Speicherfehler.");
        }
    }

    /**
     * Formel: Punkte = 100 000 000 / (Zeit in ms * Schritte * 2)
     */
    private String calculatePoints() {
        // The product is computed in long because the time is a Long. For 20 moves in 10000 ms:
        // 100000000 / (10000 * 20 * 2) = 250. Zero time or zero moves skips the division and
        // returns "0".
        Integer points = 0;
        // Schritte
        Integer tempIntegerCountMovement = store.getCountMovement();
        // Zeit in Millisekunden
        Long tempLongPlayedTime = (System.currentTimeMillis() - levelStartTime);
        if (tempLongPlayedTime != 0 && store.getCountMovement() != 0) {
            points = (int) (100000000L / (tempLongPlayedTime * tempIntegerCountMovement * 2));
        }
        return points.toString();
    }

    /**
     * Liest die Highscore aus der Datei. Benutzt FileWorker.
     * 
     * @return <code>String[Eintrag][Spalte 0-5]</code>, leer falls keine Datei vorhanden
     */
    public String[][] readHighscore() {
        String filenameHS = appPath + File.separator + "levels" + File.separator + "highscore.txt";
        LinkedList<String[]> highscoreList;
        try {
            // A missing file gives an empty array, which the highscore menu reports as "no
            // highscore".
            highscoreList = FileWorker.readHighscore(filenameHS);
        } catch (FileNotFoundException e) {
            return new String[0][0];
        }

        String[][] result = new String[highscoreList.size()][6];

        for (Integer i = 0; i < highscoreList.size(); i++) {
            // Rows are numbered 1 to n in the order FileWorker returns them, not by points.
            result[i][0] = Integer.valueOf(i + 1).toString();
            result[i][1] = highscoreList.get(i)[0];
            result[i][2] = highscoreList.get(i)[1];
            result[i][3] = highscoreList.get(i)[2];

            // Zeitbehandlung
            Integer timeTemp = Integer.valueOf(highscoreList.get(i)[3]);
            timeTemp = (timeTemp / 1000);
            result[i][4] = timeTemp.toString() + " Sek" + " (" + highscoreList.get(i)[3] + " ms)";

            result[i][5] = highscoreList.get(i)[4];
        }
        return result;
    }

    /**
     * Sucht in der Highscore den Spieler mit den wenigsten Schritten.
     * 
     * @param filename Pfad der Highscore-Datei
     * @return Spielername mit den wenigsten Schritten, leer falls keine Datei vorhanden
     */
    public String getBestPlayerName(String filename) {

        // BubbleSort nach Schritten
        LinkedList<String[]> highscoreList;
        try {
            highscoreList = FileWorker.readHighscore(filename);
        } catch (FileNotFoundException e) {
            return "";
        }

        // Bubble sort in ascending order by the moves column. Each pass moves the largest
        // remaining count to the end, so the inner range shrinks by one. Because the comparison is
        // strict, entries with equal moves keep their file order. For moves 30, 12 and 25 the
        // order becomes 12, 25, 30.
        for (int i = highscoreList.size(); i > 0; i--) {
            for (int j = 1; j < i; j++) {
                if (Integer.valueOf(highscoreList.get(j - 1)[2]) > Integer.valueOf(highscoreList.get(j)[2])) {
                    String[] temp = highscoreList.get(j - 1);
                    highscoreList.set(j - 1, highscoreList.get(j));
                    highscoreList.set(j, temp);
                }
            }
        }
        // Column 1 of the sorted first entry is the player name.
        return highscoreList.get(0)[1];
    }

    /**
     * Prueft, wie viele Eintraege in der Highscore stehen.
     * 
     * @param filename Pfad der Highscore-Datei
     * @return Anzahl der Eintraege, 0 falls keine Datei vorhanden
     */
    public int getHighscoreCount(String filename) {
        LinkedList<String[]> highscoreList;

        try {
            highscoreList = FileWorker.readHighscore(filename);
        } catch (FileNotFoundException e) {
            return 0;
        }
        // A missing file counts as zero entries.
        return highscoreList.size();
    }

    /**
     * Hilfsmethode um eine Spielerbewegung auszufuehren (R, L, U, D, E = Redo, N = Undo).
     * 
     * @param direction char
     */
    public void moveWorker(char direction) {
        // Each letter goes to its key handler, and that handler appends its own letter to
        // moveSequence, so a replay records the moves again.
        if (direction == 'R') {
            keyRightPressed();
        }
        if (direction == 'L') {
            keyLeftPressed();
        }
        if (direction == 'U') {
            keyUpPressed();
        }
        if (direction == 'D') {
            keyDownPressed();
        }

        // A failed undo or redo has already set its message. The exception is dropped here so a
        // replayed sequence continues with the next character.
        if (direction == 'E') {
            try {
                keyRedoPressed();
            } catch (CannotUndoRedoException e) {
            }
        }
        if (direction == 'N') {
            try {
                keyUndoPressed();
            } catch (CannotUndoRedoException e) {
            }
        }
    }

    /**
     * Hilfsmethode um mehrere Spielerbewegungen auf einmal auszufuehren.
     * 
     * @param moves String, Bewegungssequenz, z. B. "RUU"
     */
    public void moveWorkerSequence(String moves) {
        // Unlike moveWorker, only R, L, U and D are run here; E, N and any other character are
        // skipped. For example, "RUxN" runs R then U.
        if (moves.length() < 1) {
            return;
        }
        for (int i = 0; i < moves.length(); i++) {
            if (moves.charAt(i) == 'R') {
                moveWorker('R');
            } else if (moves.charAt(i) == 'L') {
                moveWorker('L');
            } else if (moves.charAt(i) == 'U') {
                moveWorker('U');
            } else if (moves.charAt(i) == 'D') {
                moveWorker('D');
            }
        }
    }

    @Override
    public String toString() {
        // The text has one line per board row, built from its cells.
        char[][] spielfeld = store.getSpielfeld();
        StringBuffer buffer = new StringBuffer(256);
        for (int i = 0; i < spielfeld.length; i++) {
            String inputLine = "";

            for (int j = 0; j < spielfeld[i].length; j++) {
                inputLine += spielfeld[i][j];
            }
            // entferne Leerzeichen am Zeilenanfang und -ende
            buffer.append(inputLine.trim()).append("\n");
        }
        return buffer.toString();
    }

    /**
     * Prueft, ob das Spielfeld um den Spieler herum vollstaendig von Waenden umschlossen
     * ist.
     * 
     * @return true falls umschlossen, false falls nicht.
     */
    public boolean checkWallBounding() {
        int y = 0;
        int x = 0;
        char[][] spielfeld = store.getSpielfeld();
        // The flood fill writes '#' into the cells it visits, so it runs on a copy sized from the
        // stored width and depth, leaving the board untouched.
        char[][] tempSpielfeld = new char[store.getSpielfeldMaxTiefe()][store.getSpielfeldMaxBreite()];
        for (int i = 0; i < tempSpielfeld.length; i++) {
            for (int j = 0; j < tempSpielfeld[i].length; j++) {
                tempSpielfeld[i][j] = spielfeld[i][j];
            }
        }
        // The scan keeps the last worker found; checkLevel allows exactly one. Without a worker
        // the fill starts at row 0, column 0.
        for (int i = 0; i < tempSpielfeld.length; i++) {
            for (int j = 0; j < tempSpielfeld[i].length; j++) {
                if (tempSpielfeld[i][j] == '@' || tempSpielfeld[i][j] == '+') {
                    y = i;
                    x = j;
                }
            }
        }
        return checkWallBoundingHelper(y, x, tempSpielfeld);
    }

    // Rekursiver Fuellalgorithmus: markiert besuchte Felder mit '#' und liefert false,
    // sobald der Spielfeldrand erreicht wird.
    public boolean checkWallBoundingHelper(int y, int x, char[][] tempSpielfeld) {
        // A cell outside the stored size means the fill escaped the walls, so the result is false.
        if (x < 0 || x >= store.getSpielfeldMaxBreite()) {
            return false;
        }
        if (y < 0 || y >= store.getSpielfeldMaxTiefe()) {
            return false;
        }
        // Walls and already visited cells stop the fill; crates, goals and floor are all walked
        // over.
        if (tempSpielfeld[y][x] == '#') {
            return true;
        }
        // Marking the cell before recursing keeps the fill from revisiting it. The && stops at the
        // first neighbour that escapes. For the rows "###", "#@ ", "###" the fill moves right to
        // (1,2), then to column 3, which equals the width of 3, and returns false.
        tempSpielfeld[y][x] = '#';
        if (!(checkWallBoundingHelper(y, x + 1, tempSpielfeld) &&
                checkWallBoundingHelper(y - 1, x, tempSpielfeld) &&
                checkWallBoundingHelper(y, x - 1, tempSpielfeld) &&
                checkWallBoundingHelper(y + 1, x, tempSpielfeld))) {
            return false;
        }
        return true;
    }

    // -----------------------------------------------------------------------------------
    // Ueberschriebene Methoden der Klasse GameWindow.
    // -----------------------------------------------------------------------------------

    /**
     * Bewegt den Spieler nach unten.
     */
    @Override
    protected void keyDownPressed() {
        // KeyDown returns the store to use next. The reference is replaced before proofAll reads
        // it. The sound and the letter are added on every call, whatever KeyDown did.
        KeyDown kd = new KeyDown(store);
        store = kd.KeyDownPressed();

        SoundThread sound = new SoundThread(appPath + File.separator + "sounds" + File.separator + "walk.mp3");
        sound.start();
        moveSequence.append("D");
        proofAll();
    }

    /**
     * Bewegt den Spieler nach links.
     */
    @Override
    protected void keyLeftPressed() {
        // Same steps as keyDownPressed, with KeyLeft and the letter L.
        KeyLeft kl = new KeyLeft(store);
        store = kl.KeyLeftPressed();

        SoundThread sound = new SoundThread(appPath + File.separator + "sounds" + File.separator + "walk.mp3");
        sound.start();
        moveSequence.append("L");
        proofAll();
    }

    /**
     * Bewegt den Spieler nach rechts.
     */
    @Override
    protected void keyRightPressed() {
        // Same steps as keyDownPressed, with KeyRight and the letter R.
        KeyRight kr = new KeyRight(store);
        store = kr.KeyRightPressed();

        SoundThread sound = new SoundThread(appPath + File.separator + "sounds" + File.separator + "walk.mp3");
        sound.start();
        moveSequence.append("R");
        proofAll();
    }

    /**
     * Bewegt den Spieler nach oben.
     */
    @Override
    protected void keyUpPressed() {
        // Same steps as keyDownPressed, with KeyUp and the letter U.
        KeyUp ku = new KeyUp(store);
        store = ku.KeyUpPressed();

        SoundThread sound = new SoundThread(appPath + File.separator + "sounds" + File.separator + "walk.mp3");
        sound.start();
        moveSequence.append("U");
        proofAll();
    }

    /**
     * Macht den letzten Zug rueckgaengig.
     */
    @Override
    public void keyUndoPressed() throws CannotUndoRedoException {
        // Unlike the direction handlers, store is not reassigned here. On failure the message is
        // set and a new exception is thrown, so no sound, count or letter is added.
        KeySpecial ks = new KeySpecial(store);
        try {
            ks.KeyUndo();
        } catch (CannotUndoRedoException e) {
            infoLabel.setText("Zur\u00D4\u00F8\u03A9ck(er) gehts nicht.");
            throw new CannotUndoRedoException();
        }

        SoundThread sound = new SoundThread(appPath + File.separator + "sounds" + File.separator + "undo.mp3");
        sound.start();
        // Undo counts as a move, so an undo followed by a redo adds 2 to the count.
        store.setCountMovement(store.getCountMovement() + 1);
        moveSequence.append("N");
        proofAll();
    }

    /**
     * Wiederholt den zuletzt rueckgaengig gemachten Zug.
     */
    @Override
    public void keyRedoPressed() throws CannotUndoRedoException {
        // Same steps as undo, with KeyRedo, the redo sound and the letter E.
        KeySpecial ks = new KeySpecial(store);
        try {
            ks.KeyRedo();
        } catch (CannotUndoRedoException e) {
            infoLabel.setText("Vorw\u00D4\u00F8\u03A9rts(er) gehts nicht.");
            throw new CannotUndoRedoException();
        }

        SoundThread sound = new SoundThread(appPath + File.separator + "sounds" + File.separator + "redo.mp3");
        sound.start();
        store.setCountMovement(store.getCountMovement() + 1);
        moveSequence.append("E");
        proofAll();
    }

    /**
     * Startet das aktuelle Level neu.
     */
    @Override
    protected void keyNewGamePressed() {
        // Reloads the current level number with the usual file name pattern; the number itself is
        // unchanged.
        String filename;
        if (store.getLevel() < 10) {
            filename = appPath + File.separator + "levels" + File.separator + "level_0" + store.getLevel() + ".txt";
        } else {
            filename = appPath + File.separator + "levels" + File.separator + "level_" + store.getLevel() + ".txt";
        }
        infoLabel.setText("");

        SoundThread sound = new SoundThread(appPath + File.separator + "sounds" + File.separator + "cheat.mp3");
        sound.start();
        try {
            loadLevel(filename);
        } catch (InvalidLevelException e) {
            infoLabel.setText("Level kaputt");
        }
    }

    /**
     * Laedt das naechste Level.
     */
    @Override
    protected void keyNextGamePressed() {
        // Inkrementiere Level um 1
        store.setLevel(store.getLevel() + 1);
        String filename;
        if (store.getLevel() < 10) {
            filename = appPath + File.separator + "levels" + File.separator + "level_0" + store.getLevel() + ".txt";
        } else {
            filename = appPath + File.separator + "levels" + File.separator + "level_" + store.getLevel() + ".txt";
        }
        infoLabel.setText("");
        try {
            loadLevel(filename);
        } catch (InvalidLevelException e) {
            infoLabel.setText("Level kaputt oder nicht vorhanden.");
        }
    }

    /**
     * Laedt das vorherige Level, sofern es nicht das erste ist.
     */
    @Override
    protected void keyPreviousGamePressed() {
        // At level 1 nothing happens. From level 10 the number becomes 9 and "level_09.txt" is
        // loaded.
        if (store.getLevel() - 1 < 1) {
            return;
        }
        // Dekrementiere Level um 1
        store.setLevel(store.getLevel() - 1);
        String filename;
        if (store.getLevel() < 10) {
            filename = appPath + File.separator + "levels" + File.separator + "level_0" + store.getLevel() + ".txt";
        } else {
            filename = appPath + File.separator + "levels" + File.separator + "level_" + store.getLevel() + ".txt";
        }
        infoLabel.setText("");
        try {
            loadLevel(filename);
        } catch (InvalidLevelException e) {
            infoLabel.setText("Level kaputt oder nicht vorhanden");
        }
    }

    /**
     * S: Bewegungssequenz eingeben, B: Loeser starten, W: Wandumschliessung pruefen.
     */
    @Override
    protected void keyOtherPressed(KeyEvent key) {
        // getKeyChar is case-sensitive, so only capital S, B and W trigger these actions.
        if (key.getKeyChar() == 'S') {
            String inputMoveSequence = "";
            InputBox input = new InputBox();
            inputMoveSequence = input.inputBox("Gib die Bewegungssequenz ein:");
            if (inputMoveSequence == null || inputMoveSequence == "") {
                return;
            }

            // The entered sequence and this window are handed to TimeShiftedMove, which is then
            // started.
            TimeShiftedMove tsm = new TimeShiftedMove(this, inputMoveSequence);
            tsm.start();
        }
        if (key.getKeyChar() == 'B') {
            getGamePanel().solver();
        }
        // Shows the result of the enclosure check for the current board as TRUE or FALSE.
        if (key.getKeyChar() == 'W') {
            if (checkWallBounding()) {
                infoLabel.setText("TRUE");
            } else {
                infoLabel.setText("FALSE");
            }
        }
    }
}
