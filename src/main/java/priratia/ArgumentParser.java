/*
 * Turns command-line arguments into launch settings for one of two modes: singleplayer or server,
 * or network client. The constructor walks the array once, and each flag that takes a value reads
 * it through getNext and skips past it. After the loop it fills in a default UI and a default
 * client mode, and the getters then expose the result. Bad server ports, a client address without
 * a port, or both client modes throw IllegalArgumentException. Mixing client and non-client
 * settings logs the usage text and ends the process.
 */
package priratia;

import priratia.controller.EnumUiTypes;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ArgumentParser {
	/**
	 * The prefix every flag starts with. getNext never takes an argument starting with it as a
	 * value, so "-5" after a flag counts as missing and is then reported as an unknown parameter.
	 */
	private static final String PARAMETER_PREFIX = "-";
	
	private static final String NOT_LOAD_DEFAULT_LEVEL = PARAMETER_PREFIX + "NoLevel";
	private static final String LOG_LEVEL = PARAMETER_PREFIX + "logLevel";
	
	private static final String SHOW_UI = PARAMETER_PREFIX + "ui";

	private static final String NETWORK_SERVER_MULTIPLAYER = PARAMETER_PREFIX + "netServerMultiplayer";
	private static final String NETWORK_SERVER_SPECTATORS = PARAMETER_PREFIX + "netServerSpectator";
	private static final String NETWORK_CLIENT_MULTIPLAYER = PARAMETER_PREFIX + "netClientMultiplayer";
	private static final String NETWORK_CLIENT_SPECTATOR = PARAMETER_PREFIX + "netClientSpectator";
	private static final String NETWORK_CLIENT = PARAMETER_PREFIX + "netClient";
	
	private static final String ALLOWED_UI_PARAMETERS;
	static {
		// Joins the keys of EnumUiTypes.LOOKUP with '|' for the usage text, so keys a and b give
		// "a|b". With no keys it stays empty, and the order is the map's iteration order.
		Iterator<String> it = EnumUiTypes.LOOKUP.keySet().iterator();
		StringBuffer tmp = new StringBuffer();
		if(it.hasNext()) {
			tmp.append(it.next());
			while (it.hasNext()) {
				tmp.append('|');
				tmp.append(it.next());
			}
		}
		ALLOWED_UI_PARAMETERS = tmp.toString();
	}
	/**
	 * Usage text built from the flag constants. It is logged whenever doPrintParamaterHowTo is
	 * set, and before each exit in checkConsistent.
	 */
	public static final String PARAMETER_HOW_TO =
			"If you want to start as singleplayer or as server you can (but not have to) set:"+'\n'+
			SHOW_UI+" "+ALLOWED_UI_PARAMETERS+" | "+
			NETWORK_SERVER_MULTIPLAYER+" portnumber | "+
			NETWORK_SERVER_SPECTATORS+" portnumber | "+
			LOG_LEVEL+" <by log4j defined log-level>"+'\n'+
			"Notice: It is allowed to set "+SHOW_UI+" multiple times."+'\n'+
			"Also it is allowed to set both networktypes (with different ports)."+
			'\n'+
			"####################"+
			'\n'+
			"But if you want to start as Networkclient you have to set:"+'\n'+
			NETWORK_CLIENT+" <ip> "+'\n'+
			"Optional you can set as NetworkClient:"+'\n'+
			SHOW_UI+" "+ALLOWED_UI_PARAMETERS+" | "+
			"[" + NETWORK_CLIENT_MULTIPLAYER + " OR " + NETWORK_CLIENT_SPECTATOR + " ] | "+
			LOG_LEVEL+" <by log4j defined log-level>"+'\n'+
			"Notice: If you set "+SHOW_UI+" multiple times on a NetworkClient you only get the last one you" +
				" set. (Be aware that you can start the NetworkClient multiple times on one machine)";
			

	/**
	 * Set by any ignored or malformed argument. The constructor's finally block then logs the
	 * usage text once, even when parsing throws.
	 */
	private boolean doPrintParamaterHowTo = false;
	private boolean isNetworkClient = false;
	/**
	 * Filled after parsing, and holds at least one entry once the constructor returns normally.
	 */
	private EnumUiTypes[] uiToShowArray;

	private boolean loadDefaultLevel = true;
	
	private boolean networkServerMultiplayer = false;
	private boolean networkServerSpectator = false;
	/**
	 * -1 means no port was given, and the getters return it as is.
	 */
	private int networkServerMultiplayerPort = -1;
	private int networkServerSpectatorPort = -1;
	
	private EnumUiTypes networkClientUi = null; 
	private String networkClientServerIP = null;
	private int networkClientServerPort = -1;
	private boolean networkClientModeMultiplayer = false;
	private boolean networkClientModeSpectator = false;

	public ArgumentParser(String[] args) {
		final Logger log = Logger.getLogger(ArgumentParser.class); 
		// Collects -ui values given while not in client mode, keeping duplicates in argument
		// order.
		Vector<EnumUiTypes> uisToShow = new Vector<EnumUiTypes>(); 
		try{
			for (int i = 0; i < args.length; i++) {
				if (args[i].equals(NOT_LOAD_DEFAULT_LEVEL)) {
					this.loadDefaultLevel = false; 
				} else if (args[i].equals(NETWORK_SERVER_MULTIPLAYER)) {
					String following = getNext(i, args, log);
					if (following != null) {
						// i moves past the value only when getNext found one, so a missing value
						// leaves the next flag to be read normally.
						i++;
						try {
							networkServerMultiplayerPort = new Integer(following);
							networkServerMultiplayer = true;
						} catch (NumberFormatException e) {
							networkServerMultiplayer = false;
							log.error(following+" is no legal port." +
									" No NetworkMultiplayer-Server will be created.");
							// Aborts the constructor. The finally block below still logs the usage
							// text if an earlier argument set the flag.
							throw new IllegalArgumentException("Illegal port after "+NETWORK_SERVER_MULTIPLAYER);
						}
					}
				} else if (args[i].equals(NETWORK_SERVER_SPECTATORS)) {
					String following = getNext(i, args, log);
					if (following != null) {
						i++;
						try {
							networkServerSpectatorPort = new Integer(following);
							networkServerSpectator = true;
						} catch (NumberFormatException e) {
							networkServerSpectator = false;
							log.error(following+" is no legal port." +
									" No NetworkSpectator-Server will be created.");
							throw new IllegalArgumentException("Illegal port after "+NETWORK_SERVER_SPECTATORS);
						}
					}
				} else if (args[i].equals(NETWORK_CLIENT)) {
					String following = getNext(i, args, log);
					if (following != null) {
						// Splits at the last colon, so "host:4000" gives IP "host" and port 4000,
						// and "::1:4000" keeps "::1" as the IP.
						networkClientServerPort = getPortOnly(following);
						if(networkClientServerPort==-1) {
							log.error("Illegal argument as IP, have to contain the port: '"+following+"'");
							// Setting the flag before throwing makes the finally block print the
							// usage text.
							this.doPrintParamaterHowTo  = true;
							throw new IllegalArgumentException("Illegal IP after "+NETWORK_CLIENT);
						}
						this.isNetworkClient  = true;
						this.networkClientServerIP = getIpOnly(following);
						i++;
					}
				} else if (args[i].equals(NETWORK_CLIENT_MULTIPLAYER)) {
					// Each client mode flag is checked against the other as soon as it is set, so
					// giving both throws at the second one, in either order.
					networkClientModeMultiplayer = true;
					checkForOnlyOneNetworkClientKind(log);
				} else if (args[i].equals(NETWORK_CLIENT_SPECTATOR)) {
					networkClientModeSpectator = true;
					checkForOnlyOneNetworkClientKind(log);
				} else if (args[i].equals(LOG_LEVEL)) {
					String following = getNext(i, args, log);
					if (following != null) {
						i++;
						// Level.toLevel falls back to DEBUG for a name log4j does not know. The
						// level is set on the root logger, so every logger that inherits its level
						// is affected.
						Logger.getRootLogger().setLevel(Level.toLevel(following));
						log.info("User selected LogLevel: "+Logger.getRootLogger().getLevel());
					}
				} else if (args[i].equals(SHOW_UI)) {
					EnumUiTypes nextUI = null;
					String following = getNext(i, args, log);
					if (following != null) {
						i++;
						nextUI = EnumUiTypes.get(following);
						if (nextUI != null) {
							// Depends on argument order. Only a -netClient earlier in the list
							// routes the UI to the client, and each later -ui there overwrites the
							// previous one.
							if (isNetworkClient){
								networkClientUi = nextUI;
							} else {
								uisToShow.add(nextUI);
								log.info("User selected UIs ("+uisToShow.size()+"): "+nextUI);
							}
						} else {
							log.error("Illegal parameter. After "+
									SHOW_UI + " have to be a UI-Identifier. Legal identifiers: "+ALLOWED_UI_PARAMETERS);
							this.doPrintParamaterHowTo  = true;
						}
					}
				} else {
					// Anything not matched, including stray values, is skipped but marks the usage
					// text for printing.
					log.info("Unkown parameter: " + args[i] + ". Will be ignored.");
					this.doPrintParamaterHowTo  = true;
				}
			}
			// System.exit inside this check does not run the finally block, which is why
			// checkConsistent logs the usage text itself.
			checkConsistent(log);
		} finally {
			if(doPrintParamaterHowTo) {
				log.info(PARAMETER_HOW_TO);
			}
		}
		
		if (uisToShow.size() > 0) {
			uiToShowArray = new EnumUiTypes[uisToShow.size()];
			for (int i=0; i<uisToShow.size(); i++) {
				uiToShowArray[i] = uisToShow.get(i);
			}
		} else {
			log.debug("No UserInterface was set - setting default respecting Singeplayer-Mode nor Server-Mode (incl Server-Kind)");
			uiToShowArray = new EnumUiTypes[1];
			// Multiplayer wins when both server kinds are set. For example, "-netServerMultiplayer
			// 4000 -netServerSpectator 4001" with no -ui yields DefaultServerMultiPlayer.
			if(networkServerMultiplayer) {
				uiToShowArray[0] = EnumUiTypes.DefaultServerMultiPlayer;
			} else if(networkServerSpectator) {
				uiToShowArray[0] = EnumUiTypes.DefaultServerSpectator;
			} else {
				uiToShowArray[0] = EnumUiTypes.Default;
			}
		}

		if(isNetworkClient) {
			// A client without a mode flag becomes a multiplayer client, and its UI then defaults
			// from that mode.
			if(!networkClientModeMultiplayer && !networkClientModeSpectator) {
				log.debug("No NetworkClientMode was set - setting default: networkClientModeSpectator:false");
				this.networkClientModeSpectator = false;
				this.networkClientModeMultiplayer = true;
			}
			if(this.networkClientUi == null) {
				if(this.networkClientModeSpectator) {
					this.networkClientUi = EnumUiTypes.DefaultClientSpectator;
				} else if(this.networkClientModeMultiplayer) {
					this.networkClientUi = EnumUiTypes.DefaultClientMultiPlayer;
				} else {
					log.error("Unkown networkclient mode.");
					System.exit(4);
				}
			}
		}
		
	}
	
	/**
	 * Returns everything before the last colon, or null if there is none. The constructor calls it
	 * only after getPortOnly accepted the value, so a colon is present there.
	 */
	private String getIpOnly(String following) {
		int pos = following.lastIndexOf(':');
		if(pos==-1) {
			return null;
		} else {
			return following.substring(0, pos);
		}
	}

	/**
	 * Returns -1 when there is no colon or the text after the last colon is not an integer.
	 */
	private int getPortOnly(String following) {
		int pos = following.lastIndexOf(':');
		if(pos==-1) {
			return -1;
		}
		 try {
			 // An empty port, as in "host:", fails to parse and returns -1, the same as a missing
			 // colon.
			 return new Integer(following.substring(pos+1, following.length()));
		 } catch (final NumberFormatException e) {
			return -1;
		 }
	}

	private void checkForOnlyOneNetworkClientKind(Logger log) {
		if(networkClientModeSpectator && networkClientModeMultiplayer) {
			log.error("Its not possible to start a NetworkClient as Spectator AND as Multiplayer.");
			this.doPrintParamaterHowTo  = true;
			throw new IllegalArgumentException("Illegal argument combination.");
		}
	}

	/**
	 * In client mode, -NoLevel and any server setting are rejected. Otherwise, any client setting
	 * without -netClient is rejected, such as "-netClientSpectator" alone. Both cases end the
	 * process with status 2.
	 */
	private void checkConsistent(Logger log) {
		if(isNetworkClient) {
			if(this.uiToShowArray !=null ||
					loadDefaultLevel != true ||
					networkServerMultiplayer !=false ||
					networkServerSpectator !=false ||
					networkServerMultiplayerPort != -1 ||
					networkServerSpectatorPort != -1 ||
					networkClientServerPort == -1) {
				log.error("You can not set Server/Singe-player settings AND NetworkClient settings.");
				log.info(PARAMETER_HOW_TO);
				System.exit(2);
			}
		} else {
			if(
					networkClientServerIP != null ||
					networkClientServerPort != -1 ||
					networkClientUi != null ||
					networkClientModeMultiplayer !=false ||
					networkClientModeSpectator !=false) {
				log.error("You can not set Server/Singe-player settings AND NetworkClient settings.");
				log.info(PARAMETER_HOW_TO);
				System.exit(2);
			}
		}
	}

	private String getNext(int i, String[] args, Logger log) {
		// The length test keeps the lookahead in bounds. For ["-ui"] at i=0, 0 >= 1 is false, so
		// null is returned without reading args[1].
		if (args.length-1>= i+1 && !args[i+1].startsWith(PARAMETER_PREFIX)) {
			return args[i+1];
		} else {
			log.info("Missing second parameter after: "+args[i]+". Will be ignored.");
			this.doPrintParamaterHowTo  = true;
		}
		return null;
	}

	/**
	 * Returns the field itself, so callers share the array with this parser.
	 */
	public EnumUiTypes[] getUiToShowArray() {
		return uiToShowArray;
	}

	public boolean isLoadDefaultLevel() {
		return loadDefaultLevel;
	}

	public boolean isNetworkServerModeMultiplayer() {
		return networkServerMultiplayer;
	}

	public int getNetworkMultiplayerPort() {
		return networkServerMultiplayerPort;
	}

	public boolean isNetworkServerModeSpectator() {
		return networkServerSpectator;
	}
	public int getNetworkSpectatorPort() {
		return networkServerSpectatorPort;
	}

	/**
	 * Null (and -1 for the port) unless -netClient was given with a valid host:port.
	 */
	public String getNetClientServerIP() {
		return this.networkClientServerIP;
	}
	public int getNetClientServerPort() {
		return this.networkClientServerPort;
	}

	public boolean isNetworkClient() {
		return this.isNetworkClient;
	}

	/**
	 * Non-null in client mode: either the last -ui given after -netClient, or the default for the
	 * chosen mode.
	 */
	public EnumUiTypes getNetworkClientUi() {
		return networkClientUi;
	}

	public boolean isNetworkClientModeMultiplayer() {
		return networkClientModeMultiplayer;
	}

	public boolean isNetworkClientModeSpectator() {
		return networkClientModeSpectator;
	}
}
