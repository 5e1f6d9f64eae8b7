package priratia.controller.network;

import priratia.controller.ControllerUIInterface;
import priratia.controller.EnumGameActions;
import priratia.controller.EnumUIActions;
import priratia.controller.EnumUiTypes;
import priratia.network.NetworkAdapter;
import priratia.network.container.NetworkContainer;
import priratia.network.container.NetworkGameActionContainer;
import priratia.network.container.NetworkUiActionContainer;
import priratia.ui.UserInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 * Client side of a network game. Game actions from the local UI go to the server as containers. UI
 * actions from the server are queued and handed to the UI on a separate worker thread.
 */
public class NetworkControllerAdapter extends NetworkAdapter implements ControllerUIInterface  {
	
	private final static Logger LOG = Logger.getLogger(NetworkControllerAdapter.class);
	
	private EnumUiTypes myUiType;

	protected UserInterface myUi = null;
	
	/**
	 * Capacity of the worker queue. When 10 containers are pending, handleInput blocks until the
	 * worker takes one.
	 */
	private final static int MAX_QUEUE = 10;
	
	private ControllerQueueWorker myEventQueueWorker ;
	
	private boolean clientUserWantedQuit = false;
	
	
	/**
	 * Initializes the instance and starts the connecting to the server..
	 * 
	 * @param serverIp IP adress of the server this network controller will connect to.
	 * @param serverPort port of the server this network controller will use to connect.
	 * @param theUi the virtual UI that this network controller will use. 
	 */
	public NetworkControllerAdapter(final String serverIp, final int serverPort, EnumUiTypes theUi) {
		super("NetworkControllerAdapter",serverIp,serverPort);
		// Must be set before start(), because notifyConnectionOpened reads it through
		// createUserInterfaceInstance.
		this.myUiType = theUi;
		// a non-daemon thread keeps the virtual machine running while the connection is open
		this.setDaemon(false);
		// start the IO worker
		this.start();		
	}


	/**
	 * Creates the User Interface specified by {@link EnumUiTypes}. If the correct constructor isn't given for the UserInterface
	 * the error is logged and no UserInterface is created.
	 * @return null if no UserInterface could be initialized, otherwise the created UserInterface.
	 */	private UserInterface createUserInterfaceInstance() {
			// The UI class needs a public constructor taking exactly one ControllerUIInterface.
			// Any reflection failure is logged and yields null.
			Class<? extends UserInterface> uiClass = myUiType.getType();
			try {
				// get the constructor fro the class
				Constructor<? extends UserInterface> uiConstr;
				uiConstr = uiClass.getConstructor(ControllerUIInterface.class);
				// call the constructor (called by reflection) and pass this controller adapter down as parent object
				return uiConstr.newInstance(this);
			} catch (IllegalArgumentException e) {
				LOG.fatal("Could not create UI.",e);
				return null;
			} catch (InstantiationException e) {
				LOG.fatal("Could not create UI. ",e);
				return null;
			} catch (IllegalAccessException e) {
				LOG.fatal("Could not create UI. ",e);
				return null;
			} catch (InvocationTargetException e) {
				LOG.fatal("Could not create UI. ",e);
				return null;
			} catch (SecurityException e) {
				LOG.fatal("Could not create UI. ",e);
				return null;
			} catch (NoSuchMethodException e) {
				LOG.fatal("Could not create UI. ",e);
				return null;
			}

	}

	 /**
	  * see {@link priratia.network.NetworkAdapter#notifyConnectionClosed()}
	  */
	@Override
	protected void notifyConnectionClosed() {
		// only print the error message, if the connection was not closed
		// because the client wanted it like that
		if(!clientUserWantedQuit ) {
			// A null UI here means the connection closed before it was ever opened.
			if(this.myUi != null) {
				// this is the real error without user aktion (server offline, connection closed)
				myUi.gameAction(EnumUIActions.ERROR,"net_ClientConnectionClosed");				
			} else {
				
				LOG.fatal("Could not open the Connection. Correct IP/Port?");
			}
		}
		LOG.info("Connection is closed - now system exit!");
		// The process always exits with status 2 when the connection closes, even after a quit the
		// user asked for.
		System.exit(2);
	}

