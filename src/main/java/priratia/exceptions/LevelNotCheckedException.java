/*
 * Checked exception whose message always says the level must be checked before saving.
 */
package priratia.exceptions;

public class LevelNotCheckedException extends Exception {
    
    public LevelNotCheckedException(){
	super("You have to check your Level before you can save it!");
    }
    
}
