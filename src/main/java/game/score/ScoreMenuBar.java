/*
 * Builds the frame's single "Game" menu and routes every item's action to the ScoreFrame passed
 * in, which tells the items apart by their action command strings. Restart and save start
 * disabled, and their getters let the owner change their state later. The three skin items share
 * one ButtonGroup, and the item whose name matches the frame's current skin starts checked.
 */
package game.score;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * MenuBar for the score frame. Creates all elements that are in the menu.
 */
public class ScoreMenuBar extends JMenuBar {
	private static final long serialVersionUID = -239148868983344418L;

	private JMenuItem startGameMenuItem;
	private JMenuItem restartGame;
	private JMenuItem saveGame;

	/**
	 * Set before any item is built, because each listener registration below reads this field.
	 */
	private ScoreFrame scoreFrame;

	public ScoreMenuBar(final ScoreFrame scoreFrame) {
		// Set scoreFrame for action listeners
		this.scoreFrame = scoreFrame;

		// Add menu game with options
		JMenu gameMenu = new JMenu("Game");

		// Start game option
		startGameMenuItem = new JMenuItem("Start New Game");
		// The same "startGame" command is set on the start button in ScorePanel, so the menu item
		// and the button reach the same handler.
		startGameMenuItem.setActionCommand("startGame");
		// Passing the frame here requires ScoreFrame to implement ActionListener.
		startGameMenuItem.addActionListener(this.scoreFrame);
		gameMenu.add(startGameMenuItem);

		// Restart game option
		restartGame = new JMenuItem("Restart Game");
		restartGame.setActionCommand("restartLevel");
		restartGame.addActionListener(this.scoreFrame);
		// Stays disabled until the owner enables it through getRestartGame().
		restartGame.setEnabled(false);
		gameMenu.add(restartGame);

		gameMenu.addSeparator();

		// Load game option
		JMenuItem tmpMenuItem = new JMenuItem("Load Game");
		tmpMenuItem.setActionCommand("loadGame");
		tmpMenuItem.addActionListener(this.scoreFrame);
		gameMenu.add(tmpMenuItem);

		// Save game option
		saveGame = new JMenuItem("Save Game");
		saveGame.setActionCommand("saveGame");
		saveGame.addActionListener(this.scoreFrame);
		// Starts disabled for the same reason as restart; getSaveGame() exposes it.
		saveGame.setEnabled(false);
		gameMenu.add(saveGame);

		gameMenu.addSeparator();

		// Show highscore option
		tmpMenuItem = new JMenuItem("Highscore");
		tmpMenuItem.setActionCommand("showHighscore");
		tmpMenuItem.addActionListener(this.scoreFrame);
		gameMenu.add(tmpMenuItem);

		gameMenu.addSeparator();

		// Skin selection
		ButtonGroup skinButtonGroup = new ButtonGroup();
		JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem("Sokoban");
		rbMenuItem.setActionCommand("sokobanSkin");
		// If no literal matches the skin name, no skin item starts checked.
		if (this.scoreFrame.getSkinName() == "sokoban")
			rbMenuItem.setSelected(true);
		rbMenuItem.addActionListener(this.scoreFrame);
		skinButtonGroup.add(rbMenuItem);
		gameMenu.add(rbMenuItem);

		rbMenuItem = new JRadioButtonMenuItem("Shaun the Sheep");
		rbMenuItem.setActionCommand("shaunSkin");
		if (this.scoreFrame.getSkinName() == "shaun")
			rbMenuItem.setSelected(true);
		rbMenuItem.addActionListener(this.scoreFrame);
		skinButtonGroup.add(rbMenuItem);
		gameMenu.add(rbMenuItem);
		
		rbMenuItem = new JRadioButtonMenuItem("Wall E");
		rbMenuItem.setActionCommand("walleSkin");
		if (this.scoreFrame.getSkinName() == "walle")
			rbMenuItem.setSelected(true);
		rbMenuItem.addActionListener(this.scoreFrame);
		skinButtonGroup.add(rbMenuItem);
		gameMenu.add(rbMenuItem);

		gameMenu.addSeparator();

		// About option
		tmpMenuItem = new JMenuItem("About");
		tmpMenuItem.setActionCommand("about");
		tmpMenuItem.addActionListener(this.scoreFrame);
		gameMenu.add(tmpMenuItem);

		gameMenu.addSeparator();

		// Exit game option
		tmpMenuItem = new JMenuItem("Beenden");
		tmpMenuItem.setActionCommand("exitGame");
		tmpMenuItem.addActionListener(this.scoreFrame);
		gameMenu.add(tmpMenuItem);

		// Append to menu bar
		this.add(gameMenu);
	}

	// Getters
	public ScoreFrame getScoreFrame() {
		return scoreFrame;
	}

	public JMenuItem getStartGameMenuItem() {
		return startGameMenuItem;
	}

	public JMenuItem getRestartGame() {
		return restartGame;
	}

	public JMenuItem getSaveGame() {
		return saveGame;
	}
}
