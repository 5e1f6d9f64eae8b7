package priratia.game;

import priratia.game.elements.GameElement;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Iterates over all elements of a game board, field by field.
 *  
 */
public class GameBoardIterator implements Iterator<GameBoardElement> {
	
	private GameBoardInterface board; // fixed, set by constructor
	
	private Point currentPosition;
	private int currentListIndex;
	private LinkedList<GameElement> currentElementList;
	private int numberOfPassedElements;
	private int numberOfAllElements;

	public GameBoardIterator(GameBoardInterface myBoard) {
		this.board = myBoard;
		// Starts at -1 so the first next() returns element 0 of cell (0,0) if that cell is not
		// empty: -1 < size-1 holds for any size of at least one.
		this.currentListIndex = -1;
		this.currentPosition = new Point(0, 0);
		this.currentElementList = null;
		this.numberOfPassedElements = 0;
		// The total is fixed here. hasNext compares against it, so elements added later are not
		// visited.
		this.numberOfAllElements = board.getAllElements().size();
	}
	
	public boolean hasNext() {
		if (numberOfPassedElements < numberOfAllElements)
			return true;
		else
			return false;
	}

	public GameBoardElement next() {
		if (!hasNext())
			throw new NoSuchElementException();
		
		numberOfPassedElements++;
		
		LinkedList<GameElement> elementsAtCurrentPosition = 
			board.getElements(currentPosition);
		
		if (currentListIndex < elementsAtCurrentPosition.size() - 1) { // The next element is within this field
			currentListIndex++;
			return 
				new GameBoardElement(currentPosition, 
						elementsAtCurrentPosition.get(currentListIndex));
		}
		
		// The next element is in another field or it is the first element in this game board iterator
		currentListIndex = 0;
		
		int startY = currentPosition.getY();
		
		// Row by row: y is outer and x inner. The current row resumes at x+1, later rows start at
		// x = 0.
		for (int y = startY; y < board.getHeight(); y++) {
			int startX;
			if (y == startY)
				startX = currentPosition.getX() + 1;
			else
				startX = 0; // We are at the end of line. Start search at pos 0 from next line
			
			for (int x = startX; x < board.getWidth(); x++) {
				LinkedList<GameElement> elementsAtPosition = board.getElements(x, y);
				if (elementsAtPosition.size() > 0) {
					currentPosition = new Point(x, y);
					currentElementList = elementsAtPosition;
					currentListIndex = 0;
					return 
						new GameBoardElement(currentPosition, 
								currentElementList.get(currentListIndex));
				}
			}
		}	
		// if the NumberOfPassedElements != NumberOfAllElements and an
		// all elements list exists, then we couldn't reach this code
		
		return null;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
