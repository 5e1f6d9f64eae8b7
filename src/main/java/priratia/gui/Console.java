package priratia.gui;

import java.awt.Frame;

//##################################################################################################
//# CLASS CONSOLE (GUI-Domain)
//# Prints messages for the user
//##################################################################################################

/**
 * Prints messages to stdout and, once the main window exists, into its message list. It never
 * creates the main window itself: it is called before the window exists (while the registry
 * loads) and by programs that have no main window. The main window is found among the open
 * frames by its class name, so the programs without it build without its classes.
 */
public class Console {

	private static final String MAIN_WINDOW = "priratia.gui.MainWindow";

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
			if (frame.getClass().getName().equals(MAIN_WINDOW)) {
				try {
					frame.getClass().getMethod("print", String.class).invoke(frame, text);
				} catch (ReflectiveOperationException e) {
					System.out.println("ERROR: message not shown in the main window: " + e);
				}
			}
		}

	}

}
