package priratia.basicProgram;

import acm.program.DialogProgram;

@SuppressWarnings("serial")
public class InputBox extends DialogProgram {
	
	//eine InputBox wird angezeigt mit dem Text der übergeben wurde
	//es wird eine Zeile eingelesen
	//String wird als String zurueckgegeben
	public String inputBox(String message){
		// Shows a dialog with the message and returns the line the user enters.
		return readLine(message);
	}
}
