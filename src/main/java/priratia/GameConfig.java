/*
 * Central program-wide settings: window size, colors, file and folder paths, sound names, timing
 * values, and the regular expressions that recognise cheat input, INI and highscore lines, level
 * files and savegames. Most fields are compile-time constants. language, DefaultPlayerName,
 * SoundActive and MaximumBruteForceTime are mutable statics shared by all code that reads them.
 */
package priratia;

import priratia.io.INIHandler;

import java.awt.Color;

public final class GameConfig {

	public static INIHandler language;

	public final static short DebugLevel = 20;

	public final static String ProgramName = "Sokoban GDI1";
	public final static String ProgramVersion = "(final)";
	public final static String ProgramNetworkName = "SokoOne (final)";
	public final static String ProgramGroup = "Gruppe 55";
	/**
	 * There is no separator between name and version; only " - " comes before the group.
	 */
	public final static String ProgramTitle = ProgramName + ProgramVersion + " - "
			+ ProgramGroup;

	public final static String AuthorNames = 
			"Autoren: Alex Muster, Berta Beispiel, Carl Probe, Dora Test";

	public static String DefaultPlayerName = "Sokoman";
	public final static boolean DefaultPlayerNameFromHost = true;
	public final static String MenuBackground = "menuBackground.gif";

	public final static int ScreenWidth = 600;
	public final static int ScreenHeight = 600;

	/**
	 * Relative paths here resolve against the process working directory.
	 */
	public final static String SettingsPath = "./save/settings.ini";
	
	public static boolean SoundActive = true;
	public final static String SoundsPath = "./sounds/";

	public final static String SpritesPath = "./sprites/";
	public final static String LevelsPath = "./levels/";

	public final static Color BackgroundColor = Color.BLACK;
	public final static Color TextColor = Color.YELLOW;
	public final static Color MenuTextColor = Color.RED;
	public final static Color MenuTextHighlightedColor = Color.YELLOW;
	public final static int MenuFontSize = 23;

	public final static String GameWonSound = "finish.mp3";
	public final static String GameDeadLockedSound = "stuck.mp3";
	public final static String GameStepBackSound = "undo.mp3";

	public final static int AutopilotWaitTimeMS = 500;
	// Wartezeit der BruteForce in Millisekunden
	public static int MaximumBruteForceTime = 100;  

	/**
	 * Each cheat pattern ends in "#$", so it matches only at the end of the checked text. This one
	 * captures two integers between "osj" and "#".
	 */
	public final static String GameMovePlayerCheatRegex = "osj(\\d+),(\\d+)#$";
	public final static String GameCalculateSolutionCheatRegex = "osj1337#$";
	public final static String GameMoveToSolutionCheatRegex = "osj31337#$";
	public final static String GameStartNextLevelCheatRegex = "osj111#$";
	// Three dimensions cheaters
	public final static String GameLoad3dPanelCheatRegex = "osj333#$";
	/**
	 * Matches a run built only from the characters the cheat patterns use.
	 */
	public final static String GameCheatCharRegex = "[osj\\d#,]+";
	

	public final static String INILineMatchRegex = "\\w+=.+";
	public final static String HighscorePath = "./save/highscore.txt";
	/**
	 * Groups are a leading integer, a name, a second integer and optional further digits, with
	 * whitespace allowed around them.
	 */
	public final static String HighscoreLineRegex = "^\\s*(\\d+)\\s+([\\w-_]+)\\s+(\\d+)\\s*(\\d+)*\\s*$";
	public final static String LevelNamesRegex = "level_\\d+\\.txt$";
	/**
	 * Same match as LevelNamesRegex but captures the level number, so "level_12.txt" gives 12.
	 */
	public final static String LevelNamesPattern = "level_(\\d+)\\.txt$";

	// savegames
	public final static String SaveGamePath = "./savegames/";
	public final static String SaveGameNamesRegex = ".*\\d+\\.sok$";
	/**
	 * Accepts digits, the letters U, L, R and D in either case, '*', ',' and ';'.
	 */
	public final static String SaveGameValidCharRegex = "[\\dULRDulrd\\*\\,\\;]+";
	/**
	 * Matches exactly four integers in the form "3,4;5,6".
	 */
	public final static String SaveGameCheatPattern = "^(\\d+),(\\d+);(\\d+),(\\d+)$";
	public final static String SaveGameFileSuffix = ".sok";

	public final static String DefaultLanguagePath = "./lang/de.ini";
	public final static String DefaultLanguage = "de";
	public final static String LanguagePath = "./lang/";

	// Network Highscore
	// the system properties sokoban.highscore.view / sokoban.highscore.submit point them elsewhere
	public final static String NetworkHighscoreViewURL = System.getProperty("sokoban.highscore.view", "http://highscore.example:80/sokoapi/view");
	/**
	 * Both URLs are read once when the class loads, so changing the properties later has no
	 * effect.
	 */
	public final static String NetworkHighscoreWriteURL = System.getProperty("sokoban.highscore.submit", "http://highscore.example:80/sokoapi/submit");
	public final static int NetworkConnectionTimeOutMS = 500;
	public final static boolean NetworkHighscoreEnabled = true;

	// OpenGL
	public final static boolean defaultGLactive = false;

}
