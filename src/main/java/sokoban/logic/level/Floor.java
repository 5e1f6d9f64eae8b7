/*
 * A floor cell that holds at most one crate. It is walkable and counts as solved only while empty,
 * and it reports a deadlock when its crate sits against walls or is blocked by non-walkable
 * neighbours.
 */
package sokoban.logic.level;

public class Floor extends Field {

	private static final long serialVersionUID = -7719986818817430023L;
	private boolean hasCrate;

	public Floor(Field left, Field up, boolean hasCrate) {
		super(left, up);
		this.hasCrate = hasCrate;
	}

	@Override
	public boolean addCrate() {
		// A second crate is refused, so a floor never holds more than one.
		if (this.hasCrate)
			return false;
		this.hasCrate = true;
		return true;
	}

	@Override
	public Field.Type getType() {
		return Field.Type.FLOOR;
	}

	@Override
	public boolean hasCrate() {
		return hasCrate;
	}

	@Override
	public boolean isDeadlock() {
		if (!hasCrate())
			return false;
		// Checks each pair of adjacent directions from DIRECTION: U-L, L-D, D-R and R-U. The index
		// (i + 1) % 4 wraps the last pair back to U.
		for (int i = 0; i < 4; i++) {
			char dir1 = Field.DIRECTION[i];
			char dir2 = Field.DIRECTION[(i + 1) % 4];
			
			//Case 1: In a corner
			if ((getNext(dir1).getType() == Field.Type.WALL && getNext(dir2).getType() == Field.Type.WALL))
				return true;
			
			//Case 2: Blocked by non-walkable neighbours in two directions and the diagonal
			if (!getNext(dir1).isWalkable() && !getNext(dir2).isWalkable() && !(getNext(dir1).getNext(dir2).isWalkable()))
				return true;
		}
		return false;
	}

	@Override
	public boolean isSolved() {
		return !hasCrate();
	}

	@Override
	public boolean isWalkable() {
		return !hasCrate;
	}

	@Override
	public boolean removeCrate() {
		if (!hasCrate())
			return false;
		hasCrate = false;
		return true;
	}
}
