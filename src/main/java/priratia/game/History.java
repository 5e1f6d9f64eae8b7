/*
 * Keeps a player's actions in one list with a pointer to the last applied entry, so that undo and
 * redo walk the pointer instead of rebuilding the list. addItem routes each incoming action by
 * type: movements are returned for the caller to perform, undo and redo return the action to
 * replay, and cheat jumps move the avatar right here. Recording a new movement or cheat cuts off
 * every entry past the pointer, which ends any pending redo.
 */
package priratia.game;

import priratia.entities.Avatar;
import priratia.exceptions.GameFieldException;
import priratia.exceptions.HistoryException;
import priratia.input.PlayerAction;
import priratia.input.PlayerActionCheat;
import priratia.input.PlayerActionHistory;
import priratia.input.PlayerActionMovement;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class History implements Serializable{

	private static final long serialVersionUID = -7562743373100496511L;
	
	protected List<PlayerAction> history = Collections.synchronizedList(new ArrayList<PlayerAction>());
	/**
	 * Index of the last applied action; -1 means there is nothing to undo.
	 */
	protected int pointer = -1;

	public String getPath() {
		StringBuffer out = new StringBuffer();
		for (PlayerAction action : history) {
			// The path stops at the first undo/redo or cheat entry, so only the movements recorded
			// before it are written.
			if (action instanceof PlayerActionHistory) break;
			if (action instanceof PlayerActionCheat) break;
			out.append(action.getSavefileChar());
		}
		return out.toString();
	}

	/**
	 * add a History item to history and perform history or cheat moves.
	 * @param playerAction
	 * @return
	 * @throws HistoryException 
	 */
	public PlayerAction addItem(PlayerAction playerAction, Avatar avatar, GameField gameField) throws HistoryException {
		if (playerAction instanceof PlayerActionMovement) {
			// Drops the redo tail: with [m1,m2,m3,b] and pointer 1, the list becomes [m1,m2]
			// before the new movement is added and the pointer moves to 2.
			if (pointer + 1 != history.size()) history = Collections.synchronizedList(new ArrayList<PlayerAction>(history.subList(0, pointer + 1)));
			history.add(playerAction);
			pointer++;
			debug();
			return playerAction;
		} else if (playerAction instanceof PlayerActionHistory) {
			PlayerActionHistory historyAction = (PlayerActionHistory)playerAction;
			if (historyAction.isBackwards())
				if (pointer >= 0) {
					// The undo request itself is appended at the end, so the list grows while the
					// pointer moves back.
					history.add(playerAction);
					debug();
					PlayerAction histObj = history.get(pointer--).getReverseAction();
					if (histObj instanceof PlayerActionCheat) {
						Point aim = ((PlayerActionCheat)histObj).doMovement();
						synchronized (avatar) {
							try {
								avatar.moveInstant(Field.getField(gameField, aim.x, aim.y));
								// Only the undo of a cheat jump adds to the field's step counter
								// here.
								gameField.stepsMove++;
							} catch (GameFieldException e) {
								return histObj;
							}
						}
						// Null tells the caller the cheat jump has already been applied; if the
						// jump fails, the cheat is returned instead.
						return null;
					} else
						return histObj;
				} else
					throw new HistoryException("no history aviable");
			else
				if (pointer < history.size() - 1) {
					// Removes the last entry before stepping forward, which matches the entry the
					// undo branch appended.
					history.remove(history.size() - 1);
					PlayerAction histObj = history.get(++pointer);
					if (histObj instanceof PlayerActionCheat) {
						Point aim = ((PlayerActionCheat)histObj).doMovement();
						synchronized (avatar) {
							try {
								avatar.moveInstant(Field.getField(gameField, aim.x, aim.y));
							} catch (GameFieldException e) {
								return histObj;
							}
						}
						return null;
					} else
						return histObj;
				} else
					throw new HistoryException("no history aviable");
		} else if (playerAction instanceof PlayerActionCheat) {
			if (pointer + 1 != history.size()) history = Collections.synchronizedList(new ArrayList<PlayerAction>(history.subList(0, pointer + 1)));
			history.add(playerAction);
			pointer++;
			Point aim = ((PlayerActionCheat)playerAction).doMovement();
			synchronized (avatar) {
				try {
					avatar.moveInstant(Field.getField(gameField, aim.x, aim.y));
				} catch (GameFieldException e) { }
			}
		}
		// Cheat jumps and any other action type end here with null, so the caller has nothing more
		// to perform.
		return null;
	}

	/**
	 * can i do forward action
	 * @return
	 */
	public boolean canDoForward() {
		if (pointer < history.size() - 1) return true;
		else return false;
	}

	/**
	 * can i do backward action
	 * @return
	 */
	public boolean canDoBackward() {
		if (pointer >= 0) return true;
		else return false;
	}

	/**
	 * wants play to do action.
	 * @param backW
	 * @throws Exception 
	 */
	public void wantDoAction(boolean backW) throws Exception {
		if (backW && (!canDoBackward())) throw new Exception("not doable");
		if ((!backW) && (!canDoForward())) throw new Exception("not doable");
	}

	/**
	 * if showDebugInfos than print infos to console
	 */
	public void debug() {
		if (Sokoban.showDebugInfos) System.out.println(history);
	}

	/**
	 * Last action take back
	 */
	public void cancelLastAction() {
		if (history.size() > 0)
			history.remove(pointer--);
		debug();
	}

}
