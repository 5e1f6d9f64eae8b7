/*
 * Crate already on a target, written as '*'; the parser counts it as both a crate and a target, so
 * it keeps the two totals equal.
 */
package priratia.game.level;

/**
 * Class to represent a a box (crate) on a target.
 *
 */
public class GOBoxOnTarget extends GameObject{
	
	/**
	 * Hides the inherited field, so the overriding getter is needed.
	 */
	char charRepresentation = '*';
	String imageSuffix = "boxongoal.png";
	
	@Override
	public char getCharRepresentation() {
		return charRepresentation;
	}

	@Override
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
		return true;
	}
	public boolean isPlayer() {
		return false;
	}
	public boolean isTarget() {
		return true;
	}
	public boolean isWall() {
		return false;
	}
	
}
