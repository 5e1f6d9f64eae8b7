package priratia.helper;

import priratia.game.Sokoban;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Class for managing all different kinds of sounds/sound-effects.<br/>
 * Checks the activeConfigurations for sound being enabled and saves all used sounds in a hashmap.
 */
public class SoundManager {
	/**
	 * Every clip is opened in this format, whatever format the file has: 44100 Hz, 16 bit, 2
	 * channels, 4 bytes per frame (2 channels × 2 bytes), little-endian.
	 */
	AudioFormat.Encoding encoding = new AudioFormat.Encoding("PCM_SIGNED");
	AudioFormat audioFormat = new AudioFormat(encoding, 44100, 16, 2, 4, 44100, false);
	
	private static SoundManager instance = null;
	
	private Map<String, byte[]> bufferMap = new HashMap<String, byte[]>();
	private boolean soundOn;
	
	public void setSoundOn(boolean b) {
		soundOn = b;
	}
	
	/**
	 * The first call loads all sounds and starts the background thread.
	 */
	public static SoundManager getInstance() {
		if (instance != null) return instance;
		
		instance = new SoundManager();
		return instance;
	}

	/**
	 * Reads the wanted Sound-Effect-Paths from the skin and saves them
	 */
	public void setSounds() {
		HashMap<String, String> filePaths = Sokoban.activecConfiguration.getCurrentSkin().getSoundFilePaths();
		Iterator<Map.Entry<String, String>> it = filePaths.entrySet().iterator();
		
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			// Each path is resolved as a class loader resource and read from its URL.
			addBuffer(entry.getKey(), readUrlIntoBuffer(getClass().getClassLoader().getResource(entry.getValue())));
		}
	}
	
	protected SoundManager() {
		// Read once from the configuration. Later changes only take effect through setSoundOn().
		soundOn = Sokoban.activecConfiguration.isSound();
		this.setSounds();

		Thread eventThread = new Thread(new Runnable() {
			public void run() {
				eventQueue();
			}
		});
		
		// This thread loops forever and is never stopped here.
		eventThread.start();
		eventThread.setPriority(Thread.MIN_PRIORITY);
	}
	
	private byte[] readUrlIntoBuffer(URL url) {
		byte[] myBuffer = null;
		AudioInputStream ais = null;
		try {
			ais = AudioSystem.getAudioInputStream(url);
			myBuffer = new byte[ais.getFormat().getFrameSize() * (int)ais.getFrameLength()];
			ais.read(myBuffer);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (ais != null) try { ais.close(); } catch (IOException e) {}
		}
		return myBuffer;
	}

	/**
	 * reads the WAVE-file into the array.
	 * @param fileName
	 * @return
	 */
	public byte[] readFileIntoBuffer(String fileName) {
		byte[] myBuffer = null;
        int bytesRead = 0;
        AudioInputStream ais = null;

        try {
	         File file = new File(fileName);
	         ais = AudioSystem.getAudioInputStream(file);
	         
	         // Frame size times frame count. 4 bytes × 44100 frames gives 176400 bytes for one
	         // second of stereo 16-bit sound.
	         myBuffer = new byte[ais.getFormat().getFrameSize() * (int)ais.getFrameLength()];
	
	         if (Sokoban.showDebugInfos) System.out.println("MyBuffersize = " + myBuffer.length);
	
	         bytesRead = ais.read(myBuffer);
	         if (Sokoban.showDebugInfos) System.out.println("read  " + bytesRead + " bytes from file " + fileName);
        }catch(Exception e){
          e.printStackTrace();
        } finally {
          if (ais != null) try { ais.close(); } catch (IOException e) {}
        }
        // Null if reading failed.
        return myBuffer;
	}

	/**
	 * Stores a sound buffer under the given id.
	 */
	public void addBuffer(String id, byte[] theBuffer){
	   bufferMap.put(id, theBuffer);
	}
	
	/**
	 * Sets the next sound to play, replacing one that is already waiting to play.
	 */
	public synchronized void playSound(String id) {
       // Only one id can wait. A second call before the thread takes it replaces the first.
       nextAudioEvent = id;
	}
	
	/**
	 * Plays the buffered sound with the given id and waits until it has finished playing.
	 * @param id
	 */
	protected void playSoundWorker(String id) {
		// With sound off, the waiting id is still cleared by eventQueue().
		if (!soundOn) return;
		byte[] buffer = bufferMap.get(id);
		Clip clipToPlay;
		
	    try {
	      clipToPlay = AudioSystem.getClip();
	      clipToPlay.open(audioFormat, buffer, 0, buffer.length);
	      clipToPlay.start();
	      // Blocks the event thread until playback ends, checking every 100 ms.
	      do {
	        Thread.sleep(100);
	      } while (clipToPlay.isRunning());
	      clipToPlay.close();

	    } catch(Exception e) {
	    }
	}
	
	protected volatile String nextAudioEvent = null;

	/**
	 * Background loop that plays the waiting sound, if any.
	 */
	protected void eventQueue() {
	   while (true) {	   
		   if (nextAudioEvent != null) {
			   String id = nextAudioEvent;
			   playSoundWorker(id);
			   // Reference comparison: the id is cleared only if no new one was set during
			   // playback, so a request made while a sound plays is played next.
			   synchronized (this) {
				   if (nextAudioEvent == id) nextAudioEvent = null;
			   }
		   }
		   
		   try {
			   Thread.sleep(20);
		   } catch(InterruptedException e) {
			   // do nothing
		   }
	   }
	}
}
