package model;

import controller.Direction;
import controller.MoveController;

import exceptions.IllegalLevelException;
import exceptions.IllegalMoveException;
import exceptions.InternalFailureException;
import exceptions.NoStepsInHistoryException;
import exceptions.NoStepsToRedoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Properties;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Done and undone steps are kept as two stacks for undo and redo, plus the play time. Observers
 * hear of every change, and once per second while a timer runs.
 */
public class History extends Observable {
	
	private String m_playerName;
	/**
	 * Seconds already played before the game was loaded from a save.
	 */
	private int m_loadedTime; //save Game
	private String m_level;
	private Stack<Step> m_steps = new Stack<Step>(); 
	private Stack<Step> m_undoneSteps = new Stack<Step>();
	private long m_startTime;
	private Board m_board;
	private Sokoban m_sokoban;
	private Timer m_timer;
	
	
	
	/**
	 * Erzeugt eine History aus einem gespeicherten Spielstand.
	 * @param loadFile Der Spielstand, der geladen werden soll.
	 * @throws IllegalLevelException 
	 */
	public History(File loadFile) throws IllegalLevelException {
		loadGame(loadFile);
	
		setChanged();
	}
	
	
	/**
	 * Erzeugt eine leere History für einen Spieler und ein Level.
	 * @param player 
	 * @param lvl 
	 */
	public History(String player, String lvl) {
		m_playerName = player;
		m_level = lvl;
		m_loadedTime = 0;
		
		setChanged();
	}
	
	

	/**
	 * Get-Method für PlayerName.
	 * 
	 */ 
	public String getPlayerName() {

		return m_playerName;
	}

	/**
	 * Set-Method für PlayerName.
	 * 
	 */
	public void setPlayerName(String playerName) {
		m_playerName = playerName;
		setChanged();
		notifyObservers();
	}

	/**
	 * Begin of the method for the timer
	 */

	// Get Method for time because loaded time could be different from played
	// time
	public int getTime() {
		
		// Example: started 65400 ms ago with 30 loaded seconds gives 65 + 30 = 95; partial seconds
		// are dropped.
		int divFactor = 1000;
		long actualPlayTime;
		
		actualPlayTime = (System.currentTimeMillis() - m_startTime) / divFactor + m_loadedTime;		
		return (int) actualPlayTime;
	}

	/**
	 * This Method is starting the timer
	 */
	public void startTime() {

		// Each call replaces the previous Timer, first firing after 1000 ms and then every 1000 ms.
		m_startTime=System.currentTimeMillis();
		if (m_timer != null) {
			m_timer.cancel();
		}
		Timer tmr = new Timer();
		m_timer = tmr;
		TimerTask task = new MyTimer();
		tmr.schedule(task, 1000, 1000);
	}

	/**
	* Contains the "run" method that is to be executed at the interval given
	* in the "schedule" method and notifies the observers
	*/
	public class MyTimer extends TimerTask {

		/**
		 * Runs on the Timer thread, so observers are notified from that thread.
		 */
		@Override
		public void run() {

			setChanged();
			notifyObservers();	
		}
	}

	/**
	 * Get-Method für Level.
	 * 
	 */
	public String getLevel() {
		return m_level;
	}

	/**
	 * Set-Method für Level.
	 * 
	 */
	public void setLevel(String level) {
		m_level = level;
		setChanged();
		notifyObservers();
	}

	/**
	 * Methode zum erneuten setzen des aktuellen boards 
	 * @param board
	 */
	public void setBoard(Board board) {
		m_board = board;
		setChanged();
		notifyObservers();
	}

	/**
	 * Methode zum erneuten setzen des Sokoban
	 * @param sokoban
	 */
	public void setSokoban(Sokoban sokoban) {
		m_sokoban = sokoban;
	}

