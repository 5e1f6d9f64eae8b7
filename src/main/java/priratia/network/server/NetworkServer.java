/*
 * Runs a listening thread that opens a ServerSocket on the given port, starts a PingWorker over
 * the shared openConnections queue, then loops accepting sockets. Each socket goes to the
 * subclass's handleNewConnection, and the Pingable it returns is queued for ping checks. The other
 * abstract hooks report an opening failure, the opened state, the connection count on each loop
 * pass, and dead connections that the PingWorker finds. doClose, called from another thread,
 * clears the volatile flag and closes the socket, which ends the accept loop. The finally block in
 * run closes the socket on every exit path.
 */
package priratia.network.server;

import priratia.network.server.ping.PingWorker;
import priratia.network.server.ping.Pingable;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 * Server thread that accepts connections on a port, hands them to the subclass
 * and keeps the resulting connections checked by a PingWorker.
 */
public abstract class NetworkServer extends Thread
{
	private static final Logger LOG = Logger.getLogger(NetworkServer.class);
	
	/**
	 * Bound of 10 * 1000 = 10,000 ms on each accept call, so a cleared flag is noticed within
	 * about 10 seconds even when no client connects.
	 */
	private static final int SERVER_TIMEOUT = 1000*10;
	
	/**
	 * Volatile because doClose and closeConnection clear it from other threads while run loops on
	 * it. It is true from construction until one of them is called.
	 */
	private volatile boolean connectionShouldBeOpen;
	private int port;
	/**
	 * Null until run opens it; closeConnection then only logs. Volatile because run sets it while
	 * other threads close it.
	 */
	private volatile ServerSocket myServSocket;
	/**
	 * Shared with the PingWorker: run adds every non-null connection, and the worker reads it and
	 * removes connections that should no longer be open.
	 */
	private final LinkedBlockingQueue<Pingable> openConnections;
	/**
	 * Null after setPingChecks(false); otherwise the worker that run or setPingChecks created
	 * last.
	 */
	private PingWorker myPingWorker;
	
	
	public NetworkServer(final String name, final int aPort )
	{
		super(name+" Port:"+aPort);
		this.port = aPort;
		connectionShouldBeOpen = true;
		this.openConnections = new LinkedBlockingQueue<Pingable>();
		// Non-daemon, so the JVM stays up while the server listens. This must happen before start,
		// which the subclass constructors call.
		this.setDaemon(false);
	}
	
	public boolean isServerAlive()
	{
		return connectionShouldBeOpen;
	}
	
	public void doClose()
	{
		connectionShouldBeOpen = false;
		// Closing the socket makes a blocked accept throw. Because the flag is already false, run
		// treats that as a requested stop, not an error.
		closeConnection();
	}
	
	private void closeConnection()
	{
		// Records whether the flag was still set before this call, so the close-failure warning is
		// only logged when no stop had been requested yet.
		boolean wasOpen = connectionShouldBeOpen;
		connectionShouldBeOpen = false;
		if ( myServSocket == null )
		{
			LOG.debug("myServSocket: Can not close an none existing socket.");
			return;
		}
		else
		{
			try
			{
				myServSocket.close();
				LOG.debug("myServSocket was closed without a problem.");
			}
			catch (IOException e)
			{
				if ( wasOpen )
					LOG.warn("Problem during closing myServSocket. Seems that this socket was closed already.", e);
			}
		}
	}
	
	/**
	 * Start or stop the PingWorker. 
	 * If the Worker is already started with the same boolean as parameter then nothing happens.
	 * If the Worker is started and set false is parameter then stop
	 * If the Worker is stopped and set is parameter then start
	 * @param pingChecks
	 */
	public void setPingChecks(final boolean pingChecks)
	{
		if ( pingChecks ) 
		{
			if ( myPingWorker == null || !myPingWorker.isCheckPings())
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug("Starting the PingChecks (by a manually request) in: "+getName());
				}
				// Reads the port from the server socket, so this expects run to have opened it
				// already.
				myPingWorker = new PingWorker(this, openConnections, myServSocket.getLocalPort());
			}
			else
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug("Pingchecks already turned on, no need to do it twice. In Server:"+getName());
				}
			}
		}
		else
		{
			if ( myPingWorker != null )
			{
				// Only clears the worker's flag; its thread ends when it next checks it.
				myPingWorker.stopPingCheck();
				myPingWorker = null;
				if (LOG.isDebugEnabled())
				{
					LOG.debug("Stopping the PingChecks (by a manually request) in: "+getName());
				}
			}
			else
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug("No need to turn the PingChecks off twice.. In: "+getName());
				}
			}
		}
	}
	
	public boolean isDoPingChecks()
	{
		if ( myPingWorker != null )
			return myPingWorker.isCheckPings();
		return false;
	}
	
	/**
	 * Called on the server thread for each accepted socket; a non-null result is queued for ping
	 * checks, null is only logged.
	 */
	protected abstract Pingable handleNewConnection( final Socket sock );
	protected abstract void handleOpeningError();
	protected abstract void handleOpenConnection();
	/**
	 * Public because the PingWorker in another package calls it.
	 */
	public abstract void handleDeadConnection( final Pingable con );
	protected abstract void printServerStatus( final int openConns );
	
	@Override
	public void run()
	{
		try
		{
			// Create the ServerSocket
			try 
			{
				myServSocket = new ServerSocket(port);
			}
			catch (IOException e)
			{
				LOG.error("Could not listen on port: "+port, e);
				handleOpeningError();
				// The finally block still runs and finds no socket to close.
				return;
			}
	
			myPingWorker = new PingWorker(this, openConnections, port);
		
			Socket aSocket = null;
			
			handleOpenConnection();
			try
			{
				myServSocket.setSoTimeout(SERVER_TIMEOUT);	
			}
			catch( SocketException e )
			{
				// Only logged; the loop still runs, but accept then waits without the timeout.
				LOG.fatal("Error in Server.", e);
			}
			
			
			while ( connectionShouldBeOpen )
			{
				printServerStatus(openConnections.size());
				
				try
				{
					// wait for Socket
					aSocket = myServSocket.accept();
					
					Pingable ret = handleNewConnection(aSocket);
					
					if ( ret != null )
					{
						try 
						{
							// The queue is unbounded, so put does not wait for space.
							this.openConnections.put( ret );
						}
						catch (InterruptedException e)
						{
							LOG.error("InterruptedException during adding this connection to the openConnections-list:"
									+ret
									+". This connection stays alive, but will net be tested." );
						}
					}
					else
					{
						LOG.warn("A connection was opend but after handling it is null?");
					}
				}
				catch ( SocketTimeoutException e )
				{
					// timeout only lets the loop re-check connectionShouldBeOpen
				}
				catch (IOException e)
				{
					// Still set means an unexpected failure ends run, and the socket is closed in
					// finally. Cleared means doClose closed the socket, and the while condition
					// ends the loop.
					if ( connectionShouldBeOpen )
					{
						LOG.error("Problem by accepting! Connection will be closed.", e);
						return;
					}
					else
					{
						LOG.debug("Stop waiting for new connections as requested..");
					}
				}
			}
		}
		finally
		{
			// always clean up the allocated resources
			closeConnection();
		}
	}
}
