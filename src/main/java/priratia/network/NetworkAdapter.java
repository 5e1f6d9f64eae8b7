package priratia.network;

import priratia.controller.EnumGameActions;
import priratia.network.container.NetworkContainer;
import priratia.network.container.NetworkStatusMessage;
import priratia.network.server.ping.Pingable;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * Abstract adapter of a network connection. It simplifies the sending and handle of the received objects by automatically marshal and demarshal the
 * NetworkContainer.
 **/
public abstract class NetworkAdapter extends Thread implements Pingable {
	private static final Logger LOG = Logger.getLogger(NetworkAdapter.class);

	private static final long WRITE_ACCESS_TIMEOUT = 100;

	private Socket mySocket;

	private ObjectInputStream myInStream;

	private ObjectOutputStream myOutStream;
	/**
	 * volatile is used to make sure that every thread reads the correct value - more efficient than synchronizing methods of the stream objects.
	 **/
	private volatile boolean connectionShouldBeOpen = false;

	private volatile boolean connectionIsClosing = false;

	private boolean connectionIsOpening;

	private final boolean isServerSide;

	/**
	 * needed to send ping and wait/be notified for response
	 */
	private final ReentrantLock lockPing = new ReentrantLock();

	/**
	 * needed to send ping and wait/be notified for response
	 */
	private final Condition conditionPing = lockPing.newCondition();

	/**
	 * only one write access to the out stream is allowed at the same time
	 */
	private final ReentrantLock lockWrite = new ReentrantLock(/** not fair **/
	false);

	/**
	 * needed to send ping and wait/be notified for response - saves the id of the last received pong.
	 */
	private volatile long lastPongId;

	/**
	 * Server side: wraps a socket that was accepted from the other side.
	 **/
	public NetworkAdapter(String name, Socket sock) {
		super(name + " " + sock.getLocalPort() + "->" + sock.getInetAddress().getHostAddress() + ":" + sock.getPort());
		mySocket = sock;
		isServerSide = true;
		connectionIsOpening = true;
	}

	/**
	 * Client side: opens a connection to the given ip and port.
	 **/
	protected NetworkAdapter(String name, String ip, int port) {
		super(name + " ?stillConnecting? -> " + ip + ":" + port);
		isServerSide = false;
		// THE CLIENT CONNECTS
		try {
			mySocket = new Socket(ip, port);
			connectionIsOpening = true;
			setName(name + " " + mySocket.getLocalPort() + "->" + mySocket.getInetAddress().getHostAddress() + ":" + mySocket.getPort());
		} catch (UnknownHostException e) {
			LOG.error("Could not open connection to " + ip + ":" + port + " Is the Server started?", e);
			closeConnection();
			notifyConnectionClosed();
		} catch (IOException e) {
			LOG.error("Could not open connection to " + ip + ":" + port + " Is the Server started?", e);
			closeConnection();
			notifyConnectionClosed();
		}
	}

	/**
	 * sends a container to the other side, if the connection is open.
	 * 
	 * @param networkContainer
	 * @return whether the container was written.
	 */
	protected boolean sendAction(NetworkContainer networkContainer) {
		if (connectionShouldBeOpen && !connectionIsClosing && myOutStream != null) {
			return sendNetContainer(networkContainer);
		}
		LOG.info("Connection was closed before " + networkContainer + " was transfered.");
		return false;
	}

	/**
	 * Marshals the NetworkContainer and sends it.
	 * 
	 * @param networkContainer
	 */
	private boolean sendNetContainer(NetworkContainer networkContainer) {
		/* ATTENTION: connection could be closed during this step. Have to try catch IO-Exceptions */
		try {
			// get the write-lock. Only one (out stream) write access is allowed at the same time
			if (lockWrite.tryLock(WRITE_ACCESS_TIMEOUT, TimeUnit.MILLISECONDS)) {
				LOG.debug("have the write lock, now: reset and write");
				myOutStream.reset();
				myOutStream.writeObject(networkContainer);
				if (LOG.isDebugEnabled()) {
					LOG.debug("Wrote NetworkContainer:" + networkContainer);
				}
				return true;
			} else {
				LOG.warn("Not able to get the write-lock (in " + WRITE_ACCESS_TIMEOUT + " ms) to write:" + networkContainer + ". Will skip this sending.");
			}
		} catch (InterruptedException e) {
			LOG.warn("InterruptedException during waiting for lockWrite. The object to transfer will NOT be sent:" + networkContainer, e);
		} catch (IOException e) {
			if (connectionShouldBeOpen) {
				LOG.error("Cound not write in the output stream. Connection will be closed.", e);
				closeConnection();
			} else {
				LOG.debug("Connection was closed before " + networkContainer + " was transfered.");
			}
		} finally {
			// give free the write-lock
			if (lockWrite.isHeldByCurrentThread()) {
				lockWrite.unlock();
			}
		}
		return false;
	}

	public void doClose() {
		// set flag
		connectionShouldBeOpen = false;
		// inform other side
		sendNetContainer(new NetworkStatusMessage(NetworkStatusMessage.QUIT, "doClose is called on this side."));
		// do it
		closeConnection();
	}

