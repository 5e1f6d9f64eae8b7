/*
 * Keeps a best time per level in files named ta<NN>.txt in a timeattack subdirectory, and judges a
 * run against it. LoadTime stores the level and its best time. lose then compares the clock's real
 * time with that best and, if setWin(true) was called, writes the current time through save.
 * setClock and LoadTime must come before lose, since setlose reads both the clock and best.
 */
package sokoban.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;

import sokoban.support.SkinDir;

/**
 * Diese Klasse wird benutzt, um einen Timeattack darzustellen
 *
 */

public class API_timeattack extends SkinDir {
	// Der Dateiname ist ta"level___".txt

	private API_clock clock;

	private int level;

	private File timeDir;
	private int best;
	private int delta;
	private boolean loose = false;
	private boolean win = false;
	/**
	 * This is static, so every instance shares one flag.
	 */
	private static boolean activated = false;

	public API_timeattack(File dir) {
		super(dir);

		FilenameFilter f = new FilenameFilter() {

			public boolean accept(File dir, String name) {
				if (name.startsWith("ta")&&name.endsWith(".txt")){
					return true;
				}
				return false;

			}
		};

		super.setFilter(f);
		timeDir = new File(dir, "/timeattack");
		timeDir.mkdir();
		super.setFilesInDir(timeDir);
		super.setNames();
	}

	public static void setActivated(boolean a) {
		activated = a;
	}

	public static boolean getActivated() {
		return activated;
	}

	public void setClock(API_clock ticktack) {
		clock = ticktack;
	}

	private String stringFormat(int i) {
		StringBuffer sb = new StringBuffer(10);
		if (i < 10) {
			sb.append("0").append(i);
		} else {
			sb.append(i);
		}
		return sb.toString();
	}

	/**
	 * @param levelNumber
	 * @return Das File der entsprechend gesuchten Zeit
	 */
	private File getTimeAttackFile(int levelNumber) {
		// Level numbers start at zero but file numbers at one, padded to two digits: level 0 gives
		// ta01.txt and level 11 gives ta12.txt.
		String name = "ta" + stringFormat(levelNumber+1) + ".txt";
		File tempFile = getFileByName(name);
		if (tempFile == null) {
			try {
				tempFile = new File(timeDir, name);
				tempFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.sortFiles();
			return tempFile;

	}

	public int LoadTime(int levelNumber) {
		level = levelNumber;
		String line;
		try {
			BufferedReader fr = new BufferedReader(new FileReader(getTimeAttackFile(levelNumber)));
			line = fr.readLine();
			fr.close();
		} catch (Exception e) {
			e.printStackTrace();
			return -1; // Ein Fehler ist aufgetreten
		}

		// An empty file, such as one just created, gives a null line, so a very large best is used
		// that nearly any time beats.
		if(line==null){
			line = "999999999";
		}
		best = Integer.parseInt(line);

		return best;
	}

	public void setWin(boolean w) {
		win = w;
	}

	public void save() {
		try {
			FileWriter fw = new FileWriter(getFile(level));
			fw.write(String.valueOf(clock.getRealTime()));
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setlose() {
		// For example, best 120 and real time 130 give delta -10, which is a loss; equal times are
		// not a loss.
		delta = best - clock.getRealTime();
		loose = (delta < 0);
	}

	public boolean lose() {

		setlose();

		if (win)
			save();

		return loose;
	}

	public int getBest(){
		return best;
	}

}
