package priratia.gui;

//##################################################################################################
//# ENUM MESSAGETYPES (GUI-Domain)
//# Types of messages
//##################################################################################################

public enum MessageTypes {
	
	/**
	 * Severity passed along with console output; MoveListener uses WARNING for blocked moves.
	 */
	MESSAGE,		//Simple message
	WARNING,		//Warning
	ERROR			//Error

}
