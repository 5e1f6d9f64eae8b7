package game.board;

import java.io.File;
import java.io.FileFilter;

public class SokobanFileFilter implements FileFilter {

	private String extension;

	/**
	 * Konstruktor des SokobanFileFilters
	 * 
	 * @param extension Erweiterung die der Filter zulassen soll
	 */
	public SokobanFileFilter(String extension) {
		this.extension = extension;
	}

	public boolean accept(File f) {
		// This is a plain case-sensitive suffix match with no dot added. Directories with the
		// suffix pass too.
		if (f.getName().endsWith(extension)) {
			return true;
		}
		return false;
	}

}
