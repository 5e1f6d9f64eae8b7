package sokoban;

import java.io.File;
import java.util.Vector;

import sokoban.exceptions.SokobanException;
import sokoban.logic.GameState;
import sokoban.logic.SokobanEvent;
import sokoban.logic.level.Field;
import sokoban.logic.level.Point;
import sokoban.onlinehighscore.client.OnlineHighscoreClient;
import sokoban.ui.console.ConsoleWindowController;
import sokoban.ui.graphic.SokobanWindow;
import sokoban.ui.net.RemoteServer;
import sokoban.ui.net.RemoteWatcher;
import sokoban.ui.sound.SoundOutput;

/**
 * Top-level class in the Sokoban game. Controls the GUI and Game.
 * 
 * Should not be derived from for testing. Please use 
 * {@link sokoban.SokobanTest SokobanTest} instead.
 * 
 * Call {@link sokoban.SokobanController#sendEvent(ControlEvent)
 * SokobanController.sendEvent(..)} with a valid 
 * {@link sokoban.SokobanController.ControlEvent ControlEvent} 
 * for this class to do anything.
 */
public class SokobanController {
	public static class ControlEvent {
		public enum Type {
			MOVE, CLICKED_ON, START_NEW, SET_PLAYERNAME, RELOAD, LOAD_LEVEL, 
			LOAD_GAME, SAVE_GAME, NEXT_LEVEL, PREV_LEVEL, UNDO, REDO, TELEPORT_TO
		}
		
		public Type type;
        public GameIO caller;
        public Object param;
		
		public ControlEvent(Type t, GameIO c) {
			this(t, c, null);
		}
		
		public ControlEvent(Type t, GameIO c, Object o) {
			type = t;
			caller = c;
			param = o;
		}
	}
	
	/** The Game controlled by this class. */
	protected final sokoban.logic.Game game;

    /** Things controlled by this class. */
    protected Vector<GameIO> listeners = new Vector<GameIO>();
	
	/**
	 * Standard constructor.
	 */
	public SokobanController() {
		game = new sokoban.logic.Game();
	}
	
	/**
	 * Attach a new Gui controlled by this class.
	 *
     * @param newGameIO a class that will listen to events from this class
	 */
	public void attachIO(GameIO newGameIO) {
        // The UpdateEvent makes a newly attached IO draw the current state without waiting for the
        // next action.
        listeners.add(newGameIO);
		
		// this will make the newly attached gui directly update its state
		newGameIO.notify(new SokobanEvent.UpdateEvent());
	}
	
	/**
	 * Get a reference to the internal Game of this class.
	 * 
	 * Should generally not be used for anything else but testing.
	 * 
	 * @return reference to internal Game
	 */
	public sokoban.logic.Game getGame() {
		return game;
	}

    /**
     * Get current Game State.
     *
     * @return current Game State
     */
    public GameState getGameState() {
        return game.getGameState();
    }
	
	/**
	 * Notify all attached IO classes.
	 * 
	 * @param e Event to give to all attached IO classes.
	 */
	public void notifyAll(SokobanEvent e) {
        for( GameIO listener : listeners ) {
            listener.notify(e);
        }
	}
	
