package priratia.network.container;

import priratia.controller.EnumGameActions;

import java.io.Serializable;

/**
 * Container to transport EnumGameActions over the Network. Some network specific
 * logic for transferring to
 * the local domain are done in this class. It represents a EnumGameAction in
 * the network domain.
 * <p>
 * There are different types, that the NetworkGameActionContainer can represent:
 * <ul>
 * <li>Only a EnumGameAction (Example:Pause)</li>
 * <li>One integer and a EnumGameAction (Example:MouseClick with x parameter)</li>
 * <li>Two integers and a EnumGameAction (Example:MouseClick with x and y
 * parameter)</li>
 * <li>A String and a EnumGameAction (Example:Name the client)</li>
 * </ul>
 * 
 */
public class NetworkGameActionContainer extends NetworkContainer implements Serializable {

  /** Generated Serial Version ID. */
  private static final long serialVersionUID = 178044963616720510L;


  /** The EnumGameAction represent that by this class. Can be never null. */
  private EnumGameActions gameAction;

  /** Optional num1. */
  private Integer num1;

  /** Optional num2. */
  private Integer num2;

  /** Optional String. */
  private String text;

  /**
   * These flags, not null checks, tell which optional values were set. Each public constructor
   * sets them after the private one has checked the action.
   */
  private boolean hasNum1 = false;
  private boolean hasNum2 = false;
  private boolean hasText = false;
  private boolean hasUiMarker = false;


  public NetworkGameActionContainer(EnumGameActions aGameAction) {
    this(aGameAction, null, null, null);
  }

  public NetworkGameActionContainer(EnumGameActions aGameAction, boolean shouldHaveUi) {
    this(aGameAction, null, null, null);

    hasUiMarker = shouldHaveUi;
  }

  public NetworkGameActionContainer(EnumGameActions aGameAction, int aNum1) {
    // Boxed so the shared private constructor can pass null for values that are not given.
    this(aGameAction, new Integer(aNum1), null, null);
    hasNum1 = true;
  }

  public NetworkGameActionContainer(EnumGameActions aGameAction, int aNum1, int aNum2) {
    this(aGameAction, new Integer(aNum1),
        new Integer(aNum2), null);
    hasNum1 = true;
    hasNum2 = true;
  }

  public NetworkGameActionContainer(EnumGameActions aGameAction, String aText) {
    this(aGameAction, null, null, aText);
    hasText = true;
  }

  /**
   * Fields are assigned before the null check, but the exception means no container without an
   * action is ever returned.
   */
  private NetworkGameActionContainer(EnumGameActions aGameAction, Integer aNum1, Integer aNum2,
      String aText) {

    gameAction = aGameAction;
    num1 = aNum1;
    num2 = aNum2;
    text = aText;

    if (gameAction == null) {

      throw new IllegalArgumentException(
          "A NetworkGameActionContainer alwas need a existing gameAction!");
    }
  }


  /**
   * Returns the GameAction. This is never null.
   * 
   * @return the gameAction
   */
  public EnumGameActions getGameAction() {
    return gameAction;
  }


  /**
   * Returns the num1. If num1 does not exist, -1 is returned.
   * 
   * @return the num1 or -1
   */
  public int getNum1() {

    // A stored -1 and a missing num1 both return -1, so use hasNum1() to tell them apart.
    return hasNum1() ? num1 : -1;
  }


  /**
   * Returns the num2. If num2 does not exist, the behaviour is undefined.
   * 
   * @return the num2
   */
  public int getNum2() {
    // Check hasNum2() first. Without num2 the field is null, and unboxing it throws a
    // NullPointerException.
    return num2;
  }


  /**
   * Returns the text. If text does not exist, the behaviour is undefined.
   * 
   * @return the text
   */
  public String getText() {
    // Returns null when hasText() is false, because every other constructor passes null.
    return text;
  }

  public boolean hasNum1() {
    return hasNum1;
  }

  public boolean hasNum2() {
    return hasNum2;
  }

  public boolean hasText() {
    return hasText;
  }

  public boolean hasUiMarker() {
    return hasUiMarker;
  }

  public String toString() {

    StringBuffer sb = new StringBuffer();

    sb.append("NetworkGameActionContainer[");
    sb.append("EnumGameAction:");
    sb.append(gameAction);

    if (hasText) {
      sb.append("Text:");
      sb.append(text);
    }

    if (hasNum1) {
      sb.append(", Num1:");
      sb.append(num1);
    }

    if (hasNum2) {
      sb.append(", Num2:");
      sb.append(num2);
    }

    if (hasUiMarker) {
      sb.append(", Is related to a UserInterface.");
    }

    sb.append(']');

    return sb.toString();

  }

}
