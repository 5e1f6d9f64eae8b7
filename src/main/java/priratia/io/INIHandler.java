package priratia.io;

import priratia.debug.Debug;
import priratia.exceptions.InvalidConfigNameException;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

/**
 * ^= [[w:INI-Datei]] Class to handle a INI-File. This class handles the
 * Sokoban-Configurationsfiles.
 * 
 * 
 * <b>Example INI-File:</b>
 * <pre>
 *   boolPara=true
 *   intPara=23
 *   
 *   #use this string for a file
 *   stringPara=ThisIsMyString
 *   
 *   #This is the HighscoreFile
 *   lvlOneScore=./save/highscore.txt
 * </pre>
 * first:
 * <pre> String file = "./save/settings.ini";
 *
 * loading:
 * try {
 *   INIHandler handler = new INIHandler(file);
 *   //getter:
 *   Boolean boolPara = handler.getBoolean("boolPara");
 *   int intPara = handler.getInt("intPara");
 *   String highscore = handler.getString("lvlOneScore");
 *		  
 * } catch (FileNotFoundException e) {
 * } catch (IOException e) {
 *   //that should never happen since it writes the file itself
 * }
 *
 * saving:
 *  try { 
 *  String[][] savingStructure = { //use this new saving structure
 *  		{"sample", "value"},
 *  		{"exampleHowToComment", "Value", "this is the comment"}
 *  };
 *  INIHandler.writeIniFile(new File(file), savingStructure);
 *  } catch (FileNotFoundException e1) {
 *  	//should not happen when writing is ok
 *  } catch (IOException e1) {
 *  	// --"--
 *  }
 *  'savingStructure' is the 2D array of the syxtax <code>{"keyword","value"}</code>
 * </pre>
 * 
 */
public class INIHandler {
	/**
	 * Maps key to value as read from the file. Keys are case-sensitive, and a later duplicate key
	 * overwrites an earlier one.
	 */
	HashMap<String, String> database;

	/**
	 * Erzeugt ein INIHandler-Object. Liest dazu die INI-Datei mit
	 * <code>filename</code> ein und der Returnwert wird in die Datenbank der
	 * Klasse geschrieben
	 * 
	 * @param filename
	 *            Dateiname welche gelesen werden soll (egal ob absolut oder
	 *            relativ)
	 * @throws FileNotFoundException
	 *             oh? da tut sich wohl der filename nicht finden
	 * @throws IOException
	 *             SOmething went wrong
	 */
	public INIHandler(String filename) throws FileNotFoundException, IOException {
		// A relative name resolves against the working directory.
		this(new File(filename));
	}

	/**
	 * Erzeugt ein INIHandler-Object. Liest dazu die INI-Datei mit
	 * <code>file</code> ein und der Returnwert wird in die Datenbank der
	 * Klasse geschrieben
	 * 
	 * @param file
	 *            File welches gelesen werden soll
	 * @throws FileNotFoundException
	 *             oh? da tut sich wohl der filename nicht finden
	 * @throws IOException
	 *             SOmething went wrong
	 */
	public INIHandler(File file) throws FileNotFoundException, IOException {
		// A missing or unreadable file throws, and no handler is created.
		this.database = readIniFile(file);
		Debug.printDebugMessage("INIHandler, loaded " + file.getAbsolutePath() + " with " + this.database.size(), 123);
	}

	/**
	 * Gibt den zur config gespeicherten String zurueck
	 * 
	 * @param name
	 *            Der Name des Parameter der gelesen werden soll
	 * @return das jeweilige Value
	 * @throws InvalidConfigNameException
	 *             wenn in der DB die Kombination <code>name</code> nicht
	 *             vorhanden ist
	 */
	private String getValue(String name) throws InvalidConfigNameException {
		// A key that is absent throws instead of returning null, so typed getters can tell
		// "missing" apart from a stored value.
		if (this.database.containsKey(name)) {
			return this.database.get(name);
		} else {
			throw new InvalidConfigNameException("Config-var (" + name + ") nicht gefunden.");
		}
	}