	public void doFriendlyClose() {
		/* send an QUIT to inform the other side about his... */
		sendAction(new NetworkStatusMessage(NetworkStatusMessage.QUIT, "Stream should be friendly closed. " + getName()));
		connectionIsClosing = true;
	}

	/**
	 * handles changes in the status of the connection.
	 * 
	 * @param netStatus
	 */
	private void handleStatus(NetworkStatusMessage netStatus) {
		switch (netStatus.getMsgStatus()) {
		case NetworkStatusMessage.OK:
			// the transfer was okay.
			if (LOG.isDebugEnabled()) {
				LOG.debug("My last messages is confirmed.." + netStatus);
			}
			break;
		case NetworkStatusMessage.QUIT: {
			// quit
			if (LOG.isDebugEnabled()) {
				LOG.debug("we notice, that the other side of the connection will shut down formally. We will do the same.");
			}
			connectionShouldBeOpen = false;
			sendNetContainer(new NetworkStatusMessage(NetworkStatusMessage.QUIT_OK, "Quit is okay!"));
			break;
		}
		case NetworkStatusMessage.QUIT_OK:
			// there is a formal shutdown.
			connectionShouldBeOpen = false;
			break;
		case NetworkStatusMessage.PING: {
			// ping
			if (LOG.isDebugEnabled()) {
				LOG.debug("received a PING - return a pong. " + netStatus);
			}
			/* attention not to code infinite desaster loop */
			sendAction(new NetworkStatusMessage(NetworkStatusMessage.PONG, netStatus.getMsgId(), "response to: #" + netStatus + "#"));
			break;
		}
		case NetworkStatusMessage.PONG: {
			// pong
			LOG.debug("Received a PONG event - wake up potential waiters.");
			lastPongId = netStatus.getMsgId();
			lockPing.lock();
			try {
				/* notify all waiting threads, that a ping was received */
				conditionPing.signalAll();
			} finally {
				lockPing.unlock();
			}
			break;
		}
		default:
			LOG.warn("Unhandled NetworkStatusMessage:" + netStatus);
			break;
		}
	}

