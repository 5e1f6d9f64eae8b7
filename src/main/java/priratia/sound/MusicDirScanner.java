package priratia.sound;

import priratia.gui.Console;
import priratia.gui.MessageTypes;
import priratia.registry.Registry;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;

/**
 * This class provides it's name: It scans a directory for sound files, and if needed (i.e. too few sound files are found) it provides a padded list (double up list of sounds) 
 * since hearing a music file twice is better than a silence in the background of a sokoban game
 *
 */
public class MusicDirScanner {

	/**
	 * the minimal length of the (padded) list of music files
	 */
	private static final int minimalMusicFilesNumber = 10;
	/**
	 * Stays null until a scan finds the directory or resetMusic runs. A scan of a missing
	 * directory leaves the previous list in place.
	 */
	private static String[] fileList = null;

	/**
	 * Scans the directory from which music should be played, in order to find valid music files (mp3 currently).
	 */
	public static void scanDirectory() {
		//music from own directory, unless none is set or the original music is chosen
		Boolean useOriginalMusic = (Boolean) Registry.get("OriginalMusic");
		String path = (String) Registry.get("OwnMusicFolder");
		// A skin's own folder under "music" is used only if it exists and the skin isn't
		// "default"; otherwise "music" itself is used.
		if ( (path == null) || (useOriginalMusic)) {
			path = "music";
			String skinName = (String) Registry.get("Skin");
			if (!skinName.equals("default")) {
				if ((new File("music"+File.separator+skinName).exists())) {
					path = "music"+File.separator+skinName;
				}
			}
		}


		//scan for all entries which are valid!
		File musicDir = new File(path);
		if (musicDir.exists()) {
			fileList = musicDir.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					// The match is case-sensitive, so names ending in ".MP3" are skipped.
					return (name.endsWith(".mp3")); //other formats not yet supported
				}
			});
			if (fileList == null)
				fileList = new String[0];
			for(int i=0;i<fileList.length;i++)
				fileList[i] = musicDir.getAbsolutePath()+File.separator+fileList[i];

			if ((Boolean) Registry.get("MusicRandom")) {
				// Arrays.asList is backed by fileList, so shuffling the view reorders the array
				// itself.
				Collections.shuffle(Arrays.asList(fileList));
			}
			//create some sort of cyclic list.
			if (fileList.length > 0) {
				// The whole list is repeated until it holds at least 10 entries, for example 3
				// files give 6, then 12.
				while (fileList.length < minimalMusicFilesNumber) {
					String[] doubled= new String[fileList.length*2];
					System.arraycopy(fileList, 0, doubled, 0, fileList.length);
					System.arraycopy(fileList, 0, doubled, fileList.length, fileList.length);
					fileList=doubled;
				}
			}
		} else
			Console.println("Error: music directory does not exist!",MessageTypes.ERROR);
	}

	/**
	 * Resets the list of music files to an empty one.
	 */
	public static void resetMusic() {
		fileList = new String[0];
	}

	/**
	 * Returns the list of music files, properly filled with all available music files from the directory scanned.
	 * <p><em>Note</em>: if fewer than 10 valid music files were found (as specified in <code>minimalMusicFilesNumber</code>) then the list is padded with already used sound file names.</p>
	 * 
	 * @return list of music files
	 */

	public static String[] getFileList() {
		return fileList;
	}
		
}
