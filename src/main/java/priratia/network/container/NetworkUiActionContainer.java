/*
 * Wraps one EnumUIActions value, plus at most one kind of payload, in a serializable object that
 * can be sent over the network. The payload is a text key, game data, a long, a highscore list, or
 * a long together with a date. Each public constructor hands its values to the private
 * constructor, which stores them and rejects a null action, then sets the has-flags for the
 * payload it supplied. Receivers check the matching has-method before calling a getter, and
 * toString prints only the flagged payloads.
 */
package priratia.network.container;

import priratia.controller.EnumUIActions;
import priratia.controller.highscore.HighscoreEntry;
import priratia.game.GameDataInterface;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;

/**
 * Container to transport EnumUIActions over the Network. Some network specific logic
 * for transferring to
 * the local domain are done in this class. It represents a EnumUIAction in the
 * network domain.
 * 
 */
public class NetworkUiActionContainer extends NetworkContainer implements Serializable {

  /** Generated Serial Version ID. */
  private static final long serialVersionUID = -3564203513018040460L;

  /** The EnumUIAction, this class represents. Can never be NULL. */
  private final EnumUIActions uiAction;

  /**
   * Each payload field stays null unless the constructor that supplies it was used.
   */
  private final GameDataInterface theGameData;
  private final Long theLong;
  private final Date theDate;
  private final LinkedList<HighscoreEntry> theHighscore;
  private String theTextKey;

  /**
   * These flags record which constructor built the object, so a payload that was supplied as null
   * can still be told apart from one that is absent.
   */
  private boolean hasGameData = false;
  private boolean hasLong = false;
  private boolean hasDate = false;
  private boolean hasHighscore = false;
  /**
   * Has no initializer, so it starts false like the others until the String constructor sets it.
   */
  private boolean hasString;



  public NetworkUiActionContainer(EnumUIActions aUiAction) {
    this(aUiAction, null, null, null, null, null);
  }

  public NetworkUiActionContainer(EnumUIActions aUiAction, String aTextKey) {
    this(aUiAction, null, null, null, null, aTextKey);
    hasString = true;
  }

  public NetworkUiActionContainer(EnumUIActions aUiAction, GameDataInterface aGameData) {
    this(aUiAction, aGameData, null, null, null, null);
    hasGameData = true;
  }

  public NetworkUiActionContainer(EnumUIActions aUiAction, long aLong) {
    this(aUiAction, null, new Long(aLong), null, null, null);
    hasLong = true;
  }

  public NetworkUiActionContainer(EnumUIActions aUiAction, LinkedList<HighscoreEntry> aHighscoreList) {
    this(aUiAction, null, null, null, aHighscoreList, null);
    hasHighscore = true;
  }

  /**
   * The only constructor that sets two flags; a long sent with this constructor is read back
   * through getLong and its date through getDate.
   */
  public NetworkUiActionContainer(EnumUIActions aUiAction, long aLong, Date aDate) {
    this(aUiAction, null, new Long(aLong), aDate, null, null);
    hasLong = true;
    hasDate = true;
  }

  private NetworkUiActionContainer(EnumUIActions aUiAction, GameDataInterface aGame, Long aLong,
      Date aDate, LinkedList<HighscoreEntry> aHighscoreList, String aTextKey) {

    uiAction = aUiAction;

    theLong = aLong;
    theDate = aDate;
    theGameData = aGame;
    theHighscore = aHighscoreList;
    theTextKey = aTextKey;

    // The check runs after the fields are assigned, but the exception aborts construction, so no
    // instance with a null action is ever returned.
    if (uiAction == null) {
      throw new IllegalArgumentException("A NetworkUiActionContainer alwas need a existing uiAction!");
    }
  }

  /**
   * Returns the uiAction. This is never null and always exists.
   * 
   * @return the uiAction
   */
  public EnumUIActions getUiAction() {
    return uiAction;
  }

  /**
   * @return the theLong
   */
  public long getLong() {
    // Auto-unboxing a null theLong throws NullPointerException, so call this only when hasLong()
    // is true.
    return theLong;
  }

  /**
   * @return the theDate
   */
  public Date getDate() {
    return theDate;
  }

  /**
   * @return the theGameData
   */
  public GameDataInterface getGameData() {
    return theGameData;
  }

  /**
   * @return the theHighscore
   */
  public LinkedList<HighscoreEntry> getHighscore() {
    return theHighscore;
  }

  /**
   * @return the theTextKey
   */
  public String getTextKey() {
    return theTextKey;
  }


  public boolean hasGameData() {
    return hasGameData;
  }

  public boolean hasLong() {
    return hasLong;
  }

  public boolean hasDate() {
    return hasDate;
  }

  public boolean hasHighscore() {
    return hasHighscore;
  }

  public boolean hasString() {
    return hasString;
  }

  public String toString() {

    StringBuffer sb = new StringBuffer();

    sb.append("NetworkUiActionContainer[");
    sb.append("EnumUiAction:");
    sb.append(uiAction);

    if (hasLong) {
      sb.append(", Long:");
      sb.append(theLong);
    }

    if (hasDate) {
      sb.append(", Date:");
      sb.append(theDate);
    }


    if (hasGameData) {
      sb.append(", GameInterface:");
      sb.append(theGameData);
    }

    if (hasString) {
      sb.append(", TextKey:");
      sb.append(theTextKey);
    }

    if (hasHighscore) {
      sb.append(", Highscore:");
      // The list is appended through its own toString, which prints each HighscoreEntry's toString
      // in order.
      sb.append(theHighscore);
    }

    sb.append(']');

    return sb.toString();

  }

}
