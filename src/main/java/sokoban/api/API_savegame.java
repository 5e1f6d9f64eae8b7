/*
 * Writes a player's game to a .sok file as one comma-separated line: the player name, the level
 * number, the clock's real time, then the move sequence. The move sequence is built from the
 * worker's step list, and each 'C' step in it is followed by that cheat's positions in braces.
 */
package sokoban.api;

import java.io.File;
import java.io.FileWriter;
import java.util.LinkedList;

/**
 * Speichert das Save Game eines Spielers
 *
 */
public class API_savegame {

	private String playername;
	private int levelnumber;
	private String sequenz;
	private API_worker worker;
	private API_clock time;

	public API_savegame(String player, int lvlnumber, API_clock timepassed, API_worker work) {
		playername = player;
		levelnumber = lvlnumber;
		worker = work;
		time = timepassed;
	}

	public boolean write(File dir, String name) {

		File file = new File(dir, name + ".sok");
		// This must run before makeString, because makeString reads the sequenz field that this
		// call fills.
		stepList2string(worker.getStepList());
		if (file.exists()) {
			file.delete();
		}
		try {
			FileWriter fw = new FileWriter(file);
			fw.write(makeString());
			fw.close();
		} catch (Exception e) {
			System.err.println("API-Error: Saving Game failed");
			return false;
		}
		return true;
	}

	private void stepList2string(LinkedList<Character> steps) {
		int stepCount = steps.size();
		int cheatIndex = 0;

		String schritte = "";

		for (int i = 0; i < stepCount; i++) {
			schritte += steps.get(i);
			// The n-th 'C' in the step list takes the n-th stored cheat entry, so cheatIndex
			// advances once per 'C'.
			if (steps.get(i) == 'C') {
				int[] positions = worker.getCheatPositions(cheatIndex);
				cheatIndex++;
				schritte += positionsToString(positions);
			}
		}
		sequenz = schritte;
	}

	private String positionsToString(int[] pos) {
		String Output = "{";
		for (int i = 0; i < 4; i++) {
			Output += pos[i] + "/";
		}
		// Cuts the trailing slash: positions [1,2,3,4] build "{1/2/3/4/" and return "{1/2/3/4}".
		return (Output.substring(0, Output.length() - 1)) + "}";
	}

	private String makeString() {
		StringBuffer sb = new StringBuffer();
		sb.append((playername) + ",");
		sb.append(levelnumber + ",");
		sb.append((time.getRealTime()) + ",");

		sb.append(sequenz);
		return sb.toString();
	}

}
