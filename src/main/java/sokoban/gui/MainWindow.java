package sokoban.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import sokoban.GameInterface;
import sokoban.Sokoban;
import sokoban.exceptions.InternalFailureException;
import sokoban.exceptions.ParameterOutOfRangeException;
import sokoban.gui.controlers.Controler;
import sokoban.gui.controlers.KeyboardControler;
import sokoban.gui.controlers.MenuControler;
import sokoban.gui.controlers.MouseControler;
import sokoban.io.exceptions.LevelLoadException;

public class MainWindow extends GameWindow {
	static final Color BACKGROUND_COLOR = Color.darkGray;
	static final String DEFAULT_LOOK_AND_FEEL = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
	static final int GAP = 10;
	static final int MINIMAL_SIDEBAR_HEIGHT = 240;
	private static final int SIDEBAR_WIDTH = 150;
	static final Color TEXT_COLOR = Color.WHITE;
	private static final long serialVersionUID = 4524885745945494772L;

	/**
	 * Game object
	 */
	private GameInterface game;

	/**
	 * The main game panel which displays the game
	 */
	private MainGamePanel gamePanel;

	/**
	 * The container of the eventually larger game panel
	 */
	private JPanel gamePanelContainer = new JPanel();

	/**
	 * The main panel
	 */
	private JSplitPane mainPanel = new JSplitPane();

	/**
	 * The menu bar
	 */
	private MainMenuBar menuBar;

	/**
	 * The sidebar displaying information about the current game.
	 */
	private Sidebar sidebar;

	/**
	 * The timer to display the time of the current game
	 */
	private Timer timer;

	/**
	 * makes the timer flashing and thus notifies the user of a paused game
	 */
	private boolean timeFlashing;

	/**
	 * The subcontroler to handle the keyboard input
	 */
	private KeyboardControler keyboardControler;

	/**
	 * The subcontroler to handle the mouse input
	 */
	private MouseControler mouseControler;

	/**
	 * The subcontroller to handle the menu actions
	 */
	private MenuControler menuControler;

	/**
	 * The main controller to run the controllers
	 */
	private Controler baseControler;

	/**
	 * Creates a new {@link MainWindow} instance
	 * 
	 * @throws InternalFailureException
	 */
	public MainWindow() throws InternalFailureException {
		super("Sokoban");
		// Runs before the menu bar exists, so the menu refresh inside setLookAndFeel is skipped
		// while menuBar is null.
		this.setLookAndFeel(DEFAULT_LOOK_AND_FEEL);
		try {
			// If the first level cannot be loaded, construction stops with an
			// InternalFailureException.
			game = new Sokoban();
		} catch (LevelLoadException e) {
			throw new InternalFailureException(
					"Erster Level konnte nicht gestartet werden!");
		}
		// Controllers are created before the components because the menu bar and the sidebar are
		// built with the menu controller.
		this.initializeControlers();
		this.initializeComponents();
		this.pack();
	}

	private void initializeControlers() {
		baseControler = new Controler(this);
		// All three subcontrollers share the one auto-move object of the base controller.
		this.keyboardControler = new KeyboardControler(this, baseControler.getAutoMove());
		this.mouseControler = new MouseControler(this, baseControler.getAutoMove());
		this.menuControler = new MenuControler(this, baseControler.getAutoMove());
	}

	@Override
	protected InteractiveGamePanel createGamePanel() {
		gamePanel = new MainGamePanel(this);
		return gamePanel;
	}

	/**
	 * Initializes and places all components into the window. Draws the game.
	 */
	private void initializeComponents() {
		menuBar = new MainMenuBar(menuControler);
		this.setJMenuBar(menuBar);
		try {
			// An icon that cannot be loaded is ignored, and the window keeps its default icon.
			this.setIconImage(new ImageIcon(this.getClass().getResource(
					"resources/sokoban.png")).getImage());
		} catch (Exception e3) {
		}
		sidebar = new Sidebar(menuControler);
		sidebar.setLocation(0, 0);
		sidebar.setSize(SIDEBAR_WIDTH, MINIMAL_SIDEBAR_HEIGHT);

		gamePanelContainer.setLayout(new BoxLayout(gamePanelContainer,
				BoxLayout.X_AXIS));
		gamePanelContainer.add(Box.createHorizontalGlue());
		gamePanelContainer.setBackground(BACKGROUND_COLOR);
		gamePanelContainer.add(gamePanel);
		gamePanelContainer.add(Box.createHorizontalGlue());

		// A zero-width divider on a disabled split pane keeps the sidebar fixed at SIDEBAR_WIDTH,
		// so the user cannot drag it.
		mainPanel.setDividerSize(0);
		mainPanel.setDividerLocation(SIDEBAR_WIDTH);

		mainPanel.setEnabled(false);
		mainPanel.setLeftComponent(sidebar);
		mainPanel.setRightComponent(gamePanelContainer);
		add(mainPanel);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers on screen. For example, a 1280-wide screen and a 610-wide window give x = 335.
		setLocation((screenSize.width - this.getWidth()) / 2,
				(screenSize.height - this.getHeight()) / 2);

		this.initializeWindowListener();

		this.initializeTimer();
		this.updateSidebarDisplaySteps();
		this.updateSidebarDisplayLevel();
		this.updateSidebarDisplayPlayer();

		this.redrawGame();
		requestFocusInWindow();
	}

