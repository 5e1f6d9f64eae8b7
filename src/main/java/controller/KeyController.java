/*
 * Turns Swing key presses into game actions: arrow keys move the player, Backspace and Enter undo
 * and redo, N restarts and Q quits. Each key's text is first appended to a cheat buffer, which is
 * evaluated once it contains '#'. A typed code can loosen the rules, beam the player or solve the
 * level. After the action, exceptions become messages and sounds, and the game state is checked
 * for a win or a deadlock.
 */
package controller;

import exceptions.DuplicateItemCombinationException;
import exceptions.IllegalItemCombinationException;
import exceptions.IllegalMoveException;
import exceptions.InternalFailureException;
import exceptions.NoStepsInHistoryException;
import exceptions.NoStepsToRedoException;
import exceptions.PointOutsideOfBoardException;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;

import model.Item;
import model.Messenger;
import model.Sokoban;

public class KeyController extends AbstractMoveController implements KeyListener {

	Map<Integer, Direction> m_directionKeys = new HashMap<Integer, Direction>();

	int m_undoKey = KeyEvent.VK_BACK_SPACE;

	int m_redoKey = KeyEvent.VK_ENTER;

	int m_restartKey = KeyEvent.VK_N;

	int m_quitKey = KeyEvent.VK_Q;

	/**
	 * Text of the keys typed since the last control key or since the last '#'.
	 */
	String m_enteredCheatCode = "";

	Sokoban m_sokoban;

	public KeyController(Sokoban sokoban) {
		super(sokoban.getBoard(), sokoban.getHistory());
		m_sokoban = sokoban;
		fillDirectionKeys();
	}

	private void fillDirectionKeys() {
		m_directionKeys.put(KeyEvent.VK_UP, Direction.UP);
		m_directionKeys.put(KeyEvent.VK_DOWN, Direction.DOWN);
		m_directionKeys.put(KeyEvent.VK_LEFT, Direction.LEFT);
		m_directionKeys.put(KeyEvent.VK_RIGHT, Direction.RIGHT);
	}

	/**
	 * Comma, number sign and space are mapped by hand. Other keys use the AWT key text, which for
	 * letter and digit keys is the character itself.
	 */
	private String getKeyChar(int key) {
		switch (key) {
		case KeyEvent.VK_COMMA:
			return ",";
		case KeyEvent.VK_NUMBER_SIGN:
			return "#";
		case KeyEvent.VK_SPACE:
			return " ";
		default:
			return KeyEvent.getKeyText(key) ;
		}
	}

	/**
	 * A control key clears the buffer but is still appended afterwards, so the buffer then starts
	 * with that key's text.
	 */
	private void updateEnteredCheatCode(int key) {
		if (m_directionKeys.containsKey(key) || (m_undoKey == key) || (m_redoKey == key) || (m_restartKey == key)
				|| (m_quitKey == key))
			m_enteredCheatCode = "";
		m_enteredCheatCode += getKeyChar(key);
	}

