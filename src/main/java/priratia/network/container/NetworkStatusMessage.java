package priratia.network.container;

import java.io.Serializable;

/**
 * 
 * Container to transport a status message over the network.
 * Example: Network error!
 * 
 */
public class NetworkStatusMessage extends NetworkContainer implements Serializable {

  /** Generated Serial Version ID. */
  private static final long serialVersionUID = 6244285319840093489L;

  /** Constant for a not set state. */
  public static final int NONE = -1;

  /** Constant for a OK state. */
  public static final int OK = 1;

  /** Constant for a ERROR state. */
  public static final int ERROR = 2;

  /** Constant for a NOT ALLOWED state. */
  public static final int NOT_ALLOWED = 3;

  /** Constant for a QUIT state. Sends a request to quit. */
  public static final int QUIT = 4;

  /** Constant for a QUIT_OK state. */
  public static final int QUIT_OK = 5;

  /**
   * Ping request to check if the connection is alive.
   */
  public static final int PING = 8;

  /**
   * Response to a ping.
   */
  public static final int PONG = 9;

  /** Helds the Status of the StatusMessage. */
  private int msgStatus = NONE;

  /** Text describing the status. */
  private String msgText = null;

  /** A unique id (ex. time in millis) Used to identify the communication */
  private long msgId = -1;


  /**
   * Creates a NetworkStatusMessage.
   * 
   * @param aMsgStatus State of the message: Example: QUIT or NOT_ALLOWED...
   * @param aMsgText Description for the MsgState: Example: State was QUIT -->
   *          "Request to quit received."
   */
  public NetworkStatusMessage(int aMsgStatus, String aMsgText) {
    // The status is not checked against the constants. Any int is stored, and only toString marks
    // unknown ones.
    msgStatus = aMsgStatus;
    msgText = aMsgText;
  }

  /**
   * Creates a NetworkStatusMessage.
   * 
   * @param aMsgStatus State of the message: Example: QUIT or NOT_ALLOWED...
   * @param aMsgId a unique id (ex. time in millis) used to identify the
   *          communication
   * @param aMsgText Description for the MsgState: Example: State was QUIT -->
   *          "Request to quit received."
   */
  public NetworkStatusMessage(int aMsgStatus, long aMsgId, String aMsgText) {
    // Delegates first so status and text are set, then replaces the default id of -1. A message
    // built with the two-argument constructor keeps msgId -1.
    this(aMsgStatus, aMsgText);
    msgId = aMsgId;
  }

  /**
   * Returns the msgStatus.
   * 
   * @return the msgStatus.
   */
  public int getMsgStatus() {
    // NONE (-1) is only the field default. Both constructors overwrite it with the given status.
    return msgStatus;
  }

  /**
   * Returns a msgText.
   * 
   * @return the msgText
   */
  public String getMsgtext() {
    return msgText;
  }

  /**
   * @return the msgId (a unique id (ex. time in millis) used to identify the
   *         communication).
   */
  public long getMsgId() {
    return msgId;
  }

  public String toString() {

    // Fields are printed as they are, so a null text shows as "null".
    StringBuffer sb = new StringBuffer("NetworkStatusMessage [");

    sb.append(" MsgStatus:");
    sb.append(stateToString(msgStatus));
    sb.append(",MsgId:");
    sb.append(msgId);
    sb.append(",MsgText:");
    sb.append(msgText);

    sb.append(']');

    return sb.toString();

  }

  // utility methods

  private static String stateToString(int stateConstant) {

    // Maps the constants to their names for toString. Any other value prints with its number, so
    // status 7 gives "unkownState:7". Codes 6 and 7 have no constant here.
    switch (stateConstant) {
      case NetworkStatusMessage.ERROR:
        return "ERROR";
      case NetworkStatusMessage.NONE:
        return "NONE";
      case NetworkStatusMessage.NOT_ALLOWED:
        return "NOT_ALLOWED";
      case NetworkStatusMessage.OK:
        return "OK";
      case NetworkStatusMessage.QUIT:
        return "QUIT";
      case NetworkStatusMessage.QUIT_OK:
        return "QUIT_OK";
      case NetworkStatusMessage.PING:
        return "PING";
      case NetworkStatusMessage.PONG:
        return "PONG";
      default:
        return "unkownState:" + stateConstant;
    }

  }

}
