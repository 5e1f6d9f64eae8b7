/*
 * Ground tile entity with a fixed texture, reporting kind Floor.
 */
package priratia.entities;

public class Floor extends Entity {
	public Floor(String ref, int x, int y) {
		super(ref, x, y);
	}

	@Override
	public EntityNames entityName() {
		return EntityNames.Floor;
	}
}
