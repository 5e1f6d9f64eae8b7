package priratia.controller.network;

import priratia.controller.EnumGameActions;
import priratia.controller.EnumUIActions;
import priratia.controller.EnumUiTypes;
import priratia.network.SpectatorActionFilter;
import priratia.network.container.NetworkContainer;
import priratia.network.container.NetworkUiActionContainer;

import org.apache.log4j.Logger;

/**
 * In a game that allows multiple connections and watching connections (spectators) not all calls can be send
 * to all connected players. For this reason this Controller Adapter only passes on the actions that
 * {@link SpectatorActionFilter} allows for a spectator.
 */
public class NetworkSpectatorControllerAdapter extends NetworkControllerAdapter {
	private final static Logger LOG = Logger.getLogger(NetworkSpectatorControllerAdapter.class);

	/**
	 * Initializes the instance and starts the connecting to the server..
	 * 
	 * @param serverIp IP adress of the server this network controller will connect to.
	 * @param serverPort port of the server this network controller will use to connect.
	 * @param theUi the virtual UI that this network controller will use.
	 */
	public NetworkSpectatorControllerAdapter(String serverIp, int serverPort,EnumUiTypes theUi) {
		super(serverIp, serverPort,theUi);		
	}
	
	/** 
	 * Sends the action to the server only if it is allowed for a spectator.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void gameAction(EnumGameActions action) {
		// Only actions the filter accepts reach the server; the rest are dropped and logged.
		if (SpectatorActionFilter.filterGameActions(action)) {
			super.gameAction(action);
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.info("This gameAction is not needed for a SpectatorUI:"+action);
			}
		}
	}
	
	/** 
	 * Sends the action to the server only if it is allowed for a spectator.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void gameAction(EnumGameActions action, int num1) {
		
		if (SpectatorActionFilter.filterGameActions(action)) {
			super.gameAction(action,num1);
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("This gameAction is not needed for a SpectatorUI:"+action+"(num1:"+num1+")");
			}
		}
		
	}
	
	/** 
	 * Sends the action to the server only if it is allowed for a spectator.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void gameAction(EnumGameActions action, int num1, int num2) {
		if (SpectatorActionFilter.filterGameActions(action)) {
			super.gameAction(action,num1,num2);
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("This gameAction is not needed for a SpectatorUI:"+action+"(num1:"+num1+" num2:"+num2+")");
			}			
		}
	}
	
	
	/** 
	 * Sends the action to the server only if it is allowed for a spectator.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void gameAction(EnumGameActions action, String text) {
		if (SpectatorActionFilter.filterGameActions(action)) {
			super.gameAction(action,text);
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("This gameAction is not needed for a SpectatorUI:"+action +" (Text:"+text+")");
			}
		}
	}

	/** {@inheritDoc}.<br/>
	 * The spectator {@link priratia.ui.UserInterface} will only be called if the action is
	 * allowed for a spectator. Requests for a player name are answered as not possible.
	 */
	@Override
	protected void handleInput(NetworkContainer actionContainer) {
		if (actionContainer instanceof NetworkUiActionContainer) {
			NetworkUiActionContainer uiActionContainer = (NetworkUiActionContainer) actionContainer;
			
			// Name prompts are answered at once and never shown to the spectator UI. The reply
			// uses the UI overload, which this class does not override, so it bypasses
			// SpectatorActionFilter.
			if( uiActionContainer.getUiAction() == EnumUIActions.ASK_PLAYERNAME) {
				gameAction(EnumGameActions.PLAYERNAME_ASK_NOT_POSSIBLE, this.myUi);
				return;
			} else if( uiActionContainer.getUiAction() == EnumUIActions.ASK_PLAYERNAME_FOR_HIGHSCORE) {
				gameAction(EnumGameActions.PLAYERNAME_FOR_HIGHSCORE_ASK_NOT_POSSIBLE, this.myUi);
				return;
			}
			
			// Rejected UI actions are dropped here and never enter the parent's worker queue.
			if( SpectatorActionFilter.filterUiActions(uiActionContainer.getUiAction() )) {						
				super.handleInput(uiActionContainer);
			} else {
				if(LOG.isDebugEnabled()) {
					LOG.debug("This UiAction is not allowed to receive for a SpectatorUI:" + uiActionContainer);
				}
			}
		} else {   // end: if (actionContainer instanceof NetworkUiActionContainer)
			// Unlike the parent, this does not report an unknown container to the UI.
			LOG.error("The incoming Object was a NetworkContainer but not a NetworkUiActionContainer. Illegal for a NetworkSpectatorControllerAdapter. Will be ignored:"+actionContainer);
		}// else the object wasnt a NetworkUiActionContainer
	}

	
}
