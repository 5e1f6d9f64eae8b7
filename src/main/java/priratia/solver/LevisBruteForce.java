package priratia.solver;

import priratia.gamecontrol.GameControl;
import priratia.gamecontrol.GameControl.direction;
import priratia.gui.Console;
import priratia.gui.MessageTypes;
import priratia.pathfinder.SequenceRunner;
import priratia.registry.Registry;
import priratia.saving.Saving;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/*
 * A very simple brute force solving approach, meant as a side functionality of the sokoban game (not as a main functionality).
 * It is good enough for demonstrating solutions, but not a fast or smart solver.
 * */

public class LevisBruteForce {

	/**
	 * max time in seconds to solve level before giving up 
	 * 
	 * @param maxTime new maximum time in seconds
	 */
	public static void setMaxTime(int maxTime) {
		LevisBruteForce.maxTime = maxTime;
	}


	static private int maxTime = 25;

	static private long timeRunStarted = 0;

	/**
	 * Positions are told apart only by this hash. The whole grid, player included, is joined row
	 * by row into one string, so two positions differing only in where the player stands count as
	 * different.
	 */
	private static int sitHash (char[][] situation) {
		StringBuffer sb = new StringBuffer (situation[0].length*situation.length);
		for (char[] col : situation)
			sb.append(col);
		return sb.toString().hashCode();	
	}

	private static void saveHash (char[][] situation){
		alreadySeen.add(sitHash(situation));
	}
	private static boolean seen (char[][] situation){
		return alreadySeen.contains(sitHash(situation));
	}

	static private HashSet<Integer> alreadySeen = null;
	static private int recursionDepth = 0;
	static private int maxRecursionDepth = 2500;

	/**
	 * Saves the level to temp.sok before searching and loads it back afterwards, so the search can
	 * move freely and the player's position is restored. "solverRuns" stays set here; callers
	 * clear it.
	 */
	private static LinkedList<direction> prepareAndRunBruteforce() {

		Registry.setData("solverRuns", true);
		Registry.setData("solverNoVisRun", true);
		Saving.save("temp.sok");
		// A fresh set per run, so positions seen in an earlier run don't block this one.
		alreadySeen = new HashSet<Integer>();
		LinkedList<direction> solution = null;

		timeRunStarted= System.currentTimeMillis();
		solution = bruteForceRun ();
		Saving.load("temp.sok");
		new File("temp.sok").delete();

		Registry.setData("solverNoVisRun", false);
		return solution;
	}

	/**
	 * Depth-first search from the current position. It returns the moves to a finished level, or
	 * null when depth passes 2500, time passes maxTime seconds, or no direction leads anywhere.
	 * Every move it makes is undone before it returns.
	 */
	private static LinkedList<direction> bruteForceRun() {
		recursionDepth++;
		if (recursionDepth>maxRecursionDepth) {
			recursionDepth--;
			return null;
		}
		// maxTime is in seconds; with 25 the search gives up 25000 ms after timeRunStarted.
		if (System.currentTimeMillis()>timeRunStarted+1000*maxTime) {
			recursionDepth--;
			return null;
		}
		direction forcedDirection;
		LinkedList<direction> solution = null;
		for (int i = 0; i < 4; i++){
			try {
				forcedDirection = SequenceRunner.directionMapping[i];		  
				// A move that throws skips straight to the next direction, so undoLast is reached
				// only for moves that succeeded.
				GameControl.movePlayer (forcedDirection);

				char[][] situation = Registry.gameArea.getField();

				if (!seen(situation)) {
					// A position is recorded before it is expanded, so it is expanded at most once
					// per run, even if it is reached again later by a shorter path.
					saveHash(situation);

					if (GameControl.isGameFinished()) { //successful end position
						solution = new LinkedList<direction>();
						solution.add(forcedDirection);
					}

					//else, not yet ended:
					else if (!GameControl.isDeadlock()) { // try solving from here => recursion
						LinkedList<direction> continuation = bruteForceRun();
						if (continuation != null) {
							solution = new LinkedList<direction>();
							solution.add(forcedDirection);
							solution.addAll(continuation);
						}
					} 
				}
				GameControl.undoLast();
				// The first solution found is returned; later directions are never tried, so it
				// need not be the shortest.
				if ((solution!=null) && (solution.size()>0)) {
					recursionDepth--;
					return solution;
				}
			} catch (Exception e){
				//step not possible
			}
		} // for, all directions
		recursionDepth--;
		return null;
	}

	/**
	 * Solves the current level (if it isn't too large). This might take some seconds.
	 * 
	 * @return a solution of the current level, or null if no solution was found
	 */
	public static String solve (){
		LinkedList<direction> solution = prepareAndRunBruteforce();
		Registry.setData("solverRuns", false);
		if (solution == null){
			return null;
		} else {
			int i=0;
			direction d;
			StringBuffer sb = new StringBuffer(solution.size());
			for (Iterator<direction> it = solution.iterator();it.hasNext();) {	
				d = it.next();
				// Each direction becomes the character at the same index in directionCharMapping.
				// A direction missing from directionMapping adds nothing.
				for (i=0;i<4;i++) {
					if (SequenceRunner.directionMapping[i] == d) {
						sb.append(SequenceRunner.directionCharMapping[i]);
					}
				}
			}
			return sb.toString();
		}
	}

	/**
	 * Solves the current level (if it isn't too large). This might take some seconds.
	 * <p>The presented solution is demonstrated by the game.</p>
	 */
	public static void solveThisLevel (){
		Console.println("Trying to find a solution...", MessageTypes.MESSAGE);
		setMaxTime((Integer) Registry.get("BruteForceMaxTime"));
		LinkedList<direction> solution = prepareAndRunBruteforce();
		if (solution == null){
			Console.println("Not able to calculate a solution.", MessageTypes.MESSAGE);
		} else{
			alreadySeen = null;
			Console.println("Solution found, "+solution.size()+" steps. Demonstrating...", MessageTypes.MESSAGE);
			SequenceRunner.runPath(solution);
		}

		Registry.setData("solverRuns", false);
	}

}
