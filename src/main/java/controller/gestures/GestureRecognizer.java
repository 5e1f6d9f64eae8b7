package controller.gestures;

import exceptions.ParameterOutOfBoundsException;
import exceptions.UnknownGestureException;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Collection;
import java.util.Vector;

/**
 * This class serves for comparing one given GesturePattern with a stored list of predefined GesturePatterns
 * and thus for recognizing gestures.
 * By default a GestureRecognizer considers only gestures that have a similarity level above 0.9
 * with one of the stored gesture patterns as a valid gesture.
 * 
 */
public class GestureRecognizer {
	
	private Vector<Gesture> m_gestures;
	private double m_threshold;
	
	
	
	/**
	 * Initializes a GestureRecognizer with an empty list of gestures and a threshold of 0.9
	 * that is used by the GestureRecognizer to decide if a given user input was a gesture or not.
	 */
	public GestureRecognizer()
	{
		m_gestures = new Vector<Gesture>();
		
		// 0.9 lies within [0,1], so this handler is not expected to run.
		try {
			setThreshold(0.9);
		} catch (ParameterOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Adds a Gesture to the list of predefined gestures that are used for the comparison of a
	 * given user input with these predefined gestures.
	 * 
	 * @param g
	 */
	public void addGesture(Gesture g)
	{
		m_gestures.add(g);		
	}
	
	
	/**
	 * Sets the threshold that is used by the GestureRecognizer to decide if a given user input was a
	 * gesture or not. The threshold must be a value between 0 and 1.
	 * 
	 * @param s A double value between 0 and 1
	 * @throws ParameterOutOfBoundsException If the given threshold parameter was lower than 0 or greater than 1
	 */
	public void setThreshold(double s) throws ParameterOutOfBoundsException
	{
		if ( (s < 0) || (s > 1) )
			throw new ParameterOutOfBoundsException(0.0, 1.0, s);
		
		m_threshold = s;
	}
	
	
	/**
	 * @return The threshold that is used by the GestureRecognizer to decide if a given user input was
	 * a gesture or not
	 */
	public double getThreshold()
	{
		return m_threshold;
	}	

	
	/**
	 * Compares two GesturePatterns for a common amount of points and computes the similarity level of these
	 * two patterns by considering the number of common points and the total number of points of the input pattern.
	 * 
	 * The sizes of the given patterns do not have to be identical, as each point of the first pattern is
	 * mapped to the resolution of the second pattern before it is looked up in the second pattern.
	 * 
	 * @param p1 First GesturePattern to be compared
	 * @param p2 Second GesturePattern to be compared
	 * @return The similarity level of the two given gesture patterns that can be rated as a floating point value
	 * between 0 (both patterns are totally different) and 1 (both patterns are exactly the same (regarding
	 * the absolute ratio)).
	 */
	protected double comparePatterns(GesturePattern p1, GesturePattern p2)
	{	
		// An empty pattern scores 0, which also keeps the division at the end from dividing by
		// zero.
		if ( p1.getNumberOfPoints() == 0 || p2.getNumberOfPoints() == 0 ) {
			return 0.d;
		}
		
		int matchedPoints = 0;
		
		for (Point p : p1.getPoints())
		{
			Point mappedPoint = mapPoint(p1.getDimension(), p2.getDimension(), p);
			
			if (p2.hasPoint(mappedPoint))
				matchedPoints++;
		}		

		
		// Only p1's point count is the denominator, so the score is not symmetric. 20 of 25 input
		// points found gives 0.8, and the score never exceeds 1.
		return (double)matchedPoints / ((double)p1.getNumberOfPoints());
	}
	
	
	/**
	 * Maps a point so that the resolution of the pattern where the point was taken
	 * corresponds to the resolution of the target gesture pattern. If both patterns
	 * have the same resolution then the point does not have to be mapped.
	 * 
	 * @param baseSize The resolution of the pattern where the point was taken
	 * @param targetSize The resolution of the comparison target pattern 
	 * (where the point has to be mapped or rather transformed)
	 * @return The already mapped point regarding the given target size
	 */
	protected Point mapPoint(Dimension baseSize, Dimension targetSize, Point p)
	{		
		// Example: base 10x10 and target 5x5 give ratio 0.5, so (3,7) maps to (round 1.5, round
		// 3.5) = (2,4).
		double ratioX = targetSize.getWidth() / baseSize.getWidth();
		double ratioY = targetSize.getHeight() / baseSize.getHeight();
		int x = (int)Math.round(p.x * ratioX);
		int y = (int)Math.round(p.y * ratioY);
		
		return new Point(x, y);
	}
	
	
	/**
	 * Compares a given GesturePattern with a predefined list of gesture patterns that the GestureRecognizer knows
	 * of and returns the most similar pattern if the computed similarity level is above the threshold of this
	 * GestureRecognizer.
	 * 
	 * @param inputPattern A GesturePattern of a given user input that has to be compared with a list of predefined gestures
	 * @return The most similar Gesture to the given input pattern if any
	 * @throws UnknownGestureException If there is no Gesture that matches the input pattern with a
	 * similarity level above the threshold of this GestureRecognizer
	 */
	protected Gesture recognize(GesturePattern inputPattern) throws UnknownGestureException
	{
		Gesture bestGesture = null;
		// Starting at 0 means a gesture scoring 0 is never chosen. With no gestures stored the
		// method always throws.
		double bestScore = 0;
		
		for (Gesture g : m_gestures)
		{			
			double score = comparePatterns(inputPattern, g.getPattern());
			
			// A strict comparison, so on equal scores the gesture added first wins.
			if ( score > bestScore )
			{
				bestScore = score;
				bestGesture = g;
			}
		} 
		
		// The score must exceed the threshold. With a threshold of 1 nothing is ever recognized,
		// since scores top out at 1.
		if ( bestScore <= getThreshold() )
			throw new UnknownGestureException();
		else
			return bestGesture;		
	}
	
	
	/**
	 * Analyzes a given gesture represented by a collection of points and recognizes it as one of the 
	 * predefined gestures if there was any found.
	 * 
	 * @param gesturePoints The points of a given user input
	 * @return The found Gesture if any
	 * @throws UnknownGestureException If there was no Gesture found
	 */
	public Gesture recognize(Collection<Point> gesturePoints) throws UnknownGestureException
	{
		// The input goes through the same interpolation and normalization as stored gestures, so
		// both are compared as continuous paths starting at the origin.
		Gesture gesture = new Gesture(gesturePoints);
		GesturePattern inputGesturePattern = gesture.getPattern();
		
		return recognize(inputGesturePattern);
	}	
}