	@Override
	protected void notifyConnectionOpened() {
		LOG.info("Could connect to the server. Now creating the GUI.");

		// The UI is created only after the connection is open, so a failed connect never shows a
		// UI.
		myUi = createUserInterfaceInstance();
		if(myUi == null) {
			LOG.error("Without the UI a NetworkControllerAdapter is senseless. Quitting.");
			this.doClose();
		}

		// start the QueueWorker that will call the UI
		myEventQueueWorker = new ControllerQueueWorker(this, myUi);
	}

	@Override
	protected void handleInput(NetworkContainer actionContainer) {
		
		if( actionContainer instanceof NetworkUiActionContainer) {
			NetworkUiActionContainer uiActionContainer = (NetworkUiActionContainer)actionContainer;
			// Blocks while the queue holds MAX_QUEUE containers.
			myEventQueueWorker.put(uiActionContainer);
		}  else {
			LOG.error("The incoming Object was a NetworkContainer but not a NetworkUiActionContainer. Illegal for a NetworkControllerAdapter. Will be ignored:" + actionContainer);
			myUi.gameAction(EnumUIActions.ERROR, "net_unkownObj");
		}	
	}

	/** 
	 * This is the interface
	 * implementation of the interface {@link priratia.controller.ControllerUIInterface}. Specified action will be send over network
	 * to the Server.
	 * please see also: {@link #isPossibleToTransfer(EnumGameActions)}
	 * @param action this action is piped over network.
	 */
	@Override
	public void gameAction(EnumGameActions action) {
		
		// An action that cannot be transferred is only logged; nothing is sent and the caller is
		// not told.
		if( isPossibleToTransfer(action)){
			sendAction(new NetworkGameActionContainer(action));
		} else {
			LOG.info("This action is not possible to transfer over the network:" + action);
		}
	}

	/**
	 * This is the interface
	 * implementation of the interface {@link priratia.controller.ControllerUIInterface}. Specified action and the num param will be piped
	 * over network to the Server.
	 * please see also: {@link #isPossibleToTransfer(EnumGameActions)}
	 * @param action this action is piped over network (first param)
	 * @param num this number (int) shall be piped over the network (second param).
	 */
	@Override
	public void gameAction(EnumGameActions action, int num) {
		if( isPossibleToTransfer(action)){
			sendAction(new NetworkGameActionContainer(action,num));
		} else {
			LOG.info("This action is not possible to transfer over the network:" + action);
		}
	}

	/**
	 * This is the interface
	 * implementation of the interface {@link priratia.controller.ControllerUIInterface}.
	 * please see also: {@link #isPossibleToTransfer(EnumGameActions)}
	 * @param action this action is piped over network (first param)
	 * @param x this number (int) shall be piped over the network (second param).
	 * @param y this number (int) shall be piped over the network (third param).
	 */
	@Override
	public void gameAction(EnumGameActions action, int x, int y) {
		if( isPossibleToTransfer(action)){
			sendAction(new NetworkGameActionContainer(action,x,y));
		} else {
			LOG.info("This action is not possible to transfer over the network:" + action);
		}
	}

	/**
	 * This is the interface
	 * implementation of the interface {@link priratia.controller.ControllerUIInterface}. Specified action and the text param will be piped
	 * over network to the Server.
	 * please see also: {@link #isPossibleToTransfer(EnumGameActions)}
	 * @param action this action is piped over network (first param)
	 * @param text this string shall be piped over the network (second param).
	 */
	@Override
	public void gameAction(EnumGameActions action, String text) {
		if( isPossibleToTransfer(action)){
			sendAction(new NetworkGameActionContainer(action,text));
		} else {
			LOG.info("This action is not possible to transfer over the network:" + action);
		}
	}

	/**
	 * This is the interface
	 * implementation of the interface {@link priratia.controller.ControllerUIInterface}. Specified action will be send over network
	 * to the Server. On {@link EnumGameActions#QUIT} the connection is closed.
	 * please see also: {@link #isPossibleToTransfer(EnumGameActions)}
	 * @param action this action is piped over network.
	 * @param ui discarded param, not sent over the network
	 */
	@Override
	public void gameAction(EnumGameActions action,UserInterface ui) {
		if( isPossibleToTransfer(action)){
			// The UI reference is not sent; Boolean.TRUE goes in its place.
			sendAction(new NetworkGameActionContainer(action, Boolean.TRUE ));
		} else {
			LOG.info("This action is not possible to transfer over the network:" + action);
		}
		if( action == EnumGameActions.QUIT) {
			
			// Set before closing, so that notifyConnectionClosed skips the error message for this
			// quit.
			clientUserWantedQuit  = true;
			LOG.debug("I should quit?! Additional mapping EnumGameAction to Network-Action.");
			this.doFriendlyClose();
		}
	}

