/*
 * Moves the worker automatically in two ways: a greedy walker that builds a move list towards a
 * chosen cell, and a breadth-first search that solves the whole level. For walking, goTo resets
 * the shared state from the worker's cell. goToStepper then records each move in myWay and each
 * cell in beenThere, marking dead ends in noWay. bestWay cuts loops out of that record, and
 * onMyWay replays the moves on a background thread. For solving, solve reloads the level and times
 * solveHelper, which uses the shared level map as scratch space for serialized states.
 */
package sokoban;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import sokoban.exceptions.InvalidOperationException;
import sokoban.ui.GameWindow;
import sokoban.ui.Sounds;

public class SolveOMatic {

	/**
	 * Counts goToStepper steps; it stops once this reaches 100, so one walk records at most 101
	 * steps.
	 */
	private int stepCount = 0;
	/**
	 * Visited cells as flat x,y pairs in step order, starting with the start cell from reset; pair
	 * i+1 is the cell reached by move i of myWay, and bestWay relies on that alignment.
	 */
	private ArrayList<Integer> beenThere = new ArrayList<Integer>();
	/**
	 * Dead-end cells as flat x,y pairs; possibleWorkerLocation rejects every cell listed here.
	 */
	private ArrayList<Integer> noWay = new ArrayList<Integer>();
	private ArrayList<Character> myWay = new ArrayList<Character>();
	/**
	 * Simulated worker position while planning; the real worker only moves when onMyWay replays
	 * myWay.
	 */
	private int wx;
	private int wy;
	/**
	 * True when setNoWay found the cell just entered to be a dead end; it lets the fallback
	 * branches step back onto a recently visited cell.
	 */
	private boolean marked;

	public void goTo(int x, int y) {

		reset();
		GameWindow.aBash.bashOutput("Worker should go to (" + x + "|" + y
				+ ")");

		if (!possibleWorkerLocation(x, y))
			GameWindow.aBash.bashOutput("Worker is not able to go there");
		else if (isWorker(x, y)) {
			GameWindow.aBash
					.bashOutput("Wey.... you found the Worker!!! Awesome :-/");
		} else {
			goToStepper(x, y);
		}

		// A walk is replayed only if it ended exactly on the target. A worker already on the
		// target leaves myWay empty and so also lands in the else branch.
		if (!myWay.isEmpty() && wx == x && wy == y) {
			onMyWay();
			Sounds.playSound("tada");
		}

		else
			GameWindow.aBash.bashOutput("I'm not able to fly");

	}

