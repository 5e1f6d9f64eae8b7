package priratia.entities;

/**
 * Names of all entities
 * 
 * 
 */
public enum EntityNames {
	/**
	 * Returned by entityName() and compared with == to find entities on a field.
	 */
	Player, Box, Floor, Wall, Aim
}
