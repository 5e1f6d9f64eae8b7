/*
 * Plays game sound effects from MP3 files under the sounds base path, each through a JLayer
 * AdvancedPlayer. Every effect method starts a new thread, so the caller never waits for playback.
 * A global disabled flag mutes everything. getPlayer maps a path constant to its player and opens
 * a new one from the file when the matching field is null.
 */
package sokoban.gui;

import java.io.FileInputStream;

import javazoom.jl.player.advanced.AdvancedPlayer;
import javazoom.jl.player.advanced.PlaybackListener;

import sokoban.io.Paths;

/**
 * Contains the data and functions for playing sounds in the game.
 */
public class Sounds {

	/**
	 * Static fields initialise in declaration order, so BASE_PATH and SEPARATOR must stay above
	 * the path constants built from them.
	 */
	private static final String BASE_PATH = Paths.getSoundsBasePath();
	private static String SEPARATOR = Paths.pathSeparator;
	
	/*
	 * About music
	 */
	
	public static final String ABOUT_MUSIC = BASE_PATH + SEPARATOR + "music.mp3";
	private static AdvancedPlayer aboutMusic;
	
	/*
	 * Sound effects
	 */

	private static final String CHEAT = BASE_PATH + SEPARATOR + "cheat.mp3";
	private static AdvancedPlayer cheat;
	
	private static final String LEVEL_FINISHED = BASE_PATH + SEPARATOR + "levelfinished.mp3";
	private static AdvancedPlayer levelFinished;
	
	private static final String REDO = BASE_PATH + SEPARATOR + "redo.mp3";
	private static AdvancedPlayer redo;
	
	private static final String UNDO = BASE_PATH + SEPARATOR + "undo.mp3";
	private static AdvancedPlayer undo;
	
	private static final String GAME_OVER = BASE_PATH + SEPARATOR + "stuck.mp3";
	private static AdvancedPlayer gameOver;
	
	private static final String BOX_ON_GOAL = BASE_PATH + SEPARATOR + "boxongoal.mp3";
	private static AdvancedPlayer boxOnGoal;

	private static final String WALK = BASE_PATH + SEPARATOR + "walk.mp3";
	private static AdvancedPlayer walk;
	
	private static final String INVALID_MOVE = BASE_PATH + SEPARATOR + "wall.mp3";
	private static AdvancedPlayer invalidMove;
	
	/**
	 * Checked both before a thread starts and again inside it, so disabling between the two checks
	 * still suppresses that sound.
	 */
	private static boolean disabled = false;
	
	public static boolean isDisabled() {
		return disabled;
	}
	
	public static void setDisabled(boolean disabled) {
		Sounds.disabled = disabled;
	}
	
	public static void cheat() {
		playInSeparateThread(CHEAT);
	}
	
	public static void levelFinished() {
		playInSeparateThread(LEVEL_FINISHED);
	}
	
	public static void redo() {
		playInSeparateThread(REDO);
	}
	
	public static void undo() {
		playInSeparateThread(UNDO);
	}
	
	public static void gameOver() {
		playInSeparateThread(GAME_OVER);
	}
	
	public static void boxOnGoal() {
		playInSeparateThread(BOX_ON_GOAL);
	}
	
	public static void walk() {
		playInSeparateThread(WALK);
	}
	
	public static void invalidMove() {
		playInSeparateThread(INVALID_MOVE);
	}
	
	/**
	 * Returns an AdvancedPlayer for the specified sound.
	 * 
	 * If no AdvancedPlayer is stored for the sound, a new one is created in the current thread.
	 * @param sound The sound for which to return an AdvancedPlayer.
	 * @return Returns an AdvancedPlayer for the specified sound file.
	 * 		   Returns null, if the sound is not a sound file constant from this class.
	 */
	public static AdvancedPlayer getPlayer(String sound) {
		AdvancedPlayer player;

		// Sounds are matched by comparing the full path string, so only the constants of this
		// class resolve. Any other string returns null.
		if(sound.equals(CHEAT)) {
			player = cheat;
		}
		else if(sound.equals(LEVEL_FINISHED)) {
			player = levelFinished;
		}
		else if(sound.equals(REDO)) {
			player = redo;
		}
		else if(sound.equals(UNDO)) {
			player = undo;
		}
		else if(sound.equals(WALK)) {
			player = walk;
		}
		else if(sound.equals(INVALID_MOVE)) {
			player = invalidMove;
		}
		else if(sound.equals(BOX_ON_GOAL)) {
			player = boxOnGoal;
		}
		else if(sound.equals(GAME_OVER)) {
			player = gameOver;
		}
		else if(sound.equals(ABOUT_MUSIC)) {
			player = aboutMusic;
		}
		else {
			return null;
		}
		
		// If opening the file fails, the error is logged and null is returned, which play treats
		// as nothing to play.
		if(player == null) {
			try {
				player = new AdvancedPlayer(new FileInputStream(sound));
				player.setPlayBackListener(new PlaybackListener() {});
			} catch (Exception e) {
				ErrorHandler.logError(e);
			}
		}
		
		return player;
	}
	
	private static void playInSeparateThread(final String sound) {
		if(disabled)
			return;
		
		// AdvancedPlayer.play blocks until the file ends, so each sound gets its own thread.
		// Several sounds can therefore overlap.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				play(sound);
			}
		}).start();
	}
	
	private static void play(String sound) {
		if(disabled)
			return;

		AdvancedPlayer player = getPlayer(sound);
		
		if(player == null)
			return;
		
		try {
			player.play();
		} catch (Exception e) {
			ErrorHandler.logError(e);
		}
	}
	
}
