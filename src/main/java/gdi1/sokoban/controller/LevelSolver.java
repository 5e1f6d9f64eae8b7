package gdi1.sokoban.controller;

import gdi1.sokoban.exceptions.TargetNotReachableException;
import gdi1.sokoban.model.BlockType;
import gdi1.sokoban.model.Direction;
import gdi1.sokoban.model.Level;
import gdi1.sokoban.model.LevelState;
import gdi1.sokoban.model.StaticStack;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeSet;

/**
 * Der LevelSolver findet eine Loesung fuer ein Level. Hierzu werden alle zulaessigen Bewegungen
 * vorwaerts ausgetestet und permanent Deadlocks geprueft. Der aktuelle LevelState wird in jedem
 * Schritt in den des Zustandes der gepruften Bewegung transformiert.
 * 
 */
public class LevelSolver {
	
	/**
	 * Internes Level
	 */
	private Level level;
	
	/**
	 * Aktueller Zustand, d.h. der Zustand nach der zuletzt ausgefuehrten Bewegung
	 */
	private LevelState currentState;
	
	/**
	 * Prioritaetenschlange der vorgeschlagenen, noch nicht ausgewerteten Boxbewegungen
	 */
	private PriorityQueue<Move> moveQueue;
	
	/**
	 * Speichert alle betretenen Zustaende
	 */
	private Set<LevelState> knownStates;
	
	/**
	 * Stack der noch zu besuchenden Felder, als Instanzvariable wiederverwendet
	 */
	private StaticStack<Point> toVisit;
	/**
	 * Temp-Objekt
	 */
	private Point[] boxPositions;
	
	/**
	 * Gibt fuer jedes Feld an, ob es erreichbar ist
	 */
	private boolean[] reachableBlocksMap;
	
	/**
	 * Gibt die letzte Loesungsbewegung an
	 */
	private Move lastSolutionMove;
	
	/**
	 * Konstruktor, welcher direkt die benoetigten Listen etc. intitiiert
	 * @param l Level
	 */
	public LevelSolver(Level l){
		// Works on a copy, because the search moves boxes and removes the player in this level.
		this.level = l.clone();
		// Each reachable cell pushes its 4 neighbours once, plus the start point.
		toVisit = new StaticStack<Point>(4 * level.getHeight() * level.getWidth() + 1);
		reachableBlocksMap = new boolean[level.getWidth() * level.getHeight()];		
		deadlockChecker=new DeadlockChecker(level);
		// A reused buffer: each getBoxPositions call overwrites it, including the calls made
		// inside the comparator.
		boxPositions = new Point[l.countBlockType(BlockType.BOX)+l.countBlockType(BlockType.BOXONGOAL)];
		currentState = new LevelState(level);
		deadlockChecker.transformState(null, currentState);
		Point playerPos = level.findPlayer();
		// The player lives only in LevelState from here on, so its cell counts as empty for
		// reachability and push targets.
		level.setBlock(playerPos, level.getBlock(playerPos).getEmptyType()); //Spieler aus dem Level entfernen
		// TreeSet identifies states through LevelState.compareTo, which must return 0 exactly for
		// equal states.
		knownStates = new TreeSet<LevelState>();
		// Best-first ordering: the move with more boxes counted on BOXONGOAL cells comes first.
		// For example, 3 against 1 returns -2, so o1 is taken first.
		moveQueue = new PriorityQueue<Move>(1024,new Comparator<Move>(){
		    @Override
		    public int compare(Move o1, Move o2) {
		      int boxesongoal1 = 0, boxesongoal2=0;
           for(Point p: o1.afterstate.getBoxPositions(boxPositions))
		     if (level.getBlock(p) == BlockType.BOXONGOAL){
		       boxesongoal1++;
		     }
           for(Point p: o2.afterstate.getBoxPositions(boxPositions))
             if (level.getBlock(p) == BlockType.BOXONGOAL){
               boxesongoal2++;
             }
		     return boxesongoal2 - boxesongoal1;
		    }		  
		});
		knownStates.add(currentState);
		// The root move has no box, direction or predecessor. getSolution never uses it as a push.
		moveQueue.addAll(getPossibleMoves(new Move(null,currentState,null,null)));
	}
	
	/**
	 * Fuehrt einen Schritt zur Loesung aus
	 * @return 1 Bei Auffinden einer Loesung, 0 bei unvollstaendiger Suche, und -1 bei dem Fall, dass
	 * keine Loesung gefunden wurde.
	 */
	public int searchStep(){
		if(moveQueue.isEmpty())
			return -1;
		Move currentMove = moveQueue.remove();
		// Vermeide redundante Zustaende
		if(knownStates.contains(currentMove.afterstate)){
			recognisedMoves++;
			return 0;
		}
		knownStates.add(currentMove.afterstate);
		//aktualisiere Maps & Level, transformiere Zustand
		if(currentState.compareTo(currentMove.previousMove.afterstate) != 0){
			deadlockChecker.transformState(currentState, currentMove.previousMove.afterstate);
			currentState.transformLevel(currentMove.previousMove.afterstate, level);
			currentState = currentMove.previousMove.afterstate;
		}
		// Ueberspringe Deadlockbewegungen
		if(deadlockChecker.checkMove(currentMove.box, currentMove.direction)){
			culledMoves++;
			return 0;
		}
		triedMoves++;
		// Bewege Kiste
		Point box = currentMove.box;
		// If the push fails, currentState stays the parent state and nothing is queued.
		if(level.moveDynamic(box, 
				currentMove.direction.addToPoint(box))){
			deadlockChecker.updateMove(currentMove.box, currentMove.direction);
			currentState = currentMove.afterstate;
			if(currentState.isCompleted(level)){
				lastSolutionMove = currentMove;
				return 1;
			}else{
				moveQueue.addAll(getPossibleMoves(currentMove));				
			}
		}
		return 0;
	}
	
