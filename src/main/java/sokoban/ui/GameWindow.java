package sokoban.ui;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import sokoban.FileOperator;
import sokoban.Level;
import sokoban.SolveOMatic;
import sokoban.Worker;
import sokoban.exceptions.InternalFailureException;
import sokoban.exceptions.InvalidLevelException;
import sokoban.exceptions.InvalidOperationException;
import sokoban.exceptions.ParameterOutOfRangeException;

/**
 * The main frame. It owns the game panel and receives the key events forwarded from every tile.
 */
public class GameWindow extends JFrame implements KeyListener {

	private static final long serialVersionUID = 1L;

	// central instances
	public static SolveOMatic solver;
	/**
	 * The static instances are shared across the UI and are assigned in the constructor. They are
	 * only usable after a GameWindow has been built.
	 */
	public static GameWindow wnd;
	public static Worker aWorker;
	public static Level aLevel;
	public static FileOperator aFileOperator;
	public static UltimateBash aBash;
	public static UIOperations uiOp;

	// the game panel, where the game contents may be put into
	private GamePanel gamePanel = null;

	/**
	 * The constructor, which sets up the game window and its contents.
	 * 
	 * @param windowTitle
	 *            The title of the window
	 * @throws ParameterOutOfRangeException
	 */
	public GameWindow(String windowTitle) throws InternalFailureException, IOException, InvalidLevelException,
			ParameterOutOfRangeException {
		// set title of the window
		super(windowTitle);

		// initialize level - must be done before pack() is called
		this.aWorker = new Worker();
		// These statics must exist before createGamePanel, because the GamePanel constructor reads
		// aFileOperator and aLevel.
		this.aFileOperator = new FileOperator();
		this.uiOp = new UIOperations();
		this.aBash = new UltimateBash();
		this.solver = new SolveOMatic();
		this.aLevel = new Level();

		try {
			// A failed level load is only reported in the bash, and construction continues.
			this.aFileOperator.loadNextLevel();
		} catch (InvalidOperationException e) {
			this.aBash.bashOutput("Level directory incorrect.");
		}

		// if the window name is not specified, set a default name
		if ((windowTitle == null) || (windowTitle.equals(""))) {
			// A null or empty title is replaced after super() has already used it.
			this.setTitle("Sokoban Student Implementation");
		}

		// set the game window layout
		this.setLayout(new BorderLayout());

		// set the frame's navigation bar
		this.setJMenuBar(new NavBar());

		// create an initialize main panel
		this.gamePanel = this.createGamePanel();

		// ensure that the game panel is not null
		if (this.gamePanel == null) {
			// this should NEVER occur; if the panel is declared as null, throw
			// an exception containing this information
			throw new RuntimeException("The game panel may not be null");
		}

		// add the main frame, the gui canvas in which the game is run, to the
		// CENTER side
		this.add(this.gamePanel, BorderLayout.CENTER);
		// The bash strip sits below the game grid.
		this.add(this.aBash,BorderLayout.SOUTH);

		// set the size of the window
		this.setSize(500, 500);

		// set window close and resize behaviour
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		// The window is not user-resizable. Its size comes from pack() calls driven by the game
		// panel.
		this.setResizable(false);

		// center the window relative to the screen, if possible
		this.setLocationRelativeTo(null);

		Image im = Toolkit.getDefaultToolkit()
				.getImage(this.aFileOperator.getSkinPath().toString() + "/kevin/box.png");
		this.setIconImage(im);

		// preset window; as long as there is no level set yet, display an empty
		// list
		this.gamePanel.redraw();

		Sounds.playSound("start");
	}

	/**
	 * Creates the panel used for the internal game.
	 * 
	 * @return The newly created game panel.
	 */
	protected GamePanel createGamePanel() {
		// create the panel and supply a reference to this window
		return new GamePanel(this);
	}

	/**
	 * Specifies what happens when the user presses the left key
	 * (Player moves left)
	 */
	protected void keyLeftPressed() {
		// U, D, L and R are the same direction characters that GamePanel sends for clicks on
		// adjacent tiles.
		this.uiOp.makeMove('L');
	}

	/**
	 * Specifies what happens when the user presses the right key
	 * (Player moves right)
	 */
	protected void keyRightPressed() {
		this.uiOp.makeMove('R');
	}

	/**
	 * Specifies what happens when the user presses the up key
	 * (Player moves up)
	 */
	protected void keyUpPressed() {
		this.uiOp.makeMove('U');
	}

	/**
	 * Specifies what happens when the user presses the down key
	 * (Player moves down)
	 */
	protected void keyDownPressed() {
		this.uiOp.makeMove('D');
	}

