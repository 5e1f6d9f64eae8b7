package sokoban.ui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import sokoban.exceptions.InternalFailureException;
import sokoban.exceptions.InvalidLevelException;
import sokoban.exceptions.InvalidOperationException;

public class UIOperations {

	// In-Game operations
	
	/** 
	 * Takes the baby-steps from the moveWorker() method.
	 * Checks if info is needed...
	 */
	public void makeMove(char direction) {
		// Bashes User Output and Checks for win and deadlock
		Sounds.playSound("walk");
		try {
			// moveWorker signals a blocked move with InvalidOperationException, so nothing after
			// this line runs for such a move.
			GameWindow.aWorker.moveWorker(direction);

			// check if the level is solved
			if (GameWindow.aLevel.checkMapSolved()) {
				Sounds.playSound("finish"); 
				Sounds.playSound("awesome");
				GameWindow.aBash
						.bashOutput("You are fucking awesome!!!");

				GameWindow.aBash.bashOutput("Needed : "
						+ GameWindow.aWorker.getMoveCount() + " moves.");

				// Casting the success message to a JOpionPane
				GameWindow.uiOp.wonMessage();
				
				// Trying to show the hiscore
				GameWindow.uiOp.showHighscoreForLevel();
				
				// Loading the next level
				try {
					GameWindow.aFileOperator.loadNextLevel();
				} catch (InvalidOperationException e) {
					GameWindow.aBash.bashOutput("There is no next level.");
				}
			}
			
			// Redrawing the gamePanel
			GameWindow.wnd.getGamePanel().redraw();

			// check if the level is in a deadlock state
			if (GameWindow.aWorker.checkDeadlock()) {
				Sounds.playSound("stuck");
				GameWindow.aBash.bashOutput("Deadlock detected. Not good!");
			}
			
		} catch (InvalidOperationException e) {
			Sounds.playSound("wall");
			GameWindow.aBash.bashOutput("Invalid move. Try something else!");
		} catch (IOException e) {
			GameWindow.aBash.bashOutput("Cannot open level file.");
		} catch (InvalidLevelException e) {
			GameWindow.aBash
					.bashOutput("The level you are trying to load is invalid.");
		} catch (InternalFailureException e) {
			GameWindow.aBash
					.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
		}
	}

	/**
	 * reloads the same level. should be useful if the user messed up in the 
	 * level and wants to change something.
	 */
	public void loadSameLevel() {
		try {
			GameWindow.aFileOperator.loadSameLevel();
			GameWindow.wnd.getGamePanel().redraw();
		} catch (IOException e) {
			GameWindow.aBash.bashOutput("Cannot open level file.");
		} catch (InvalidLevelException e) {
			GameWindow.aBash
					.bashOutput("The level you are trying to load is invalid.");
		} catch (InternalFailureException e) {
			GameWindow.aBash
					.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
		}
	}	 

	/** 
	 * loads the previous level in list
	 */
	protected void loadPreviousLevel() {
		try {
			GameWindow.aFileOperator.loadPreviousLevel();
			GameWindow.wnd.getGamePanel().redraw();
		} catch (IOException e) {
			GameWindow.aBash.bashOutput("Cannot open level file.");
		} catch (InvalidLevelException e) {
			GameWindow.aBash
					.bashOutput("The level you are trying to load is invalid.");
		} catch (InternalFailureException e) {
			GameWindow.aBash
					.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
		} catch (InvalidOperationException e) {
			GameWindow.aBash.bashOutput("There is no previous level.");
		}
		// This runs whether or not the load succeeded, since it sits outside the try.
		freeMem(true);
	}

