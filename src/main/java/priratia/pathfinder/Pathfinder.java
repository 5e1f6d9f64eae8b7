package priratia.pathfinder;

import priratia.registry.Registry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class Pathfinder {

	// Speicherort fuer die minimalsten bekannten Distanzen zum Start Punkt fuer jeden Knoten
	static Map<Node, Integer> dist = new HashMap<Node, Integer>();

	// Vorherige Knoten um zurueckverfolgen zu koennen.
	static Map<Node, Node> previous = new HashMap<Node, Node>();
	static Node playerNode = null;
	static Node targetNode = null;

	static int targetX;
	static int targetY;

	// Hauptgraph, wird in readMapToGraph aktualisiert
	static Graph graph = new Graph();

	/**
	 * Ueberschreibt den "graph" das das die Knoten anhand der Map neu bestimmt werden.
	 */
	private static void readMapToGraph() {

		// Reset Knoten
		graph.nodes.clear();
		playerNode = null;
		targetNode = null;

		// Iteriere jede Zelle (in x und y richtung) bis zur Map Größe
		for (int x = 0; x < Registry.gameArea.getWidth(); x++) {
			for (int y = 0; y < Registry.gameArea.getHeight(); y++) {

				// Erzeuge keinen Knoten bei Wand oder Box
				if (!Registry.gameArea.boxAt(x, y) && !Registry.gameArea.wallAt(x, y)) {
					Node n = new Node(x, y);

					// Knoten in den Graph speichern
					graph.nodes.add(n);

					// Falls Spieler im aktuellen Knoten, speichere
					if (Registry.gameArea.playerPosX() == x && Registry.gameArea.playerPosY() == y) {
						playerNode = n;
					}

					// Falls Knoten Ziel ist, speichere
					if(targetX == x && targetY == y) {
						targetNode = n;
					}
				}
			}
		}

		// Setze Nachbarn
		for (Node n : graph.nodes) {
			n.readNeighbors(graph);
		}
	}

	/**
	 * Dijkstra Algorithmus fuer das lesen von "dist" und "previous" lazy, "targetNode" muss gesetzt sein.
	 */
	private static void dijkstraAlgo() {

		dist.clear();
		previous.clear();

		// Setze alle Zellen in "dist" auf infinity und "prev" auf NULL
		for (Node n : graph.nodes) {
			// MAX_VALUE marks unreached nodes. Every node also gets a null entry in previous, and
			// resolvePath relies on that.
			dist.put(n, Integer.MAX_VALUE);
			previous.put(n, null);
		}

		// setze distanz zum Spieler aus sich selbst auf 0
		dist.put(playerNode, 0);

		// Menge der noch nicht besuchten Knoten,
		// notwendig fuer den Dijkstra Algorithmus
		Set<Node> uncheckedNodes = new HashSet<Node>();

		// Mit allen Knoten im Q initialisiere
		uncheckedNodes.addAll(graph.nodes);

		// Solange ein Knoten noch nich checked wurde
		while (uncheckedNodes.size() > 0) {

			// Erzeuge Nullpointer des Knotens der die geringste Distanz zum Spieler hat
			Node closestNode = null;

			// Iteriere jeden Knoten
			for (Node n : uncheckedNodes) {

				// Wenn der Knoten eine insgesammt niedrigere Distanz zum Spieler hat, speichere
				if (closestNode == null || dist.get(n) < dist.get(closestNode)) {
					closestNode = n;
				}
			}

			// Entferne den neu bestimmten Knoten von dem Q da dieser nun bestimmt wurde
			uncheckedNodes.remove(closestNode);

			// The target's distance is final once it leaves the unchecked set, so the remaining
			// nodes need not be checked.
			if(closestNode.equals(targetNode)) {
				// Algo Stopen sobald gefordertes Ziel aufgetaucht ist
				return;
			}

			// Iteriere durch alle Nachbarknoten des Knotens
			for (Node neighborNode : closestNode.neighbors) {

				// Distanz von dem Spieler zu diesem Knoten (zusammenaddiert)
				int currentNodeDistance = dist.get(closestNode);

				// Die Knoten verbindungsdistanz (jeder Knoten ist quasi 1 Knoten entfernt von dem naechsten des Nachbars)
				if(currentNodeDistance < Integer.MAX_VALUE) {
					currentNodeDistance++;
				}

				// Wenn die Distanz zu dem Spieler von diesem Knoten den aktuell bekannten ueberholt wurde
				if (currentNodeDistance < dist.get(neighborNode)) {

					// Knoten "dist" anpassen
					dist.put(neighborNode, currentNodeDistance);

					// Vorherigen Knoten in "previous" setzen
					previous.put(neighborNode, closestNode);
				}
			}
		}
	}

	/**
	 * Schnittstelle zwischen Spielfeld lesen, Algorithmus und der Ausgegebenen Node Pfad Liste.
	 * @return Liste an Knoten welche von dem Algorithmus angeglegt wurden.
	 */
	private static LinkedList<Node> resolvePath() {

		// Lese den momentanen Spielfeldzustand zum graph
		readMapToGraph();

		// Null when the clicked cell is a wall, a box or off the map. Callers pass the null on.
		if(targetNode == null || playerNode == null) {
			// Wenn Spieler oder Knoten nicht vollstaendig gesetzt wurde
			return null;
		}

		// Lasse Algorithmus neue "dist" und "previous" suchen
		dijkstraAlgo();

		// Liste mit den aneinandertretenden Knoten in dem Pfad
		LinkedList<Node> path = new LinkedList<Node>();

		Node u = targetNode;

		// Solange der momentane Knoten aus dem graph einen vorherigen besitzt
		while (previous.containsKey(u)) {

			// Der Pfad wird rueckwaerts gelesen, also wird die Entry zum Anfang der Liste hinzugefuegt.
			path.addFirst(u);

			// Rekursives Loop durch alle vorherigen Knoten
			u = previous.get(u);
		}

		// The first element is the player node, e.g. [(2,3), (3,3), (3,2)].
		return path;
	}

	/**
	 * Funktion welche deklariert das der User einen Knoten geclickt hat.
	 * Der Algorithmus soll danach versuchen einen Pfad auszurechnen welcher zum gegebenen Punkt fuehrt.
	 * @param x Geclickte X Position auf der Konsole
	 * @param y Geclickte Y Position auf der Konsole
	 */
	public static void processClick(int x, int y) {

		targetX = x;
		targetY = y;

		// Forme den vorherigen generierten und preprocessed Pfad und fuehre diesen aus
		SequenceRunner.runPath(SequenceRunner.getPathFromNodeList(resolvePath()));
	}
}
