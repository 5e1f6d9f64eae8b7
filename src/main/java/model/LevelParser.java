package model;

import exceptions.InternalFailureException;
import exceptions.PointOutsideOfBoardException;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/********************************************
 * LevelParser
 * Hier wird das Level, welches als String gespeichert wird, wieder in ein Board umgewandelt. 
 *******************************************/
public class LevelParser {
	/** Hier werden alle BoardItems mit dem Char, welches als Element im String steht, eindeutig verknüpft. */
	private Map<Character, Item> m_boardItems = new HashMap<Character, Item>();

	/** Der Constructor füllt die Board-Items */
	public LevelParser() {
		fillBoardItems();
	}

	/** Hier werden alle BoardItems mit dem Char, welches als Item im String steht eindeutig verknüpft. */
	private void fillBoardItems() {
		// Each Item is keyed by its own character; if two items shared a character, the later put
		// would win.
		m_boardItems.put(Item.CRATE.getItem(), Item.CRATE);
		m_boardItems.put(Item.FLOOR.getItem(), Item.FLOOR);
		m_boardItems.put(Item.PLAYER.getItem(), Item.PLAYER);
		m_boardItems.put(Item.TARGET.getItem(), Item.TARGET);
		m_boardItems.put(Item.TARGET_WITH_CRATE.getItem(), Item.TARGET_WITH_CRATE);
		m_boardItems.put(Item.TARGET_WITH_PLAYER.getItem(), Item.TARGET_WITH_PLAYER);
		m_boardItems.put(Item.WALL.getItem(), Item.WALL);
	}

	/**
	 * Diese Methode parsed das Level. Jede mit '\n' abgeschlossene Zeile wird zu
	 * einer Zeile des Boards.
	 * 
	 * @param level
	 * @return das Board
	 */
	public Board parseLevel(String level) {
		// Only rows closed by '\n' become board rows; trailing characters without a final newline
		// are dropped.
		Vector<Vector<Item>> lines = new Vector<Vector<Item>>();
		Vector<Item> line = new Vector<Item>();
		char c;

		int maxWidth = 0, width = 0;

		for (int i = 0; i < level.length(); i++) {
			c = level.charAt(i);

			if (c == '\n') {
				lines.add(line);
				line = new Vector<Item>();
				width = 0;
				continue;
			}

			// Every non-newline character counts toward the width, even one with no mapped item.
			// Example: "#@\n#\n" gives width 2 and height 2.
			width++;
			if (width > maxWidth) {
				maxWidth = width;
			}

			// Prüft, ob es für das Item ein BoardItem gibt, wenn ja, wird es in die Linie
			// geschrieben.
			if (m_boardItems.containsKey(c)) {
				line.add(m_boardItems.get(c));
			}

		}
		int height = lines.size();

		return fillBoard(lines, maxWidth, height);
	}

	/** 
	 * Füllt das Spielfeld mit Items
	 * @param tmpBoard
	 * @param width
	 * @param height
	 * @return tmpBoard auf das Board gemappt
	 */
	private Board fillBoard(Vector<Vector<Item>> tmpBoard, int width, int height) {
		Board board = new Board(width, height);

		try {
			int y = 0;
			for (Vector<Item> line : tmpBoard) {
				// Rows shorter than the width leave their remaining cells as the new Board created
				// them.
				for (int x = 0; x < line.size(); x++) {
					board.setItem(line.get(x), new Point(x, y));
				}
				y++;
			}
			return board;
		} catch (PointOutsideOfBoardException e) {
			throw new InternalFailureException("Ein Punkt liegt unerwarteter Weise nicht auf dem Spielfeld.", e);
		}
	}
}
