package priratia.game.elements;

import java.io.Serializable;

/**
 * AbstractClass for each implementation of a GameElement. A GameElement can be placed inside a
 * cell, when walking on the board or pushing a moveable GameElement.
 *
 */
public abstract class GameElement implements Cloneable, Serializable{

    private static final long serialVersionUID = 8790480857049298535L;

    /**
   * @return is this GameElement moveable?
   */
  public abstract boolean isMoveable();

  /**
   * Checks, if a moveable GameElement can move this helement.
   * 
   * @param element
   *            to check for
   * @return can move this element?
   */
  public abstract boolean canCopeWith(Class<? extends GameElement> element);

  /**
   * Equality is by exact runtime class only: two crates are equal whatever their state.
   */
  @Override
  public boolean equals(Object o) {
	if (o == null) return false;
    if (o.getClass() == getClass()) {
      return true;
    }
    return false;
  }
  
  @Override
  public int hashCode() {
	// Depends only on the class, matching equals.
	final int prime = 57;
	return getClass().hashCode() + prime*getClass().getName().hashCode();
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName();
  }

  @Override
  public GameElement clone() {
    try {
      // Shallow copy: a cloned MoveableGameElement shares its movableBy list with the original.
      GameElement newElement = (GameElement) super.clone();
      return newElement;
    } catch (CloneNotSupportedException ex) {
      // Cloneable is implemented, so this is not expected to be reached.
      throw new InternalError(ex.toString());
    }
  }
}
