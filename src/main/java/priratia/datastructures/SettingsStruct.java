/*
 * Holds player name, skin path, sound flag and language file path as public mutable fields, filled
 * from defaults or from given values.
 */
package priratia.datastructures;

import priratia.GameConfig;

/**
 * The SettingsStruct holds the main settings
 *
 */
public class SettingsStruct {
    public String playerName;
    public String skinPath;
    public Boolean soundOn;
    public String languagePath;

    /**
     * Player name and sound flag come from GameConfig; skin and language paths are fixed relative
     * paths.
     */
    public SettingsStruct() {
        playerName = GameConfig.DefaultPlayerName;
        skinPath = "./sprites/";
        soundOn = GameConfig.SoundActive;
        languagePath = "./lang/de.ini";
    }

    /**
     * Stores the arguments as given without checks, so null values pass through.
     */
    public SettingsStruct(String playerName, String skinPath, Boolean soundOn, String languagePath) {
        super();
        this.playerName = playerName;
        this.skinPath = skinPath;
        this.soundOn = soundOn;
        this.languagePath = languagePath;
    }

}
