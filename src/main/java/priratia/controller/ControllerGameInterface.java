package priratia.controller;

import priratia.game.GameDataInterface;

import java.util.Date;

/**
 * Diese Klasse verwaltet die vom Spiel angeforderten UI Actionen.
 */
public interface ControllerGameInterface {
	
	/**
	 * Wird vom Spiel aufgerufen, um die UI zu veranlassen, eine bestimmte Action
	 * durchzuführen. Die Action kann ggf. ein weiteres Objekt enthalten, welches
	 * das Spiel zurückgeliefert hat.
	 * @param action Von der UI durchzuführende Action.
	 * @param game Spielinternes Objekt.
	 */
	public void uiAction(EnumUIActions action, GameDataInterface game);
	
	/**
	 * Wird vom Spiel aufgerufen, um die UI zu veranlassen, eine bestimmte Action mit
	 * einem Timecode durchzuführen.
	 * @param action Von der UI durchzuführende Action.
	 * @param time Der Timecode, auf den die Action bezogen ist.
	 * @param date Datum zur Action.
	 */
	public void uiAction(EnumUIActions action, long time, Date date);

	/**
	 * Wird vom Spiel aufgerufen, um die UI zu veranlassen, eine bestimmte Action
	 * durchzuführen. Die Action kann ggf. einen Timecode enthalten, welches das
	 * Spiel zurückgeliefert hat.
	 * @param action Von der UI durchzuführende Action.
	 * @param time Der Time Code, auf den die Action bezogen ist.
	 */
	public void uiAction(EnumUIActions action, long time);

	/**
	 * Wird vom Spiel aufgerufen, um die UI zu veranlassen, eine bestimmte Action
	 * durchzuführen. Die Action mit einem String enthalten, welches das Spiel
	 * zurückgeliefert hat.
	 * @param action Von der UI durchzuführende Action.
	 * @param text String der Info-Messages an die UI sendet
	 */
	public void uiAction(EnumUIActions action, String text);
	
	/**
	 * Wird vom Spiel aufgerufen, um die UI zu veranlassen, eine bestimmte Action
	 * durchzuführen.
	 * @param action Von der UI durchzuführende Action.
	 */
	public void uiAction(EnumUIActions action);
	
	/**
	 * Wird vom Spiel aufgerufen, nachdem es gelöst wurde.
	 */
	public void hasWon();
	
	/**
	 * Wird vom Spiel aufgerufen, wenn es nicht mehr lösbar ist.
	 */
	public void hasLost();
}
