/*
 * Moves the player and the items it pushes on a Board, and records each move as a Step in a
 * History so it can be undone and redone. A Step lists the player's cell and each movable cell
 * ahead of it. execMove shifts these cells farthest first. It splits each cell into fixed and
 * movable parts through the shared RuleBook and recombines the movable part at the target.
 * checkGameState then tests for a win or a newly entered deadlock.
 */
package controller;

import exceptions.IllegalItemCombinationException;
import exceptions.IllegalMoveException;
import exceptions.InternalFailureException;
import exceptions.NoStepsInHistoryException;
import exceptions.NoStepsToRedoException;
import exceptions.PointOutsideOfBoardException;
import exceptions.WrongPlayerCountException;

import java.awt.Point;
import java.util.Stack;

import model.Board;
import model.History;
import model.Item;
import model.Messenger;
import model.Sokoban;
import model.Step;

public abstract class AbstractMoveController extends AbstractController {

	Board m_board;

	/**
	 * Static, so every controller instance shares one rule book, and a rule change made through
	 * one applies to all.
	 */
	static RuleBook m_ruleBook = new RuleBook();

	History m_history;

	boolean m_checkSteps = true;

	/**
	 * Latch so the deadlock sound and message fire once per entry into a deadlock, not on every
	 * later key.
	 */
	boolean m_isInDeadlock = false;

	public AbstractMoveController(Board board, History history) {
		m_board = board;
		m_history = history;
	}

	public void setBoard(Board board) {
		m_board = board;
	}

	public void setHistory(History history) {
		m_history = history;
	}

	/**
	 * Puts the player straight onto any point without consulting isLegal, and records nothing in
	 * the history. Both resulting items are computed before either setItem call, so a failure in
	 * decombine or combine leaves the board as it was.
	 */
	protected void movePlayerTo(Point to) throws PointOutsideOfBoardException, IllegalItemCombinationException {
		try {
			Point from = m_board.getPlayerPosition();
			Item itemAtFrom = m_board.getItem(from);
			Item ItemAtTo = m_board.getItem(to);
			RuleBook.ItemCombination origCombo = m_ruleBook.decombine(itemAtFrom);
			Item targetCombo = m_ruleBook.combine(ItemAtTo, origCombo.movable);
			m_board.setItem(origCombo.fixed, from);
			m_board.setItem(targetCombo, to);
			m_board.notifyObservers();
		} catch (WrongPlayerCountException e) {
			throw new InternalFailureException("Fehler beim lokalisieren des Arbeiters!", e);
		}
	}

	protected void movePlayer(Direction dir) throws IllegalMoveException {
		try {
			Point pos = m_board.getPlayerPosition();
			Step step = new Step(dir);
			Point offset = getMoveOffset(dir);
			Item item = Item.PLAYER;

			// Collects the player and every movable item directly ahead of it. The loop stops at
			// the first non-movable item, and a pos off the board becomes an IllegalMoveException.
			// Example: moving RIGHT from (2,3), with a movable item at (3,3) and a non-movable one
			// at (4,3), records (2,3) and (3,3).
			while (m_ruleBook.isMovable(item)) {
				step.addMovedItem(pos);
				pos.translate(offset.x, offset.y);
				item = m_board.getItem(pos);
			}
			// The step enters the history only after execMove returned, so a rejected move leaves
			// the history unchanged.
			if (!m_checkSteps || m_ruleBook.isLegal(m_board, step)) {
				execMove(step);
				m_history.addStep(step);
			} else
				throw new IllegalMoveException();
		} catch (WrongPlayerCountException e) {
			throw new InternalFailureException("Der Arbeiter konnte nicht lokalisiert werden.", e);
		} catch (PointOutsideOfBoardException e) {
			throw new IllegalMoveException();
		}
	}

	/**
	 * Unit offset in screen coordinates, where y grows downward: UP gives (0,-1) and RIGHT gives
	 * (1,0).
	 */
	private Point getMoveOffset(Direction dir) {
		Point offset = new Point();

		switch (dir) {
		case UP:
			offset.y = -1;
			break;
		case DOWN:
			offset.y = 1;
			break;
		case LEFT:
			offset.x = -1;
			break;
		case RIGHT:
			offset.x = 1;
		}
		return offset;
	}

