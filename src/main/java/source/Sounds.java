/*
 * Loads ten WAV clips once from the sounds/ resource directory and plays, loops or stops them by
 * string key. play, loop and randomloop do nothing while Game.menu.enable_sounds is false.
 * randomloop loops one of three in-game themes, and stopall stops every clip that was created.
 */
package source;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;

public class Sounds{
	
	private static HashMap<String,File> soundfiles = new HashMap<String,File>();
	
	AudioClip menu = null;
	AudioClip action = null;
	AudioClip nighttheme = null;
	AudioClip thepipes = null;
	AudioClip cheat = null;
	AudioClip redo = null;
	AudioClip undo = null;
	AudioClip wall = null;
	AudioClip stuck = null;
	AudioClip finish = null;
	
	public Sounds(){
		try {
			// Clip URLs are resolved relative to the sounds/ directory found on the system class
			// path. If a URL fails, the stack trace is printed, and that clip and the ones after
			// it stay null.
			URL dir = ClassLoader.getSystemClassLoader().getResource("sounds/").toURI().toURL();			
			menu = Applet.newAudioClip(new URL(dir, "menue1.wav"));
			action = Applet.newAudioClip(new URL(dir, "action.wav"));
			nighttheme = Applet.newAudioClip(new URL(dir, "nighttheme.wav"));
			thepipes = Applet.newAudioClip(new URL(dir, "thepipes.wav"));
			cheat = Applet.newAudioClip(new URL(dir, "cheat.wav"));
			redo = Applet.newAudioClip(new URL(dir, "redo.wav"));
			undo = Applet.newAudioClip(new URL(dir, "undo.wav"));
			wall = Applet.newAudioClip(new URL(dir, "wall.wav"));
			stuck = Applet.newAudioClip(new URL(dir, "stuck.wav"));
			finish = Applet.newAudioClip(new URL(dir, "finish.wav"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Plays a sound given by the key with its unique key
	 * 
	 * @param key unique identifier
	 */
	public void play(String key){
		if(Game.menu.enable_sounds){
			// Keys that match no clip are ignored.
			if(key.equals("menu")){
				menu.play();
			}else if(key.equals("action")){
				action.play();
			}else if(key.equals("nighttheme")){
				nighttheme.play();
			}else if(key.equals("thepipes")){
				thepipes.play();
			}else if(key.equals("cheat")){
				cheat.play();
			}else if(key.equals("redo")){
				redo.play();
			}else if(key.equals("undo")){
				undo.play();
			}else if(key.equals("wall")){
				wall.play();
			}else if(key.equals("stuck")){
				stuck.play();
			}else if(key.equals("finish")){
				finish.play();
			}
		}
	}
	
	/**
	 * Loops a sound given by the key with its unique key
	 * 
	 * @param key unique identifier
	 */
	public void loop(String key){
		if(Game.menu.enable_sounds){
			// Only the four music clips can be looped; effect keys do nothing here.
			if(key.equals("menu")){
				menu.loop();
			}else if(key.equals("action")){
				action.loop();
			}else if(key.equals("nighttheme")){
				nighttheme.loop();
			}else if(key.equals("thepipes")){
				thepipes.loop();
			}
		}
	}
	
	/**
	 * Stops all Sounds.
	 */
	public void stopall(){
		// The null checks skip clips that were never created when loading stopped early.
		if(menu != null){
			menu.stop();
		}
		if(action != null){
			action.stop();
		}
		if(nighttheme != null){
			nighttheme.stop();
		}
		if(thepipes != null){
			thepipes.stop();
		}
		if(stuck != null){
			stuck.stop();
		}
		if(cheat != null){
			cheat.stop();
		}
		if(redo != null){
			redo.stop();
		}
		if(undo != null){
			undo.stop();
		}
		if(wall != null){
			wall.stop();
		}
		if(finish != null){
			finish.stop();
		}
	}
	

	/**
	 * Loops one of the ingame themes (action, nighttheme, thepipes), chosen at random
	 */
	public void randomloop() {
		if(Game.menu.enable_sounds){
			Random rand = new Random();
			// nextInt(3) returns 0, 1 or 2 with equal chance, so each theme is picked one time in
			// three.
			int randint = rand.nextInt(3);
			if(randint == 0){
				action.loop();
			}else if(randint == 1){
				nighttheme.loop();
			}else if(randint == 2){
				thepipes.loop();
			}
		}
	}
}
