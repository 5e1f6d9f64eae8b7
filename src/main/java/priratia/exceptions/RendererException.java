package priratia.exceptions;

/**
 * Basis-Exception für alle Exceptions, die im Rahmen von Arbeiten mit dem
 * Renderer auftreten.
 * 
 */
public class RendererException extends Exception {
	/**
	 * Standard-ID für Serialisierung.
	 */
	private static final long serialVersionUID = 7334275016723785521L;

	/**
	 * Standard-Konstruktor.
	 */
	public RendererException() {
		// Base type: catching RendererException also catches RenderChangeSkinException. No cause
		// constructor exists.
		super();
	}
	
	/**
	 * Standard-Konstruktor mit Exception-Nachricht.
	 * 
	 * @param message Exception-Nachricht.
	 */
	public RendererException(String message) {
		super(message);
	}
}