	protected void redoMove() throws NoStepsToRedoException {
		Step step = m_history.getLastUndoneStep();
		if (m_ruleBook.isLegal(m_board, step))
			try {
				execMove(step);
			} catch (IllegalMoveException e) {
				throw new InternalFailureException("Bereits getaner Schritt wurde"
						+ "beim Undo als illegal erkannt!");
			}
		else
			throw new InternalFailureException("Bereits getaner Schritt wurde"
					+ "beim Undo als illegal erkannt!");
		m_history.redoStep();

	}

	/**
	 * Reverses the last step without a legality check. Each recorded point is shifted by the
	 * original offset to where its item now stands. Popping reverses the order, so execMove, which
	 * pops again, moves the player first and the pushed item after it. Example: a RIGHT step
	 * [(2,3),(3,3)] becomes LEFT [(4,3),(3,3)], so execMove moves (3,3) to (2,3) and then (4,3) to
	 * (3,3).
	 */
	protected void undoMove() throws NoStepsInHistoryException {
		Step step = m_history.getLastStep();
		Direction oppositeDir = getOppositeDirection(step.getDirection());
		Step inverseStep = new Step(oppositeDir);
		Stack<Point> movedItems = new Stack<Point>();
		movedItems.addAll(step.getMovedItems());
		Point moveOffset = getMoveOffset(step.getDirection());

		while (!movedItems.isEmpty()) {
			Point point = movedItems.pop();
			Point movedPoint = new Point(point.x + moveOffset.x, point.y + moveOffset.y);

			inverseStep.addMovedItem(movedPoint);
		}

		try {
			execMove(inverseStep);
		} catch (IllegalMoveException e) {
			throw new InternalFailureException("Der Schritt wurde beim " + "Undo als illegal angesehen.", e);
		}
		m_history.undoStep();
	}

	private Direction getOppositeDirection(Direction direction) {
		switch (direction) {
		case UP:
			return Direction.DOWN;
		case DOWN:
			return Direction.UP;
		case LEFT:
			return Direction.RIGHT;
		case RIGHT:
			return Direction.LEFT;
		}
		throw new InternalFailureException("Nicht alle Werte der Direction-Enum wurden "
				+ "in AbstractMoveController.getOppositeDirection() behandelt!");
	}

	/**
	 * A NumberFormatException from the sound or highscore calls is ignored, so nextLevel still
	 * runs even when no score entry was added.
	 */
	protected void markLevelAsWon(Sokoban game) {
		try {
			game.getGameWindow().getAudio().playTadaSound();
			game.getHighscore().addEntry(game.getLevelLoader().getLevelNumber(), m_history.getPlayerName(),
					m_history.countSteps(), m_history.getTime());
		} catch (NumberFormatException e) {
		}
		game.nextLevel();
	}

	protected void checkGameState(Sokoban game) {
		if (m_ruleBook.hasWon(game.getBoard()))
			markLevelAsWon(game);

		if (m_ruleBook.isDeadLock(game.getBoard())) {
			if (!m_isInDeadlock) {
				game.getGameWindow().getAudio().playStuckSound();
				Messenger.printErrorMsg("DeadlockError");
				m_isInDeadlock = true;
			}
		} else
			m_isInDeadlock = false;
	}

	/**
	 * Pops positions from the end of the step, so the farthest item moves first and each target is
	 * vacated before the item behind it arrives. At each cell the fixed part stays, and the
	 * movable part is combined with whatever sits at the target. Observers are notified once,
	 * after all items have moved.
	 */
	private void execMove(Step step) throws IllegalMoveException {
		Stack<Point> movedItems = new Stack<Point>();
		movedItems.addAll(step.getMovedItems());
		Point offset = getMoveOffset(step.getDirection());

		try {
			while (!movedItems.isEmpty()) {
				final Point pos = movedItems.pop();
				final Point targetPos = new Point(pos.x + offset.x, pos.y + offset.y);
				RuleBook.ItemCombination combo;

				combo = m_ruleBook.decombine(m_board.getItem(pos));

				final Item movable = combo.movable;
				final Item fixedOrigin = combo.fixed;
				final Item fixedTarget = m_board.getItem(targetPos);

				final Item result = m_ruleBook.combine(fixedTarget, movable);

				m_board.setItem(fixedOrigin, pos);
				m_board.setItem(result, targetPos);
			}
		} catch (IllegalItemCombinationException e) {
			throw new IllegalMoveException();
		} catch (PointOutsideOfBoardException e) {
			throw new InternalFailureException("Ein interner Fehler ist aufgetreten", e);
		}

		m_board.notifyObservers();
	}

}