	/**
	 * Specifies what happens when the user presses the "N" button
	 * (New Game)
	 */
	protected void keyNewGamePressed() {
		this.uiOp.loadSameLevel();
	}

	/**
	 * Specifies what happens when the user presses the BACKSPACE key
	 * (Undo Move)
	 */
	protected void keyUndoPressed() {
		this.uiOp.undoMove();
	}

	/**
	 * Specifies what happens when the user presses the ENTER key
	 * (Redo Move)
	 */
	protected void keyRedoPressed() {
		this.uiOp.redoMove();
	}

	/**
	 * Specifies what happens when the other keys are pressed.
	 * 
	 * @param key The key that was pressed
	 */
	protected void keyOtherPressed(KeyEvent key) {
		// other keys are ignored by default
	}

	/**
	 * Loads readme file (help function) while in game.
	 */
	protected void helpPressed() {
		try {
			// readme.txt is looked up at the classpath root, copied to a temporary file and opened
			// by the desktop's default application.
			File readme = File.createTempFile("readme", ".txt");
			readme.deleteOnExit();
			try (InputStream in = getClass().getResourceAsStream("/readme.txt")) {
				Files.copy(in, readme.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			Desktop.getDesktop().open(readme);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void keyPressed(KeyEvent key) {
		// key pressed, dispatch
		switch (key.getKeyCode()) {
		// 0) Escape - reset cheat
		case KeyEvent.VK_ESCAPE:
			keyResetCheat();
			break;

		// 1) Arrow Key Left
		case KeyEvent.VK_LEFT:
			this.keyLeftPressed();
			break;

		// 2) Arrow Key Right
		case KeyEvent.VK_RIGHT:
			this.keyRightPressed();
			break;

		// 3) Arrow Key Up
		case KeyEvent.VK_UP:
			this.keyUpPressed();
			break;

		// 4) Arrow Key Down
		case KeyEvent.VK_DOWN:
			this.keyDownPressed();
			break;

		// 5) "N" - New Game
		case KeyEvent.VK_N:
			this.keyNewGamePressed();
			break;

		// 6) Backspace - Undo Move
		case KeyEvent.VK_BACK_SPACE:
			this.keyUndoPressed();
			break;

		// 7) Enter - Redo Move
		case KeyEvent.VK_ENTER:
			this.keyRedoPressed();
			break;

		// 8) "Q" - Quit Entire Game
		case KeyEvent.VK_Q:
			// Exits the process immediately without any further handling.
			System.exit(0);
			break;

			// 9) "F1" - Open Readme file
		case KeyEvent.VK_F1:
			this.helpPressed();
			break;

		// 10) Any other key
		default:
			this.keyOtherPressed(key);
			break;
		}
	}
	
	/**
	 * Resets the cheat code 
	 */
	
	public void keyResetCheat() {
		
	}

	@Override
	public void keyReleased(KeyEvent key) {
		// nothing should happen on keyRelease
	}

	@Override
	public void keyTyped(KeyEvent key) {
		// nothing should happen on keyTyped
	}

	/**
	 * Retrieves the game panel of this game window.
	 * 
	 * @return The game window's game panel instance
	 */
	public GamePanel getGamePanel() {
		return gamePanel;
	}

	/**
	 * Signals the game window that an level has just been loaded, so that the
	 * size of the main canvas can be adjusted in order to fit the dimensions
	 * for the new level.
	 * 
	 * @param width
	 *            The new level width
	 * @param height
	 *            The new level height
	 * @throws ParameterOutOfRangeException
	 * @throws InternalFailureException
	 */
	public void notifyLevelLoaded(int width, int height) throws ParameterOutOfRangeException, InternalFailureException {
		// check parameters for validity
		if (width <= 0) {
			// Zero is also rejected. GamePanel repeats this check itself.
			throw new ParameterOutOfRangeException("Game Window width invalid");
		}
		if (height <= 0) {
			throw new ParameterOutOfRangeException("Game Window height invalid");
		}

		// notify the internal panel that the level was just loaded
		this.gamePanel.notifyLevelLoaded(width, height);
	}

	
	public static void main(String[] args) throws InternalFailureException, IOException, InvalidLevelException,
			ParameterOutOfRangeException {
		// Building the window on the event thread makes the redraw in the constructor take the
		// direct branch instead of invokeAndWait.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				try {
					wnd = new GameWindow("tuSokoban");
					wnd.pack();
					wnd.setVisible(true);
					// The user name is requested only after the window is visible, and the same
					// name is passed to the bash and to the file operator.
					String userName = uiOp.usernameRequest();
					aBash.setUsername(userName);
					aFileOperator.setPlayerName(userName);
				} catch (InternalFailureException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InvalidLevelException e) {
					e.printStackTrace();
				} catch (ParameterOutOfRangeException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
