package priratia.controller;

import priratia.ui.UserInterface;

public interface ControllerMultiUIInterface extends ControllerUIInterface {
	
	/**
	 * Bindet eine UI an den Controller.
	 * @param ui UI, die angebunden werden soll.
	 */
	public void registerUI(UserInterface ui);
	
	/**
	 * Entfernt die Anbindung eine UI vom Controller.
	 * @param ui UI, die entfernt werden soll.
	 */
	public void unregisterUI(UserInterface ui);
	
	/**
	 * UI action carrying a string value. What the string means depends on the action.
	 */
	public void uiAction(EnumUIActions action, String value);
}
