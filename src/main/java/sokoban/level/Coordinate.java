package sokoban.level;

/**
 * Class for storing information about the position of an item of the level.
 */
public class Coordinate
{

    /**
     * Coordinates within the array.
     */
    public int x, y;

    /**
     * Constructs a Coordinate.
     *
     * @param xCoord x-coordinate.
     * @param yCoord y-coordinate.
     */
    public Coordinate(int xCoord, int yCoord)
    {
        this.x = xCoord;
        this.y = yCoord;
    }

    /**
     * Constructs a Coordinate from a string.
     * Expects the string to be in the format (x|y)
     * @param coordinates String from which the Coordinates are built.
     */
    public Coordinate(String coordinates)
    {
        // Drops the first and last character and splits on a literal '|', since split takes a
        // regex: "(3|4)" gives x 3, y 4.
        String[] data = coordinates.substring(1, coordinates.length() - 1).split("\\|");
        this.x = Integer.parseInt(data[0]);
        this.y = Integer.parseInt(data[1]);
    }
	
	/**
	 * @return Coordinates as formatted string.
	 */
	@Override
	public String toString()
	{
		// Same format the string constructor parses.
		return new StringBuilder("(").append(x).append("|").append(y).append(")").toString();
	}
}
