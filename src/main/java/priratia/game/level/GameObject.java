package priratia.game.level;

/**
 * Class to represent all things, that are inside the game area. All other classes, which represent an object in the game, are childs of this class.
 *
 */
public abstract class GameObject {
	
	/**
	 * These are placeholders: every subclass redeclares both fields and overrides the getters, so
	 * these values appear only for a subclass that does not.
	 */
	public char charRepresentation = 'X';
	public String imageSuffix = "Error_not_initialized";
	
	public char getCharRepresentation() {
		return charRepresentation;
	}
	
	public void setCharRepresentation(char charRepresentation) 	{
		this.charRepresentation = charRepresentation;
	}
	
	public String getImageSuffix() {
		return imageSuffix;
	}
	
	public void setImageSuffix(String imageSuffix) 		{
		this.imageSuffix = imageSuffix;
	}
	
	public abstract boolean isMoveable();
	public abstract boolean isTarget();
	public abstract boolean isPlayer();
	public abstract boolean isWall();
	public	boolean isNothing(){
		return false;
	}
	
}
