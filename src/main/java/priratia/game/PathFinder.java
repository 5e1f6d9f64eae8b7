/*
 * Searches a byte grid for a walkable route from start to aim, running the search once inside the
 * constructor. findPath repeatedly takes the open node with the lowest value, moves it to the
 * closed list and expands its four neighbours, skipping wall, box and box-on-goal cells and cells
 * already closed. The inner Node records its parent and the direction taken from it, so getPath
 * rebuilds the route as letters. getSteps and getPath need hasFoundWay to be true; otherwise
 * aimNode is null and they throw NullPointerException.
 */
package priratia.game;

import java.util.ArrayList;

class PathFinder {
	private ArrayList<Node> closedList = new ArrayList<Node>();
	private ArrayList<Node> openList = new ArrayList<Node>();
	private Point start;
	private Point aim;
	private boolean alreadySearched = false;
	private byte[][] lvl = null;
	private boolean hasFoundWay = false;
	private Node aimNode = null;

	/**
	 * @param lvl   level; fields with 3, 4 or 7 cannot be entered
	 */
	public PathFinder(Point start, Point aim, byte[][] lvl) {
		super();
		this.start = start;
		this.aim = aim;
		this.lvl = lvl;
		findPath();
	}

	public boolean hasFoundWay() {
		return hasFoundWay;
	}
	
	public int getSteps(){
		return aimNode.stepsFromStart;
	}
	
	public String getPath(){
		StringBuffer returning = new StringBuffer();
		aimNode.reconstructPath(returning);
		return returning.toString();
	}

	private void findPath() {
		if (alreadySearched)
			return;
		// If start equals aim, the first node taken is the goal, so getSteps gives 0 and getPath
		// gives an empty string.
		Node startNode = new Node(start, 0);
		openList.add(startNode);
		Node currentNode;
		int value;
		int lastVlaue = 0;
		while (!openList.isEmpty()) {
			currentNode = null;
			value = Integer.MAX_VALUE;
			// The scan stops at the first node whose value equals the previous pick's value, so
			// such ties are taken in list order without checking the rest of the list.
			for (Node n : openList) {
				if (n.value < value) {
					value = n.value;
					currentNode = n;
					if (lastVlaue == value)
						break;
				}
			}
			lastVlaue = value;
			openList.remove(currentNode);
			closedList.add(currentNode);
			// check if found and get out of here!
			if (currentNode.p.equals(aim)) {
				hasFoundWay = true;
				aimNode = currentNode;

				return;
			}
			// The open list is not checked for duplicates, so one cell can be queued several times
			// until it is closed.
			openList.addAll(currentNode.getNeighbours());
		}

	}

	class Node {
		private Point p;
		int stepsFromStart;
		int value;
		Node parent = null;
		char fromParent = '?';

		public Node(Point field, int value) {
			this.p = field;
			this.value = value;
			stepsFromStart = 0;
		}

		/**
		 * Walks up the parents to the start node, inserting each step at the front; start, then
		 * 'r', then 'd', yields "rd".
		 */
		public void reconstructPath(StringBuffer returning) {
			if (parent != null) {
				returning.insert(0, fromParent);
				parent.reconstructPath(returning);
			}
		}

		/**
		 * lvl is indexed [x][y]; 'l' and 'r' change x by one, and 'u' and 'd' change y by one.
		 * Rows may differ in length because the lower edge is checked against lvl[p.x].length.
		 */
		public ArrayList<Node> getNeighbours() {
			ArrayList<Node> out = new ArrayList<Node>();

			if (p.x > 0) {
				byte lB = lvl[p.x - 1][p.y];
				if (lB != FastSolver.SYM_WALL && lB != FastSolver.SYM_BOX && lB != FastSolver.SYM_BOX_GOAL) {
					Node nodeLeft = new Node(new Point((byte) (p.x - 1), p.y), 0);
					
					if (!closedList.contains(nodeLeft)) {
						nodeLeft.stepsFromStart = stepsFromStart + 1;
						// The cast applies only to the square root, which truncates the
						// straight-line distance before the parent's step count is added. A
						// neighbour at (2,3) with aim (5,7) and a parent at 2 steps gets value 5 +
						// 2 = 7.
						nodeLeft.value = (byte) Math
								.sqrt(Math.pow((nodeLeft.p.x - aim.x), 2) + Math.pow((nodeLeft.p.y - aim.y), 2))
								+ stepsFromStart;
						nodeLeft.parent = this;
						nodeLeft.fromParent = 'l';
						out.add(nodeLeft);
					} 
				}
			}
			if (p.x < lvl.length - 1) {
				byte rB = lvl[p.x + 1][p.y];
				if (rB != FastSolver.SYM_WALL && rB != FastSolver.SYM_BOX && rB != FastSolver.SYM_BOX_GOAL) {
					Node nodeRight = new Node(new Point((byte) (p.x + 1), p.y), 0);
					if (!closedList.contains(nodeRight)) {
						nodeRight.stepsFromStart = stepsFromStart + 1;
						nodeRight.value = (byte) Math
								.sqrt(Math.pow((nodeRight.p.x - aim.x), 2) + Math.pow((nodeRight.p.y - aim.y), 2))
								+ stepsFromStart;
						nodeRight.parent = this;
						nodeRight.fromParent = 'r';
						out.add(nodeRight);
					}
				}
			}
			if (p.y > 0) {
				byte uB = lvl[p.x][p.y - 1];
				if (uB != FastSolver.SYM_WALL && uB != FastSolver.SYM_BOX && uB != FastSolver.SYM_BOX_GOAL) {
					Node nodeUp = new Node(new Point(p.x, (byte) (p.y - 1)), 0);
					if (!closedList.contains(nodeUp)) {
						nodeUp.stepsFromStart = stepsFromStart + 1;
						nodeUp.value = (byte) Math
								.sqrt(Math.pow((nodeUp.p.x - aim.x), 2) + Math.pow((nodeUp.p.y - aim.y), 2))
								+ stepsFromStart;
						nodeUp.parent = this;
						nodeUp.fromParent = 'u';
						out.add(nodeUp);
					}
				}
			}
			if (p.y < lvl[p.x].length - 1) {
				byte dB = lvl[p.x][p.y + 1];
				if (dB != FastSolver.SYM_WALL && dB != FastSolver.SYM_BOX && dB != FastSolver.SYM_BOX_GOAL) {
					Node nodeDown = new Node(new Point(p.x, (byte) (p.y + 1)), 0);
					if (!closedList.contains(nodeDown)) {
						nodeDown.stepsFromStart = stepsFromStart + 1;
						nodeDown.value = (byte) Math
								.sqrt(Math.pow((nodeDown.p.x - aim.x), 2) + Math.pow((nodeDown.p.y - aim.y), 2))
								+ stepsFromStart;
						nodeDown.parent = this;
						nodeDown.fromParent = 'd';
						out.add(nodeDown);
					}
				}
			}

			return out;
		}

		@Override
		public boolean equals(Object obj) {
			// Equality uses coordinates only, so closedList.contains matches any node on the same
			// cell; the unchecked cast needs another Node as argument.
			Node node = (Node) obj;
			if (node.p.x == p.x && node.p.y == p.y) {
				return true;
			}
			return false;
		}
	}
}
