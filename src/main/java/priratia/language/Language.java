package priratia.language;

import priratia.gui.Console;
import priratia.gui.MessageTypes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Texts of the user interface in the chosen language.
 * 
 * The texts live in language files of one ID=text per line (lines starting with # are comments):
 * languages/&lt;name&gt;.txt in the working directory. English is built in
 * (priratia/language/English.txt on the classpath); a text missing in a file stays English.
 * 
 * Two programs use it: the main window program through get, load and getInstalledlanguages
 * (ids of LanguageIDs), and the start window game through new Language(name) and the public
 * static fields (ids = field names).
 */
public class Language {

	/**
	 * Folder of the language files, relative to the working directory.
	 */
	private static final String LANGUAGE_DIR = "languages";

	/**
	 * Name of the built-in language.
	 */
	private static final String ENGLISH = "English";

	/**
	 * English texts, read once from the classpath.
	 */
	private static final Map<LanguageIDs, String> english = new EnumMap<LanguageIDs, String>(LanguageIDs.class);

	/**
	 * Texts of the loaded language.
	 */
	private static Map<LanguageIDs, String> texts = new EnumMap<LanguageIDs, String>(LanguageIDs.class);

	static {
		InputStream in = Language.class.getResourceAsStream(ENGLISH + ".txt");
		if (in != null) {
			english.putAll(toIds(read(in)));
		}
		texts.putAll(english);
	}

	// Texts of the start window game, English until new Language(name) sets others
	public static String languageDefault = "english";
	public static String startWindowTitle = "Sokoban";
	public static String newGame = "New game";
	public static String loadGame = "Load game";
	public static String saveGame = "Save game";
	public static String highscore = "Highscore";
	public static String clearHighscore = "Clear highscore";
	public static String close = "Quit";
	public static String confirm = "Are you sure?";
	public static String enterPlayerNameTitle = "Player";
	public static String enterPlayerNameText = "Please enter your name:";
	public static String gameMenu = "Game";
	public static String restart = "Restart level";
	public static String mainMenuButton = "Main menu";
	public static String language = "Language";
	public static String changeSkin = "Change skin";
	public static String stepMenu = "Steps";
	public static String undo = "Undo";
	public static String redo = "Redo";
	public static String undoImpossible = "Nothing to undo.";
	public static String redoImpossible = "Nothing to redo.";
	public static String currentSteps = "Steps";
	public static String deadlock = "Deadlock! Undo or restart the level.";
	public static String about = "About";

	/**
	 * Sets the static texts of the start window game to the language of the given name
	 * (english, deutsch, italiano, tigrinya, hessisch): read from languages/&lt;name&gt;.txt,
	 * where the ids are the names of the fields. A language without a file falls back to
	 * English (languageDefault).
	 * 
	 * @param name Name of the language
	 */
	public Language(String name) {
		Map<String, String> t = readLanguageFile(name);
		if (t == null) {
			Console.println("Language " + name + " not found", MessageTypes.ERROR);
			t = readLanguageFile(languageDefault);
			if (t == null) {
				return;
			}
		}
		startWindowTitle = text(t, "startWindowTitle", startWindowTitle);
		newGame = text(t, "newGame", newGame);
		loadGame = text(t, "loadGame", loadGame);
		saveGame = text(t, "saveGame", saveGame);
		highscore = text(t, "highscore", highscore);
		clearHighscore = text(t, "clearHighscore", clearHighscore);
		close = text(t, "close", close);
		confirm = text(t, "confirm", confirm);
		enterPlayerNameTitle = text(t, "enterPlayerNameTitle", enterPlayerNameTitle);
		enterPlayerNameText = text(t, "enterPlayerNameText", enterPlayerNameText);
		gameMenu = text(t, "gameMenu", gameMenu);
		restart = text(t, "restart", restart);
		mainMenuButton = text(t, "mainMenuButton", mainMenuButton);
		language = text(t, "language", language);
		changeSkin = text(t, "changeSkin", changeSkin);
		stepMenu = text(t, "stepMenu", stepMenu);
		undo = text(t, "undo", undo);
		redo = text(t, "redo", redo);
		undoImpossible = text(t, "undoImpossible", undoImpossible);
		redoImpossible = text(t, "redoImpossible", redoImpossible);
		currentSteps = text(t, "currentSteps", currentSteps);
		deadlock = text(t, "deadlock", deadlock);
		about = text(t, "about", about);
	}

	private static String text(Map<String, String> t, String id, String old) {
		String s = t.get(id);
		return s != null ? s : old;
	}

	/**
	 * @param id Id of the text
	 * @return the text of the id in the loaded language (English before any load)
	 */
	public static String get(LanguageIDs id) {
		String s = texts.get(id);
		return s != null ? s : id.name();
	}

	/**
	 * Loads the texts of the language of the given name; a text the language lacks stays
	 * English. An unknown language leaves English.
	 * 
	 * @param name Name of the language, as getInstalledlanguages lists it
	 */
	public static void load(String name) {
		Map<LanguageIDs, String> t = new EnumMap<LanguageIDs, String>(english);
		if (name != null && !name.equals(ENGLISH)) {
			Map<String, String> file = readLanguageFile(name);
			if (file == null) {
				Console.println("Language " + name + " not found", MessageTypes.ERROR);
			} else {
				t.putAll(toIds(file));
			}
		}
		texts = t;
	}

	/**
	 * @return the names of the languages: English and one per file in languages/
	 */
	public static String[] getInstalledlanguages() {
		TreeSet<String> names = new TreeSet<String>();
		names.add(ENGLISH);
		File[] files = new File(LANGUAGE_DIR).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile() && f.getName().endsWith(".txt")) {
					names.add(f.getName().substring(0, f.getName().length() - 4));
				}
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * @return the ID=text lines of languages/&lt;name&gt;.txt, or null if there is no such file
	 */
	private static Map<String, String> readLanguageFile(String name) {
		File f = new File(LANGUAGE_DIR, name + ".txt");
		if (!f.isFile()) {
			return null;
		}
		try {
			return read(new FileInputStream(f));
		} catch (IOException e) {
			Console.println("Language file " + f + " could not be read", MessageTypes.ERROR);
			return null;
		}
	}

	private static Map<String, String> read(InputStream in) {
		Map<String, String> t = new HashMap<String, String>();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					int eq = line.indexOf('=');
					if (!line.startsWith("#") && eq > 0) {
						t.put(line.substring(0, eq).trim(), line.substring(eq + 1));
					}
				}
			} finally {
				r.close();
			}
		} catch (IOException e) {
			System.out.println("Language texts could not be read: " + e.getMessage());
		}
		return t;
	}

	private static Map<LanguageIDs, String> toIds(Map<String, String> t) {
		Map<LanguageIDs, String> ids = new EnumMap<LanguageIDs, String>(LanguageIDs.class);
		for (LanguageIDs id : LanguageIDs.values()) {
			if (t.containsKey(id.name())) {
				ids.put(id, t.get(id.name()));
			}
		}
		return ids;
	}
}
