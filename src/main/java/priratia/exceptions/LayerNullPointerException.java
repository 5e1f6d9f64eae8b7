/*
 * Checked exception carrying no message, created only through its no-argument constructor.
 */
package priratia.exceptions;

public class LayerNullPointerException extends Exception {

    private static final long serialVersionUID = -5766812897186705721L;

    public LayerNullPointerException() {
	super();
    }
}
