/*
 * Starts the highscore web service: it builds an OnlineHighscore from system properties with
 * built-in defaults, always using a fixed database and table name, and publishes it as a JAX-WS
 * endpoint at the address taken from highscore.url.
 */
package sokoban.onlinehighscore.server;

import javax.xml.ws.Endpoint;

public class OnlineHighscoreServer {
	
	public static void main(String[] args){
		OnlineHighscore onlineHS = new OnlineHighscore(System.getProperty("highscore.db.host", "localhost"), "gdi1", "highscores",
				System.getProperty("highscore.db.user", "gdi1"), System.getProperty("highscore.db.password", "DB_PASSWORD"));
		Endpoint.publish(System.getProperty("highscore.url", "http://highscore.example:8080/addHighscore"), onlineHS);
	}
	
}
