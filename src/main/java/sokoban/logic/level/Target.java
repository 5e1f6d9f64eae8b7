/*
 * A floor cell that marks a goal. It is solved only while it holds a crate, and a crate on it is
 * never a deadlock.
 */
package sokoban.logic.level;

public class Target extends Floor {

	private static final long serialVersionUID = -1720472160723233294L;

	public Target(Field left, Field up, boolean hasCrate) {
		super(left, up, hasCrate);
	}

	@Override
	public Field.Type getType() {
		return Field.Type.TARGET;
	}

	/**
	 * On a target, it's never a deadlock
	 */
	@Override
	public boolean isDeadlock() {
		return false;
	}
	
	@Override
	public boolean isSolved() {
		return hasCrate();
	}
}