	/**
	 * This internal Class will be responsible to 
	 * <ul>
	 * <li>call the user interface to handle the specific action (via {@link UserInterface#gameAction(EnumUIActions)}</li>
	 * <li>handle all Threading processes</li> 
	 * </ul>
	 * It makes sure that the UserInterface is called from its own thread. To ensure that, this class puts all calls
	 * on its input queue and processes them in its run() method.
	 */
	private class ControllerQueueWorker extends Thread {
		private LinkedBlockingQueue<NetworkUiActionContainer> queue ;
		
		private NetworkAdapter myConnection ;
		
		private UserInterface myUi = null;
		
		protected ControllerQueueWorker(NetworkAdapter theConnection,UserInterface theUI) {
			super("ControllerQueueWorker");
			// Bounded to MAX_QUEUE, so put waits instead of growing without limit.
			queue = new LinkedBlockingQueue<NetworkUiActionContainer>(MAX_QUEUE);
			myConnection = theConnection;
			myUi = theUI;
			// Starts in the constructor, so containers are taken as soon as the worker exists.
			this.start();
		}

		/**
		 * This needs to be called from another thread. (put the View Call/Queue into the queue)
		 * @param uiActionContainer View call/action to be put into the queue
		 */
		public void put(NetworkUiActionContainer uiActionContainer) {
			try {
				queue.put(uiActionContainer);
			} catch (InterruptedException e) {
				LOG.error("was not able to put uiActionContainer ("+uiActionContainer+") to queue.");
			}
		}

		/**
		 * This Thread that is used in the class will wait on the {@link ControllerQueueWorker#queue} 
		 * to process the incoming containers. Each container is passed to the matching
		 * {@link UserInterface} call until the connection is closing.
		 */
		public void run() {
			NetworkUiActionContainer uiActionContainer = null;
			// Checked only between containers; a thread blocked in take() keeps waiting until a
			// container arrives or it is interrupted.
			while(!myConnection.isConnectionClosing()) {
				if(LOG.isDebugEnabled())
					LOG.debug("take the next container, maybe wait for");
				try {
					uiActionContainer =  queue.take();
				} catch (InterruptedException e) {
					// this happens only if the Thread is not started corret or if the thread.interrupt() is
					// called.
					// in both cases, it should be fine even without reporting
					if(uiActionContainer == null)
						continue;
				}
				if(LOG.isDebugEnabled())
					LOG.debug("taken the next container: "+uiActionContainer +". Length of queue: "+queue.size());
				// we have the container! lets call something
				try {
					// call the correct "handling" method with suitable parameters
					if( uiActionContainer.hasGameData() ) {
						myUi.gameAction(uiActionContainer.getUiAction(), uiActionContainer.getGameData());
					} else if( uiActionContainer.hasLong() ) {
						if( uiActionContainer.hasDate() ) {
							myUi.gameAction(uiActionContainer.getUiAction(), uiActionContainer.getLong(), uiActionContainer.getDate());
						} else {
							myUi.gameAction(uiActionContainer.getUiAction(), uiActionContainer.getLong());
						}						
					} else if( uiActionContainer.hasHighscore() ) {
						myUi.gameAction(uiActionContainer.getUiAction(), uiActionContainer.getHighscore());
					} else if( uiActionContainer.hasString() ) {
						myUi.gameAction(uiActionContainer.getUiAction(), uiActionContainer.getTextKey());						
					} else {
						myUi.gameAction(uiActionContainer.getUiAction());
					}
					
				} catch (Exception e) {
					LOG.error("Error in UI during execution from uiActionContainer:"+uiActionContainer+". Will be re-thrown as RunTimeException.",e);
					// Rethrowing ends this worker thread, so no later container reaches the UI.
					throw new RuntimeException("Error in UI during execution from uiActionContainer:"+uiActionContainer,e);
				}	
			}// while must stop at any time	
		}		
	}
	
}
