package priratia.gui;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.NoMoreLevelsException;
import priratia.exceptions.NoMovesAvailableToUnOrReDo;
import priratia.exceptions.NoSavegamesInDirectoryException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.exceptions.SavegameAlreadyExistsException;
import priratia.game.Game;
import priratia.game.utils.Direction;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This is the main window, with the menu bar north, the game panel in the centre and the status
 * label south. Menu items and key presses act on game and then refresh the view.
 */
public class Window extends GameWindow {
    private static final long serialVersionUID = 1L;

    //Das Sokospiel welches als Grundlage benæ§¥gt wird
    Game game;

    // GUI Elemente die angesprochen werden mËŒssen
    private JLabel        statuslbl;

    // kleine Helferelemente
    String inputStr;

    // HighScoreWindow
    HighScoreWindow highscore;

    //
    // final Action-Listener. Wird nicht direkt veraendert
    //
    // Game
    /** Name des Menupunktes Game */
    final String A_GAME = "Game";
    /** Name des Menupunktes Restart */
    final String A_RESTART = "Restart";

    /** Name des Menupunktes Load Game */
    final String A_LOADGAME = "Load Game";
    /** Name des Menupunktes Save Game */
    final String A_SAVEGAME = "Save Game";
    /** Name des Menupunktes Load Level */
    final String A_LOADLEVEL = "Load Level";

    /** Name des Menupunktes Set Playername */
    final String A_SETPLAYERNAME = "Set Playername";
    /** Name des Menupunktes Show Highscore */
    final String A_SHOWHS = "Show Highscore";
    /** Name des Menupunktes Select Skin */
    final String A_SKIN = "Select Skin";
    /** Name des Menupunktes Autosolve */
    final String A_SOLVE = "Autosolve";

    /** Name des Menupunktes Save & Quit */
    final String A_QUIT = "Save & Quit";

    /** Name des Menupunktes Undo */
    final String A_UNDO = "Undo";
    /** Name des Menupunktes Redo */
    final String A_REDO = "Redo";

    // ?
    /** Name des Menupunktes About */
    final String A_ABOUT = "About";

    // ------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------

    /**
     * Konstruktor. Erzeugt ein neues Window.
     */
    public Window(Game pGame) throws InternalFailureException, ParameterOutOfRangeException {
        super("SOKOBOB");
        this.setLayout(new BorderLayout());
        // The menu and status bar must exist before refresh, which writes to statuslbl.
        this.initializeMenuBar();
        this.initializeStatusBar();
        this.add(getGamePanel());

        // game is assigned only after the panel is added. notifyLevelLoaded and refresh below both
        // need it.
        this.game = pGame;
        notifyLevelLoaded(game.getLevel().getWidth(), game.getLevel().getHeight());
        this.refresh();
        this.setLocation(150, 150);
    }

    /**
     * Startet SOKOBOB mit den Levels in "levels" (relativ zum Arbeitsverzeichnis).
     */
    public static void main(String[] args) throws Exception {
        Game game = new Game(new File("levels"));
        Window window = new Window(game);
        game.setAnimationListener(window.animateListener);
        window.setVisible(true);
    }

    // ------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------

    /**
     * Erstellt ein neues PlaygroundPanel.
     * @return ein neues GamePanel
     */
    @Override
    protected GamePanel createGamePanel() {
        return new PlaygroundPanel(this);
    }

    @Override
    protected void keyDownPressed() {
        this.ActionMovePerformed(Direction.DOWN);
    }

    @Override
    protected void keyLeftPressed() {
        this.ActionMovePerformed(Direction.LEFT);

    }

    @Override
    protected void keyNewGamePressed() {
        game.restart();
        refresh();
    }

    /**
     * handles die inputString-Geschichte
     *
     * @param pKey
     *        gedrueckte Taste
     */
    @Override
    protected void keyOtherPressed(KeyEvent pKey) {
        // Geht weiter quer ber alle =)
        this.inputStr += pKey.getKeyChar();

        // Typing 'o' restarts the buffer, so a sequence always begins at 'o' and earlier keys are
        // dropped.
        if (pKey.getKeyChar() == 'o') {
            inputStr = "o";
        }

        // This is checked only when '#' is typed. The accepted form is o, s, j, a digit, ',', a
        // digit, '#', so "osj3,5#" moves the worker to (3, 5). Coordinates are single digits, and
        // a sequence with a non-digit in either slot is ignored.
        if ((pKey.getKeyChar() == '#')
                && (this.inputStr.length() >= 7)
                && (this.inputStr.toCharArray()[0] == 'o')
                && (this.inputStr.toCharArray()[1] == 's')
                && (this.inputStr.toCharArray()[2] == 'j')
                && (this.inputStr.toCharArray()[4] == ',')
                && (this.inputStr.toCharArray()[6] == '#')
                && Character.isDigit(this.inputStr.toCharArray()[3])
                && Character.isDigit(this.inputStr.toCharArray()[5])) {
            int x = Integer.parseInt(this.inputStr.toCharArray()[3] + "");
            int y = Integer.parseInt(this.inputStr.toCharArray()[5] + "");

            System.out.println("Cheat: move to " + x + "|" + y);
            // The buffer is cleared before the move, so the next sequence starts empty.
            this.inputStr = "";

            game.setWorkerTo(new Point(x, y));

            refresh();
        }
    }

