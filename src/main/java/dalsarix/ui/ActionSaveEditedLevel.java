/*
 * Lets the user choose a file, starting in the game's level directory, and writes the current
 * level's text form to it. Subclasses supply the UI, which gives the game and shows messages, and
 * the parent component for the dialog. A write failure prints the stack trace and shows an error
 * message.
 */
package dalsarix.ui;

import dalsarix.game.Game;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public abstract class ActionSaveEditedLevel extends AbstractAction implements Action
{
	private static final long serialVersionUID = -5068572746796121974L;

	public ActionSaveEditedLevel()        
    {
        super("save your creation");
    }
    
    @Override
    public void actionPerformed(ActionEvent e){
    	Game game = getGameUI().getGame();
    	JFileChooser fc = new JFileChooser(game.getPathToLevelDir());
    	FileNameExtensionFilter filter = new FileNameExtensionFilter( "dalsarix level files", "txt");
    	fc.setFileFilter(filter);
    	int returnVal = fc.showSaveDialog(getParent());
    	
    	if(returnVal == JFileChooser.APPROVE_OPTION) {
    		File level = fc.getSelectedFile();
    		// The check is case-sensitive, so "maze" becomes "maze.txt" but "maze.TXT" becomes
    		// "maze.TXT.txt".
    		if(!level.getName().endsWith(".txt"))
    		{
    			level = new File(level.getAbsolutePath()+".txt");
    		}
    		// FileWriter replaces any existing file of that name without asking;
    		// try-with-resources closes the writer even when writing fails.
    		try(BufferedWriter writer = new BufferedWriter(new FileWriter(level))){
    			writer.append(game.getLevel().toString());
    			writer.close();
    		}catch(IOException ex){
    			ex.printStackTrace();
    			getGameUI().showMessage("Unable to save correctly","IOException",JOptionPane.ERROR_MESSAGE);
    		}
    	}
	};
	
	abstract DalsaRixUIInterface getGameUI();
	
	abstract Component getParent();
	
    
}
