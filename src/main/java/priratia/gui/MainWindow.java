/*
 * Builds and runs the single game window: a menu bar, a left column with the level name, the
 * player name, four arrow buttons in a cross and the step and time labels, the game panel to their
 * right and a console list underneath. getInstance creates the window on first use. The
 * constructor wires menus, key bindings, a one-second clock timer and the SpringLayout, then calls
 * languageChange and settingsChanged, which ends in gameChanged. gameChanged is the shared refresh
 * point: it asks the game panel for its size, resizes the frame to fit, enables each arrow button
 * by whether GameControl allows that move, and updates the level and step labels. MenuBuilder
 * fills and translates the public menu fields.
 */
package priratia.gui;

import static priratia.language.LanguageIDs.*;
import static javax.swing.SpringLayout.EAST;
import static javax.swing.SpringLayout.NORTH;
import static javax.swing.SpringLayout.SOUTH;
import static javax.swing.SpringLayout.WEST;

import priratia.exceptions.InternalFailureException;
import priratia.flowcontrol.FlowControl;
import priratia.flowcontrol.LevelDirControl;
import priratia.gamecontrol.GameControl;
import priratia.gamecontrol.GameControl.direction;
import priratia.gamecontrol.GameTimer;
import priratia.gui.menu.MenuBuilder;
import priratia.gui.menu.MenuDeclaration;
import priratia.language.Language;
import priratia.language.LanguageIDs;
import priratia.registry.Registry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

//##################################################################################################
//# CLASS MAINWINDOW (GUI-domain)
//# Main window
//##################################################################################################

public class MainWindow extends JFrame {

	//##############################################################################################
	//SINGLETON INSTANCE
	//##############################################################################################

	private static MainWindow inst = null;	//Instance of the single main window (implemented as singleton)

	//##############################################################################################
	//VARIABLES
	//##############################################################################################

	private static final long serialVersionUID = -1547234561335641234L;

	/**
	 * Static, and gameChanged reads its current height when sizing the frame.
	 */
	private static JMenuBar mainMenu;		//The main menu directly under the title line
	public JMenu level, game, help;			//The three main menu entries
	/**
	 * Filled by MenuBuilder; index i must hold the item for MenuDeclaration.menuItemNames[i],
	 * because getMenuItem relies on both arrays lining up.
	 */
	public JMenuItem[] menuItems;			//All menu items

	private SpringLayout layout;					//The layout of the main window
	private JList console;						//The console list in which one messages can show the user the current state
	private DefaultListModel consoleData;		//Data source of the console list

	private JLabel playerName;		//Name of the current player
	private JLabel steps;			//Number of steps the player has managed on the current level
	private JLabel time;			//Number of seconds the player has played
	private JLabel levelName;		//Name of the current level file

	private JScrollPane scrollPane;
	private JButton left, right;
	private JButton up, down;		//The four movement buttons
	/**
	 * Width and height of the last icon passed to setButtonImage; gameChanged counts three button
	 * columns of this width. It stays 0 x 0 until an icon is set.
	 */
	private Dimension buttonSize;

	//Own Components
	private OwnGamePanel mainPanel;

	//##############################################################################################
	//GETINSTANCE() - Returns the instance of the main window
	//##############################################################################################

	public static MainWindow getInstance() {

		try {

			// The window is created on the first call and reused afterwards, so every caller,
			// including the timer task, works on the same frame.
			if (inst == null) inst = new MainWindow();
			return inst;

		} catch (InternalFailureException e) {
			// A failure while building the window ends the program with exit status 0 after
			// printing the cause; System.exit does not return normally, so the null is not handed
			// back.
			System.out.print(e.getCause());
			System.exit(0);
			return null;
		}

	}

	//##############################################################################################
	//GETMENUITEM(STRING NAME) - Returns a JMenuItem by its declaration name
	//##############################################################################################

	public JMenuItem getMenuItem(String name) {

		// Linear search over the declared names; the position of the match selects the item in
		// menuItems. Returns null when no name matches, so callers such as languageChange need the
		// name to be declared.
		for (int i = 0; i < MenuDeclaration.menuItemNames.length; i++) {
			String menuItemName = MenuDeclaration.menuItemNames[i];
			if (menuItemName == name) return menuItems[i];
		}

		return null;

	}
	
	//##############################################################################################
	//SETBUTTONIMAGE
	//Changes the image of a Button by its direction
	//##############################################################################################
	
