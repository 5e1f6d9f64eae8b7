package priratia.Simulator;

import priratia.exceptions.CantMoveException;
import priratia.exceptions.InvalidParameterException;
import priratia.game.playground.CrateGameObject;
import priratia.game.playground.PlayerGameObject;
import priratia.game.playground.Playground;
import priratia.game.playground.SpaceGameObject;
import priratia.game.utils.Direction;
import priratia.game.utils.DirectionUtils;

import java.util.LinkedList;

/**
 * brute force simulator, which solves the game but may take forever.
 * therefor it will give up after a maximum run-time or a maximum number of examined states.
 * 
 * You can set a maximum run-time with setMaxTimeInSeconds(), which is by default on 60 seconds.
 *
 */
public class BruteForceSolver implements Simulator {
	public LinkedList<State> queue;
	private boolean solved;
	private Playground initialPlayground;
	private LinkedList<Direction> route;
	private LinkedList<Playground> history;
	/**
	 * Milliseconds: 1000 * 60 = 60000 ms. Both run() and setMaxTimeInSeconds() compare it against
	 * a millisecond duration.
	 */
	private long maxTime = 1000 * 60; //60 Seconds
	/**
	 * Caps how many states are taken from the queue, not how long a push sequence may be. It is
	 * static, so every instance shares it.
	 */
	private static int maxDepth = 30000;
	private long duration;
	private long starttime;
	private int depth;
	
	@Override
	public LinkedList<Direction> getRoute() {
		return route;
	}
	
	@Override
	public boolean run() throws InvalidParameterException {
		solved = false;
		// A fresh queue and history on every call, so run() can be repeated on the same solver.
		queue = new LinkedList<BruteForceSolver.State>();
		history = new LinkedList<Playground>();
		
		State initstate = new State();
		// This is the clone taken in setPlayground(), which must be called before run(). Without
		// it the first state's ground is null.
		initstate.ground = this.initialPlayground;
		initstate.steps = new LinkedList<Direction>();
		queue.add(initstate);
		depth = 0;
		
		duration = 0;
		starttime = System.currentTimeMillis();
		loop();
		duration = System.currentTimeMillis() - starttime;
		return solved;
	}

	@Override
	public void setPlayground(Playground ground) {
		this.initialPlayground = ground.clone();
	}
	
	private void loop() {
		// Breadth-first search. States are taken from the head and followers are appended at the
		// tail, so solutions with fewer pushes are found first. The search stops on an empty
		// queue, on a solution, or on either limit.
		while (queue.size() > 0 && !solved && depth < maxDepth && duration < maxTime) {
			// Duration is refreshed before each state is examined, so the time limit is checked
			// one iteration after it is passed.
			duration = System.currentTimeMillis() - this.starttime;
			State state = queue.removeFirst();
			this.depth++;

			if (state.ground.finished()) {
				this.route = state.steps;
				this.solved = true;
				break;
			}
			
			//Compare with the ground structures achieved before (the result is not used)
			for(Playground p : history) {
				if(p.equalsWithSameStructure(state.ground)) {
				}
			}
			// One clone is stored per examined state, so memory grows with the number of states
			// examined.
			this.history.add(state.ground.clone());
			// Deadlocked states are not expanded, but they still count toward maxDepth.
			if (state.ground.isDeadLock()) {
				continue;
			}
			addFollowingStates(state);
		}
	}

	/**
	 * add following States to this.queue, based on the given state 
	 * @param state the currently dealt state
	 */
	private void addFollowingStates(State state) {
		LinkedList<Move> posMoves = listPossibleMoves(state.ground);
		for(Move mov : posMoves) {
			State followState = new State();
			// Each follower gets its own board and step list, so applying a move never changes the
			// parent state or its siblings.
			followState.ground = state.ground.clone();
			followState.steps = (LinkedList<Direction>) state.steps.clone();
			try {
				// A follower whose walk to the push position fails is dropped, not queued.
				followState.steps.addAll(performMove(followState.ground, mov));
			} catch (CantMoveException e) {
				//Attention: Assume crate cant be pushed here
				continue;
			}
			this.queue.add(followState);
		}
	}

