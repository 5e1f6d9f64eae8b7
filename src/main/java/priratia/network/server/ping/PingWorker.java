package priratia.network.server.ping;

import priratia.network.server.NetworkServer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A Thread that sends pings to all open connections every 3 seconds(value of own control).
 *
 */
public class PingWorker extends Thread 
{
	private static final Logger LOG = Logger.getLogger(PingWorker.class);
	/**
	 * The maximum delay for receiving a ping-response in milliseconds
	 */
	private static final long MAX_PING_DELAY = 300;
	
	/**
	 * The number of pings that need to be unanswered to declare a connection as dead
	 */
	private static final int MAX_LOST_PINGS = 4;	//*MAX_PING_DELAY = 1,2 Seconds per ping
	
	/**
	 * The number of succeeding pings that need to be unanswered before checking, if the second condition applies(number of correct pings).
	 */
	private static final int MEDIUM_LOST_PINGS = 2;
	
	/**
	 * The number of succeeding pings that need to be answered correctly to reset the count of lost pings in series.
	 */
	private static final int MEDIUM_CORRECT_PINGS = 2;	
	
	/**
	 * The time span (self managed) between the start of two ping series to keep the connections open.
	 * The thread sleeps for the rest of this span after sending a ping series.
	 */
	private static final long PING_PERIOD = 3000;
	
	/**
	 * When getting a lock for sending a ping, we only want to wait a maximum of ~100ms.
	 */
	private static final long MAX_WAIT_TO_PING_DELAY = 100;
	
	private static final Random RANDOM = new Random();
	
	private final NetworkServer myServer;
	private final LinkedBlockingQueue<Pingable> openConnections;

	/**
	 * This map and needRetry are only touched from this worker's own run() and its helpers.
	 */
	private Map<Pingable, PingData> connectionsPingsData;
	/**
	 * volatile because stopPingCheck() is called from another thread; the loop stops at the start
	 * of the next round.
	 */
	private volatile boolean checkPings;
	private LinkedList<PingData> needRetry;
	

	public PingWorker( final NetworkServer aServer, final LinkedBlockingQueue<Pingable> aOpenConnections, final int port )
	{
		super("Pings-NetworkServer(Port:"+port+")");
		this.myServer = aServer;
		this.connectionsPingsData = new HashMap<Pingable, PingData>();
		this.needRetry = new LinkedList<PingData>();
		this.openConnections = aOpenConnections;
		this.checkPings = true;
		// The thread starts as soon as the worker is built, so every field must be set above this
		// line.
		this.start();
	}
	
	
	public boolean isCheckPings()
	{
		return checkPings;
	}
	
	public void stopPingCheck()
	{
		this.checkPings = false;
	}
	
