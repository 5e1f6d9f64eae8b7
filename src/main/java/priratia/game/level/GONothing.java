/*
 * Cell outside the level, used to pad short rows and the one-cell border; the flood fill halts
 * only at GOWall, so it passes through these cells, and reaching corner [0][0] marks the level as
 * open.
 */
package priratia.game.level;

/**
 * Class to represent a thing outside.
 *
 */
public class GONothing extends GameObject{
	
	char charRepresentation = ' ';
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
	public boolean isWall() {
		return true;
	}
	public boolean isNothing(){
		return true;
	}
}
