/*
 * Holds the level as a grid of game objects indexed first by x and then by y, parsed from a level
 * string. Each movable object carries the ground it stands on. getPosition and getAllGameObjects
 * also search that ground under movable objects, so covered ground cells remain findable. Cloning
 * converts the grid to its level string and parses it again into new objects.
 */
package priratia;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidLevelException;
import priratia.gobjects.GameBox;
import priratia.gobjects.GameEmptyGround;
import priratia.gobjects.GameGroundObject;
import priratia.gobjects.GameMovableObject;
import priratia.gobjects.GameObject;

import java.awt.Point;
import java.util.LinkedList;

public class Playground {
	protected GameObject[][] playground;

	public Playground(String level) throws InvalidLevelException
	{
		// GameBox's target counter is reset here, before the new level is parsed.
		GameBox.resetTargetCounter();
		this.playground = SokobanUtils.parseLevel(level, this);
	}
	
	
	public Point getPosition(GameObject ref) {
		for(int i=0; i<this.playground.length; i++) {
			for(int j=0; j<this.playground[i].length; j++) {
				// Matching is by reference, not equals.
				if(this.playground[i][j] == ref) return new Point(i, j);
				else if (this.playground[i][j] instanceof GameMovableObject) {
					GameGroundObject ggo = ((GameMovableObject)this.playground[i][j]).getGroundObject(); 
					if(ggo == ref) {
						return new Point(i, j);
					}
				}
			}
		}
		// An object missing from the grid is treated as an internal error rather than returning
		// null.
		throw new InternalFailureException("Angefordertes Objekt("+ref.getClass()+") nicht in Playground gefunden!");
	}
	
	public GameObject getContent(Point punkt)
	{
		// Coordinates beyond the upper end of either index get a new GameEmptyGround instead of an
		// array exception; negative coordinates are not caught here.
		if(punkt.x > this.playground.length-1 || punkt.y > this.playground[punkt.x].length-1) return new GameEmptyGround(null);
		return this.playground[punkt.x][punkt.y];
	}

	public GameObject setContent(Point punkt, GameObject goj)
	{
		this.playground[punkt.x][punkt.y] = goj;
		return goj;
	}
	
	public GameObject[] getAllGameObjects(Class cls) {
		LinkedList<GameObject> GOList = new LinkedList<GameObject>();
		for(GameObject[] goa: this.playground) {
			for(GameObject go: goa) {
				if(isChildOf(go, cls)) {
					GOList.add(go);
				} else if(go instanceof GameMovableObject) {
					GameGroundObject ground = ((GameMovableObject) go).getGroundObject();
					if(isChildOf(ground, cls)) {
						GOList.add(ground);
					}
				}
			}
		}
		return GOList.toArray(new GameObject[GOList.size()]);
	}
	
	@SuppressWarnings("unchecked") 
	private boolean isChildOf(Object o, Class cls) {
		Class subclass = o.getClass();
		Class superclass = subclass.getSuperclass();
		
		while(superclass != null) {
			if(subclass == cls || superclass == cls) return true;
			subclass = superclass;
			superclass = subclass.getSuperclass();
		}
		return false;
	}
	
	@Override
	public Playground clone()  {
		try {
			// The copy shares no objects with this grid, and its constructor resets GameBox's
			// target counter again.
			return new Playground(SokobanUtils.getLevelStringRepresentation(this.playground));
		} catch (Exception e) {
			System.err.println("Fehler beim Klonen von Playground - jemand hat Mist gebaut!");
			System.exit(0);
		}
		return null;
	}
}
