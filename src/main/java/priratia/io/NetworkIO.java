package priratia.io;

import priratia.GameConfig;
import priratia.debug.Debug;
import priratia.exceptions.HighscoreNetworkException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Class to Save/Load the Highscore on the server
 */
public class NetworkIO implements Runnable {
	/**
	 * fetches the server-side highscore file and stuffs it into an array
	 * @return the lines of the server-side highscorelist
	 * @throws HighscoreNetworkException if the list could not be fetched
	 */
	public static String[] fetchNetworkHighscoreFile()
			throws HighscoreNetworkException {
		Debug.printDebugMessage("Fetching Remote Highscorelist",
				1);
		String  line;

		ArrayList<String> list = new ArrayList<String>();

		try {
			// Create a URL for the desired page
			URL url = new URL(GameConfig.NetworkHighscoreViewURL);

			// Read in the received data and add them to an array list
			URLConnection conn = url.openConnection();
			// Connecting is limited to 500 ms so an unreachable server fails quickly.
			conn.setConnectTimeout(GameConfig.NetworkConnectionTimeOutMS);
			BufferedReader in =
				new BufferedReader(new InputStreamReader(conn.getInputStream()));
			try {
				while ((line = in.readLine()) != null) {
					list.add(line);
				}
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			// Every failure, including a timeout, becomes one exception type that carries the
			// original message.
			throw new HighscoreNetworkException(ex.getMessage());
		}

		Debug.printDebugMessage(
				"NetworkIO.fetchNetworkHighscoreFile(). Got remote highscorelist, size="
						+ list.size(), 99);
		// The lines are returned in the order received and not sorted. loadHighscoreFromStringArr
		// can parse them.
		String[] result = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			result[i] = list.get(i);
		}
		return result;
	}
	
	/**
	 * inserts an given dataset into the networkdatabase without its own thread (standalone)
	 * @param lvl levelnumber to store
	 * @param playerName player to store
	 * @param steps stepcount to store
	 * @param time timespent to store
	 * @return true if the server answered with a positive number - false otherwise
	 */
	public static boolean insertNetworkScore(int lvl, String playerName,
			int steps, int time) {
		boolean succ = false;
		try {
			//	Construct data
			String data = "";
			// Each key and value is URL-encoded as UTF-8 and joined with '&' as a form body.
			// Example: level 3, player "a b" gives "level=3&player=a+b&...".
			data += URLEncoder.encode("level", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(lvl), "UTF-8");
			data += "&" + URLEncoder.encode("player", "UTF-8") + "=" + URLEncoder.encode(playerName, "UTF-8");
			data += "&" + URLEncoder.encode("steps", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(steps), "UTF-8");
			data += "&" + URLEncoder.encode("time", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(time), "UTF-8");
			data += "&" + URLEncoder.encode("appname", "UTF-8") + "=" + URLEncoder.encode("SokoOne (final)", "UTF-8");
			// Send data
			URL url = new URL(GameConfig.NetworkHighscoreWriteURL);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(GameConfig.NetworkConnectionTimeOutMS);
			// Enabling output makes URLConnection send the body, which turns the HTTP request into
			// a POST.
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			try {
				wr.write(data);
				wr.flush();

				// Get the response
				String line;
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				try {
					// Any positive line means success. A non-numeric line throws and stops reading, but a
					// success found earlier is kept.
					while ((line = rd.readLine()) != null) {
						if(Integer.parseInt(line) > 0)
							succ = true;
					}
				} finally {
					rd.close();
				}
			} finally {
				wr.close();
			}
		} catch (Exception e) {}
		
		// All errors are swallowed, so false covers both a refusal and a network failure.
		return succ;
	}
	
	/**
	 * inserts an given dataset into the networkdatabase in its own thread
	 */
	public static void insertNetworkScoreThreaded(int lvl, String playerName, int steps, int time){
		NetworkIO network = new NetworkIO(lvl, playerName, steps, time);
		// The insert runs detached and its result is discarded.
		new Thread(network).start();
	}
	
	
	/**
	 * These fields hold the arguments only for the threaded run().
	 */
	private int lvl = 0, steps = 0, time = 0;
	private String playerName = null;

	public NetworkIO(int lvl, String playerName, int steps, int time){
		this.lvl = lvl;
		this.playerName = playerName;
		this.steps = steps;
		this.time = time;
	}

	public void run() {
		insertNetworkScore(this.lvl, this.playerName, this.steps, this.time);
	}

	

}
