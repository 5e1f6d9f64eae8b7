package priratia.pathfinder;

import java.util.HashSet;
import java.util.Set;

public class Node {
	// Standard Integer Koordinaten vom Knoten
	int x;
	int y;

	// Liste mit allen den Nachbarn dieses Knotens.
	// Wird in "readNeighbors" gesetzt.
	Set<Node> neighbors = null;

	/**
	 * Istanzierung eines Knotens.
	 * Wird nur von "readMapToGraph" aufgerufen.
	 */
	Node(int posX, int posY) {
		x = posX;
		y = posY;
	}

	/**
	 * Bestimmt die direkten Nachbarn (links, rechts, oben, unten) dieses Knotens im Graph.
	 * @param graph Graph welcher nach passenden Knoten serarcht wird.
	 */
	void readNeighbors(Graph graph) {

		neighbors = new HashSet<Node>();

		for (Node n : graph.nodes) {

			// Identity check, so a node never lists itself as its own neighbour.
			if(n.equals(this)) continue;

			// Only the four orthogonal cells count, so a path never takes a diagonal step.
			if (((n.x == x + 1) && (n.y == y)) // Hat rechten Nachbarn
					|| ((n.x == x - 1) && (n.y == y)) // Links
					|| ((n.x == x) && (n.y == y + 1)) // Unten
					|| ((n.x == x) && (n.y == y - 1))) { // Oben
				neighbors.add(n);
			}
		}
	}

	@Override
	public String toString() {
		return new String(x + "|" + y);
	}

}
