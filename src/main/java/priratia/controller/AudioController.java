/*
 * Plays short sound effects and a background track, each on its own thread, taking every file from
 * the current skin's sounds folder when it exists and from the standard sounds otherwise.
 * initPlayers builds the effect players and the background player, and playSound and toggleSound
 * then work on that shared state. soundIsOn gates all playback, and only one effect thread is
 * tracked at a time.
 */
package priratia.controller;

import priratia.model.AudioPlayer;
import priratia.model.BackgroundPlayer;
import priratia.model.Sounds;
import priratia.resources.SokobanUtil;

import java.io.File;
import java.util.HashMap;

public class AudioController {
	/**
	 * These file names double as keys of playerList; playSound looks players up by the same
	 * literals, so a name changed here must be changed there too.
	 */
	private String[] soundList = {"cheat.mp3", "finish.mp3", "redo.mp3", "stuck.mp3", "tada.mp3", "undo.mp3", "walk.mp3", "wall.mp3"};
	private HashMap<String, AudioPlayer> playerList;
	/**
	 * Background player and the thread running it; the thread stays null until sound has been
	 * switched on at least once.
	 */
	private BackgroundPlayer backgroundPlayer = null;
	private Thread bgPlayerThread = null;
	/**
	 * The effect now playing and its thread, kept so the next playSound can stop it before
	 * starting another.
	 */
	private AudioPlayer currentPlayer = null;
	private Thread currentPlayerThread = null;
	private boolean soundIsOn;

	/**
	 * soundIsOn is already false by default while initPlayers runs here, so construction never
	 * starts a background thread.
	 */
	public AudioController() {
		initPlayers();
		soundIsOn = false;
	}

	/**
	 * Calling this again rebuilds the whole map and the background player from the current skin
	 * path.
	 */
	public void initPlayers() {
		playerList = new HashMap<String, AudioPlayer>();

		// sounds of the current skin take precedence over the standard sounds
		for (String mp3 : soundList) {
			AudioPlayer player;
			File file = new File(SokobanUtil.getPathToCurrentSkin() + "sounds/" + mp3);
			if (file.exists()) {
				player = new AudioPlayer(SokobanUtil.getPathToCurrentSkin()
						+ "sounds/" + mp3);
			} else {
				player = new AudioPlayer(
						(SokobanUtil.getPathToStandardSounds() + mp3));
			}
			playerList.put(mp3, player);
		}
		
		// The old background player is stopped before backgroundPlayer is reassigned, because
		// after that no reference to it remains.
		if (bgPlayerThread != null) {
			backgroundPlayer.stopPlaying();
			bgPlayerThread.stop();
		}
		File backgoundMp3 = new File(SokobanUtil.getPathToCurrentSkin()	+ "sounds/background.mp3");
		if(backgoundMp3.exists()) {
			backgroundPlayer = new BackgroundPlayer(backgoundMp3.getAbsolutePath());
			System.out.println("player bereit! yipiayei, motherfucker!");
		}
		else {
			backgroundPlayer = new BackgroundPlayer(SokobanUtil.getPathToStandardSounds() + "background.mp3");
		}
		// Playback restarts only when sound is on; otherwise toggleSound starts it later.
		if(soundIsOn) {
			bgPlayerThread = new Thread(backgroundPlayer);
			bgPlayerThread.start();
		}
	}

	public void playSound(Sounds sound) {
		if (soundIsOn) {
			AudioPlayer player = null;
			switch (sound) {
			case CHEAT:
				player = playerList.get("cheat.mp3");
				break;
			case FINISH:
				player = playerList.get("finish.mp3");
				break;
			case REDO:
				player = playerList.get("redo.mp3");
				break;
			case STUCK:
				player = playerList.get("stuck.mp3");
				break;
			case TADA:
				player = playerList.get("tada.mp3");
				break;
			case UNDO:
				player = playerList.get("undo.mp3");
				break;
			case WALK:
				player = playerList.get("walk.mp3");
				break;
			case WALL:
				player = playerList.get("wall.mp3");
				break;
			default:
				break;
			}
			// Stops the previous effect so effects do not overlap; a WALK followed quickly by a
			// WALL cuts the walk sound off.
			if (currentPlayerThread != null) {
				currentPlayerThread.stop();
				currentPlayer.stopPlaying();
			}
			// The same AudioPlayer instance from the map is run in a fresh thread each time its
			// sound plays.
			currentPlayerThread = new Thread(player);
			currentPlayer = player;
			currentPlayerThread.start();
		}
	}

	/**
	 * Switching on starts a new thread from the existing backgroundPlayer; switching off stops the
	 * thread but keeps the reference.
	 */
	public void toggleSound() {
		if (soundIsOn) {
			soundIsOn = false;
			if (bgPlayerThread != null) {
				bgPlayerThread.stop();
				backgroundPlayer.stopPlaying();
			}
		} else {
			soundIsOn = true;
			if (backgroundPlayer != null) {
				bgPlayerThread = new Thread(backgroundPlayer);
				bgPlayerThread.start();
			}
		}
	}
}
