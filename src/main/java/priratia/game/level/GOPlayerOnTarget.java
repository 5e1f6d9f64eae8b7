/*
 * Player standing on a target, written as '+'; the parser counts it as the single player and as a
 * target, so one more crate is needed to balance.
 */
package priratia.game.level;

/**
 * Class to represent a a player on a target.
 *
 */
public class GOPlayerOnTarget extends GameObject{
	
	char charRepresentation = '+';
	String imageSuffix = "playerongoal.png";
	
	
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
	
	/**
	 * The flood fill still starts here, through isPlayer and isTarget.
	 */
	public boolean isMoveable() {
		return false;
	}
	public boolean isPlayer() {
		return true;
	}
	public boolean isTarget() {
		return true;
	}
	public boolean isWall() {
		return false;
	}
	
	
}
