package dalsarix.ui;

import dalsarix.exceptions.InvalidSavegameDataException;
import dalsarix.exceptions.LevelSyntaxIsIncorrectException;
import dalsarix.game.Game;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This interface describes the possible actions for every UI of DalsaRix.
 * Depending on the chosen gui, there are many ways how these actions will take effect.
 *
 */
public interface DalsaRixUIInterface 
{	
	
	/**
	 * This enumeration describes the possible elements that can be placed in the level editor mode.
	 * To set an element, use the {@link DalsaRixUIInterface#setEditorSelection(EditorSelection selection)} method.
	 *
	 */
	public enum EditorSelection
	{
		/** a simple wall that stops the player and all boxes from moving */
		wall,
		/** the start position for the player (currently only one player supported)
		 * if plaecd on a goal, the player will be on the gool later so he does
		 * not start on the goal.  
		 */
		player,
		/** a box that can be pushed by a player and should be placed on a goal */
		box,
		/** a goal where the box should be placed to finish the level */
		goal,
		/** a goal where a box is placed in the beginning */
		boxOnGoal,
		/** a player is placed on a goal */
		playerOnGoal,
		/** a normal floor */
		floor
	}
	
	/**
	 * Sets the editor selection: This is the element that will be placed in the level editor by
	 * clicking on the game board.
	 * @param selection the element to be placed in the level
	 */
	public void setEditorSelection(EditorSelection selection);

	/**
	 * This is a getter for the current editor selection of the GUI.
	 * This is the element that will be placed in the level editor by
	 * clicking on the game board
	 * @return the selected level editor element
	 */
	public EditorSelection getEditorSelection();
	
	/**
	 * This is a getter for the level editor mdoe of the UI.
	 * @return true if the UI is in level editor mode, else false
	 */
	public boolean isLevelEditorMode();
	
	/**
	 * Toggles the level editor mode of the GUI.
	 * This can be changed from play mode to level editor mode and vice versa
	 * such that a played level can be modified or a level just created can be
	 * played and modified as well.
	 * If the level editor mode is changed from editor to a play mode, the level
	 * should be checked for validity. If the level is invalid, the gui should provide an
	 * appropriate error message for the user and stay in level editor mode.
	 * 
	 * Nevertheless, a created level in level editor mode can be played in the start
	 * of the game, even if the functionality has to be implemented.
	 */
	public void toggleLevelEditorMode();
	
	/**
	 * Set the path to the skin directory, where all skin (example) images are located
	 * 
	 * The directory must contain exactly the following images: floor.png, wall.png, goal.png, box.png, boxongoal.png,
     * player.png and playerongoal.png. Optionally, there may be variants of the wall file, in here, several
     * directions are combined into the filename with "-"
     * 
     * For the wall, directionated verisons of the wall-image may be placed in, too.
     * The format of the filename is: wall-[up][-down][-left][-right].png
     * Accordingly, player-[up][-down][-left][-right].png and playerongoal-[up][-down][-left][-right].png are possible, too.

	 * 
	 * @param pathToSkinDir
	 *            A string containing a relative path
	 */
	public void setPathToSkinDir(String pathToSkinDir);
	
	/**
	 * Returns the currently set path to the skin directory
	 * 
	 * @return the currently set path to the skin directory
	 */
	public String getPathToSkinDir();

	/**
	 * Show a message box (or some other appropriate type of information message)
	 * with a custom message
	 */
	public void showMessage(String message, String title, int messageType);
	
	/**
	 * Show a message that the current level does not contain the correct level syntax. 
	 * Provide some helpful message to the user how to create a correct level.
	 * @param e the occurred {@link LevelSyntaxIsIncorrectException} 
	 */
	public void showMessageLevelSyntaxIsIncorrect(LevelSyntaxIsIncorrectException e);	

	
	/**
	 * This method is called, when an IOExepction occurs.
	 * @param e the occurred {@link IOException}
	 */
	public void showMessageIOException(IOException e);	
	
	/**
	 * This method is called, when a level file which has been tried to load is not found
	 * @param e the occurred {@link FileNotFoundException}
	 */
	public void showMessageLevelFileNotFound(FileNotFoundException e);	
	
	/**
	 * This method is should be used, if the was an error while reading the saved games
	 * @param e the occurred {@link InvalidSavegameDataException}
	 */
	public void showMessageInvalidSavegameData(InvalidSavegameDataException e);	

	/**
	 * notify the gui that in the game anything has changed so that the gui can update itself
	 */
	public void notifyGameStateChanged();
	
	
	/**
	 * Receives the width and height of the level now in play, whereas notifyGameStateChanged
	 * carries no sizes.
	 */
	public void notifyLevelChanged(int width, int height);
	/**
	 * ask a player for his/her name to store it for example in a highscore table.
	 * 
	 * @param previousPlayerName
	 * 			A string containing the last player name to display it for example in an input field
	 * @return the current player name
	 */
	public String askForPlayerName(String previousPlayerName);

	/**
	 * retrns the current game instance this gui is working on.
	 * @return the current game instance
	 */
	public Game getGame();

	/**
	 * Interface methods are implicitly public, so this one is as visible as the others even
	 * without the modifier.
	 */
	void notifyQuitGame();

}
