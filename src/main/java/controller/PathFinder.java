package controller;

import exceptions.InternalFailureException;
import exceptions.NoPathFoundException;
import exceptions.PointOutsideOfBoardException;

import java.awt.Point;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import model.Board;
import model.Item;

/**
 * Sucht mit dem A*-Algorithmus einen Weg fuer den Spieler ueber begehbare Felder des Spielfelds.
 */
public class PathFinder {
	
	/** Klassenvariablen die Board + Startpunkt + Zielpunkt beschreiben */
	Board  m_board;
	/**
	 * Start and target are set anew by every findPath call. Node uses them for cost, path and
	 * distance, so one instance must not run two searches at once.
	 */
	Point  m_start;
	Point  m_target;
	
	/**
	 * Knoten der Wegsuche: eine Position auf dem Spielfeld mit Verweis auf
	 * den Vorgaengerknoten, ueber den sie erreicht wurde.
	 */
	private class Node extends Point
	{
		public Node predecessor = null;

		/**
		 * Node extends Point without overriding equals or hashCode. Map lookups and comparisons
		 * with the start therefore match by coordinates, not by instance.
		 */
		public Node (Point p)
		{
			super(p);
		}	
		
		/**
		 * The start is left out and the target included. From (1,1) to (3,1) the result is [(2,1),
		 * (3,1)].
		 */
		Collection<Point> getPath() throws UndiscoveredNodeException
		{
				if(this.equals(m_start))
				{
					return new Vector<Point>();
				}
				else				
				{
					if (predecessor == null) 
					{
						throw new UndiscoveredNodeException();
					}
					else 
					{
						Collection<Point> path = predecessor.getPath();
						path.add(this);
						return path;
					}
				}
		}
	
		/**
		 * The cost is the step count back to the start. It is recomputed through the predecessor
		 * chain on every call.
		 */
		public double getCost() throws UndiscoveredNodeException
		{
			if (this.equals(m_start)) 
			{ 
				return 0;
			}
			if (predecessor == null) 
			{
				throw new UndiscoveredNodeException();
			}
			else 
			{
				return predecessor.getCost() + 1;
			}
		}		
	}

    /**
     * Wird geworfen, wenn ein Knoten keinen Vorgaenger hat und daher nicht
     * bis zum Startpunkt zurueckverfolgt werden kann.
     */
	private class UndiscoveredNodeException extends Exception {
		
	}
	
	
	// Open-Liste: noch zu untersuchende Positionen mit ihren geschaetzten Gesamtkosten
	private Map<Node, java.lang.Double> m_openList   = new HashMap<Node, java.lang.Double>();
	
	// Closed-Liste: bereits abschliessend untersuchte Positionen
	private Map<Node, java.lang.Double> m_closedList = new HashMap<Node, java.lang.Double>();
	
	// Lookup-Tabelle der bereits angelegten Knoten je Position
	private Map<Point, Node>					m_nodes = new HashMap<Point, Node>();  
  
	
	
	/**
	 * Hilfsfunktion... gibt Knoten an Position p zurueck,
	 * legt diesen bei Bedarf an.
	 * 
	 * @param p reference to a Point object
	 * @return reference to a Node object
	 */
	private Node getNodeAt (Point p)
	{
		if(m_nodes.containsKey(p))
		{	
			return m_nodes.get(p);
		}
		// wenn nicht da, dann neu anlegen
		else
		{
			Node node = new Node(p);
			m_nodes.put(p, node);
			return node;
		}
	}
	
	/**
	 * Entfernt die Position mit den geringsten Kosten von der offenen Liste und gibt sie mit den Kosten zurueck. 
	 * {@link #m_openList}
	 * @return entry mit minimalen Kosten
	 */
	private Map.Entry<Node, java.lang.Double> popOpenListMin ()
	{	
		// This is a linear scan; on equal costs the first entry found wins. It is only called
		// while the open list is non-empty, otherwise minEntry would stay null.
		double minValue = java.lang.Double.MAX_VALUE;
		Map.Entry<Node, java.lang.Double> minEntry = null;
		
		Set<Map.Entry<Node, java.lang.Double>> entrySet = m_openList.entrySet();    
	    for (Map.Entry<Node, java.lang.Double> entry : entrySet) 
	    {
	        if (entry.getValue() < minValue)
	        {
	        	minValue = entry.getValue();
	        	minEntry = entry;
	        }
	    }
	    m_openList.remove(minEntry.getKey());
	    return minEntry;
	}

	//*************************************************************************
	
