package priratia.game;

import priratia.game.elements.GameElement;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Records the elements at one coordinate before and after a change.
 */
public class SetAction implements Serializable {
	private static final long serialVersionUID = 3993816634308454388L;
	private Point coordinate;						// Koordinaten an denen die Elemente gesetzt wurden
	private LinkedList<GameElement> gameElementsBefore;
	private LinkedList<GameElement> gameElementsAfter;
	
	public SetAction(Point coord, LinkedList<GameElement> elementsBefore, LinkedList<GameElement> elementsAfter) {
		this.coordinate = coord;
		this.gameElementsBefore = elementsBefore;
		this.gameElementsAfter = elementsAfter;
	}
	
	/**
	 * @return the gameElementsAfter
	 */
	public LinkedList<GameElement> getGameElementsAfter() {
		return gameElementsAfter;
	}
	
	/**
	 * @return the gameElementsBefore
	 */
	public LinkedList<GameElement> getGameElementsBefore() {
		return gameElementsBefore;
	}

	/**
	 * @return the coordinate
	 */
	public Point getCoordinate() {
		return coordinate;
	}
	
	@Override
	public boolean equals(Object o){
		// The order of elements is ignored. Each element here is matched with its own equal element
		// in the other list, so duplicates are counted: [a, a] does not equal [a, b].
		if(o != null && o instanceof SetAction){
			SetAction other = (SetAction) o;
			if(!other.getCoordinate().equals(this.coordinate)){
				return false;
			}
			else if(this.gameElementsAfter.size() != other.getGameElementsAfter().size()){
				return false;
			}
			else if(this.gameElementsBefore.size() != other.getGameElementsBefore().size()){
				return false;
			}
			else {
				LinkedList<GameElement> otherBefore = new LinkedList<GameElement>(other.getGameElementsBefore());
				for(GameElement myEle : this.gameElementsBefore){
					boolean equalEleFounded = false;
					for(GameElement otherEle : otherBefore){
						if(otherEle.equals(myEle)){
							otherBefore.remove(otherEle);
							equalEleFounded = true;
							break;
						}
					}
					if(!equalEleFounded)
						return false;
				}
				LinkedList<GameElement> otherAfter = new LinkedList<GameElement>(other.getGameElementsAfter());
				for(GameElement myEle : this.gameElementsAfter){
					boolean equalEleFounded = false;
					for(GameElement otherEle : otherAfter){
						if(otherEle.equals(myEle)){
							otherAfter.remove(otherEle);
							equalEleFounded = true;
							break;
						}
					}
					if(!equalEleFounded)
						return false;
				}
				return true;
			}
			
		}
		return false;
	}

}
