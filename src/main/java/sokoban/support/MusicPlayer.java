/*
 * Plays background MIDI music picked at random from the bundled sounds/music directory, looped
 * until stopped, plus MP3 jingles for winning and losing through the JLayer Player. The
 * constructor lists the .mid files through DirectoryFiles. play opens a new sequencer on a random
 * file and starts it. winSound and looseSound stop and close the current sequencer before playing
 * their MP3; winSound blocks the calling thread until the sound ends, while looseSound plays on a
 * new thread.
 */
package sokoban.support;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;

import javazoom.jl.player.Player;

public class MusicPlayer extends DirectoryFiles {
	private Sequencer sequencer;	
	public MusicPlayer() {
		try {
			FilenameFilter f = new FilenameFilter(){
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".mid");
				}
			};
			this.setFilter(f);
			// Converting the resource URL into a File works only when the resources are plain
			// directories; a jar URL makes the File constructor throw, which is logged here.
			File soundDir = new File(ClassLoader.getSystemClassLoader().getResource("sounds/music/").toURI());
			this.setFilesInDir(soundDir);			
		} catch (Exception e) {
			System.err.println("API-Error: Error while loading MIDI");
		}
	}
	public void play(){
	    try {
	    	setNewMusicFile();
	        sequencer.start();
	    } catch (Exception ex) {
	    	System.err.println("API-Error: Error while playing MIDI");
	    }
	}

	public void stop(){
		// The sequencer is set only inside play, so calling this earlier throws
		// NullPointerException.
		sequencer.close();
	}
	public void winSound(){
		try {
			sequencer.stop();
			sequencer.close();
			File winfile = new File(ClassLoader.getSystemClassLoader().getResource("sounds/winner.mp3").toURI());
			final Player player = new Player(new BufferedInputStream(new FileInputStream(winfile), 2048));
			// Player.play returns only after the whole MP3 has played.
			player.play();
		} catch (Exception e) {
			System.err.println("API-Error: Error while playing MP3");
		}
	}
	public void looseSound(){
		new Thread(){@Override
			public void run(){
			try {
				sequencer.stop();
				sequencer.close();
				File winfile = new File(ClassLoader.getSystemClassLoader().getResource("sounds/loose.mp3").toURI());
				final Player player = new Player(new BufferedInputStream(new FileInputStream(winfile), 2048));
				player.play();
			} catch (Exception e) {
				System.err.println("API-Error: Error while playing MP3");
			}
		}}.start();
	}
	
	/**
	 * Directory order is kept, since files are picked at random anyway.
	 */
	@Override
	public void sortFiles() {
	}
        
	private void setNewMusicFile(){
        File file = choosefile();
        try {
	        sequencer = MidiSystem.getSequencer();
	        sequencer.open();
			sequencer.setSequence(MidiSystem.getSequence(file));
	        sequencer.setLoopCount(Sequencer.LOOP_CONTINUOUSLY);
		} catch (Exception e) {
			System.err.println("API-Error: Error while opening Midi");
		}
    }
        
	private File choosefile() {
        // Math.random lies in [0,1), so the index falls between 0 and count-1; for example, 4
        // files and 0.7 give index 2. An empty directory makes getFile throw, and play logs the
        // error.
        return this.getFile((int)(this.fileCount() * Math.random()));
	}
}
