package controller;

import controller.gestures.Gesture;
import controller.gestures.GestureAction;
import controller.gestures.GestureRecognizer;

import exceptions.IllegalMoveException;
import exceptions.InternalFailureException;
import exceptions.NoPathFoundException;
import exceptions.UnknownGestureException;
import exceptions.WrongPlayerCountException;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Vector;

import javax.swing.event.MouseInputListener;

import model.Messenger;
import model.Sokoban;

import view.GamePanel;

/**
 * Steuert die Maussteuerung des Spiels
 */
public class MouseController extends AbstractMoveController implements MouseInputListener {
	
	/**
	 * PathFinder eine Instanz dieses Klassentypen von dem wir die <code>findPath</code>-Methode
	 * verwenden um einen Weg fuer den Spieler zu finden, wenn dieser mit der linken Maustaste 
	 * klickt.
	 */
	private PathFinder m_scout = new PathFinder();

	/** Das Recognizer-Objekt, mit dem die Mausbewegungen mit den Gesten-Mustern abgeglichen werden. */
	private GestureRecognizer m_gestureRecognizer = new GestureRecognizer();

	/**
	 * In dieser Variable wird gespeichert ob wir uns innerhalb einer Bewegung befinden (das heisst ob der 
	 * Spieler auf die Maustaste drueckt). Gestures werden erst dann erkannt, wenn alle Bewegungen abgeschlossen 
	 * sind.
	 */
	private boolean m_inMouseGestureMode;

	/** Alle Bewegung in diesem Vektor sammeln */
	private Collection<Point> m_currentGesturePoints = new Vector<Point>();

	/** Sokoban-Objekt */
	private Sokoban m_sokoban;

	/** Maustaste, mit der ein Ziel fuer die Wegfindung angeklickt wird */
	private int m_pathFindButton = MouseEvent.BUTTON1;

	/** Maustaste, mit der Gesten gezeichnet werden */
	private int m_gestureButton = MouseEvent.BUTTON3;

	/**
	 * Dieser Konstruktor erstellt eine Instanz von MouseController mit Spielfeld und History
	 * des angegebenen Spiels und legt die Gesten an.
	 * 
	 * @param sokoban
	 */
	public MouseController(Sokoban sokoban) {
		// Board and history are taken from the game, so moves go to the game's own board and are
		// recorded in its history.
		super(sokoban.getBoard(), sokoban.getHistory()); /** Konstruktor aufrufen */
		m_sokoban = sokoban;
		this.createGestures();
	}


	/** 
	 * Diese Methode erzeugt die Gesten-Objekte, die die Spielfigur in die passende Richtung schicken, in Abhaengigkeit
	 * von deren Mausbewegungen.
	 */
	private void createGestures()
	{
		// Each gesture is a straight run of seven points plus one offset point. That offset point
		// tells the two directions on an axis apart. Left starts with (0,1) before the horizontal
		// run, and right ends with (6,1) after it.
		Vector<Point> points = new Vector<Point>();
		
		points.add(new Point(0,1));
		points.add(new Point(0,0));
		points.add(new Point(1,0));
		points.add(new Point(2,0));
		points.add(new Point(3,0));
		points.add(new Point(4,0));
		points.add(new Point(5,0));
		points.add(new Point(6,0));
		
		/** Gesamte Anordnung in einem Gesten-Objekt */
		Gesture moveLeftGesture = new Gesture(points, GestureAction.MOVE_PLAYER_LEFT);

		// A new vector is created for each gesture so that no two gestures share one point list.
		points= new Vector<Point>();
		points.add(new Point(0,0));
		points.add(new Point(1,0));
		points.add(new Point(2,0));
		points.add(new Point(3,0));
		points.add(new Point(4,0));
		points.add(new Point(5,0));
		points.add(new Point(6,0));
		points.add(new Point(6,1));

		Gesture moveRightGesture = new Gesture(points, GestureAction.MOVE_PLAYER_RIGHT);

		// Up and down mirror left and right on the vertical axis. Up starts with (1,0), and down
		// ends with (1,6).
		points = new Vector<Point>();
		points.add(new Point(1,0));
		points.add(new Point(0,0));
		points.add(new Point(0,1));
		points.add(new Point(0,2));
		points.add(new Point(0,3));
		points.add(new Point(0,4));
		points.add(new Point(0,5));
		points.add(new Point(0,6));
		Gesture moveUpGesture = new Gesture(points, GestureAction.MOVE_PLAYER_UP);

		points = new Vector<Point>();
		points.add(new Point(0,0));
		points.add(new Point(0,1));
		points.add(new Point(0,2));
		points.add(new Point(0,3));
		points.add(new Point(0,4));
		points.add(new Point(0,5));
		points.add(new Point(0,6));
		points.add(new Point(1,6));
		Gesture moveDownGesture = new Gesture(points, GestureAction.MOVE_PLAYER_DOWN);

		m_gestureRecognizer.addGesture(moveLeftGesture); /** Muster in der Liste hinzufuegen */
		m_gestureRecognizer.addGesture(moveRightGesture); /** Muster in der Liste hinzufuegen */
		m_gestureRecognizer.addGesture(moveUpGesture); /** Muster in der Liste hinzufuegen */
		m_gestureRecognizer.addGesture(moveDownGesture); /** Muster in der Liste hinzufuegen */

	}

