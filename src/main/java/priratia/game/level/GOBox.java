/*
 * Crate tile written as '$' in level text; the parser counts each one as a crate and, because it
 * is movable, starts a closure flood fill from its cell.
 */
package priratia.game.level;

/**
 * Class to represent a a box (crate) on the ground.
 *
 */
public class GOBox extends GameObject{
	
	/**
	 * Hides GameObject's field, so the getters here must stay overridden.
	 */
	char charRepresentation = '$';
	String imageSuffix = "box.png";
	
	
	public char getCharRepresentation() {
		return charRepresentation;
	}

	public void setCharRepresentation(char charRepresentation) {
		
		this.charRepresentation = charRepresentation;
	}

	public String getImageSuffix() {
		return imageSuffix;
	}

	public void setImageSuffix(String imageSuffix) {
		this.imageSuffix = imageSuffix;
	}

	public boolean isMoveable() {
		return true;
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
