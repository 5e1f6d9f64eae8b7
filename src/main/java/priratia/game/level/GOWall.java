/*
 * Wall tile, written as '#'; the parser counts walls for the level, and the closure flood fill
 * stops only at instances of this class.
 */
package priratia.game.level;

/**
 * Class to represent a a wall.
 *
 */
public class GOWall extends GameObject{
	
	char charRepresentation = '#';
	String imageSuffix = "wall.png";
	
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
	
	public boolean isMoveable() {
		return false;
	}
	public boolean isPlayer() {
		return false;
	}
	public boolean isTarget() {
		return false;
	}
	/**
	 * GONothing also returns true here, but the fill tests the class, not this flag.
	 */
	public boolean isWall() {
		return true;
	}
}
