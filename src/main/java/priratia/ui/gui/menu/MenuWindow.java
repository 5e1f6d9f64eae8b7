package priratia.ui.gui.menu;

import priratia.controller.EnumGameActions;
import priratia.exceptions.InternalFailureException;
import priratia.ui.gui.GUI;
import priratia.ui.gui.SokobanGuiWindow;
import priratia.ui.gui.components.GuiActionListener;
import priratia.ui.gui.components.TextPanel;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

import translator.TranslatableGUIElement;
import translator.Translator;

/**
 * The main window of the GUI. Handles all GUI operations like resizing, event
 * forwarding etc.
 * 
 * 
 */
public class MenuWindow extends SokobanGuiWindow {

	/*** menu **/
	/**
	 * itSave.
	 */
	protected JMenuItem itSave;
	/**
	 * itLoadLevel.
	 */
	protected JMenuItem itLoadLevel;
	/**
	 * itLoadLevelset.
	 */
	protected JMenuItem itLoadLevelset;
	/**
	 * itLoadSavegame.
	 */
	protected JMenuItem itLoadSavegame;
	/**
	 * itAbout.
	 */
	protected JMenuItem itAbout;
	/**
	 * itNewGame.
	 */
	protected JMenuItem itNewGame;
	/**
	 * itNextLevel.
	 */
	protected JMenuItem itNextLevel;
	/**
	 * itQuit.
	 */
	protected JMenuItem itQuit;
	/**
	 * itPause.
	 */
	protected JMenuItem itPause;
	/**
	 * itContinue.
	 */
	protected JMenuItem itContinue;
	/**
	 * itReset.
	 */
	protected JMenuItem itReset;
	/**
	 * itSolve.
	 */
	protected JMenuItem itSolve;
	/**
	 * itHelp.
	 */
	protected JMenuItem itHelp;
	/**
	 * itHighscore.
	 */
	protected JMenuItem itHighscore;

	/**
	 * item to switch the language to de. changed after language changed.
	 * */
	protected JMenuItem itLangDe;
	/**
	 * item to switch the language to en. changed after language changed.
	 * */
	protected JMenuItem itLangEn;

	/**
	 * item to load the default skin. changed after skin changed.
	 * */
	protected JMenuItem itSkinDefault;
	/**
	 * item to load the ascii skin. changed after skin changed.
	 * */
	protected JMenuItem itSkinAscii;
	/**
	 * item to load the monster skin. changed after skin changed.
	 * */
	protected JMenuItem itSkinMonster;
	/**
	 * item to load the simpsons skin. changed after skin changed.
	 * */
	protected JMenuItem itSkinSimpsons;

	/**
	 * item to toggle the sound
	 * */
	protected JMenuItem itSound;
	/**
	 * Speed of the game is slow
	 */
	protected JMenuItem itSpeedSlow;
	/**
	 * Speed of the game is medium
	 */
	protected JMenuItem itSpeedMedium;
	/**
	 * Speed of the game is fast
	 */
	protected JMenuItem itSpeedFast;

	/**
	 * Speed of the solver-timeout 25 Seconds
	 */
	protected JMenuItem itSolverTimeout25s;
	/**
	 * Speed of the solver-timeout 60 Seconds
	 */
	protected JMenuItem itSolverTimeout1m;
	/**
	 * Speed of the solver-timeout 300 Seconds
	 */
	protected JMenuItem itSolverTimeout5m;
	/**
	 * Speed of the solver-timeout 1200 Seconds
	 */
	protected JMenuItem itSolverTimeout20m;
	/**
	 * Speed of the solver-timeout Infinite
	 */
	protected JMenuItem itSolverTimeoutInf;
	/**
	 * Speed of the solver-timeout manual
	 */
	protected JMenuItem itSolverTimeoutMan;

	/**
	 * item to toggle the game help
	 * */
	protected JMenuItem itGameHelp;

