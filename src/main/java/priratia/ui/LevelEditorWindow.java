/*
 * Routes every menu action and the window's close button to the LevelEditorController, or to the
 * LevelEditor it returns, and shows each exception those calls raise as a message dialog. The
 * inner panel registers one image per field character; on each redraw it reads the editor's [x][y]
 * field and places one image per cell. Unknown characters are drawn as "u", and a click changes
 * the clicked character and redraws. The controller has to be able to list its levels and report
 * the current size while the menu is built, because the menu reads these right then.
 */
package priratia.ui;

import priratia.controller.LevelEditorController;
import priratia.exceptions.IllegalLevelSizeException;
import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.LevelNotCheckedException;
import priratia.exceptions.LevelNumberToBigException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.model.LevelEditor;
import priratia.resources.SokobanUtil;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Window of the level editor. A click on a field gives it the next element (floor, wall, box,
 * goal, box on goal, player, player on goal); the menu picks a level, changes the size, checks,
 * saves and closes.
 */
public class LevelEditorWindow extends GameWindow {

	private static final long serialVersionUID = 1L;

	private LevelEditorController controller;

	public LevelEditorWindow(LevelEditorController controller) {
		super("Leveleditor");
		this.controller = controller;
		// The menu is built only after the controller is stored, since createMenuBar asks it for
		// the level list and the size listeners use it.
		this.setJMenuBar(createMenuBar());

		// Closing the window closes the editor through the controller, like the menu item.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				LevelEditorWindow.this.controller.close();
			}
		});
	}

	@Override
	protected GamePanel createGamePanel() {
		LevelEditorPanel panel = new LevelEditorPanel(this);
		this.add(panel);
		return panel;
	}

	/**
	 * Closes the window (the controller calls this).
	 */
	public void close() {
		this.dispose();
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu levelMenu = new JMenu("Level");
		JMenu sizeMenu = new JMenu("Size");

		// Levels of "My Levels", "New Level" first
		JMenu openMenu = new JMenu("Open");
		// The list is read once, when the menu is built, so levels saved later do not appear in
		// Open. Each item carries its level name as action command, so one listener shape serves
		// all items.
		for (String levelName : controller.getLevelList()) {
			JMenuItem item = new JMenuItem(levelName);
			item.setActionCommand(levelName);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					controller.changeLevelEditor(e.getActionCommand());
				}
			});
			openMenu.add(item);
		}
		levelMenu.add(openMenu);

		JMenuItem check = new JMenuItem("Check");
		check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkLevel();
			}
		});
		levelMenu.add(check);

		JMenuItem save = new JMenuItem("Save");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveLevel();
			}
		});
		levelMenu.add(save);

		JMenuItem newName = new JMenuItem("New Name");
		newName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					controller.getLevelEditor().setNewLevelName();
					// The title is set here at once; setGamePanelContents sets it too, but only on
					// the next redraw.
					setTitle("Leveleditor - " + controller.getLevelEditor().getLevelName());
				} catch (LevelNumberToBigException e1) {
					JOptionPane.showMessageDialog(LevelEditorWindow.this, e1.getMessage(), "New Name", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		levelMenu.add(newName);

		levelMenu.addSeparator();

		JMenuItem close = new JMenuItem("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.close();
			}
		});
		levelMenu.add(close);

		// Width and height from 3 to 15
		JMenu widthMenu = new JMenu("Width");
		JMenu heightMenu = new JMenu("Height");
		// Thirteen width and thirteen height items (3 to 15). A width item keeps the height the
		// controller reports at click time: on an 8x6 level, Width 10 asks for 10x6.
		for (int i = 3; i <= 15; i++) {
			JMenuItem width = new JMenuItem("" + i);
			width.setActionCommand("" + i);
			width.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeSize(Integer.parseInt(e.getActionCommand()), controller.getLevelHight());
				}
			});
			widthMenu.add(width);

			JMenuItem height = new JMenuItem("" + i);
			height.setActionCommand("" + i);
			height.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeSize(controller.getLevelWidth(), Integer.parseInt(e.getActionCommand()));
				}
			});
			heightMenu.add(height);
		}
		sizeMenu.add(widthMenu);
		sizeMenu.add(heightMenu);

		menuBar.add(levelMenu);
		menuBar.add(sizeMenu);
		return menuBar;
	}

	private void changeSize(int width, int height) {
		try {
			// Sizes are refused by the controller through IllegalLevelSizeException; the window
			// only shows the message.
			controller.changeLevelDimension(width, height);
		} catch (IllegalLevelSizeException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Size", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Shows whether the level is valid, or why not.
	 */
	public void checkLevel() {
		try {
			controller.getLevelEditor().checkLevel();
			JOptionPane.showMessageDialog(this, "The level is valid.", "Check", JOptionPane.INFORMATION_MESSAGE);
		} catch (InvalidLevelException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Check", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Saves a checked level and offers to play it.
	 */
	public void saveLevel() {
		try {
			// If save throws LevelNotCheckedException, notifySaved is skipped, so the controller
			// is told only about levels that were actually saved.
			controller.getLevelEditor().save();
			controller.notifySaved();
		} catch (LevelNotCheckedException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
		}
	}

	// The editor is used with the mouse only.
	@Override
	protected void keyDownPressed() {
	}

	@Override
	protected void keyLeftPressed() {
	}

	@Override
	protected void keyNewGamePressed() {
	}

	@Override
	protected void keyOtherPressed(KeyEvent key) {
	}

	@Override
	protected void keyRedoPressed() {
	}

	@Override
	protected void keyRightPressed() {
	}

	@Override
	protected void keyUndoPressed() {
	}

	@Override
	protected void keyUpPressed() {
	}

	/**
	 * Draws the field of the level editor with the images of the current skin.
	 */
	private class LevelEditorPanel extends GamePanel {

		private static final long serialVersionUID = 1L;

		public LevelEditorPanel(GameWindow theParentWindow) {
			super(theParentWindow);
			try {
				String skin = SokobanUtil.getPathToCurrentSkin();
				// Keys are the field characters themselves; setGamePanelContents looks up each
				// cell's character with isImageRegistered, so a new element needs its image
				// registered here.
				this.registerImage(" ", skin + "floor.png");
				this.registerImage("#", skin + "wall.png");
				this.registerImage("$", skin + "box.png");
				this.registerImage(".", skin + "goal.png");
				this.registerImage("*", skin + "boxongoal.png");
				this.registerImage("@", skin + "player.png");
				this.registerImage("+", skin + "playerongoal.png");
				// fields outside the walls of a loaded level
				this.registerImage("u", skin + "space.png");
			} catch (ParameterOutOfRangeException e) {
				e.printStackTrace();
			} catch (InvalidOperationException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void entityClicked(int positionX, int positionY) {
			// The editor changes the character in its field, and the redraw then rebuilds the
			// whole panel from that field.
			controller.getLevelEditor().changeCharAt(positionX, positionY);
			try {
				this.redraw();
			} catch (InternalFailureException e) {
				e.printStackTrace();
			}
		}

		/**
		 * The field is indexed [x][y]; it is placed row by row.
		 */
		@Override
		protected void setGamePanelContents() {
			LevelEditor levelEditor = controller.getLevelEditor();
			// Refreshing the title on each redraw keeps it right after another level is opened or
			// the name changes.
			setTitle("Leveleditor - " + levelEditor.getLevelName());
			char[][] field = levelEditor.getField();
			// field[0].length is the height, so the field needs at least one column. For a 4x3
			// field, y runs 0..2 and x 0..3, placing field[0][0], field[1][0], field[2][0],
			// field[3][0] for the first row, twelve images in all.
			for (int y = 0; y < field[0].length; y++) {
				for (int x = 0; x < field.length; x++) {
					String element = String.valueOf(field[x][y]);
					try {
						// Any character without a registered image falls back to the "u" image, so
						// every cell still gets one placement and the grid does not shift.
						if (!this.isImageRegistered(element)) {
							element = "u";
						}
						this.placeEntity(element);
					} catch (ParameterOutOfRangeException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