	/**
	 * returns the pingdata for the connection.
	 * If there is no pingdata stored, then a new one will be created and returned.
	 * @param con
	 * @return
	 */
	private PingData getPingData( final Pingable con )
	{
		PingData data = connectionsPingsData.get( con );
		if ( data == null )
		{
			data = new PingData( con );
			connectionsPingsData.put( con, data );
			return data;
		}
		else
		{
			return data;
		}
	}
	
	
	/**
	 * sends a ping to this connection.
	 * returns true if the event was handled/finished which == Received ACCEPT or REJECT(Timeout or reject) .. 
	 * false if could not send the ping!
	 * @param data
	 * @return if the event was handled/finished
	 */
	private boolean sendPing( final PingData data )
	{
		final Pingable connection = data.getConnection();
		boolean isCorrect;
		final ReentrantLock pingLock = connection.getPingLock();
		final Condition pingCon = connection.getPingCondition();
		try
		{
			// Another thread may hold the connection's lock while sending; after 100 ms this ping
			// counts as not sent and is retried.
			if ( pingLock.tryLock(MAX_WAIT_TO_PING_DELAY, TimeUnit.MILLISECONDS) ) // wait a maximum of ~100 ms
			{
				// A reply only counts if getLastPongId() later equals this exact id.
				final long id = System.currentTimeMillis();
				isCorrect = false;
				if ( connection.sendPing(id) )
				{
					try
					{
						// 300 ms is 300 000 000 ns; awaitNanos returns the time still left, so a
						// wake-up for an old pong waits only for the remainder.
						long restTime = TimeUnit.MILLISECONDS.toNanos(MAX_PING_DELAY);
						while( (restTime = pingCon.awaitNanos(restTime)) > 0 )
						{
							if ( connection.getLastPongId() == id )
							{
								isCorrect = true;
								break;
							}
							
							// if we reach this place then we got a signal from the connection(a new postLostPingResponse)
							// but there was another response before not this one- so lets wait again for the correct one.
							LOG.debug("A pong event(wake-up) - but the pongid says the false.");
						}
						if ( isCorrect )
						{
							data.incCorrectCounter();
							if ( LOG.isDebugEnabled() )
							{
								LOG.debug("Response in time (after: "
										+(MAX_PING_DELAY-(TimeUnit.NANOSECONDS.toMillis(restTime)))+"/"+MAX_PING_DELAY
										+" from: "+data);
							}
						}
						else
						{
							if ( LOG.isDebugEnabled() )
								LOG.debug("No response in "+MAX_PING_DELAY+" milliseconds to a ping - mark ping as lost: "+data);
							handleLostPing(data);
						}
					}
					catch ( InterruptedException e )
					{
						// An interrupt here counts neither as correct nor as lost, and the method
						// still reports the ping as handled.
						if ( LOG.isDebugEnabled() )
							LOG.debug("InterruptedException during waiting on a response of connection of: "+data);
					}
				}
				else
				{
					if ( LOG.isDebugEnabled() )
						LOG.debug("Could not send the ping:"+data);
					return false;
				}
			}
			else
			{
				if ( LOG.isDebugEnabled() )
					LOG.debug("No lock for sending a ping in time ("+MAX_WAIT_TO_PING_DELAY+"ms) :"+data);
				return false;
			}
		}
		catch (InterruptedException e)
		{
			if ( LOG.isDebugEnabled() )
				LOG.debug("InterruptedException during waiting for getting ping-lock to connection of: "+data);
			// An interrupt while waiting for the lock also counts as handled, so this connection
			// gets no retry.
			return true;
		}
		finally
		{
			// only release the lock if it was actually acquired
			if ( pingLock.isHeldByCurrentThread() )
				pingLock.unlock();
		}
		return true;
	}
	

	/**
	 * marks the ping as lost
	 * and check if the connection should be closed/marked as dead
	 * @param data
	 */
	private void handleLostPing( final PingData data)
	{
		data.incLostCounter();
		if ( data.getLostPingsInSeries() >= MAX_LOST_PINGS )
			markAsDead(data);
		removeIfClosed( data.getConnection() );
	}
	
	private void markAsDead( final PingData data )
	{		
		if ( LOG.isEnabledFor(Level.WARN) )
		{
			LOG.debug("#######################################");
			LOG.warn("DEAD conection detected! Ping Settings: "
					+"maxLostPings:"+MAX_LOST_PINGS
					+" maxPingDelay:"+MAX_PING_DELAY
					+" mediumLostPings:"+MEDIUM_LOST_PINGS
					+" mediumCorrectPings:"+MEDIUM_CORRECT_PINGS
					+" PingData of connection:"+data);
			LOG.debug("#######################################");
		}
		// The server is only told while the connection still wants to be open, so an already
		// closing connection is not closed twice.
		if ( data.getConnection().isConnectionShouldBeOpen() )
			myServer.handleDeadConnection( data.getConnection() );
		removeIfClosed( data.getConnection() );
	}

	
	@Override
	public void run()
	{
		while ( checkPings )
		{
			long executionTime = System.currentTimeMillis();
			
			this.needRetry.clear();
			
			// take() blocks until the server adds a connection and the element is put straight
			// back, so an empty queue does not spin the loop.
			if ( openConnections.isEmpty() ) 
			{
				// maybe the server was closed - if yes, we can stop now.
				if ( !myServer.isServerAlive() )
				{
					checkPings = false;
					return;
				}
				// sonst warte bis eine verbindung da ist, damit die ping schleife nicht nur duch empty verbindungs ausgeführt wird... welcher trottel nimmt schon 1000-10000 ping versuche in der sekunde ^^
				Pingable connection = null;
				try 
				{
					connection = openConnections.take();
					openConnections.put( connection );// put it back for loop up later ^^
					connection = null;
				} 
				catch (InterruptedException e) 
				{
					if ( connection != null )
						LOG.error("taken a connection, but not able to put it."+connection);
					continue;
				}
			}
			
			
			/*
			 * Versuche bei allen erstmal einen ping zu senden.
			 */
			LOG.debug("Start to send pings to all connections.");
			// The queue's iterator is weakly consistent, so removeIfClosed() may remove entries
			// during this loop without an exception.
			for ( Pingable connection : openConnections )
			{
				PingData data = getPingData(connection);
			
				// Skip connections that are still opening.
				if ( connection.isConnectionOpening() )
				{
					if ( LOG.isDebugEnabled() )
						LOG.debug("Opening connection, PingWorker will skip this one this time: "+connection);
					continue;
				}
				if ( !sendPing( data ) )
					needRetry.add( data );
			}

			if ( LOG.isDebugEnabled() )
				LOG.debug("Finished the first try to send a ping to all connections. Number of connections which need a retry:"+needRetry.size());
			

			if ( needRetry.size() > 0 )
			{
				// Give other threads some time to do their things. Can not be sure that there are other thread which block some of the connections we are or are soon need to send a ping (-> causing to false retries!)
				try
				{
					Thread.sleep(0);
				}
				catch (InterruptedException e1)
				{
					LOG.error("Could not sleep 0 to let other thread getting active..");
				}
				
				for( PingData data : needRetry)
				{
					// A second failure to send marks the connection dead at once, whatever its
					// lost-ping count is.
					if ( !sendPing( data ) )
						markAsDead(data);
				}
			}

			LOG.debug("Finished with sending pings (inkl retry) to all connections, now take a break.");
			
			executionTime = System.currentTimeMillis() - executionTime;
			// E.g. a round that took 1200 ms sleeps 1800 ms; at 3000 ms or more the next round
			// starts at once.
			executionTime = PING_PERIOD- executionTime;
					
			if ( executionTime > 0 )
			{
				try
				{
					Thread.sleep( executionTime );
				}
				catch (InterruptedException e)
				{
					LOG.warn("InterruptedException during waiting between to ping series.", e);
				}
			}
		}
	}
	
	
	/**
	 * if the given connection is marked as not-running then the connection will be removed from the opened-lists
	 * @param connection
	 */
	private void removeIfClosed( final Pingable connection )
	{
		if ( ! connection.isConnectionShouldBeOpen() )
		{
			openConnections.remove( connection );
			connectionsPingsData.remove( connection );
		}
	}
	