	protected JMenu menuSpeed;
	protected JMenu menuLang;
	protected JMenu menuSkin;
	protected JMenu menuLoad;

	protected JMenu menuOptions;
	protected JMenu menuFile;

	protected JMenu menuSolverTimeout;

	protected JMenuBar myMenuBar;

	private static final long serialVersionUID = 570068991089578919L;

	/**
	 * The default log4j logger. Usable in all non-static parts of this class.
	 * If you need logging inside static parts, create a new logger
	 */
	protected static final Logger LOG = Logger.getLogger(MenuWindow.class);

	/**
	 * The title of our window
	 */
	private static final String WINDOWTITLE = "Sokoban JCCF";

	/**
	 * Creates a new GuiWindow with defined title. Creates the gui directly.
	 * 
	 * @param aUi
	 *            the {@link GUI} which will be updated by this window.
	 * @param trans
	 *            the {@link Translator} to be used in this window
	 * @throws InternalFailureException
	 */
	public MenuWindow(GUI aUi, Translator trans)
			throws InternalFailureException {
		// Every window made through this constructor uses the fixed title.
		this(WINDOWTITLE, aUi, trans);
	}

	/**
	 * Creates a new GuiWindow with defined title. This constructor hould be
	 * used, if somebody needs a new, not selfdefined window. Creates the gui
	 * directly.
	 * 
	 * @param aTitle
	 *            the title of the window
	 * @param aUi
	 *            the {@link GUI} which will be updated by this window.
	 * @throws InternalFailureException
	 *             in case of wrong initialized object
	 */
	protected MenuWindow(String aTitle, GUI aUi, Translator trans)
			throws InternalFailureException {
		super(aTitle, aUi, trans);
	}

	@Override
	protected void notifyTranslatorChanged() {
		// TODO make translator changes direct in the objects dont forward every
		// language change everywhere
	}

