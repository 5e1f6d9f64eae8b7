package priratia.ui.gui;

import priratia.controller.EnumGameActions;
import priratia.exceptions.InternalFailureException;
import priratia.game.GameBoardInterface;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;
import priratia.ui.gui.components.GuiActionListener;
import priratia.ui.gui.components.TextPanel;
import priratia.ui.gui.help.HelpWindow;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

import translator.Translator;

/**
 * Main window of the sokoban gui<br>
 * SokobanGuiWindow is abstract and has subclasses, which create the actual controls.
 */
public abstract class SokobanGuiWindow extends GameWindow implements ActionListener {

    private static final long serialVersionUID = 1473166105706532777L;

    private static final Logger LOG = Logger.getLogger(SokobanGuiWindow.class);
    //-------------------------------------------------------------------------
    // Konstanten
    // -------------------------------------------------------------------------

    public static final String ACTCMD_LOAD_LANG_EN = "loadLangEn";
    public static final String ACTCMD_LOAD_LANG_DE = "loadLangDe";

    /**
     * The values do not follow the names (the monster skin is "loadSkin2"), so always refer to the
     * constants rather than literal strings.
     */
    public static final String ACTCMD_LOAD_SKIN_MONSTER = "loadSkin2";
    public static final String ACTCMD_LOAD_SKIN_ASCII = "loadSkin1";
    public static final String ACTCMD_LOAD_SKIN_DEFAULT = "loadSkinDefault";
    public static final String ACTCMD_LOAD_SKIN_SIMPSONS = "loadSkinSimpsons";

    public static final String ACTCMD_HELP = "showHelp";
    public static final String ACTCMD_HIGHSCORE = "showHighscore";

    public static final String ACTCMD_TOGGLE_SOUND = "toggleSound";
    public static final String ACTCMD_TOGGLE_GAMEHELP = "toggleGameHelp";
    public static final String ACTCMD_SPEED_SLOW = "speedSlow";
    public static final String ACTCMD_SPEED_MEDIUM = "speedMedium";
    public static final String ACTCMD_SPEED_FAST = "speedFast";

    public static final String ACTCMD_SOLVERTIMEOUT_25S = "solverTimeoutSpeed25s";
    public static final String ACTCMD_SOLVERTIMEOUT_1M = "solverTimeoutSpeed1M";
    public static final String ACTCMD_SOLVERTIMEOUT_5M = "solverTimeoutSpeed5M";
    public static final String ACTCMD_SOLVERTIMEOUT_20M = "solverTimeoutSpeed20M";
    public static final String ACTCMD_SOLVERTIMEOUT_INF = "solverTimeoutSpeedInf";
    public static final String ACTCMD_SOLVERTIMEOUT_MAN = "solverTimeoutSpeedMan";

    protected static final String DEFAULT_SKIN = "media/sprites/defaultset/";
    protected static final String SKIN_ASCII = "media/sprites/skin_ascii/";
    protected static final String SKIN_MONSTER = "media/sprites/skin_monster/";
    protected static final String SKIN_SIMPSONS = "media/sprites/skin_simpsons_draft/";

    protected static final int DEFAULT_WINDOW_HEIGHT = 200;
    protected static final int DEFAULT_WINDOW_WIDTH = 400;
    private static final Dimension DEFAULT_NOMAPSIZE = new Dimension(DEFAULT_WINDOW_WIDTH, DEFAULT_WINDOW_HEIGHT);

    protected static final long TIMER_PERIOD = 1000;

    /**
     * Solver timeouts are counted in seconds: 25, 60, 5 * 60 = 300 and 20 * 60 = 1200.
     */
    protected static final int TWENTYFIVESECS = 25;
    protected static final int ONEMINUTE = 60;
    protected static final int FIVEMINUTES = 5 * ONEMINUTE;
    protected static final int TWENTYMINUTES = 20 * ONEMINUTE;
    /**
     * This is a sentinel, not a duration. The manual entry rejects values <= 0, so -1 comes only
     * from the "infinite" menu command.
     */
    protected static final int INFINITY = -1;

    // -------------------------------------------------------------------------
    // Attribute
    // -------------------------------------------------------------------------

    /**
     * Currently selected skin set.
     */
    private String currentSkin = DEFAULT_SKIN;
    
    /**
     * isPauseDisplay and isNoMapDisplay are never both true after setNoMapDisplay, which clears
     * the pause flag.
     */
    private boolean isPauseDisplay = false;
    private boolean isNoMapDisplay;

