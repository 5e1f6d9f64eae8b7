package sokoban.onlinehighscore.server;

import javax.xml.ws.Endpoint;

public class OnlineHighscoreServer {
	
	public static void main(String[] args){
		OnlineHighscore onlineHS = new OnlineHighscore("localhost", "gdi1", "highscores", "gdi1", "DB_PASSWORD");
		Endpoint.publish("http://highscore.example:8080/addHighscore", onlineHS);
	}
	
}
