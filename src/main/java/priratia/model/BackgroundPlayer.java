package priratia.model;

/**
* Plays the mp3 file over and over again.
*/
public class BackgroundPlayer extends AudioPlayer{
	
	/**
	 * Starts playback on the thread that runs run(), never here.
	 */
	public BackgroundPlayer(String pathToMp3File) {
		super(pathToMp3File);
	}
	
	@Override
	public void run() {
		// Starts the file again each time play() returns; this loop never exits on its own.
		while(true){
			play();
		}
	}
	
}
