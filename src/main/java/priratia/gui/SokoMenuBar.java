/*
 * Builds the menu bar for a SokoGameGraphic and forwards each choice to it. Plain menu items reach
 * actionPerformed, which identifies the source by identity and calls the matching game method. The
 * two check boxes reach itemStateChanged and switch sound and highscore. The skin menu is filled
 * from the subfolders of res/skins when the bar is built.
 */
package priratia.gui;

import priratia.LoadSave;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class SokoMenuBar extends JMenuBar implements ActionListener, ItemListener {	
	
	private static final long serialVersionUID = 7093404777556562676L;
	
	
	JMenu jSpiel;
	JMenu jSkins;
	JMenu jPreferences;
	JCheckBoxMenuItem jSound;
	JCheckBoxMenuItem jSetHighscore;
	
	JMenuItem jNewGame, jQuitGame, jLevelNext, jLevelPrevios;
	JMenuItem jSaveGame, jLoadGame, jAboutGame, jHighscore;
	JMenuItem[] jSkinArray; 
	
	SokoGameGraphic sgg;
	boolean bSoundIsOn=true;
	
	/**
	 * Baut die Menüleiste
	 */
	
	public SokoMenuBar(SokoGameGraphic sgg) {
		this.sgg = sgg;
		// sgg must be set before makeMenuBar, because a skin folder read error is reported through
		// it.
		makeMenuBar();
	}
	private void makeMenuBar(){	
		
		jSpiel = new JMenu( "Spiel" );
		jSpiel.setMnemonic('S');
		
		jSkins = new JMenu( "Skins" );
		jSkins.setMnemonic('I');
		
		jPreferences = new JMenu( "Optionen" );
		jPreferences.setMnemonic('P');
	
		
		jNewGame = new JMenuItem( "Neu" );
		// getKeyStroke with a char gives a typed key without modifiers, so a plain N restarts the
		// level and a plain Q quits.
		jNewGame.setAccelerator( KeyStroke.getKeyStroke( 'N' ) );
		jNewGame.setMnemonic('N');
		jNewGame.setToolTipText("Startet das aktuelle Level erneut");
		jNewGame.addActionListener( this ); 
		
		jSaveGame = new JMenuItem("Speichern...");
		jSaveGame.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
		jSaveGame.setMnemonic('S');
		jSaveGame.setToolTipText("Speichert das aktuelle Spiel");
		jSaveGame.addActionListener( this );
		
		jLoadGame = new JMenuItem("Laden...");
		jLoadGame.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
		jLoadGame.setMnemonic('L');
		jLoadGame.setToolTipText("L\u221a\u00a7dt ein beliebiges Level oder einen Spielstand");
		jLoadGame.addActionListener( this ); 
		
		jLevelNext = new JMenuItem( "N\u221a\u00a7chstes Level" );
		jLevelNext.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK ));
		jLevelNext.setToolTipText("L\u221a\u00a7dt das n\u221a\u00a7chste Level");
		jLevelNext.addActionListener( this );		
		
		jLevelPrevios = new JMenuItem( "Vorheriges Level" );
		jLevelPrevios.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK ));
		jLevelPrevios.setToolTipText("L\u221a\u00a7dt das vorherige Level");
		jLevelPrevios.addActionListener( this );
		
		
		jHighscore = new JMenuItem( "Highscore" );
		jHighscore.setMnemonic('H');
		jHighscore.setToolTipText("Zeigt die Highscore an");
		jHighscore.addActionListener( this );
		
		jAboutGame = new JMenuItem( "\u221a\u00faber Sokoban" );
		jAboutGame.setMnemonic('O');
		jAboutGame.addActionListener( this );
		
		jQuitGame = new JMenuItem( "Beenden" );
		jQuitGame.setAccelerator( KeyStroke.getKeyStroke( 'Q' ) );
		jQuitGame.setMnemonic('B');
		jQuitGame.setToolTipText("Beendet das gesamte Programm");
		jQuitGame.addActionListener( this );
		
		//Skinauswahl
		String[] dirs = null;
		// If reading the skin folders fails, the error is shown and the array has length 0, so the
		// skin menu stays empty.
		try {
			dirs = LoadSave.getDirectories("res" + File.separator + "skins");
		} catch (IOException e) {
			sgg.nonCriticalException(e);
		}
		jSkinArray = new JMenuItem[dirs == null ? 0 : dirs.length];
		
		if ( dirs != null){
			for(int i=0; i< dirs.length; i++){
				// Each item shows the folder name, which actionPerformed later passes to loadSkin
				// as the skin name.
				jSkinArray[i] = new JMenuItem(dirs[i]);
				jSkinArray[i].addActionListener(this);
				jSkins.add(jSkinArray[i]);
			}
		}
		
		//Optionen
		jSound = new JCheckBoxMenuItem("Sound");
		// Both check boxes start selected, matching the true defaults of soundEnabled and
		// highscoreEnabled.
		jSound.setSelected(true);
		jSound.setToolTipText("Aktiviert/Deaktiviert die Soundausgabe");
		jSound.addItemListener(this);
		
		jSetHighscore = new JCheckBoxMenuItem("Highscore");
		jSetHighscore.setSelected(true);
		jSetHighscore.setToolTipText("<html>Wenn dieser Punkt aktiviert ist, <br>wird eine Highscore abgespeichert</html>");
		jSetHighscore.addItemListener(this);
		
		
		//Optionenliste wird befüllt
		jSpiel.add( jNewGame );
		jSpiel.add( jSaveGame);
		jSpiel.add( jLoadGame );
		jSpiel.addSeparator();
		jSpiel.add( jLevelNext);
		jSpiel.add( jLevelPrevios);
		jSpiel.addSeparator();
		jSpiel.add( jHighscore );
		jSpiel.add( jAboutGame );
		jSpiel.addSeparator();
		jSpiel.add( jQuitGame );
		
		jPreferences.add( jSound );
		jPreferences.add( jSetHighscore );
		
		//Menüleiste wird befüllt
		this.add(jSpiel);
		this.add(jSkins);
		this.add(jPreferences);
	}
	
	/**
	 * 
	 * Aktionen von jmenuItems
	 */
	public void actionPerformed( ActionEvent aEvent ) {				
		
		//Skin, Level, Savegame finden
		
		Object eventSource = aEvent.getSource();
		
		// Only exact JMenuItem sources pass. The check boxes are JCheckBoxMenuItem, a different
		// class, and are handled in itemStateChanged instead.
		if ( eventSource.getClass() != JMenuItem.class ) return;

		if ( eventSource == jNewGame ){
			sgg.restartLevel();
			return;}
		if ( eventSource == jSaveGame ){
			sgg.saveLevel();
			return;}
		if ( eventSource == jLoadGame ){
			sgg.loadSavedLevel();
			return;}
		if ( eventSource == jHighscore ){
			sgg.openHighscoreGUI();
			return;}
		if ( eventSource == jAboutGame ){
			new AboutFrame();
			return;}
			
		if ( eventSource == jQuitGame ){
			System.exit( 0 );
			return;}
		// Next and previous pass the offsets 1 and -1 to loadNextLevel.
		if ( eventSource == jLevelNext){		
			sgg.loadNextLevel(1);
			return;}
		if ( eventSource == jLevelPrevios){
			sgg.loadNextLevel(-1);
			return;}
		// Any other source is looked up among the skin items, and an unknown source does nothing.
		for(int i = 0; i< jSkinArray.length; i++){
			if (eventSource == jSkinArray[i]){
				sgg.loadSkin(jSkinArray[i].getText());
				return;
				}
			}	
	}

	
	//Optionen
	public void itemStateChanged(ItemEvent ie) {
		// Each change passes the box's current selection, so the game flag follows the check mark.
		if(ie.getSource()==jSound){
			sgg.soundEnable(jSound.isSelected());
		}
		if(ie.getSource()==jSetHighscore){
			sgg.highscoreEnable(jSetHighscore.isSelected());
		}
	}

}
