/*
 * Keeps one sound file per effect type for a theme folder under sounds and plays it through
 * SoundControl; LoadTheme must run before play so the slots are filled.
 */
package priratia.sound;

import java.io.File;

public class SoundTheme {

	public enum SoundTypes {
		CHEAT, FINISH, REDO, STUCK, TADA, UNDO, WALK, WALL, COUNT
	}
	
	/**
	 * COUNT has ordinal 8, one slot per real type; fileNames follows enum order.
	 */
	protected static File[] files = new File[SoundTypes.COUNT.ordinal()];

	public static String[] GetInstalledThemes(){
		File dir = new File("./sounds/");
		File[] files = dir.listFiles(new ThemeFileFilter());
		String[] themes = new String[files.length];
		for (int i = 0; i < files.length;i++){
			themes[i]=files[i].getName().substring(0,files[i].getName().length());
		}
		return themes;
	}

	public static void LoadTheme(String path) {
		String[] fileNames = { "cheat.mp3","finish.mp3","redo.mp3","stuck.mp3","tada.mp3","undo.mp3","walk.mp3","wall.mp3" };
		for (int i = 0; i < fileNames.length; i++) {
			files[i] = new File("sounds/"+path+"/"+fileNames[i]);
		}
	}

	public static void play(SoundTypes type) {
		SoundControl.playSound(files[type.ordinal()]);
	}
}
