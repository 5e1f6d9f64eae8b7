package priratia.flowcontrol;

import priratia.gamecontrol.GameCheats;
import priratia.gamecontrol.GameControl;
import priratia.gamecontrol.GameTimer;
import priratia.gui.Console;
import priratia.gui.MainWindow;
import priratia.gui.MessageTypes;
import priratia.highscores.HighscoreEntry;
import priratia.highscores.HighscoreList;
import priratia.registry.Registry;
import priratia.saving.Saving;
import priratia.sound.SoundTheme;

import java.io.File;

/**
 * Flow- and program-logic
 *
 */
public class FlowControl {
	
	/**
	 * Load a Savegame or level0 if no autosave-file can be found.
	 */
	public static void startDefaultFlow() {
		// A relative path, so it resolves against the working directory. programClosing writes the
		// same path, which lets the next start resume that session.
		File savegame = new File("save/autosave.sok");
		
		if (savegame.exists()) {
			Saving.load(savegame.getAbsolutePath());
		} else {
			LevelDirControl.setLevelDir(new File("levels"));
			LevelDirControl.loadNextLevel();
		}
		
		Registry.gameArea.hasCorrectWallBounding();
	}
	
	/**
	 * Open "select level"-dialog.
	 */
	public static void levelSelect() {
		MainWindow.levelSelectDialog();
	}
	
	/**
	 * Start a loaded level.
	 */
	public static void gameStart() {
		// A level directory is required. Without "levelFileName" the first level, index 0, is
		// loaded.
		if (!Registry.has("levelDir")) {
			Console.println("No level dir chosen", MessageTypes.ERROR);
			return;
		}
		
		String levelDir = (String) Registry.get("levelDir");
		LevelDirControl.setLevelDir(new File(levelDir));
		
		int levelNumber = 0;
		if (Registry.get("levelFileName") != null)
			levelNumber = LevelDirControl.getLevelNumber(
					(String) Registry.get("levelFileName")
				);
		if (levelNumber < 0) levelNumber = 0;
		
		LevelDirControl.loadLevel(levelNumber);
		Registry.gameArea.hasCorrectWallBounding();
	}
	
	/**
	 * A level has ended. Save it's highscore if it's valid.
	 * Start a new level after that.
	 */
	public static void gameEnd() {
		// During a solver run the method stops here, so no highscore, sound, message or next level.
		if (Registry.has("solverRuns"))
			if ((Boolean) Registry.get("solverRuns")) return;
		
		// The highscore is recorded only when no cheats were used. The sound and the registry save
		// happen either way.
		if (!GameCheats.haveCheatsBeenUsed()) {
			HighscoreList.add(new HighscoreEntry(
						(Integer) Registry.get("levelNumber"),
						(String) Registry.get("PlayerName"),
						GameControl.getMoveCount(),
						GameTimer.getGameTime()
					)
				);
			HighscoreList.writeToFile();
		}
		SoundTheme.play(SoundTheme.SoundTypes.FINISH);
		Registry.save();
		
		Console.println(
				"Level finished! Used steps: " + GameControl.getMoveCount(),
				MessageTypes.MESSAGE
			);
		// In test mode the solved level stays loaded, so it can be checked.
		if (Registry.has("testRun")) return;
		LevelDirControl.loadNextLevel();
	}
	
	/**
	 * A deadlock was reached. Play a sound if not running solver
	 */
	public static void deadlockDetected() {
		if (Registry.has("solverRuns"))
			if ((Boolean) Registry.get("solverRuns")) return;
		
		SoundTheme.play(SoundTheme.SoundTypes.STUCK);
		Console.println("Deadlock detected!", MessageTypes.MESSAGE);
	}
	
	/**
	 * Restart a level.
	 */
	public static void restartLevel() {
		if (Registry.has("levelNumber")) {
			LevelDirControl.loadLevel((Integer) Registry.get("levelNumber"));
			Console.println("Level restarted.", MessageTypes.MESSAGE);
		}
	}
	
	/**
	 * Run on program finish.
	 * if running test-mode, do nothing.
	 * if last level was solved, load next level.
	 * Save current progress.
	 */
	public static void programClosing() {
		// The mere presence of "testRun" skips everything; its value is not checked.
		if (Registry.has("testRun")) return;
		// A finished level is advanced first, so the autosave resumes at the following level.
		if (GameControl.isGameFinished()) {
			LevelDirControl.loadNextLevel();
		}
		Saving.save("save/autosave.sok");
	}
}
