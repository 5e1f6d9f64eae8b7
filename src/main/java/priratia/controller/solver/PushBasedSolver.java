package priratia.controller.solver;

import priratia.game.EnumDirection;
import priratia.game.GameBoardElement;
import priratia.game.GameBoardInterface;
import priratia.game.GameInterface;
import priratia.game.GameUtility;
import priratia.game.Point;
import priratia.game.elements.Crate;
import priratia.game.elements.Goal;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;
import java.util.Vector;

/**
 * This Solver pushes crates towards the free goals. The push directions of
 * each crate are tried in an order that prefers the focal point of the free
 * goals.
 * 
 *
 */
public class PushBasedSolver extends BasicSolver implements SolverInterface {
	/**
	 * How many milliseconds are in a second
	 */
	private static final int MS_IN_S = 1000;

	private boolean createGraph = false;
	private String graphString = "";

	/**
	 * Saves serialized hashs as key and all Points a box can be moved to as a
	 * choice with this hash as value (it has been tried on them)
	 */
	private HashMap<String, Vector<Point>> boardHashes = null;
	/**
	 * Filled at the start of each solve and read by getFreeGoalsFocalPoint.
	 */
	private LinkedList<GameBoardElement> goals = null;

	/**
	 * Pushed onto the stack box by box in this order, so the last crate's UP is popped first.
	 */
	private static EnumDirection[] order = { EnumDirection.RIGHT,
			EnumDirection.DOWN, EnumDirection.LEFT, EnumDirection.UP };

	@Override
	public void createGraphString(boolean create) {
		createGraph = create;
	}

	@Override
	public String getGraphString() {
		return "";
	}

