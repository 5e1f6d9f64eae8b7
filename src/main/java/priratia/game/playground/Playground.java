package priratia.game.playground;

import priratia.exceptions.NotSyntacticalLevelException;
import priratia.exceptions.ObjectNotInPlaygroundException;
import priratia.game.utils.ConvertableToPlayground;
import priratia.game.utils.Direction;

import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Repräsentiert das Spielfeld eines Levels. Hier werden alle {@link GameObject} gehalten und managt.
 *
 */
public class Playground
{
	/** Matrix des Feldes **/
	private GameObject[][] field;

	/** Liste der Ziel-Koordinaten **/
	private LinkedList<Point> targets;

	/** Direkte Referenz zum Spieler **/
	private PlayerGameObject player;
	/** gibt an, ob es im Spiel eine Deadlock-Situation gibt **/
	private boolean deadLock;

	/**
	 * Erzeuge ein Spielfeld aus einer Char Matrix
	 * 
	 * @param array
	 *            eine Char Matrix die dem Format der Sokoban-Level genügt
	 * @throws NotSyntacticalLevelException
	 *             wenn die Matrix dem Sokoban-Format widerspricht
	 */
	public Playground(char[][] array) throws NotSyntacticalLevelException
	{
		// Syntax errors go to the caller; no half-filled object is created.
		try
		{
			init(array);
		} catch (NotSyntacticalLevelException e)
		{
			/*
			 * # (Wall) Cell is full before and afterwards. $ (Crate) Cell is full
			 * before and after pushing it. * (Crate-on-Storage-Location) Cell is full
			 * before and afterwards. @ (Player) Cell is empty before. Cell is full
			 * afterwards. + (Player-on-Storage-Location) Cell is empty before. Cell is
			 * full afterwards. . (Storage-Location) Cell is empty before and after
			 * pushing a crate onto it. (Blank field) Cell is always empty.
			 */
			throw e;
		}
	}
	
	
	public Playground(ConvertableToPlayground obj) throws NotSyntacticalLevelException
	{
		this(obj.getPlayground());
	}

	/**
	 * Ziel: Get weather the playground is finished or not
	 * 
	 * @return true if all crates are stored, false otherwise
	 */
	public boolean finished()
	{
		// With no targets the level counts as finished.
		for (Point p : targets)
		{
			GameObject obj = getObject(p);
			if (!(obj instanceof CrateGameObject))
			{
				return false;
			}

		}
		return true;
	}

	/**
	 * Ziel:  Get the neighbour of a {@link GameObject}
	 * 
	 * @param pos
	 *            . Position des Objektes
	 * @param dir
	 *            . {@link Direction} des Nachbar
	 * @return the {@link GameObject} or null if something is wrong
	 */
	public GameObject getNeighbor(Point pos, Direction dir)
	{
		// The copy keeps the caller's Point from being shifted.
		Point neighborPos = new Point(pos);
		switch (dir)
		{
		case LEFT:
			neighborPos.x--;
			break;
		case RIGHT:
			neighborPos.x++;
			break;
		case UP:
			neighborPos.y--;
			break;
		case DOWN:
			neighborPos.y++;
			break;
		}

		if (!validatePoint(neighborPos))
		{
			// Off-field neighbours are null, which callers treat as the edge.
			return null;
		}
		else
		{
			return getObject(neighborPos);
		}
	}

	/**
	 * Get the {@link GameObject} at a position
	 * 
	 * @param pos
	 *            the position where to look for an object
	 * @return the object at point pos or null if no valid point
	 */
	public GameObject getObject(Point pos)
	{
		if (validatePoint(pos))
		{
			return field[pos.x][pos.y];
		}
		else
		{
			return null;
		}
	}

	
	
	/**
	 * Zweckentfremdeter Getter um ohne Kopien zu arbeiten
	 * @return den Spieler
	 */
	public PlayerGameObject getPlayer(){
		// This is the live reference, so it reflects every later move.
		return player;
	}

	/**
	 * Erzeugt einen Point und setzt dessen Koordinaten auf -1 / -1
	 * 
	 * Get the position of a {@link GameObject}
	 * 
	 * @param obj
	 *            the {@link GameObject} for which the position is wanted
	 * @return a {@link Point} representing its position
	 */
	Point getPosition(GameObject obj)
	{
		// Each call returns a fresh Point that callers may change. Matching is by identity, so
		// objects that look the same stay distinct.
		Point pos = new Point(-1, -1);
		for (int i = 0; i < field.length; i++)
		{
			for (int j = 0; j < field[i].length; j++)
			{
				if (field[i][j] == obj)
				{

					pos.setLocation(i, j);
					return pos;
				}
			}
		}
		return pos;
	}

