/*
 * Builds the level editor's Swing toolbar. Seven tile buttons set the UI's editor selection. A
 * resize button rebuilds the level's Field grid to a size read from two dialogs, and a syntax
 * button reports the syntax and deadlock checks in message dialogs. All actions are created once
 * in the constructor from icons looked up by name, so each createToolbar call makes new buttons
 * that share the same actions.
 */
package dalsarix.ui;

import dalsarix.exceptions.LevelIsDeadlockedException;
import dalsarix.exceptions.LevelSyntaxIsIncorrectException;
import dalsarix.game.Field;
import dalsarix.ui.DalsaRixUIInterface.EditorSelection;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

public class ToolbarMaker {

	private DalsaRixUIInterface gameUI;

	private Action wallBtnAction;
	private Action playerBtnAction;
	private Action boxBtnAction;
	private Action goalBtnAction;
	private Action boxOnGoalBtnAction;
	private Action playerOnGoalBtnAction;
	private Action floorBtnAction;
	private Action resizeBtnAction;
	private Action syntaxBtnAction;
	
	public ToolbarMaker(DalsaRixUIInterface windowFrame, HashMap<String, ImageIcon> images) {
		gameUI = windowFrame;
		setAllActions(images);
	}

	public JToolBar createToolbar() {
		JToolBar toolBar = new JToolBar("Leveleditor", JToolBar.HORIZONTAL);

		addButtons(toolBar);

		return toolBar;
	}

	private void addButtons(JToolBar toolBar) {
		final JButton wallButton = new JButton(wallBtnAction);
		final JButton playerButton = new JButton(playerBtnAction);
		final JButton goalButton = new JButton(goalBtnAction);
		final JButton boxButton = new JButton(boxBtnAction);
		final JButton boxOnGoalButton = new JButton(boxOnGoalBtnAction);
		final JButton playerOnGoalButton = new JButton(playerOnGoalBtnAction);
		final JButton floorButton = new JButton(floorBtnAction);
		final JButton resizeButton = new JButton(resizeBtnAction);
		final JButton syntaxButton = new JButton(syntaxBtnAction);

		wallButton.setToolTipText("Wall");
		playerButton.setToolTipText("Player on empty floor");
		goalButton.setToolTipText("empty goal");
		boxButton.setToolTipText("Box on empty floor");
		boxOnGoalButton.setToolTipText("Box on goal");
		playerOnGoalButton.setToolTipText("Player on goal");
		floorButton.setToolTipText("empty floor");
		resizeButton.setToolTipText("resize level dimension");
		syntaxButton.setToolTipText("check level syntax");

		toolBar.add(wallButton);
		toolBar.add(floorButton);
		toolBar.add(playerButton);
		toolBar.add(boxButton);
		toolBar.add(goalButton);
		toolBar.add(boxOnGoalButton);
		toolBar.add(playerOnGoalButton);
		toolBar.add(resizeButton);
		toolBar.add(syntaxButton);
	}