	private LinkedList<Move> listPossibleMoves(Playground actualState) {
		LinkedList<Move> posMoves = new LinkedList<Move>();
		for(CrateGameObject crate : actualState.getCrates()) {
			for(Direction d : Direction.class.getEnumConstants()) {
				if(canBePushed(crate, d, actualState)) {
					Move move = new Move();
					move.crate = crate;
					move.dir = d;
					posMoves.add(move);
				}
			}
		}
		
		return posMoves;
	}

	/**
	 * tells if the given crate can be pushed into the given direction
	 * it checks if the field in the given direction and the field on the opposite side
	 * of the crate are both a space or the player
	 */
	private boolean canBePushed(CrateGameObject cra, Direction dir, Playground ground) {
		// The crate's target cell and the cell behind it, where the player must stand, must both
		// be free. The player's own cell counts as free.
		boolean dirFree = ground.getNeighbor(cra.getPosition(), dir) instanceof SpaceGameObject
				|| ground.getNeighbor(cra.getPosition(), dir) instanceof PlayerGameObject;
		boolean revFree = ground.getNeighbor(cra.getPosition(), DirectionUtils.reverse(dir)) instanceof SpaceGameObject
				|| ground.getNeighbor(cra.getPosition(), DirectionUtils.reverse(dir)) instanceof PlayerGameObject;
		
		if(dirFree && revFree) return true;
		else return false;
	}

	/**
	 * Tries to perform the given Move, but thwors an Exception, if it fails.
	 * Therefor the playground, which is a clone, can't be reused afterwars
	 * @throw CantMoveException if the move couldn't be run
	 * @return An LinkedList of directions, which are necessary to perform the move.
	 */
	private LinkedList<Direction> performMove(Playground ground, Move move) throws CantMoveException {
		//Initialize
		LinkedList<Direction> steps = new LinkedList<Direction>();
		
		try {
			FindPathSim sim = new FindPathSim();
			//Playground with player
			sim.setPlayground(ground);
			// The player has to reach the cell opposite the push direction. Example: to push
			// right, the player walks to the left of the crate.
			sim.setTarget(ground.getNeighbor(move.crate.getPosition(), DirectionUtils.reverse(move.dir)).getPosition());
			if(!sim.run()) throw new CantMoveException(ground.getPlayer().getPosition());
			steps.addAll(sim.getRoute());
			
			//Travelling
			for(Direction d : steps) {
				// After walking, the player pushes once. The returned steps are the walk plus that
				// single push direction.
				ground.getPlayer().move(d);
			}
			//Pushing
			ground.getPlayer().move(move.dir);
			steps.add(move.dir);
			
			//Finished
			return steps;
		} catch (InvalidParameterException e) {
			// After this message, the steps gathered so far are returned and the state is still
			// queued.
			System.err.println("Fatal error: Can't run FindPathSim in BruteForceSolver");
		}
		return steps;
	}
	
	/**
	 * get the past run-time in seconds. if the simulation is running
	 * this is maybe incorrect because calculations take their time and in fact
	 * that function may give you the seconds at run time and not before.
	 */
	public long getSeconds() {
		// Integer division: 59999 ms gives 59.
		return duration/1000;
	}
	
	public int getDepth() {
		return depth;
	}

	/**
	 * represents a State which may or should be added to the queue
	 *
	 */
	private class State {
		Playground ground;
		LinkedList<Direction> steps;
	}
	
	/**
	 * represents a possible Move. the playground will push the crate into
	 * this Direction if the move would be performed.
	 */
	private class Move {
		Direction dir;
		CrateGameObject crate;
	}

	public void setMaxTimeInSeconds(int sec) {
		// Multiplied in int before widening to long. Example: 90 gives 90000 ms. Values above
		// 2147483 overflow.
		this.maxTime = sec*1000;
	}
}
