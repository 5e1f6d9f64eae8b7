package priratia.controller;

import priratia.model.Highscore;
import priratia.model.Level;
import priratia.resources.SokobanUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the highscores of all levels in one in-memory list and mirrors it into highscore.txt in
 * the levels directory. initHighscore must run before the other methods, because the list starts
 * out null.
 */
public class HighscoreController {

	
	ArrayList<Highscore> highscoreList;

	public void initHighscore() {
		try {
			highscoreList = readHighscorelist();
		} catch (FileNotFoundException fnfe) {
			// Da keine highscore-Datei existiert, erzeugen wir eine leere
			String content = "";
			SokobanUtil
					.saveStringToTxt(content, SokobanUtil.getPathToLevels()
							+ "highscore.txt");
			highscoreList = new ArrayList<Highscore>();
		} catch (IOException ioe) {
			// Start with an empty list so that later calls still work.
			ioe.printStackTrace();
			highscoreList = new ArrayList<Highscore>();
		}
	}

	/**
	 * @return Liste mit Highscores aus der txt-Datei
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private ArrayList<Highscore> readHighscorelist() throws FileNotFoundException,
			IOException {
		String currentHighscoreListString;
		currentHighscoreListString = SokobanUtil
				.readStringFromFile(SokobanUtil.getPathToLevels()
						+ "highscore.txt");
		ArrayList<Highscore> result = new ArrayList<Highscore>();
		String level = null;
		String playerName = null;
		String steps = null;
		String time = "0";

		// An empty file gives an empty list. Each line needs at least three tab-separated fields:
		// level number, player name and steps. A fourth field, the time, is optional.
		if(currentHighscoreListString.length() > 0) {
			// saveHighscoreList ends every line with '\n'. split drops the trailing empty string,
			// so no empty entry is parsed.
			String[] highscoreEntrys = currentHighscoreListString.split("\n");

			for (String entry : highscoreEntrys) {
				String[] entryData = entry.split("\t");
				level = entryData[0];
				playerName = entryData[1];
				steps = entryData[2];
				time = "0";
				if (entryData.length >= 4) {
					time = entryData[3];
				}
	
				// parseInt throws NumberFormatException for a non-numeric field, and that
				// exception is not caught here.
				Highscore highscore = new Highscore(Integer.parseInt(level),
						playerName.toString(), Integer.parseInt(steps), Integer
								.parseInt(time));
				result.add(highscore);
			}
			return result;
		}
		else {
			return result;
		}
	}

	/**
	 * 
	 * Fügt den derzeitigen Spieler der Highscore Liste hinzu und speichert diese
	 * ab.
	 * 
	 * @param currentLevel
	 *            :Level
	 */
	public boolean addHighscore(Level currentLevel) {
		// This is integer division, so the fraction is cut off before Math.round runs. For
		// example, 65999 ms gives 65 seconds.
		int playTime = Math.round(   (System.currentTimeMillis() - currentLevel.getStartTime()) / 1000 );
		
		// Neuen Highscore erzeugen
		Highscore score = new Highscore(SokobanUtil.getLevelNumber(currentLevel.getLevelName()),
										SokobanUtil.getController().getPlayerName(),
										currentLevel.getLevelSteps(),
										playTime);
		
		// Highscore der Liste hinzufügen
		 highscoreList.add(score);
		 
		// Ermittle, wie viele Einträge es für das added-Level gibt,
		// damit die Einträge auf 10 beschränkt werden können
		Highscore badestScoreForLevel = null;
		// The new score is already in the list, so it is counted too. Each call adds one entry, so
		// the count goes over 10 by at most one, and removing the single worst entry brings the
		// level back to 10.
		int scoresForLevel = 0;
		 for (Highscore oldScore : highscoreList) {
			if (oldScore.getLevel() == score.getLevel()) {
				scoresForLevel++;
				// Suche den schlechtesten Highscore-Eintrag (meiste Schritte, dann längste Zeit)
				if ((badestScoreForLevel == null) ||
						(badestScoreForLevel.getSteps() < oldScore.getSteps()) ||
						((badestScoreForLevel.getSteps() == oldScore.getSteps()) && (badestScoreForLevel.getTime() < oldScore.getTime()))) {
					badestScoreForLevel = oldScore;
				}
			}
		}
		 if (scoresForLevel > 10) {
			 highscoreList.remove(badestScoreForLevel);
		 }
		 
		// Wird das neue Highscore jetzt gelistet?
		 if (highscoreList.contains(score)) {
			// getHighscores returns the level's entries sorted, so indexOf + 1 is the rank.
			ArrayList<Highscore> highscoresForLevel = this.getHighscores(currentLevel.getLevelName());
			System.out.println("You made it to the highscorelist dude! You're #" 
								+ (highscoresForLevel.indexOf(score) + 1) 
								+ " in level " 
								+ SokobanUtil.getLevelNumber(currentLevel.getLevelName()) 
								+ ".");
			
			saveHighscoreList();
			return true;
		} else {
			saveHighscoreList();
			return false;
		}

		
	}
	/**
	 * 
	 * Fügt den derzeitigen Spieler der Highscore Liste hinzu und speichert diese
	 * ab.
	 * 
	 * @param player
	 *            :String
	 * @param level
	 *            :int
	 * @param steps
	 *            :int
	 * @param time
	 *            :int
	 */
	public boolean addHighscore(String player, int level, int steps, int time) {
		// Neuen Highscore erzeugen
		Highscore score = new Highscore(level, player, steps, time);
		
		// Highscore der Liste hinzufügen
		 highscoreList.add(score);
		 
		// Ermittle, wie viele Einträge es für das added-Level gibt,
		// damit die Einträge auf 10 beschränkt werden können
		Highscore badestScoreForLevel = null;
		// Same limit of 10 per level as in addHighscore(Level).
		int scoresForLevel = 0;
		 for (Highscore oldScore : highscoreList) {
			if (oldScore.getLevel() == score.getLevel()) {
				scoresForLevel++;
				// Suche den schlechtesten Highscore-Eintrag (meiste Schritte, dann längste Zeit)
				if ((badestScoreForLevel == null) ||
						(badestScoreForLevel.getSteps() < oldScore.getSteps()) ||
						((badestScoreForLevel.getSteps() == oldScore.getSteps()) && (badestScoreForLevel.getTime() < oldScore.getTime()))) {
					badestScoreForLevel = oldScore;
				}
			}
		}
		 if (scoresForLevel > 10) {
			 highscoreList.remove(badestScoreForLevel);
		 }
		 
		// Wird das neue Highscore jetzt gelistet?
		 if (highscoreList.contains(score)) {
			ArrayList<Highscore> highscoresForLevel = this.getHighscores(level);
			System.out.println("You made it to the highscorelist dude! You're #" 
								+ (highscoresForLevel.indexOf(score) + 1) 
								+ " in level " 
								+ level 
								+ ".");
			
			saveHighscoreList();
			return true;
		} else {
			saveHighscoreList();
			return false;
		}

		
	}
	

