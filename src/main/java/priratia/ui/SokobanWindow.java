/*
 * Swing game window that builds the Sokoban panel, menu bar, level and player header and bottom
 * notes, then maps arrow, undo, redo and restart keys to controller calls. Other keys feed a
 * buffer that recognizes cheat sequences starting with 'o'. The window also keeps the last move
 * direction as a lowercase image key, which the panel reads through SokobanUtil.getWindow() when
 * drawing the player. createGamePanel must run before createLevelPanel and createBottomNotes,
 * because both read theMenu.
 */
package priratia.ui;

import priratia.controller.SokobanController;
import priratia.exceptions.InternalFailureException;
import priratia.resources.SokobanUtil;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class SokobanWindow extends GameWindow {

	private static final long serialVersionUID = 6434176827609025428L;

	public SokobanController sokobanController = SokobanUtil.getController();

	/**
	 * Buffer to catch key combinations (keys have to be pressed in right order
	 * and may be invalidated by possibly pressed keys in between)
	 */
	private StringBuffer cheatCode = new StringBuffer();
	
	/**
	 * Null until createGamePanel runs; createGameMenuBar then replaces it with a new instance, and
	 * later calls use that one.
	 */
	private SokobanMenu theMenu;

	/**
	 * Teleport to position Cheatcode pattern
	 */
	private Pattern teleportCheatPattern;
	
	/**
	 * Current player direction (depending on the last move)
	 */
	private String currentDirection = "r";
	
	public SokobanWindow(String windowTitle) throws InternalFailureException {
		super(windowTitle);
		SokobanUtil.setWindow(this);

		// Initialize patterns for cheat codes
		String regex;
		// "osj12,5#" matches with group 2 = "12" and group 4 = "5"; CASE_INSENSITIVE also accepts
		// "OSJ12,5#".
		regex = "(osj)(\\d+)(,)(\\d+)(#)";
		teleportCheatPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE
				| Pattern.DOTALL);
	}

	@Override
	public GamePanel createGamePanel() {
		SokobanPanel panel = new SokobanPanel(this);
		this.add(panel);

		this.theMenu = new SokobanMenu(this);
		this.createGameMenuBar();
		this.createLevelPanel();
		this.createBottomNotes();

		return panel;
	}

	protected SokobanMenu createGameMenuBar() {
		theMenu = new SokobanMenu(this);
		this.setJMenuBar(theMenu.createMenuBar());

		return theMenu;
	}
	
	protected SokobanMenu createBottomNotes() {
		this.add(theMenu.createBottomNotes(), BorderLayout.SOUTH);

		return theMenu;
	}
	
	protected void createLevelPanel() {
		JPanel topField = new JPanel(new GridLayout(2, 1));
		Border border = LineBorder.createGrayLineBorder();
		topField.setBorder(border);
		topField.add(theMenu.createLevelPanel());
		topField.add(theMenu.createPlayerNameNotes());
		this.add(topField, BorderLayout.NORTH);
	}
	
	public SokobanMenu getMenu() {
		return this.theMenu;
	}
	
	@Override
	protected void keyDownPressed() {
		sokobanController.movePlayer('D');
	}

	@Override
	protected void keyLeftPressed() {
		sokobanController.movePlayer('L');
	}

	@Override
	protected void keyNewGamePressed() {
		sokobanController.restartLevel();
	}

	@Override
	protected void keyOtherPressed(KeyEvent key) {

		// Short way after pressing 'q'
		if (key.getKeyChar() == 'q') {
			sokobanController.stop();
		}

		// A cheat sequence always starts with 'o'
		else if (key.getKeyChar() == 'o') {
			// Pressing 'o' drops any partial sequence, so a stray key between cheat letters spoils
			// the buffer until the next 'o'.
			cheatCode = new StringBuffer();
			cheatCode.append('o');
		} else {
			cheatCode.append(key.getKeyChar());
		}

		// Handle too long sequences
		if (cheatCode.length() > 10) {
			cheatCode = new StringBuffer();
		}

		if (cheatCode.toString().equals("olvl")) {
			sokobanController.cheatNextLevel();
			System.out
					.println("CHEATER! Well, you just skipped the last level.");
		}

		if (cheatCode.toString().equals("oselect")) {
			theMenu.cheatLevelMenu();
			System.out
					.println("CHEATER! Now you can select the level directly.");
		}

		// matches() needs the whole buffer to fit the pattern, and the buffer is not cleared after
		// a match.
		Matcher matcher = teleportCheatPattern.matcher(cheatCode);
		if (matcher.matches()) {
			int x = Integer.parseInt(matcher.group(2));
			int y = Integer.parseInt(matcher.group(4));
			sokobanController.cheatToPosition(x, y);
		}
	}

	@Override
	protected void keyRedoPressed() {
		sokobanController.redo();
	}

	@Override
	protected void keyRightPressed() {
		sokobanController.movePlayer('R');
	}

	@Override
	protected void keyUndoPressed() {
		sokobanController.undo();
	}

	@Override
	protected void keyUpPressed() {
		sokobanController.movePlayer('U');
	}
	
	/**
	 * Any char other than 'U', 'D' or 'L', including 'R', yields "r". The panel upper-cases the
	 * result to choose the player-on-goal image.
	 */
	public void playerDirection(char dir) {
		switch(dir) {
		case 'U': this.currentDirection = "u";
			break;
		case 'D': this.currentDirection = "d";
			break;
		case 'L': this.currentDirection = "l";
			break;
		default: this.currentDirection = "r";
			break;
		}
	}
	
	public String getPlayerDirection() {
		return this.currentDirection;
	}
	
	public SokobanWindow getParentWindow() {
		return this;
	}
}