	// Takes one greedy step towards (x, y) and recurses until the target
	// or the step limit is reached.
	private void goToStepper(int x, int y) {

		// Branches are tried in order. The first four step towards the target onto a free,
		// unvisited cell. A horizontal step wins when the horizontal gap is larger or no vertical
		// step towards the target is open. Example: worker (5,5), target (2,4): 3 > 1, so L if
		// (4,5) is free and unvisited.
		if (x < wx && possibleWorkerLocation(wx - 1, wy)
				&& !beenThereTest(wx - 1, wy)
				&& (Math.abs(x - wx) > Math.abs(y - wy)
						|| (!(y > wy && possibleWorkerLocation(wx, wy + 1) && !beenThereTest(
								wx, wy + 1)) && !(y < wy
						&& possibleWorkerLocation(wx, wy - 1) && !beenThereTest(
							wx, wy - 1))))) {

			myWay.add('L');
			wx--;

		}

		else if (x > wx
				&& possibleWorkerLocation(wx + 1, wy)
				&& !beenThereTest(wx + 1, wy)
				&& (Math.abs(x - wx) > Math.abs(y - wy)
						|| (!(y > wy && possibleWorkerLocation(wx, wy + 1) && !beenThereTest(
								wx, wy + 1)) && !(y < wy
						&& possibleWorkerLocation(wx, wy - 1) && !beenThereTest(
							wx, wy - 1))))) {

			myWay.add('R');
			wx++;

		}

		else if (y > wy && possibleWorkerLocation(wx, wy + 1)
				&& !beenThereTest(wx, wy + 1)) {

			myWay.add('D');
			wy++;

		}

		else if (y < wy && possibleWorkerLocation(wx, wy - 1)
				&& !beenThereTest(wx, wy - 1)) {

			myWay.add('U');
			wy--;
			marked = false;
		}

		else if (Math.abs(x - wx) >= Math.abs(y - wy)
				&& possibleWorkerLocation(wx, wy + 1)
				&& (!beenThereLastTest(wx, wy + 1) || marked)
				&& !beenThereAdvanced(wx, wy + 1)) {

			// This and the next three branches run when no step towards the target is open. They
			// step sideways even onto visited cells, unless the cell is the one three steps back
			// (ignored when the last cell was a dead end) or beenThereAdvanced judges it boxed in.
			myWay.add('D');
			wy++;

		}

		else if (Math.abs(x - wx) >= Math.abs(y - wy)
				&& possibleWorkerLocation(wx, wy - 1)
				&& (!beenThereLastTest(wx, wy - 1) || marked)
				&& !beenThereAdvanced(wx, wy - 1)) {

			myWay.add('U');
			wy--;

		}

		else if (Math.abs(x - wx) <= Math.abs(y - wy)
				&& possibleWorkerLocation(wx + 1, wy)
				&& (!beenThereLastTest(wx + 1, wy) || marked)
				&& !beenThereAdvanced(wx + 1, wy)) {

			myWay.add('R');
			wx++;

		}

		else if (Math.abs(x - wx) <= Math.abs(y - wy)
				&& possibleWorkerLocation(wx - 1, wy)
				&& (!beenThereLastTest(wx - 1, wy) || marked)
				&& !beenThereAdvanced(wx - 1, wy)) {

			myWay.add('L');
			wx--;

		}

		else if (wx - x >= Math.abs(y - wy) && possibleWorkerLocation(wx + 1, wy)) {

			// The last four branches back away from the target along the dominant axis, checking
			// only that the cell is walkable.
			myWay.add('R');
			wx++;

		} else if (x - wx >= Math.abs(y - wy)
				&& possibleWorkerLocation(wx - 1, wy)) {

			myWay.add('L');
			wx--;

		} else if (Math.abs(x - wx) <= (wy - y) && possibleWorkerLocation(wx, wy + 1)) {

			myWay.add('D');
			wy++;

		} else if (Math.abs(x - wx) <= (y - wy) && possibleWorkerLocation(wx, wy - 1)) {

			myWay.add('U');
			wy--;

		}

		beenThere.add(wx);
		beenThere.add(wy);
		setNoWay(wx, wy);

		// Recursion depth is bounded by the step limit, so an unreachable target ends the walk
		// away from it.
		if ((wx != x || wy != y) && stepCount < 100) {
			stepCount++;
			goToStepper(x, y);
		}

	}

	/**
	 * A cell is walkable when it is floor, a goal or the worker's own cell, and it is not in
	 * noWay; walls and boxes fail.
	 */
	private boolean possibleWorkerLocation(int x, int y) {

		if ((GameWindow.aLevel.getMap()[x][y] != ' '
				&& GameWindow.aLevel.getMap()[x][y] != '.' && !isWorker(x, y))
				|| noWayTest(x, y)) {

			return false;
		} else
			return true;
	}

	private boolean beenThereTest(int x, int y) {

		for (int a = 0; a < beenThere.size(); a += 2) {

			if (beenThere.get(a) == x && beenThere.get(a + 1) == y)
				return true;

		}

		return false;
	}

	private boolean beenThereLastTest(int x, int y) {

		// With the current cell as the last pair, the pair at size-8 is the cell three steps
		// earlier; with four or fewer recorded cells this reports false.
		if (!(beenThere.size() > 8 && beenThere.get(beenThere.size() - 8) == x && beenThere
				.get(beenThere.size() - 7) == y))
			return false;
		else
			return true;

	}

	private boolean noWayTest(int x, int y) {

		for (int a = 0; a < noWay.size(); a += 2) {

			if (noWay.get(a) == x && noWay.get(a + 1) == y)
				return true;

		}

		return false;
	}

	private boolean isWorker(int x, int y) {

		if (!(GameWindow.aLevel.getMap()[x][y] == '@' || GameWindow.aLevel
				.getMap()[x][y] == '+'))
			return false;
		else
			return true;

	}

