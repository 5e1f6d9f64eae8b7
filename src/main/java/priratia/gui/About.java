package priratia.gui;

import priratia.language.Language;
import priratia.language.LanguageIDs;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class About extends JFrame {

	// ------------------------------------------------------------------------------
	// -- Labels
	// ---------------------------------------------------------------------------

	JLabel copyrightMessage;
	JLabel languageCopyright;
	JLabel musicCopyright;
	JLabel iconPack;

	/**
	 * Spacer labels holding a single space, one after each content group; the constructor's
	 * EmptyLines count sets how many are created.
	 */
	JLabel emptyLine[];

	// ------------------------------------------------------------------------
	// -- Link
	// ---------------------------------------------------------------------------

	Hyperlink iconPackLink;

	// ------------------------------------------------------------------------
	// -- Singleton pattern
	// ---------------------------------------------------------------------------

	protected static About opened = null;

	/**
	 * Returns the most recently constructed window, or null when none has been built or it has
	 * since been disposed.
	 */
	public static About getInstance() {
		return opened;
	}

	/**
	 * Becomes false once the most recently built window is disposed, which DISPOSE_ON_CLOSE does
	 * on close.
	 */
	public static boolean isOpened() {
		if (opened != null)
			return true;
		else
			return false;
	}

	private static final long serialVersionUID = -4235612363452341234L;

	public About() {
		super(Language.get(LanguageIDs.MainMenuAbout));
		Image icon = Toolkit.getDefaultToolkit().getImage("icons/about.png");
		setIconImage(icon);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Each new window replaces the previous one here; an older window can stay open but is no
		// longer returned by getInstance.
		opened = this;
		int EmptyLines = 5;

		setResizable(false);
		setSize(500, 500);

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		copyrightMessage = new JLabel();
		languageCopyright = new JLabel();
		musicCopyright = new JLabel();
		iconPack = new JLabel();
		iconPackLink = new Hyperlink();

		emptyLine = new JLabel[EmptyLines];

		JLabel version = new JLabel("Version: 42");

		for (int i = 0; i < EmptyLines; i++) {
			emptyLine[i] = new JLabel(" ");
		}

		try {
			iconPackLink.setUri(new URI("http://www.pinvoke.com/"));
		} catch (URISyntaxException e) {
		}
		// The link text is set separately from the URI, so the displayed text does not depend on
		// the URI parse succeeding.
		iconPackLink.setText("http://www.pinvoke.com/");

		getContentPane().add(copyrightMessage);
		getContentPane().add(emptyLine[0]);

		getContentPane().add(languageCopyright);
		getContentPane().add(emptyLine[1]);

		getContentPane().add(iconPack);
		getContentPane().add(iconPackLink);
		getContentPane().add(emptyLine[2]);

		getContentPane().add(musicCopyright);
		getContentPane().add(emptyLine[3]);

		getContentPane().add(version);
		getContentPane().add(emptyLine[4]);

		// Texts must be set before pack, because pack sizes the window from the labels' preferred
		// sizes and overrides the earlier setSize; empty labels would give a window too small for
		// the text.
		languageChange();
		pack();
	}

	public void languageChange() {
		String strLanguage = String.format(Language.get(LanguageIDs.TranslatedBy),
				Language.get(LanguageIDs.LanguageCopyright));

		String strCopyright = String.format(Language.get(LanguageIDs.CopyrightMessage), "Anna Beispiel",
				"Bernd Muster", "Clara Platzhalter", "David Exempel");

		String strMusic = String.format(Language.get(LanguageIDs.MusicCopyright), "REPLACE");
		String strIcons = String.format(Language.get(LanguageIDs.IconPackCopyright), "Fugue Icons pack");

		// Setting the title again lets a language switch update it, since the constructor's super
		// call sets it only once.
		setTitle(Language.get(LanguageIDs.MainMenuAbout));
		copyrightMessage.setText(strCopyright);
		languageCopyright.setText(strLanguage);
		musicCopyright.setText(strMusic);
		iconPack.setText(strIcons);
	}

	@Override
	public void dispose() {
		// The identity check keeps the disposal of an older window from clearing the field that
		// now points at a newer one.
		if (opened == this)
			opened = null;
		super.dispose();
	}

	@Override
	public void finalize() {
		opened = null;
	}

}
