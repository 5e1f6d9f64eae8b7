package priratia.controller;

/**
 * Diese Enumeration beschreibt die Actionen, die auf Seite der UI interpretiert
 * und ausgeführt werden.
 */
public enum EnumUIActions {
	/**
	 * Aktion, um einen Cheat anzuzeigen.
	 */
	CHEAT,
	/**
	 * Aktion, um Letzte rueckgaengig gemachte Aktion zu wiederholen.
	 */
	REDO,
	/**
	 * Aktion, um letzte Aktion Rueckgaengig zu machen.
	 */
	UNDO,
	/**
	 * Aktion, um das Spiel als fest gefahren zu markieren.
	 */
	STUCK,
	/**
	 * Aktion, um das Spiel als gewonnen zu markieren.
	 */
	WON,
	/**
	 * Aktion, um das Spiel als ausgespielt zu markieren.
	 */
	FINISH,
	/**
	 * Aktion, um einen Schritt vorwaerts zu machen.
	 */
	WALK,
	/**
	 * Aktion, um gegen eine Wand zu laufen
	 */
	WALL,
	/**
	 * Aktion, um das Spiel als verloren zu markieren.
	 */
	LOST,
	/**
	 * Aktion, um im Spielfeld ein anderes Level anzuzeigen.  
	 */
	LOAD,
	/**
	 * Aktion, um ein Spiel fortzusetzen.
	 */
	CONTINUE,
	/**
	 * Aktion, um ein Spiel zu pausieren.
	 */
	PAUSE,
	/**
	 * Aktion, um den Solver zu starten.
	 */
	SOLVER_CALC,
	/**
	 * Aktion, um die Loesung des Solvers abzuspielen.
	 */
	SOLVER_REPLAY,
	/**
	 * Aktion, um anzuzeigen, dass keine Loesung existiert.
	 */
	SOLVER_NO_SOLUTION,
	/**
	 * Aktion, um anzuzeigen, dass die vorgegebene Timeout-Zeit in
	 * den Solver gesetzt wurde.
	 */
	SOLVERTIMEOUT_SET,
	/**
	 * Aktion, um anzuzeigen, dass der Solver keine Loesung innerhalb
	 * der vorgegebenen Timeout-Zeit gefunden hat.
	 */
	SOLVER_NO_SOLUTION_WITHIN_TIME,
	/**
	 * Aktion, um einen Fehler beim Undo anzuzeigen.
	 */
	UNDO_ERROR,
	/**
	 * Aktion, um einen Fehler beim Pausieren anzuzeigen.
	 */
	PAUSE_ERROR,
	/**
	 * Aktion, um einen Fehler beim Fortsetzen anzuzeigen.
	 */
	CONTINUE_ERROR,
	/**
	 * Aktion, um einen Fehler beim globalen Reset anzuzeigen.
	 */
	RESET_GLOBAL_ERROR,
	/**
	 * Aktion, um anzuzeigen, dass ein Neuzeichnen des Spielfelds erfolgen
	 * muss.
	 */
	PAINT,
	/**
	 * Aktion, um anzuzeigen, dass der Solver eine Sackgasse detektiert hat.
	 */
	DEADLOCK_DETECTED,
	/**
	 * Aktion, um anzuzeigen, dass nach einem Spielernamen gefragt werden muss.
	 */
	ASK_PLAYERNAME,
	
	/**
	 * Aktion, um anzuzeigen, dass nach dem Namen des Spielers fuer den Highscore
	 * gefragt werden muss.
	 */
	ASK_PLAYERNAME_FOR_HIGHSCORE,
	/**
	 * Action, um zu veranlassen, dass der Highscore angezeigt wird.
	 */
	SHOW_HIGHSCORE,
	/**
	 * Actions fuer das UI, um Meldungen anzuzeigen.
	 */
	ERROR, WARNING, MESSAGE, GUI_SLEEPTIME_UPDATED
}
