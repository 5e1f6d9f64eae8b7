/*
 * InvalidLevelException reporting both counts in order, so 3 boxes and 2 targets read "there are 3
 * boxes and 2 targets."
 */
package priratia.exceptions;

public class InvalidBoxAndTargetAmount extends InvalidLevelException {

    public InvalidBoxAndTargetAmount(int boxes, int targets) {
	super("The Level should have the same amount of boxes and targets, but there are " + boxes + " boxes and " + targets + " targets.");
    }
}
