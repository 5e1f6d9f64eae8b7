package priratia.gui;

import priratia.gamearea.LevelParser;
import priratia.language.Language;
import priratia.language.LanguageIDs;
import priratia.registry.Registry;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Shows the content of the help file in a new window.
 */
public class Help extends JFrame {
	/**
	 * Describes which window is opened
	 */
	protected static Help opened = null;
	
	private static final long serialVersionUID = -4235612456723141234L;
	
	/**
	 * Field holding the help content.
	 */
	private JEditorPane content;
	
	/**
	 * Provides scroll capability to the textfield
	 */
	private JScrollPane scrollBar;
	
	/**
	 * Getter for the single instance.
	 * 
	 * @return Reference to the single instance of the window.
	 */
	public static Help getInstance() {
		return opened;
	}
	
	/**
	 * Check for opened help window.
	 * 
	 * @return true if the help window is opened.
	 */
	public static boolean isOpened() {
		if(opened != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Called when the language of the game changes.
	 */
	public void languageChange() {
		try {
			String htmlContent = LevelParser.loadToString("docs/" + Registry.get("Language") + ".html");
			content.setText(htmlContent);
		}
		catch(IOException e) {
			Console.println(Language.get(LanguageIDs.NoHelpfileAvailable), MessageTypes.ERROR);
		}
	}
	
	/**
	 * Builds and thus shows the window.
	 */
	public Help() {
		super(Language.get(LanguageIDs.MainMenuHowToPlay));
		
		final Image icon = Toolkit.getDefaultToolkit().getImage("icons/howToPlay.png");
		setIconImage(icon);
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		content = new JEditorPane();
		content.setContentType("text/html");
		languageChange();
		content.setSize(400, 300);
		content.setEditable(false);
		
		scrollBar = new JScrollPane(content);
		
		add(scrollBar);
		pack();
		
		opened = this;
	}
	
	@Override
	public void dispose() {
		if(opened == this) {
			opened = null;
		}
		super.dispose();
	}
	
	@Override
	public void finalize() {
		opened = null;
	}
}
