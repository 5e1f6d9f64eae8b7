/*
 * Spectator form of NetworkServer: every accepted socket is wrapped in a NetworkSpectatorUiAdapter
 * for the controller, and opening, status, failure and lost-connection events go to the controller
 * as UI message keys. The thread starts at the end of construction.
 */
package priratia.network.server;

import priratia.controller.ControllerMultiUIInterface;
import priratia.controller.EnumUIActions;
import priratia.network.NetworkAdapter;
import priratia.network.server.ping.Pingable;
import priratia.ui.network.NetworkSpectatorUiAdapter;

import java.net.Socket;

import org.apache.log4j.Logger;

public class NetworkServerForSpectators extends NetworkServer
{
	private static final Logger LOG = Logger.getLogger(NetworkServerForSpectators.class);

	private ControllerMultiUIInterface controller;
	
	public NetworkServerForSpectators( final ControllerMultiUIInterface aController, final int port )
	{
		super("NetworkServerForSpectators", port); 

		controller = aController;
		controller.uiAction(EnumUIActions.MESSAGE, "net_ServerIsSpectator" );

		// Started after controller is assigned, since run's hooks call it.
		this.start();
	}
	
	@Override
	protected Pingable handleNewConnection( Socket sock )
	{
		return new NetworkSpectatorUiAdapter( sock, controller );
	}
	
	@Override
	protected void handleOpeningError()
	{
		controller.uiAction(EnumUIActions.ERROR, "netServPortInUse");
	}

	@Override
	protected void handleOpenConnection()
	{
		controller.uiAction(EnumUIActions.MESSAGE, "net_ServerIsOpen");
	}

	@Override
	protected void printServerStatus(int aOpenConnections)
	{
		// The key carries the count directly, e.g. 0 connections give "net_ServerStatus0".
		controller.uiAction(EnumUIActions.MESSAGE, "net_ServerStatus"+aOpenConnections);
	}
	
	@Override
	public void handleDeadConnection(final Pingable connection)
	{
		LOG.error("uh i have to handle a dead connection? just close this conection.."+connection);
		try
		{
			// Only NetworkAdapter exposes doClose; any other Pingable is just logged, and the
			// controller is warned in both cases.
			NetworkAdapter con = (NetworkAdapter)connection;
			con.doClose();
		}
		catch ( ClassCastException e )
		{
			LOG.error("A dead connection which is no NetworkAdapter extension? Unable to handle. "+connection, e);
		}

		controller.uiAction(EnumUIActions.WARNING, "net_ServerLostOneConnection");
	}
}
