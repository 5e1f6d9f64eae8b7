package priratia.exceptions.graph;

public class GraphNoPathFoundException  extends Exception {
	/**
	 * Standard-ID fuer Serialisierung.
	 */
	private static final long serialVersionUID = -8024694139099966737L;
	
	/** Gibt den Error zurueck
	 * @return Error
	 */
	public String getMessage(){
		// Always this fixed text; no message can be passed in.
		return "Error with Graph: No Way to Target found";
	}
}