	@Override
	public void mouseClicked(MouseEvent e) { /* nicht verwendet */	}

	@Override
	public void mouseEntered(MouseEvent e) { /* nicht verwendet */	}

	@Override
	public void mouseExited(MouseEvent e) { /* nicht verwendet */	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Pressing the gesture button starts a new stroke. Points from an earlier stroke are
		// dropped, and the press position is the first point.
		if (e.getButton() == m_gestureButton) { /** Wenn dies Btn 3 */
			m_inMouseGestureMode = true;
			m_currentGesturePoints.clear();
			m_currentGesturePoints.add(e.getPoint());
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.getButton() == m_gestureButton) {
			// A release is only acted on after a press of the gesture button was seen by this
			// listener.
			if (m_inMouseGestureMode)
			{
				this.gesturePerformed(m_currentGesturePoints);
				m_inMouseGestureMode = false;
			}
		}
		else if (e.getButton() == m_pathFindButton) {
			// The source is cast to GamePanel, so this listener must only be registered on a
			// GamePanel.
			GamePanel gamePanel = (GamePanel) e.getSource();
			if (gamePanel != null) {
				this.panelClicked(gamePanel, e.getPoint());
			}
		}
	}

	/**
	 * Diese Privat-Methode wandelt ein Offset der Laenge 1 in einen enum <code>Direction</code> um. 
	 * 
	 * @param offset
	 * @return Direction
	 */
	private Direction getOffsetDirection(Point offset) {

		// The offset must be exactly one step along one axis, and y grows downward, so (0,-1) is
		// up. A zero or diagonal offset throws.
		if (offset.equals(new Point(-1, 0))) 
		{ 
			return Direction.LEFT; 
		}
		else if (offset.equals(new Point(1, 0))) 
		{ 
			return Direction.RIGHT; 
		}
		else if (offset.equals(new Point(0, -1))) 
		{ 
			return Direction.UP; 
		}
		else if (offset.equals(new Point(0, 1))) 
		{ 
			return Direction.DOWN; 
		}
		else 
		{
			throw new InternalFailureException("MouseController.getOffsetDirection(Point) wurde mit einem Offset der L√§nge > 1 aufgerufen.");
		}	
	}

	/**
	 * Diese Methode erkennt die gezeichnete Geste, bewegt den Spieler in die passende Richtung
	 * und prueft danach den Spielstand. 
	 * 
	 * @param points
	 */
	private void gesturePerformed(Collection<Point> points) {
		try {

			// Recognition or move errors are reported through the Messenger and not rethrown. The
			// game state is checked only after a recognized, legal move.
			Gesture gest = m_gestureRecognizer.recognize(points);

			switch (gest.getAction()) { 
				case MOVE_PLAYER_LEFT:
					this.movePlayer(Direction.LEFT);
					break;
				case MOVE_PLAYER_RIGHT:
					this.movePlayer(Direction.RIGHT);
					break;
				case MOVE_PLAYER_UP:
					this.movePlayer(Direction.UP);
					break;
				case MOVE_PLAYER_DOWN:
					this.movePlayer(Direction.DOWN);
					break;	
			}
			this.checkGameState(m_sokoban);
			} 
			catch (UnknownGestureException e) 
			{
				Messenger.printErrorMsg("GestureNotRecognizedError", e);
			} 
			catch (IllegalMoveException e)
			{
				Messenger.printErrorMsg("IllegalMoveError", e);

			}
	}