	/** 
	 * Loading a level sorted by its number in the levellist 
	 */
	protected void loadLevel(String levelText) {
		try {
			// Integer.valueOf throws NumberFormatException for empty text, non-digits, or values
			// outside the int range. These cases are reported as needing a number.
			GameWindow.aFileOperator.loadLevel(Integer.valueOf(levelText));
			GameWindow.wnd.getGamePanel().redraw();
		} catch (NumberFormatException e) {
			GameWindow.aBash.bashOutput("You need to enter a number.");
		} catch (IOException e) {
			GameWindow.aBash.bashOutput("Cannot open level file.");
		} catch (InvalidLevelException e) {
			GameWindow.aBash
					.bashOutput("The level you are trying to load is invalid.");
		} catch (InternalFailureException e) {
			GameWindow.aBash
					.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
		}
		freeMem(true);
	}

	/** 
	 * loads the next level in the list
	 */
	protected void loadNextLevel() {
		try {
			GameWindow.aFileOperator.loadNextLevel();
			GameWindow.wnd.getGamePanel().redraw();
		} catch (IOException e) {
			GameWindow.aBash.bashOutput("Cannot open level file.");
		} catch (InvalidLevelException e) {
			GameWindow.aBash
					.bashOutput("The level you are trying to load is invalid.");
		} catch (InternalFailureException e) {
			GameWindow.aBash
					.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
		} catch (InvalidOperationException e) {
			GameWindow.aBash.bashOutput("There is no next level.");
		}
		freeMem(true);
	}

	/** 
	 * Saves the current game to the given file used by the user
	 */
	protected void saveGame(File save) {
		// No exception is caught here, unlike the load methods.
		GameWindow.aFileOperator.saveGame(save);
	}

	/** 
	 * Loads the saved game from the given file.
	 */
	protected void loadGame(File load) {
		try {
			GameWindow.aFileOperator.loadGame(load);
			GameWindow.wnd.getGamePanel().redraw();
		} catch (InternalFailureException e) {
			GameWindow.aBash
					.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
		} 

	}

	/** 
	 * Takes a well structured String and gives it
	 * over to be walked along at.
	 */
	protected void uiMove(String path) {
		// Each character becomes one step in order, so an empty path hands the solver an empty
		// list.
		char[] chars = path.toCharArray();
		ArrayList<Character> moves = new ArrayList<Character>();
		
		for (int i = 0; i < chars.length; i++) {
			moves.add(chars[i]);
		}
		
		GameWindow.solver.makeMyWay(moves);
	}

	/** 
	 * Giving a small LevelList to the UI so a Level can be selected
	 */
	protected String[] getLevelList() {
		return GameWindow.aFileOperator.getLevelList();
	}

	/** 
	 * Returning a String List of all levels in the loaded package
	 */
	protected String getLevelListString() {
		String output = ""; 
		String[] input = getLevelList();
		
		for (int i = 0; i < input.length; i++) {
			// Every name is followed by a newline, including the last one. An empty level list
			// yields "".
			output = output + input[i] + "\n";
		}
		
		return output; 
	}

	/** 
	 * Undoes one single move.
	 */
	protected void undoMove() {
		Sounds.playSound("undo");
		try {
			// As with moves, the deadlock check runs on the state after the undo.
			GameWindow.aWorker.undoMove();
			GameWindow.wnd.getGamePanel().redraw();

			// check if the level is in a deadlock state
			if (GameWindow.aWorker.checkDeadlock()) {
				Sounds.playSound("stuck");
				GameWindow.aBash.bashOutput("Deadlock detected. Not good!");
			}
		} catch (InvalidOperationException e) {
			GameWindow.aBash.bashOutput("Undo not possible. What the fuck are you doing?");
		} catch (InternalFailureException e) {
			GameWindow.aBash
					.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
		}
	}

	/** 
	 * Redoes the last move to be undone.
	 */
	protected void redoMove() {
		Sounds.playSound("redo");
		try {
			GameWindow.aWorker.redoMove();
			GameWindow.wnd.getGamePanel().redraw();

			// check if the level is in a deadlock state
			if (GameWindow.aWorker.checkDeadlock()) {
				Sounds.playSound("stuck");
				GameWindow.aBash.bashOutput("Deadlock detected. Not good!");
			}
		} catch (InvalidOperationException e) {
			GameWindow.aBash.bashOutput("Redo not possible. What the fuck are you doing?");
		} catch (InternalFailureException e) {
			GameWindow.aBash
					.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
		}
	}

