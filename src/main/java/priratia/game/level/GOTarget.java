/*
 * Empty target tile, written as '.'; each one must be matched by a crate, since the parser rejects
 * levels whose target and crate counts differ.
 */
package priratia.game.level;

/**
 * Class to represent a a target (goal).
 *
 */
public class GOTarget extends GameObject{
	
	
	char charRepresentation = '.';
	String imageSuffix = "goal.png";
	
	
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
	/**
	 * Makes the flood fill start from this cell too.
	 */
	public boolean isTarget() {
		return true;
	}
	public boolean isWall() {
		return false;
	}
	
}
