package priratia.sound;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.UnsupportedAudioFileException;

//needed to start playSound within a thread, in order to not block the main functionality

public class SoundThread extends Thread {
	
	File soundfile;
	
	/**
	 * Static and shared by all threads. A play that returns false leaves the previous value in
	 * place.
	 */
	static boolean result;
	
	public SoundThread(File soundfile){
		this.soundfile = soundfile;
	}

	public void run()
	{
		try {
			if (SoundControl.play(soundfile)){
				result = true;
			} 
		} catch (UnsupportedAudioFileException e) {
			result = false;
		} catch (IOException e) {			
			result = false;
		}
		
	}
}