	private void setAllActions(HashMap<String, ImageIcon> images) {
		// Each tile action only changes the UI's editor selection. HashMap.get returns null for an
		// absent key, which leaves that button without an icon.
		wallBtnAction = new AbstractAction("", images.get("wall")) {
			public void actionPerformed(ActionEvent evt) {
				gameUI.setEditorSelection(EditorSelection.wall);
			}
		};
		playerBtnAction = new AbstractAction("", images.get("player")) {
			public void actionPerformed(ActionEvent evt) {
				gameUI.setEditorSelection(EditorSelection.player);
			}
		};
		boxBtnAction = new AbstractAction("", images.get("box")) {
			public void actionPerformed(ActionEvent evt) {
				gameUI.setEditorSelection(EditorSelection.box);
			}
		};
		goalBtnAction = new AbstractAction("", images.get("goal")) {
			public void actionPerformed(ActionEvent evt) {
				gameUI.setEditorSelection(EditorSelection.goal);
			}
		};
		boxOnGoalBtnAction = new AbstractAction("", images.get("boxongoal")) {
			public void actionPerformed(ActionEvent evt) {
				gameUI.setEditorSelection(EditorSelection.boxOnGoal);
			}
		};
		playerOnGoalBtnAction = new AbstractAction("", images.get("playerongoal")) {
			public void actionPerformed(ActionEvent evt) {
				gameUI.setEditorSelection(EditorSelection.playerOnGoal);
			}
		};
		floorBtnAction = new AbstractAction("", images.get("floor")) {
			public void actionPerformed(ActionEvent evt) {
				gameUI.setEditorSelection(EditorSelection.floor);
			}
		};
		// Text-only action; the new level size comes from two input dialogs, width first.
		resizeBtnAction = new AbstractAction("R") {
			public void actionPerformed(ActionEvent evt) {
				// Height comes from the row count and width from row 0, so the grid needs at least
				// one row.
				Field[][] oldMap = gameUI.getGame().getLevel().getField();
				int height = oldMap.length;
				int width = oldMap[0].length;
				String input = JOptionPane.showInputDialog(null, "Please input new width of the level", "Set new level width",JOptionPane.QUESTION_MESSAGE);
				// Cancelling a dialog returns null and aborts. A non-numeric or non-positive value
				// aborts after an error dialog. The level is touched only after both values are
				// read, so an abort changes nothing.
				if(input == null) return;
				try{
					width = Integer.parseInt(input);
					if (width <= 0) throw new NumberFormatException();
				} catch(NumberFormatException nfe) {
					JOptionPane.showMessageDialog(null, "You enter a malformed number, we ignore your setting for now.", "Number format error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				input = JOptionPane.showInputDialog(null, "Please input new height of the level", "Set new level height",JOptionPane.QUESTION_MESSAGE);
				if(input == null) return;
				try{
					height = Integer.parseInt(input);
					if (height <= 0) throw new NumberFormatException();
				} catch(NumberFormatException nfe) {
					JOptionPane.showMessageDialog(null, "You enter a malformed number, we ignore your setting for now.", "Number format error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// Rows are handled first. Kept rows are copied by reference, new rows are left to
				// be filled below, and every cell of a dropped row lowers Field's counts.
				Field[][] map = new Field[height][];
				if (height>oldMap.length) {
					System.arraycopy(oldMap, 0, map, 0, oldMap.length);
					for (int y = oldMap.length; y < height; y++) {
						map[y] = new Field[width];
					}
				} else {
					System.arraycopy(oldMap, 0, map, 0, map.length);
					for (int y = height; y < oldMap.length; y++) {
						for (int x = 0; x < oldMap[y].length; x++) {
							// Counts are writable only around each changeCounts call and are made
							// read-only again right after it.
							Field.setCountsReadOnly(false);
							Field.changeCounts(oldMap[y][x], -1);
							Field.setCountsReadOnly(true);
						}
					}
				}
				
				// Columns apply only to rows present in both grids, so cells of dropped rows are
				// never decremented twice. Each such row gets a fresh array. A wider row is padded
				// with new Field(false,false,false,false), and a narrower row lowers the counts of
				// its cut cells.
				if (width > oldMap[0].length) {
					for (int y = 0; y < Math.min(oldMap.length, map.length); y++) {
						map[y] = new Field[width];
						System.arraycopy(oldMap[y], 0, map[y], 0, oldMap[y].length);
						for (int x = oldMap[y].length; x < width; x++)
							map[y][x] = new Field(false,false,false,false);
					}
				} else {
					for (int y = 0; y < Math.min(oldMap.length, map.length); y++) {
						map[y] = new Field[width];
						System.arraycopy(oldMap[y], 0, map[y], 0, map[y].length);
						for (int x = map[y].length; x < oldMap[y].length; x++) {
							Field.setCountsReadOnly(false);
							Field.changeCounts(oldMap[y][x], -1);
							Field.setCountsReadOnly(true);
						}
					}
				}
				
				// Fills the rows added by a greater height; the loop is empty when the height did
				// not grow. Example: a level 3 wide and 2 high resized to width 2 and height 4
				// keeps rows 0 and 1 cut to two cells and decrements the two cells at x=2. It then
				// gets two new rows of two fresh fields each.
				for (int y = oldMap.length; y < height; y++) {
					for (int x = 0; x < width; x++)
						map[y][x] = new Field(false, false, false, false);
				}
				
				// The UI is told the new size only after the new grid is installed.
				gameUI.getGame().getLevel().setField(map);
				gameUI.notifyLevelChanged(width, height);

				return;
			}
		};
		syntaxBtnAction = new AbstractAction("S") {
			public void actionPerformed(ActionEvent evt) {
				try{
					// Called only for its exception; the return value is ignored. Deadlocks are
					// checked only after the syntax passes, and the nested try keeps the two
					// failure messages apart.
					gameUI.getGame().getLevel().isSyntaxCorrect();
					
					try{
						gameUI.getGame().getLevel().checkDeadlocked();
						JOptionPane.showMessageDialog(null, "Congratulations! The Level is syntax correct and free of deadlocks.", "Correct level syntax", JOptionPane.INFORMATION_MESSAGE);
					}catch(LevelIsDeadlockedException lde){
						JOptionPane.showMessageDialog(null, "Sorry, your level is syntax correct but deadlocked :(\n"+lde.getMessage(), "Level is deadlocked", JOptionPane.ERROR_MESSAGE);
					}
				} catch (LevelSyntaxIsIncorrectException e) {
					JOptionPane.showMessageDialog(null, "Sorry, your level is incorrect :(\n"+e.getMessage(), "Incorrect level syntax", JOptionPane.ERROR_MESSAGE);
				}
			}
		};
	}
}
