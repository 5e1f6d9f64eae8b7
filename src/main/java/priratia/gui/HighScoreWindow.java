/*
 * Shows high scores as numbered text lines in a window with two views, all entries or only the
 * current level's, and buttons to switch views, clear entries or close. The enabled state of the
 * two view buttons records which view is showing: the button for the current view is disabled. The
 * Clear button reads that state to decide whether to remove one level's list or every entry, then
 * redraws the same view. setContent lets a caller reuse the window for a new score set and level,
 * resetting it to the global view.
 */
package priratia.gui;

import priratia.game.HighScoreEntry;
import priratia.game.HighScores;
import priratia.game.Level;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class HighScoreWindow extends JFrame implements ActionListener{

	private static final long serialVersionUID = 1L;
	private JTextArea txtarea;
	private JButton globButton;
	private JButton levelButton;
	private HighScores highscores;
	private Level lvl;
	
	/**
	 * Each button's action command is one of these names, and actionPerformed switches on them.
	 */
	private enum actions {OK, CLEAR, SHW_GLO, SHW_LOK}
	
	public HighScoreWindow(HighScores hs,Level lvl) {
		super("Sokobob Highscore");
		highscores = hs;
		try {
			// The level is rebuilt from its file instead of being kept by reference; if that fails
			// the field stays null.
			this.lvl = new Level(lvl.getLevelFile());
		} catch (Exception e) {
			System.err.println("Fatal error in ShowHighscore, couldn't copy Level");
		}
		
		placeWindowContent();
		showGlobalHS();
		// The disabled Show All button marks the global view as current.
		globButton.setEnabled(false);
		pack();
		setVisible(true);
	}
	
	private void placeWindowContent() {
		this.setLayout(new BorderLayout());

		
		txtarea = new JTextArea();
		txtarea.setEditable(false);
		this.add(txtarea);
		
		JPanel myPanel = new JPanel();
		
        globButton = new JButton("Show All");
        globButton.setActionCommand(actions.SHW_GLO.toString());
        globButton.addActionListener(this);
        myPanel.add(globButton);
        
        levelButton = new JButton("Show only this Level");
        levelButton.setActionCommand(actions.SHW_LOK.toString());
        levelButton.addActionListener(this);
        myPanel.add(levelButton);
		
        JButton clrButton = new JButton("Clear");
        clrButton.setActionCommand(actions.CLEAR.toString());
        clrButton.addActionListener(this);
        myPanel.add(clrButton);
        
        JButton okButton = new JButton("Close");
        
        okButton.setActionCommand(actions.OK.toString());
        okButton.addActionListener(this);
        myPanel.add(okButton);
        
        this.add(myPanel, BorderLayout.SOUTH);
	}
	
	public void actionPerformed(ActionEvent event) {
	    String action = event.getActionCommand();
	    if( action == actions.OK.toString()) {
	    	dispose();
	    }
	    else if( action == actions.CLEAR.toString() ) {
	    	// An enabled Show All button means the level view is showing, so only this level's
	    	// entries are removed.
	    	if(globButton.isEnabled()){
	    		if(JOptionPane.showConfirmDialog(
	    			this,"Deleting all Highscore Entries for this Level, are you sure?") == JOptionPane.OK_OPTION){
	    			highscores.removeCurrentList(lvl);
	    			showLevelHS();
	    		}
	    	}
	    	else{
	    		if(JOptionPane.showConfirmDialog(
	    			this,"Deleting all Highscore Entries, are you sure?") == JOptionPane.OK_OPTION){
	    			highscores.removeAllHighScores();
	    			showGlobalHS();
	    		}
	    	} 
	    }
	    else if( action == actions.SHW_GLO.toString() ) {
	    	globButton.setEnabled(false);
	    	levelButton.setEnabled(true);
	    	showGlobalHS();
	    }
	    else if( action == actions.SHW_LOK.toString() ) {
	    	globButton.setEnabled(true);
	    	levelButton.setEnabled(false);
	    	showLevelHS();
	    }
	}
	
	/**
	 * loads the global Highscore Entries and places them in the
	 * textarea
	 */
	private void showGlobalHS(){
		// The header columns are tab-separated, matching the tab-separated fields expected from
		// HighScoreEntry.toString.
		String str = new String("   Level:\tPlayer:\tSteps\tTime:\n");
		int rowNumber = 1;
		for(HighScoreEntry entry : highscores.getGlobalHighScores()){
			// Rows are numbered from 1, giving lines like "1.)   " followed by the entry; an empty
			// list leaves only the header.
			str += String.valueOf(rowNumber) + ".)   ";
    		str += entry.toString();
    		str += "\n";
			rowNumber++;
		}
		txtarea.setText(str);
	}
	
	/**
	 * loads the local Highscore Entries and places them in the
	 * textarea
	 */
	private void showLevelHS(){
		String str = new String("   Level:\tPlayer:\tSteps\tTime:\n");
		int rowNumber = 1;
		for(HighScoreEntry entry : highscores.getLevelHighscore(lvl)){
			str += String.valueOf(rowNumber) + ".)   ";
    		str += entry.toString();
    		str += "\n";
			rowNumber++;
		}
		txtarea.setText(str);
	}
	
	/**
	 * Sets new HighscoreObjekt and Level
	 * 
	 * @param hs	the new highscore object
	 * @param lvl	the level object, which gets copied
	 */
    public void setContent(HighScores hs, Level lvl) {
		highscores = hs;
		try {
			// If the copy fails, the level from before this call is kept, so the level view may
			// still show the old level.
			this.lvl = new Level(lvl.getLevelFile());
		} catch (Exception e) {
			System.err.println("Fatal error in ShowHighscore, couldn't copy Level");
		}
		// Every content change resets the window to the global view, with the button states set to
		// match.
		showGlobalHS();
		globButton.setEnabled(false);
		levelButton.setEnabled(true);
    }
}