	/**
	 * creates the GUI of this window. Calls all needed submethods. Adds the
	 * color changing part and the AutoGUI part to this frame.
	 */
	@Override
	protected void createGui() {
		// This method also reads the inherited theUI, myBasisContainer, myTextPanel and mySGPanel,
		// so those must be set before it runs.
		final TranslatableGUIElement guiBuilder = myTranslator.getGenerator();

		/* MENU BAR */
		myMenuBar = new JMenuBar();

		/* First Layer */
		menuFile = guiBuilder.generateJMenu("fileMenu");
		menuOptions = guiBuilder
				.generateJMenu("optionMenu");

		/* Second Layer */
		menuLoad = guiBuilder.generateJMenu("loadMenu");
		itQuit = guiBuilder.generateJMenuItem("exitItem");
		// Game actions go through a GuiActionListener straight to the UI with a fixed
		// EnumGameActions value; no action command is involved.
		itQuit.addActionListener(new GuiActionListener(EnumGameActions.QUIT,
				theUI));
		itReset = guiBuilder
				.generateJMenuItem("resetItem");
		itReset.addActionListener(new GuiActionListener(
				EnumGameActions.RESET_GLOBAL, theUI));
		itLoadLevel = guiBuilder
				.generateJMenuItem("loadLevelItem");
		itLoadLevel.addActionListener(new GuiActionListener(
				EnumGameActions.LOAD_LEVEL, theUI));
		itLoadLevelset = guiBuilder
				.generateJMenuItem("loadLevelSetItem");
		itLoadLevelset.addActionListener(new GuiActionListener(
				EnumGameActions.LOAD_LEVELSET, theUI));
		itLoadSavegame = guiBuilder
				.generateJMenuItem("loadGameItem");
		itLoadSavegame.addActionListener(new GuiActionListener(
				EnumGameActions.LOAD_GAME, theUI));
		itAbout = guiBuilder.generateJMenuItem("aboutItem");
		itAbout.addActionListener(new GuiActionListener(EnumGameActions.ABOUT,
				theUI));
		itPause = guiBuilder.generateJMenuItem("pauseItem");
		itPause.addActionListener(new GuiActionListener(EnumGameActions.PAUSE,
				theUI));
		itContinue = guiBuilder
				.generateJMenuItem("continueItem");
		itContinue.addActionListener(new GuiActionListener(
				EnumGameActions.CONTINUE, theUI));
		itSave = guiBuilder.generateJMenuItem("saveItem");
		itSave.addActionListener(new GuiActionListener(EnumGameActions.SAVE,
				theUI));
		itNewGame = guiBuilder.generateJMenuItem("newItem");
		itNewGame.addActionListener(new GuiActionListener(EnumGameActions.NEW,
				theUI));
		itNextLevel = guiBuilder
				.generateJMenuItem("nextLevelItem");
		itNextLevel.addActionListener(new GuiActionListener(
				EnumGameActions.NEXT_LEVEL, theUI));
		itSolve = guiBuilder.generateJMenuItem("solveItem");
		itSolve.addActionListener(new GuiActionListener(EnumGameActions.SOLVE,
				theUI));

		itHelp = guiBuilder.generateJMenuItem("helpItem");
		// Items from here on are handled by this window's actionPerformed and told apart only by
		// their action command, so these strings must match the handler exactly.
		itHelp.addActionListener(this);
		itHelp.setActionCommand("showHelp");
		itHighscore = guiBuilder
				.generateJMenuItem("highscoreItem");
		itHighscore.addActionListener(this);
		itHighscore.setActionCommand("showHighscore");

		menuLoad.add(itLoadSavegame);
		menuLoad.add(itLoadLevel);
		menuLoad.add(itLoadLevelset);

		/* switchSkin */
		menuSkin = guiBuilder.generateJMenu("skinMenu");
		// In each exclusive group only one item passes true as the last argument: Default skin,
		// Medium speed, the 1 minute timeout and German.
		itSkinDefault = guiBuilder.generateToggleableJMenuItem(
				"skinDefaultItem", null, false, true);
		itSkinDefault.addActionListener(this);
		itSkinDefault.setActionCommand("loadSkinDefault");

		itSkinAscii = guiBuilder.generateToggleableJMenuItem(
				"skinAsciiItem", null, false, false);
		itSkinAscii.addActionListener(this);
		// Ascii and Monster send loadSkin1 and loadSkin2, which do not follow the item field
		// names.
		itSkinAscii.setActionCommand("loadSkin1");

		itSkinMonster = guiBuilder.generateToggleableJMenuItem(
				"skinMonsterItem", null, false, false);
		itSkinMonster.addActionListener(this);
		itSkinMonster.setActionCommand("loadSkin2");

		itSkinSimpsons = guiBuilder.generateToggleableJMenuItem(
				"skinSimpsonsItem", null, false, false);
		itSkinSimpsons.addActionListener(this);
		itSkinSimpsons.setActionCommand("loadSkinSimpsons");

		/* group them */
		final ButtonGroup skins = new ButtonGroup();
		// A ButtonGroup keeps at most one item selected, so setSelected on one item clears the
		// others; the update methods below rely on that.
		skins.add(itSkinDefault);
		skins.add(itSkinAscii);
		skins.add(itSkinMonster);
		skins.add(itSkinSimpsons);

		/* add them */
		menuSkin.add(itSkinDefault);
		menuSkin.add(itSkinAscii);
		menuSkin.add(itSkinMonster);
		menuSkin.add(itSkinSimpsons);

		// Sound and game help stay outside any group and toggle on their own.
		itSound = guiBuilder.generateToggleableJMenuItem(
				"soundItem", null, true, false);
		itSound.addActionListener(this);
		itSound.setActionCommand("toggleSound");

		itGameHelp = guiBuilder.generateToggleableJMenuItem(
				"gameHelpItem", null, true, false);
		itGameHelp.addActionListener(this);
		itGameHelp.setActionCommand("toggleGameHelp");

		/* Speed */
		menuSpeed = guiBuilder.generateJMenu("speedMenu");

		itSpeedSlow = guiBuilder.generateToggleableJMenuItem(
				"speedSlowItem", null, false, false);
		itSpeedSlow.addActionListener(this);
		itSpeedSlow.setActionCommand("speedSlow");

		itSpeedMedium = guiBuilder.generateToggleableJMenuItem(
				"speedMediumItem", null, false, true);
		itSpeedMedium.addActionListener(this);
		itSpeedMedium.setActionCommand("speedMedium");

		itSpeedFast = guiBuilder.generateToggleableJMenuItem(
				"speedFastItem", null, false, false);
		itSpeedFast.addActionListener(this);
		itSpeedFast.setActionCommand("speedFast");

		/* group them */
		final ButtonGroup speeds = new ButtonGroup();
		speeds.add(itSpeedSlow);
		speeds.add(itSpeedMedium);
		speeds.add(itSpeedFast);

		/* add them */
		menuSpeed.add(itSpeedSlow);
		menuSpeed.add(itSpeedMedium);
		menuSpeed.add(itSpeedFast);

		/* Get solverTimeout */
		menuSolverTimeout = guiBuilder
				.generateJMenu("solverTimeoutMenu");

		itSolverTimeout25s = guiBuilder.generateToggleableJMenuItem(
				"solverTimeout25sItem", null, false, false);
		itSolverTimeout25s.addActionListener(this);
		itSolverTimeout25s.setActionCommand("solverTimeoutSpeed25s");

		itSolverTimeout1m = guiBuilder.generateToggleableJMenuItem(
				"solverTimeout1mItem", null, false, true);
		itSolverTimeout1m.addActionListener(this);
		// The command suffixes differ in case: 25s, but 1M, 5M and 20M.
		itSolverTimeout1m.setActionCommand("solverTimeoutSpeed1M");

		itSolverTimeout5m = guiBuilder.generateToggleableJMenuItem(
				"solverTimeout5mItem", null, false, false);
		itSolverTimeout5m.addActionListener(this);
		itSolverTimeout5m.setActionCommand("solverTimeoutSpeed5M");

		itSolverTimeout20m = guiBuilder.generateToggleableJMenuItem(
				"solverTimeout20mItem", null, false, false);
		itSolverTimeout20m.addActionListener(this);
		itSolverTimeout20m.setActionCommand("solverTimeoutSpeed20M");

		itSolverTimeoutInf = guiBuilder.generateToggleableJMenuItem(
				"solverTimeoutInfItem", null, false, false);
		itSolverTimeoutInf.addActionListener(this);
		itSolverTimeoutInf.setActionCommand("solverTimeoutSpeedInf");

		itSolverTimeoutMan = guiBuilder.generateToggleableJMenuItem(
				"solverTimeoutManItem", null, false, false);
		itSolverTimeoutMan.addActionListener(this);
		itSolverTimeoutMan.setActionCommand("solverTimeoutSpeedMan");

		/* group them */
		final ButtonGroup solvertimeout = new ButtonGroup();
		solvertimeout.add(itSolverTimeout25s);
		solvertimeout.add(itSolverTimeout1m);
		solvertimeout.add(itSolverTimeout5m);
		solvertimeout.add(itSolverTimeout20m);
		solvertimeout.add(itSolverTimeoutInf);
		solvertimeout.add(itSolverTimeoutMan);
		/* add them */
		menuSolverTimeout.add(itSolverTimeout25s);
		menuSolverTimeout.add(itSolverTimeout1m);
		menuSolverTimeout.add(itSolverTimeout5m);
		menuSolverTimeout.add(itSolverTimeout20m);
		menuSolverTimeout.add(itSolverTimeoutInf);
		menuSolverTimeout.add(itSolverTimeoutMan);

		/* switchLang */
		menuLang = guiBuilder
				.generateJMenu("switchLangMenu");

		itLangDe = guiBuilder.generateToggleableJMenuItem(
				"langDeItem", null, false, true);
		itLangDe.addActionListener(this);
		itLangDe.setActionCommand("loadLangDe");
		itLangEn = guiBuilder.generateToggleableJMenuItem(
				"langEnItem", null, false, false);
		itLangEn.addActionListener(this);
		itLangEn.setActionCommand("loadLangEn");

		/* group them */
		final ButtonGroup langs = new ButtonGroup();
		langs.add(itLangDe);
		langs.add(itLangEn);

		/* add them */
		menuLang.add(itLangDe);
		menuLang.add(itLangEn);

		menuFile.add(itNewGame);
		menuFile.add(itNextLevel);
		menuFile.add(menuLoad);
		menuFile.add(itSave);
		menuFile.addSeparator();
		menuFile.add(itPause);
		menuFile.add(itContinue);
		menuFile.add(itReset);
		menuFile.add(itSolve);
		menuFile.addSeparator();
		menuFile.add(itHighscore);
		menuFile.add(itHelp);
		menuFile.add(itAbout);
		menuFile.add(itQuit);

		menuOptions.add(menuSkin);
		menuOptions.add(menuLang);
		menuOptions.add(menuSpeed);
		menuOptions.add(menuSolverTimeout);
		menuOptions.add(itSound);
		menuOptions.add(itGameHelp);

		myMenuBar.add(menuFile);
		myMenuBar.add(menuOptions);
		this.setJMenuBar(myMenuBar);

		this.setLayout(new BorderLayout());
		// The game area fills the center; the text panel sits at the bottom.
		add(myBasisContainer, BorderLayout.CENTER);
		add(myTextPanel, BorderLayout.SOUTH);

		/* make the window not resizeable */
		mySGPanel.setAutosize(true);
		setResizable(false);
	}

