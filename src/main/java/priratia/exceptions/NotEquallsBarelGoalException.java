/*
 * Subtype of LevelFormatException that adds no message or data of its own.
 */
package priratia.exceptions;

public class NotEquallsBarelGoalException extends LevelFormatException {

    private static final long serialVersionUID = -7471328375047312388L;

}
