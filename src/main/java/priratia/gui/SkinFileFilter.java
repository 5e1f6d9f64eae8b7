/*
 * Lets through only directories, the form in which skins are kept.
 */
package priratia.gui;

import java.io.File;
import java.io.FileFilter;

/**
 * FileFilter for skin-files
 */
class SkinFileFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		if (file.isDirectory())
			return true;
		return false;
	}
}