	/**
	 * Send a Event to this Class.
	 * 
	 * @param event the event to process
	 */
	public void sendEvent(ControlEvent event) {
		// Set to false by every branch that already sends its own notification or failed, so
		// listeners never get a second, generic UpdateEvent for the same action.
		boolean update = true;
				
		try {
			switch(event.type) {
			case MOVE:
				// A move reports itself through the event returned by game.move, so the generic
				// update is skipped.
				update = false;
				// The param must be a Character. Only SokobanException is caught here, so a wrong
				// type escapes this method.
				char direction = ((Character)event.param).charValue();
				SokobanEvent moveEvent = game.move(direction);
				notifyAll(moveEvent);
				
				// Win and deadlock are only checked after a crate moved. A solved board is
				// reported as won even if it would also count as a deadlock.
				if(moveEvent instanceof SokobanEvent.CrateMovedEvent) {
					if(getGameState().isSolved()) {
						notifyAll(new SokobanEvent.WonEvent());
					}
                    else if (getGameState().isDeadlock()) {
						notifyAll(new SokobanEvent.DeadlockEvent());
					}
				}
				
				break;
			case CLICKED_ON:
                // find direction from Click
                Field from = getGameState().getPlayerField(), to = getGameState().getBoard().getField((Point)event.param);

                // Returning here also skips the trailing UpdateEvent, so a click outside the board
                // sends nothing at all.
                if (from == null || to == null) {
                    // do nothing
                    return;
                }

                for(int i = 0; i < Field.DIRECTION.length; ++i) {
                    if(from.getNext(Field.DIRECTION[i]) == to) {
                        // The nested MOVE does its own notifying; the return keeps this call from
                        // adding an UpdateEvent on top.
                        sendEvent(new ControlEvent(ControlEvent.Type.MOVE, event.caller, new Character(Field.DIRECTION[i])));
                        return;
                    }
                }

                // not a neighbour: ask the caller to walk a path there
                Vector<Character> stepSequence = getGameState().findPath((Point)event.param);
                // A null path means the point cannot be reached. The path goes only to the caller,
                // but the break still leads to an UpdateEvent for everyone.
                if(stepSequence != null) {
                    event.caller.notify(new SokobanEvent.SequenceEvent(stepSequence));
                }

				break;
			case START_NEW:
				game.startNewGame();
				break;
			case SET_PLAYERNAME:
				game.setPlayerName((String)event.param);
				break;
			case RELOAD:
				game.reloadLevel();
				break;
			case LOAD_LEVEL:
				game.loadLevel((File)event.param);
				break;
			case LOAD_GAME:
				game.loadSavegame((File)event.param);
				break;
			case SAVE_GAME:
				game.saveGame((File)event.param);
				break;
			case NEXT_LEVEL:
				game.loadNextLevel();
				break;
			case PREV_LEVEL:
				game.loadPreviousLevel();
				break;
			// Undo and redo send their own events to all listeners instead of the generic update.
			case UNDO:
				game.undo();
				update = false;
				notifyAll(new SokobanEvent.UndoEvent());
				break;
			case REDO:
				game.redo();
				update = false;
				notifyAll(new SokobanEvent.RedoEvent());
				break;
			case TELEPORT_TO:
				// A refused jump changes nothing, so no update is sent.
				if(!game.jumpTo((Point)event.param)) {
					update = false;
				}
				break;
			}
		} catch(SokobanException e) {
			// Errors go only to the IO that sent the event, and the update is suppressed.
			update = false;
			event.caller.notify(new SokobanEvent.ErrorEvent(e.getMessage()));
		}
		
		if(update) {
			notifyAll(new SokobanEvent.UpdateEvent());
		}
	}

	/**
	 * Starts the game in its window, with sound, console window and online highscore.
	 * 
	 * @param args none to play; PORT to play and serve the game to watchers on that port;
	 *             HOST PORT to watch the game served there
	 */
	public static void main(String[] args) {
		if (args.length == 2) {
			RemoteWatcher watcher = new RemoteWatcher();
			SokobanWindow window = new SokobanWindow(watcher);
			watcher.attachIO(window);
			window.setVisible(true);
			watcher.start(args[0], Integer.parseInt(args[1]));
			return;
		}
		SokobanController controller = new SokobanController();
		SokobanWindow window = new SokobanWindow(controller);
		controller.attachIO(window);
		controller.attachIO(new SoundOutput());
		controller.attachIO(new ConsoleWindowController(controller));
		controller.attachIO(new OnlineHighscoreClient(controller));
		if (args.length == 1) {
			RemoteServer server = new RemoteServer(controller);
			controller.attachIO(server);
			server.start(Integer.parseInt(args[0]));
		}
		window.setVisible(true);
	}
}