	/**
	 * Uses a depth first-search algorithm
	 * 
	 * @param game
	 *            game to be solved, it is started by this method
	 */
	@Override
	public EnumDirection[] solve(GameInterface game, long timeLimit) {
		graphString = "";

		game.startGame();

		long startTime = System.currentTimeMillis();
		// The start placement stores the player position. Every later placement stores the pushed
		// crate's position after the push.
		boardHashes = new HashMap<String, Vector<Point>>();
		Vector<Point> p = new Vector<Point>();
		p.add(game.getGameBoard().getPlayerPos());
		boardHashes.put(GameUtility.hashBoxes(game.getGameBoard()), p);
		GameBoardInterface board = game.getGameBoard();
		goals = board.getAllElementsOf(Goal.class);

		// Holds pending pushes and undo markers. A marker has stepNum > 0 and sits below the
		// pushes of its branch, so it is popped only after all of them are tried.
		Stack<BoxMove> toDo = new Stack<BoxMove>();
		Stack<EnumDirection> path = new Stack<EnumDirection>();
		LinkedList<GameBoardElement> boxes = game.getGameBoard()
				.getAllElementsOf(Crate.class);
		for (GameBoardElement box : boxes) {
			for (EnumDirection e : order) {
				toDo.add(new BoxMove(e, box));
			}
		}
		try {
			while (!toDo.empty()) {
				long elapsed = System.currentTimeMillis() - startTime;

				// A negative limit means no limit. A timeout returns null, while an exhausted
				// search returns an empty array.
				if (timeLimit >= 0 && elapsed > timeLimit) {
					return null;
				}

				BoxMove move = toDo.pop();
				// stepNum is the num recorded for the push that made this branch. Undoing that
				// many moves also pops the same number of entries from path.
				if (move.getStepNum() > 0) {
					// go back
					for (int i = 0; i < move.getStepNum(); i++) {
						game.forceUnDo();
						path.pop();
					}
					continue;
				}

				// calculate needed Player Pos
				Point behind = getNeededPlayerPos(move.getBox().getPosition(),
						move.getDir(), board);

				// calculate the way
				Vector<EnumDirection> way = GameUtility.findShortestPath(
						board.getPlayerPos(), behind, board);

				// if there is no way and the player has to move, this clearly
				// fails
				if (!board.getPlayerPos().equals(behind) && way.isEmpty()) {
					continue;
				}

				

				// Counts every move actually made, so each later rejection undoes exactly that
				// many.
				int num = 0;
				// move the way calculated before
				for (EnumDirection dir : way) {
					if (!game.move(dir)) {
						log.error("Something went wrong");
						continue;
					}
					num++;
				}

				// check if the push can be made
				if (!game.move(move.getDir())) {
					for (int i = 0; i < num; i++) {
						game.forceUnDo();
					}
					continue;
				}
				num++;

				// check if we already had this Box placement
				String hash = GameUtility.hashBoxes(game.getGameBoard());
				// The same placement is rejected when the pushed crate is on a recorded position
				// or has a path to one. Otherwise its position is added as another variant of that
				// placement.
				if (boardHashes.get(hash) != null) {
					boolean collision = false;
					for (Point position : boardHashes.get(hash)) {

						// if the actual box is on the same position as a
						// previous one
						// or we can reach it, do not "re-take" this way
						if (move.getBox().getPosition().equals(position)
								|| !GameUtility.findShortestPath(
										move.getBox().getPosition(), position,
										board).isEmpty()) {
							for (int i = 0; i < num; i++) {
								game.forceUnDo();
							}
							collision = true;
							break;

						}
					}
					if (collision)
						continue;
					boardHashes.get(hash).add(move.getBox().getPosition());

				} else {

					Vector<Point> pp = new Vector<Point>();
					pp.add(move.getBox().getPosition());
					boardHashes.put(hash, pp);
				}

				// check for deadlock
				if (game.getData().isDeadlock()) {
					// go back
					for (int i = 0; i < num; i++) {
						game.forceUnDo();
					}
					continue;
				}

				// write the new move to the solution path
				for (EnumDirection d : way) {
					path.add(d);
				}
				path.add(move.getDir());
				
				// check if the game is won
				if (game.getData().isWon()) {
					log.debug("Solution found!");
					return path.toArray(new EnumDirection[path.size()]);
				}
				
				// write the new possible moves to the "todo"-Stack
				BoxMove undoMove = new BoxMove(null, null);
				undoMove.setStepNum(num);
				toDo.add(undoMove);
				
				boxes = game.getGameBoard().getAllElementsOf(Crate.class);
				LinkedList<GameBoardElement> freeBoxes = new LinkedList<GameBoardElement>();
				
				// Get calculated "maybe-not-so-bad"-points to push crates near
				Point goalPoint = getFreeGoalsFocalPoint(board);
				
				// iterate over all boxes and add them in the given "optimized
				// direction order"
				for (GameBoardElement box : boxes) {
					// Crates on goals are pushed onto the stack first, so crates off goals are
					// popped and tried before them.
					if (!board.isElementAt(box.getPosition(), Goal.class)) {
						freeBoxes.add(box);
					} else {
						EnumDirection[] curOrder = calcDirectionOrder(
								box.getPosition(), goalPoint);

						// Added in reverse, so the preferred direction is popped first.
						for (int x = curOrder.length - 1; x >= 0; x--) {
							toDo.add(new BoxMove(curOrder[x], box));
						}
					}
				}

				// after adding all on-goal boxes to the "todo-list",
				// add all off-goal boxes too
				for (GameBoardElement box : freeBoxes) {
					EnumDirection[] curOrder = calcDirectionOrder(
							box.getPosition(), goalPoint);
					
					// add the directions in reverse, so the preferred one is
					// popped first
					for (int x = curOrder.length - 1; x >= 0; x--) {
						toDo.add(new BoxMove(curOrder[x], box));
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Solver stumbled");
		}
		return new EnumDirection[0];
	}

	/**
	 * Calculates a direction order to the given goalPoint. To something like:
	 * RIGHT DOWN LEFT UP or LEFT UP RIGHT DOWN. The axis with the bigger
	 * distance comes first.
	 */
	EnumDirection[] calcDirectionOrder(Point crate, Point dest) {
		EnumDirection[] myOrder = new EnumDirection[4];

		int dx = dest.getX() - crate.getX();
		int dy = dest.getY() - crate.getY();

		int startx = 0;
		int starty = 0;

		// check if x-dif > y-dif
		if (Math.abs(dx) >= Math.abs(dy)) {
			startx = 0;
			starty = 1;
		} else {
			startx = 1;
			starty = 0;
		}
		if (dx < 0) {
			// LEFT
			myOrder[startx + 0] = EnumDirection.LEFT;
			// RIGHT
			myOrder[startx + 2] = EnumDirection.RIGHT;
		} else {
			// RIGHT
			myOrder[startx + 0] = EnumDirection.RIGHT;
			// LEFT
			myOrder[startx + 2] = EnumDirection.LEFT;
		}

		if (dy < 0) {
			// UP
			myOrder[starty + 0] = EnumDirection.UP;
			// DOWN
			myOrder[starty + 2] = EnumDirection.DOWN;
		} else {
			// DOWN
			myOrder[starty + 0] = EnumDirection.DOWN;
			// UP
			myOrder[starty + 2] = EnumDirection.UP;
		}
		return myOrder;
	}

	/**
	 * This is the integer mean of the goals without a crate. Free goals (1,2) and (4,3) give
	 * (2,2). With no free goal, num is 0 and the division throws ArithmeticException.
	 */
	private Point getFreeGoalsFocalPoint(GameBoardInterface board) {
		int x = 0;
		int y = 0;
		int num = 0;
		for (GameBoardElement goal : goals) {
			if (!board.isElementAt(goal.getPosition(), Crate.class)) {
				num++;
				x += goal.getPosition().getX();
				y += goal.getPosition().getY();
			}
		}
		x = x / num;
		y = y / num;
		return new Point(x, y);
	}

	/**
	 * Returns a new position where the player has to stand to push the given
	 * box int the given direction
	 * 
	 * @return the position, or null if it is outside the board
	 */
	private Point getNeededPlayerPos(Point boxPos, EnumDirection dir,
			GameBoardInterface board) {
		// The player stands on the side opposite the push. y grows downward, so DOWN needs y-1.
		// The default covers RIGHT.
		Point p = null;
		switch (dir) {
		case LEFT:
			p = new Point(boxPos.getX() + 1, boxPos.getY());
			break;
		case UP:
			p = new Point(boxPos.getX(), boxPos.getY() + 1);
			break;
		case DOWN:
			p = new Point(boxPos.getX(), boxPos.getY() - 1);
			break;
		default:
			p = new Point(boxPos.getX() - 1, boxPos.getY());
		}
		if (board.checkCoordinates(p))
			return p;
		return null;
	}

	/**
	 * Class used to save a move of a box by its associated Element
	 * 
	 *
	 */
	class BoxMove {
		private EnumDirection dir;
		private GameBoardElement box;

		/**
		 * Creates a new Move with the given Direction and Element
		 */
		BoxMove(EnumDirection direction, GameBoardElement element) {
			dir = direction;
			box = element;
		}

		/**
		 * Returns the saved Direction
		 */
		public EnumDirection getDir() {
			return dir;
		}

		/**
		 * Sets a new Direction
		 */
		public void setDir(EnumDirection sDir) {
			this.dir = sDir;
		}

		/**
		 * Returns the saved Element
		 */
		public GameBoardElement getBox() {
			return box;
		}

		/**
		 * Sets a new Element
		 */
		public void setBox(GameBoardElement sBox) {
			this.box = sBox;
		}

		/**
		 * Used for "step back"
		 */
		private int stepNum = -1;

		/**
		 * Returns the number of steps to take, usually -1
		 */
		public int getStepNum() {
			return stepNum;
		}

		/**
		 * Sets the number of steps the player has to take to undo a previous
		 * move
		 */
		public void setStepNum(int sStepNum) {
			this.stepNum = sStepNum;
		}
	}
}
