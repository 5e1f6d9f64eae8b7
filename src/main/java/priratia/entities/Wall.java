/*
 * Wall tile entity with a fixed texture, reporting kind Wall.
 */
package priratia.entities;

public class Wall extends Entity {

	public Wall(String ref, int x, int y) {
		super(ref, x, y);
	}

	@Override
	public EntityNames entityName() {
		return EntityNames.Wall;
	}
}
