/*
 * Plays a sound resource from the classpath on its own thread with the JLayer Player, so the
 * caller does not wait for playback. playAudioFile stores the name and starts a new PlayerThread,
 * which copies that name when it is created.
 */
package priratia.game;

import priratia.exceptions.InvalidOperationException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

public class SokobanAudio {
	private String fileName;
	public SokobanAudio.PlayerThread currentThread;
	
	public void playAudioFile(String fileName) {
		this.fileName = fileName;		
		currentThread = new PlayerThread();
		currentThread.start();
	}
	
	public class PlayerThread extends Thread
	{
		/**
		 * Set while new PlayerThread() runs, after playAudioFile has stored the name, so a later
		 * call does not change the file of a thread already playing.
		 */
		private final String fileName = SokobanAudio.this.fileName;
		public Player player; 	
		@Override
		public void run()
		{
			try {
				if(getClass().getClassLoader().getResource(fileName)==null)
					throw new InvalidOperationException("File " + fileName + " not found");
				InputStream  fis     = getClass().getClassLoader().getResourceAsStream(fileName);
				try {
					BufferedInputStream    bis     = new BufferedInputStream(fis);
					player = new Player(bis);
					// play blocks this thread until the file ends.
					player.play();
				} finally {
					try { fis.close(); } catch (IOException ignored) { }
				}
			} 
			catch (JavaLayerException e) {
				System.out.println("JavaLayerException in SokobanAudio PlayerThread: " + (e.getException() != null ? e.getException() : e).toString());
			}
			catch (InvalidOperationException e) {
				System.out.println("InvalidOperationException in SokobanAudio PlayerThread: " + e.getMessage());
			}
		}
	}
}