	/**
	 * Berechnet Pfad von from (aussch.) bis to (inkl.) im Spielfeld board.
	 * Dafuer wird {@link #enqueueNeighbors(Node)} verwendet.
	 * @param board: reference to a board object 
	 * @param from: reference to a Point object 
	 * @param to: reference to a Point object
	 * @throws NoPathFoundException: wenn kein Weg existiert
	 * @return path of reference
	 */
	public Collection<Point> findPath ( Board board, Point from, Point to ) throws NoPathFoundException
	{ 		
		// The lists are emptied so that a second call on the same instance does not reuse nodes
		// from an earlier search.
		m_openList.clear();
		m_closedList.clear();
		m_nodes.clear();
		
		// Startpunkt in die Liste eintragen
		m_openList.put(new Node(from), 0d);
		
		// Parameter kommen in die Klasseninstanzen
		m_board  = board;
		m_start  = from;
		m_target = to;
		
		while ( m_openList.size() > 0 )
		{
			// Element mit den geringsten Kosten untersuchen
      Map.Entry<Node, java.lang.Double> firstEntry = popOpenListMin();
      Node   node = firstEntry.getKey();
      double cost = firstEntry.getValue();
  
      try 
      {
	      enqueueNeighbors(node);
	     
	
        	// The target is checked only when it is taken as the cheapest entry, not when it is
        	// first enqueued. If start equals target, the path is empty.
        	if ( node.equals(m_target) )
        	{
            // Weg ist gefunden  
            return node.getPath();
        	}
	      else 
	      {
	    	  m_closedList.put(node, cost);	
	      }
	    
	   } 
	   catch (UndiscoveredNodeException e) 
	   {
	    	System.err.println("Ein interner Fehler ist aufgetreten:"+
	    			"Der gefundene Pfad konnte nicht vollst√§ndig zur√¼ckverfolgt werden.");
	    	e.printStackTrace();
	    		
	    	throw new NoPathFoundException();
	    }
		}
		// Open-Liste leer: kein Weg vorhanden
		throw new NoPathFoundException();
	}	
	
	//*************************************************************************
	
	/**
	 * Traegt alle Nachbarn des points, die nicht auf der Closed-Liste stehen, mit der
	 * geschaetzten Kostenfunktion (bisherige Kosten + Schritt + Luftlinie zum Ziel) in die
	 * Open-Liste ein, sofern sie dort nicht bereits mit geringeren Kosten stehen.
	 * @param point
	 * @throws UndiscoveredNodeException
	 */
	private void enqueueNeighbors(Node point) throws UndiscoveredNodeException
	{
		Collection<Node> neighbors = getNeighbors(point);
		
		for ( Node neighbor : neighbors )
		{
			if ( m_closedList.containsKey(neighbor) )
			{	
				continue;
			}
	
			// Example: a point 3 steps from the start, with neighbour (5,2) and target (8,6),
			// gives 3 + 1 + 5 = 9.
			double previousCost      = point.getCost();
			
			// Luftlinie zum Ziel als optimistische Schaetzung
			double minAdditionalCost = m_target.distance(neighbor);
			
			// Kosten eines Schritts
			double thisCost          = 1;
			
			double cost = previousCost + thisCost + minAdditionalCost;

			// On equal cost the neighbour is re-linked to the current point. Nodes already closed
			// are never reopened.
			if ( !m_openList.containsKey(neighbor) || cost <= m_openList.get(neighbor) )
			{
				neighbor.predecessor = point;
				if ( m_openList.containsKey(neighbor) )
				{
				  m_openList.remove(neighbor);        
				}
				
				m_openList.put(neighbor, cost);
			}
		}
	}
	
	/**
	 * Bestimmt alle begehbaren Nachbarknoten des Knoten point und gibt sie als Kollektion (Vektor) zurueck.
	 * @param point: reference to a Node object
	 * @return reference to an object which belongs to type: Node
	 */
	private Collection<Node> getNeighbors(Point point)
	{
		try 
		{
			// Offsets zu den vier direkten Nachbarn
			Point[] offsets = {new Point(0, -1), new Point(0, 1), new Point(-1, 0), new Point(1, 0)};            
			Vector<Node> neighbors = new Vector<Node>();
	        
			for ( Point offset : offsets )
			{
				// Neue Koordinaten ermitteln
				Point pos = new Point(point.x + offset.x, point.y + offset.y);
		        
				// Positionen ausserhalb des Spielfelds ueberspringen
				if (pos.x < 0 || pos.x >= m_board.getWidth() || pos.y < 0 || pos.y >= m_board.getHeight())
				{
					continue;
				}
		        
				Item item = m_board.getItem(pos);
		        
				// Only floor and target fields are walkable. Any other item blocks, and a target
				// that is not walkable yields NoPathFoundException.
				boolean isWalkable = item==Item.FLOOR || item==Item.TARGET;
		        
				if (isWalkable) 
				{
					// getNodeAt returns one Node per position, so predecessor links set in earlier
					// expansions are kept.
					neighbors.add(getNodeAt(pos));
				}				
			}
			return neighbors;
		}
	    catch (PointOutsideOfBoardException e)
	    {
	    	throw new InternalFailureException("Ein interner Fehler ist aufgetreten",e);
	    }
	}
}
