/*
 * Turns a click or key binding into one player move in a fixed direction through
 * GameControl.movePlayer. Each of the three blocked cases that the call can throw becomes a
 * warning line, built from the general impossible-move text and a reason text; a successful move
 * produces no message here.
 */
package priratia.gui;

import priratia.exceptions.BlockedByDoubleCrateException;
import priratia.exceptions.BlockedByWallException;
import priratia.exceptions.InvalidCoordinatesException;
import priratia.gamecontrol.GameControl;
import priratia.language.Language;
import priratia.language.LanguageIDs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//##################################################################################################
//# CLASS MOVELISTENER (GUI-domain)
//# Eine simple Listener-Klasse für Pfeiltastendrücke
//##################################################################################################

public class MoveListener extends AbstractAction {

	//##############################################################################################
	//INSTANCE VARIABLES
	//##############################################################################################

	private static final long serialVersionUID = 1L;
	/**
	 * Set once in the constructor and used on every action.
	 */
	protected GameControl.direction direction;

	//##############################################################################################
	//CONSTRUCTOR
	//##############################################################################################

	MoveListener(GameControl.direction dir) {
		// Package-private; the main window creates one listener per arrow direction.
		direction = dir;
	}

	//##############################################################################################
	//ACTIONPERFORMED(ACTIONEVENT EVT)
	//##############################################################################################

	public void actionPerformed(ActionEvent evt) {
		try {
			// On success GameControl handles the whole move and nothing else happens here.
			GameControl.movePlayer(direction);
		} catch (BlockedByDoubleCrateException e) {
			// The message is the impossible-move text, a space, then the crate reason, logged as a
			// WARNING.
			Console.println(Language.get(LanguageIDs.ImpossibleMove) + 
				" " + Language.get(LanguageIDs.ImpossibleMoveCrates), MessageTypes.WARNING);
		} catch (BlockedByWallException e2){
			Console.println(Language.get(LanguageIDs.ImpossibleMove) + 
					" " + Language.get(LanguageIDs.ImpossibleMoveWall), MessageTypes.WARNING);
        } catch (InvalidCoordinatesException e3){
			Console.println(Language.get(LanguageIDs.ImpossibleMove) + 
					" " + Language.get(LanguageIDs.ImpossibleMoveCoordinates), MessageTypes.WARNING);
        }
	}

}