	/**
	 * Speichert die Spieler-Highscorelist in-memory in die highscore.txt
	 * ab.
	 */
	public void saveHighscoreList() {
		
		StringBuffer result = new StringBuffer();

		// The list is null only before initHighscore has run, and an empty file is written.
		if (highscoreList != null) {
			for (Highscore score : highscoreList) {
					result.append(score.toString()).append('\n');
			}
		} else {
			result.append("");
		}
		
		SokobanUtil.saveStringToTxt(result.toString(), SokobanUtil.getPathToLevels()
				+ "highscore.txt");
	}

	/**
	 * Sorted by the natural order of Highscore. The result is empty when the level has no entries.
	 */
	public ArrayList<Highscore> getHighscores(int levelNumber) {
		
		ArrayList<Highscore> result = new ArrayList<Highscore>();
		
		for (Highscore score: highscoreList) {
			if (score.getLevel() == levelNumber) {
				result.add(score);
			}
		}
		Collections.sort(result);
		return result;
	}
	
	public ArrayList<Highscore> getHighscores(String levelName) {
		int levelNumber = SokobanUtil.getLevelNumber(levelName);
		
		ArrayList<Highscore> result = new ArrayList<Highscore>();
		
		for (Highscore score: highscoreList) {
			if (score.getLevel() == levelNumber) {
				result.add(score);
			}
		}
		Collections.sort(result);
		return result;
	}
	
	public String getBestPlayer() {
		// Any level number raises the count. With an empty list, no player is returned (null).
		int highestLevelReached = Integer.MIN_VALUE;
		ArrayList<Highscore> result = new ArrayList<Highscore>();
		for (Highscore score: highscoreList) {
			if (highestLevelReached < score.getLevel()) {
				highestLevelReached = score.getLevel();
			}
		}
		for (Highscore score: highscoreList) {
			if (score.getLevel() == highestLevelReached) {
				result.add(score);
			}
		}
		Collections.sort(result);
		if (result.isEmpty()) {
			return null;
		}
		return result.get(0).getPlayerName();
		
	}
	
	public void clearHighscore() {
		highscoreList = new ArrayList<Highscore>();
		this.saveHighscoreList();
	}
	
	public int getHighscoreCount() {
		int count = 0;
		// Equals the list size. Throws NullPointerException while the list is null.
		for (Highscore highscore: this.highscoreList) {
			count++;
		}
		return count;
	}
}
