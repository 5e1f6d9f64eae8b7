package priratia.game;

import priratia.game.elements.GameElement;

/**
 * Here a position on a game board combined with the game element placed on it.
 * You can get position and element by getters.
 * There are setters available for manipulating values of this container-class.
 * 
 */
public class GameBoardElement {
	private Point position;
	private GameElement element;

	public Point getPosition() {
		return position;
	}
	
	public void setPosition(Point myPosition) {
		this.position = myPosition;
	}
	
	public GameElement getElement() {
		return element;
	}
	
	public void setElement(GameElement myElement) {
		this.element = myElement;
	}
	
	/**
	 * A plain holder: the setters change only this object, never the board, and the Point and
	 * element are kept by reference.
	 */
	public GameBoardElement(Point myPosition, GameElement myElement){
		this.position = myPosition;
		this.element = myElement;
	}
	
}
