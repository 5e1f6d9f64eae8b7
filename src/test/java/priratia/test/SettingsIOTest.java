/*
 * Tests saving and loading of settings through SettingsIO, using ./settings.txt in the working
 * directory.
 */
package priratia.test;

import priratia.datastructures.SettingsStruct;
import priratia.io.SettingsIO;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;

public class SettingsIOTest {

    /**
     * Runs before every test, so testLoadPreferencesString reads these values back even after the
     * save tests have written nulls to the file.
     */
    @Before
    public void setUP() {

        SettingsIO.savePreferences("testPlayer", true, "./sprites/", "./lang/de.ini", "./settings.txt");

    }

    @Test
    public void testSavePreferencesStringBooleanStringStringBooleanString() {

        // A null name, skin path and language path are accepted, and saving still reports true.
        Assert.assertEquals(true, SettingsIO.savePreferences(null, true, null, null, "./settings.txt"));

    }

    @Test
    public void testSavePreferencesSettingsStructString() {

        // A struct with null fields still saves, but a null struct returns false.
        Assert.assertEquals(true, SettingsIO.savePreferences(new SettingsStruct(null, null, false, null), "./settings.txt"));
        Assert.assertEquals(false, SettingsIO.savePreferences(null, "./settings.txt"));

    }

    @Test
    public void testLoadPreferencesString() {

        SettingsStruct struct = SettingsIO.loadPreferences("./settings.txt");

        // Each field matches one savePreferences argument in setUP: name, sound flag, skin path
        // and language path.
        Assert.assertEquals("testPlayer", struct.playerName);
        Assert.assertEquals(true, struct.soundOn);
        Assert.assertEquals("./sprites/", struct.skinPath);
        Assert.assertEquals("./lang/de.ini", struct.languagePath);
    }

    @Ignore("Reicht nur durch")
    @Test
    public void testLoadPreferences() {

        Assert.fail("Not yet implemented");
    }

}