	public void setButtonImage(direction dir, ImageIcon img) {
		
		switch (dir) {
			
		case LEFT:
			left.setIcon(img);
			break;
		case RIGHT:
			right.setIcon(img);
			break;
		case UP:
			up.setIcon(img);
			break;
		case DOWN:
			down.setIcon(img);
			break;
		
		}
		
		// All four buttons are treated as one size, taken from whichever image was set last.
		// Example: a 32 x 32 icon gives buttonSize 32 x 32, which adds 96 px to the window width
		// in gameChanged.
		buttonSize.width = img.getIconWidth();
		buttonSize.height = img.getIconHeight();
		
	}

	//##############################################################################################
	//LEVELSELECTDIALOG() - Opens the level selection dialog
	//##############################################################################################

	public static void levelSelectDialog() {

		// Starts in the relative folder levels, resolved against the working directory.
		JFileChooser fileChooser = new JFileChooser(new File("levels"));
		// Folders can be chosen as well as files; choosing a folder is handled separately below.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

		class LevelFileFilter extends FileFilter { 	//Filter for displaying only level files and folders

			public boolean accept(File file) {

				if (file.isDirectory()) return true;
				// Accepts names ending in .txt except exactly highscore.txt. Example: "1.txt" is
				// shown, while "highscore.txt" and "1.lvl" are hidden.
				if (file.getName().endsWith(".txt") && !file.getName().equals("highscore.txt")) return true;
				return false;

			}

			public String getDescription() { return "Level files"; }

		}

		fileChooser.setFileFilter(new LevelFileFilter());
		fileChooser.setDialogTitle(Language.get(DialogLoadLevelTitle));
		// Modal, with this window as parent, so calling it creates the window if none exists yet.
		int result = fileChooser.showOpenDialog(MainWindow.getInstance());

		// Cancel or an error leaves the registry and the running game untouched.
		if (result == JFileChooser.APPROVE_OPTION) {

			//Save as registry data
			if (fileChooser.getSelectedFile().isDirectory()) {
				Registry.setData("levelDir", fileChooser.getSelectedFile().getAbsolutePath());
				// a folder starts at its first level
				Registry.setData("levelFileName", null);
			} else {
				// For a file, the parent folder and the file name are stored.
				Registry.setData("levelDir", fileChooser.getSelectedFile().getParent());
				Registry.setData("levelFileName", fileChooser.getSelectedFile().getName());
			}

			//Start the game
			FlowControl.gameStart();

		}

	}

	//##############################################################################################
	//REMOVEARROWBUTTONBORDER() - Removes all borders from the arrow buttons
	//##############################################################################################

	public void removeArrowButtonBorder() {

		// Empty borders with zero insets leave only the icon, so each button is as large as its
		// image; settingsChanged calls this again.
		left.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		right.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		down.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		up.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

	}

	//##############################################################################################
	//CONSTRUCTOR
	//##############################################################################################

	private MainWindow() throws InternalFailureException {

		// The title is read from the language table once here; languageChange does not update it.
		super(Language.get(WindowTitle));

		//Set icon
		Image icon = Toolkit.getDefaultToolkit().getImage("icons/sokoban.png");
		this.setIconImage(icon);

		//Create layout
		layout = new SpringLayout();
		this.setLayout(layout);

		//Initialize variables
		mainPanel = new OwnGamePanel();
		buttonSize = new Dimension();
		MainWindow.mainMenu = new JMenuBar();
		// The three menus must exist before MenuBuilder.buildMainMenu below fills them and
		// menuItems.
		level = new JMenu();
		game = new JMenu();
		help = new JMenu();

		//Create main menu
		MenuBuilder.buildMainMenu(MainWindow.this);

		mainMenu.add(level); mainMenu.add(game); mainMenu.add(help);
		this.setJMenuBar(mainMenu);

		//Create console
		consoleData = new DefaultListModel<String>();
		console = new JList<String>(consoleData);

		//Texts
		this.playerName = new JLabel();
		this.steps = new JLabel();
		this.time = new JLabel();
		this.levelName = new JLabel();

		//Create panels
		this.getContentPane().add(new JViewport(), "Center");

		//Create scroll pane for console
		scrollPane = new JScrollPane(console);
		// Shows five rows; the list is disabled so lines cannot be selected, and it only displays
		// what print adds.
		console.setVisibleRowCount(5);
		console.setEnabled(false);

		//Create arrow buttons
		left = new JButton(); right = new JButton();
		up = new JButton(); down = new JButton();

		//Add components
		this.add(left); this.add(right); this.add(up); this.add(down);
		this.add(playerName); this.add(steps); this.add(time); this.add(levelName);

		//Input listeners
		CheatKeyListener listener = new CheatKeyListener();
		// One key listener is shared by the frame, each arrow button and the game panel, so keys
		// reach it whichever of them has focus.
		this.addKeyListener(listener);
		left.addKeyListener(listener); right.addKeyListener(listener);
		up.addKeyListener(listener); down.addKeyListener(listener);
		mainPanel.addKeyListener(listener);

		// Each MoveListener moves the player in one fixed direction; the same object serves as the
		// click handler and as the key binding action below.
		ActionListener ActionLeft = new MoveListener(direction.LEFT);
		ActionListener ActionRight = new MoveListener(direction.RIGHT);
		ActionListener ActionUp = new MoveListener(direction.UP);
		ActionListener ActionDown = new MoveListener(direction.DOWN);

		up.addActionListener(ActionUp);
		down.addActionListener(ActionDown);
		left.addActionListener(ActionLeft);
		right.addActionListener(ActionRight);

		// WHEN_IN_FOCUSED_WINDOW fires the move while any component in the window has focus; the
		// cast works because MoveListener extends AbstractAction.
		up.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("UP"), "MoveUp");
		up.getActionMap().put("MoveUp", (Action) ActionUp);