    protected final GUI theUI;

    protected SokobanGamePanel mySGPanel;
    protected TextPanel myTextPanel;
    private AbstractButton componentPause;
    private JComponent componentNoMap;
    
    private final TimeWorker myTimeWorker;
    private final Timer myTimer;
    
    /**
     * Object used to translate messages.
     */
    protected final Translator myTranslator;

    /**
     * Our main content container.
     */
    protected JPanel myBasisContainer;
    
    // -------------------------------------------------------------------------
    // Konstruktoren
    // -------------------------------------------------------------------------

    /**
     * creates a new instance of the Sokoban-Window GUI.
     * 
     * @param title the title of the window
     * @param ui the associated GUI
     * @param translator the translator to be used
     * @throws InternalFailureException thrown, if a Gui error occurs
     */
    public SokobanGuiWindow(final String title, final GUI ui, Translator translator) throws InternalFailureException {
        super(title);
    	theUI = ui;
        myTranslator = translator;
        
        // This must run before createGui and before the timer starts. It creates myTextPanel,
        // myBasisContainer and the pause and no-map overlays, which the later steps and TimeWorker
        // dereference.
        createGuiObjects();
        
        // create our gui
        createGui();
         
        validate();
        repaint();
        
        // wire up our timer
        myTimeWorker = new TimeWorker();
        // java.util.Timer(String) starts a non-daemon thread, which keeps running until stopTimer
        // cancels it.
        myTimer = new Timer("Timer-Timelabel");
        // The first tick comes one TIMER_PERIOD (1000 ms) after construction and then repeats
        // every second. It is scheduled after the GUI is built, so run always finds myTextPanel
        // set.
        myTimer.scheduleAtFixedRate(myTimeWorker, TIMER_PERIOD, TIMER_PERIOD);
        
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // This runs alongside DISPOSE_ON_CLOSE. windowClosing fires first, so closing the window
        // also sends QUIT.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(final WindowEvent e) {
                keyQuitPressed();
            }
        });

    }
    
    /**
     * Instantiates all our GUI objects.
     */
    private void createGuiObjects() {
        componentPause = myTranslator.getGenerator().generateJButton("continueItem");
        componentPause.addActionListener(new GuiActionListener(EnumGameActions.CONTINUE, theUI));

        // genCompNoMap ist transparent. Er liegt über GamePanel, sobald im Moment keine Karte im Spiel ist.
        // mit der Klasse GuiActionListener ist eine Aktion verbunden, die einen Dialog zum Auswählen der
        // Karte aufmacht.
        AbstractButton btnNoMap = myTranslator.getGenerator().generateJButton("noMapItem"); 
        btnNoMap.addActionListener(new GuiActionListener(EnumGameActions.LOAD_LEVEL, theUI));
        componentNoMap = btnNoMap;
        
        // create our text panel
        myTextPanel = createTextPanel(myTranslator);
        
        componentNoMap.setVisible(false);
        componentPause.setVisible(false);

        // configure the game panel
        mySGPanel.setVisible(false);
        
        myBasisContainer = new JPanel(new GridBagLayout());
        
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.NONE;
        // Pause button, no-map button and game panel all share cell (0,0) and overlay each other.
        // setPauseDisplay and setNoMapDisplay keep exactly one of them visible.
        myBasisContainer.add(componentPause, c);
        myBasisContainer.add(componentNoMap, c);
        myBasisContainer.add(mySGPanel, c);
        
        // Reusing c is possible because GridBagLayout copies the constraints on add.
        c.gridx = 1;
        c.gridy = 0;
        // The glue cell takes all extra space, so column 0 keeps the preferred size of whichever
        // overlay is visible (fill NONE).
        c.weightx=1;
        c.weighty=1;
        c.fill = GridBagConstraints.BOTH;
        
        Box horizontalBox = Box.createHorizontalBox();
        horizontalBox.add(Box.createHorizontalGlue());
        
        myBasisContainer.add(horizontalBox, c);
    }
    
    /**
     * Creates our TextPanel.
     * @param translator Translator to be used
     * @return a text panel implementation
     */
    protected abstract TextPanel createTextPanel(Translator translator);

    /**
     * Creates the actual controls for our GUI.
     */
    protected abstract void createGui();

    /**
     * Updates the sleep time selected in the menu.
     * @param newSleeptime sleepTime to be selected in the menu
     */
    public abstract void updateSelectedSleepTime(final int newSleeptime);

    /**
     * Updates the solver time selected in the menu.
     * @param time solverTime to be selected in the menu
     */
    public abstract void updateSelectedSolverTime(final int time);
    
    /**
     * Getter for the associated GUI.
     * @return the GUI
     */
    protected GUI getUI() {
        return theUI;
    }

    /**
     * Creates the game panel of this window and loads the default skin.
     * 
     * @return the game panel, or null if the default skin could not be loaded
     */
    @Override
    protected GamePanel createGamePanel() {
        // The field is set before the skin loads, so mySGPanel is non-null even when this method
        // returns null.
        this.mySGPanel = new SokobanGamePanel(this);
        try {
            mySGPanel.loadSkin(DEFAULT_SKIN);
        } catch (IOException e) {
            LOG.error("Default skin could not be loaded", e);
            return null;
        }
        return this.mySGPanel;
    }

    /**
     * Shows the given board, or the no map display if it is null.
     * @param newBoard the newly loaded board
     * @throws InternalFailureException thrown, if a Gui error occurs
     */
    public void notifyLevelLoaded(final GameBoardInterface newBoard) throws InternalFailureException {
        // A null board is not an error. It switches to the no-map screen, which offers the level
        // loading dialog.
        if (newBoard == null) {
            LOG.debug("null as new board is not showable - set no map display.");
            setNoMapDisplay();
            return;
        }

        if (isPauseDisplay) {
            LOG.debug("setting a new board - but we have a pause display currently.");
        }
        if (isNoMapDisplay && newBoard != null) {
            LOG.debug("level loaded but until now there was a no map loaded screen?"
                            + " - noMapDisplay will be disposed and the loaded level will be shown");
            // The flag is cleared before setPauseDisplay runs, which then shows the board.
            isNoMapDisplay = false;
            // Re-applying the current pause state hides the no-map overlay. If a pause was active,
            // the pause overlay stays shown over the new board.
            setPauseDisplay(isPauseDisplay);
        }
        mySGPanel.notifyLevelLoaded(newBoard);
        validate();
        repaint();
    }

    /**
     * Should not be called.
     * @param width NO
     * @param height PARAMETER
     */
    @Override
    public void notifyLevelLoaded(final int width, final int height) {
        // This window only accepts boards through the GameBoardInterface overload, so this variant
        // always throws.
        throw new RuntimeException("Illegal call to a method of the framwork!");
    }

    /*
     * (non-Javadoc)
     * @see priratia.ui.GameWindow#keyDownPressed()
     */
    @Override
    protected void keyDownPressed() {
        theUI.frameworkAction(EnumGameActions.GO_DOWN);
    }

    /*
     * (non-Javadoc)
     * @see priratia.ui.GameWindow#keyLeftPressed()
     */
    @Override
    protected void keyLeftPressed() {
        theUI.frameworkAction(EnumGameActions.GO_LEFT);
    }

    /*
     * (non-Javadoc)
     * @see priratia.ui.GameWindow#keyNewGamePressed()
     */
    @Override
    protected void keyNewGamePressed() {
        theUI.frameworkAction(EnumGameActions.NEW);
    }

    /*
     * (non-Javadoc)
     * @see priratia.ui.GameWindow#keyOtherPressed(java.awt.event.KeyEvent)
     */
    @Override
    protected void keyOtherPressed(final KeyEvent key) {
        // Keys without a dedicated handler are passed on to the GUI as the raw KeyEvent; the
        // framework hands Q on here as well, which quits.
        if (key.getKeyCode() == KeyEvent.VK_Q) {
            keyQuitPressed();
            return;
        }
        theUI.frameworkAction(key);
    }

    /*
     * (non-Javadoc)
     * @see priratia.ui.GameWindow#keyRedoPressed()
     */
    @Override
    protected void keyRedoPressed() {
        theUI.frameworkAction(EnumGameActions.REDO);
    }

    /*
     * (non-Javadoc)
     * @see priratia.ui.GameWindow#keyRightPressed()
     */
    @Override
    protected void keyRightPressed() {
        theUI.frameworkAction(EnumGameActions.GO_RIGHT);
    }

    /*
     * (non-Javadoc)
     * @see priratia.ui.GameWindow#keyUndoPressed()
     */
    @Override
    protected void keyUndoPressed() {
        theUI.frameworkAction(EnumGameActions.UNDO);
    }

    /*
     * (non-Javadoc)
     * @see priratia.ui.GameWindow#keyUpPressed()
     */
    @Override
    protected void keyUpPressed() {
        theUI.frameworkAction(EnumGameActions.GO_UP);
    }

    /*
     * (non-Javadoc)
     * @see priratia.ui.GameWindow#keyQuitPressed()
     */
    @Override
    protected void keyQuitPressed() {
        theUI.frameworkAction(EnumGameActions.QUIT);
    }

    // -------------------------------------------------------------------------
    // Methode
    // -------------------------------------------------------------------------

    /**
     * Returns the path to the currently selected sprite set.
     * 
     * @return path to the sprite set
     */
    public String getCurrentSkinSet() {
        return currentSkin;
    }

    /**
     * Sets the skin, that's used to draw the game board.
     * 
     * @param set path to sprite set
     * @throws IOException throws exception, if skin could not be loaded
     */
    public void setSkinSet(final String set) throws IOException {
        try {
            mySGPanel.loadSkin(set);
        } catch (IOException e) {
            LOG.error(e);
            throw e;
        }
        // currentSkin changes only after loadSkin succeeds. On failure it keeps the previous path
        // and the exception is rethrown to the caller.
        currentSkin = set;
    }
    
    protected final void notifyGamePanelResized() {
        // Re-applies the current state so that the pause button's size follows the game panel's
        // new size.
        setPauseDisplay(isPauseDisplay);
        LOG.debug("notifyGamePanelResized " + "new size:" + mySGPanel.getSize()
                + "pause: is/pref"
                + componentPause.getSize() + componentPause.getPreferredSize());
    }
    
    /**
     * Sets pause display depending on parameter
     * @param b Boolean to set
     */
    public void setPauseDisplay(final boolean b) {
        isPauseDisplay = b;
        // setze pause display, z.b. setze pause button über das aktuelle GamePanel und verstecke das game panel.
        if (b) {
            // The pause button copies the game panel's current size before the panel is hidden, so
            // the window keeps its dimensions when pack runs.
            componentPause.setPreferredSize(mySGPanel.getSize());
            componentPause.setSize(mySGPanel.getSize());

            mySGPanel.setVisible(false);
            componentNoMap.setVisible(false);
            componentPause.setVisible(true);
            componentPause.repaint();
            // Focus moves to the visible component so that keyboard input keeps reaching the
            // window.
            componentPause.requestFocusInWindow();

        // resette pause display. d.h. zeige das aktuelle game panel.
        } else {
            // Leaving pause also hides the no-map overlay. notifyLevelLoaded relies on this to
            // switch from the no-map screen to the board.
            componentPause.setVisible(false);
            componentNoMap.setVisible(false);
            mySGPanel.setVisible(true);
            mySGPanel.repaint();
            mySGPanel.requestFocusInWindow();
        }
        myBasisContainer.validate();
        myBasisContainer.repaint();
        // pack resizes the window to the preferred size of the overlay now shown.
        pack();
    }

    /**
     * This state clears the pause flag. Since no game panel size is available here, it uses the
     * fixed 400x200 DEFAULT_NOMAPSIZE.
     */
    private void setNoMapDisplay() {
        this.isPauseDisplay = false;
        this.isNoMapDisplay = true;

        componentNoMap.setPreferredSize(DEFAULT_NOMAPSIZE);

        mySGPanel.setVisible(false);

        componentPause.setVisible(false);
        componentNoMap.setVisible(true);

        validate();
        pack();
        repaint();
    }

    /**
     * Sets the displayed name of the player.
     * @param playerName Player´s name
     */
    public void setPlayerName(final String playerName) {
        myTextPanel.setPlayerName(playerName);
    }
    
    /**
     * Shows the given text in the text panel.
     * @param text text to display
     */
    public void displayText(final String text) {
        myTextPanel.setDisplayText(text);
        validate();
        // This packs the window so that it fits the size of the new text.
        pack();
    }
    
    /**
     * Shows the given step count in the text panel.
     * @param stepCount step count to display
     */
    public void setStepCountDisplay(final String stepCount) {
        myTextPanel.setStepCountDisplay(stepCount);
    }
    
    /**
     * Stops our internal timer.
     */
    public void stopTimer() {
        // A cancelled java.util.Timer cannot be rescheduled, so the time display stops for good
        // after this call. It also lets the timer thread end.
        myTimer.cancel();
    }
    
    /**
     * Set the values for the elapsed time.
     * @param elapsedTime
     * @param startDate
     * @param active boolean: clock set running
     */
    public void setTimeValuesAndState(final long elapsedTime, final Date startDate, final boolean active) {
        // When active is true, startDate must be non-null, because TimeWorker.run subtracts it
        // from the current time.
        myTimeWorker.setValues(elapsedTime, startDate, active);
    }

    /**
     * Timer worker for displaying the current elapsed time.
     */
    private final class TimeWorker extends TimerTask {
        
        /**
         * Used only inside run, which the Timer calls from its single thread, so this
         * SimpleDateFormat is never shared between threads.
         */
        private SimpleDateFormat df = null;

        private String displayString;

        /**
         * Volatile so that values written by setValues on another thread are seen by the timer
         * thread in run.
         */
        private volatile Date startDate;

        private volatile long elapsedTime;

        private volatile boolean counterActive;
        
        public TimeWorker() {
            this.df = new SimpleDateFormat("HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        /**
         * Replaces the time values but keeps the current running state of the clock.
         */
        protected void setValues(final long newElapsedTime, final Date newStartDate) {
            setValues(newElapsedTime, newStartDate, counterActive);
        }

        
        protected void setValues(final long newElapsedTime, final Date newStartDate, final boolean newConterActive) {
            LOG.debug("set new values to the timeworker..");
            startDate = newStartDate;
            elapsedTime = newElapsedTime;
            counterActive = newConterActive;
        }

        /*
         * (non-Javadoc)
         * @see java.util.TimerTask#run()
         */
        @Override
        public void run() {

            long resultingTime = elapsedTime;

            if (counterActive) {
                // While the clock is active the display is the stored elapsedTime plus the time
                // since startDate. For example, 60000 ms stored and a start 5000 ms ago gives
                // 65000 ms, shown as "00:01:05". startDate must be non-null whenever counterActive
                // is true.
                long currentRunTime = new Date().getTime() - startDate.getTime();
                resultingTime += currentRunTime;
            }

            // The millisecond count is formatted as a time of day in GMT, so it reads as a
            // duration: 3723000 ms gives "01:02:03". HH wraps at 24 hours, so 90000000 ms (25 h)
            // shows "01:00:00".
            displayString = df.format(new Date(resultingTime));

            // Runs on the Timer's own thread, not the Swing event thread, and holds the
            // myTextPanel monitor while the time text is set.
            synchronized (myTextPanel) {
                myTextPanel.setTimeText(displayString);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Listener: Aktionen werden ausgeführt, wenn Menüeinträge angeklickt oder
    // Subfenster geschlossen werden. Sie werden hier ausgewertet.
    // -------------------------------------------------------------------------

    /**
     * Reacts on special actions.
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
            // Commands are matched by exact string equality against the ACTCMD constants. An
            // unknown command falls through and does nothing.
            if (e.getActionCommand().equals(ACTCMD_LOAD_SKIN_DEFAULT)) {
                try {
                    setSkinSet(DEFAULT_SKIN);
                } catch (IOException e1) {
                    LOG.error("error while loading the new skin", e1);
                    try {
                        setSkinSet(DEFAULT_SKIN);
                    } catch (IOException e2) {
                        LOG.fatal("Could not load any skin at all!", e2);
                    }
                    getTextPane().displayError("SKIN_LOAD_FAILD");
                }
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_LOAD_SKIN_ASCII)) {
                try {
                    setSkinSet(SKIN_ASCII);
                } catch (IOException e1) {
                    LOG.error("error while loading the new skin", e1);
                    try {
                        setSkinSet(DEFAULT_SKIN);
                    } catch (IOException e2) {
                        LOG.fatal("Could not load any skin at all!", e2);
                    }
                    getTextPane().displayError("SKIN_LOAD_FAILD");
                }
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_LOAD_SKIN_MONSTER)) {
                try {
                    setSkinSet(SKIN_MONSTER);
                } catch (IOException e1) {
                    LOG.error("error while loading the new skin", e1);
                    try {
                        setSkinSet(DEFAULT_SKIN);
                    } catch (IOException e2) {
                        LOG.fatal("Could not load any skin at all!", e2);
                    }
                    getTextPane().displayError("SKIN_LOAD_FAILD");
                }
                return;
            }
            
            if (e.getActionCommand().equals(ACTCMD_LOAD_SKIN_SIMPSONS)) {
                try {
                    setSkinSet(SKIN_SIMPSONS);
                } catch (IOException e1) {
                    LOG.error("error while loading the new skin", e1);
                    try {
                        setSkinSet(DEFAULT_SKIN);
                    } catch (IOException e2) {
                        LOG.fatal("Could not load any skin at all!", e2);
                    }
                    getTextPane().displayError("SKIN_LOAD_FAILD");
                }
                return;
            }
            
            if (e.getActionCommand().equals(ACTCMD_HELP)) {
                showHelpWindow();
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_HIGHSCORE)) {
                theUI.frameworkAction(EnumGameActions.ASK_FOR_HIGHSCORE);
                return;
            }

            if (e.getActionCommand().equals(ACTCMD_LOAD_LANG_DE)) {
                myTranslator.setTranslatorLocale(Locale.GERMANY);
                getTextPane().displayMessage("LANG_SWITCHED");
                notifyTranslatorChanged();
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_LOAD_LANG_EN)) {
                myTranslator.setTranslatorLocale(Locale.UK);
                getTextPane().displayMessage("LANG_SWITCHED");
                notifyTranslatorChanged();
                return;
            }
            
            if (e.getActionCommand().equals(ACTCMD_TOGGLE_SOUND)) {
                theUI.setSoundEnabled(!theUI.isSoundEnabled());    
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_TOGGLE_GAMEHELP)) {
                // This toggles deadlock detection and then asks for a new game.
                theUI.setDeadlockDetectionEnabled(!theUI.isDeadlockDetectionEnabled());
                theUI.frameworkAction(EnumGameActions.ASK_FOR_NEW_GAME);
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_SPEED_SLOW)) {
                theUI.setGameSpeed(GUI.TIMEOUT_SLOWGAMESPEED); 
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_SPEED_MEDIUM)) {
                theUI.setGameSpeed(GUI.TIMEOUT_MEDIUMGAMESPEED); 
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_SPEED_FAST)) {
                theUI.setGameSpeed(GUI.TIMEOUT_FASTGAMESPEED); 
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_SOLVERTIMEOUT_25S)) {
                theUI.setSolverTimeout(TWENTYFIVESECS); 
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_SOLVERTIMEOUT_1M)) {
                theUI.setSolverTimeout(ONEMINUTE); 
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_SOLVERTIMEOUT_5M)) {
                theUI.setSolverTimeout(FIVEMINUTES); 
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_SOLVERTIMEOUT_20M)) {
                theUI.setSolverTimeout(TWENTYMINUTES); 
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_SOLVERTIMEOUT_INF)) {
                theUI.setSolverTimeout(INFINITY); 
                return;
            }
            if (e.getActionCommand().equals(ACTCMD_SOLVERTIMEOUT_MAN)) {
                setSolverTimeoutManually();   
                return;
            }
            
    }

    /**
     * Asks the GUI components to notify translator changes.
     */
    protected abstract void notifyTranslatorChanged();

    /**
     * Let the user set the maximum amount of time the solver was allowed to run
     */
    private void setSolverTimeoutManually() {
        String answer = JOptionPane.showInputDialog(
                        this, myTranslator.translateMessage("askTimeoutManually"));
        // On Cancel (null) or an empty answer nothing changes, and the menu selection is not
        // reset.
        if (answer != null && !answer.equals("")) {
            int time;
            try {
                // parseInt rejects surrounding spaces, non-digits and values outside the int
                // range.
                time = Integer.parseInt(answer);
            } catch (NumberFormatException e) {
                LOG.warn("User did not enter a number for the solver timeout but instead: " + answer, e);
                getTextPane().displayWarning("NO_GOOD_TIME" + answer);
                // After invalid input the menu selection is reset to the timeout still in effect,
                // so the menu matches the real value.
                updateSelectedSolverTime(theUI.getSolverTimeout());
                return;
            }
            // Zero and negative values are rejected here so that they cannot collide with the
            // INFINITY sentinel.
            if (time <= 0) {
                LOG.warn("User entered a value <= 0: " + time);
                getTextPane().displayWarning("NO_GOOD_TIME" + time);
                updateSelectedSolverTime(theUI.getSolverTimeout());
                return;
            }
            theUI.setSolverTimeout(time);
        } else {
            LOG.info("No new value for the solver timeout was set");
            return;
        }
    }
    
    private void showHelpWindow() {
		new HelpWindow(this, myTranslator);
    }

	public Translator getTranslator() {
		// myTranslator is final and comes from the constructor. A null value is reported here as a
		// NullPointerException with a message.
		if (myTranslator == null) {
			LOG.error("No translator object available..");
        	throw new NullPointerException("No translator object available..");
        }
		return myTranslator;
	    }
	    
	public TextPanel getTextPane() {
	    	return myTextPanel;
	    }
}
