package priratia.level;

/**
 * An element of the level board ({@link Wall}, {@link Floor}, {@link Box} or {@link Worker}) at
 * its coordinates.
 */
public abstract class Entity {

	private int posX;
	private int posY;
	private Level level;

	/**
	 * @param x x-coordinate (column)
	 * @param y y-coordinate (row)
	 * @param level the level holding the entity
	 */
	public Entity(int x, int y, Level level) {
		this.posX = x;
		this.posY = y;
		this.level = level;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPos(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public Level getLevel() {
		return level;
	}

	/**
	 * @return the level character of the entity
	 */
	public abstract char toChar();
}
