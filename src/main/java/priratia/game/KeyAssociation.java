package priratia.game;

import priratia.exceptions.KeyAssociationException;
import priratia.exceptions.PlayerNullpointerException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * class to manage the binding between {@link Player} and keyboard action
 */
public final class KeyAssociation {

	/**
	 * List of all instances of KeyAssociation
	 */
	protected static Map<Integer, KeyAssociation> instances = Collections.synchronizedMap(new HashMap<Integer, KeyAssociation>());

	/**
	 * keycode of associated key
	 */
	protected final int keyCode;

	/**
	 * player to key bind
	 */
	protected Player player = null;

	/**
	 * action of player to key bind.
	 */
	protected KeyAction keyAction = null;

	/**
	 * give instance of binding character.
	 *  if binding does not exist than create new else return existing binding.
	 * @param keyCode keycode of associated key
	 * @return binding
	 */
	public static KeyAssociation getInstance(int keyCode) {
		// Repeated calls with the same code return the same object.
		if (instances.containsKey(keyCode)) return instances.get(keyCode);
		instances.put(keyCode, new KeyAssociation(keyCode));
		return instances.get(keyCode);

	}

	/**
	 * constructor
	 * @param keyCode keycode of key
	 */
	protected KeyAssociation(int keyCode) {
		this.keyCode = keyCode;
	}

	/**
	 * bind action of player to key
	 * @param player player which should do action
	 * @param keyAction current action of player
	 * @throws KeyAssociationException
	 */
	public void bindPlayerAction(Player player, KeyAction keyAction) throws KeyAssociationException {

		if ((player == null) || (keyAction == null)) throw new KeyAssociationException("wrong method call");
		// Binding the same player and action again does nothing.
		if ((this.player != null) && (this.player == player) && (keyAction == this.keyAction)) return;
		// The old binding must be removed before the fields are overwritten, because the unbind
		// uses the old player and action.
		if (this.player != null) unBindPlayerAction();
		this.player = player;
		this.keyAction = keyAction;

		try {
			player.changeKeyAssociation(keyAction, this);
		} catch (PlayerNullpointerException e) { //respond to null-pointer protection. this cannot happen
			System.out.println("redundant call");
		}

		Sokoban.getInstance().getRenderer().registerKey(this);

	}

	/**
	 * give player to bind
	 * @return player
	 * @throws KeyAssociationException
	 */
	public Player getBindPlayer() throws KeyAssociationException {
		if (!isBind()) throw new KeyAssociationException("is not binded");
		return player;
	}

	/**
	 * give action to bind
	 * @return action
	 * @throws KeyAssociationException
	 */
	public KeyAction getBindAction() throws KeyAssociationException {
		if (!isBind()) throw new KeyAssociationException("is not binded");
		return keyAction;
	}

	/**
	 * remove binding
	 */
	public void unBindPlayerAction() {
		if (player != null) {
			Sokoban.getInstance().getRenderer().unRegisterKey(this);
			// The player is told before keyAction is cleared, since that call needs the action.
			player.undBindKeyAssociation(keyAction);
			player = null;
			keyAction = null;
		}
	}

	/**
	 * check if binding exist
	 * @return true if binding exist otherwise false
	 */
	public boolean isBind() {
		if (player != null) return true;
		else return false;
	}

	/**
	 * fired if key pressed
	 */
	public void keyPressed() {
		// Keys without a player are ignored.
		if (player == null) return;
		player.doAction(keyAction);
	}

	/**
	 * fired if key is typed
	 */
	public void keyTyped() {
		if (player == null) return;
	}

	/**
	 * fired if key is released
	 */
	public void keyReleased() {
		if (player == null) return;
	}

	/**
	 * @return key code of binding
	 */
	public int getKeyCode() {
		return keyCode;
	}
}
