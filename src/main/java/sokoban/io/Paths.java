package sokoban.io;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Die Paths-Klasse stellt Mittel zur Speicherung von globalen Pfaden dar, um Anpassungen an
 * verschiedene Betriebssysteme und Umgebungen zu erleichtern.
 */
public final class Paths
{
	
	/**
	 * pathSeparator wird als Separator für die Pfad-Strings verwendet, um verschiedene Umgebungen 
	 * verwenden zu können.
	 */
	public static String pathSeparator = File.separator;
	
	/**
	 * Konstante {@value Paths#LEVEL_FILE_PATTERN}: muster für alle Level-Dateinamen, sodass Nummerierungen von 
	 * <code>level_01.txt</code> bis <code>level_99.txt</code> möglich sind.
	 */
	public static final String LEVEL_FILE_PATTERN = "level_%02d.txt";

	
	/**
	 * Das Arbeitsverzeichnis, mithilfe dessen alle anderen Pfade zusammengesetzt werden können.
	 */
	private static String workingDirectory = retrieveWorkingDirectory();
	
	/**
	 * Das Unterverzeichnis, in dem die Level-Dateien abgespeichert werden.
	 */
	private static String levelBasePath = workingDirectory + pathSeparator + "levels";
	
	/**
	 * Das Unterverzeichnis, in dem die Sound-Dateien abgespeichert werden.
	 */
	private static String soundsBasePath = workingDirectory + pathSeparator + "sounds";
	
	/**
	 * Die Highscore-Datei, in der die Highscores gespeichert werden.
	 */
	private static File highscoreFile = new File(workingDirectory + pathSeparator + "highscore.txt");
	
	/**
	 * Die Speicherdatei <code>save.sok</code> zum Speichern des aktuellen Spielstandes, sodass man es später mithilfe des
	 * Hauptmenüs fortsetzen kann.
	 */
	private static File saveGameFile = new File(workingDirectory + pathSeparator + "save.sok");
	
	/**
	 * Die Datei, in die Fehler protokolliert werden.
	 */
	private static File logFile = new File(workingDirectory + pathSeparator + "error.log");
	
	/**
	 * Das Unterverzeichnis, in dem die Skins liegen.
	 */
	public static final String SKINS_BASE_PATH = workingDirectory + pathSeparator + "skins";
	
	public static File getLogFile() 
	{
		return logFile;
	}
	
	public static void setLogFile(File logFile)
	{
		Paths.logFile = logFile;
	}

	/**
	 * Setter für die Variable {@link Paths#workingDirectory}.
	 * @param path Das neue Arbeitsverzeichnis.
	 */
	public static void setWorkingDirectory(String path)
	{
		// Only the working directory changes here. The level, sound, skin, highscore, save and log
		// paths were built from the old value when the class was loaded, and they keep that value.
		workingDirectory = path;
	}
	
	/**
	 * Getter für die Variable {@link Paths#workingDirectory}.
	 * @return Das Arbeitsverzeichnis.
	 */
	public static String getWorkingDirectory()
	{
		return workingDirectory;
	}
	
	/**
	 * Hilfsmethode zum Auffinden des Arbeitsverzeichnisses, aus dem heraus die .jar Datei gestartet wird.
	 * @return Das Verzeichnis der .jar Datei oder das Wurzelverzeichnis der Klassen.
	 */
	private static String retrieveWorkingDirectory()
	{
		String jarFilePath = getJarFilePath();
		if(jarFilePath != null)
		{
			// This takes the last separator, so only the jar file name is cut off. For example,
			// "/games/sokoban/game.jar" becomes "/games/sokoban". A path with no separator is kept
			// whole.
			int lastPathSep = jarFilePath.lastIndexOf(pathSeparator);
			return jarFilePath.substring(0, lastPathSep < 0 ? jarFilePath.length() : lastPathSep);
		}
		else
		{
			try 
			{
				// Used when not started from a jar. It gives the directory that the class path
				// root "/" resolves to.
				return new File(Paths.class.getResource("/").toURI()).getAbsolutePath();
			} 
			catch (URISyntaxException e) 
			{
				return "";
			}
		}
	}
	
	/**
	 * Getter für die Highscore-Datei.
	 * @return Die Highscore-Datei.
	 */
	public static File getHighscoreFile()
	{
		return highscoreFile;
	}
	
	/**
	 * Getter für den Pfad ({@link Paths#levelBasePath}) des Level-Verzeichnisses.
	 * @return Pfad zum Level-Ordner.
	 */
	public static String getLevelBasePath()
	{
		return levelBasePath;
	}
	
	/**
	 * The result is still a format pattern and needs a level number. For example, String.format
	 * with 3 gives ".../levels/level_03.txt", and 100 gives "level_100.txt", because %02d only
	 * sets a minimum width.
	 */
	public static String getLevelFullPath()
	{
		return getLevelBasePath() + pathSeparator + LEVEL_FILE_PATTERN;
	}
	
	/**
	 * Getter für die Instanz-Datei der Speicherdatei aus der Spielstände abgespeichert werden.
	 * @return Die Speicherdatei.
	 */
	public static File getSaveGameFile()
	{
		return saveGameFile;
	}
	
	/**
	 * Setter für die Variable {@link Paths#highscoreFile}.
	 * @param file Die neue Datei, in der die Highscores abgespeichert werden.
	 */
	public static void setHighscoreFile(File file)
	{
		highscoreFile = file;
	}
	
	/**
	 * Setter für die Variable {@link Paths#levelBasePath}.
	 * @param path Neuer Pfad zum Level-Verzeichnis.
	 */
	public static void setLevelBasePath(String path)
	{
		levelBasePath = path;
	}
	
	/**
	 * Setter für die Variable {@link Paths#saveGameFile}.
	 * @param file Neuer Speicher für die Spielstände.
	 */
	public static void setSaveGameFile(File file)
	{
		saveGameFile = file;
	}

	/**
	 * Ermittelt den Pfad der .jar Datei, aus der das Programm gestartet wurde.
	 * @return Der Pfad der .jar Datei oder <code>null</code>, wenn nicht aus einer .jar Datei gestartet.
	 */
	public static String getJarFilePath()
	{
		URL classUrl = Extractor.class.getResource(Extractor.class.getSimpleName() + ".class");
		// The protocol is "jar" only when the class was loaded from inside a jar archive.
		if(!classUrl.getProtocol().equals("jar"))
		{
			return null;
		}
		else
		{
			String classFilename = classUrl.getFile();
			// A jar URL file part looks like "file:/dir/game.jar!/sokoban/io/Extractor.class". The
			// part before "!" is the jar URI.
			String[] classFilenameComponents = classFilename.split("!");
			String path = null;
			try 
			{
				// Going through URI decodes escapes such as %20 in the path. On a syntax error the
				// result stays null, just as when not started from a jar.
				path = new File(new URI(classFilenameComponents[0])).getAbsolutePath();
			} 
			catch (URISyntaxException e) 
			{
				// Pfad bleibt null
			}
			return path;
		}
	}

	public static void setSoundsBasePath(String basePath)
	{
		Paths.soundsBasePath = basePath;
	}
	
	public static String getSoundsBasePath()
	{
		return soundsBasePath;
	}
}
