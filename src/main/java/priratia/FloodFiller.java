/*
 * Checks a parsed level by flood-filling the inherited playground grid from each player. Each
 * reachable cell adds one per box and subtracts one per target, so the test passes only when every
 * player's region holds as many boxes as targets. Reaching the grid edge means the region is open
 * and throws InvalidLevelException. Visited cells are overwritten with walls, so afterwards the
 * grid no longer holds the level.
 */
package priratia;

import priratia.exceptions.InvalidLevelException;
import priratia.gobjects.GameBox;
import priratia.gobjects.GameEmptyGround;
import priratia.gobjects.GameMovableObject;
import priratia.gobjects.GameObject;
import priratia.gobjects.GamePlayer;
import priratia.gobjects.GameTargetGround;
import priratia.gobjects.GameWallGround;

import java.awt.Point;

public class FloodFiller extends Playground {
	public FloodFiller(String levelString) throws InvalidLevelException {
		super(levelString);
	}
	
	public boolean floodLevelTest() throws InvalidLevelException {
		for (GameObject p : getAllGameObjects(GamePlayer.class)) {
			if (floodPlayground(getPosition(p),0) != 0)
				return false;
		}
		
		return true;
	}
	
	private int floodPlayground(Point pos, int counter) throws InvalidLevelException {
		if (pos.x < 0 || pos.y < 0 || pos.x >= playground.length || pos.y >= playground[pos.x].length)
			throw new InvalidLevelException("player is not fully sorounded by walls!");
		
		if (playground[pos.x][pos.y] instanceof GameWallGround)
			return counter;
		
		if (playground[pos.x][pos.y] instanceof GameMovableObject) {
			if (playground[pos.x][pos.y] instanceof GameBox)
				counter++;
			
			// A box standing on a target nets zero: +1 for the box and -1 for its target.
			if (((GameMovableObject) playground[pos.x][pos.y]).getGroundObject() instanceof GameTargetGround)
				counter--;
		}
		
		if (playground[pos.x][pos.y] instanceof GameTargetGround)
			counter--;
		
		// mark the field as visited
		if (playground[pos.x][pos.y] instanceof GamePlayer) {
			((GamePlayer) playground[pos.x][pos.y]).setGroundObject(new GameEmptyGround(this));
		} else {
			// The player stays in place with cleared ground, so a later return to its cell cannot
			// subtract its target again. Every other visited cell becomes a wall and is never
			// counted twice.
			playground[pos.x][pos.y] = new GameWallGround(this);
		}
		
		for (int i = 0; i < 4; i++) {
			Point p = new Point(pos.x, pos.y);
			
			switch (i) {
				case 0:
					p.translate(1, 0);
					break;
				case 1:
					p.translate(-1, 0);
					break;
				case 2:
					p.translate(0, 1);
					break;
				case 3:
					p.translate(0, -1);
					break;
				default:
					break;
			}
			
			counter = floodPlayground(p,counter);	
		}
		
		return counter;
	}
}