	/**
	 * Bewegt den Spieler Schritt fuer Schritt zum Ziel mittels des Pfades path, wartet jeweils delayBetweenSteps ms zwischen den Bewegungen.
	 */
	private void movePlayerAlongPath(Vector<Point> path, int delayBetweenSteps) {
		// Each step removes the first point from the path, so the recursion ends once every point
		// has been walked.
		if (path.isEmpty()) /** Pfad leer: Ziel erreicht */
		{ 
			return;
		};
		Point stepTarget = path.firstElement();
		try {
			Point playerPos = m_board.getPlayerPosition(); /** Aktuelle Spielerposition vom Board holen */
			// The offset is taken from the current board position. The first path point must
			// therefore be next to the player, which holds because findPath leaves out the start.
			Point nextPoint = path.remove(0);
			Point offset = new Point(nextPoint.x-playerPos.x, nextPoint.y-playerPos.y);
			Direction dir = getOffsetDirection(offset);
			this.movePlayer(dir); /** Spieler in vorgesehene Richtung bewegen */
			m_sokoban.getGameWindow().getAudio().playWalkSound(); /** Neben Spieler bewegen Gehen Geraeusche */

		} catch (WrongPlayerCountException e) { 
			throw new InternalFailureException("Der Spieler konnte nicht lokalisiert werden",e);			
		} 
		catch (IllegalMoveException exc) 
		{ 
			// A path from PathFinder only crosses walkable fields, so a rejected move here is
			// treated as an internal failure.
			throw new InternalFailureException("Die vom PathFinder gefundene L√∂sung ist illegal.", exc); 
		}

		// Each further step runs on the Swing event thread, like the other input handlers. It
		// continues with the same, already shortened path vector, unless the player was moved meanwhile.
		class MyTimer implements ActionListener {

			@Override
			public void actionPerformed(ActionEvent e) { 
				try {
					if (!stepTarget.equals(m_board.getPlayerPosition())) return;
				} catch (WrongPlayerCountException exc) {
					throw new InternalFailureException("Der Spieler konnte nicht lokalisiert werden", exc);
				}
				movePlayerAlongPath(path, delayBetweenSteps); 
			}
		};
		// The first step happens at once and each later one after the delay. A 5-step path at 200
		// ms ends about 800 ms after the click.
		javax.swing.Timer stepTimer = new javax.swing.Timer(delayBetweenSteps, new MyTimer());
		stepTimer.setRepeats(false);
		stepTimer.start();
	}

	/**
	 * Spielfigur wird zum Ziel gelotst. Verwendet das GamePanel und wandelt die Panel-Position in eine Spielfeldkoordinate um. 
	 */
	private void panelClicked(GamePanel gamePanel, Point pos) {
		try {
			Point playerPos = m_board.getPlayerPosition();
			Point target = gamePanel.screenToBoardPos(pos);
			// The path is copied into a Vector because walking it removes elements from the front.
			Vector<Point> path = new Vector<Point>(m_scout.findPath(m_board, playerPos, target));

			movePlayerAlongPath(path, 200);
		} catch (NoPathFoundException e) {
			Messenger.printErrorMsg("NoPathFoundError");
		} 
		catch (WrongPlayerCountException e)
		{ 
			throw new InternalFailureException("Beim Wegfinden konnte der Spieler nicht lokalisiert werden.", e); 
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Drag points are only collected between a press and a release of the gesture button.
		if (m_inMouseGestureMode) {
			m_currentGesturePoints.add(e.getPoint());
		}	
	}

	@Override
	public void mouseMoved(MouseEvent e) { /* nicht verwendet */	}


}
