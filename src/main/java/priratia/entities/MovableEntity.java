package priratia.entities;

import priratia.game.Field;

/**
 * all entities that can be instantly or animated moved
 * 
 * 
 */
public interface MovableEntity {

	/**
	 * instantly moves the entity from its current position to the given field
	 * 
	 * @param field
	 *            the destination field
	 */

	public void moveInstant(Field field);

	/**
	 * animated moves the entity from its current position to the given field
	 * 
	 * @param field
	 *            the destination field
	 */

	public void moveAnimated(Field field);
}
