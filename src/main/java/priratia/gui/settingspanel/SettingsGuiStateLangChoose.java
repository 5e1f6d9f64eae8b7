/*
 * Lets the user cycle with Left and Right through the language codes that LangIO reports, keeping
 * the shown code separate from the committed one. Enter stores the shown code as a
 * ./lang/<code>.ini path in the settings and shows a restart notice. Escape puts the committed
 * code back on the label. Both keys return to the chooser.
 */
package priratia.gui.settingspanel;

import priratia.GameConfig;
import priratia.io.LangIO;

import java.awt.event.KeyEvent;
import java.util.Vector;

public class SettingsGuiStateLangChoose extends SettingsGuiState
{

	String[] availableLanguages;
	int shownLanguage;
	int activatedLanguage;
	
	
	public SettingsGuiStateLangChoose(SettingsGuiControl guiControl)
	{
		super(guiControl);
		int counter = 0;
		Vector<String> tmpAvailableLangs = LangIO.getAvailableLangs();
		this.availableLanguages = new String[tmpAvailableLangs.size()];
		for(String language : LangIO.getAvailableLangs())
		{
			this.availableLanguages[counter] = language;
			// The active language is found by rebuilding its path from each code; if nothing
			// matches, both indices stay 0, so the first code is shown.
			if(("./lang/" + language + ".ini").equals(this.sGuiControl.getSettings().getActiveLanguagePath()))
			{
				this.activatedLanguage = counter;
				this.shownLanguage = counter;
			}
			
			counter++;
		}
		
		// Fallback when no language files are available
		if(!(this.availableLanguages instanceof String[]) || this.availableLanguages.length == 0)
		{
			// With an empty list, the single "en" entry keeps index 0 valid for the label update
			// below.
			this.availableLanguages = new String[1];
			this.availableLanguages[0] = "en";
		}
		
		// Runs inside SettingsGuiControl's constructor, which assigns the settings and the panel
		// before creating the states, so both getSettings and the label update reach them.
		this.sGuiControl.spLangLabel(this.availableLanguages[shownLanguage]);
	}
	
	private void nextPrefLang(int dir)
	{
		// Wraps at both ends: with three codes, Left from 0 goes to 2 and Right from 2 goes to 0.
		if(dir < 0 && this.shownLanguage == 0)
			this.shownLanguage = this.availableLanguages.length-1;
		else if(dir > 0 && this.shownLanguage == this.availableLanguages.length-1)
			this.shownLanguage = 0;
		else
		{
			if(dir < 0)
				this.shownLanguage--;
			else if(dir > 0)
				this.shownLanguage++;			
		}
		this.sGuiControl.spLangLabel(this.availableLanguages[shownLanguage]);		
	}
	
	
	
	@Override
	protected void setActive(boolean active)
	{
		
	}

	@Override
	protected void processKey(KeyEvent key)
	{
		switch(key.getKeyCode())
	    {
           case KeyEvent.VK_LEFT:
        	   this.nextPrefLang(-1);
        	   break;
           case KeyEvent.VK_RIGHT:
        	   this.nextPrefLang(1);
        	   break;
        	case KeyEvent.VK_ESCAPE:
        		this.shownLanguage = this.activatedLanguage;
        		this.sGuiControl.spLangLabel(this.availableLanguages[this.shownLanguage]);
        		this.sGuiControl.changeState(0);
        		break;
        	case KeyEvent.VK_ENTER:
        		this.activatedLanguage = this.shownLanguage;
        		// Only the stored path changes here; the notice text comes from the PleaseRestart
        		// key.
        		this.sGuiControl.getSettings().setActiveLanguagePath("./lang/" + this.availableLanguages[this.activatedLanguage] + ".ini");
        		this.sGuiControl.getSettings().notifySwingBox(GameConfig.language.getString("PleaseRestart"), GameConfig.language.getString("RestartTitle"));
        		
        		this.sGuiControl.changeState(0);
        		break;
        }
	}

}
