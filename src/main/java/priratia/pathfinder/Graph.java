package priratia.pathfinder;

import java.util.HashSet;
import java.util.Set;

/**
 * Nodes compare by identity, as Node overrides neither equals nor hashCode.
 */
public class Graph {
	// Liste mit ALLEN Knoten in dem Graph
	Set<Node> nodes = new HashSet<Node>();
}
