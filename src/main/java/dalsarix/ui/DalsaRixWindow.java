package dalsarix.ui;

import dalsarix.exceptions.InvalidSavegameDataException;
import dalsarix.exceptions.LevelIsDeadlockedException;
import dalsarix.exceptions.LevelSyntaxIsIncorrectException;
import dalsarix.exceptions.TooManyRedosException;
import dalsarix.exceptions.TooManyUndosException;
import dalsarix.game.Direction;
import dalsarix.game.Field;
import dalsarix.game.Game;
import dalsarix.game.Levelparser;
import dalsarix.game.Move;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

/**
 * The {@link DalsaRixWindow} class provides the game window. It also includes
 * some cheats and the leveleditor.
 */
public class DalsaRixWindow extends GameWindow implements DalsaRixUIInterface {

  /** Version id for serialisation */
  private static final long serialVersionUID = -2329686806625137819L;

  /** This buffer holds the characters of the last pressed keys */
  private StringBuffer lastKeys = new StringBuffer(30);

  /** The {@link Game} instance which controls the gamelogic in DalsaRix */
  private Game game;

  /** This flag stores, if the save procedure for the highscore was already processed.
   * Cheats and the level editor set it as well, so that such games are not saved.
   */
  private boolean gameWasSavedToHighscore = false;

  /** This flag indicates, if the messagebox was already shown "You did already undo all of your moves!" */
  private boolean showedMessageTooManyUndos = false;
  /** This flag indicates, if the messagebox was already shown "You did already redo all of your undo moves!" */
  private boolean showedMessageTooManyRedos = false;
  /** This flag indicates, if the messagebox was already shown "I think this level is now unsolveable (Deadlocked)" */
  private boolean showedMessageDeadLocked = false;
  /** This flag indicates, if the messagebox was already shown "You solved all levels of this levelset." */
  private boolean showedMessageAllLevelsSolved = false;
  /** This flag indicates, if the levelEditor mode is switched on or not */
  private boolean levelEditorMode = false;
  
  /** The element currently selected in the levelEditor */
  private EditorSelection editorSelection = EditorSelection.floor;
  
  /** This toolbarmaker provides the toolbar and its buttons */
  ToolbarMaker toolbarMaker = new ToolbarMaker(this, gamePanel.getImages());
  /** This toolbar holds the buttons which are available in the levelEditor mode. */
  JToolBar toolbar;
  /** This menuBar provides access to all functions on the view */
  JMenuBar menuBar;
  
  /** This label shows the number of steps as well as the used time for the level */
  JLabel time_steps_label = new JLabel("<html><strong>Moves</strong>: 0 <strong>Time</strong>: 0 s</html>");
  
