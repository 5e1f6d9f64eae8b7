package controller;

import exceptions.IllegalMoveException;
import exceptions.NoStepsInHistoryException;
import exceptions.NoStepsToRedoException;

import model.Board;
import model.History;
import model.Sokoban;

/**
 * Steuert die Spieleraktionen. Alle Methoden werden hier bloss an die Oberklasse
 * <code>AbstractMoveController</code> weitergegeben.
 */
public class MoveController extends AbstractMoveController {
			
	/**
	 * konstruktor using super class variables board and history
	 * @param board
	 * @param history
	 */
	public MoveController(Board board, History history) {
		// Board and history are held by the superclass. Every method here only forwards to it
		// unchanged.
		super(board, history);
	}
	
	/**
	 * Verschieben des Spielers in die angegebene Richtung
	 * @param dir
	 * @throws IllegalMoveException
	 */
	@Override
	public void movePlayer(Direction dir) throws IllegalMoveException {
		super.movePlayer(dir);
	}

	/**
	 * Undo der letzten Aktion
	 */
	@Override
	public void undoMove() throws NoStepsInHistoryException {
		super.undoMove();
	}

	/**
	 * Redo der letzten Aktion
	 */
	@Override
	public void redoMove() throws NoStepsToRedoException {
		super.redoMove();
	}

	/**
	 * Ueberpruefen des Spielstands
	 */
	@Override
	public void checkGameState(Sokoban game) {
		super.checkGameState(game);	
	}
	
}
