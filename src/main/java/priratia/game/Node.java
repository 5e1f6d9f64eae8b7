package priratia.game;

/**
 * Grid node for a path search. Equality and hash use only the coordinates, but compareTo uses the
 * heuristic, so a sorted set would treat different fields with the same heuristic as duplicates.
 */
class Node implements Comparable<Node> {
    // Koordinaten im Grid
    final int x;
    final int y;

    // vorhergehende Richtung
    EnumDirection predecessor;

    // Entfernung zum Ziel
    double heuristic;

    Node(int newX, int newY) {
        x = newX;
        y = newY;
    }
    
    Node(int newX, int newY, EnumDirection predecessor){
        this(newX, newY);
        this.predecessor = predecessor;
    }

    //Hash-Codes werden aus den Koordinaten erstellt.
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 31 * hash + this.x;
        hash = 31 * hash + this.y;
        return hash;
    }

    //Zwei Knoten sind gleich wenn sie die gleichen Koordinaten haben.
    //Die predecessors sind in diesem Fall gleichgültig.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Node)) return false;
        if (((Node) o).x == this.x && ((Node) o).y == this.y){
        	return true;
        }
        return false;
        
    }

    //vergleicht nach der Heuristik
	@Override
	public int compareTo(Node o) {
		return Double.valueOf(this.heuristic).compareTo(o.heuristic);
	}

}
