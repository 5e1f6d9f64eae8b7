/*
 * Fills a fresh manager with thirteen entries across levels 1, 5 and 10 before each test, then
 * checks ordering, clearing, best player, duplicate rejection and replacement of the worst entry
 * once a level is full.
 */
package priratia.controller.highscore.test;

import priratia.controller.highscore.HighscoreEntry;
import priratia.controller.highscore.HighscoreManager;

import java.util.LinkedList;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class HighscoreManagerTest {

	HighscoreManager highscore = new HighscoreManager();

	@Before
	public void init() {
		highscore = new HighscoreManager();
        highscore.addEntry("Konstanze", 24, 111, 5);
        highscore.addEntry("Peter", 24, 110, 5);
        highscore.addEntry("Thomas", 12, 40, 1);
        highscore.addEntry("Uli", 8, 15, 1);
        highscore.addEntry("Hugo", 15, 50, 5);
        highscore.addEntry("Gerda", 11, 11, 5);
        highscore.addEntry("Conny", 15, 50, 5);
        highscore.addEntry("Charlie", 8, 16, 10);
        highscore.addEntry("Konrad", 10, 10, 5);
        
        // These four bring level 5 to exactly ten entries, so later level-5 additions must replace
        // the worst.
        highscore.addEntry("Walter", 100, 200, 5);
        highscore.addEntry("Holger", 99, 200, 5);
        highscore.addEntry("Wilhelm", 30, 100, 5);
        highscore.addEntry("Willy", 22, 90, 5);
        
	}

	@Test
	public void testSorting() {
		LinkedList<HighscoreEntry> e = highscore.getEntries();
		// Level 1 comes first, the 12-step entry before the 8-step one; Conny precedes Hugo only
		// by name since their steps and time match.
		Assert.assertEquals("Thomas", e.get(0).getPlayerName());
        Assert.assertEquals("Uli", e.get(1).getPlayerName());
        Assert.assertEquals("Walter", e.get(2).getPlayerName());
        Assert.assertEquals("Holger", e.get(3).getPlayerName());
        Assert.assertEquals("Wilhelm", e.get(4).getPlayerName());
        Assert.assertEquals("Konstanze", e.get(5).getPlayerName());
        Assert.assertEquals("Peter", e.get(6).getPlayerName());
        Assert.assertEquals("Willy", e.get(7).getPlayerName());
        Assert.assertEquals("Conny",e.get(8).getPlayerName());
        Assert.assertEquals("Hugo", e.get(9).getPlayerName());
        Assert.assertEquals("Gerda", e.get(10).getPlayerName());
        Assert.assertEquals("Konrad", e.get(11).getPlayerName());
        Assert.assertEquals("Charlie", e.get(12).getPlayerName());
	}

	@Test
	public void testClear() {
		Assert.assertTrue(highscore.getEntries().size() != 0);
		highscore.clear();
		Assert.assertTrue(highscore.getEntries().size() == 0);
	}

	@Test
	public void testGetBestPlayerName() {
		// Uli and Charlie both need 8 steps; Charlie wins the tie by having the higher level.
		Assert.assertEquals("Charlie", highscore.getBestPlayerName());
	}
	
	@Test
	public void testAddDuplicate() {
		int num = highscore.getEntryCount();
		Assert.assertTrue(highscore.addEntry("Jonas", 50, 50, 3));
		num++;
		Assert.assertEquals("Hinzuf√ºgen gescheitert", Integer.valueOf(num), Integer.valueOf(highscore.getEntryCount()));
		// Same level, name, steps and time equals the stored entry, so it is rejected.
		Assert.assertFalse(highscore.addEntry("Jonas", 50, 50, 3));
		Assert.assertEquals("Hinzuf√ºgen ung√ºltig", Integer.valueOf(num), Integer.valueOf(highscore.getEntryCount()));
	
	}
	
	@Test
	public void testAddWorst() {
		int num = highscore.getEntryCount();
		// Steps tie with the worst at 100 but time 201 is longer, so the new entry is itself the
		// worst.
		Assert.assertFalse(highscore.addEntry("Christoph", 100, 201, 5));
		Assert.assertEquals("Hinzuf√ºgen ung√ºltig", Integer.valueOf(num), Integer.valueOf(highscore.getEntryCount()));
		Assert.assertFalse(highscore.addEntry("Christoph", 101, 100, 5));
		Assert.assertEquals("Hinzuf√ºgen ung√ºltig", Integer.valueOf(num), Integer.valueOf(highscore.getEntryCount()));
		// Time 199 beats the worst (100 steps, 200 time), which is removed, so the count stays the
		// same.
		Assert.assertTrue(highscore.addEntry("Christoph", 100, 199, 5));
		Assert.assertEquals("Hinzuf√ºgen gescheitert", Integer.valueOf(num), Integer.valueOf(highscore.getEntryCount()));
		// Now the 100-step, 199-time entry is the worst and gets replaced.
		Assert.assertTrue(highscore.addEntry("Christoph", 1, 1, 5));
		Assert.assertEquals("Hinzuf√ºgen gescheitert", Integer.valueOf(num), Integer.valueOf(highscore.getEntryCount()));
	}
}