	/** Runtime style changer. The skin name is correctly
	 * assembled here. This should be saved by the
	 * FileOperator method "setCurrentSkin(String)".
	 */
	protected void changeSkin(String skin) {
		
		// Images from the old skin are dropped before the new skin's folder is registered. The
		// path has the form skinPath/skin/ with a trailing slash.
		GameWindow.wnd.getGamePanel().unregisterImages();
		
		GameWindow.wnd.getGamePanel().registerImages(
				GameWindow.aFileOperator.getSkinPath().toString() + "/" + skin
						+ "/");
		
		// The skin name is stored only after its images are registered.
		GameWindow.aFileOperator.setCurrentSkin(skin);
		try {
			GameWindow.wnd.getGamePanel().redraw();
		} catch (InternalFailureException e) {
			GameWindow.aBash
					.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
		}
		
		Sounds.playSound("start");
	}

	/** 
	 * teleports the worker to a given position and
	 * redraws the gamePanel.
	 * @param x the x coordinate of the destination position
	 * @param y the y coordinate of the destination position
	 */
	public void teleportWorkerTo(int x, int y) {
		try {
			GameWindow.aWorker.teleportWorkerTo(x, y);
			GameWindow.wnd.getGamePanel().redraw();
		} catch (InvalidOperationException e) {
			GameWindow.aBash.bashOutput("Can't teleport. Not good.");
		} catch (InternalFailureException e) {
			GameWindow.aBash
					.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
		}

	}

	/** 
	 * calls the solver to solve the current map 
	 * Postcondition: The solution is bashed out.
	 */
	public void solve(int time) {
		try {
			// The time limit is passed through unchanged. Any failure is reported through
			// InvalidOperationException, whose message selects the output below.
			String solution = GameWindow.solver.solve(time);
			GameWindow.aBash.bashOutput("There you go: " + solution);
		} catch (InvalidOperationException e) {
			if (e.getMessage() == "Not solveable in given time.") {
				GameWindow.aBash.bashOutput("Damn, I need more time to solve this level!");
			} else {
				GameWindow.aBash.bashOutput("This level is not solveable. Not good.");
			}
		}
	}

	
	// OUT-OF-GAME operations
	
	/** 
	 * Asking for a non-empty Input-String and returns it
	 */
	public String usernameRequest() {
		
		// The icon is loaded from the skin path's icons folder and is independent of the selected
		// skin.
		ImageIcon icon = new ImageIcon(
				GameWindow.aFileOperator.getSkinPath().toString()
						+ "/icons/user.png");

		String username = (String) JOptionPane.showInputDialog(null,
				"Please enter your Username : ", "Username",
				JOptionPane.PLAIN_MESSAGE, icon, null, null);

		// showInputDialog returns null when the dialog is cancelled or closed.
		if (username != null) {
			if (username.contains("\t")) {
				JOptionPane.showMessageDialog(null, "Tabs are not allowed!",
						"Error", JOptionPane.INFORMATION_MESSAGE);

				// Each rejected entry opens a new dialog through recursion until a valid name is
				// entered or the user cancels.
				return usernameRequest();
			} else if (username.length() == 0) {
				JOptionPane.showMessageDialog(null,
						"Please enter a Username!", "Error",
						JOptionPane.INFORMATION_MESSAGE);

				return usernameRequest();
			} else {
				JOptionPane.showMessageDialog(null, "Username : " + username,
						"Verification", JOptionPane.INFORMATION_MESSAGE);

				return username;
			}
		} else {
			// Exiting the program, if the user presses "Cancel"
			System.exit(0);
		}
		
		// This is reached only if System.exit returns, and it satisfies the declared String return
		// type.
		return null;
	}

