/*
 * Reads and writes highscores as a tab-separated text file, one record per line: level, name,
 * steps and an optional time. parse and write use the same layout. write drops a time of zero, and
 * parse reads a missing time back as zero.
 */
package sokoban.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import sokoban.logic.Highscore;

/**
 * i/o for highscore files
 * 
 */
public class HighscoresFile {
	private final File highscoreFile;

	public HighscoresFile(File highscoreFile) {
		this.highscoreFile = highscoreFile;
	}

	/**
	 * Returns every well-formed record in file order. A missing file gives an empty vector, and a
	 * read error partway through gives the records gathered so far, not an exception.
	 */
	public Vector<Highscore> parse() {
		Vector<Highscore> highscores = new Vector<Highscore>();

		int level = 0;
		String name = "";
		int steps = 0;
		int time = 0;

		try {
			BufferedReader in = new BufferedReader(new FileReader(this.highscoreFile));
			String line = in.readLine();
			while (line != null) {
				try {
					String[] chunks = line.split("\t");
					// Lines with fewer than three fields, or a non-numeric level, steps or time,
					// are skipped; the finally block still advances to the next line.
					if (chunks.length >= 3) {
						level = Integer.parseInt(chunks[0]);
						name = chunks[1];
						steps = Integer.parseInt(chunks[2]);
						time = (chunks.length > 3 ? Integer.parseInt(chunks[3]) : 0);

						highscores.add(new Highscore(level, name, steps, time));
					}
				}
				catch (NumberFormatException e) {
					// ignore
				}
				finally {
					line = in.readLine();
				}
			}
			in.close();
		}
		catch (FileNotFoundException e) {}
		catch (IOException e) {}
		return highscores;
	}

	public boolean write(Vector<Highscore> highscores) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(this.highscoreFile));
			for (Iterator<Highscore> iterator = highscores.iterator(); iterator.hasNext();) {
				Highscore h = iterator.next();
				out.append(h.getLevel() + "\t" + h.getName() + "\t" + h.getSteps());
				// Omitting a zero time keeps the line at three fields, which parse turns back into
				// time 0.
				if (h.getTime() != 0) out.append("\t" + h.getTime());
				out.append("\n");
			}
			out.close();
		}
		catch (FileNotFoundException e) {
			return false;
		}
		catch (IOException e) {
			return false;
		}
		return true;
	}
}
