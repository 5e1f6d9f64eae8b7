/*
 * Subtype of LevelFormatException that adds no message or data of its own, only a serial ID.
 */
package priratia.exceptions;

public class NotOneWorkerException extends LevelFormatException {

    private static final long serialVersionUID = -374148857772942847L;

}
