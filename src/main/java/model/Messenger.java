/*
 * Keeps a static table from message keys to German display texts and prints the text for a key to
 * standard output or standard error. init must run before the printing methods; until then the
 * table is empty and every call prints the key itself. Sokoban.init calls it first.
 */
package model;

import java.util.HashMap;
import java.util.Map;

public class Messenger {

	/**
	 * Fills the shared table; calling it again only overwrites the same keys with the same texts.
	 */
	public static void init() {
		fillMessageMap();
	}

	/**
	 * Message-Map.
	 */
	static Map<String, String> m_messageMap = new HashMap<String, String>();

	/**
	 * Keys are case-sensitive identifiers used by callers such as Sokoban, for example
	 * NoSaveAfterCheatError or NextLevelIsIllegalError.
	 */
	private static void fillMessageMap() {
		// Allgemeine Nachrichten
		m_messageMap.put("SuperstarkCheat", "Cheat: Aktiviere SUPERSTARK-Modus");
		m_messageMap.put("LevelSolvedCheat", "Cheat: Gratuliere, du hast das Level gel\u221a\u2202st!");
		m_messageMap.put("CheatsDeactivated", "Alle laufenden Cheats wurden deaktiviert.");
		m_messageMap.put("SupersuperstarkCheat", "Cheat: Aktiviere SUPERSUPERSTARK-Modus");
		m_messageMap.put("NoSaveAfterCheatError", "Ein gecheateter Spielstand kann nicht gespeichert werden.");
		m_messageMap.put("PlayerBeamedCheat", "Cheat: Beam me up, Scotty!.");

		// Fehler-Nachrichten
		m_messageMap.put("NoStepsToUndoError",
				"Es k\u221a\u2202nnen keine weiteren Schritte r\u221a\u00backg\u221a\u00a7ngig gemacht werden.");
		m_messageMap.put("NoStepsToRedoError", "Es k\u221a\u2202nnen keine weiteren Schritte wiederhergestellt werden.");
		m_messageMap.put("DeadlockError", "Ups... So kannst du das Level nicht mehr l\u221a\u2202sen.");
		m_messageMap.put("IllegalMoveError", "Der Schritt ist illegal.");
		m_messageMap.put("NoUndoAfterCheatError",
				"In einem gecheateten Spielzustand k\u221a\u2202nnen keine Schritte R\u221a\u00backg\u221a\u00a7ngig gemacht werden.");
		m_messageMap.put("NoRedoAfterCheatError",
				"In einem gecheateten Spielzustand k\u221a\u2202nnen keine Schritte R\u221a\u00backg\u221a\u00a7ngig wiederhergestellt werden.");

		m_messageMap.put("NextLevelIsIllegalError", "Das n\u221a\u00a7chste zu ladende Level ist illegal.");
		m_messageMap.put("NoNextLevelError", "Es gibt kein n\u221a\u00a7chstes Level.");

		m_messageMap.put("LoadedLevelIsIllegalError", "Das geladene Level ist illegal.");

		m_messageMap.put("NoPathFoundError", "Zu diesem Punkt existiert kein Pfad.");
	}

	/**
	 * Gibt die Nachricht zum angegebenen Schlüssel aus. Ist der Schlüssel
	 * unbekannt, wird er selbst ausgegeben.
	 * 
	 * @param key
	 *            Der Schlüssel der Nachricht
	 */
	public static void printMsg(String key) {
		// Unknown keys fall back to printing the key, so callers can pass a whole sentence, as
		// Sokoban.saveGame does, and it appears unchanged.
		if (m_messageMap.containsKey(key)) {
			System.out.println(m_messageMap.get(key));
		}
		else {
			System.out.println(key);
		}
	}

	/**
	 * Same lookup and fallback as printMsg, but written to standard error.
	 */
	public static void printErrorMsg(String key) {
		if (m_messageMap.containsKey(key)) {
			System.err.println(m_messageMap.get(key));
		}
		else {
			System.err.println(key);
		}
	}

	/**
	 * Gives the same output as the one-argument form, e.g. printErrorMsg("NoNextLevelError", e)
	 * prints the mapped text to standard error.
	 */
	public static void printErrorMsg(String key, Exception cause) {
		if (m_messageMap.containsKey(key)) {
			System.err.println(m_messageMap.get(key));
		}
		else {
			System.err.println(key);
		}
	}
}
