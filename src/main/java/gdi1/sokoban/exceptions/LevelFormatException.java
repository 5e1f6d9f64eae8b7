package gdi1.sokoban.exceptions;

import java.awt.Point;

/**
 * this exception is thrown when we do not understand the level-format on
 * a defined position.
 */
public class LevelFormatException extends Exception {
	

	private static final long serialVersionUID = -531893566753044036L;
	
	private Point where = null;
	private String cause = "";
	
	/**
	 * where and cause stay in this class and are not passed to super, so getMessage returns null.
	 * toString shows them as "point cause".
	 */
	public LevelFormatException(Point where, String cause)
	{
		this.where = where;
		this.cause = cause;
	}
	
	@Override 
	public String toString()
	{
		return where.toString() + " " + cause;
	}

}
