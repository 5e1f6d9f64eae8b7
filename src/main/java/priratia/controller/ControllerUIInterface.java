package priratia.controller;

import priratia.ui.UserInterface;

/**
 * Diese Klasse verwaltet die vom User aufgerufenen Spielactions.
 */
public interface ControllerUIInterface {

	
	/**
	 * Fügt der Queue einen Action Event hinzu. Diese werden erst dann ausgeführt,
	 * wenn der Thread abgearbeitet wurde, dessen  Listener diesen Event ausgelöst
	 * hat.
	 * @param action Action, die vom User angefordert wurde.
	 * @param ui Die UI-Instanz, von der der Action-Request stammt.
	 */
	public void gameAction(EnumGameActions action, UserInterface ui);
	
	/**
	 * Fügt der Queue einen Action Event hinzu. Diese werden erst dann ausgeführt,
	 * wenn der Thread abgearbeitet wurde, dessen  Listener diesen Event ausgelöst
	 * hat.
	 * @param action Action, die vom User angefordert wurde.
	 * @param what Filename for load operations.
	 */
	public void gameAction(EnumGameActions action, String what);
	
	/**
	 * Fügt der Queue einen Action Event hinzu. Diese werden erst dann ausgeführt,
	 * wenn der Thread abgearbeitet wurde, dessen  Listener diesen Event ausgelöst
	 * hat.
	 * @param action Action, die vom User angefordert wurde.
	 * @param x X-Koordinate, an der auf dem Spielfeld geklickt wurde.
	 * @param y Y-Koordinate, an der auf dem Spielfeld geklickt wurde.
	 */
	public void gameAction(EnumGameActions action, int x, int y);

	/**
	 * Fügt der Queue einen Action Event hinzu. Diese werden erst dann ausgeführt,
	 * wenn der Thread abgearbeitet wurde, dessen  Listener diesen Event ausgelöst
	 * hat.
	 * @param action Action, die vom User angefordert wurde.
	 * @param value
	 */
	public void gameAction(EnumGameActions action, int value);
	
	/**
	 * Fügt der Queue einen Action Event hinzu. Diese werden erst dann ausgeführt,
	 * wenn der Thread abgearbeitet wurde, dessen  Listener diesen Event ausgelöst
	 * hat.
	 * @param action Action, die vom User angefordert wurde.
	 */
	public void gameAction(EnumGameActions action);
}
