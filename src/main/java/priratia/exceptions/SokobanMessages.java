/*
 * String constants naming message cases for menu actions, highscores, saving, language and skin
 * loading, and networking. The class cannot be instantiated. Code refers to the static fields, and
 * it is the string value, not the field name, that gets compared or passed on.
 */
package priratia.exceptions;

public final class SokobanMessages {

	/**
	 * Private and empty so that no instance can be created; every member is a static constant.
	 */
	private SokobanMessages() {
	}
	
	// Menu
	public static final String FILENOTFOUND = "FILENOTFOUND";
	/**
	 * In the menu group each value repeats its own field name, except the language-switch key
	 * further down.
	 */
	public static final String RELOAD_IOEXCEPTION = "RELOAD_IOEXCEPTION";
	public static final String RELOAD_NONEXTLEVEL = "RELOAD_NONEXTLEVEL";
	public static final String INVALIDLEVELDATA = "INVALIDLEVELDATA";
	public static final String RESET_NONEXTLEVEL = "RESET_NONEXTLEVEL";
	public static final String IOEXCEPTION = "IOEXCEPTION";
	public static final String LOADLEVELSET_NONEXTLEVEL = "LOADLEVELSET_NONEXTLEVEL";
	public static final String LOADGAME_ERROR = "LOADGAME_ERROR";
	public static final String SAVE_ERROR = "SAVE_ERROR";
	public static final String DIRECTORYEMPTY = "DIRECTORYEMPTY";
	public static final String ILLEGAL_ACTION_IN_STATE_WON = "ILLEGAL_ACTION_IN_STATE_WON";
	public static final String CONTINUE_ERROR = "CONTINUE_ERROR";
	public static final String PAUSE_ERROR = "PAUSE_ERROR";
	public static final String UNDO_ERROR = "UNDO_ERROR";
	public static final String REDO_ERROR = "REDO_ERROR";
	
	public static final String HIGHSCORE_IOEXCEPTION = "HIGHSCORE_IOEXCEPTION";
	public static final String HIGHSCORE_FILENOTFOUND = "HIGHSCORE_FILENOTFOUND";
	public static final String HIGHSCORE_NOWRITE = "HIGHSCORE_NOWRITE";
	public static final String NO_GOOD_TIME = "NO_GOOD_TIME";
	public static final String SAVE_SUCCESS = "SAVE_SUCCESS";
	/**
	 * The value is spelled differently from the field name, so text comparisons must use
	 * "LANG_SWITCHED".
	 */
	public static final String LANG_SWICHTED = "LANG_SWITCHED";
	public static final String SKIN_LOAD_FAILD = "SKIN_LOAD_FAILD";

	//Netwerk
	public static final String network_unkownObject = "net_unkownObj";
	/**
	 * Network values differ from their field names. Most carry a "net_" prefix, but the
	 * port-in-use key and the general error key do not.
	 */
	public static final String network_ServerIsSpectator = "net_ServerIsSpectator";
	public static final String network_ServerIsMultiplayer = "net_ServerIsMultiplayer";
	public static final String network_ServerIsOpen = "net_ServerIsOpen";
	public static final String network_ServerPortInUse = "netServPortInUse";
	public static final String network_ServerStatus = "net_ServerStatus";
	public static final String network_ServerLostOneConnection = "net_ServerLostOneConnection";
	public static final String network_ClientConnectionClosed = "net_ClientConnectionClosed";
	public static final String network_Error = "NetworkError";
}
