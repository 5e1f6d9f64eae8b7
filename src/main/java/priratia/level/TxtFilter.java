package priratia.level;

import java.io.File;
import java.io.FileFilter;

/**
 * 
 * Class filters out only levelfiles of the levels folder
 */
public class TxtFilter implements FileFilter {
	
	/**
	 * only levels with filenames like "level_<2 numbers>.txt" are accepted
	 */
	public boolean accept(File pathname) {
		String name = pathname.getName();
		// A length of 12 allows exactly two characters between "level_" and ".txt", for example
		// "level_07.txt".
		if (name.indexOf("level_") == 0 && name.endsWith(".txt") && name.length() == 12 && !name.endsWith("highscore.txt")){
			return true;
		}
		return false;
	}

}
