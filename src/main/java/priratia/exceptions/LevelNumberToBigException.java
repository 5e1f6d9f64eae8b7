/*
 * Checked exception whose message always reports too many levels in the level directory.
 */
package priratia.exceptions;

public class LevelNumberToBigException extends Exception{
	
    public LevelNumberToBigException(){
	super("You have to much levels in your MyLevels dir!");
    }
    
    
}
