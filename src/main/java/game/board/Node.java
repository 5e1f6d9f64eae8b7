package game.board;

public class Node {

	public int x, y, f;
	public Node[] successor;
	public Node predeccessor;

	/**
	 * Konstruktor
	 * 
	 * @param x
	 *            Spielfeldelement
	 * @param y
	 *            Spielfeldelement
	 * @param l
	 *            Level
	 */
	public Node(int x, int y, Level l) {
		successor = new Node[4];
		this.x = x;
		this.y = y;
		// f is the Manhattan distance to the level's old position. For example, (3,4) against
		// (1,1) gives 5.
		f = Math.abs(x - l.getXOld()) + Math.abs(y - l.getYOld());
	}

	/**
	 * Kleinerer Konstruktor 
	 * @param x Gefundenes Element
	 * @param y Gefundenes Element
	 */
	public Node(int x, int y) {
		successor = new Node[4];
		this.x = x;
		this.y = y;
		// With no level given, f is always 0.
		f = 0;
	}
}
