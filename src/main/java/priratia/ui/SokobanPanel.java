package priratia.ui;

import priratia.controller.SokobanController;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.exceptions.PlayerCanNotBeMovedToDirectionException;
import priratia.model.Coordinate;
import priratia.model.Node;
import priratia.resources.SokobanUtil;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.GridLayout;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

/**
 * Draws the level and lets a click walk the player there. A click on a neighbouring field moves
 * one step; a click farther away on a reachable field becomes a chain of single steps, found by a
 * flood over the free fields.
 */
public class SokobanPanel extends GamePanel {

	private static final long serialVersionUID = -4177371679756811039L;

	public SokobanController sokobanController = SokobanUtil.getController();

	public char[][] levelArray;

	// Stack for the temporary shortest path (to create moves later)
	private Stack<Coordinate> path = new Stack<Coordinate>();

	// Thread replaying the most recent walk; older replays stop when it changes
	private volatile Thread replayThread;

	// List of all reachable positions (possible nodes of the tree)
	public LinkedList<Node> structure = new LinkedList<Node>();

	public SokobanPanel(GameWindow theParentWindow) {
		super(theParentWindow);

		// Setting the GridLayout self at startup
		this.setLayout(new GridLayout(1, 2));

		// Registering the used image files
		registerImages();
	}