		down.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DOWN"), "MoveDown");
		down.getActionMap().put("MoveDown", (Action) ActionDown);

		left.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("LEFT"), "MoveLeft");
		left.getActionMap().put("MoveLeft", (Action) ActionLeft);

		right.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("RIGHT"), "MoveRight");
		right.getActionMap().put("MoveRight", (Action) ActionRight);

		//Window close listener
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				// Shutdown work goes to FlowControl first; the frame's EXIT_ON_CLOSE then ends the
				// program after the listeners have run.
				FlowControl.programClosing();
			}
		}
		);

		removeArrowButtonBorder();
		
		//Create layout for the main window
		layout.putConstraint(NORTH, levelName, 5, NORTH, this);
		layout.putConstraint(NORTH, playerName, 5, SOUTH, levelName);
		layout.putConstraint(NORTH, up, 5, SOUTH, playerName);
		layout.putConstraint(NORTH, left, 5, SOUTH, up);
		layout.putConstraint(NORTH, right, 0, NORTH, left);
		layout.putConstraint(NORTH, down, 5, SOUTH, right);
		layout.putConstraint(NORTH, steps, 5, SOUTH, down);
		layout.putConstraint(NORTH, time, 5, SOUTH, steps);

		// All four labels line up with the level name's left edge, 3 px in, and end at the game
		// panel's left edge.
		layout.putConstraint(WEST, levelName, 3, WEST, this);
		layout.putConstraint(WEST, playerName, 0, WEST, levelName);
		layout.putConstraint(WEST, steps, 0, WEST, levelName);
		layout.putConstraint(WEST, time, 0, WEST, levelName);
		
		layout.putConstraint(EAST, playerName, 0, WEST, mainPanel);
		layout.putConstraint(EAST, levelName, 0, WEST, mainPanel);
		layout.putConstraint(EAST, steps, 0, WEST, mainPanel);
		layout.putConstraint(EAST, time, 0, WEST, mainPanel);

		// Left sits 10 px from the edge; up and down stack in the next column 1 px to its right,
		// and right sits one more column over, forming a cross.
		layout.putConstraint(WEST, left, 10, WEST, this);
		layout.putConstraint(WEST, up, 1, EAST, left);
		layout.putConstraint(WEST, down, 0, WEST, up);
		layout.putConstraint(WEST, right, 1, EAST, up);

		// The game panel starts at the top, 20 px right of the right button.
		layout.putConstraint(NORTH, mainPanel, 0, NORTH, this);
		layout.putConstraint(WEST, mainPanel, 20, EAST, right);
		
		// The console sits directly under the game panel and spans from the window's left edge to
		// the panel's right edge.
		layout.putConstraint(NORTH, scrollPane, 0, SOUTH, mainPanel);
		layout.putConstraint(WEST, scrollPane, 0, WEST, this);
		layout.putConstraint(EAST, scrollPane, 0, EAST, mainPanel);

		//Start timer
		Timer t = new Timer(1000, new UpdateTimeTask());
		t.start();

		//Translate
		this.languageChange();

		//Add components
		this.getContentPane().add(scrollPane);
		this.getContentPane().add(mainPanel);

		//Options
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		// Applies the colour and player name and ends in gameChanged, which gives the frame its
		// first size.
		settingsChanged();
		// The size is set only by gameChanged, never by the user.
		this.setResizable(false);

	}

	//##############################################################################################
	//LANGUAGECHANGE()
	//##############################################################################################

	public void languageChange() {

		//Translate UI
		game.setText(Language.get(MainMenuGame));
		help.setText(Language.get(MainMenuHelp));
		level.setText(Language.get(MainMenuLevel));
		// Uses the same formatting as gameChanged, so a language switch refreshes the step count
		// text.
		int Steps = GameControl.getMoveCount();
		steps.setText(String.format(Language.get(LanguageIDs.Steps), Steps));
		// This item keeps a fixed English text in every language.
		this.getMenuItem("levisSolver").setText("Levi's solver");

		//Translate tooltips
		steps.setToolTipText(Language.get(TooltipSteps));
		playerName.setToolTipText(Language.get(TooltipPlayerName) + " " + (String)Registry.get("PlayerName"));
		up.setToolTipText(Language.get(TooltipUp));
		down.setToolTipText(Language.get(TooltipDown));
		left.setToolTipText(Language.get(TooltipLeft));
		right.setToolTipText(Language.get(TooltipRight));
		time.setToolTipText(Language.get(TooltipTime));
		levelName.setToolTipText(Language.get(CurrentLevelTooltip) + " " + LevelDirControl.getCurrentLevelFullPath());

		//Translate menu
		MenuBuilder.languageChange(MainWindow.this);

	}

	//##############################################################################################
	//SETTINGSCHANGED() - Apply settings
	//##############################################################################################

	public void settingsChanged() {

		//Background color
		Color c = new Color((Integer)Registry.get("BackgroundColorRed"),
							(Integer)Registry.get("BackgroundColorGreen"),
							(Integer)Registry.get("BackgroundColorBlue"));
		this.getContentPane().setBackground(c);
		
		//Button borders
		removeArrowButtonBorder();
		
		//Player Name
		playerName.setText((String)Registry.get("PlayerName"));
		playerName.setToolTipText(Language.get(TooltipPlayerName) + " " + (String)Registry.get("PlayerName"));
		
		gameChanged();

	}

	//##############################################################################################
	//GETGAMEPANEL()
	//##############################################################################################
	
	public OwnGamePanel getGamePanel() {
		
		return mainPanel;
		
	}
	
	//##############################################################################################
	//GAMECHANGED() - Executed when a new game starts
	//##############################################################################################

	public void gameChanged() {

		//Change size
		Dimension size = mainPanel.gameChanged();
		// Drops cached layout state so the new panel size is used.
		layout.invalidateLayout(this);
				
		// Three button columns, the panel and 40 px of margin. Example: 32 px buttons and a 320 px
		// panel give 96 + 320 + 40 = 456.
		int width = 3 * buttonSize.width + size.width + 40;
		int scrollHeight = scrollPane.getHeight();
		int menuHeight = mainMenu.getHeight();
		// Panel height plus the current console and menu bar heights plus 30 px. Example: 320 +
		// 100 + 20 + 30 = 470.
		int height = size.height + scrollHeight + menuHeight + 30;
		setSize(width, height);
		
		//Change button state
		left.setEnabled(GameControl.isMovePossible(GameControl.direction.LEFT));
		right.setEnabled(GameControl.isMovePossible(GameControl.direction.RIGHT));
		up.setEnabled(GameControl.isMovePossible(GameControl.direction.UP));
		down.setEnabled(GameControl.isMovePossible(GameControl.direction.DOWN));
		
		levelName.setText(LevelDirControl.getCurrentLevelName());
		levelName.setToolTipText(Language.get(CurrentLevelTooltip) + " " + LevelDirControl.getCurrentLevelFullPath());
		
		int Steps = GameControl.getMoveCount();
		steps.setText(String.format(Language.get(LanguageIDs.Steps), Steps));
		
	}
	
	//##############################################################################################
	//PRINT(STRING) - Prints out a text into the console
	//##############################################################################################

	public void print(String text) {

		//Make sure we print no duplicate lines
		if (consoleData.getSize() < 1 || !text.equals(consoleData.lastElement().toString())) {
			//Append line to end
			consoleData.addElement(text);

			//Make sure that we jump to the end
			int i = consoleData.getSize();
			// Scrolls the list so the newest line, at index size - 1, is visible.
			console.ensureIndexIsVisible(i - 1);
		}

	}

	//##############################################################################################
	//TASK() - Updates the game time
	//##############################################################################################

	protected class UpdateTimeTask implements ActionListener{

		public void actionPerformed(ActionEvent evt){

			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			// UTC keeps a local zone offset out of the elapsed time. HH wraps after 24 hours, so
			// 90000 s shows as 01:00:00.
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date timeGone = new Date();
			// The game time is taken in seconds, converted to milliseconds and printed as a time
			// of day in UTC. Example: 3725 s gives 01:02:05.
			timeGone.setTime(GameTimer.getGameTime()*1000L);
			// The inner class reaches the single window through getInstance to set its time label.
			MainWindow.getInstance().time.setText(formatter.format(timeGone));

		}

	}

}