	private void initializeTimer() {
		// Ticks every 500 ms. While the game is paused, the time is shown only on every other
		// tick, so it blinks once per second.
		timer = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateSidebarDisplayTime();
			}
		});
		timer.start();
	}

	private void initializeWindowListener() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// exit the game when closing the main window
				getBaseControler().exit();
			}

			// Losing focus or being minimized pauses the game.
			public void windowDeactivated(WindowEvent e) {
				getBaseControler().pause();
			}

			public void windowIconified(WindowEvent e) {
				getBaseControler().pause();
			}
		});
	}

	/**
	 * Key hooks are forwarded to keyboard controller methods named after the keys: exit goes to Q,
	 * new game to N, redo to Enter, undo to Backspace, highscore to H, and pause to P.
	 */
	@Override
	protected void keyDownPressed() {
		keyboardControler.keyDownPressed();
	}

	@Override
	protected void keyExitPressed() {
		keyboardControler.keyQPressed();
	}

	@Override
	protected void keyLeftPressed() {
		keyboardControler.keyLeftPressed();
	}

	@Override
	protected void keyNewGamePressed() {
		keyboardControler.keyNPressed();
	}

	@Override
	protected void keyOtherPressed(KeyEvent key) {
		keyboardControler.keyOtherPressed(key);
	}

	@Override
	protected void keyRedoPressed() {
		keyboardControler.keyEnterPressed();
	}

	@Override
	protected void keyRightPressed() {
		keyboardControler.keyRightPressed();
	}

	@Override
	protected void keyUndoPressed() {
		keyboardControler.keyBackspacePressed();
	}

	@Override
	protected void keyUpPressed() {
		keyboardControler.keyUpPressed();
	}

	/**
	 * Redraws the game.
	 */
	public void redrawGame() {
		try {
			gamePanel.drawGame(game.getGame());
		} catch (ParameterOutOfRangeException e) {
			ErrorHandler.handle(this, e);
		} catch (InternalFailureException e) {
			ErrorHandler.handle(this, e);
		}
	}

	void resize() {
		/*
		 * The window has to be at least as large as the sidebar and as the game
		 * panel, plus some gaps, plus the title bar.
		 */
		int newWidth = SIDEBAR_WIDTH + gamePanel.getWidth() + 6 * GAP;
		int newHeight = Math.max(MINIMAL_SIDEBAR_HEIGHT, gamePanel.getHeight()
				+ 7 * GAP);
		// A 400 by 300 game panel gives 150 + 400 + 6 * 10 = 610 wide by max(240, 300 + 7 * 10) =
		// 370 high.
		this.setSize(newWidth, newHeight);
	}

	/**
	 * Sets the look and feel and refreshes all components.
	 * 
	 * @param laf
	 *            name of the look and feel to be set
	 */
	public void setLookAndFeel(String laf) {
		try {
			// updateComponentTreeUI restyles components that already exist, and pack() refits the
			// window to their new sizes. A look and feel that cannot be loaded is ignored and the
			// previous one stays. resize() runs either way.
			UIManager.setLookAndFeel(laf);
			SwingUtilities.updateComponentTreeUI(this);
			pack();
			if (menuBar != null) {
				menuBar.refreshLookAndFeels();
			}
		} catch (Exception e) {
		}
		resize();
	}

	/**
	 * Refreshes the skin menu in order to be consistent after an action of the
	 * sub controler.
	 */
	void skinChanged() {
		if (menuBar != null) {
			menuBar.refreshSkins();
		}
	}

	/**
	 * Updates the display of level.
	 */
	public void updateSidebarDisplayLevel() {
		sidebar.setLevel(game.getLevel());
	}

	/**
	 * Updates the display of the player.
	 */
	public void updateSidebarDisplayPlayer() {
		sidebar.setPlayer(game.getPlayerName());
	}

	/**
	 * Updates the display of steps.
	 */
	public void updateSidebarDisplaySteps() {
		sidebar.setSteps(game.getSteps());
	}

	/**
	 * Updates the display of the time.
	 */
	public void updateSidebarDisplayTime() {
		long time = -1;
		// -1 marks a tick with no time to show. A running game shows its time on every tick.
		if (game.isRunning() || (!game.isRunning() && timeFlashing)) {
			time = game.getTime();
		}
		timeFlashing = !timeFlashing;
		sidebar.setTime(time);
	}

	@Override
	protected void keyHighscorePressed() {
		keyboardControler.keyHPressed();
	}

	@Override
	protected void keyPausePressed() {
		keyboardControler.keyPPressed();
	}

	public GameInterface getGame() {
		return game;
	}

	public MainGamePanel getMainGamePanel() {
		return gamePanel;
	}

	public KeyboardControler getKeyboardControler() {
		return keyboardControler;
	}

	public MouseControler getMouseControler() {
		return mouseControler;
	}

	public MenuControler getMenuControler() {
		return menuControler;
	}
	
	public Controler getBaseControler() {
		return baseControler;
	}

	public String getLookAndFeel() {
		// Fully qualified class name, the form MainMenuBar stores in its look-and-feel item names.
		return UIManager.getLookAndFeel().getClass().getCanonicalName();
	}

	public MainMenuBar getMainMenuBar() {
		return menuBar;
	}
}
