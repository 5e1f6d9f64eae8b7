/*
 * Checks that loading a language by name swaps the texts Language.get returns, format patterns
 * included, and that an unknown name leaves English in place.
 */
package priratia.language;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * Language switch of the main window program, with the language files of run/mainwindow/languages.
 */
public class LanguageTest {

	@After
	public void backToEnglish() {
		// The loaded language is global, so each test ends on English for the next.
		Language.load("English");
	}

	@Test
	public void loadedLanguageGivesItsTexts() {
		assertArrayEquals(new String[] { "Deutsch", "English" }, Language.getInstalledlanguages());
		assertEquals("Quit", Language.get(LanguageIDs.MainMenuQuit));

		Language.load("Deutsch");
		assertEquals("Beenden", Language.get(LanguageIDs.MainMenuQuit));
		assertEquals("Schritte: 7", String.format(Language.get(LanguageIDs.Steps), 7));

		Language.load("English");
		assertEquals("Steps: 7", String.format(Language.get(LanguageIDs.Steps), 7));
	}

	@Test
	public void unknownLanguageKeepsEnglish() {
		Language.load("Klingonisch");
		assertEquals("Sokoban by a, b, c and d",
				String.format(Language.get(LanguageIDs.CopyrightMessage), "a", "b", "c", "d"));
	}
}
