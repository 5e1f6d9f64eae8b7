/*
 * Floor tile, written as a space; the parser neither counts it nor starts a flood fill from it,
 * but the fill passes through it.
 */
package priratia.game.level;

/**
 * Class to represent a the floor (ground) of the level.
 *
 */
public class GOFloor extends GameObject{
	
	/**
	 * Shares ' ' with GONothing; the parser tests floor first, so spaces in level text become
	 * floor.
	 */
	char charRepresentation = ' ';
	String imageSuffix = "floor.png";
	
	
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
	public boolean isWall() {
		return false;
	}
	
	
}
