/*
 * A fixed, impassable cell. It never accepts, holds or releases a crate and is never walkable. It
 * always reports itself as solved, so it never counts against a solved state.
 */
package sokoban.logic.level;

public class Wall extends Field {

	private static final long serialVersionUID = 3613651833552924038L;

	public Wall(Field left, Field up) {
		super(left, up);
	}

	@Override
	public boolean addCrate() {
		return false;
	}

	@Override
	public Field.Type getType() {
		return Field.Type.WALL;
	}

	@Override
	public boolean hasCrate() {
		return false;
	}

	@Override
	public boolean isDeadlock() {
		return false;
	}
	
	@Override
	public boolean isSolved() {
		return true;
	}

	@Override
	public boolean isWalkable() {
		return false;
	}

	@Override
	public boolean removeCrate() {
		return false;
	}
}
