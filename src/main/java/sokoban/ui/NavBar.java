/*
 * Builds the game's menu bar, with a Game menu and an Info menu, whose items pass the user's
 * choices on to the static GameWindow members uiOp, aFileOperator, aBash and wnd. The constructor
 * creates the items one after another and reuses the icon and menuItem fields as scratch slots for
 * each one. Item icons are loaded from paths under the skin directory at the moment the bar is
 * built. Choices from a list (level, skin, saved game) go through createMyDialog, a modal dialog
 * whose button acts according to a selection character. Typed inputs (solve time, move sequence,
 * save name) come from JOptionPane input dialogs and are checked before they are passed on, and
 * status messages go to aBash.bashOutput.
 */
package sokoban.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * The Class NavBar.
 */
public class NavBar extends JMenuBar {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The menu. */
	private JMenu menu = new JMenu("Game");

	/** The icon. */
	private ImageIcon icon;

	/** The sub menu. */
	private JMenu subMenu;

	/** The menu item. */
	private JMenuItem menuItem;

	/**
	 * Instantiates a new nav bar.
	 */
	public NavBar() {
		super();
		this.menu.setMnemonic(KeyEvent.VK_G);
		// The Game menu is added to the bar first, so it sits to the left of the Info menu that is
		// added at the end.
		add(this.menu);
		
		// Each icon path is built from getSkinPath when the bar is constructed. An item keeps the
		// ImageIcon object it was given, so overwriting the icon field for the next item does not
		// change earlier items.
		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/kevin/player.png");
		this.menuItem = new JMenuItem("New Game");
		this.menuItem.setToolTipText("A new sokoban game will be started at level 1");
		this.menuItem.setMnemonic(KeyEvent.VK_N);
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// New Game first loads level "01" and then asks for a user name. The same name is
				// passed to both aBash and aFileOperator.
				GameWindow.uiOp.loadLevel("01");
				String userName = GameWindow.uiOp.usernameRequest();
				GameWindow.aBash.setUsername(userName);
				GameWindow.aFileOperator.setPlayerName(userName);
				GameWindow.aBash.bashOutput("User Feedback: New Game started");
			}
		});
		this.menu.add(this.menuItem);

		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/undo.png");
		this.menuItem = new JMenuItem("Undo", this.icon);
		this.menuItem.setToolTipText("Undo last move");
		this.menuItem.setMnemonic(KeyEvent.VK_U);
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Undo and Redo only forward to uiOp, and no move state is kept here.
				GameWindow.uiOp.undoMove();
			}
		});
		this.menu.add(this.menuItem);

		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/redo.png");
		this.menuItem = new JMenuItem("Redo", this.icon);
		this.menuItem.setToolTipText("Redo Move");
		this.menuItem.setMnemonic(KeyEvent.VK_R);
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GameWindow.uiOp.redoMove();
			}
		});
		this.menu.add(this.menuItem);

		// Separators divide the Game menu into groups: moves, levels, skin/solve/move, highscores,
		// save/load, and exit.
		menu.addSeparator();

		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/levels.png");
		// The Levels submenu collects four level actions and is attached to the Game menu only
		// after its last item has been added.
		this.subMenu = new JMenu("Levels");
		this.subMenu.setIcon(icon);
		this.subMenu.setMnemonic(KeyEvent.VK_L);

		this.menuItem = new JMenuItem("Reload Current");
		this.menuItem.setToolTipText("Restarts the current level");
		this.menuItem.addActionListener(new ActionListener() {		
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reload Current restarts the current level through uiOp.
				GameWindow.uiOp.loadSameLevel();				
			}
		});
		this.subMenu.add(menuItem);

		this.icon =new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/nextLevel.png");
		this.menuItem = new JMenuItem("Next Level", this.icon);
		this.menuItem.setToolTipText("Loads next level - if possible");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GameWindow.uiOp.loadNextLevel();
			}
		});
		this.subMenu.add(menuItem);

		this.icon= new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/previousLevel.png");
		this.menuItem = new JMenuItem("Previous Level", this.icon);
		this.menuItem.setToolTipText("Loads previous level - if possible");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GameWindow.uiOp.loadPreviousLevel();

			}
		});
		this.subMenu.add(menuItem);

		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/folder.png");
		this.menuItem = new JMenuItem("Choose Level",this.icon);
		this.menuItem.setToolTipText("Loads specified level");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The level list is fetched on each click rather than at construction. Selection
				// 'l' makes the dialog's button load the chosen entry by its number.
				Image image = Toolkit.getDefaultToolkit().getImage(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/levels.png");
				String titleText = "Choose Level";
				String labelText = "Please select a level here";
				String buttonText = "Play";
				String[] data = GameWindow.aFileOperator.getLevelList();
				char selection = 'l';
				createMyDialog(titleText, image, labelText, buttonText,data, selection);
			}
		});
		this.subMenu.add(menuItem);
		// Only now is the finished submenu placed in the Game menu, between the two separators.
		this.menu.add(subMenu);

		this.menu.addSeparator();


		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/dhl/player.png");
		this.menuItem = new JMenuItem("Change Skins/Sounds",this.icon);
		this.menuItem.setToolTipText("New layout and sounds");
		this.menuItem.setMnemonic(KeyEvent.VK_C);
		// Ctrl+C triggers this item as well as the C mnemonic.
		this.menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				ActionEvent.CTRL_MASK));
		this.menuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				Image image = Toolkit.getDefaultToolkit().getImage(GameWindow.aFileOperator.getSkinPath().toString() + "/dhl/player.png");
				String titleText = "Change Skins";
				String labelText = "Please select a skin here";
				String buttonText = "Take it";
				String[] data = GameWindow.aFileOperator.getSkinList();
				// Selection 's' makes the dialog's button call changeSkin with the chosen entry.
				char selection = 's';
				createMyDialog(titleText, image, labelText, buttonText,data, selection);				
			}
		});
		this.menu.add(menuItem);
		
		this.menuItem = new JMenuItem("Solve Level");
		this.menuItem.setMnemonic(KeyEvent.VK_E);
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The input dialog returns null on cancel and the typed text otherwise.
					// Integer.parseInt throws NumberFormatException for null and for non-numeric
					// text, so both cases show the "Please enter a number." message and solve is
					// never called. For example, typing "30" calls solve(30).
					int time = Integer.parseInt((String)JOptionPane.showInputDialog(null,"Please enter max time to find solution:","Solve Time",JOptionPane.PLAIN_MESSAGE,null,null,"enter here"));
					GameWindow.uiOp.solve(time);
				} catch (NumberFormatException e2) {
					GameWindow.aBash.bashOutput("Please enter a number.");
				}				
			}
		});
		this.menu.add(menuItem);
		
		this.menuItem = new JMenuItem("Move");
		this.menuItem.setMnemonic(KeyEvent.VK_M);
		this.menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, 
				ActionEvent.CTRL_MASK));
		this.menuItem.setToolTipText("Moves worker");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String moveSequence= (String)JOptionPane.showInputDialog(null,"Please enter move sequence.","Move Worker",JOptionPane.PLAIN_MESSAGE,null,null,"enter here");

				// A null result means the dialog was cancelled, and then nothing happens.
				if(moveSequence != null){
					// Pattern.matches requires the whole entry to consist of the upper-case
					// letters U, D, L and R. For example, "UULR" is passed to uiMove, while "uulr"
					// or "U L" gets the warning.
					if (Pattern.matches("[UDLR]*",moveSequence)) {
						GameWindow.uiOp.uiMove(moveSequence);
					}else{
						JOptionPane.showMessageDialog(null,"Mind that only U D L R is allowed");
					}
				}
			}
		});
		this.menu.add(menuItem);
		
		this.menu.addSeparator();

		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString()	+ "/icons/highscore2.png");
		this.menuItem = new JMenuItem("Show level highscore",this.icon);
		this.menuItem.setToolTipText("Shows current level highscore");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This shows the highscore of the current level, while the next item shows the
				// overview.
				GameWindow.uiOp.showHighscoreForLevel();
			}
		});
		this.menu.add(menuItem);

		this.icon= new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/highscore2.png");
		this.menuItem = new JMenuItem("Show highscore overview",this.icon);
		this.menuItem.setMnemonic(KeyEvent.VK_H);
		this.menuItem.setToolTipText("Shows highscore.txt");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GameWindow.uiOp.showHighscore();
			}
		});
		this.menu.add(menuItem);

		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/resetHighscore.png");
		this.menuItem = new JMenuItem("Reset Highscore", this.icon);
		this.menuItem.setMnemonic(KeyEvent.VK_T);
		this.menuItem.setToolTipText("Resets highscore.txt");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reset calls removeHighscore directly, with no confirmation prompt.
				GameWindow.aFileOperator.removeHighscore();
				GameWindow.aBash.bashOutput("User Feedback: Level highscore removed.");			
			}
		});
		this.menu.add(menuItem);

		this.menu.addSeparator();

		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/save.png");
		this.menuItem = new JMenuItem("Save Game", this.icon);
		this.menuItem.setMnemonic(KeyEvent.VK_S);
		this.menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 
				ActionEvent.CTRL_MASK));
		this.menuItem.setToolTipText("Saves current state of game.");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Inside the listener, icon refers to NavBar's field, so this assignment also
				// replaces the scratch icon shared with the constructor and with createMyDialog.
				icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/save.png");
				String fileName=(String)JOptionPane.showInputDialog(null,
						"Please enter filename to save:\nThe game will be saved as sok-File in the level directory.",
						"Save Game", JOptionPane.PLAIN_MESSAGE,icon,null,
						"enter here");
				// The save file goes into the level directory, with ".sok" appended to the typed
				// name. For example, "mine" becomes mine.sok there.
				File saveFile = new File(GameWindow.aFileOperator.getLevelPath().toString(),fileName + ".sok");
				// A null name means the dialog was cancelled, so nothing is saved and no message
				// is shown.
				if(fileName != null){
					GameWindow.uiOp.saveGame(saveFile);
					GameWindow.aBash.bashOutput("User Feedback: Game saved as " + fileName + ".sok");
				}
			}
		});
		this.menu.add(menuItem);

		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/load.png");
		this.menuItem = new JMenuItem("Load Game", this.icon);
		this.menuItem.setMnemonic(KeyEvent.VK_O);
		this.menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, 
				ActionEvent.CTRL_MASK));
		this.menuItem.setToolTipText("Open saved sokoban games");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// sokList is given the level directory, which is the same place Save Game writes
				// to.
				String[] data =  GameWindow.aFileOperator.sokList(new File(GameWindow.aFileOperator.getLevelPath().toString()));
				// With no saved games, the user sees a message instead of an empty chooser.
				if(data.length !=0){
					Image image = Toolkit.getDefaultToolkit().getImage(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/load.png");
					String titleText = "Load Game";
					String labelText = "Please select a game here";
					String buttonText = "Play";
					char selection = 'g';
					createMyDialog(titleText, image, labelText, buttonText, data, selection);
				}else{
					icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/close.png");
					JOptionPane.showMessageDialog(null,"There are no games to load.","No data",JOptionPane.INFORMATION_MESSAGE,icon);
				}
			}
		});
		this.menu.add(menuItem);

		menu.addSeparator();

		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/close.png");
		this.menuItem = new JMenuItem("Exit Sokoban", this.icon);
		this.menuItem.setMnemonic(KeyEvent.VK_Q);
		this.menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, 
				ActionEvent.CTRL_MASK));
		this.menuItem.setToolTipText("Exit Sokoban");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Exit ends the JVM at once with status 0, without saving.
				System.exit(0);
			}
		});
		this.menu.add(menuItem);

		// The menu field is reused here for the Info menu, so after construction it refers to Info
		// rather than Game.
		this.menu = new JMenu("Info");
		this.menu.setMnemonic(KeyEvent.VK_I);
		add(this.menu);

		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/help.png");
		this.menuItem = new JMenuItem("Help F1", this.icon);
		this.menuItem.setMnemonic(KeyEvent.VK_H);
		this.menuItem.setToolTipText("Get Help");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Help is handled by the main window's helpPressed method.
				GameWindow.wnd.helpPressed();				
			}
		});
		this.menu.add(menuItem);
		this.menu.addSeparator();


		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/info.png");
		this.menuItem = new JMenuItem("About", this.icon);
		this.menuItem.setMnemonic(KeyEvent.VK_A);
		this.menuItem.setToolTipText("Shows about window");
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/product.png");
				// The About box shows the product icon and the title, with an empty message text.
				JOptionPane.showMessageDialog(null,"","tuSokoban",JOptionPane.INFORMATION_MESSAGE,icon);
			}
		});
		this.menu.add(menuItem);
	}

	/**
	 * This method creates Dialog Menu to choose a level/Game/Skin UI
	 * 
	 * @param title title of window
	 * @param image icon image of window
	 * @param labelText text in label
	 * @param buttonText button text
	 * @param data entries offered for selection
	 * @param selection kind of choice: 'g' game, 'l' level, 's' skin
	 */
	private void createMyDialog(String title,final Image image,String labelText,String buttonText,String[] data, final char selection){
		// The dialog is modal and owned by GameWindow.wnd, so setVisible(true) at the end blocks
		// the caller until the dialog is hidden.
		final JDialog dialog = new JDialog(GameWindow.wnd,title,true);
		dialog.setIconImage(image);
		dialog.setLocation(400, 190);
		dialog.setSize(310,270);
		// With the null layout nothing is arranged automatically. Every component needs the
		// explicit setBounds call that follows it, and a component left without one keeps zero
		// size and cannot be seen.
		dialog.setLayout(null);
		
		JLabel label = new JLabel(labelText);
		dialog.add(label);
		label.setBounds(10,10,200,20);
		
		final JComboBox combo = new JComboBox();
		// Entries are added in the order given by data, and the combo box selects the first one by
		// default.
		for (String s : data) {
			combo.addItem(s);
		}
		dialog.add(combo);
		combo.setBounds(10,40,150,20);
		
		JSeparator sep = new JSeparator(JSeparator.VERTICAL);
		dialog.add(sep);
		// The vertical separator divides the list column on the left from the buttons at x 180.
		sep.setBounds(170,10,5,200);
		
		// The icon field is overwritten here too, so it no longer holds the icon last set by the
		// caller's listener.
		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/takeLevel.png");
		JButton button = new JButton(buttonText, this.icon);
		dialog.add(button);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String levelName;
				// The selection character chooses the action. A character other than 'g', 'l' or
				// 's' matches no case, so the button does nothing and the dialog stays open.
				switch(selection){
					case 'g':
						// The saved game is resolved as a file with the chosen name inside the
						// directory returned by getLevelPath.
						GameWindow.uiOp.loadGame(new File(GameWindow.aFileOperator.getLevelPath(),(String)combo.getSelectedItem()));
						GameWindow.aBash.bashOutput("User Feedback: " + (String)combo.getSelectedItem() + " loaded" );
						// The dialog is hidden here and disposed after the modal wait in
						// createMyDialog ends. Hiding it ends that wait.
						dialog.setVisible(false);
						break;
					case 'l':
						levelName = (String)combo.getSelectedItem();
						// the last two characters of a level name are its number
						String levelNr = levelName.charAt(levelName.length()-2) + "" + levelName.charAt(levelName.length()-1);
						// For an entry ending in "07", levelNr is "07". This is the same two-digit
						// form that New Game passes as "01".
						GameWindow.uiOp.loadLevel(levelNr);
						GameWindow.aBash.bashOutput("User Feedback: Level " + levelNr + " loaded" );
						dialog.setVisible(false);
						break;
					case 's':
						// changeSkin receives the chosen entry unchanged.
						GameWindow.uiOp.changeSkin((String)combo.getSelectedItem());
						GameWindow.aBash.bashOutput("User Feedback: Skin " + (String)combo.getSelectedItem() + " is now active.");
						dialog.setVisible(false);
						break;
				}
			}
		});
		button.setBounds(180,40,100,20);
		
		this.icon = new ImageIcon(GameWindow.aFileOperator.getSkinPath().toString() + "/icons/close.png");
		JButton button2 = new JButton("Cancel",this.icon);
		button2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel only hides the dialog, which ends the modal wait so that the dispose
				// below can release it.
				dialog.setVisible(false);
			}
		});
		dialog.add(button2);
		button2.setBounds(180,70,100,20);
		// Execution blocks here until a button hides the dialog or the user closes it with the
		// window control, which also just hides it.
		dialog.setVisible(true);
		// dispose runs after either way out and frees the dialog's window resources; the next menu
		// click builds a fresh dialog.
		dialog.dispose();
	}
}
