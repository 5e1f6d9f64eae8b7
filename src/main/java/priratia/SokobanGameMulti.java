/*
 * Two-player variant of SokobanGame whose levels are exactly those that fail the single-player
 * check. Because loadNextLevel calls isPlayable, it skips single-player levels here.
 */
package priratia;

import priratia.exceptions.InvalidLevelException;
import priratia.gobjects.GameObject;
import priratia.gobjects.GamePlayer;
import priratia.gobjects.GamePlayerMulti;

/**
 * Sokoban fuer zwei Spieler (0 und 1) auf Mehrspieler-Leveln.
 */
public class SokobanGameMulti extends SokobanGame {

	public SokobanGameMulti() {
		super();
	}

	@Override
	protected boolean isPlayable(String level) throws InvalidLevelException {
		return !SokobanUtils.levelCheckSingleplayer(level);
	}

	@Override
	public GamePlayer getPlayer() {
		return getPlayer(0);
	}

	@Override
	public GamePlayer getPlayer(int id) {
		// Linear search by player id; an id no player carries, such as 2, gives null.
		for (GameObject p : playground.getAllGameObjects(GamePlayerMulti.class))
			if (((GamePlayerMulti) p).getPlayerID() == id)
				return (GamePlayer) p;
		return null;
	}
}
