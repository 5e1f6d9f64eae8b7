package priratia.level;

import priratia.exceptions.InvalidLevelSyntaxException;

/**
 *
 *	Class to check the syntax of a Level
 */
public class SyntaxChecker {
	private Level level;
	private int wallBoundingError = 0;
	/**
	 * Constructor for the class
	 * @param level given Level
	 * @throws InvalidLevelSyntaxException
	 */
	public SyntaxChecker(Level level) throws InvalidLevelSyntaxException {
		this.level = level;
		// The counts come from static counters that were filled while Level built the board. Level
		// resets them before parsing, otherwise totals from earlier levels would add up.
		checkBasicSyntax();
		if (!checkWallBounding()) throw new InvalidLevelSyntaxException(
				"Invalid wall bounding");
	}
	/**
	 * checks the syntax
	 * @throws InvalidLevelSyntaxException
	 */
	public void checkBasicSyntax() throws InvalidLevelSyntaxException {
		int numberOfGoals = MovableEntity.getNumberOfGoals();
		int numberOfWorkers = Worker.getCounter();
		int numberOfBoxes = Box.getCounter();
		if (numberOfWorkers != 1) {
			throw new InvalidLevelSyntaxException(
					"Not exactly one worker on the board");
		}
		if (numberOfBoxes == 0) {
			throw new InvalidLevelSyntaxException(
					"There is no box on the board");
		}
		// Every box needs a goal: 3 boxes and 2 goals are rejected.
		if (numberOfGoals != numberOfBoxes) {
			throw new InvalidLevelSyntaxException(
					"The number of boxes differs from the number of goals");
		}
	}
	/**
	 * Checks wall bounding
	 * @return true if there is no error in wall bounding
	 */
	public boolean checkWallBounding(){
		// Works on a fresh copy, so the fill marks never touch the level. Cells without an entity
		// appear as '0'.
		char[][] board = this.level.toCharArray();
		int x = this.level.getWorker().getPosX();
		int y = this.level.getWorker().getPosY();
		// Flood fill from the worker. Reaching outside the array means the worker's area is not
		// closed off by walls.
		fillBoard(x, y, board);
		if (this.wallBoundingError != 0) return false;
		for ( int i = 0; i < this.level.getHeight(); i++){
			for (int j = 0; j < this.level.getWidth(); j++){
				Entity e = this.level.getEntity(j, i);
				if (e instanceof MovableEntity){
					MovableEntity me = (MovableEntity) e;
					if (me != null && (me instanceof Worker || me instanceof Box || (me instanceof Floor && me.isOnGoal()))){
						int posX = me.getPosX();
						int posY = me.getPosY();
						// Every worker, box and goal must lie in the filled area, so none of them
						// can sit outside the walls.
						if (board[posX][posY] != 'e') return false;
					}
				}
			}
		}
		return true;
	}
	/**
	 * flood-fills the area reachable from the given position with 'e';
	 * leaving the board counts as a wall bounding error
	 * @param x coordinates as x
	 * @param y coordinates as y
	 * @param board an array with the level content
	 */
	public void fillBoard(int x, int y, char[][] board){
		// Leaving the array counts as an error instead of throwing.
		if (x<0 || y<0 || x >= board.length || y >= board[0].length){
			wallBoundingError++;
			return;
		}
		// Walls and cells already marked 'e' stop the fill. '0' cells are filled, so a gap in the
		// wall leads the fill off the board.
		if (board[x][y] != ' ' && board[x][y] != '.' && board[x][y] != '@' && board[x][y] != '+' && board[x][y] != '$' && board[x][y] != '*' && board[x][y] != '0'){
			return;
		}
		else {
			board[x][y] = 'e';
			fillBoard(x, y+1, board);
			fillBoard(x, y-1, board);
			fillBoard(x+1, y, board);
			fillBoard(x-1, y, board);	
		}
	}
}
