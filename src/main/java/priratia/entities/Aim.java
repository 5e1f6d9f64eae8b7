/*
 * Goal cell: an entity with a fixed texture whose kind is Aim.
 */
package priratia.entities;

public class Aim extends Entity {
	
	public Aim(String ref, int x, int y) {
		super(ref, x, y);
	}

	@Override
	public EntityNames entityName() {
		return EntityNames.Aim;
	}
}
