package priratia.ui;

import priratia.controller.EnumUIActions;
import priratia.controller.highscore.HighscoreEntry;
import priratia.game.GameDataInterface;

import java.util.Date;
import java.util.LinkedList;

/**
 * Allow outside classes to make actions at the ui (e.g. update positions)
 */
public interface UserInterface {

	/**
	 * Gets the specified user interface system into the specified state
	 * 
	 * 
	 * @param action
	 *            the action wich shall be performed
	 * 
	 */
	void gameAction(EnumUIActions action);

	/**
	 * Updates the user interface with the given GameData object
	 * 
	 * 
	 * @param action
	 *            the action wich shall be performed
	 * 
	 * @param parameters
	 *            parameters describing the action
	 * 
	 */
	void gameAction(EnumUIActions action, GameDataInterface parameters);

	/**
	 * Updates the user interface with a number (e.g. current player id)
	 * 
	 * 
	 * @param action
	 *            the action wich shall be performed
	 * 
	 * @param parameter
	 *            a number
	 * 
	 */
	void gameAction(EnumUIActions action, long parameter);

	/**
	 * Updates the user interface with a number (e.g. player id, or game
	 * duration) and a date (e.g. join time, or start time)
	 * 
	 * 
	 * @param action
	 *            the action wich shall be performed
	 * 
	 * @param parameter
	 *            a number
	 * 
	 * @param date
	 *            a date
	 * 
	 */
	void gameAction(EnumUIActions action, long parameter, Date date);

	/**
	 * Updates the user interface with highscore entries
	 * 
	 * 
	 * @param action
	 *            the action wich shall be performed
	 * 
	 * @param highscoreEntries
	 *            highscore entries
	 * 
	 */
	void gameAction(EnumUIActions action,
			LinkedList<HighscoreEntry> highscoreEntries);

	/**
	 * Updates the user interface with a String
	 * 
	 * 
	 * @param msg
	 *            e.g. a chat message
	 * 
	 */
	public void gameAction(EnumUIActions action, String msg);
}
