package controller.gestures;

import java.awt.Point;
import java.util.Collection;
import java.util.Vector;

/**
 * This class represents one gesture comprised by a gesture pattern and an action.
 * 
 */
public class Gesture {
	
	private final GesturePattern m_pattern;
	private GestureAction m_action;
	
	
	
	/**
	 * Instantiates a Gesture with a given list of points and an according action.
	 * 
	 * @param points The collection of points of the given gesturePattern
	 * @param action The action which has to be mapped to this gesture
	 */
	public Gesture(Collection<Point> points, GestureAction action)
	{		
		// The collection's iteration order is taken as the stroke order, and consecutive points
		// are joined by straight segments.
		m_pattern = createPattern(new Vector<Point>(points));
		m_action = action;
	}
	
	
	/**
	 * Creates a Gesture specified by a given pattern and an associated action.
	 * 
	 * @param pattern A given GesturePattern
	 * @param action The GestureAction to be associated to the GesturePattern
	 */
	Gesture(GesturePattern pattern, GestureAction action)
	{
		// The pattern is used as given, without the interpolation the point constructors apply.
		m_pattern = pattern;
		m_action = action;
	}
	
	
	/**
	 * Creates a Gesture specified by a collection of points and no associated action.
	 * 
	 * @param points A collection of points
	 */
	Gesture(Collection<Point> points)
	{
		m_pattern = createPattern(new Vector<Point>(points));
		m_action = null;
	}
	
	
	/**
	 * Creates a GesturePattern out of a given Vector of points.
	 * 
	 * @param gesturePoints The points of the Gesture
	 * @return The created GesturePattern
	 */
	protected GesturePattern createPattern(Vector<Point> gesturePoints)
	{
		Vector<Point> continuousGesturePoints = new Vector<Point>();
				
		// Starts at 1 so each consecutive pair is joined. Fewer than two points gives an empty
		// pattern. Shared segment ends appear twice, since each segment includes both ends.
		for (int i = 1; i < gesturePoints.size(); i++)
		{
			continuousGesturePoints.addAll(generatePoints(gesturePoints.get(i-1), gesturePoints.get(i)));
		}
				
		return new GesturePattern(continuousGesturePoints);
	}
	
	
	/**
	 * Connects two given points
	 * 
	 * @param from One point of the Gesture
	 * @param to Another point of the Gesture
	 * @return A Vector of interpolated points between from and to
	 */
	protected Vector<Point> generatePoints(Point from, Point to)
	{
		Vector<Point> result = new Vector<Point>();
		int distanceX = to.x - from.x;
		int distanceY = to.y - from.y;
		// One step per pixel along the longer axis. From (0,0) to (4,2): 4 steps, y moves 0.5 per
		// step, giving (0,0),(1,1),(2,1),(3,2),(4,2).
		int numberOfSteps = Math.max(Math.abs(distanceX), Math.abs(distanceY));
		// Identical points give 0/0 = NaN, but only i=0 runs and Math.round(NaN) is 0, so the
		// result is just from.
		double distanceXPerStep = (double) distanceX / numberOfSteps;
		double distanceYPerStep = (double) distanceY / numberOfSteps;
	
		for(int i = 0; i <= numberOfSteps; i++)
		{
			int x = (int) (from.x + Math.round((i * distanceXPerStep)));
			int y = (int) (from.y + Math.round((i * distanceYPerStep)));
			
			result.add(new Point(x,y));
		}
		
		return result;
	}
	
	
	/**
	 * @return the associated GestureAction
	 */
	public GestureAction getAction()
	{
		return m_action ;
	}
	
	
	
	/**
	 * @return the patter of this gesture
	 */
	public final GesturePattern getPattern(){
		return m_pattern;
	}

}