	/**
	 * Existing keys are unregistered first so the method can run again, and every key then points
	 * at the current skin path. Lowercase r/l/u/d show the player on a floor facing a direction,
	 * uppercase R/L/U/D the player on a goal, and "\0" is the tile for fields outside the level.
	 */
	public void registerImages() {
		try {
			if (this.isImageRegistered(" "))
				this.unregisterImage(" ");
			if (this.isImageRegistered("\0"))
				this.unregisterImage("\0");
			if (this.isImageRegistered("#"))
				this.unregisterImage("#");
			if (this.isImageRegistered("$"))
				this.unregisterImage("$");
			if (this.isImageRegistered("."))
				this.unregisterImage(".");
			if (this.isImageRegistered("*"))
				this.unregisterImage("*");
			if (this.isImageRegistered("@"))
				this.unregisterImage("@");
			if (this.isImageRegistered("+"))
				this.unregisterImage("+");
			if (this.isImageRegistered("R"))
				this.unregisterImage("R");
			if (this.isImageRegistered("D"))
				this.unregisterImage("D");
			if (this.isImageRegistered("U"))
				this.unregisterImage("U");
			if (this.isImageRegistered("L"))
				this.unregisterImage("L");
			if (this.isImageRegistered("r"))
				this.unregisterImage("r");
			if (this.isImageRegistered("d"))
				this.unregisterImage("d");
			if (this.isImageRegistered("u"))
				this.unregisterImage("u");
			if (this.isImageRegistered("l"))
				this.unregisterImage("l");

			this.registerImage(" ", SokobanUtil.getPathToCurrentSkin()
					+ "floor.png");
			this.registerImage("\0", SokobanUtil.getPathToCurrentSkin()
					+ "space.png");
			this.registerImage("#", SokobanUtil.getPathToCurrentSkin()
					+ "wall.png");
			this.registerImage("$", SokobanUtil.getPathToCurrentSkin()
					+ "box.png");
			this.registerImage(".", SokobanUtil.getPathToCurrentSkin()
					+ "goal.png");
			this.registerImage("*", SokobanUtil.getPathToCurrentSkin()
					+ "boxongoal.png");
			this.registerImage("@", SokobanUtil.getPathToCurrentSkin()
					+ "player.png");
			this.registerImage("+", SokobanUtil.getPathToCurrentSkin()
					+ "playerongoal.png");
			this.registerImage("R", SokobanUtil.getPathToCurrentSkin()
					+ "playerongoal_right.png");
			this.registerImage("L", SokobanUtil.getPathToCurrentSkin()
					+ "playerongoal_left.png");
			this.registerImage("U", SokobanUtil.getPathToCurrentSkin()
					+ "playerongoal_up.png");
			this.registerImage("D", SokobanUtil.getPathToCurrentSkin()
					+ "playerongoal_down.png");
			this.registerImage("r", SokobanUtil.getPathToCurrentSkin()
					+ "player_right.png");
			this.registerImage("l", SokobanUtil.getPathToCurrentSkin()
					+ "player_left.png");
			this.registerImage("u", SokobanUtil.getPathToCurrentSkin()
					+ "player_up.png");
			this.registerImage("d", SokobanUtil.getPathToCurrentSkin()
					+ "player_down.png");

		} catch (ParameterOutOfRangeException e) {
			e.printStackTrace();

		} catch (InvalidOperationException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected synchronized void entityClicked(int positionX, int positionY)
			throws ParameterOutOfRangeException,
			PlayerCanNotBeMovedToDirectionException, NullPointerException {
		// Where is the player currently?
		Coordinate c = sokobanController.getCurrentLevel()
				.getPlayerCharPosition();
		// x grows to the right and y grows downward, so a click at playerY + 1 is a 'D' move.
		int playerX = c.getX();
		int playerY = c.getY();

		// Player next to the clicked Field
		if (playerX - 1 == positionX && playerY == positionY) // Player left of
																// clicked field
		{
			sokobanController.movePlayer('L');

		} else if (playerX + 1 == positionX && playerY == positionY) // Player
																		// right
																		// of
																		// clicked
																		// field
		{
			sokobanController.movePlayer('R');

		} else if (playerY + 1 == positionY && playerX == positionX) // Player
																		// below
																		// clicked
																		// field
		{
			sokobanController.movePlayer('D');

		} else if (playerY - 1 == positionY && playerX == positionX) // Player
																		// above
																		// clicked
																		// field
		{
			sokobanController.movePlayer('U');

		} else // Player has to move to the clicked position
		{
			// Copy of the actual level (to prevent damage on the
			// original array)
			char[][] levelCopy = SokobanUtil.copyTwoDimensonalCharArray(sokobanController
					.getCurrentLevel().getGameField());

			// Coordinate of the targeted field
			Coordinate target = new Coordinate(positionX, positionY);

			// Test if the player can move to the field
			if (sokobanController.getCurrentLevel().canBeMovedTo(positionX,
					positionY)) {
				// Both collections are reused between clicks. Leftovers would make
				// structure.getFirst() an old start field and leave stale steps on the stack.
				structure.clear();
				path.clear();
				findWay(levelCopy, c, target);
			} else {
				// NO ACTION
				System.out.println("Player cannot be moved to that field");
			}
		}
	}

	/**
	 * Breadth-first walk over the successor lists, starting at structure.getFirst().
	 * createStructure always adds the player's field there first. Each processed node becomes the
	 * predecessor of its successors, and the predecessor chain from the target is then turned into
	 * the path.
	 */
	private void floodToTarget(char[][] levelCopy, Coordinate playerPosition,
			Coordinate target) {
		// Create a working queue and add the starting position
		LinkedList<Node> queue = new LinkedList<Node>();
		queue.add(this.structure.getFirst());

		// Flood while there are no more elements or the target was found
		while (!queue.isEmpty() && queue.peekFirst().getPosition() != target) {
			// Working node = first element of the queue
			Node current = queue.remove();

			// Add all childnodes (successor) to the queue
			queue.addAll(current.successor);

			// Set the current node as predeccessor for all its successors
			Iterator t = current.successor.iterator();
			while (t.hasNext()) {
				Node to = (Node) t.next();
				to.setPredeccessor(current);
			}

			// Remove the working node from the successorlist of all nodes
			Iterator i = this.structure.iterator();
			while (i.hasNext()) {
				Node theNode = (Node) i.next();
				if (theNode.successor.contains(current))
					theNode.successor.remove(current);
			}
		}

		// Identify the target out of the reachable positions
		Node targetNode = null;
		// Matched by x and y, not by reference, because target is a new Coordinate and not one
		// held by a node.
		Iterator i = this.structure.iterator();
		while (i.hasNext()) {
			Node theNode = (Node) i.next();
			if (theNode.getPosition().getX() == target.getX()
					&& theNode.getPosition().getY() == target.getY()) {
				targetNode = theNode;
				break;
			}
		}

		// Create the path starting at the target node
		createPath(playerPosition, targetNode);
	}

	/**
	 * Pushes positions from the target back towards the player and stops at the player's field,
	 * which is not pushed. For example, player (1,1) and target (3,1) via (2,1) push (3,1) and
	 * then (2,1), so popping yields (2,1) first. A null predecessor means the chain broke off, and
	 * only a message is printed.
	 */
	private void createPath(Coordinate playerPosition, Node predeccessor) {
		// Target field not reachable
		if (predeccessor != null) {
			// Insert all the predeccessor from the target to the starting
			// position into a stack
			if (playerPosition.getX() != predeccessor.getPosition().getX()
					|| playerPosition.getY() != predeccessor.getPosition()
							.getY()) {
				this.path.push(predeccessor.getPosition());
				createPath(playerPosition, predeccessor.getPredeccessor());
			}
		} else
			System.out.println("Player cannot be moved to that field");
	}

	private void findWay(char[][] levelCopy, Coordinate playerPosition,
			Coordinate target) throws PlayerCanNotBeMovedToDirectionException {
		// Must run before createSuccessorList, which only links nodes already in structure.
		createStructure(levelCopy, playerPosition.getX(), playerPosition.getY());

		// create the successorlists for all directions
		createSuccessorList(levelCopy, 1, 0); // right
		createSuccessorList(levelCopy, -1, 0); // left
		createSuccessorList(levelCopy, 0, 1); // down
		createSuccessorList(levelCopy, 0, -1); // up

		floodToTarget(levelCopy, playerPosition, target);

		// Steps are replayed on a separate thread with a 500 ms pause each, so findWay returns at
		// once and each move can be seen. Every popped field lies next to the player's field after
		// the previous step, so entityClicked takes its one-step branch.
		final Stack<Coordinate> steps = new Stack<Coordinate>();
		steps.addAll(this.path);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Use the stack to create the necessary moves
				while (!steps.empty()) {
					Coordinate temp = steps.pop();
					synchronized (SokobanPanel.this) {
						// A newer walk has replaced this one
						if (replayThread != Thread.currentThread())
							break;
						try {
							entityClicked(temp.getX(), temp.getY());
						} catch (PlayerCanNotBeMovedToDirectionException e) {
							e.printStackTrace();
						} catch (ParameterOutOfRangeException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
					try {
						// An interrupt only shortens the pause; the loop keeps going.
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
				}
			}

		});

		replayThread = thread;
		thread.start();
	}

	/**
	 * Links every node to its neighbour at (x + xAdd, y + yAdd) if that field is no wall, box or
	 * box on goal. Reachable fields are already 'x' in levelCopy, so they pass the check.
	 */
	private void createSuccessorList(char[][] levelCopy, int xAdd, int yAdd) {
		Iterator i = this.structure.iterator();

		// Go through all reachable fields
		while (i.hasNext()) {
			Node current = (Node) i.next();

			// Is the field in the desired direction free?
			if (levelCopy[current.getPosition().getX() + xAdd][current
					.getPosition().getY() + yAdd] != '#'
					&& levelCopy[current.getPosition().getX() + xAdd][current
							.getPosition().getY() + yAdd] != '$'
					&& levelCopy[current.getPosition().getX() + xAdd][current
							.getPosition().getY() + yAdd] != '*') {
				// Coordinate of the possible successornode
				Coordinate temp = new Coordinate(
						current.getPosition().getX() + xAdd,
						current.getPosition().getY() + yAdd);

				// Search the successornode in the structure
				Iterator t = this.structure.iterator();
				while (t.hasNext()) {
					Node propableTarget = (Node) t.next();
					if (propableTarget.getPosition().getX() == temp.getX()
							&& propableTarget.getPosition().getY() == temp
									.getY())
						// add the successorNode to the successorList
						current.successor.add(propableTarget);
				}
			}
		}
	}

	/**
	 * Recursive flood fill from (x, y) that adds one Node per field reachable without crossing
	 * walls or boxes. It writes 'x' into levelCopy, which is why a copy of the game field is
	 * passed in.
	 */
	private void createStructure(char[][] levelCopy, int x, int y) {
		Coordinate posCoord = new Coordinate(x, y);

		if (levelCopy[x][y] != '#' && levelCopy[x][y] != '$'
				&& levelCopy[x][y] != '*' && levelCopy[x][y] != 'x') {
			levelCopy[x][y] = 'x'; // Prevent loops
			Node pos = new Node(posCoord, null);
			this.structure.add(pos);

			createStructure(levelCopy, x + 1, y);
			createStructure(levelCopy, x - 1, y);
			createStructure(levelCopy, x, y + 1);
			createStructure(levelCopy, x, y - 1);
		}
	}

	@Override
	protected void panelResized() {
	}

	/**
	 * The array is indexed [x][y]. Looping y outside and x inside places the entities row by row.
	 * theLevel[0].length is taken as the height for every column.
	 */
	@Override
	protected void setGamePanelContents() {
		// Get the char[][] containing the corresponding characters of the
		// elements according to the rules
		char[][] theLevel = SokobanUtil.getController().getCurrentLevel()
				.getLevel();

		// Set the Gamecontents using the array mentioned above
		for (int i = 0; i < theLevel[0].length; i++)
			for (int j = 0; j < theLevel.length; j++)
				switch (theLevel[j][i]) {
				case ' ':
					try {
						this.placeEntity(" ");
					} catch (ParameterOutOfRangeException e) {
						e.printStackTrace();
					}
					break;
				case '#':
					try {
						this.placeEntity("#");
					} catch (ParameterOutOfRangeException e) {
						e.printStackTrace();
					}
					break;
				case '$':
					try {
						this.placeEntity("$");
					} catch (ParameterOutOfRangeException e) {
						e.printStackTrace();
					}
					break;
				case '*':
					try {
						this.placeEntity("*");
					} catch (ParameterOutOfRangeException e) {
						e.printStackTrace();
					}
					break;
				// Before the first step the neutral player image is shown; after that, the key
				// matching the last move direction.
				case '@':
					try {
						if (SokobanUtil.getController().getCurrentLevel()
								.getLevelSteps() != 0)
							this.placeEntity(SokobanUtil.getWindow()
									.getPlayerDirection());
						else
							this.placeEntity("@");
					} catch (ParameterOutOfRangeException e) {
						e.printStackTrace();
					}
					break;
				// A player on a goal uses the uppercase form of the direction key, e.g. "l"
				// becomes "L".
				case '+':
					try {
						if (SokobanUtil.getController().getCurrentLevel()
								.getLevelSteps() != 0)
							this.placeEntity(SokobanUtil.getWindow()
									.getPlayerDirection().toUpperCase());
						else
							this.placeEntity("+");
					} catch (ParameterOutOfRangeException e) {
						e.printStackTrace();
					}
					break;
				case '.':
					try {
						this.placeEntity(".");
					} catch (ParameterOutOfRangeException e) {
						e.printStackTrace();
					}
					break;
				// 'u' and any unknown character both draw the "\0" tile.
				case 'u':
					try {
						this.placeEntity("\0");
					} catch (ParameterOutOfRangeException e) {
						e.printStackTrace();
					}
					break;
				default:
					try {
						this.placeEntity("\0");
					} catch (ParameterOutOfRangeException e) {
						e.printStackTrace();
					}
				}
	}
}
