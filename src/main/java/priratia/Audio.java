/*
 * Plays one audio file on its own thread through the JLayer Player. The constructor opens the file
 * and builds the player, run plays it, and end closes the player from another thread. If the file
 * is missing or the player cannot be built, player stays null and run returns at once.
 */
package priratia;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.JavaSoundAudioDevice;
import javazoom.jl.player.Player;

public class Audio extends Thread {
    
    // custom player, so you dont have to research
    Decoder decoder;
    JavaSoundAudioDevice audioDevice;
    Player player;
    
    // file name of the file to play back
    String fileName;

    /*
     * playback breakker
     */
    public void end(){
        // Does nothing when the constructor failed and left player null.
        if (player != null) {
            player.close();
        }
    }

    /*
     * constructor
     */
    public Audio(String fileName){

        FileInputStream inputStream = null;
        try {
            // set path
            this.fileName = fileName;
            
            // load input
            inputStream = new FileInputStream(fileName);
            
            // decoder setup
            decoder = new Decoder();
            
            // audio device setup
            audioDevice = new JavaSoundAudioDevice();
                        
            
            // player setup
            player = new Player(inputStream, audioDevice);
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JavaLayerException e) {
            e.printStackTrace();
            // Only a failure after the file was opened needs this close, because a missing file
            // never opened a stream.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
 
    /*
     * playback routine
     */
    @Override
    public void run() {
        // try to play the mp3 track
        try {
            if (player != null) {
                player.play();
            }
        } catch (JavaLayerException e) {
        	// Playback errors are reported and swallowed here, so the thread ends quietly and the
        	// game runs without sound.
        	System.err.println("JavaLayerException: running without sound...");
        }
    }
    
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        
        if (player != null) {
            player.close();
        }
        audioDevice = null;
        player = null;
        decoder = null;
        
        System.gc();
    }
}
