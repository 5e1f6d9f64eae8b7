/*
 * Supplies the menu and dialog texts of the user interface as a map from fixed keys to display
 * strings, with one map for English and one for German. getLang picks the map from a language
 * name, and each call builds a new map, so changes made by one caller reach no other caller.
 */
package priratia.game;

import java.util.HashMap;

public class SokobanLanguage {

	/**
	 * The pattern must match the whole string, so any name containing "english" in any case, such
	 * as "English" or "ENGLISH (UK)", gives English. Every other name, including an empty one,
	 * gives German, and a null name throws NullPointerException.
	 */
	public HashMap<String, String> getLang(String lang){
		if (lang.matches("(?i).*?english.*?"))
			return english();
		else
			return german();
			
	}
	/**
	 * Holds the same 27 keys as german(), so a lookup that works in one language also works in the
	 * other.
	 */
	private HashMap<String, String> english(){
		HashMap<String, String> language = new HashMap<String, String>();
		language.put("game",							"Game");
		language.put("new-game",						"New game");
		language.put("restart-lvl",						"Restart level");
		language.put("save-game",						"Save game");
		language.put("load-game",						"Load game");
		language.put("load-userlvl",					"Load User Level");
		language.put("boss",							"Boss-Mode");
		language.put("exit",							"Exit");
		language.put("menu",							"Menu");
		language.put("undo",							"Undo");
		language.put("redo",							"Redo");
		language.put("highscore",						"Highscore");
		language.put("levelgenerator",					"Leveleditor");
		language.put("options",							"Options");
		language.put("help",							"?");
		language.put("instructions",					"Instructions");
		language.put("about-game",						"About Sokoban");
		language.put("about-us",						"About us");
		language.put("skins",							"Aviable skins:");
		language.put("enable-sounds",					"Enable sounds");
		language.put("disable-sounds",					"Disable sounds");
		language.put("save",							"Save");
		language.put("language",						"Language");
		language.put("german",							"German (Deutsch)");
		language.put("english",							"English");
		language.put("choose-lvl-preview",				"Choose one level from the list.");
		language.put("choose-savegame",					"Select a savegame.");
		return language;
	}
	
	/**
	 * The key "language" is put twice with the same text, and since a HashMap keeps one entry per
	 * key, the map ends with 27 entries.
	 */
	private HashMap<String, String> german(){
		HashMap<String, String> language = new HashMap<String, String>();
		language.put("game",							"Spiel");
		language.put("new-game",						"Neues Spiel");
		language.put("restart-lvl",						"Level neu starten");
		language.put("save-game",						"Spiel speichern");
		language.put("load-game",						"Spiel laden");
		language.put("load-userlvl",					"Eigenes Level laden");
		language.put("boss",							"Boss Modus");
		language.put("exit",							"Beenden");
		language.put("menu",							"Menue");
		language.put("undo",							"Rueckgaengig");
		language.put("redo",							"Vorwaerts");
		language.put("highscore",						"Highscore");
		language.put("levelgenerator",					"Leveleditor");
		language.put("options",							"Optionen");
		language.put("help",							"?");
		language.put("instructions",					"Anleitung");
		language.put("about-game",						"Ueber Sokoban");
		language.put("about-us",						"Ueber uns");
		language.put("language",						"Sprache");
		language.put("skins",							"Skinauswahl:");
		language.put("enable-sounds",					"Sounds aktivieren");
		language.put("disable-sounds",					"Sounds deaktivieren");
		language.put("save",							"Speichern");
		language.put("language",						"Sprache");
		language.put("german",							"Deutsch");
		language.put("english",							"Englisch (English)");
		language.put("choose-lvl-preview",				"Suchen Sie sich ein Level aus der Liste aus.");
		language.put("choose-savegame",					"Waehlen Sie ein Savegame aus.");
		return language;
	}
}