	/**
	 * Returns the even index of the last matching pair, or -1; bestWay uses it to find the far end
	 * of a loop.
	 */
	private int beenThereLastIndex(int x, int y) {

		int lastIndex = -1;

		for (int i = 0; i < beenThere.size(); i += 2) {
			if (beenThere.get(i) == x && beenThere.get(i + 1) == y
					&& i > lastIndex)
				lastIndex = i;
		}

		return lastIndex;
	}

	public void onMyWay() {
		// Each bestWay call applies one shortcut and returns true; every shortcut removes at least
		// one move, so the loop ends.
		while (bestWay()) {
		}
		final ArrayList<Character> way = new ArrayList<Character>(getMyWay());

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				for (int i = 0; i < way.size(); i++)

				{

					try {
						// a step goes as a key move: on the event thread, with the win dialog and the next level
						final char step = way.get(i);
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								GameWindow.uiOp.makeMove(step);
							}
						});
						// A 100 ms pause per move makes the replay visible: a 20-move path takes
						// about two seconds.
						Thread.sleep(100);

					} catch (InvocationTargetException e) {
						GameWindow.aBash
								.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
					} catch (InterruptedException e) {
						GameWindow.aBash
								.bashOutput("*Ring Ring* Weeeeeeeeh, let me sleep.");
					}

				}

				GameWindow.aBash.bashOutput("Worker arrived at (" + wx + "|"
						+ wy + ")");
			}
		});

		thread.start();
	}

	// Shortens the recorded path by cutting out loops and detours.
	private boolean bestWay() {

		// Cell i sits at index a = 2i. The first case finds the same cell again later at pair j
		// and drops moves i..j-1 and pairs i+1..j; for example, i=1 and j=4 removes three of each.
		// The other cases find a later cell, j at least i+2, that is next to cell i. They keep one
		// move and point it at that neighbour.
		for (int a = 0; a + 2 < beenThere.size(); a += 2) {

			int x = beenThere.get(a);
			int y = beenThere.get(a + 1);

			if (beenThereTest(x, y, a + 2)) {

				// (2j-2i-1)/2 rounds down to j-i-1; counting down to 0 removes j-i moves at index
				// i, each shifting the next one into place.
				for (int count = (beenThereLastIndex(x, y) - (a + 1)) / 2; count >= 0; count--) {
					myWay.remove(a / 2);
				}

				for (int count = beenThereLastIndex(x, y) - (a + 1); count >= 0; count--) {
					beenThere.remove(a + 2);
				}

				return true;
			}

			else if (beenThereTest(x, y - 1, a + 4)) {

				// Counting down to 1 removes j-i-1 moves, leaving one at index i to overwrite; for
				// example, i=0 and j=3 with cell 3 above cell 0 removes two moves and sets the
				// third to 'U'.
				for (int count = (beenThereLastIndex(x, y - 1) - (a + 1)) / 2; count >= 1; count--) {
					myWay.remove(a / 2);
				}

				// Removes 2(j-i)-2 entries, dropping pairs i+1..j-1 so cell j directly follows
				// cell i.
				for (int count = (beenThereLastIndex(x, y - 1) - (a + 1)); count >= 2; count--) {
					beenThere.remove(a + 2);
				}

				myWay.set(a / 2, 'U');
				return true;
			}

			else if (beenThereTest(x, y + 1, a + 4)) {

				for (int count = (beenThereLastIndex(x, y + 1) - (a + 1)) / 2; count >= 1; count--) {
					myWay.remove(a / 2);
				}

				for (int count = (beenThereLastIndex(x, y + 1) - (a + 1)); count >= 2; count--) {
					beenThere.remove(a + 2);
				}

				myWay.set(a / 2, 'D');
				return true;
			}

			else if (beenThereTest(x + 1, y, a + 4)) {

				for (int count = (beenThereLastIndex(x + 1, y) - (a + 1)) / 2; count >= 1; count--) {
					myWay.remove(a / 2);
				}

				for (int count = (beenThereLastIndex(x + 1, y) - (a + 1)); count >= 2; count--) {
					beenThere.remove(a + 2);
				}

				myWay.set(a / 2, 'R');
				return true;
			}

			else if (beenThereTest(x - 1, y, a + 4)) {

				for (int count = (beenThereLastIndex(x - 1, y) - (a + 1)) / 2; count >= 1; count--) {
					myWay.remove(a / 2);
				}

				for (int count = (beenThereLastIndex(x - 1, y) - (a + 1)); count >= 2; count--) {
					beenThere.remove(a + 2);
				}

				myWay.set(a / 2, 'L');
				return true;
			}

		}

		return false;
	}

	private boolean beenThereTest(int x, int y, int s) {

		for (int a = s; a < beenThere.size(); a += 2) {

			if (beenThere.get(a) == x && beenThere.get(a + 1) == y)
				return true;

		}

		return false;
	}

	/**
	 * Three or four blocked neighbours make a dead end. Once listed in noWay, the cell counts as
	 * blocked for its neighbours, so a dead-end corridor closes one cell per step.
	 */
	private void setNoWay(int x, int y) {
		int i = 0;

		if (!possibleWorkerLocation(x + 1, y))
			i++;
		if (!possibleWorkerLocation(x - 1, y))
			i++;
		if (!possibleWorkerLocation(x, y + 1))
			i++;
		if (!possibleWorkerLocation(x, y - 1))
			i++;


		if (i > 2) {
			noWay.add(x);
			noWay.add(y);
			marked = true;
		} else
			marked = false;
	}

	/**
	 * Score is blocked plus visited minus noWay neighbours. A noWay neighbour is also blocked, so
	 * it nets zero unless visited. Two walls and two visited neighbours give 4 > 3, so the cell
	 * counts as boxed in.
	 */
	private boolean beenThereAdvanced(int x, int y) {
		int i = 0;

		if (!possibleWorkerLocation(x + 1, y))
			i++;
		if (!possibleWorkerLocation(x - 1, y))
			i++;
		if (!possibleWorkerLocation(x, y + 1))
			i++;
		if (!possibleWorkerLocation(x, y - 1))
			i++;
		if (beenThereTest(x + 1, y))
			i++;
		if (beenThereTest(x - 1, y))
			i++;
		if (beenThereTest(x, y + 1))
			i++;
		if (beenThereTest(x, y - 1))
			i++;
		if (noWayTest(x + 1, y))
			i--;
		if (noWayTest(x - 1, y))
			i--;
		if (noWayTest(x, y + 1))
			i--;
		if (noWayTest(x, y - 1))
			i--;

		if (i > 3) {
			return true;
		} else
			return false;
	}

	private ArrayList<Character> getMyWay() {
		return myWay;
	}

	public String solve(int maxTime) throws InvalidOperationException
	{				
		Sounds.playSound("tada");
		reset();
		// Reloads so the search starts from the initial layout; the later reloads undo the last
		// state solveHelper left in the level.
		GameWindow.uiOp.loadSameLevel();
		long startTime = System.currentTimeMillis();
		String solution = solveHelper(maxTime);
		if (solution == "notime" || solution == "none")
			GameWindow.uiOp.loadSameLevel();
				
		if (solution == "notime")
			throw new InvalidOperationException("Not solveable in given time.");
		else if (solution == "none")
			throw new InvalidOperationException("Not solveable.");
		else
		{
			long endTime = System.currentTimeMillis();
	        // Example: 3725 s gives hours 1, minutes 125/60 = 2 and seconds 5, printed as
	        // 01:02:05; 100 hours or more print unpadded.
	        long timeUsedInSeconds = (endTime - startTime) / 1000;
	        String hours = String.valueOf(timeUsedInSeconds / 3600);
	        String minutes = String.valueOf((timeUsedInSeconds % 3600) / 60);
	        String seconds = String.valueOf(timeUsedInSeconds % 60);
		
			if (hours.length() < 2)
				hours = "0" + hours;
			if (minutes.length() < 2)
				minutes = "0" + minutes;
			if (seconds.length() < 2)
				seconds = "0" + seconds;
			
			System.out.println("Time used (hh:mm:ss): " + hours + ":" + minutes + ":" + seconds);
			GameWindow.uiOp.loadSameLevel();
			
			return solution;
		}
	}

	

	/**
	 * Breadth-first search over whole map states. newPositions is an insertion-ordered queue keyed
	 * by the move string that reaches each state, and checkedPositions holds finished states.
	 * States are taken in the order found, so shorter move strings are examined first.
	 */
	public String solveHelper(int maxTime) {
		try {
			LinkedHashMap<String, String> checkedPositions = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> newPositions = new LinkedHashMap<String, String>();
			long startTime = System.currentTimeMillis();
				
			newPositions.put("", arrayToString(GameWindow.aLevel.getMap()));
			
			while (!newPositions.isEmpty()) {
				
				// Whole seconds compared with >, so maxTime 10 gives up only once 11 s have
				// passed; it is checked once per state.
				if (( (System.currentTimeMillis() - startTime) / 1000) > maxTime)
					return "notime";

				Iterator<Map.Entry<String, String>> i = newPositions.entrySet().iterator();
				Map.Entry<String, String> position = i.next();
				// Removing the first entry through the iterator makes the LinkedHashMap work as a
				// FIFO queue.
				i.remove();

				GameWindow.aLevel.setMap(stringToArray(position.getValue()));

				if (GameWindow.aLevel.checkMapSolved()) {
					System.out.println("Positions checked: " + checkedPositions.size());
					return position.getKey();
				}

				for (int dir = 0; dir < 4; dir++) {

					char direction;

					switch (dir) {
					case 0:
						direction = 'U';
						break;
					case 1:
						direction = 'R';
						break;
					case 2:
						direction = 'D';
						break;
					default:
						direction = 'L';
						break;
					}
					
					if (GameWindow.aWorker.checkMovePossible(direction) == true) {

						// zug simulieren
						GameWindow.aWorker.makeMove(direction, false);

						// zu checkende position in liste aufnehmen?
						if (!GameWindow.aWorker.checkDeadlock()) {
							
							// Duplicates are found by the serialized map, so only the first path
							// to a layout is kept; containsValue scans every entry.
							if (!checkedPositions.containsValue(arrayToString(GameWindow.aLevel.getMap()))
									&& !newPositions.containsValue(arrayToString(GameWindow.aLevel.getMap()))) {
								newPositions.put(position.getKey() + direction, 
										arrayToString(GameWindow.aLevel.getMap()));
								}
							}

							// Restores the parent state so the next direction starts from it.
							GameWindow.aLevel.setMap(stringToArray(position.getValue()));
							
						}

					}
				
				checkedPositions.put(position.getKey(), position.getValue());
				}

		} catch (InvalidOperationException e) {
			GameWindow.aBash.bashOutput("Something doesn't work as expected. Call the CIA immediately.");
		}
		
		return "none";

	}

	/**
	 * Columns by x, each with height chars, joined by '-'; width 2 and height 3 give "abc-def"
	 * once the trailing '-' is deleted. Sizes come from the current level.
	 */
	private String arrayToString(char[][] map) {
		StringBuffer sb = new StringBuffer();

		for (int x = 0; x < GameWindow.aLevel.getWidth(); x++) {
			for (int y = 0; y < GameWindow.aLevel.getHeight(); y++) {

				sb.append(map[x][y]);
			}
			sb.append("-");
		}
		sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}

	/**
	 * Inverse of arrayToString; the string must come from a level of the current size.
	 */
	private char[][] stringToArray(String map) {
		String[] array = map.split("-");
		char[][] result = new char[GameWindow.aLevel.getWidth()][GameWindow.aLevel
				.getHeight()];

		for (int x = 0; x < result.length; x++)
			for (int y = 0; y < result[0].length; y++)
				result[x][y] = array[x].charAt(y);

		return result;
	}

	
	
	/**
	 * Seeds beenThere with the worker's cell so pair 0 is the start. Seeding noWay with (0,0)
	 * keeps that cell from ever counting as walkable.
	 */
	private void reset() {

		stepCount = 0;
		beenThere.clear();
		noWay.clear();
		myWay.clear();
		wx = GameWindow.aWorker.getPosition()[0];
		wy = GameWindow.aWorker.getPosition()[1];
		beenThere.add(wx);
		beenThere.add(wy);
		noWay.add(0);
		noWay.add(0);

	}

	/**
	 * With only the start cell recorded, bestWay finds nothing to shorten, so the given moves
	 * replay unchanged.
	 */
	public void makeMyWay(ArrayList<Character> al) {
		reset();
		myWay.addAll(al);
		onMyWay();
	}

}
