/*
 * Checks that HighscoreIO writes a HighscoreManager to disk and reads it back with identical text,
 * and that its save and load methods tolerate empty, null and unrelated paths. Before each test,
 * the language file is loaded once per class, the scratch file is deleted, and a fresh manager is
 * filled with random entries. Each test then saves, reads back and compares against the manager's
 * toString().
 */
package priratia.test.highscore;

import priratia.GameConfig;
import priratia.datastructures.HighScoreDataSet;
import priratia.debug.Debug;
import priratia.exceptions.IncorrectHighScoreDataException;
import priratia.game.HighscoreManager;
import priratia.io.HighscoreIO;
import priratia.io.INIHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class HighscoreIOTest {
	HighscoreManager highscore;
	/**
	 * This relative path resolves against the working directory, and setUp deletes it so each test
	 * writes it anew.
	 */
	String highscoreFile = "./src/priratia/test/highscore/highscoreTest.txt";
	/**
	 * These typed nulls select the String or File overload of saveToFile, where a bare null
	 * literal would be ambiguous.
	 */
	String NullString = null;
	HighscoreManager NullManager = null;
	File NullFile = null;
	
	/**
	 * Runs once and stores the INIHandler in the static GameConfig.language for the whole run.
	 */
	@BeforeClass
	public static void setUpIniHandler() {
		try {
			GameConfig.language = new INIHandler("./lang/de.ini");
		} catch (Exception e) {
			Debug.printDebugMessage("Error with Language-File.", 1);
			// This fails the whole test class if the language file cannot be
			// loaded.
			throw new RuntimeException("Error with Language-File.", e);
		}
		
	}
	
	
	@Before
	public void setUp() {
		try {
			File f = new File(highscoreFile);
			if (f.exists()) f.delete();
		} catch (Exception e) {
			
		}
			
		highscore = new HighscoreManager(highscoreFile);
		Random rand = new Random();
		// Gives between 50 and 149 entries, because nextInt(100) yields 0..99 and 50 is added.
		int bound = rand.nextInt(100) + 50;
		try {
			for (int i = 0; i < bound; i++) {
				// The arguments span 1..15, player0..player9, 1..30 and 1..20. The try encloses
				// the loop, so the first rejected entry ends the filling.
				highscore.insert(rand.nextInt(15) + 1, "player" + rand.nextInt(10), rand.nextInt(30) + 1, rand.nextInt(20) + 1);
			}
		} catch (IncorrectHighScoreDataException e) {
			System.out.println("fail");
		}
	}

	
	@Test
	public void testSaveToFileStringHighscoreManager() {
		HighscoreIO.saveToFile(highscoreFile, highscore);
		
		String file = "";
		try {
			BufferedReader br = new BufferedReader(new FileReader(highscoreFile));
			String line = "";
			while ( (line = br.readLine()) != null) {
				// Each line gets a trailing newline, so the comparison expects toString() to end
				// every line, the last included, with \n.
				file += line + "\n";
			}
			br.close();
		} catch (Exception e) {
			Assert.fail("Saved highscore file could not be read: " + e);
		}
		Assert.assertEquals("HighscoreData was not saved correctly.",highscore.toString(),file);
		try {
			// Each invalid argument must yield false, and any thrown exception lands in the catch
			// and fails the test.
			Assert.assertFalse(HighscoreIO.saveToFile("", highscore));
			Assert.assertFalse(HighscoreIO.saveToFile(NullString, highscore));
			Assert.assertFalse(HighscoreIO.saveToFile("test.txt", NullManager));
			Assert.assertFalse(HighscoreIO.saveToFile(NullString, NullManager));
		} catch (Exception e) {
			Assert.assertFalse("Function saveToFile crashes using critical data.", true);
		}
	}
	
	@Test
	public void testSaveToFileFileHighscoreManager() {
		HighscoreIO.saveToFile(new File(highscoreFile), highscore);
		
		String file = "";
		try {
			BufferedReader br = new BufferedReader(new FileReader(highscoreFile));
			String line = "";
			while ( (line = br.readLine()) != null) {
				file += line + "\n";
			}
			br.close();
		} catch (Exception e) {
			
		}
		// A read failure above is ignored and leaves file empty, so it shows up here as a
		// mismatch.
		Assert.assertEquals("HighscoreData was not saved correctly.",highscore.toString(),file);
		try {
			Assert.assertFalse(HighscoreIO.saveToFile(new File(""), highscore));
			Assert.assertFalse(HighscoreIO.saveToFile(NullFile, highscore));
			Assert.assertFalse(HighscoreIO.saveToFile(new File("test.txt"), NullManager));
			Assert.assertFalse(HighscoreIO.saveToFile(NullFile, NullManager));
		} catch (Exception e) {
			Assert.assertFalse("Function saveToFile crashes using critical data.", true);
		}
	}

	
	@Test
	public void testLoadHighscoreString() {
		HighscoreIO.saveToFile(highscoreFile, highscore);
		String buffer = "";
		ArrayList<HighScoreDataSet> loadTester = HighscoreIO.loadHighscore(highscoreFile);
		
		for (int i = 0; i < loadTester.size(); i++) {
			// Concatenating each loaded entry's toString() must reproduce the manager's
			// toString(), so order and format must survive the round trip.
			buffer += loadTester.get(i).toString();
		}

		Assert.assertEquals("Highscore is not loaded correctly.",highscore.toString(),buffer);
		try {
			// Only the absence of an exception is tested; the return values go unchecked.
			HighscoreIO.loadHighscore("");
			HighscoreIO.loadHighscore(NullString);
			HighscoreIO.loadHighscore("/boot/grub/menu.lst");
		} catch (Exception e) {
			Assert.assertFalse("Method LoadHighscore throws an Exception using critical data.", true);
		}
	}

}
