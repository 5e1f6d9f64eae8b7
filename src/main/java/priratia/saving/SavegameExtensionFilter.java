/*
 * Limits a Swing file chooser to directories and files whose names end in ".sok", so users can
 * still browse into folders.
 */
package priratia.saving;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Sokoban savegame filter to get only savegames
 * 
 */
public class SavegameExtensionFilter extends FileFilter {
	@Override
	public boolean accept(File file) {
		if (file.isDirectory() || file.getName().endsWith(".sok"))
			return true;
		else
			return false;
	}

	@Override
	public String getDescription() {
		return "Sokoban savegames";
	}
}
