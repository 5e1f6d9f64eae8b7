package priratia.input;

import java.awt.Point;

/**
 * this class let the user jump to any position on the map 
 * (only intended as "cheat" - for test purposes or to repair "almost" stuck-puzzles) 
 */
public class PlayerActionCheat extends PlayerAction {
	/**
	 * the origin of the click
	 */
	protected int originalPosition_x = 0, originalPosition_y = 0;
	/**
	 * the destination of the click
	 */
	protected int aimPosition_x = 0, aimPosition_y = 0;
	
	/**
	 * generated ID
	 */
	private static final long serialVersionUID = 7155414250378337137L;
	
	/**
	 * creates a PlayerActionCheat with the wanted destination
	 * @param x
	 * @param y
	 */
	public PlayerActionCheat(int x, int y){
		aimPosition_x = x;
		aimPosition_y = y;
	}
	
	/**
	 * sets the origin of this PlayerActionCheat
	 * @param x
	 * @param y
	 */
	public void setOrigin(int x, int y){
		originalPosition_x = x;
		originalPosition_y = y;
	}
	
	@Override
	public PlayerAction getReverseAction() {
		// The reverse swaps origin and destination, so reversing it again gives back the first
		// jump. setOrigin must have been called first, or the reverse aims at 0,0.
		PlayerActionCheat returning = new PlayerActionCheat(originalPosition_x, originalPosition_y);
		returning.setOrigin(aimPosition_x, aimPosition_y);
		return returning;
	}

	@Override
	public char getSavefileChar() {
		// 'c' marks cheat jumps in savegames and must stay distinct from the movement letters d,
		// l, r, u and the history letter 'h'.
		return 'c';
	}

	/**
	 * @return a {@link java.awt.Point} of the destination
	 */
	public Point doMovement() {
		return new Point(aimPosition_x, aimPosition_y);
	}
}
