package gdi1.sokoban.controller;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

/**
 * All state here is static. Instances exist only because the inner PlayerThread class needs an
 * enclosing instance to be created.
 */
public class SoundController  
{
	/**
	 * This path is relative to the working directory, so sounds load only when the program starts
	 * from the folder that holds sounds/.
	 */
	private static final String soundPath = "sounds/";
	
	// state variable which stores, if the controller should play sounds
	private static boolean playSoundsActive = true; 
	
	// activates or deactivates the play-function of this class
	public static void setPlaySoundsActive(boolean play)
	{
		// The flag is checked when a sound starts, so turning it off does not stop sounds already
		// playing.
		playSoundsActive = play;
	}
	
	// returns whether this class can play sounds
	public static boolean getPlaySoundsActive()
	{
		return playSoundsActive;
	}
	
	// nested class encapsulating the handling of playing mp3 files in threads.
	private class PlayerThread implements Runnable
	{
		private String mp3="";
		
		public PlayerThread(String file)
		{
			mp3 = file;
		}
		
		@Override
		public void run() 
		{
			Player p;
			try {
				// play blocks until the file ends, which is why this runs on its own thread.
				// Failures are only printed, and the caller never learns of them.
				p = new Player(new FileInputStream(soundPath + mp3));
				p.play();
			} catch (FileNotFoundException e) {
				System.out.println("sound-file not found: " + soundPath + mp3);
			} catch (JavaLayerException e) {
				System.out.println(e.getMessage());
			}
		}
	}

	// plays the sound in its own thread, if sounds are active
	private void playSound(String mp3) 
	{
		if(playSoundsActive)
		{
			// Each call starts a new thread, so sounds can overlap and the caller never waits for
			// playback.
			Thread pt = new Thread(new PlayerThread(mp3));
			pt.start();
		}
	}
	
	// the following methods require the sound-files below 'sounds/'. jlayer API is used to play them.
	public static void playTadaSound() { new SoundController().playSound("tada.mp3"); }
	public static void playStuckSound() { new SoundController().playSound("stuck.mp3"); }
	public static void playWallSound() { new SoundController().playSound("wall.mp3"); }	
	public static void playWalkSound() { new SoundController().playSound("walk.mp3"); }
	public static void playUndoSound() { new SoundController().playSound("undo.mp3"); }
	public static void playRedoSound() { new SoundController().playSound("redo.mp3"); }
	public static void playCheatSound() { new SoundController().playSound("cheat.mp3"); }
	public static void playFinishSound() { new SoundController().playSound("finish.mp3"); }
}