	private class PingData
	{
		private final Pingable myConnection;
		private int pingCount;
		private int pingsLost;
		private int pingsLostInSeries;
		private int pingsCorrectInSeries;
		private boolean wasLastPingLost;
		
		
		public PingData ( Pingable connection )
		{
			this.myConnection = connection;
			this.pingsLost = 0;
			this.pingCount = 0;
			this.wasLastPingLost = false;
			this.pingsLostInSeries = 0;
			this.pingsCorrectInSeries = 0;
			
			if ( connection == null )
				throw new NullPointerException("Can not store PingData for a null connection!");
		}
		
		/**
		 * Lost then lost then correct keeps the lost series at 2 and a second correct resets it;
		 * after 3 or more lost it takes 3 correct in a row, and a 4th lost before that makes
		 * handleLostPing mark the connection dead.
		 */
		public void incCorrectCounter() 
		{
			this.pingCount++;
			this.pingsCorrectInSeries++;
			if ( pingsLostInSeries > MEDIUM_LOST_PINGS )
			{
				if ( pingsCorrectInSeries > MEDIUM_CORRECT_PINGS )
					pingsLostInSeries = 0;
			}
			else
			{
				if ( ! wasLastPingLost )
					pingsLostInSeries = 0;
			}
			this.wasLastPingLost = false;
		}
		
		public int getCorrectPingsInSeries()
		{
			return pingsCorrectInSeries;
		}

		public int getLostPingsInSeries()
		{
			return pingsLostInSeries;
		}

		public void incLostCounter() 
		{
			this.pingsLostInSeries++;
			this.pingsLost++;
			this.pingCount++;
			// Any lost ping ends the current run of correct pings.
			this.pingsCorrectInSeries = 0;
			this.wasLastPingLost = true;
		}
		
		public Pingable getConnection()
		{
			return myConnection;
		}

		@Override
		public String toString()
		{
			final StringBuffer sb = new StringBuffer("PingData[");
			sb.append("PingCount:");
			sb.append(pingCount);
			sb.append(", PingLosts:");
			sb.append(pingsLost);
			sb.append(", PingLostInSerie:");
			sb.append(pingsLostInSeries);
			sb.append(", PingCorrectInSerie:");
			sb.append(pingsCorrectInSeries);
			sb.append(", Connection:");
			sb.append(myConnection);
			sb.append(']');
			return sb.toString();
		}

	}
}
