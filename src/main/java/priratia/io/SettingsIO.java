package priratia.io;

import priratia.GameConfig;
import priratia.datastructures.SettingsStruct;
import priratia.debug.Debug;
import priratia.exceptions.InvalidConfigNameException;

import java.io.File;
import java.net.InetAddress;

/**
 * Class for Saving/Loading saved Settings
 */
public class SettingsIO {
	/**
	 * Saves the given Settings
	 * 
	 * @return true = saving worked, no Exceptions thrown.
	 */
	public static boolean savePreferences(String playerName, boolean SoundOn, String skinPath, String languagePath,
			String savePath) {
		// With no path given, the default settings file is used.
		if(savePath == null || savePath.isEmpty() ){
			savePath = "./save/settings.ini";
		}
		
		try {
			// Only these four keys are written, in this order, with no comments.
			INIHandler.writeIniFile(new File(savePath), new String[][] {
					{ "playerName", playerName },
					{ "soundOn", String.valueOf(SoundOn) },
					{ "skinPath", skinPath },
					{ "languagePath", languagePath }
			});
		} catch (Exception ex) {
			return false;
		}
		return true;
	}
	
	/**
	 * Saves the given Settings
	 * 
	 * @param struct SettingsStruct witch holds all required Information
	 * @return true = saving worked, no Exceptions thrown.
	 */
	public static boolean savePreferences(SettingsStruct struct, String savePath){
		if(struct == null)
			return false;
		if(savePath == null || savePath == "" ){
			savePath = "./save/settings.ini";
		}
		return savePreferences(struct.playerName, struct.soundOn, struct.skinPath, struct.languagePath, savePath);
	}

	/**
	 * Loads the Settings of the specified file
	 * 
	 * @return the loaded settings
	 */
	public static SettingsStruct loadPreferences(String path) {
		SettingsStruct data = new SettingsStruct();
		INIHandler handler = null;
		try {
			 handler = new INIHandler(path);
		} catch (Exception ex) {
			// A missing or unreadable file returns the struct defaults without going through
			// checkedAndAdjustedData.
			return data;
		}

		data.playerName = handler.getString("playerName");
		
		data.languagePath = handler.getString("languagePath");
		data.skinPath = handler.getString("skinPath");
		try {
			// If soundOn is missing, the struct default is kept.
			data.soundOn = handler.getBoolean("soundOn");
		} catch (InvalidConfigNameException e) {
			//Ignore invalid boolean error...
		}

		// Missing string keys arrive as "<undefined>", and the check below replaces them.
		return checkedAndAdjustedData(data);
	}
	
	/**
	 * @return all in the settings-file saved settings
	 */
	public static SettingsStruct loadPreferences(){
		return loadPreferences("./save/settings.ini");
	}
	
	/**
	 * checks all parameters on their content:
	 * PlayerName: is set to this Users hostname if empty
	 * SkinPath: is set to default-skin if non-existent
	 * LanguagePath: is set to default-language if non-existent
	 * @param data
	 * @return the adjusted SettingsStruct
	 */
	private static SettingsStruct checkedAndAdjustedData(SettingsStruct data){
		// "<undefined>" is INIHandler.getString's missing-key marker. The fallback is the host
		// name, then GameConfig.DefaultPlayerName.
		if(data.playerName.equals("<undefined>") || data.playerName.equals("")){
			try {
				String name = InetAddress.getLocalHost().getHostName();
				data.playerName = name;
			} catch (Exception e) {
				Debug.printDebugMessage("Could not get Hostname for default Username.",
						25);
				data.playerName = GameConfig.DefaultPlayerName;
			}
		}
		
		// An empty skin path stands for the default skin.
		if(data.skinPath.equals("<undefined>") || data.skinPath.equals("")){
			data.skinPath = "";
		}
		if(data.languagePath.equals("<undefined>") || data.languagePath.equals("")){
			data.languagePath = "./lang/de.ini";
		}
		
		try{
			// Any failure of the skin check, whatever its cause, resets the skin to the default.
			SkinIO.testSkinDir(data.skinPath);
		} catch (Exception e) {
			data.skinPath = "";
		}
		return data;
	}
}
