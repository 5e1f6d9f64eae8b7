package priratia.debug;

/**
 * 
 * Representaion of a class to debug the game.
 * <p>
 * It lets you print out any debug messages
 * in the console at different levels to 
 * activate or ignore them.
 *
 */
public class Debug {

    /**
     * 
     * Print out a debug message in the console at a specified debugLvl.<p>
     * There are the following states for a specified debulg level:<br>
     * <ul>
     * <li> message is ignored at every debug level beyond 20
     * <li> message is printed to the standard output at a debug level between 10 and 20
     * <li> message is printed to the error output at a debug level 10 and below
     * </ul>
     * 
     * @param message a message that will be printet in the console
     * @param debuglvl the debug level (integer) for that message
     * 
     */
    public static void printDebugMessage(String message, int debuglvl)
    {
    	// Levels above 20 are dropped; nothing is printed for them.
    	if(debuglvl<=20)
    	{
	    	// Levels of 10 and below, negative ones included, go to the error stream. Levels 11 to
	    	// 20 go to standard output as the bare message.
	    	if(debuglvl<=10)
	    	{
	    		System.err.println(message);
	    	}
	    	else if(debuglvl<=20)
	    	{
	    		//only print message out
	    		System.out.println(message);
	    	}
    		else
    		{
	    		//print message out in console at this debugLvl
	    		System.out.println("#DEBUG"+debuglvl+"# "+message);
    		}
    	}
    }

}
