package controller.gestures;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents a pattern for a gesture. 
 * Each GesturePattern consists of a list of points, translated so that the lowest X and Y values are 0.
 * 
 */
class GesturePattern {
	
	private int m_width;
	private int m_height;
	private Vector<Point> m_points;
	
	
	
	/**
	 * Create a GesturePattern passing one list of points.
	 * 
	 * @param points The points of this gesture
	 */
	public GesturePattern(Collection<Point> points)
	{
		// Each point is copied so that translating them below leaves the caller's Point objects
		// unchanged.
		m_points = new Vector<Point>(clonePoints(points));		

		// Must run before width and height are read, since those are the largest coordinates after
		// shifting.
		normalizePointOffsets();

		m_width = getMaxXValue();
		m_height = getMaxYValue();
	}


	/**
	 * Returns a deep copy of a collection of Point objects.
	 * Each Point object returned is cloned from the corresponding
	 * Point object of the parameter of this method.
	 * 
	 * @param coll
	 * @return A Vector of Point objects
	 */
	private Vector<Point> clonePoints(Collection<Point> coll)
	{
		Vector<Point> clone = new Vector<Point>();
		
        Iterator<Point> it = coll.iterator();
        
        while (it.hasNext()) {            
            Object element = it.next();
        	
            // A null element fails instanceof and is silently dropped.
            if (element instanceof Point)
                clone.add((Point)((Point)element).clone());
        }
        
        return clone;
	}
	
	
	/**
	 * Translates the point collection so that the point with the lowest X and Y values (as a whole)
	 * lies exactly at point (0,0).
	 * 
	 */
	private void normalizePointOffsets()
	{
		// On an empty list the minimum stays at MAX_VALUE, but the translate loop then has nothing
		// to shift.
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		
		for (Point p : m_points)
		{
			if (p.x < minX)
				minX = p.x;
			
			if (p.y < minY)
				minY = p.y;
		}
		
		for (Point p : m_points)
		{
			p.translate(-minX, -minY);
		}		
	}
	
	
	/**
	 * @return the highest x-value of all points
	 */
	private int getMaxXValue()
	{
		// Starting at 0 is sound because every coordinate is at least 0 after normalizing. A
		// pattern spanning x 0..4 has width 4, not 5.
		int maxX = 0;
		
		for (Point p : m_points)
		{
			if (p.x > maxX)
				maxX = p.x;
		}
		
		return maxX;
	}
	
	
	/**
	 * @return the highest y-value of all points
	 */
	private int getMaxYValue()
	{
		int maxY = 0;
		
		for (Point p : m_points)
		{
			int y = (int)Math.round(p.getY());
			
			if (y > maxY)
				maxY = y;
		}
		
		return maxY;
	}
	
	
	/**
	 * @return a deep copy of the points of this GesturePattern
	 */
	public final Vector<Point> getPoints() {
		return clonePoints(m_points);
	}
	
	
	/**
	 * @return Width of the GestuePattern
	 */
	public int getWidth() {
		return m_width;
	}
	
	
	/**
	 * @return Height of the GesturePattern
	 */
	public int getHeight() {
		return m_height;
	}
	
	
	/**
	 * @return The Dimension of the GesturePattern
	 */
	public Dimension getDimension() {
		return new Dimension(this.getWidth(), this.getHeight());
	}
	
	
	/**
	 * @return The number of one dimensional points of the GesturePattern
	 */
	public int getNumberOfPoints()
	{
		return m_points.size();
	}
	
	
	/**
	 * Checks if the GesturePattern contains a given point 
	 * 
	 * @param p point to be searched for
	 * @return true, if the GesturePattern contains the given point, false otherwise
	 */
	public boolean hasPoint(Point p)
	{		
		for (Point _p : m_points)
		{
			if (_p.equals(p))
				return true;
		}
		
		return false;		
	}
	
	
	public String toString()
	{
		String result = "";
        // A row holds the left border at 0, x = 0..width at 1..width+1, the right border at
        // width+2 and a newline at width+3.
        char[] line2 = new char[getWidth() + 4];
        for (int i = 0; i <= (getWidth() + 2); i++)  
        	line2[i] = '_';
        
        line2[(getWidth()+3)] = '\n';
        result += new String(line2);
        
		// Inclusive, because the height is the largest y, not a row count.
		for (int y = 0; y <= getHeight(); y++)
		{
            char[] line = new char[getWidth() + 4];
            for (int i = 1; i <= (getWidth() + 1); i++)
            	line[i] = ' ';
            
            line[0] = '|';
            line[(getWidth()+2)] = '|';
            line[(getWidth()+3)] = '\n';
            
            for (Point p : m_points)
            {            	
            	if (p.getY() == y)
            		line[p.x+1] = 'x';
            }
            
            result += new String(line);            
		}
		
		result += new String(line2);
		
		return result;
	}

	
	public boolean equals(GesturePattern other) 
	{	
		// Vector.equals compares element by element, so the same points in another order are not
		// equal.
		return other.getPoints().equals(m_points);
	}

}