	@Override
	protected TextPanel createTextPanel(Translator aTranslator) {
		// Each window gets its own TextPanel bound to this window and the given translator.
		return new TextPanel(this, aTranslator);
	}

	/**
	 * Updates all needed GUI-Elements regarding the (maybe new) timeout from the
	 * controller
	 * 
	 * @param timeout
	 *            (in ms)
	 */
	@Override
	public void updateSelectedSleepTime(int timeout) {
		// Sleep time in ms maps to ranges: up to 5 is fast, 6 to 150 is medium, above 150 is slow.
		// For example 100 selects medium and 200 slow; zero or negative values select fast.
		if (timeout <= GUI.TIMEOUT_FASTGAMESPEED) {
			itSpeedFast.setSelected(true);
		} else if (timeout <= GUI.TIMEOUT_MEDIUMGAMESPEED) {
			itSpeedMedium.setSelected(true);
		} else {
			itSpeedSlow.setSelected(true);
		}
	}

	/**
	 * Updates all needed GUI-Elements regarding the (maybe new) solver-timeout
	 * from the controller
	 * 
	 * @param timeout
	 *            (in seconds, -1 for infinite)
	 */
	@Override
	public void updateSelectedSolverTime(int timeout) {
		// Only the exact preset values match; anything else, such as 90 or 0, selects the manual
		// item. -1 means no limit.
		if (timeout == TWENTYFIVESECS) {
			itSolverTimeout25s.setSelected(true);
		} else if (timeout == ONEMINUTE) {
			itSolverTimeout1m.setSelected(true);
		} else if (timeout == FIVEMINUTES) {
			itSolverTimeout5m.setSelected(true);
		} else if (timeout == TWENTYMINUTES) {
			itSolverTimeout20m.setSelected(true);
		} else if (timeout == INFINITY) {
			itSolverTimeoutInf.setSelected(true);
		} else {
			itSolverTimeoutMan.setSelected(true);
		}
	}

}