	/**
	 * Returns a String for the given Parameter-Name.
	 * 
	 * @param name
	 *            Name of the String to get.
	 * @return The String - if some error occured return "\<undefined\>" for any
	 *         String
	 */
	public String getString(String name) {
		try {
			return getValue(name);
		} catch (Exception ex) {
			Debug.printDebugMessage("Requested invalid Config-Var: " + name, 89);
			// "<undefined>" is the marker for a missing key. SettingsIO checks for exactly this
			// text, so changing it here breaks its fallbacks.
			return "<undefined>";
		}
	}

	/**
	 * Gibt den zur config gespeicherten boolschen Parameter zurueck
	 * 
	 * @param name
	 *            Der Name des Parameter der gelesen werden soll
	 * @return das jeweilige boolsche Parameter (egal ob gros oder kleinschrieben)
	 * @throws InvalidConfigNameException wenn in der DB die Kombination <code>name</code> nicht vorhanden ist
	 */
	public Boolean getBoolean(String name) throws InvalidConfigNameException {
		// Only "true", in any case, gives true. Any other stored text gives false, and a missing
		// key throws.
		return Boolean.parseBoolean(getValue(name));
	}

	/**
	 * Returns an int for the given Parameter-Name.
	 * 
	 * @param name
	 *            Name of the Int to get.
	 * @return The int or -1 for any exception.
	 */
	public int getInt(String name) {
		try {
			// A missing key and a non-numeric value both return -1, so a stored -1 looks the same
			// as an error.
			return Integer.valueOf(getValue(name));
		} catch (Exception ex) {
			Debug.printDebugMessage("Requested invalid Config-Var: " + name, 89);
			return -1;
		}
	}

	/**
	 * Returns the Color for the given Parameter-Name (RED, GREEN, BLACK or YELLOW).
	 * 
	 * @param name
	 *            Name of the Color to get.
	 * @return the Color, null for an unknown color name or PINK for any exception.
	 */
	public Color getColor(String name) {
		try {
			// Names match case-insensitively. A missing key goes to the catch and gives PINK,
			// while a present but unknown name gives null, so callers must check both.
			if (getValue(name).equalsIgnoreCase("RED")) {
				return Color.RED;
			} else if (getValue(name).equalsIgnoreCase("GREEN")) {
				return Color.GREEN;
			} else if (getValue(name).equalsIgnoreCase("BLACK")) {
				return Color.BLACK;
			} else if (getValue(name).equalsIgnoreCase("YELLOW")) {
				return Color.YELLOW;
			} else {

				return null;

			}

		} catch (Exception ex) {
			Debug.printDebugMessage("Requested invalid Config-Var: " + name, 89);
			return Color.PINK;
		}
	}

	/**
	 * Schreibt ein String-Array-Array (
	 * <code>SettingsArray</code>) als INI-Datei
	 * unter <code>dateiname</code> (egal ob absoluter oder relativer Pfad).
	 * 
	 * ===Syntax des 2D-Arrays===
	 * 
	 * <pre>
	 * {"keyword", "value"}
	 * optional
	 * {"keyword", "value", "comment"}
	 * </pre>
	 * 
	 * @param dateiname
	 *            String mit dem Filenamen, egal ob relativ oder absolut
	 * @param SettingsArray
	 *            2D-Array mit den zu speichernden Daten
	 * @throws FileNotFoundException
	 *             wenn unter dem Pfad keine Datei angelegt werden konnte
	 * @throws IOException
	 *             wenn das Schreiben fehlschlaegt
	 */
	private void writeIniFile(String dateiname, String[][] SettingsArray) throws FileNotFoundException, IOException {
		File allfile = new File(dateiname);

		// An existing file is only logged and then overwritten.
		if (allfile.exists()) {
			Debug.printDebugMessage("Error Config already exists", 1);
		}

		writeIniFile(allfile, SettingsArray);
	}