    @Override
    protected void keyRedoPressed() {
        try {
            // A redo with no moves left is ignored, and the view is refreshed either way.
            game.redo();
        } catch (NoMovesAvailableToUnOrReDo e) {
        }
        refresh();
    }

    @Override
    protected void keyRightPressed() {
        this.ActionMovePerformed(Direction.RIGHT);
    }

    @Override
    protected void keyUndoPressed() {
        try {
            // An undo with no moves left is ignored, and the view is refreshed either way.
            game.undo();
        } catch (NoMovesAvailableToUnOrReDo e) {
        }
        refresh();
    }

    @Override
    protected void keyUpPressed() {
        this.ActionMovePerformed(Direction.UP);
    }

    public Game getGame() {
        return game;
    }

    /**
     * Fuehrt refresh auf allen interessanten Stellen aus.
     */
    //Bild updaten
    public void refresh() {
        try {
            // The status shows the player name and step count, e.g. "player (12)".
            statuslbl.setText(game.getPlayerName() + " (" + game.getStepCounter() + ")");
            this.getGamePanel().redraw();
        } catch (InternalFailureException e) {
            System.err.println("Error: " + e.getMessage());
        }

    }

    /**
     * Erzeugt aus allen Menuelementen eine MenuBar und setzt diese für das
     * JDSwindow.
     */
    private void initializeMenuBar() {
        JMenuBar bar;       // Menuezeile fuys Fenster
        JMenu gamemenu;       // Generelle Menue fuer alle Sachen

        JMenu helpmenu;

        bar = new JMenuBar();

        gamemenu = new JMenu(A_GAME);
        addMenuItem(A_RESTART, gamemenu);
        gamemenu.addSeparator();
        addMenuItem(A_UNDO, gamemenu);
        addMenuItem(A_REDO, gamemenu);
        gamemenu.addSeparator();
        addMenuItem(A_LOADGAME, gamemenu);
        addMenuItem(A_SAVEGAME, gamemenu);
        addMenuItem(A_LOADLEVEL, gamemenu);
        gamemenu.addSeparator();
        addMenuItem(A_SETPLAYERNAME, gamemenu);     // Ausnahme
        addMenuItem(A_SHOWHS, gamemenu);
        addMenuItem(A_SKIN, gamemenu);
        gamemenu.addSeparator();
        addMenuItem(A_SOLVE, gamemenu);
        gamemenu.addSeparator();
        addMenuItem(A_QUIT, gamemenu);

        helpmenu = new JMenu("?");
        addMenuItem(A_ABOUT, helpmenu);

        bar.add(gamemenu);
        bar.add(helpmenu);
        bar.add(new JMenuItem(""));

        this.add(bar, BorderLayout.NORTH);
    }

    /**
     * Create a menu item.
     *
     * @param pIdenifier
     *        Menu item's name
     * @param menu
     *        Menu to add to
     */
    private void addMenuItem(String pIdenifier, JComponent menu) {
        JMenuItem itm;

        itm = new JMenuItem(pIdenifier);
        // All items share one listener that dispatches on the item's action command. That command
        // defaults to the label, so the A_ constants serve as both label and key.
        itm.addActionListener(listener);
        menu.add(itm);
    }

    private void initializeStatusBar() {
        JPanel statusBar;
        statusBar = new JPanel();

        statuslbl = new JLabel("L O A D I N G");
        statusBar.add(statuslbl);

        this.add(statusBar, BorderLayout.SOUTH);
    }

