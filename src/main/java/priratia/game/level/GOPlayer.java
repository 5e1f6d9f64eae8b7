/*
 * Player tile, written as '@'; a level must hold exactly one player or player-on-target, and the
 * parser records its padded x and y as the start position.
 */
package priratia.game.level;

/**
 * Class to represent a a player.
 *
 */
public class GOPlayer extends GameObject{
	
	char charRepresentation = '@';
	String imageSuffix = "player.png";
	
	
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
	 * Not movable, yet the flood fill still starts here through isPlayer.
	 */
	public boolean isMoveable() {
		return false;
	}
	public boolean isPlayer() {
		return true;
	}
	public boolean isTarget() {
		return false;
	}
	public boolean isWall() {
		return false;
	}
}