	/**
	 * Gets the Highscore from FileOperator and packs it up
	 * into a nice table. The table will be casted to JOptionPane.
	 */
	public void showHighscore() {
		String[][] myScore = GameWindow.aFileOperator.getHighscoreOverview();
		if (myScore == null) {
			JOptionPane.showMessageDialog(null, "No highscore in database.");
		} else {
			String[] scoreTitle = { "Level", "Name", "Steps", "Time" };

			JTable highscore = new JTable(myScore, scoreTitle);
			// Disabling the table keeps the dialog view-only, so cells cannot be edited or
			// selected.
			highscore.setEnabled(false);

			JOptionPane.showMessageDialog(null, highscore,
					"Highscore overview", JOptionPane.ERROR_MESSAGE,
					new ImageIcon(GameWindow.aFileOperator.getSkinPath()
							.toString() + "/icons/highscore2.png"));
		}
	}

	/**
	 * Gets the Highscore from FileOperator and packs it up
	 * into a table. The table will be casted to JOptionPane.
	 */
	public void showHighscoreForLevel() {
		String[][] myScore = GameWindow.aFileOperator
				.getHighScorePerLevel(GameWindow.aFileOperator.getLevelNumber());
		if (myScore != null) {

			String[] scoreTitle = { "Name", "Steps", "Time" };

			// The copy has the same dimensions as the stored score rows, so the display does not
			// alter myScore.
			String copy[][] = new String[myScore.length][myScore[0].length];

			for (int j = 0; j < copy.length; j++) {
				for (int k = 0; k < copy[0].length; k++) {
					// A "-1" field is blanked so that unfilled entries show as empty cells.
					if (myScore[j][k].equals("-1")) {
						copy[j][k] = " ";
					} else {
						copy[j][k] = myScore[j][k];
					}
				}
			}

			JTable highscore = new JTable(copy, scoreTitle);

			highscore.setEnabled(false);

			JOptionPane.showMessageDialog(null, highscore, "Highscore Level "
					+ GameWindow.aFileOperator.getLevelNumber(),
					JOptionPane.ERROR_MESSAGE,
					new ImageIcon(GameWindow.aFileOperator.getSkinPath()
							.toString() + "/icons/highscore2.png"));
		} else {
			JOptionPane.showMessageDialog(null, "No highscore in database.");
		}
	}
	
	/**
	 * prints an awesome you-won-message into a JOptionpane.
	 * 
	 */
	public void wonMessage() {
		Sounds.playSound("finish");
		JOptionPane
				.showMessageDialog(null,
						"You are fucking awesome!!!"
								+ "\n" + "Needed : "
								+ GameWindow.aWorker.getMoveCount()
								+ " moves."
								);
	}

	/**
	 * Returns the list of saved games.
	 */
	public String[] getSavedList() {
		return GameWindow.aFileOperator.getSavedList();
	}

	/**
	 * Free Memory JVM method. Not to be trusted
	 * @param out whether the memory statistics are printed
	 */
	public void freeMem(boolean out) {
		
		Runtime runtime = Runtime.getRuntime();

		
		// With out set to true, free memory is sampled before and after the gc to report the
		// difference. Otherwise only the gc request is made.
		if (out == true) {
			long freeMem = runtime.freeMemory();
			runtime.gc();
			long freeMem2 = runtime.freeMemory();
			
			// The percentage is after/before minus one. For example, 40,000,000 free before and
			// 50,000,000 after prints 25%. If less memory is free after the gc, the figure is
			// negative.
			System.out.println("Memory freed - Before:   " + freeMem 
					+ "   Afer:   " + freeMem2
					+ "   From:   " + runtime.maxMemory() + "\n"
					+ (int)((((double)freeMem2/freeMem) - 1) * 100)+ "% cleaned! \n");
		} else {
			runtime.gc();
		}
	}
}
