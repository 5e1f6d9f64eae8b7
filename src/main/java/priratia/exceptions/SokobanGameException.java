package priratia.exceptions;

/**
 * Basis-Exception für alle Fehler, die von der SokobanGame-Klasse ausgehen.
 *
 */
public class SokobanGameException extends Exception {
	/**
	 * Standard-ID für Serialisierung.
	 */
	private static final long serialVersionUID = -7783860772085250221L;

	/**
	 * Standard-Konstruktor.
	 */
	public SokobanGameException() {
		// The four constructors mirror Exception's, so message and cause behave exactly as they do
		// there.
		super();
	}
	
	/**
	 * Standard-Konstruktor mit Exception-Nachricht.
	 * 
	 * @param message Exception-Nachricht.
	 */
	public SokobanGameException(String message) {
		super(message);
	}
	
	/**
	 * Standard-Konstruktor mit sog. "innerer" Exception.
	 * 
	 * @param cause Innere Exception, die diese hier "eingepackt" wird.
	 */
	public SokobanGameException(Throwable cause) {
		// The message becomes the cause's toString, or null when cause is null.
		super(cause);
	}
	
	/**
	 * Standard-Konstruktor mit Exception-Nachricht und sog. "innerer"
	 * Exception.
	 * 
	 * @param message Exception-Nachricht.
	 * @param cause Innere Exception, die diese hier "eingepackt" wird.
	 */
	public SokobanGameException(String message, Throwable cause) {
		super(message, cause);
	}

}
