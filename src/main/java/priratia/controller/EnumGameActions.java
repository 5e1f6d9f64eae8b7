package priratia.controller;

/**
 * Diese Enumeration beschreibt die Actionen, die auf Seite des Controller interpretiert
 * und ausgeführt werden.
 */
public enum EnumGameActions {
	/**
	 * Aktion, um einen Reset durchzuführen.
	 */
	RESET_GLOBAL,
	/**
	 * Aktion, um das Spiel zu beenden.
	 */
	QUIT,
	/**
	 * Aktion, um das Männchen nach links zu bewegen.
	 */
	GO_LEFT,
	/**
	 * Aktion, um das Männchen nach rechts zu bewegen.
	 */
	GO_RIGHT,
	/**
	 * Aktion, um das Männchen nach oben zu bewegen
	 */
	GO_UP,
	/**
	 * Aktion, um das Männchen nach unten zu bewegen.
	 */
	GO_DOWN,
	/**
	 * Action, die über das Klicken auf einem GUI Spielfeld ausgeführt wird.
	 */
	MOUSE_CLICK,
	/**
	 * Aktion, um Informationen über das Spiel anzuzeigen.
	 */
	ABOUT,
	/**
	 * Aktion, um den aktuellen Spielstand zu speichern.
	 */
	SAVE,
	/**
	 * Aktion, um ein Level zu laden.
	 */
	LOAD_LEVEL,
	/**
	 * Aktion, um eine Levelset zu laden.
	 */
	LOAD_LEVELSET,
	/**
	 * Aktion, um einen gespeicherten Spielstand zu laden.
	 */
	LOAD_GAME,
	/**
	 * Aktion, um das Spiel zu pausieren.
	 */
	PAUSE,
	/**
	 * Aktion, um ein neues Spiel zu erstellen.
	 */
	NEW,
	/**
	 * Aktion, um ein Spiel fortzusetzen.
	 */
	CONTINUE,
	/**
	 * Aktion, um die Auto-Loesung in Gang zu bringen.
	 */
	SOLVE,
	/**
	 * Aktion, um direkt ins naechste Level zu springen.
	 */
	NEXT_LEVEL,
	/**
	 * Aktion, um Letzte rueckgaengig gemachte Aktion zu wiederholen.
	 */
	REDO,
	/**
	 * Aktion, um letzte Aktion Rueckgaengig zu machen.
	 */
	UNDO,
	/**
	 * Aktion, um Spieler nach einem neuen Spiel zu fragen.
	 */
	ASK_FOR_NEW_GAME,
	/**
	 * Aktion, um cheat-teil zu starten.
	 */
	CHEAT,
	/**
	 * Actions, um den Namen des Spielers im Mehrspielermodus zu speichern.
	 */
	PLAYERNAME,
	/**
	 * Actions, um den Namen des Spielers fuer den Highscore zu speichern.
	 */
	PLAYERNAME_FOR_HIGHSCORE,
	/**
	 * Action, um die Case abzufangen, bei der der GUI Timer zuerst den Spielernamen
	 * abfragt, nachdem andere Dinge angezeigt worden sind.
	 */
	PLAYERNAME_ASK_NOT_POSSIBLE,
	
	/**
	 * Action, um die Case abzufangen, bei der der GUI Timer zuerst den Spielernamen
	 * fuer den Highscore abfragt, nachdem andere Dinge angezeigt worden sind.
	 */
	PLAYERNAME_FOR_HIGHSCORE_ASK_NOT_POSSIBLE,
	/**
	 * Action, um die Spieler nach dem Spielernamen zu fragen, sofern ein Highscore erzielt wurde.
	 */
	ASK_FOR_HIGHSCORE,
	/**
	 * Action, um die Sleeptime der GUI anzupassen
	 */
	SET_GUI_SLEEPTIME
}