	/**
	 * Gibt die Loesung als Folge von Richtungszeichen zurueck
	 * @return Loesung als Collection von Characters
	 */
	public Collection<Character> getSolution(){
		// Follows previousMove back to the root: index 0 is the solving move and the last entry is
		// the root.
		ArrayList<Move> steps = new ArrayList<Move>();
		Move tmp = lastSolutionMove;
		while(tmp != null){
			steps.add(tmp);
			tmp = tmp.previousMove;
		}
		// After the search the level is in the solving state, which is why the walk starts from
		// there.
		LevelState lastState = lastSolutionMove.afterstate;
		LinkedList<Character> solution = new LinkedList<Character>();
		// Stops at 1 because each pass pairs state i with the push in steps i-1, and the root is
		// never a push.
		for(int i = steps.size()-1; i > 0; i--){
			lastState.transformLevel(steps.get(i).afterstate, level);
			// Bringe den Spieler temporaer in den Level
			Point playerPos = steps.get(i).afterstate.getPlayerPosition();
			level.setBlock(playerPos, level.getBlock(playerPos).combineObject(BlockType.PLAYER));
			Move nextMove = steps.get(i-1);
			Point box = nextMove.box;
			// The cell behind the box, opposite the push direction, is where the player must
			// stand.
			Point target = nextMove.direction.substractToPoint(box);
			Pathfinder pather = new Pathfinder(level);

			try {
				solution.addAll(pather.findPlayerPath(target));
			} catch (TargetNotReachableException e) {
				// The push was generated from reachableBlocksMap, so a path to its standing cell
				// should always exist.
				assert false;
			}
			solution.add(Direction.fromPoints(target, box).toChar());
			// Loesche aus Level
			level.setBlock(playerPos, level.getBlock(playerPos).getEmptyType());
			lastState = steps.get(i).afterstate;
		}
		return solution;
	}
	
	/**
	 * Gibt alle moeglichen Bewegungen zurueck
	 * @param lastMove Vorherige Bewegung
	 * @return ArrayList der neuen Bewegungen
	 */
	public ArrayList<Move> getPossibleMoves(Move lastMove){
		LevelState state = lastMove.afterstate;
		
		// Rechne die erreichbaren Bloecke aus
		calculateReachableBlocks(state);
		
		// Hole die Kistenpositionen in den temporaeren Positionsspeicher und initialisiere den Zurueckgabespeicher
		state.getBoxPositions(boxPositions);
		// At most 4 pushes per box.
		ArrayList<Move> moves = new ArrayList<Move>(boxPositions.length * 4);
		
		// Durchsuche alle Kisten nach moeglichen legalen Verschiebungen in die gewuenschte Richtung
		for(Direction dir:EnumSet.allOf(Direction.class)){
			for(int i = 0; i < boxPositions.length; i++){
				// Erreicht der Spieler die Kiste von dieser Seite
				Point box = boxPositions[i];
				Point boxPushPosition = dir.substractToPoint(box); 
				// Row-major index: y * width + x.
				if(reachableBlocksMap[boxPushPosition.y * level.getWidth()+boxPushPosition.x]){
					// Ist die Zielposition frei?
					Point targetpos = dir.addToPoint(box);
					// The push target must be empty. The player's own cell already counts as empty
					// because the player was removed from the level.
					if(level.getBlock(targetpos).isEmpty())
						// Fuege die neue Verschiebung in den Zurueckgabespeicher ein
						moves.add(new Move(lastMove,state.moveBox(box, dir),box, dir));
				}
			}
		}
		return moves;
	}
	
	/**
	 * Berechnet alle erreichbaren Felder eines Zustandes und speichert sie in reachableBlocksMap
	 * @param state Speichert als boolean-Map ab, welche Felder vom aktuellen Spieler aus
	 * erreichbar sind
	 */
	void calculateReachableBlocks(LevelState state){
		// The map is reused across calls, so it is cleared first.
		Arrays.fill(reachableBlocksMap, false);
		toVisit.push(state.getPlayerPosition());
		int level_width = level.getWidth();
		
		while(!toVisit.empty()){
			Point p = toVisit.pop();
			int blockidx = p.y * level_width + p.x;
			BlockType block = level.getBlock(p);
			// There is no bounds check; this relies on walls closing the level in, as LevelChecker
			// requires for levels from LevelLoader.
			if(!reachableBlocksMap[blockidx] && block.isEmpty()){
				reachableBlocksMap[blockidx] = true;				
				toVisit.push(new Point(p.x,p.y+1));
				toVisit.push(new Point(p.x,p.y-1));
				toVisit.push(new Point(p.x+1,p.y));
				toVisit.push(new Point(p.x-1,p.y));
			}
		}
	}
	
	/**
	 * Statistikfunktion zur internen Auswertung
	 */
	public void printStatistics(){
		System.out.println("Tried moves: "+triedMoves);
		System.out.println("Scheduled and recognized moves: "+recognisedMoves);
		System.out.println("Deadlocking moves culled: "+culledMoves);
	}
	
	/**
	 * Anzahl versch. Zugkombinationen, die rekonstruiert wurden
	 */
	private int recognisedMoves = 0;
	
	/**
	 * Anzahl ausprobierter Kombinationen.
	 */
	private int triedMoves = 0;
	
	/**
	 * Anzahl per Deadlocking aussortierter Kombinationen.
	 */
	private int culledMoves = 0;
	
	/**
	 * Deadlockchecker fuer den Levelsolver
	 */
	private DeadlockChecker deadlockChecker;
	
}