	/**
	 * Ziel: Interne initialisierung des Spielfeldes
	 * 
	 * @param array
	 *            die Matrix die das Spielvelde dastellt
	 * @throws NotSyntacticalLevelException
	 *             wenn die Matrix dem Sokoban-Format widerspricht
	 */
	private void init(char[][] array) throws NotSyntacticalLevelException
	{
		// The field is indexed [x][y], column first, sized by the first row's width. For example,
		// 3 rows of 5 chars give field[5][3].
		field = new GameObject[array[0].length][array.length];
		targets = new LinkedList<Point>();

		for (int i = 0; i < array.length; i++)
		{
			for (int j = 0; j < array[i].length; j++)
			{
				// Point(j, i) is (column, row), matching the [x][y] layout.
				Point pos = new Point(j, i);
				GameObject obj = null;

				switch (array[i][j])
				{
				case '#':
					obj = new WallGameObject(this);
					break;
				case ' ':
					obj = new SpaceGameObject(this);
					break;
				case '$':
					obj = new CrateGameObject(this);
					break;
				case '@':
					obj = new PlayerGameObject(this);
					// If the level has several players, the last one parsed becomes the reference.
					player = (PlayerGameObject) obj;
					break;
				case '.':
					obj = new SpaceGameObject(this);
					// Targets are fixed cells; whether an object is on one depends only on the
					// cell it occupies.
					targets.add(pos);
					break;
				case '*':
					obj = new CrateGameObject(this);
					targets.add(pos);
					break;
				case '+':
					obj = new PlayerGameObject(this);
					targets.add(pos);
					player = (PlayerGameObject) obj;
					break;
				default:
					// Any other character aborts init, leaving the field partly filled.
					throw new NotSyntacticalLevelException();
				}
				setObject(pos, obj);
			}
		}
		// The break leaves only the inner loop, so each later column still checks its first crate.
		this.deadLock = false;
		for (int i = 0; i < this.field.length; i++)
		{
			for (int j = 0; j < this.field[0].length; j++)
			{
				if (getObject(new Point(i, j)) instanceof CrateGameObject)
				{
					this.checkDeadLock((CrateGameObject) getObject(new Point(i, j)));
					if(this.isDeadLock())
						break;
				}
			}
		}
	}

	/**
	 * Getter für deadLock
	 * @return Ob es im Spiel eine Deadlock-Situation gibt für Solver.
	 */
	public boolean isDeadLock()
	{
		return this.deadLock;
	}

