/*
 * Keeps the list of performed moves together with a cursor, stepsBack, that counts how many moves
 * at the tail are currently undone. undoMove sends a move's chain back to its start points and
 * advances the cursor, and redoMove replays the move at the cursor. move either consumes an undone
 * move equal to the new one or discards all undone moves before appending. The reported step count
 * adds a base count plus a penalty for each undo.
 */
package priratia;

import priratia.exceptions.IllegalHistoryActionException;
import priratia.exceptions.IllegalMoveException;
import priratia.exceptions.InternalFailureException;
import priratia.gobjects.GameMovableObject;

import java.util.LinkedList;

public class MoveHistory  {
	private LinkedList<Move> history;
	private Playground pg;
	/**
	 * Steps carried in from the constructor, raised by undoFine on each undo.
	 */
	private int oldSteps;
	private int stepsBack;
	private int undoFine = 2;
	
	public MoveHistory(Playground pg) {
		this(pg, 0);
	}

	public MoveHistory(Playground pg, int steps)
	{
		this.pg = pg;
		history = new LinkedList<Move>();
		oldSteps = steps;
		stepsBack = 0;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MoveHistory: [stepsBack: "+this.stepsBack+"]\n");
		for(Object o : this.history.toArray()) {
			Move m = (Move) o;
			sb.append("=> "+m.toString()+"\n");
		}
		sb.append("================");
		return sb.toString();
	}

	protected Move[] getMoves() {
		return history.toArray(new Move[history.size()]);
	}
	
	public int getSteps() {
		// Example: 5 recorded moves, 2 undone and oldSteps 10 give 5 - 2 + 10 = 13.
		return history.size()-stepsBack + oldSteps;
	}
	
	public void move(Move move)
	{
		if(stepsBack>0) {
			// The first undone move sits at index size - stepsBack; if the new move equals it, the
			// move stays in the list and only the cursor moves.
			if(history.get(history.size()-stepsBack).equals(move)) {
				stepsBack--;
			}else{
				while(stepsBack>0) {
					history.removeLast();
					stepsBack--;
				}
				// stepsBack is now 0, so the recursive call appends.
				this.move(move);
			}
		}else{
			history.add(move);
		}
	}
	
	public boolean undoMove() throws IllegalHistoryActionException {
		if(this.history.size()-stepsBack < 1) {
			throw new IllegalHistoryActionException("can not undo Move - no move has been done yet!");
		}
		
		// The most recent move still in effect.
		Move move = history.get(history.size()-stepsBack - 1);
		GameMovableObject gmo;
		do {
			gmo = move.getObject();
			try {
				// Each link's object jumps back to the content at its start point, beginning with
				// the outer move and then following its triggered links.
				gmo.jumpTo(this.pg.getContent(move.getMoveFrom()));
			} catch (IllegalMoveException e) {
				throw new InternalFailureException("tryed to undo move but got IllegalMoveException("+e.getMessage()+"). Playground/History are not consistent!!");
			}
			move = move.getTriggeredMove();
		}while(move != null);
		stepsBack++;
		this.oldSteps += this.undoFine;
		return true;
	}
	
/**
 * Replays the chain from its last link back to the first, the reverse of undo's order, and returns
 * whether the outer jumpTo returned a move.
 */
private boolean redoMove(Move m) {
	if(m.triggeredMove != null) {
		this.redoMove(m.triggeredMove);
	}
	
	Move doMove = null;
	try {
		doMove = m.object.jumpTo(m.moveTo);
	} catch (IllegalMoveException e) {
		throw new InternalFailureException("tryed to redo move but got IllegalMoveException. Playground/History are not consistent!!");
	}
	
	if(doMove != null) return true;
	return false;
}
	public boolean redoMove() throws IllegalHistoryActionException {
		if(this.stepsBack > 0) {
			Move m = history.get(history.size()-stepsBack);
			this.stepsBack--;
			return this.redoMove(m);
		}
		throw new IllegalHistoryActionException("can not redo move - no moves were undone yet!");
	}
}
