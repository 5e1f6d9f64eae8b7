/*
 * Accepts directories only, so each sounds subfolder is listed as a theme.
 */
package priratia.sound;

import java.io.File;
import java.io.FileFilter;

class ThemeFileFilter implements FileFilter {
	
	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		} else {
			return false;
		}
	}
}
