/*
 * Drives the highscore screen: it fills a HighscorePanel with a filter list whose first entry
 * stands for all levels, followed by the solved levels, and shows either all scores or one level's
 * scores depending on the selection. Deleting the list takes two Delete presses in a row;
 * navigation or leaving the screen cancels a pending confirmation. Toggling the remote list or
 * resuming the screen rebuilds the panel.
 */
package priratia.gui.manager;

import priratia.GameConfig;
import priratia.Sokoban;
import priratia.game.HighscoreManager;
import priratia.gui.PanelManager;
import priratia.gui.listener.HighscoreKeyListener;
import priratia.gui.panel.HighscorePanel;

import java.util.ArrayList;

import javax.swing.JFrame;

public class Highscore extends PanelManager {
	
	private static final long serialVersionUID = 1L;
	private HighscoreManager highscore;
	
	/**
	 * True between the first and second Delete press; while set, the info line shows the
	 * confirmation prompt instead of the key help.
	 */
	private boolean deleteAlreadyPressed = false;
	
	private String infoText = GameConfig.language.getString("KeyboardAssignment");
	
	public Highscore(Sokoban sokoban, JFrame rootframe, HighscoreManager highscoreManger) {
		super(sokoban, rootframe, null);
		this.highscore = highscoreManger;
		listener = new HighscoreKeyListener(this);
		myPanel = new HighscorePanel(infoText);
		file = "Highscore";
		
        resetHighscorePanel();
	}
	
	private void resetHighscorePanel() {
        ArrayList<String> levels = highscore.listOfSolvedLevels();
        // Index 0 is the all-levels entry, so selection n > 0 matches solved-level entry n-1,
        // while getLevelScores receives n itself.
        levels.add(0, GameConfig.language.getString("AllLevels"));
        ((HighscorePanel)this.myPanel).setFilterList(levels.toArray());
        ((HighscorePanel)this.myPanel).show(highscore.toString());
        ((HighscorePanel)this.myPanel).resetSelection();
    }

	public void enableRemoteHighscore(boolean enable) {
        highscore.enableRemoteHighscoreList(enable);
        resetHighscorePanel();
    } 
	
	@Override
	public void resumeWindow() {
		super.resumeWindow();
		this.resetHighscorePanel();
	}
	
	@Override
	public void suspendWindow() {
		if(deleteAlreadyPressed) {
			deleteAlreadyPressed = false;
			((HighscorePanel)myPanel).setInfo(this.infoText);
		}
	    super.suspendWindow();
	}

	public void UpOrDownPressed(int direction) {
		if(deleteAlreadyPressed) {
			deleteAlreadyPressed = false;
			((HighscorePanel)myPanel).setInfo(this.infoText);
		}
		
		// Only a step of one moves the selection; any other value just refreshes the shown scores.
		if(direction == -1 || direction == +1) {
			((HighscorePanel) myPanel).shift(direction);
		}
    	int selection = ((HighscorePanel) myPanel).getSelection();
        if(selection == 0) {
        	((HighscorePanel) myPanel).show(highscore.toString());
        } else {
        	((HighscorePanel) myPanel).show(highscore.getLevelScores(selection));
        }
    } 
    
    public void clearHighscore() {
    	if(!deleteAlreadyPressed) {
    		deleteAlreadyPressed = true;
    		((HighscorePanel)myPanel).setInfo(GameConfig.language.getString("ReallyClearHighscore"));
    	} else {
    		deleteAlreadyPressed = false;
    		((HighscorePanel)myPanel).setInfo(this.infoText);
    		highscore.clearHighscoreList();
    		highscore.saveToFile();
    		jumpToMenu();
    	}
	}
}
