/*
 * Checked exception with a default constructor only, so it carries no message.
 */
package priratia.exceptions;

public class NotSyntacticalLevelException extends Exception {

	private static final long serialVersionUID = -3569471347763147948L;

}
