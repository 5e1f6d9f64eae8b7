package view;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JCheckBox;

import model.Sokoban;

/**
 * Klasse f√ºr den Audiosuport.
 *
 */
public class Audio {

	/**
	 * Attribut der Sokoban-Spiel Klasse, um Spielbezogene Aufgaben zu erf√ºllen.
	 */
	private Sokoban m_sokoban;
	
	
	/** Sound, der abgespielt wird, wenn der Spieler gegen eine Wand l√§uft. */
	private AudioClip m_wallSound;

	/** Sound, der abgespielt wird, wenn der Spieler das Level schafft. */
	private AudioClip m_finishSound;
	
	/** Sound, der abgespielt wird, wenn der Spieler schummelt. */
	private AudioClip m_cheatSound;
	
	/** Macht einen fr√∂hlichen Ton, wenn der Spieler etwas gel√∂st hat. */
	private AudioClip m_tadaSound;
	
	/** Sound, der abgespielt wird, wenn man einen Spielschritt R√ºckg√§ngig macht. */
	private AudioClip m_undoSound;

	/** Sound, der abgespielt wird, wenn man einen Spielschritt Wiederherstellt. */
	private AudioClip m_redoSound;

	/** Sound, der abgespielt wird, wenn der Spieler feststeckt. */
	private AudioClip m_stuckSound;
		
	/** Sound, der abgespielt wird, wenn man von der Stelle geht. */
	private AudioClip m_walkSound;
	
	/** Hintergrundmusik-Clip, der zur Zeit abgespielt wird. */
	private AudioClip m_sound = null;
	
	/** Checkbox, mit der die Hintergrundmusik ein- und ausgeschaltet wird. */
	private JCheckBox m_checkBox;
	
	
	/**
	 * Konstruktor der Audioklasse.
	 * 
	 * @param	sokoban
	 * 					Spiel Referenz
	 */
	public Audio(Sokoban sokoban){
		m_sokoban = sokoban;
	}
	
	
	/**
	 * Initialisiert den Audiosupport.
	 */
	public void init(){
		// Needs the game window and its info panel to exist already. Every later method here uses
		// this checkbox.
		m_checkBox = m_sokoban.getGameWindow().getInfoPanel().getCheckbox();
		
		File wallFile = new File("skins/wall.wav");
		// If a URL fails, this clip and every clip assigned after it in the block stay null.
		try {
			m_wallSound = Applet.newAudioClip(wallFile.toURI().toURL());

			File finishFile = new File("skins/finish.wav");
			m_finishSound = Applet.newAudioClip(finishFile.toURI().toURL());
			
			File cheatFile = new File("skins/cheat.wav");
			m_cheatSound = Applet.newAudioClip(cheatFile.toURI().toURL());

			File tadaFile = new File("skins/tada.wav");
			m_tadaSound = Applet.newAudioClip(tadaFile.toURI().toURL());
			
			File undoFile = new File("skins/undo.wav");
			m_undoSound = Applet.newAudioClip(undoFile.toURI().toURL());

			File redoFile = new File("skins/redo.wav");
			m_redoSound = Applet.newAudioClip(redoFile.toURI().toURL());

			File walkFile = new File("skins/walk.wav");
			m_walkSound = Applet.newAudioClip(walkFile.toURI().toURL());
			
			File stuckFile = new File("skins/stuck.wav");
			m_stuckSound = Applet.newAudioClip(stuckFile.toURI().toURL());
		} catch (MalformedURLException e) {
		}
		
	}
	
	/**
	 * Sucht ob der Skin dazu passt den ton zu ein/ auszustellen.
	 */
	public void checkForSound(){
		// Without skin music, any running track stops and the checkbox is cleared and disabled so
		// it cannot be switched on. With skin music, any running track (the previous skin's) stops
		// and the box is left unchecked for the user to re-enable.
		if (!m_sokoban.getSkinManager().skinHasSound()) {
			if(m_checkBox.isSelected()){
				stopSound();
			}
			m_checkBox.setSelected(false);
			m_checkBox.setEnabled(false);
		}else{
			if(m_checkBox.isSelected()){
				stopSound();
			}
			m_checkBox.setEnabled(true);
		}
	}
	
	/**
	 * Schaltet die Hintergrundmusik je nach Zustand der Checkbox ein oder aus.
	 */
	public void toggleSound () {
		// Reads the checkbox after the user's click: unchecked stops the music, checked starts the
		// current skin's track.
		if(!m_checkBox.isSelected()){
			stopSound();
		}
		if(m_checkBox.isSelected()){
			playSound();
		}
	} 
	
	/**
	 * Stopt den Hintergrundmusik-Clip zum spielen.
	 */
	public void stopSound(){
		// m_sound starts null and is set only by playSound, so this expects playSound to have run
		// before.
		m_sound.stop();
		// Keeps the checkbox in step when the music is stopped from code rather than by the user.
		m_checkBox.setSelected(false);
	}
	
	
	/**
	 * Erstellt neuen Sound und Startet diesen.
	 */
	public void playSound(){
		try {
			// For a skin named "x" the path is skins/x/x.wav.
			File soundFile = new File(
					"skins/"+m_sokoban.getSkinManager().getCurrentSkin()+"/"
							+m_sokoban.getSkinManager().getCurrentSkin()+".wav");
			// A new clip is made on each call; a clip already held in m_sound is not stopped here.
			m_sound = Applet.newAudioClip(soundFile.toURI().toURL());
			// Repeats until stopSound is called.
			m_sound.loop();
			m_checkBox.setSelected(true);
		} catch (MalformedURLException e) {
		}
	}
	
    
	/**
	 * Spielt Sound ab, wenn der Spieler gegen eine Wand l√§uft.
	 */
    public void playWallSound(){
    	m_wallSound.play();
    }
    
	/**
	 * Spielt Sound ab, wenn der Spieler das Level abschlie√üt.
	 */
    public void playFinishSound(){
    	m_finishSound.play();
    }
    
	/**
	 * Spielt Sound ab, wenn der Spieler schummelt.
	 */
    public void playCheatSound(){
    	m_cheatSound.play();
    }
    
	/**
	 * Spielt den Tada-Sound ab.
	 */
    public void playTadaSound(){
    	m_tadaSound.play();
    }
    
	/**
	 * Spielt Sound ab, wenn man einen Schritt r√ºckg√§ngig macht.
	 */
    public void playUndoSound(){
    	m_undoSound.play();
    }
    
	/**
	 * Spielt Sound ab, wenn man einen Schritt wiederherstellt.
	 */
    public void playRedoSound(){
    	m_redoSound.play();
    }
    
	/**
	 * Spielt Sound ab, wenn man sich bewegt.
	 */
    public void playWalkSound(){
    	m_walkSound.play();
    }
    
	/**
	 * Spielt Sound ab, wenn der Spieler feststeckt.
	 */
    public void playStuckSound(){
    	m_stuckSound.play();
    }

}
