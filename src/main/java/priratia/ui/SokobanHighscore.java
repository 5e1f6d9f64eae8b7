/*
 * Shows a fixed-size Swing window with the highscore table of one level and a menu bar for
 * switching levels or clearing the stored highscores. The constructor only stores the starting
 * level name, and showHighscores builds the frame, panel and menus. loadHighscore fetches entries
 * from the HighscoreController and adds a new table to the shared highscorePanel. Each menu action
 * empties that panel, calls loadHighscore and revalidates, so the window always holds exactly one
 * table.
 */
package priratia.ui;

import priratia.controller.HighscoreController;
import priratia.model.Highscore;
import priratia.resources.SokobanUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SokobanHighscore {

	private JFrame highscoreFrame;
	private JPanel highscorePanel;
	private String currentLevel;
	
	/**
	 * One controller per window, used both to read entries and to clear them.
	 */
	private HighscoreController highscoreController = new HighscoreController(); 
	
	public SokobanHighscore(String theCurrentLevel){
		
		this.currentLevel = theCurrentLevel;
		
	}
	
	public void showHighscores(){
		
		highscoreFrame = new JFrame("Highscores");
		
		highscoreFrame.setResizable(false);
		highscoreFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		highscorePanel = new JPanel();
		highscorePanel.setPreferredSize(new Dimension(200,100));
		
		// Positioniert das Highscore-Fenster
		Dimension frameSize = new Dimension(430, 300);
		
		highscoreFrame.setSize(frameSize);
		SokobanUtil.centerFrame(highscoreFrame, frameSize.width, frameSize.height);
		
		// Must run after highscorePanel and highscoreFrame exist, because loadHighscore adds to
		// the panel and retitles the frame.
		loadHighscore(currentLevel);
		
		highscoreFrame.add(highscorePanel);
		
		highscoreFrame.setJMenuBar(showHighscoreSelection());
		
		highscoreFrame.setVisible(true);
		
		SokobanUtil.getCurrentLevelPack();
	}
	
	private JMenuBar showHighscoreSelection(){
		
		JMenuBar levelSelector = new JMenuBar();
		ArrayList<String> levelList = SokobanUtil.listTxtFileNamesInDirectory(SokobanUtil.getPathToLevels());
		

		Collections.sort(levelList);
		
		JMenu highscoreMenu = new JMenu("Select Level");
		JMenuItem levelItem = null;
		levelSelector.add(highscoreMenu);
		
		for(String l : levelList){
			
			// These two names sit in the levels directory but are not levels, so they get no menu
			// entry.
			if(!l.equals("highscore.txt") && !l.equals("1level_09.txt_back")){
			
				levelItem = new JMenuItem("Level " + SokobanUtil.getLevelNumber(l));
				// The file name becomes the action command, so the listener reloads by name
				// without a separate lookup table.
				levelItem.setActionCommand(l); 
				levelItem.addActionListener(
						
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
	
							// loadHighscore adds a new scroll pane, so without removeAll the old
							// and new tables would stack; validate lays out the replacement.
							highscorePanel.removeAll();
							loadHighscore(e.getActionCommand());
							highscorePanel.validate();
						
						}
					}
				);
			
				highscoreMenu.add(levelItem);
			
			}
		}
		
		levelSelector.add(deleteHighscore());
		
		return levelSelector;
		
		
	}
	
	private JMenu deleteHighscore(){
		
		JMenu optionMenu = new JMenu("Options");
		JMenuItem deleteButton = new JMenuItem("Delete");
		
		deleteButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e){
					
					int deleteHighscoreDialog = JOptionPane.showConfirmDialog(null, "Do you really want to delete the highscore of this levelpack?", "Confirm", JOptionPane.OK_CANCEL_OPTION);
					
					// Cancel or closing the dialog changes nothing.
					if(deleteHighscoreDialog == JOptionPane.OK_OPTION){
						
						highscorePanel.removeAll();
						highscoreController.clearHighscore();
						// After clearing, the window shows level_01 regardless of which level was
						// selected.
						loadHighscore("level_01.txt");
						highscorePanel.validate();
						
						
					}
					
				}
			}
			
		);	
		
		optionMenu.add(deleteButton);
		
		return optionMenu;
		
	}
	
	private void loadHighscore(String levelName){
	
		highscoreController.initHighscore();
		ArrayList<Highscore> highscore = highscoreController.getHighscores(levelName);
		
		int highscoreSize = highscore.size();
		// The table always has 10 rows. With 3 entries, rows 0 to 2 get ranks "1" to "3" and rows
		// 3 to 9 stay null, which shows as blank cells.
		String[][] highscoreData = new String[10][4];
		
		String[] columnNames = { "#", "Player", "Moves", "Time" };
		
		for(int i = 0;i < highscoreSize;i++){
		
			highscoreData[i][0] = "" + (i+1);
			highscoreData[i][1] = (highscore.get(i)).getPlayerName();
			highscoreData[i][2] = "" + (highscore.get(i)).getSteps();
			highscoreData[i][3] = "" + (highscore.get(i)).getTime();
			
		}
		
		JTable highscoreTable = new JTable(highscoreData, columnNames);
		
		// Disabling the table stops editing and row selection, so it is display-only.
		highscoreTable.setEnabled(false);
		highscoreTable.getTableHeader().setReorderingAllowed(false);
		
		highscoreTable.getColumn("#").setPreferredWidth(30);
		highscoreTable.getColumn("Player").setPreferredWidth(170);
		highscoreTable.getColumn("Moves").setPreferredWidth(50);
		highscoreTable.getColumn("Time").setPreferredWidth(50);

		highscoreTable.setRowHeight(20);
		highscoreTable.setIntercellSpacing(new Dimension(5,2));
		
		JScrollPane scrollPane = new JScrollPane(highscoreTable);
		scrollPane.setPreferredSize(new Dimension(400,218));
		
		highscorePanel.add(scrollPane);
		
		// With "level_07.txt", the title reads "Highscores - Level " plus whatever getLevelNumber
		// returns for that name.
		highscoreFrame.setTitle("Highscores - Level "+SokobanUtil.getLevelNumber(levelName));
		
	}
	
}
