/*
 * Reports a won level to the online highscore service when the controller sends a WonEvent, and
 * ignores every other event. The request runs on a new thread, which reads the controller's
 * current game when it starts, so the SOAP call does not block the caller of notify.
 */
package sokoban.onlinehighscore.client;

import sokoban.GameIO;
import sokoban.SokobanController;
import sokoban.logic.Game;
import sokoban.logic.SokobanEvent;

public class OnlineHighscoreClient implements GameIO {
	private SokobanController controller;
	
	public OnlineHighscoreClient(SokobanController c) {
		this.controller = c;
	}

	@Override
	public void notify(SokobanEvent e) {
		if (e instanceof SokobanEvent.WonEvent){
			new Thread(){
				@Override
				public void run(){
					Game game = controller.getGame();
					OnlineHighscoreService service = new OnlineHighscoreService();
					OnlineHighscore highscore = service.getOnlineHighscorePort();
					highscore.addHighscore(game.getLevelIndex(), game.getPlayerName(), game.getStepCount(), game.getPlayedTime());	
				}
			}.start();
		}
	}
}
