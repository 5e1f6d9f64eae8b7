package priratia.exceptions.graph;

public class GraphNeighborDoesNotExistException extends Exception {
	/**
	 * ID fuer Serialisierung
	 */
	private static final long serialVersionUID = -4977749777362283872L;

	/** index of neighbour */
	private int index = 0;
	
	/**
	 * initialize exception with index of neighbour
	 * @param nIndex
	 */
	public GraphNeighborDoesNotExistException(int nIndex){
		this.index = nIndex;
	}
	
	/** returns Error message
	 * @return Error
	 */
	public String getMessage(){
		// Index 3 gives "Error with Graph: Could not find neighbour with index 3".
		return "Error with Graph: " +
				"Could not find neighbour with index " + index;
	}
}
