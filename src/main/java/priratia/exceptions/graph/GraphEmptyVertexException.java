package priratia.exceptions.graph;

public class GraphEmptyVertexException extends Exception {
	/**
	 * Standard-ID fuer Serialisierung.
	 */
	private static final long serialVersionUID = 3585006036642200641L;
	
	/** Gibt den Error zurueck
	 * @return Error
	 */
	public String getMessage(){
		// Fixed text. No constructor takes a message, so this is always returned.
		return "Error with Graph: Empty Vertex given.";
	}

}