	private ObjectInputStream createInStream() throws IOException {
		return new ObjectInputStream(mySocket.getInputStream()) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName().replaceFirst("^\\[+L?", "").replace(";", "");
				boolean primitiveArray = desc.getName().startsWith("[") && name.length() == 1;
				if (!primitiveArray && !name.startsWith("java.") && !name.startsWith("priratia.")) {
					throw new InvalidClassException(desc.getName(), "Class not allowed in network stream.");
				}
				return super.resolveClass(desc);
			}
		};
	}

	private void closeConnection() {
		closeConnection(connectionShouldBeOpen);
	}

	private void closeConnection(boolean printErrors) {
		connectionIsClosing = true;
		connectionIsOpening = false;
		connectionShouldBeOpen = false;
		// 1. close socket and streams
		if (mySocket == null) {
			LOG.debug("mySocket: Can not close an none existing socket.");
		} else {
			try {
				try {
					mySocket.shutdownOutput();
					mySocket.shutdownInput();
				} finally {
					mySocket.close();
				}
				LOG.debug("mySocket was closed without a problem.");
			} catch (IOException e) {
				if (printErrors) {
					LOG.warn("Problem during closing mySocket. Seems that this socket was closed already.", e);
				}
			}
		}

		if (myInStream == null) {
			LOG.debug("myInStream: Can not close an none existing stream.");
		} else {
			try {
				// get the lock of the stream, to be sure that no other thread read from this stream..
				synchronized (myInStream) {
					myInStream.close();
					LOG.debug("myInStream was closed without a problem.");
				}
			} catch (IOException e) {
				if (printErrors) {
					LOG.warn("Problem during closing myInStream. Seems that this stream was closed already.", e);
				}
			}
		}

		if (myOutStream == null) {
			LOG.debug("myOutStream: Can not close an none existing stream.");
		} else {
			try {
				// get the lock of the stream, to be sure that no other thread write into this stream while i close it..
				synchronized (myOutStream) {
					myOutStream.close();
					LOG.debug("myOutStream was closed without a problem.");
				}
			} catch (IOException e) {
				if (printErrors) {
					LOG.warn("Problem during closing myOutStream. Seems that this stream was closed already.", e);
				}
			}
		}
		/* streams and socket are dead. */
	}

	/**
	 * dependent, if the connection was opened by the other side (internet), or this side is the requester.
	 * 
	 * @return if the streams could be opend successfully.
	 */
	private boolean openStreams() {
		if (isServerSide) {
			// serverside (has accepted the connection) : opens IN and OUT
			LOG.debug("Opening Streams on ServerSide");

			/** READING **/
			try {
				myInStream = createInStream();
			} catch (IOException e) {
				LOG.debug("InputStream opening problem", e);
				return false;
			}

			/** SENDING **/
			try {
				myOutStream = new ObjectOutputStream(mySocket.getOutputStream());
			} catch (IOException e) {
				LOG.debug("OutputStream opening problem", e);
				return false;
			}
		} else {
			// clientSide requested an connection. opens the other way round: with OUT and IN.
			LOG.debug("Opening Streams on ClientSide");

			/** SENDING **/
			try {
				myOutStream = new ObjectOutputStream(mySocket.getOutputStream());
			} catch (IOException e) {
				LOG.debug("OutputStream opening problem", e);
				return false;
			}

			/** READING **/
			try {
				myInStream = createInStream();
			} catch (IOException e) {
				LOG.debug("InputStream opening problem", e);
				return false;
			}
		}
		return true;
	}

	/**
	 * {@link EnumGameActions}, that will be transfered by the network connection. All other actions will be ignored.
	 * 
	 * @param action
	 *          to check, if it should be send.
	 * @return whether this action can be sent.
	 */
	protected boolean isPossibleToTransfer(EnumGameActions action) {
		switch (action) {
		// sending actions
		case RESET_GLOBAL:
		case QUIT:
		case GO_LEFT:
		case GO_RIGHT:
		case GO_UP:
		case GO_DOWN:
		case MOUSE_CLICK:
		case ABOUT:
		case PAUSE:
		case NEW:
		case CONTINUE:
		case SOLVE:
		case NEXT_LEVEL:
		case REDO:
		case UNDO:
		case ASK_FOR_NEW_GAME:
		case CHEAT:
		case PLAYERNAME:
		case PLAYERNAME_FOR_HIGHSCORE:
		case PLAYERNAME_ASK_NOT_POSSIBLE:
		case PLAYERNAME_FOR_HIGHSCORE_ASK_NOT_POSSIBLE:
		case ASK_FOR_HIGHSCORE:
		case SET_GUI_SLEEPTIME:
			return true;
      case SAVE:
      case LOAD_LEVEL:
      case LOAD_LEVELSET:
      case LOAD_GAME:
        LOG.debug("EnumGameAction." + action + " is not allowed over a NetworkConnection. Will be ignored.");
        break;
		// ignore this actions aka false.
		default:
			LOG.error("Unkown GameAction. Will be filtered. " + action);
		}
		return false;
	}

	@Override
	public String toString() {
		return getName();
	}

	protected abstract void notifyConnectionOpened();

	protected abstract void notifyConnectionClosed();

	protected abstract void handleInput(NetworkContainer readedObj);

	// ///////////////////////////////////// implementing PINGABLE ///////////////////////////////////////////
	/** these methods are implemented, so that the Pinger can ping this instance of a NetworkAdapter **/

	@Override
	public long getLastPongId() {
		return lastPongId;
	}

	@Override
	public boolean sendPing(long pingId) {
		return sendAction(new NetworkStatusMessage(NetworkStatusMessage.PING, pingId, "just a ping"));
	}

	@Override
	public Condition getPingCondition() {
		return conditionPing;
	}

	@Override
	public ReentrantLock getPingLock() {
		return lockPing;
	}

	// ///////////////////////////////////// isConnectionOpen ///////////////////////////////////////////
	@Override
	public boolean isConnectionShouldBeOpen() {
		return connectionShouldBeOpen;
	}

	// ///////////////////////////////////// ISOPENING ///////////////////////////////////////////
	@Override
	public boolean isConnectionOpening() {
		return connectionIsOpening;
	}

	// ///////////////////////////////////// CLOSING ///////////////////////////////////////////
	@Override
	public boolean isConnectionClosing() {
		return connectionIsClosing;
	}

	// ///////////////////////////////////// LISTNING FOR OTHER SIDE ///////////////////////////////////////////
	@Override
	public void run() {
		try {
			if (!openStreams()) {
				LOG.error("Could not open the streams - close this network-connection.");
				closeConnection(true);
				return;
			} else {
				connectionShouldBeOpen = true;
				connectionIsOpening = false;
				notifyConnectionOpened();
			}
			// hier bin ich, nur solange es offen haben soll.
			while (connectionShouldBeOpen) {
				Object readedObj = null;
				try {
					LOG.debug("Waiting for a new input object...");
					readedObj = myInStream.readObject();

					if (readedObj instanceof NetworkContainer) {
						if (LOG.isDebugEnabled()) {
							LOG.debug("Received a new NetworkContainer:" + readedObj);
						}
						if (readedObj instanceof NetworkStatusMessage) {
							handleStatus((NetworkStatusMessage) readedObj);
						} else {
							handleInput((NetworkContainer) readedObj);
						}
					} else {
						LOG.error("Unkown Object was transfered. Will be ignored." + readedObj);
					}
				} catch (IOException e) {
					if (connectionShouldBeOpen) {
						LOG.error("Problem by reading! Connection will be closed.", e);
						return;
					}
					LOG.debug("Stop listing as requested..");
				} catch (ClassNotFoundException e) {
					LOG.error("Class of transfered object was not found. Will be ignored.", e);
				} // catch
			}// while

		} finally {
			// a invalid stream received, just close the connection - even if already closed
			try {
				closeConnection();
			} finally {
				// without any problem (runtime or io) the listener should always be informed.
				notifyConnectionClosed();
			}
		}

	}



}
