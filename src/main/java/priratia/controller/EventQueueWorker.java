package priratia.controller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Diese Klasse konsumiert und verarbeitet Events, die
 * im Laufe des Spiels im priratia.ui-Paket entstehen.
 * Die Spielaktionen werden in einer Queue gespeichert
 * und von diesem Thread an das {@link ControllerEventQueueInterface}
 * weitergereicht.
 */
public class EventQueueWorker
extends Thread
{
    /**
     * Actions are handed to this controller one at a time and only from this thread, in the order
     * they were queued.
     */
    private final ControllerEventQueueInterface theController;

    /** 
     * Wartezeit, bis ein Element von der 
     * {@link LinkedBlockingQueue} gezogen wird.. 
     */
    private static final long WAIT_GET = 50L;
   
    /**
     * Eine Queue wird ben&ouml;tigt, damit die
     * Action-Events der ui listener gespeichert werden. Sie werden
     * der Queue sequentiell (FIFO-first in first out)
     * hinzugef&uuml;gt. Die Gr&ouml;sse der Queue ist beschr&auml;nkt.
     * <br><br>
     * Jedes Objekt in der Queue ist ein Object Array der L&auml;nge von 4.
     * Das erste Feld enth&auml;lt immer ein Objekt von EnumGameActions. <br>
     * Element [0] 	= Aktion <br>
     * Element [1]  = X-Koordinate (falls die Aktion es braucht sonst 0) <br>
     * Element [2]  = Y-Koordinate (falls die Aktion es braucht sonst 0) <br>
     * Element [3]  = String f&uuml;r den Pfad (LEVEL_LOAD, LOAD_LEVEL_P., SAVE)<br>
     * 
     */
    private final LinkedBlockingQueue<Object[]> eventQueue;
    
    // POSITION IN DER QUEUE
    private static final byte POS_ACTION = 0;
    /**
     * run and put must use the same indices. If only one side changes, the casts in run fail or
     * the fields get mixed up.
     */
    private static final byte POS_X	  	 = 1;
    private static final byte POS_Y		 = 2;
    private static final byte POS_TEXT	 = 3;

    /**
     * Größe des Object Arrays, das jedes einzelne
     * Element in der queue-repräsentiert.
     */
    private static final byte MAX_SIZE = 4;

    
	private static final Logger LOG = Logger.getLogger(EventQueueWorker.class);

	/**
	 * Static String definitions.
	 */
	private static final String EMPTY_STRING	= "";
	
	    
    /**
     * maxCapacity must be at least 1, otherwise LinkedBlockingQueue throws
     * IllegalArgumentException. The queue never holds more than that many pending events.
     */
    public EventQueueWorker(final int maxCapacity,
    						final ControllerEventQueueInterface ctrl)
    {
    	
    	super("EventQueueWorker");
        
    	// Ein LinkedBlockingQueue wird erstellt.
        eventQueue = new LinkedBlockingQueue<Object[]>(maxCapacity);

        this.theController = ctrl;
    }

    
    public void run()
    {
    	// The loop never ends. An exception from one event is caught at the bottom and logged, and
    	// the worker goes on with the next event.
    	while(true){
        try
        {
            // Element wird von der Queue bezogen
            // WAIT_GET = Wartezeit, bis neues Element aus der Queue geholt wird.
            // null wird solange zurückgegeben bis ein neues Element dazu kommt
            // übergeben wird ein Object-Array, das in den Feldern immer
            // Objects als Parameter der Methode enthält.
            final Object[] nextElement = 
            	eventQueue.poll(WAIT_GET, TimeUnit.MILLISECONDS);
            
            if( nextElement == null )
            {
                // keine neue Aktion, zurück an den Anfang der run-Schleife.
                continue;
            }

            // Neue Element aus der Queue holen.
            final EnumGameActions action;
            final int x,y;
            final String text;
            try
            {
				// put always stores x and y as Integer through autoboxing and the text as a
				// String. So these casts only fail for arrays added some other way. A null x or y
				// would throw NullPointerException on unboxing, and the outer catch logs it.
				action = (EnumGameActions) nextElement[POS_ACTION];
				x = 	 (Integer) nextElement[POS_X];
				y = 	 (Integer) nextElement[POS_Y];
				text = (String) nextElement[POS_TEXT];
            }
            catch (final ClassCastException e)
			{
				LOG.error("wrong data in one of the saved actions in the queue");
				continue;
			}

            LOG.debug("Start to consume: "+action.toString()+ ", x:"+x +", y:"+ y
					+ ", text:" + text);
            
            // Aktion mit den passenden Parametern an den Controller weiterreichen.
            switch( action ){
                // Each action reads only the fields it needs. Clicks and cheats use x and y, SOLVE
                // and SET_GUI_SLEEPTIME use x, and the load, save and player name actions use the
                // text.
                case MOUSE_CLICK:
                    this.theController.passGameAction(action, x, y);
                    break;
                    
                case SAVE:
                	this.theController.passGameAction(action, text);
                	break;
                	
                case LOAD_LEVEL:
                	this.theController.passGameAction(action, text);
                	break;
                	
                case LOAD_LEVELSET:
                	this.theController.passGameAction(action, text);
                	break;
                	
                case LOAD_GAME:
                	this.theController.passGameAction(action, text);
                	break;
                	
                case SOLVE:
                	this.theController.passGameAction(action, x);
                	break;
                	
                case CHEAT:
                	this.theController.passGameAction(action, x, y);
                	break;
                	
                case PLAYERNAME:
                	this.theController.passGameAction(action, text);
                	break;
                	
                case PLAYERNAME_FOR_HIGHSCORE:
                	this.theController.passGameAction(action, text);
                	break;
                	    
                case SET_GUI_SLEEPTIME:
                	this.theController.passGameAction(action, x);
                	break;
                	
                default:
                	
                	// All remaining actions carry no parameters.
                	this.theController.passGameAction(action);
            }

			LOG.debug("finished consume of: "+action.toString()+ ", x:"+x +", y:"+ y
					+ ", path:" + text);
            
        }
        catch( final Exception e ){
        	LOG.error("Exception during consume a event ", e);
        }
    	}
    }


    /**
     * tested, ob die Center Queue leer ist
     * @return true falls leer
     */
    public boolean isEmpty() {
		// Only entries not yet polled count. An event that run is handling has already left the
		// queue.
		return eventQueue.isEmpty();
	}


	/**
     * Mit dieser Methode wird die Aktion action in
     * der eventQueue gespeichert.
     * 
     * zusätzliche Parameter x und y falls die Aktion
     * Koordinaten braucht. ( MOVE_RIGHT/LEFT etc
     * braucht keine!
     * */
    private void put( final EnumGameActions action,
    				  final int x, 
    				  final int y,
    				  final String completePath){
    	
    	LOG.debug("EventQueueWorkter.put(action:"+action.toString()
    			+ ", x:"+x +", y:"+ y +", path:"+completePath+")");
    	
    	// The array always has four slots in the order of the POS_ constants, even when the action
    	// uses none of the parameters.
    	final Object[] entry = new Object[MAX_SIZE];
    	entry[POS_ACTION] = action;
    	entry[POS_X]	  = x;
    	entry[POS_Y]	  = y;
    	entry[POS_TEXT]	  = completePath;
    	
    	// offer never blocks the calling thread. When the queue already holds maxCapacity entries,
    	// offer returns false and this entry is not stored.
    	eventQueue.offer(entry);
    	
    	LOG.debug("put new event in queue, sucessful");
    }
    
    /**
     * Unused parameters are filled with 0 and an empty string. The text is null only if a null
     * path is passed to put(action, path).
     */
    public void put(EnumGameActions action){
    	this.put(action, 0, 0, EMPTY_STRING);
    }

    public void put(EnumGameActions action, int x, int y){
    	this.put(action, x, y, EMPTY_STRING);
    }
    
    public void put(EnumGameActions action, int x){
    	this.put(action, x, 0, EMPTY_STRING);
    }
    
    public void put(EnumGameActions action, String path){
    	this.put(action, 0, 0, path);
    }

	public void clear() {
		// Drops all pending events. An event already taken by run still reaches the controller.
		eventQueue.clear();
	}
}
