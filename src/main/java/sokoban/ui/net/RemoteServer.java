/*
 * Broadcasts the controller's game to network watchers. start opens the listening socket and hands
 * accepting to a background thread, which registers each client and triggers an update so the
 * client receives the current state. Each notify snapshots the state text and step count, then a
 * new thread writes state, step count and event to every client in that order, dropping any client
 * whose write fails.
 */
package sokoban.ui.net;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import sokoban.GameIO;
import sokoban.SokobanController;
import sokoban.logic.SokobanEvent;

public class RemoteServer implements GameIO {
	private final SokobanController controller;
	
	private ServerSocket serverSocket = null;
	private Vector<Client> clients = new Vector<Client>();
	
	public RemoteServer(SokobanController c) {
		controller = c;
	}
	
	public void start(final int port) {
		try {
			serverSocket = new ServerSocket(port);
			System.out.println("Started server on port: " + port);
		} catch (IOException e) {
			System.err.println("Could not listen on port: " + port);
			return;
		}
		
		// Only reached when the socket opened; a failed bind returns before any accept thread
		// exists.
		new Thread() {
			public void run() {
				accept();
			}
		}.start();
	}
	
	private void accept() {
		while(true) {
			try {
				Client newClient = new Client(serverSocket.accept());
				
				System.out.println("Client connected on " + newClient.socket.getInetAddress());
				
				clients.add(newClient);
				notify(new SokobanEvent.UpdateEvent());
			} catch (IOException e) {
				System.err.println("Could not accept client: " + e);
			}
		}
	}

	class Client {
		Socket socket = null;
		ObjectOutputStream out = null;
		
		public Client(Socket s) {
			this.socket = s;
			try {
				out = new ObjectOutputStream(socket.getOutputStream());
			} catch (IOException e) {
				// TODO: Handle
			}
		}
		
		/** Writes the object to the client. Returns false if the client can not be reached */
		public boolean write(Object o) {
			if(socket.isClosed())
				return false;
			
			// Any failure, including one on a client whose output stream could not be created,
			// closes the socket so later writes return false at once.
			try {
				out.writeObject(o);
				return true;
			} catch (Exception e) {
				System.out.println("Client dropped: " + socket.getInetAddress());
				try { socket.close(); } catch (IOException ignored) { }
				return false;
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see sokoban.GameIO#notify(sokoban.logic.SokobanEvent)
	 */
	public void notify(SokobanEvent e) {
		final String state = controller.getGameState().toString();
		final Integer steps = controller.getGame().getStepCount();
		final SokobanEvent event = e;
		
		// Every gamestate notify will cause the server worker to create a new worker thread
		// that will distribute the update among all clients
		new Thread() {
			public void run() {
				synchronized (clients) {
				// Walking from the end lets a failed client be removed without shifting the
				// clients not yet visited.
				for (int i = clients.size()-1; i >= 0; --i) {
					Client client = clients.get(i);
					
					if(!client.write(state)) {
						clients.remove(client);
						continue;
					}
					if(!client.write(steps)) {
						clients.remove(client);
						continue;
					}
					if(!client.write(event)) {
						clients.remove(client);
						continue;
					}
				}
				}
			}
		}.start();
	}
}