  /**
   * This constructor builds up the window.
   * Beside some technical calls, it also contains the creation of the menubar.
   * 
   * @throws InternalFailureException if the window could not be created (handed through)
   */
  public DalsaRixWindow () throws InternalFailureException {
    super("Box Pusher - 1.2 Testat");
    MenuMaker menuMaker = new MenuMaker(this);
    
    toolbar = toolbarMaker.createToolbar();
    toolbar.setFloatable(false); //so cool not to be able to let the toolbar fly around ... ;-)
    
    menuBar = menuMaker.createMenuBar();
    this.setJMenuBar(menuBar);
    this.getContentPane().add(time_steps_label,BorderLayout.SOUTH);
    // Refreshes the moves/time label twice a second, so the shown time keeps advancing without key
    // presses. The loop never ends, and an interrupt is only logged.
    new Thread() {
		public void run() {
			while (true) {
				try {
					sleep(500); // half a second
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				updateLabel();
			}
		}
    }.start();
    
    //This placeholder pads the east side, so that the window gets at least as wide
    //as the menubar (and as the toolbar in levelEditor mode)
    getContentPane().add(new JLabel(){
		private static final long serialVersionUID = -8350001677884176768L;

		public Dimension getPreferredSize()
		{
			// Width missing between the menubar and the game panel. With a menubar of 400 and a
			// panel of 300 this is 100. In editor mode a 450 toolbar adds 50 more, giving 150.
			int x_diff = menuBar.getPreferredSize().width-gamePanel.getPreferredSize().width;
			if (isLevelEditorMode()){
				int x_diff2 = toolbar.getPreferredSize().width-menuBar.getPreferredSize().width;
				if (x_diff2>0)
					x_diff += x_diff2;
			}
			
			// A placeholder with no shortfall takes no space.
			if (x_diff>0)
				return new Dimension(x_diff, 10);
			else return new Dimension(0, 0);
		}
    	},BorderLayout.EAST);
    
    // Sizes the window after the menubar, label and placeholder are in place.
    this.pack();
    
    this.addWindowListener(new WindowAdapter(){
    	public void windowClosing(WindowEvent e)
    	{
    		// The game is notified before the window closes.
    		notifyQuitGame();
    		super.windowClosing(e);
    	}
    });
  }
  
  //**************************************************//
  // overrides from GameWindow
  //**************************************************//
  
  @Override
  public Game getGame() {
    return this.game;
  }
  
  @Override
  protected GamePanel createGamePanel() {
    // The game field has no initializer, so a value set here is kept even if this runs before the
    // subclass field initializers.
    this.game = new Game();
    this.game.setGameUI(this);
    this.gamePanel = new DalsaRixPanel(this);
    this.add(this.gamePanel);
    try {
      this.game.loadLevel("dalsarix", -1, ".txt");
    } catch (LevelSyntaxIsIncorrectException e) {
      this.showMessageLevelSyntaxIsIncorrect(e);
    } catch (InvalidSavegameDataException e) {
      this.showMessageInvalidSavegameData(e);
    } catch (IOException e) {
      this.showMessageIOException(e);
    }
    return this.gamePanel;
  }
  
  @Override
  protected void keyDownPressed() {
    this.game.movePlayer(Direction.DOWN);
  }
  
  @Override
  protected void keyLeftPressed() {
    this.game.movePlayer(Direction.LEFT);
  }
  
  @Override
  protected void keyNewGamePressed() {
    try {
      this.game.loadLevel();
    } catch (LevelSyntaxIsIncorrectException e) {
      this.showMessageLevelSyntaxIsIncorrect(e);
    } catch (FileNotFoundException e) {
      this.showMessageLevelFileNotFound(e);
    } catch (IOException e) {
      this.showMessageIOException(e);
    }
  }
  
  @Override
  protected void keyOtherPressed(KeyEvent key) {
    switch (key.getKeyCode()){
    case KeyEvent.VK_END: this.checkCheatAutosolveGame(); break;
    case KeyEvent.VK_NUMBER_SIGN: this.checkCheatSetPlayerPosition(); break;
    default:
      // Typed characters pile up here until a cheat clears them. The two cheat keys read this
      // buffer instead of adding to it.
      this.lastKeys.append(key.getKeyChar());
    }
  }
  
  /**
   * This method checks if the cheat is typed to set the player position and sets it if neccessary.
   */
  private void checkCheatSetPlayerPosition() {
    // Adding 3 skips past the "osj" marker, and a missing marker gives -1 + 3 = 2. So index > 2
    // holds only when the marker was typed. For example, "abosj3,4" gives index 5 and parameters
    // "3,4".
    int index = this.lastKeys.lastIndexOf("osj")+3;
    if (index>2)
    {
      String cheatPars = this.lastKeys.substring(index, this.lastKeys.length());
      // Only the first two comma-separated values are used. "3,4,5" moves the player to x=3, y=4.
      String[] coords = cheatPars.split(",");
      if (coords.length < 2) {
        // A malformed entry clears the key buffer, so the next attempt starts from fresh input.
        this.lastKeys = new StringBuffer(30);
        return;
      }
      int x,y;
      try {
        x = Integer.valueOf(coords[0]);
        y = Integer.valueOf(coords[1]);
      } catch (NumberFormatException e) {
        this.lastKeys = new StringBuffer(30);
        return;
      }
      // setPlayerPosition reports failure instead of throwing, and a failure leaves the cheat
      // buffer as it was.
      boolean success = this.game.getLevel().setPlayerPosition(new Point(x,y));
      if (success) {
        this.cheatWasUsedInTheGame();
        this.notifyGameStateChanged();
      } else {
        this.showMessage("The player can't be moved to this position!\n" +
            "Note, that you only can set the player to an empty field.",
            "Cheater owned by cheat", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
  
  /**
   * This method auto solves the level by replacing all boxes with floor
   * and putting a box on every goal.
   */
  private void checkCheatAutosolveGame() {
    Field[][] map = this.game.getLevel().getField();
    
    // Boxes are cleared before the goals are filled, so afterwards every goal holds a box. Map
    // access is [row][column], meaning [y][x].
    Point[] boxPositions = Levelparser.getBoxPositions(map);
    for (Point p : boxPositions)
    {
      map[p.y][p.x].changeToFloor();
    }
    
    Point[] goalPositions = Levelparser.getGoalPositions(map);
    for (Point p : goalPositions)
    {
      map[p.y][p.x].changeToBox();
    }

    // Marks the game as cheated so the solved level is not written to the highscore.
    this.cheatWasUsedInTheGame();
    this.notifyGameStateChanged();
  }
  
  @Override
  protected void keyRedoPressed() {
    try {
      this.game.redo();
      // A successful redo re-arms the "too many undos" message, and a successful undo does the
      // reverse.
      this.showedMessageTooManyUndos  =  false;
    } catch (TooManyRedosException e) {
      // The message appears once per run of failed redos, not on every key press.
      if (!this.showedMessageTooManyRedos)
      {
        this.showedMessageTooManyRedos  =  true;
        this.showMessage("You did already redo all of your undo moves!",
            "Too many redo commands", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }
  
  @Override
  protected void keyRightPressed() {
    this.game.movePlayer(Direction.RIGHT);
  }
  
  @Override
  protected void keyUndoPressed() {
    try {
      this.game.undo();
      this.showedMessageTooManyRedos  =  false;
    } catch (TooManyUndosException e) {
      if (!this.showedMessageTooManyUndos)
      {
        this.showedMessageTooManyUndos  =  true;
        this.showMessage("You did already undo all of your moves!",
            "Too many undo commands", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }
  
  @Override
  protected void keyUpPressed() {
    this.game.movePlayer(Direction.UP);
  }
  
  /**
   * This method rewrites the keyPressed event and 
   * handles the 'q' button event to quit the game.
   * Other keys are passed on unless the levelEditor mode is active.
   */
  public void keyPressed(KeyEvent key)
  {
    switch (key.getKeyCode()){
      case KeyEvent.VK_Q:
        notifyQuitGame();
        break;
      default:
      	// In editor mode, keys other than Q are swallowed, so moves, undo, redo and cheats are
      	// unavailable.
      	if (!isLevelEditorMode())
      		super.keyPressed(key);
    }
  }
  
  /**
   * This method notifies the game that the player quits.
   */
  public void notifyQuitGame() {
    this.game.notifyGameQuit();		
  }
  
  /**
   * Implementation of the keyReleased event, overriding GameWindow.keyReleased.
   * 
   * When an arrow key is released, the undo and redo message flags are reset
   * and all redo moves of the level are dropped.
   */
  public void keyReleased(KeyEvent key) {
	super.keyReleased(key);
	int keyCode = key.getKeyCode();
	// Releasing an arrow key after a move drops the redo history. It also re-arms both limit
	// messages.
	if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) //reset also the information, if the user has unddone or redoed
	{
      showedMessageTooManyRedos = false;
      showedMessageTooManyUndos = false;
      this.getGame().getLevel().removeAllRedoMoves();		
	}
  }
  
  /**
   * The full program main - run your DalsaRix from here
   * 
   * @param args this parameter isn't used by this application
   * 
   * @throws InternalFailureException if the window could not be created (handed through)
   */
  public static void main(String[] args) throws InternalFailureException {
    DalsaRixWindow bpw = new DalsaRixWindow();
    bpw.setVisible(true);
  }
  
  //**************************************************//
  // implementation from DalsaRixUIInterface
  //**************************************************//
  
  @Override
  public String askForPlayerName(String playerName) {
    // A null name falls back to a default. Cancelling the dialog returns the name that was
    // offered.
    if (playerName == null)
      playerName = "DalsaRix";
    Object input = JOptionPane.showInputDialog(
        this,
        "Please provide us with your name for our glory list of fame:",
        "Please enter your name",
        JOptionPane.QUESTION_MESSAGE,
        null,
        null,
        playerName);
    if (input == null)
      return playerName;
    else
      return input.toString();
  }
  
  @Override
  public void notifyGameStateChanged() {
    try {
      this.getGamePanel().redraw();
    } catch (InternalFailureException e) {
      this.showException(e);
    }
    // In editor mode only the redraw happens. Solving, label and deadlock checks are skipped.
    if (isLevelEditorMode()) return;
    updateLabel();
    Game game = this.getGame();
    if (game.getLevel().isSolved()) {
      // The highscore is saved at most once per level. Cheats and the level editor set this flag
      // in advance, and notifyLevelChanged clears it.
      if (!gameWasSavedToHighscore) {
        this.gameWasSavedToHighscore = true;
        int takenTime = game.getLevel().getTakenTime();
        game.saveGameToHighscore();
        this.showMessage("You solved the level in " + takenTime +
            " seconds with " + game.getLevel().getPlayerMoves() + " moves.",
            "Level solved", JOptionPane.INFORMATION_MESSAGE);
      }
      
      try {
        // After a successful advance the new level is checked right away by this same method.
        if (!this.showedMessageAllLevelsSolved && game.nextLevel())
          this.notifyGameStateChanged();
      } catch (FileNotFoundException e) {
        this.showedMessageAllLevelsSolved = true;
        this.showMessage("Congratulations " + game.getPlayerName() + "!\n" +
            "You solved all levels of this levelset.\n" +
            "Ready for yet an other levelset?",
            "You complete all levels", JOptionPane.INFORMATION_MESSAGE);
      } catch (IOException e) {
        this.showMessageIOException(e);
      } catch (LevelSyntaxIsIncorrectException e) {
        this.showMessageLevelSyntaxIsIncorrect(e);
      }
    }
    
    try {
      game.getLevel().checkDeadlocked();
      // The deadlock warning is re-armed only when the last move or the last undone move moved a
      // box. Plain walking in a deadlocked level therefore shows it once at most.
      Move last = game.getLevel().getLastPlayerMove(true);
      Move last2 = game.getLevel().getLastUndonePlayerMove(true);
      if ((last!=null && last.boxMoved) || (last2!=null && last2.boxMoved))
      {
        this.showedMessageDeadLocked = false;
      }
    } catch (LevelIsDeadlockedException e) {
      if (!this.showedMessageDeadLocked)
      {
        this.showedMessageDeadLocked = true;
        this.showMessage("Do you think this was a good move?\n" +
            "I think this level is now unsolveable (Deadlocked):\n" + e.getMessage(),
            "Level is deadlocked", JOptionPane.WARNING_MESSAGE);
      } else {
        // Repeated deadlock reports go only to the console.
        System.out.println(e.getMessage());
      }
    }
    
    
  }
  
  @Override
  public void notifyLevelChanged(int width, int height) {
    try {
      this.notifyLevelLoaded(width, height);
    } catch (ParameterOutOfRangeException e) {
      this.showException(e);
    } catch (InternalFailureException e) {
      this.showException(e);
    }
    this.gameWasSavedToHighscore = false;
    // All one-shot message flags are re-armed for the new level.
    this.showedMessageTooManyRedos = this.showedMessageTooManyUndos = false;
    this.showedMessageDeadLocked = this.showedMessageAllLevelsSolved = false;
  }
  
  //**************************************************//
  // further implementation from DalsaRixUIInterface
  //**************************************************//
  
  @Override
  public void setPathToSkinDir(String pathToSkinDir) {
    if (this.getGamePanel() instanceof DalsaRixPanel) {
      ((DalsaRixPanel)this.getGamePanel()).setPathToSkinDir(pathToSkinDir);
      this.notifyGameStateChanged();
      
      // The toolbar is rebuilt so its buttons use the images of the new skin.
      toolbarMaker = new ToolbarMaker(this, gamePanel.getImages());
      if (levelEditorMode) 
          this.getContentPane().remove(toolbar); // remove this first, before you loose the reference ;-)
      toolbar = toolbarMaker.createToolbar();
      toolbar.setFloatable(false);	//so cool not to be able to let the toolbar fly around ... ;-)
      if (levelEditorMode){
          this.getContentPane().add(toolbar,BorderLayout.WEST); //just add it to the panel
          pack();
      }
    } else {
      System.err.println("Unable to set skin dir in the gamepanel!");
    }
  }
  
  @Override
  public String getPathToSkinDir() {
    if (this.getGamePanel() instanceof DalsaRixPanel) {
      return ((DalsaRixPanel)this.getGamePanel()).getPathToSkinDir();
    } else {
      System.err.println("Unable to get skin dir from the gamepanel!");
      // An empty path is returned when the panel is not a DalsaRixPanel.
      return "";
    }
  }
  
  @Override
  public void showMessage(String message, String title, int messageType) {
    JOptionPane.showMessageDialog(this,
        message,
        title,
        messageType);
  }
  
  /**
   * This Method shows a message for Exceptions.
   * 
   * @param e the exception which should be shown to the user
   */
  public void showException(Exception e) {
    // Shows both the exception's string form and its message, then prints the stack trace to the
    // console.
    this.showMessage(e.toString() + "\n" + e.getMessage(),
        "Uh, something went really wrong",
        JOptionPane.ERROR_MESSAGE);
    e.printStackTrace();
  }
  
  /**
   * This method changes the flag for
   * saving the game to the scorelist
   * as if the player used a cheat
   * and will reset the last keys
   */
  private void cheatWasUsedInTheGame() {
    this.gameWasSavedToHighscore = true;
    // Clearing the buffer stops the same cheat text from firing again.
    this.lastKeys = new StringBuffer(30);
  }
  
  @Override
  /**
   * this method displays a message,
   * if the syntax of the levelfile
   * is incorrect
   */
  public void showMessageLevelSyntaxIsIncorrect(LevelSyntaxIsIncorrectException e) {
    this.showMessage("The syntax of the levelfile is incorrect.\n" +
                     "The Game is most likly unplayable.\n" + 
                     "Provided Error Message:\n" + e.getMessage(),
        "Levelsyntax is incorrect",
        JOptionPane.ERROR_MESSAGE);
  }
  
  @Override
  public void showMessageIOException(IOException e) {
    this.showMessage("The levelfile can't be loaded successfully.\n" +
        "Provided Error Message:\n" + e.getMessage(),
        "Unable to load level",
        JOptionPane.ERROR_MESSAGE);
  }
  
  @Override
  public void showMessageLevelFileNotFound(FileNotFoundException e) {
    this.showMessage("The levelfile can't be found.\n" +
        "Provided Error Message:\n" + e.getMessage(),
        "Unable to load level",
        JOptionPane.ERROR_MESSAGE);
  }
  
  @Override
  public void showMessageInvalidSavegameData(InvalidSavegameDataException e) {
    this.showMessage("The Savegame includes invalid data.\n" +
        "Provided Error Message:\n" + e.getMessage(),
        "Unable to load savegame",
        JOptionPane.ERROR_MESSAGE);
  }
  
  @Override
  public void setEditorSelection(EditorSelection editorSelection) {
    this.editorSelection = editorSelection;
  }
  
  @Override
  public EditorSelection getEditorSelection() {
    return this.editorSelection;
  }
  
  @Override
  public boolean isLevelEditorMode() {
    return this.levelEditorMode;
  }
  
  @Override
  public void toggleLevelEditorMode() {
    this.levelEditorMode = !this.levelEditorMode;
    if (this.levelEditorMode) {
      // The label and the toolbar swap places, and pack() resizes the window to fit.
      this.getContentPane().remove(time_steps_label);
      this.getContentPane().add(toolbar,BorderLayout.NORTH);
      // Entering the editor blocks the highscore for this level. Leaving it does not lift the
      // block.
      this.gameWasSavedToHighscore = true;
    } else {
      this.getContentPane().remove(toolbar);
      this.getContentPane().add(time_steps_label,BorderLayout.SOUTH);
    }
    this.pack();
  }
  
private void updateLabel() {
	  // Field initializers run only after super(...) returns, so the label is still null for any
	  // call made during superclass construction.
	  if (time_steps_label != null)
	    time_steps_label.setText("<html><strong>Moves</strong>: " + game.getLevel().getPlayerMoves() +
	        " <strong>Time</strong>: " + game.getLevel().getTakenTime() + " s</html>");
  }
  
}
