/*
 * Builds a fixed-layout settings screen of text labels for player name, sound, skin preview and
 * language, plus a header and a bottom info line. The panel holds no input logic: callers
 * highlight one of four rows through deactivateAllLabels and activateLabel, and push new values
 * through the setters, so each label shows whatever was last set. Row numbers 0 to 3 are the same
 * indices the settings chooser uses for its selection.
 */
package priratia.gui.panel;

import priratia.GameConfig;
import priratia.debug.Debug;
import priratia.exceptions.InvalidSkinPathException;
import priratia.gui.manager.Settings;
import priratia.gui.settingspanel.SettingsGuiSkinLabel;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SettingsPanel extends JPanel
{
	private static final long serialVersionUID = -607615081970840968L;
	private Settings settings;
	/**
	 * Number of selectable rows; deactivateAllLabels walks indices 0 to 3, which are exactly the
	 * cases handled by activateLabel and deactivateLabel.
	 */
	private final int numberOfLabels = 4;
	
	

	private SettingsGuiSkinLabel skin;
	private JLabel skinName;
	private JLabel labelSkin;
	private JLabel lSkin;
	private JLabel rSkin;
	private JLabel sound;
	private JLabel playerName;
	private JLabel labelSound;
	private JLabel labelPlayerName;
	
	
	private JLabel header;
	private JLabel info;
	
	private JLabel labelLang;
	private JLabel lLang;
	private JLabel rLang;
	private JLabel language;
	
	public SettingsPanel (String infoText) {
		Debug.printDebugMessage("SettingsPanel() was called. Im after super()", 150);
		this.setFocusable(false);
		// With no layout manager, each child is placed only by its setBounds pixel rectangle; the
		// rows sit at y 56 (name), 85 (sound), 112 (skin) and 245 (language).
		this.setLayout(null);
		this.setPreferredSize(new Dimension(512, 512));
		this.setBackground(GameConfig.BackgroundColor);
		
		Color typings = Color.WHITE;
		
		
		header = new JLabel();
		this.add(header);
		header.setText(GameConfig.language.getString("Settings"));
		header.setBounds(12, 12, 588, 20);
		header.setBackground(GameConfig.BackgroundColor);
		header.setForeground(typings);
		
		labelPlayerName = new JLabel();
		this.add(labelPlayerName);
		labelPlayerName.setText(GameConfig.language.getString("Playername")+":");
		labelPlayerName.setBounds(12, 56, 100, 20);
		labelPlayerName.setBackground(GameConfig.BackgroundColor);
		labelPlayerName.setForeground(typings);
		labelPlayerName.setOpaque(false);
		
		
		labelSound = new JLabel();
		this.add(labelSound);
		labelSound.setText(GameConfig.language.getString("Sound")+":");
		labelSound.setBounds(12, 85, 100, 20);
		labelSound.setBackground(GameConfig.BackgroundColor);
		labelSound.setForeground(typings);
		
		playerName = new JLabel();
		this.add(playerName);
		// Starts empty; the text is filled in later through setPlayerName.
		playerName.setText("");
		playerName.setBounds(125, 53, 475, 22);
		playerName.setFocusable(false);
		playerName.setBackground(GameConfig.BackgroundColor);
		playerName.setForeground(typings);
		
		
		sound = new JLabel();
		this.add(sound);
		sound.setText(GameConfig.language.getString("On"));
		sound.setBounds(125, 85, 475, 20);
		sound.setFocusable(false);
		sound.setBackground(GameConfig.BackgroundColor);
		sound.setForeground(typings);
		
		
		
		
		labelSkin = new JLabel();
		this.add(labelSkin);
		labelSkin.setText(GameConfig.language.getString("ChooseSkin")+":");
		labelSkin.setBounds(12, 112, 100, 20);
		labelSkin.setBackground(GameConfig.BackgroundColor);
		labelSkin.setForeground(typings);
		
		// Preview area of 250 by 100 pixels; SettingsGuiSkinLabel draws 50-pixel tiles in four
		// columns of at most two, so it fills 200 by 100 of it.
		skin = new SettingsGuiSkinLabel();
		this.add(skin);
		skin.setBounds(152, 115, 250, 100);
		skin.setBackground(Color.WHITE);
		skin.setFocusable(false);
		skin.setForeground(Color.WHITE);		
		
		skinName = new JLabel();
		this.add(skinName);
		skinName.setText(GameConfig.language.getString("Default"));
		skinName.setBounds(152, 215, 448, 20);
		skinName.setBackground(GameConfig.BackgroundColor);
		skinName.setForeground(Color.LIGHT_GRAY);					
		
		// The arrows at x 127 and 402 flank the preview, which spans x 152 to 402.
		lSkin = new JLabel();
		this.add(lSkin);
		lSkin.setText("<");
		lSkin.setBounds(127, 157, 25, 20);
		lSkin.setFocusable(false);
		lSkin.setForeground(typings);
		
		rSkin = new JLabel();
		this.add(rSkin);
		rSkin.setText(">");
		rSkin.setBounds(402, 157, 25, 20);
		rSkin.setFocusable(false);
		rSkin.setForeground(typings);
		
		labelLang = new JLabel();
		this.add(labelLang);
		labelLang.setText(GameConfig.language.getString("Language")+":");
		labelLang.setBounds(12, 245, 100, 20);
		labelLang.setBackground(GameConfig.BackgroundColor);
		labelLang.setForeground(typings);
		
		lLang = new JLabel();
		this.add(lLang);
		lLang.setText("<");
		lLang.setBounds(127, 245, 25, 20);
		lLang.setFocusable(false);
		lLang.setForeground(typings);
		
		language= new JLabel();
		this.add(language);
		// Placeholder code until SettingsGuiStateLangChoose calls setLanguageLabel with the active
		// language.
		language.setText("DE");
		language.setBounds(160, 245, 25, 20);
		language.setFocusable(false);
		language.setForeground(typings);
		
		rLang = new JLabel();
		this.add(rLang);
		rLang.setText(">");
		rLang.setBounds(200, 245, 25, 20);
		rLang.setFocusable(false);
		rLang.setForeground(typings);
		
		info = new JLabel();
		this.add(info);
		info.setText(infoText);
		// Placed at y 580 so that it ends at the bottom of the 600-pixel height that
		// getPreferredSize reports.
		info.setBounds(0, 580, 600, 20);
		info.setAlignmentY(1f);
		info.setBackground(GameConfig.BackgroundColor);
		info.setForeground(typings);
		
		
		this.setFocusable(false);
		this.setVisible(true);
		
		// Leaves only row 0 highlighted, which matches the chooser state's initial index of 0.
		this.deactivateAllLabels();
		this.activateLabel(0);
	}

	public void setInfoString(String string) {
		info.setText(string);
		
	}
	
	public String getInfoString() {
		return info.getText();
	}
	
	

	public void deactivateAllLabels()
	{
		for(int i = 0; i < numberOfLabels; i++) {
			deactivateLabel(i);
		}
	}
	
	/**
	 * Highlights a row in yellow. Row 2 colours only the two skin arrows, not the preview or its
	 * name, and row 3 colours both arrows and the code; any other number changes nothing.
	 */
	public void activateLabel(int number) {
		switch(number) {
		case 0: 
			playerName.setForeground(Color.YELLOW);
			break;
		case 1:
			sound.setForeground(Color.YELLOW);
			break;
		case 2:
			rSkin.setForeground(Color.YELLOW);
			lSkin.setForeground(Color.YELLOW);
			break;
		case 3:
			lLang.setForeground(Color.YELLOW);
			rLang.setForeground(Color.YELLOW);
			language.setForeground(Color.YELLOW);
			break;
		default:
			//Something is not right, but cannot be checked.
			break;
		}
	}
	
	/**
	 * Counterpart of activateLabel that sets the same labels back to light gray.
	 */
	protected void deactivateLabel(int number) {
		switch(number) {
		case 0: 
			playerName.setForeground(Color.LIGHT_GRAY);
			break;
		case 1:
			sound.setForeground(Color.LIGHT_GRAY);
			break;
		case 2:
			rSkin.setForeground(Color.LIGHT_GRAY);
			lSkin.setForeground(Color.LIGHT_GRAY);
			break;
		case 3:
			lLang.setForeground(Color.LIGHT_GRAY);
			rLang.setForeground(Color.LIGHT_GRAY);
			language.setForeground(Color.LIGHT_GRAY);
			break;
		default:
			//Something is not right, but cannot be checked.
			break;
		}
	}
	
	
	public void setPlayerName(String name) {
		playerName.setText(name);
	}

	@Override
	public Dimension getPreferredSize() {
		// Always 600 by 600, regardless of the 512 by 512 passed to setPreferredSize in the
		// constructor.
		return new Dimension(600, 600);
	}
	
	protected Settings getSettings() {
		return this.settings;
	}

	public void setAudioLabel(String text) {
		sound.setText(text);
		
	}

	public void setLanguageLabel(String text) {
		language.setText(text);
		
	}

	/**
	 * The skin label validates the directory first, so an InvalidSkinPathException leaves the name
	 * label untouched; on success, the light gray colour also clears any red left by
	 * displaySkinError.
	 */
	public void changeSkin(String skinSubDir, String skinName) throws InvalidSkinPathException {
		this.skin.changeSkin(skinSubDir);
		this.skinName.setText(skinName);
		this.skinName.setForeground(Color.LIGHT_GRAY);
	}

	/**
	 * Shows the message in red in place of the skin name until the next successful changeSkin.
	 */
	public void displaySkinError(String message) {
		skinName.setText(message);
		skinName.setForeground(Color.RED);
		
	}
	
}
