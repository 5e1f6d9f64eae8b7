package priratia.controller;

/**
 * The overloads differ only in payload: none, one int, a click position, or a file name. Per their
 * docs, a queued action runs only after the thread whose listener raised it has finished.
 */
public interface ControllerEventQueueInterface {

	
	/**
	 * Fügt der Queue einen Action Event hinzu. Diese werden erst dann ausgeführt,
	 * wenn der Thread abgearbeitet wurde, dessen Listener diesen Event ausgelöst
	 * hat.
	 * @param action Action, die vom User angefordert wurde.
	 */
	public void passGameAction(EnumGameActions action);
	
	/**
	 * Fügt der Queue einen Action Event hinzu. Diese werden erst dann ausgeführt,
	 * wenn der Thread abgearbeitet wurde, dessen  Listener diesen Event ausgelöst
	 * hat.
	 * @param action Action, die vom User angefordert wurde.
	 * @param value
	 */
	public void passGameAction(EnumGameActions action, int value);
	
	/**
	 * Fügt der Queue einen Action Event hinzu. Diese werden erst dann ausgeführt,
	 * wenn der Thread abgearbeitet wurde, dessen  Listener diesen Event ausgelöst
	 * hat.
	 * @param action Action, die vom User angefordert wurde.
	 * @param x X-Koordinate, an der auf dem Spielfeld geklickt wurde.
	 * @param y Y-Koordinate, an der auf dem Spielfeld geklickt wurde.
	 */
	public void passGameAction(EnumGameActions action, int x, int y);
	
	/**
	 * 
	 * @param action
	 * @param what Level Filename or Savegame Filename
	 */
	public void passGameAction(EnumGameActions action, String what);
}
