/*
 * Mirrors a game served over the network without controlling it. start names the game after the
 * host and reads on a background thread, which applies each received object: a String reloads the
 * state, an Integer sets the step count and a SokobanEvent goes to local observers. Control events
 * are answered with an error.
 */
package sokoban.ui.net;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.Socket;

import sokoban.SokobanController;
import sokoban.exceptions.InvalidLevelException;
import sokoban.file.level.GameReader;
import sokoban.logic.GameState;
import sokoban.logic.SokobanEvent;

public class RemoteWatcher extends SokobanController {
	Socket server = null;
	ObjectInputStream in = null;
	
	public void start(final String server, final int port) {
		this.game.setPlayerName(server);
		new Thread() {
			public void run() {
				receive(server, port);
			}
		}.start();
	}
	
	private void receive(String server, int port) {
		Object o;
		
		try {
			this.server = new Socket(server, port);
			in = new ObjectInputStream(this.server.getInputStream());
			// Deserialization accepts only the listed classes and rejects all others through the
			// trailing !*.
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;java.lang.Integer;java.lang.Number;sokoban.logic.SokobanEvent*;java.util.Vector;java.lang.Character;java.lang.Object;!*"));
			o = null;
		} catch (Exception e) {
			System.err.println("Could not connect to " + server);
			return;
		}
		
		while(true) {
			try {
				o = in.readObject();
			} catch (IOException e) {
				System.out.println("Lost connection to server.");
				try {
					this.server.close();
				} catch (IOException ex) {
				}
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			
			if (o instanceof String) { // Gamestate
				try {
					game.load(GameReader.readString((String)o));
				} catch (InvalidLevelException e) {
					// An unparsable state leaves the watcher on the empty game rather than the
					// last good one.
					game.load(GameState.EMPTY);
				}
			} else if(o instanceof SokobanEvent)
				notifyAll((SokobanEvent)o);
			else if(o instanceof Integer)
				game.setStepCount((Integer)o);
		}
	}
	
	/** Override the send to not send anything, this controller can not interact as it is watched */
	@Override
	public void sendEvent(ControlEvent event) {
		event.caller.notify(new SokobanEvent.ErrorEvent("You can not control the game!"));
	}

}
