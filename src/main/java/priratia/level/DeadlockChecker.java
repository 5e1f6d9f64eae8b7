package priratia.level;


/**
 * 
 * Class for checking deadlock conditions
 */
public class DeadlockChecker {
	private Level level;
	/**
	 * Constructor for the class
	 * @param level The level 
	 */
	public DeadlockChecker(Level level){
		this.level = level;
	}
	/** 
	 * Checks whether a level is in deadlock condition.
	 * For example: the level is in deadlock, if there is a box in a square or a corner 
	 * where at least two of its sides are walls or boxes
	 * @return true if there is a deadlock 
	 */
	public boolean isDeadlock(){
		boolean deadlock = false;
		for (int y = 0; y < this.level.getHeight(); y++)
			for (int x = 0; x < this.level.getWidth(); x++){
				Entity e = this.level.getEntity(x, y);
				// Stops at the first deadlocked box; the rest are not checked.
				if (e != null && e instanceof Box){
					if (isDeadlockSquareOrCorner((Box)e)){
						deadlock = true;
						return deadlock;
					}
				}
			}
		return deadlock;
	}
	/**
	 * checks whether a box is in deadlock condition
	 * @param b the box to check
	 * @return true if the box is in deadlock condition
	 */
	private boolean isDeadlockSquareOrCorner(Box b){
		// A box on a goal never counts as deadlocked, however it is surrounded.
		if (!b.isOnGoal()){
			// Each pair names two sides at a right angle. As a whole string the pair also names
			// the diagonal cell between them, so "UL" checks up, left and up-left.
			String[] directions = {"UL", "DR", "LD", "RU"};
			for (int i = 0; i<4; i++){
				String d = directions[i];
				// Two walls at a right angle form a corner that no push can move the box out of.
				if ((getEntity("" + d.charAt(0), b) instanceof Wall && getEntity("" + d.charAt(1), b) instanceof Wall)){
					return true;
				}
				else if ((getEntity("" + d.charAt(0), b) instanceof Wall || getEntity("" + d.charAt(0), b) instanceof Box) && 
						(getEntity("" + d.charAt(1), b) instanceof Wall || getEntity("" + d.charAt(1), b) instanceof Box) &&
						(getEntity(d, b) instanceof Wall || getEntity(d, b) instanceof Box)){
					return true;
				}
			}
			return false;
		}
		else return false;
	}
	/**
	 * used by isDeadlockSquareOrCorner
	 * @param direction
	 * @param b
	 * @return The entity next to the box (by direction)
	 */
	private Entity getEntity(String direction, Box b){
		// y grows downward, so "U" is y-1 and "D" is y+1. Any other string gives null.
		if (direction.equals("U")){
			return this.level.getEntity(b.getPosX(), b.getPosY()-1);
		}
		else if (direction.equals("D")){
			return this.level.getEntity(b.getPosX(), b.getPosY()+1);
		}
		else if (direction.equals("L")){
			return this.level.getEntity(b.getPosX()-1, b.getPosY());
		}
		else if (direction.equals("R")){
			return this.level.getEntity(b.getPosX()+1, b.getPosY());
		}
		else if (direction.equals("RU")){
			return this.level.getEntity(b.getPosX()+1, b.getPosY()-1);
		}
		else if (direction.equals("UL")){
			return this.level.getEntity(b.getPosX()-1, b.getPosY()-1);
		}
		else if (direction.equals("DR")){
			return this.level.getEntity(b.getPosX()+1, b.getPosY()+1);
		}
		else if (direction.equals("LD")){
			return this.level.getEntity(b.getPosX()-1, b.getPosY()+1);
		}
		else return null;
	}
}