	/**
	 * Einen Schritt machen - der Schritt wird gelegt
	 * @param step Der Schritt, welcher gemacht werden soll
	 */
	public void addStep(Step step) {
		// Any new step makes the redo stack invalid; it is cleared before observers are
		// notified.
		m_steps.add(step);
		
		if(m_undoneSteps.size() > 0) {
			m_undoneSteps.clear();
		}
		
		setChanged();
		notifyObservers();
	}

	
	/**
	 * Methode um einen Steps r√ºckg√§ngig zu machen
	 * @throws NoStepsInHistoryException
	 */
    public void undoStep() throws NoStepsInHistoryException {
        // Moves the newest done step onto the undone stack. Throws when nothing has been done.
        if (m_steps != null && m_steps.size() != 0) {
        	int lastpos = m_steps.size()-1;
        	
        	m_undoneSteps.push(m_steps.lastElement());
        	
            m_steps.removeElementAt(lastpos);
            
            setChanged();
    		notifyObservers();
            return;
        } else {
            throw new NoStepsInHistoryException("There are no steps to be undone!");
        }
    }


    /**
     * Methode um einen Steps wieder zu machen
     * @throws NoStepsToRedoException
     */
    public void redoStep() throws NoStepsToRedoException {

        // Reverse of undoStep: the newest undone step goes back onto the done stack.
        if (m_undoneSteps != null && m_undoneSteps.size() != 0) {
        	int lastpos = m_undoneSteps.size()-1;
            m_steps.push(m_undoneSteps.lastElement());
            m_undoneSteps.removeElementAt(lastpos);
            
            setChanged();
    		notifyObservers();
            return;
        } else {
            throw new NoStepsToRedoException("There are no steps to be redone!");
        }
    }
	
	
    /**
     * Z‰hlt die Zuege, die in der History gespeichert sind.
     * 
     * @return Groesse von m_steps.
     */
	public int countSteps() {
		return m_steps.size();
	}


