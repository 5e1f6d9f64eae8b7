package priratia.ui.gui;

import priratia.controller.Controller;
import priratia.controller.EnumUIActions;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javazoom.jl.player.Player;

import org.apache.log4j.Logger;

/**
 * Plays the set's MP3 files on separate threads, with a shared cap on how many run at once.
 */
public class Sound {
	private final String CHEAT = "cheat.mp3";
	private final String FINISH = "finish.mp3";
	private final String WON = "tada.mp3";
	private final String STUCK = "stuck.mp3";
	private final String WALL = "wall.mp3";
	private final String WALK = "walk.mp3";
	private final String UNDO = "undo.mp3";
	private final String REDO = "redo.mp3";

	protected final Logger LOG = Logger.getLogger(Controller.class);

	private final String DEFAULT_SOUNDSET = "media/sounds/defaultset/";
	private String CURRENT_SOUNDSET = DEFAULT_SOUNDSET;

	private static volatile int threadCounter = 0; // a counter for the currently playing threads
	private final int MAX_THREADS = 5; // limit for the sound threads playing at the same time
	/**
	 * Static like the counter, so the check and increment hold across all Sound instances; the
	 * instance-level synchronized alone would not cover that.
	 */
	private final static Object lockObject = new Object(); // to get synchronization working



	/**
	 * Each accepted sound gets its own thread because Player.play() blocks until the file ends.
	 * Actions outside the eight listed here play nothing.
	 */
	public synchronized void playSound(final EnumUIActions sound) {

		// check, what sound to play (no default sound is played)
		if ( sound == EnumUIActions.CHEAT || sound == EnumUIActions.FINISH || sound == EnumUIActions.WON ||
				sound == EnumUIActions.REDO || sound == EnumUIActions.STUCK || sound == EnumUIActions.UNDO ||
				sound == EnumUIActions.WALK || sound == EnumUIActions.WALL ) {

			// do not start another sound thread if the counter is already above MAX_THREADS
			synchronized(lockObject) {
				// Checked and incremented under one lock. With MAX_THREADS at 5, a request that
				// sees 5 still starts a sixth thread; only the next one is dropped.
				if ( threadCounter > MAX_THREADS ) {
					this.LOG.debug("Too many sound threads, not playing this sound: " + threadCounter + " > " + MAX_THREADS);
					return;				
				}
				threadCounter++; // increase threadCounter, as we are going to play a sound
			}

			try {
				new Thread() {
					@Override
					public void run() {
						String toPlay = ""; // which sound to play


						// decide for sound file
						switch(sound) {
						// CHEAT, REDO, UNDO, STUCK, WON/FINISH, WALK, WALL
						case CHEAT:		toPlay = CHEAT; break;
						case REDO:		toPlay = REDO; break;
						case UNDO:		toPlay = UNDO; break;
						case STUCK:		toPlay = STUCK; break;
						case WON:		toPlay = FINISH; break;
						case FINISH:	toPlay = FINISH; break;
						case WALK:		toPlay = WALK; break;
						case WALL:		toPlay = WALL; break;
						default:
							Sound.this.LOG.warn("Unkown sound shall be played. Ignoring.");
							return; // not reached for the sounds checked above
						}
							

						// pre-initialize the objects to play sound
						Player myPlayer = null;
						BufferedInputStream bis;
						try {
							// Plain concatenation, so a sound set must end with a separator:
							// "media/sounds/defaultset/" + "walk.mp3". The set is read when the
							// thread runs, not when the sound was requested.
							bis = new BufferedInputStream(new FileInputStream(CURRENT_SOUNDSET+toPlay));
						} catch (FileNotFoundException fileError) {
							Sound.this.LOG.error("Sound file not found: "+toPlay, fileError);
							synchronized(lockObject) { threadCounter--; }
							return;
						}

						// try to play the sound
						try {
							myPlayer = new Player(bis);
							myPlayer.play();
						} catch (Exception playError) {
							Sound.this.LOG.error("Exception while playing sound "+toPlay, playError);
						} finally {
							// try to close everything and set the objects to null
							if ( myPlayer!=null ) myPlayer.close();
							try {
								bis.close();
							} catch (IOException closeError) {
								Sound.this.LOG.error("Could not close BufferedInputStream "+toPlay, closeError);
							}
							bis = null;
							myPlayer = null;

							// decrease the threadCounter
							synchronized(lockObject) { threadCounter--; }
						}
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	public String getCurrentSoundSet() {
		return this.CURRENT_SOUNDSET;
	}



	public void setSoundSet(String set) {
		// No separator is added here; the path in playSound needs the trailing one.
		this.CURRENT_SOUNDSET = set;
	}
}
