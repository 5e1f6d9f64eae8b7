package priratia.io;

import java.io.File;
import java.util.Vector;

/**
 * Lesen und erkennen der installierten Sprachdateien
 */
public class LangIO {

	/**
	 * @return a set with all available languages (indicated
	 * by files under this path with a .ini ending)
	 */
	public static Vector<String> getAvailableLangs() {
		Vector<String> languages = new Vector<String>();

		try {
			File dir = new File("./lang/");

			// If ./lang/ is missing, list() returns null. The catch then returns the empty vector.
			for (String name : dir.list()) {
				if (name.matches(".*\\.ini$")) {
					// Strips the 4-character ".ini" ending: "de.ini" becomes "de".
					languages.add(name.substring(0, name.length() - 4));
				}
			}
			return languages;
		} catch (Exception ex) {
			return languages;
		}
	}
}
