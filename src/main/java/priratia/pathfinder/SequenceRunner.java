package priratia.pathfinder;

import priratia.exceptions.BlockedByDoubleCrateException;
import priratia.exceptions.BlockedByWallException;
import priratia.exceptions.InvalidCoordinatesException;
import priratia.gamecontrol.GameControl;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class SequenceRunner {

	// direction Umwandlungsarray
	public static final GameControl.direction [] directionMapping={GameControl.direction.DOWN, GameControl.direction.UP, GameControl.direction.RIGHT, GameControl.direction.LEFT};

	// char Umwandlungsarray
	public static final char [] directionCharMapping={'D', 'U', 'R', 'L'};

	/**
	 * Konvertiert ein komplettes Nodearray auf einen Pfad aus bewegungsbefehlen.
	 * @param nodes Iterierte Nodes
	 * @return bewegungsbefehle
	 */
	public static LinkedList<GameControl.direction> getPathFromNodeList(LinkedList<Node> nodes) {

		// A null from resolvePath passes straight through, and runPath ignores it.
		if(nodes == null) return null;

		LinkedList<GameControl.direction> path = new LinkedList<GameControl.direction>();

		// Consumes the given list down to its last node, and each adjacent pair gives one move.
		// E.g. (2,3),(3,3),(3,2) gives RIGHT, UP, since a smaller y is up.
		while(nodes.size() >= 2) {

			Node n1 = nodes.get(0);
			Node n2 = nodes.get(1);

			GameControl.direction go = null;

			if((n1.x == n2.x + 1) && (n1.y == n2.y)) // Hat linken Nachbarn
				go = GameControl.direction.LEFT;

			if((n1.x == n2.x - 1) && (n1.y == n2.y)) // Rechts
				go = GameControl.direction.RIGHT;

			if((n1.x == n2.x) && (n1.y == n2.y + 1)) // Oben
				go = GameControl.direction.UP;

			if((n1.x == n2.x) && (n1.y == n2.y - 1)) // Unten
				go = GameControl.direction.DOWN;

			// A pair that is not adjacent adds null.
			path.add(go);
			nodes.removeFirst();
		}

		return path;
	}

	/**
	 * Konvertiert einen String in einen Pfad von bewegungen
	 * @param sequence String aus RLDU
	 * @return Bewegungsliste
	 */
	public static LinkedList<GameControl.direction> getPathFromRLUDString(String sequence) {
		LinkedList<GameControl.direction> path=new LinkedList<GameControl.direction>();
		for (char c : sequence.toCharArray()) {
			// An unknown character adds null here.
			path.add(convertDirection(c));
		}

		return path;
	}

	/**
	 * Konvertiert eine Character Liste in einen Pfad von bewegungen
	 * @param sequence Character Liste aus RLDU
	 * @return Bewegungsliste
	 */
	public static LinkedList<GameControl.direction> getPathFromCharList(List<Character> sequence){
		LinkedList<GameControl.direction> output=new LinkedList<GameControl.direction>();

		for (char c : sequence) {
			// Unlike getPathFromRLUDString, this drops unknown characters.
			for (int i = 0; i < 4; i++) {
				if(directionCharMapping[i]==c){
					output.add(directionMapping[i]);
				}
			}
		}

		return output;
	}

	/**
	 * Hilfsfunktion fuer Character -> Direction
	 * @param d Ein Zeichen von RLDU
	 * @return direction Object
	 */
	public static GameControl.direction convertDirection(char d){
		for (int i = 0; i < 4; i++) {
			if(directionCharMapping[i]==d){
				return directionMapping[i];
			}
		}
		return null;
	}

	/**
	 * Fuehrt eine Zugfolge ohne Animation aus, ungueltige Zuege werden ignoriert.
	 * @param sequence String aus RLUD
	 */
	public static void runSequenceNoAnimation(String sequence){
		for (char direction : sequence.toCharArray()){
			try {
				// Invalid moves are silently skipped and the loop carries on.
				GameControl.movePlayer(convertDirection(direction));
			} catch (InvalidCoordinatesException|BlockedByWallException|BlockedByDoubleCrateException e) {
			}
		}

	}

	/**
	 * Animiert einen Pfad in Direction so, dass er fluessig aussieht.
	 * @param path Liste der auszufuehrenden Bewegungen
	 */
	public static void runPath(List<GameControl.direction> path) {

		if(path == null || path.size() < 1) return;

		Timer t = new Timer(true);
		// Moves run on the Timer's own thread, first after 10 ms and then every 100 ms.
		t.schedule(new PathProgressTask(path), 10, 100);
	}
}
