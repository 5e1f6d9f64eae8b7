package priratia.gui;

import java.awt.Frame;

//##################################################################################################
//# CLASS CONSOLE (GUI-Domain)
//# Prints messages for the user
//##################################################################################################

/**
 * Prints messages to stdout and, once the main window exists, into its message list. It never
 * creates the main window itself: it is called before the window exists (while the registry
 * loads) and by programs that have no main window.
 */
public class Console {

	//##############################################################################################
	//PRINTLN(STRING, MESSAGETYPES) - Prints out a message
	//##############################################################################################

	public static void println(String text, MessageTypes type) {

		if (type == MessageTypes.MESSAGE) {
			System.out.println(text);
		} else {
			System.out.println(type + ": " + text);
		}

		//Only a main window that is already there shows the message
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof MainWindow) {
				((MainWindow) frame).print(text);
			}
		}

	}

}