	/**
	 * Methode um das History zu leeren
	 */
	public void clear() {
		m_steps.clear();
		m_undoneSteps.clear();
		m_loadedTime = 0;
		// Restarts the clock so getTime begins again at zero.
		m_startTime = System.currentTimeMillis();
		
		setChanged();
		notifyObservers();
	}
	
	
	/**
	 * 
	 * @return Der letzte auf dem Stack m_steps befindliche Step. 
	 * @throws NoStepsInHistoryException 
	 */
	public Step getLastStep() throws NoStepsInHistoryException{
		if(m_steps.size() == 0){
			throw new NoStepsInHistoryException("No steps have been done!");
		}
		return m_steps.lastElement();
	}
	
	
	/**
	 * 
	 * @return Der letzte auf dem Stack m_undoneSteps befindliche Step.
	 * @throws NoStepsToRedoException 
	 */
	public Step getLastUndoneStep() throws NoStepsToRedoException{
		if(m_undoneSteps.size() == 0){
			throw new NoStepsToRedoException("No steps have been undone!");
		}
		return m_undoneSteps.lastElement();
	}
	
	
	/**
	 * Diese Methode transformiert einen Stack aus Steps in String. Für jeden Step
	 * (jede Direction) wird ein bestimmter Buchstabe gesetzt.
	 * @param steps
	 * @return String
	 */
    private String stepsToString(Stack<Step> steps) {
		// One letter per step. Any direction other than DOWN, UP or LEFT is written as R. For
		// example UP, UP, LEFT gives "UUL".
		StringBuffer buf = new StringBuffer();
     	String dir;
		
	     for(int i = 0; i < steps.size(); i++) {
	    	 
	    	 if(steps.get(i).getDirection() == Direction.DOWN) {
	    		 dir = "D";
	    	 } else if(steps.get(i).getDirection() == Direction.UP) {
	    		 dir = "U";
	    	 } else if(steps.get(i).getDirection() == Direction.LEFT) {
	    		 dir = "L";
	    	 } else {
	    		 dir = "R";
	    	 }
	    	 buf.append(dir); 	 
	     }	     
	     return buf.toString();
	     
	}
    
  
   /** Die vorhandenen Daten (PlayerName, Level, Time, Steps und UndoneSteps)
    * werden in einer File file unter einem bestimmten Schlüssel gespeichert.
    *  @param file
    */
    public void saveGame(File file) throws IOException {

    	 // Stored as Properties with keys PlayerName, Level, Time in seconds, Steps and
    	 // UndoneSteps.
    	 Properties propper = new Properties();
    	 propper.put("PlayerName", m_playerName);
         propper.put("Level", m_level);
         propper.put("Time", Integer.toString(getTime()));
         propper.put("Steps", stepsToString(m_steps));
         propper.put("UndoneSteps", stepsToString(m_undoneSteps));                  
               
        try {
        	FileOutputStream out = new FileOutputStream(file);
        	try {
        		propper.store(out, "Sokoban-savegame");
        	} finally {
        		out.close();
        	}
        	
		} catch (FileNotFoundException e) {
			throw e;
		}        
    }
  

   
   /**
	* Diese Methode lädt einen Spielstand aus einer File loadFile.
	* Es werden die aktuellen History-Daten (PlayerName, Level, Time, Steps, UndoneSteps)
	* aktualisiert. 
	* @param loadFile Der Spielstand, der geladen werden soll.
	* @throws IllegalLevelException 
	*/
    public void loadGame(File loadFile) throws IllegalLevelException {

    	Properties propper = new Properties();
        int i;
        char c;

        try {
            FileInputStream in = new FileInputStream(loadFile);
            try {
                propper.load(in);
            } finally {
                in.close();
            }
            // clear zeroes m_loadedTime and restarts the clock, and so does loadLevel below, so
            // the saved time is read in after it.
            this.clear();
            
            m_level = propper.getProperty("Level");
            m_playerName = propper.getProperty("PlayerName");
                        
        	 // The replay below works on m_board, so m_board must hold the freshly loaded level at
        	 // this point.
        	 m_sokoban.loadLevel(new File(m_sokoban.getLevelLoader().getLevelDirectory(),m_level));
        	 m_loadedTime = Integer.parseInt(propper.getProperty("Time"));
             
        	 // Die Steps und UndoneSteps laden.       	
        	 
        	 String stepsToDo = propper.getProperty("Steps");
             String stepsToUndo = propper.getProperty("UndoneSteps");
             
             // Aktuelle Board holen.
             
             MoveController mover = new MoveController(m_board, this);
             
             //Steps noch mal abfahren   
             
             for(i = 0; i < stepsToDo.length(); i++) {
            	 // Any letter other than U, D or R replays as LEFT.
            	 c = stepsToDo.charAt(i);
            	 if(c == 'U') {
            		 mover.movePlayer(Direction.UP);
            	 } else if(c == 'D') {
            		 mover.movePlayer(Direction.DOWN);
            	 } else if(c == 'R') {
            		 mover.movePlayer(Direction.RIGHT);
            	 } else {
            		 mover.movePlayer(Direction.LEFT);
            	 }
             }
         
             //UndoneSteps noch mal Abfahren	 
             for (i = stepsToUndo.length()-1; i >= 0; i--) {
            	 // Walked from the end because the top of the undone stack holds the earliest
            	 // undone move. For example, moves A, B, C with C then B undone are saved as "CB"
            	 // and replayed as B, C.
            	 c = stepsToUndo.charAt(i);
            	            	 
            	 // Any letter other than D, U or L replays as RIGHT.
            	 if(c == 'D') {
            		 mover.movePlayer(Direction.DOWN);
            	 } else if(c == 'U') {
            		 mover.movePlayer(Direction.UP);
            	 } else if(c == 'L') {
            		 mover.movePlayer(Direction.LEFT);
            	 } else {
            		 mover.movePlayer(Direction.RIGHT);
            	 }
            	 
             }
             
             // The replayed moves are taken back newest first, in the same order as when they were
             // first undone.
             for(i = 0; i < stepsToUndo.length(); i++) {
            	 mover.undoMove();
             }
             
             
        
        } catch (FileNotFoundException e1) {
            Messenger.printErrorMsg("Der Spielstand " + loadFile.getName() + " existiert nicht.");
        
        } catch (IOException e) {
            Messenger.printErrorMsg("FileReadingError");
        } catch (IllegalMoveException e) {
        	
        	// A stored step that cannot be replayed means the save does not match the level.
        	throw new InternalFailureException("Der Spielstand konnte nicht geladen werden, da ein gespeicherter Schritt als illegal angesehen wird.", e);
		} catch (NoStepsInHistoryException e) {
			
			throw new InternalFailureException("Beim Laden der r√ºckg√§ngig gemachten Schritten ist ein Fehler aufgetreten.", e);
		}
    }
}