	/**
	 * Ziel : feststellen ob eine Tode Boxposition vorliegt
	 * @param box die zu  pruefende Box
	 * @return ob die Kiste an einer Stelle ist, an der keine Endstellung erreicht
	 *         werden kann
	 */
	boolean checkDeadLock(CrateGameObject box)
	{
		// A crate on a target never counts as deadlocked.
		if (box.isOnTarget())
			return false;
		GameObject neighbor = getNeighbor(box.getPosition(), Direction.LEFT);
		boolean leftBorder = (neighbor instanceof WallGameObject || neighbor == null);
		boolean leftBox = (neighbor instanceof CrateGameObject);
		boolean left = leftBorder || leftBox;
		neighbor = getNeighbor(box.getPosition(), Direction.RIGHT);
		boolean rightBorder = (neighbor instanceof WallGameObject || neighbor == null);
		boolean rightBox = (neighbor instanceof CrateGameObject);
		boolean right = rightBorder || rightBox;
		GameObject upNeighbor = getNeighbor(box.getPosition(), Direction.UP);
		boolean up = ((upNeighbor instanceof WallGameObject || upNeighbor == null) || (upNeighbor instanceof CrateGameObject));
		GameObject downNeighbor = getNeighbor(box.getPosition(), Direction.DOWN);
		boolean down = ((downNeighbor instanceof WallGameObject || downNeighbor == null)
				|| (downNeighbor instanceof CrateGameObject));

		// Each pair of blocked adjacent sides is tested together with the diagonal cell between
		// them. For example, a wall above, a crate to the left and a wall up-left mark a deadlock.
		// An off-field cell counts only on the direct sides.
		if (up && left && upNeighbor != null)
		{
			neighbor = getNeighbor(upNeighbor.getPosition(), Direction.LEFT);
			boolean block = (neighbor instanceof CrateGameObject || neighbor instanceof WallGameObject);
			if (block)
			{
				// The flag stays set; only init resets it.
				this.deadLock = true;
				return true;
			}
		}
		if (up && right && upNeighbor != null)
		{
			neighbor = getNeighbor(upNeighbor.getPosition(), Direction.RIGHT);
			boolean block = (neighbor instanceof CrateGameObject || neighbor instanceof WallGameObject);
			if (block)
			{
				this.deadLock = true;
				return true;
			}
		}
		if (down && left && downNeighbor != null)
		{
			neighbor = getNeighbor(downNeighbor.getPosition(), Direction.LEFT);
			boolean block = (neighbor instanceof CrateGameObject || neighbor instanceof WallGameObject);
			if (block)
			{
				this.deadLock = true;
				return true;
			}
		}
		if (down && right && downNeighbor != null)
		{
			neighbor = getNeighbor(downNeighbor.getPosition(), Direction.RIGHT);
			boolean block = (neighbor instanceof CrateGameObject || neighbor instanceof WallGameObject);
			if (block)
			{
				this.deadLock = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Ziel:  get whether a {@link GameObject} is on a target
	 * 
	 * @param obj
	 *            the {@link GameObject}
	 * @return true if the given {@link GameObject} is on a target. False
	 *         otherwise.
	 */
	boolean isTarget(GameObject obj)
	{
		Point pos = getPosition(obj);
		// (-1, -1) means the object is not in the field.
		if (pos.x == -1 && pos.y == -1)
		{
			return false;
		}

		for (Point p : targets)
		{
			if (p.equals(pos))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Ziel: Set a {@link GameObject} into the matrix. Only editable within the
	 * {@link Playground} to keep consistency
	 * 
	 * @param pos
	 *            position .
	 * @param newObj
	 *           gegebenes Objekt
	 */
	private void setObject(Point pos, GameObject newObj)
	{
		if (validatePoint(pos))
		{
			// Out-of-range points are ignored without notice.
			field[pos.x][pos.y] = newObj;
		}

	}

	/**
	 * Ziel: Swaps two {@link GameObject} inside of the matrix
	 * 
	 * @param obj1
	 *            first {@link GameObject}
	 * @param obj2
	 *            second {@link GameObject}
	 * @throws ObjectNotInPlaygroundException
	 *             wenn der Positionswechsel gescheitert ist
	 */
	public void swapObjects(GameObject obj1, GameObject obj2) throws ObjectNotInPlaygroundException
	{
		Point pos1 = getPosition(obj1);
		Point pos2 = getPosition(obj2);
		// Both lookups are by identity. Targets stay put, so a target under the mover remains at
		// its cell.
		swapObjects(pos1, pos2);
	}

	/**
	 * Ziel: Swaps two {@link GameObject} at given coordinates
	 * 
	 * @param pos1
	 *            first point pos
	 * @param pos2
	 *            second point pos
	 * @throws ObjectNotInPlaygroundException
	 *             wenn der Positionswechsel gescheitert ist
	 */
	public void swapObjects(Point pos1, Point pos2) throws ObjectNotInPlaygroundException
	{

		// Both points are checked before either cell is written, so a failed swap leaves the field
		// unchanged.
		if (validatePoint(pos1) && validatePoint(pos2))
		{
			GameObject tmp = getObject(pos1);
			setObject(pos1, getObject(pos2));
			setObject(pos2, tmp);
		}
		else
		{
			throw new ObjectNotInPlaygroundException("Wrong Position");
		}

	}

	/**
	 * Get a char matrix representing the inner matrix
	 * 
	 * @return the char matrix
	 */
	public char[][] toCharArray()
	{
		// This transposes back to [row][column]: field[5][3] gives ret[3][5].
		char[][] ret = new char[field[0].length][field.length];
		for (int i = 0; i < ret[0].length; i++)
		{
			for (int j = 0; j < ret.length; j++)
			{
				ret[j][i] = field[i][j].toChar();
			}
		}
		return ret;
	}

	/**
	 * Get a String representing the playground
	 * 
	 */
	public String toString()
	{
		String out = new String();
		// Output goes row by row, with '\n' between rows but none after the last.
		for (int i = 0; i < field[0].length; i++)
		{
			for (int j = 0; j < field.length; j++)
			{
				out += field[j][i].toString();
			}
			if (i < field[0].length - 1)
			{
				out += '\n';
			}
		}
		return out;
	}

	/**
	 * Ziel: Validate that the point p are valid coordinates of the
	 * {@link Playground}
	 * 
	 * @param p
	 *            point to validate
	 * @return true if valid, false otherwise
	 */
	private boolean validatePoint(Point p)
	{
		if (p.x >= 0 && p.x < field.length)
		{
			if (p.y >= 0 && p.y < field[0].length)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Ziel: Get a sequence of characters representing the playground
	 * 
	 * @return array of characters
	 */
	public char[] toSequence()
	{
		char[][] tmpField = this.toCharArray();
		char[] out = new char[tmpField.length * tmpField[0].length];
		for (int i = 0; i < out.length; i++)
		{
			// The flattening is row-major. With width 5, i = 7 reads row 1, column 2.
			out[i] = tmpField[i / tmpField[0].length][i % tmpField[0].length];
		}
		return out;
	}

	@Override
	/**
	 * Ziel: Get a deep copy of Playground
	 */
	public Playground clone()
	{
		// The copy is rebuilt from chars, so it gets new objects and its own player, and init
		// recomputes its deadlock flag. Its own chars are always valid.
		try
		{
			return new Playground(this.toCharArray());
		} catch (NotSyntacticalLevelException e)
		{
			throw new IllegalStateException(e);
		}

	}

	/**
	 * Ziel: Get a String version of the struct without trailing spaces
	 * @return gibt einen String zurück ohne Leerzeichen am Zeilenende
	 */
	public String toStringWithoutSpaces()
	{
		char[][] structarr = this.toCharArray();
		String ret = "";

		for (char[] line : structarr)
		{
			int last = line.length-1;
			
			LinkedList<Character> lineArr = new LinkedList<>();
			
			// Scanning right to left, a space is kept only after a non-space has been seen.
			// Trailing spaces drop; inner ones stay.
			while (last >= 0)
			{
				
	
				char elem = line[last];
				if (elem != ' ' )
				lineArr.addFirst(elem);
				else if (!lineArr.isEmpty()) {
					lineArr.addFirst(line[last]);
				}
	
				
				last = last - 1;
			}
			String str = "";
			for(Character c: lineArr){
				str = str + c.toString();
			}
			ret = ret + str;
			// Unlike toString, every line, including the last, ends with '\n'.
			ret = ret + "\n";
		}
		return ret;
	}

	/**
	 * Ziel:  Übergebe die Liste aller Kisten im Spielfeld
	 * 
	 * @return eine Liste aller Kisten
	 */
	public LinkedList<CrateGameObject> getCrates()
	{
		LinkedList<CrateGameObject> crates = new LinkedList<CrateGameObject>();
		// A fresh list is built per call, ordered column by column.
		for(int i = 0; i < field.length; i++){
			for(int j = 0; j < field[i].length; j++){
				if(field[i][j] instanceof CrateGameObject)
					crates.add(( CrateGameObject) field[i][j]);
			}
			
		}
		return crates;
	}

	/**
	 * Ziel:  Stellt fest ob zwei Spielfelder gleich  sind
	 * 
	 * @param otherGround das vergleichs-Spielfeld
	 * @return ob die Spielfelder gleich sind
	 */
	public boolean equals(Playground otherGround)
	{
		// The comparison is on rendered text, so separate instances with the same layout are
		// equal. The parameter type makes this an overload of equals(Object), not an override.
		String otherString = otherGround.toString();
		String thisString = this.toString();
		
		if (otherString.equals(thisString)) return true;
		return false;
	}
	
	/**
	 * Ziel : stellt fest ob zwei Spielfelder die gleiche Struktur aufweisen,
	 * also die Positio des Spielers nicht geprüft wird
	 * 
	 * @param otherGround das Vergleichsspielfeld
	 * @return ob die Strkturen gleich sind
	 */
	public boolean equalsWithSameStructure(Playground otherGround){
		// Working on clones leaves the originals untouched when the player cells are cleared.
		Playground ownCopy = this.clone();
		Playground othersCopy = otherGround.clone();
		
		// Bei beiden unter dem Spieler den Ursprungszustand herstellen.
		ownCopy.setObject(ownCopy.getPlayer().getPosition(), new SpaceGameObject(ownCopy));
		othersCopy.setObject(othersCopy.getPlayer().getPosition(), new SpaceGameObject(othersCopy));

		// The new spaces keep any target at their cell, so '+' renders as '.' and '@' as ' '. Only
		// the player's location is ignored.
		return ownCopy.equals(othersCopy);
	}
	

}