	private void evalEnteredCheatCode() {
		// The code lies between the last 'OSJ' and the first '#'. Example: the buffer "XOSJ1,2#"
		// gives end 7, start 1 and code "1,2", which beams the player to (1,2).
		final int end = m_enteredCheatCode.indexOf("#");
		if (end != -1) {
			boolean cheated = false;
			final int start = m_enteredCheatCode.lastIndexOf("OSJ");
			if (start == -1 || start + 3 > end) {
				// no prefix, or no room for a code before the terminating '#'
				m_enteredCheatCode = "";
				return;
			}
			final String code = m_enteredCheatCode.substring(start + 3, end);
			if (code.equals("SUPERSTARK")) {
				Messenger.printMsg("SuperstarkCheat");
				m_checkSteps = false;
				cheated = true;
			} else if (code.equals("SIMSALABIM")) {
				Messenger.printMsg("LevelSolvedCheat");
				markLevelAsWon(m_sokoban);
				cheated = true;
			} else if (code.equals("BACK TO THE RULES")) {
				Messenger.printMsg("CheatsDeactivated");
				m_ruleBook.setMovable(Item.WALL, false);
				try {
					m_ruleBook.setCombinable(Item.TARGET, Item.WALL, Item.TARGET_WITH_WALL, false);
					m_ruleBook.setCombinable(Item.FLOOR, Item.WALL, Item.WALL, false);
				} catch (DuplicateItemCombinationException e) {
					throw new InternalFailureException("Ein interner Fehler ist aufgetreten.", e);
				}
				m_checkSteps = true;
				cheated = false;
				m_sokoban.restart();
				m_sokoban.setCheated(false);
			} else if (code.equals("SUPERSUPERSTARK")) {
				Messenger.printMsg("SupersuperstarkCheat");
				m_ruleBook.setMovable(Item.WALL, true);
				try {
					m_ruleBook.setCombinable(Item.TARGET, Item.WALL, Item.TARGET_WITH_WALL, true);
					m_ruleBook.setCombinable(Item.FLOOR, Item.WALL, Item.WALL, true);
				} catch (DuplicateItemCombinationException e) {
					throw new InternalFailureException("Ein interner Fehler ist aufgetreten.", e);
				}
				m_checkSteps = false;
				cheated = true;
			} else if (code.contains(",")) {
				final String[] coordinateArray = code.split(",");
				if (coordinateArray.length == 2) {
					final int x;
					final int y;
					try {
						x = Integer.parseInt(coordinateArray[0]);
						y = Integer.parseInt(coordinateArray[1]);
					} catch (NumberFormatException e) {
						Messenger.printErrorMsg("Die eingegebene Koordinate ist ung\u221a\u00baltig!");
						m_enteredCheatCode = "";
						return;
					}
					Messenger.printMsg("PlayerBeamedCheat");
					try {
						movePlayerTo(new Point(x, y));
					} catch (PointOutsideOfBoardException e) {
						Messenger.printErrorMsg("Die eingegebene Koordinate ist ung\u221a\u00baltig!");
					} catch (IllegalItemCombinationException e) {
						Messenger.printErrorMsg("An dem angegebenen Punkt befindet sich kein freies Feld.");
					}
				}
				cheated = true;
			}
			if (cheated) {
				m_sokoban.setCheated(true);
				m_sokoban.getGameWindow().getAudio().playCheatSound();
			}
			// Any buffer holding a '#' is cleared after evaluation, whether or not the code was
			// recognised.
			m_enteredCheatCode = "";
		}
	}

	public void keyPressed(KeyEvent e) {
		// The cheat buffer is handled before dispatch, so a control key both clears it and
		// performs its own action.
		updateEnteredCheatCode(e.getKeyCode());
		evalEnteredCheatCode();
		try {
			final int key = e.getKeyCode();
			final Direction dir = m_directionKeys.get(key);

			if (dir != null) {
				movePlayer(dir);
				// Reached only when movePlayer returned, since an illegal move throws before the
				// walk sound.
				m_sokoban.getGameWindow().getAudio().playWalkSound();
			}
			if (key == m_undoKey) {
				// Once the game is flagged as cheated, undo and redo only print an error.
				if (!m_sokoban.hasCheated()) {
					undoMove();
					m_sokoban.getGameWindow().getAudio().playUndoSound();
				} else
					Messenger.printErrorMsg("NoUndoAfterCheatError");
			} else if (key == m_redoKey) {
				if (!m_sokoban.hasCheated()) {
					redoMove();
					m_sokoban.getGameWindow().getAudio().playRedoSound();
				} else {
					Messenger.printErrorMsg("NoRedoAfterCheatError");
				}
			}
			if (key == m_restartKey) {
				m_sokoban.restart();
			}
			if (key == m_quitKey) {
				m_sokoban.quit();
			}
		} catch (IllegalMoveException exc) {
			m_sokoban.getGameWindow().getAudio().playWallSound();
			Messenger.printErrorMsg("IllegalMoveError");
		} catch (NoStepsInHistoryException exc) {
			Messenger.printErrorMsg("NoStepsToUndoError");
		} catch (NoStepsToRedoException exc) {
			Messenger.printErrorMsg("NoStepsToRedoError");
		}
		// Runs after every key, including keys that threw or matched no action.
		checkGameState(m_sokoban);
	}

	@Override
	public void keyReleased(KeyEvent e) {

	}

	@Override
	public void keyTyped(KeyEvent e) {

	}

}