    /**
     * Softwaremaessige Implementation des Leveloladens
     */
    private void ActionLoadLevelPerformed() {
        //Select Level
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(this.game.getLevel().getLevelDir());
        // Directories are selectable too and are passed to loadLevel as they are.
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            //Load Level
            try {
                // The level is loaded, then the window is resized for the new dimensions, then it
                // is redrawn. Any failure here is swallowed.
                game.loadLevel(fc.getSelectedFile());
                this.notifyLevelLoaded(game.getLevel().getWidth(), game.getLevel().getHeight());
                this.refresh();
            } catch (Exception e) {
                //TODO: Exeptionhandling
            }
        }
    }

    private void ActionLoadGamePerformed() {
        String[] savegames;
        String savegame;

        try {
            savegames = game.listSavegameFiles().toArray(new String[0]);

            savegame = (String) JOptionPane.showInputDialog(this,
                    "Please select your Savegame from list",
                    "Load Savegame",
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    savegames,
                    savegames[0]);

            // null means the dialog was cancelled, so nothing is loaded.
            if(savegame != null) {
                game.loadSavegame(savegame);
                this.notifyLevelLoaded(game.getLevel().getWidth(), game.getLevel().getHeight());
                this.refresh();
            }
        } catch (NoSavegamesInDirectoryException e) {
            JOptionPane.showMessageDialog(this, "No Savegames found");
        } catch (Exception e) {
            //TODO: Exeptionhandling
            System.err.println(e.toString());
            JOptionPane.showMessageDialog(this, "Error loading Savegame");
        }
    }

    private void ActionSaveGamePerformed() {
        String savegame;

        savegame = (String) JOptionPane.showInputDialog(this,
                "Please enter Name:",
                "Save Game",
                JOptionPane.QUESTION_MESSAGE,
                null,
                null,
                "DEFAULT");

        // null means the dialog was cancelled, so nothing is saved.
        if (savegame == null) {
            return;
        }

        try {
            try {
                // The first attempt never overwrites. Only an existing savegame plus OK in the
                // confirmation leads to a second call with overwrite set to true. A failure in
                // either call shows one error dialog.
                game.saveSavegame(savegame, false);
            } catch (SavegameAlreadyExistsException e) {
                    if(JOptionPane.showConfirmDialog(this, "Savegame already exists, overwrite?") == JOptionPane.OK_OPTION) {
                        game.saveSavegame(savegame, true);
                    }
            }
        } catch (Exception e) {
            //TODO: Exeptionhandling
            System.err.println(e.toString());
            JOptionPane.showMessageDialog(this, "Error saving Savegame");
        }
    }

    /**
     * Startet das SetPlayerName-Fenster.
     */
    private void ActionSetPlayerNamePerformed() {
        SetPlayerNameWindow playerNameWin = new SetPlayerNameWindow();
        playerNameWin.setNewWindow(game, this);
    }

    /**
     * Startet das Highscore-Window
     */
    private void ActionShowHighscorePerformed() {
        // An open highscore window is updated in place; otherwise a new one is created.
        if (highscore != null && highscore.isShowing()) {
            highscore.setContent(game.getHighScores(), game.getLevel());
        } else {
            highscore = new HighScoreWindow(game.getHighScores(), game.getLevel());
        }
    }

    /** Softwaremaessige Implementation des Skinsetzens */
    private void ActionSetSkinPerformed() {
        new SkinSelector((PlaygroundPanel) getGamePanel(), this);
    }

    /** Softwaremaessige implementation des Autosolver */
    private void ActionSolvePerformed() {
        // A false result from autoSolve is reported to the player.
        if (!game.autoSolve()) {
            JOptionPane.showMessageDialog(this, "Can't autosolve this level");
        }
    }

    /** Softwaremaessige implementation des Aboutfensters */
    private void ActionAboutPerformed() {
        new AboutWindow();
    }

    /** Softwaremaessiges Speichern und Spiel beenden */
    private void ActionQuitPerformed() {
        game.quit();
    }

    /**
     * Callback fuer Bewegung einer Figur.
     *
     * @param pDirection
     *        Richtung der Bewegung
     */
    private void ActionMovePerformed(Direction pDirection) {
        // The view is refreshed before the solved check, so the final move is visible when the
        // highscore window opens for the finished level.
        game.moveWorker(pDirection);
        this.refresh();

        if (game.testIfLevelIsSolved()) {
            ActionShowHighscorePerformed();
            try {
                // On NoMoreLevelsException, only a message is shown.
                game.loadNextLevel();
                this.refresh();
                this.notifyLevelLoaded(game.getLevel().getWidth(), game.getLevel().getHeight());
            } catch (NoMoreLevelsException e) {
                JOptionPane.showMessageDialog(this, "Congratulation, you have solved all Level");
            } catch (Exception ex) {
                //TODO: Exeptionhandling
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "Error loading next Level");
            }
        }
    }

    /**
     * Dieser Actionlistener erkennt alle Menuaktionen und zweigt sie an die anderen
     * Callbackmethoden ab.
     */
    ActionListener listener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            String cmd;
            cmd = e.getActionCommand().toString();

            if (cmd == A_LOADLEVEL) {
                new LevelLoader(game, Window.this);
            } else if (cmd == A_LOADGAME) {
                ActionLoadGamePerformed();
            } else if (cmd == A_SAVEGAME) {
                ActionSaveGamePerformed();
            } else if (cmd == A_RESTART) {
                keyNewGamePressed();
            } else if (cmd == A_SETPLAYERNAME) {
                ActionSetPlayerNamePerformed();
            } else if (cmd == A_SHOWHS) {
                ActionShowHighscorePerformed();
            } else if (cmd == A_SKIN) {
                ActionSetSkinPerformed();
            } else if (cmd == A_SOLVE) {
                ActionSolvePerformed();
            } else if (cmd == A_UNDO) {
                keyUndoPressed();
            } else if (cmd == A_REDO) {
                keyRedoPressed();
            } else if (cmd == A_ABOUT) {
                ActionAboutPerformed();
            } else if (cmd == A_QUIT) {
                ActionQuitPerformed();
            }
        }
    };

    /**
     * Actionlistener fuer das Animieren.
     */
    public ActionListener animateListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent evt) {
            // Each event advances the animation by one step and redraws.
            game.performNextAnimationStep();
            refresh();
        }
    };
}
