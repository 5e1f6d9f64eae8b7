/*
 * Holds a player's name, the player's key bindings and an optional link to a GameField. Each
 * KeyAction maps to one KeyAssociation. changeKeyAssociation and undBindKeyAssociation keep the
 * map and the association's own binding state in step through bindPlayerAction and
 * unBindPlayerAction. doAction forwards an action to the connected game field.
 */
package priratia.game;

import priratia.exceptions.KeyAssociationException;
import priratia.exceptions.PlayerNullpointerException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Player {
	protected KeyAssociation keyCodeUp;
	protected KeyAssociation keyCodeDown;
	protected KeyAssociation keyCodeLeft;
	protected KeyAssociation keyCodeRight;

	/**
	 * Each single map call is synchronized, but the check-then-act sequences below span several
	 * calls.
	 */
	protected Map<KeyAction, KeyAssociation> keyAssociations = Collections
			.synchronizedMap(new HashMap<KeyAction, KeyAssociation>());

	protected String playerName;
	protected GameField gameField;

	protected boolean animatedMovement = true;

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public Player(String name) {
		this.playerName = name;
	}

	/**
	 * Joins the two parts with one space; "A" and "B" give "A B".
	 */
	public Player(String firstName, String lastName) {
		this(firstName + " " + lastName);
	}

	/**
	 * Throws instead of returning null when the action is null or has no binding.
	 */
	public KeyAssociation getKeyAssociation(KeyAction keyAction)
			throws PlayerNullpointerException {
		if (keyAction == null)
			throw new PlayerNullpointerException("wrong method call");
		if (!keyAssociations.containsKey(keyAction))
			throw new PlayerNullpointerException("this keyAction is not set");
		return keyAssociations.get(keyAction);
	}

	public void changeKeyAssociation(KeyAction keyAction,
			KeyAssociation keyAssociation) throws PlayerNullpointerException,
			KeyAssociationException {
		if (keyAction == null || keyAssociation == null)
			throw new PlayerNullpointerException("wrong method call");
		// Rebinding the same association to the same action does nothing. Otherwise the old
		// association for this action is unbound and removed, the new one is released from any
		// earlier binding, then stored and bound to this player and action.
		if (keyAssociation == keyAssociations.get(keyAction))
			return;
		if (keyAssociations.containsKey(keyAction)) {
			keyAssociations.get(keyAction).unBindPlayerAction();
			keyAssociations.remove(keyAction);
		}
		if (keyAssociation.isBind()) {
			keyAssociation.unBindPlayerAction();
		}
		keyAssociations.put(keyAction, keyAssociation);
		keyAssociation.bindPlayerAction(this, keyAction);
	}

	/**
	 * Does nothing for an action that has no binding; the map entry is removed before the
	 * association is told to unbind.
	 */
	public void undBindKeyAssociation(KeyAction keyAction) {
		if (keyAssociations.containsKey(keyAction)) {
			KeyAssociation keyAssociation = keyAssociations.get(keyAction);
			keyAssociations.remove(keyAction);
			keyAssociation.unBindPlayerAction();
		}
	}

	@Override
	public String toString() {
		return this.playerName;
	}

	/**
	 * Ignored while no game field is connected.
	 */
	public void doAction(KeyAction keyAction) {
		if (gameField != null) {
			gameField.recieveAction(keyAction);
		}
	}

	public void doAction(KeyAction keyAction, boolean pressed) {

	}

	public void connectGameField(GameField gameField) {
		this.gameField = gameField;
	}

	public void unConnectGameField() {
		this.gameField = null;
	}

	public boolean isAnimatedMovement() {
		return animatedMovement;
	}
}
