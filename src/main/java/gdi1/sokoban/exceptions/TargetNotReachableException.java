/*
 * Checked exception whose constructor takes a point but keeps nothing from it.
 */
package gdi1.sokoban.exceptions;

import java.awt.Point;

public class TargetNotReachableException extends Exception {
	private static final long serialVersionUID = -1535409038769052625L;
	
	public TargetNotReachableException(Point what) {
	}
}