	/**
	 * Schreibt ein String-Array-Array (
	 * <code>SettingsArray</code>) als INI-Datei
	 * unter <code>dateiname</code> (egal ob absoluter oder relativer Pfad).
	 * 
	 * ===Syntax des 2D-Arrays===
	 * 
	 * <pre>
	 * {"keyword", "value"}
	 * optional
	 * {"keyword", "value", "comment"}
	 * </pre>
	 * 
	 * @param dateiname
	 *            File mit dem Filenamen
	 * @param SettingsArray
	 *            2D-Array mit den zu speichernden Daten
	 * @throws FileNotFoundException
	 *             wenn unter dem Pfad keine Datei angelegt werden konnte
	 * @throws IOException
	 *             wenn das Schreiben fehlschlaegt
	 */
	protected static void writeIniFile(File dateiname, String[][] SettingsArray) throws FileNotFoundException,
			IOException {
		// FileWriter truncates any existing file before the rows are written.
		FileWriter fileWriter = new FileWriter(dateiname);
		BufferedWriter writer = new BufferedWriter(fileWriter);

		if (SettingsArray != null && SettingsArray.length > 0) {
			for (String[] SetStr : SettingsArray) {

				// Rows with fewer than two entries or a null key or value are skipped silently.
				if (SetStr.length > 1 && SetStr[0] != null && SetStr[1] != null) {

					String write = SetStr[0] + '=' + SetStr[1];

					// The comment goes on its own '#' line above the pair, and readIniFile skips
					// such lines. Example: {"a","1","note"} writes "#note\na=1\n".
					if (SetStr.length > 2) {
						write = '#' + SetStr[2] + '\n' + write;
					}
					write += '\n';
					writer.write(write);
				}
			}
		}

		writer.flush();
		writer.close();
		fileWriter.close();
	}

	/**
	 * Liest eine INI-Datei und gibt die vorkommenen Paare (<code>keyword=value</code>) in einem HashMap&lt;String, String&gt; das Anfangs mit
	 * <code>keyword</code> und endet mit <code>value</code> zurueck.
	 * Volle Kompatibilitaet mit "leeren" (neu erzeugten) Dateien
	 * 
	 * @param filename Name der Datei welche gelesen werden soll
	 * @throws FileNotFoundException wenn die Datei nicht gefunden wurde
	 * @throws IOException wenn das Lesen fehlschlaegt
	 * @return Das HashMap mit den Paaren
	 */
	private HashMap<String, String> readIniFile(String filename) throws FileNotFoundException, IOException {
		return readIniFile(new File(filename));
	}


	/**
	 * Liest eine INI-Datei und gibt die vorkommenen Paare (<code>keyword=value</code>) in einem HashMap&lt;String, String&gt; das Anfangs mit
	 * <code>keyword</code> und endet mit <code>value</code> zurueck.
	 * Volle Kompatibilitaet mit "leeren" (neu erzeugten) Dateien
	 * 
	 * @param file das File welches gelesen werden soll
	 * @throws FileNotFoundException wenn die Datei nicht gefunden wurde
	 * @throws IOException wenn das Lesen fehlschlaegt
	 * @return Das HashMap mit den Paaren
	 */
	private HashMap<String, String> readIniFile(File file) throws FileNotFoundException, IOException {
		HashMap<String, String> result = new HashMap<String, String>();

		FileReader fileReader = new FileReader(file);
		BufferedReader reader = new BufferedReader(fileReader);

		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			// Trimming lets indented lines parse and removes trailing spaces from values.
			line = line.trim();
			//we don't want to handle none-data lines
			if (line.length() > 2 && !line.startsWith("#") && line.matches("\\w+=.+")) {
				// The split is at the first '=', so the value may contain more: "path=a=b" gives
				// key "path" and value "a=b".
				int posOfEqual = line.indexOf('=');
				String option = line.substring(0, posOfEqual);
				String value = line.substring(posOfEqual + 1, line.length());

				if (option != null && value != null) {
					result.put(option, value);
				}
			}
		}
		reader.close();
		return result;
	}
}
