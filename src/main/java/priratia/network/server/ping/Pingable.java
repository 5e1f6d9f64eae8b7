package priratia.network.server.ping;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The worker holds getPingLock() while it sends and waits on getPingCondition(), so the condition
 * must belong to that lock.
 */
public interface Pingable
{
	/*
	 * Get the lock for sending a ping.
	 * The ping-Thread needs a lock for sending the ping-messages
	 */
	public ReentrantLock getPingLock();
	
	/*
	 * Get the condition on which the ping-Thread can wait for a response-ping
	 */
	public Condition getPingCondition();
	
	/**
	 * Send a ping with the given pingId to the other site.
	 * @param pingId
	 * @return true if all went fine, false if an error occurs and the connection should be marked as not-Open/dead.
	 */
	public boolean sendPing(final long pingId);
	
	/**
	 * return the last received pingId
	 * @return
	 */
	public long getLastPongId();
	
	/**
	 * Once this returns false, the worker removes the connection from the open queue and drops its
	 * ping data.
	 */
	public boolean isConnectionShouldBeOpen();
	public boolean isConnectionClosing();
	public boolean isConnectionOpening();
}
