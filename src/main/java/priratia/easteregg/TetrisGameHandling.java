package priratia.easteregg;

import java.util.Random;
import java.util.Stack;

/**
 * Game state for the Tetris grid. It holds a 16x10 grid of one-character strings, the falling
 * piece with its top-left cell position, and a queue of move commands.
 */
public class TetrisGameHandling {
	
	/**
	 * Key handlers insert "rotate", "left" or "right" at index 0 (the bottom), and the game thread
	 * pops from the top. Commands therefore run in the order the keys were pressed.
	 */
	public Stack<String> movings;
	
	/**
	 * The element that is currently falling.
	 */
	public TetrisObjects currentObject;
	
	/**
	 * Rows come first, columns second. A cell holds " " when empty, "B" on the bottom border row,
	 * or a piece letter.
	 */
	public String[][] gameArea;
	
	public int userPoints;
	
	/**
	 * Index [0] is the row and [1] is the column of the piece's top-left cell.
	 */
	private int[] currentObjectPosition;
	
	private TetrisWindow parentWindow;
	
	/**
	 * Constructor, where we create a new stack for the moving
	 * commands and set current userPoints to 0
	 */
	public TetrisGameHandling(TetrisWindow parentWindow)
	{
		this.parentWindow=parentWindow;
		movings= new Stack<String>();
		userPoints=0;
	}
	
	/**
	 * Just creates a new Element with a random object
	 * type.
	 */
	public void createNewElement()
	{
		//create new element which is identified by type and orientation
		//but type and orientation is choosen randomly by random numbers, which influences
		//the game play on each game
		Random elementRandom = new Random();
		// Type 0-6 picks the shape. nextInt(5) gives 0-4, and an orientation of 0 becomes 4 in
		// TetrisObjects, so orientation 4 comes up twice as often.
		currentObject=new TetrisObjects(elementRandom.nextInt(7), elementRandom.nextInt(5));
		
		currentObjectPosition=new int[2];
		currentObjectPosition[0]=0;
		// Centres the piece on the 10 columns. A 3-wide piece starts at column 3, a 4-wide line
		// also at 3, and a 2-wide square at 4.
		currentObjectPosition[1]=(10-currentObject.getElement()[0].length)/2;
	}
	
	/**
	 * Moves the element one field to the left, if possible
	 */
	public void moveObjectLeft()
	{
		// The piece is lifted off the grid first so that its own cells do not count as obstacles.
		replaceObject();
		//decrement the x value, that is at currentObjectPosition[1]
		if(currentObjectPosition[1]>0)
		{
			currentObjectPosition[1]--;
			if(overlapsGrid())
			{
				currentObjectPosition[1]++;
			}
			//if we moved the object, set object at its correct position
			if(!isGameOver())
			{
				placeObject();
			}
		}
		else
		{
			//place object at this position, if it was already on the most left side
			placeObject();
		}
	}
	
	/**
	 * Moves the element one field to the right, if possible
	 */
	public void moveObjectRight()
	{
		replaceObject();
		//increment the x value, that is at currentObjectPosition[1]
		if(currentObjectPosition[1]<=9-currentObject.getElement()[0].length)
		{
			// The guard lets the column reach at most 10 minus the width, e.g. 7 for a 3-wide
			// piece, so the last cell lands in column 9.
			currentObjectPosition[1]++;
			if(overlapsGrid())
			{
				currentObjectPosition[1]--;
			}
			//if we moved the object, set object at its correct position
			if(!isGameOver())
			{
				placeObject();
			}
			
		}
		else
		{
			//place object at this position, if it was already on the most right side
			placeObject();
		}
	}
	
	
	/**
	 * Rotates the element right at every time it gets a command to
	 */
	public void rotateObject()
	{
		// The old shape is kept as a fallback if the turned shape would stick out past the right
		// edge or the bottom border, or cover landed blocks.
		TetrisObjects old = currentObject;
		replaceObject();
		
		// The copy is turned, not the original, so `old` keeps its own element array.
		currentObject = new TetrisObjects(currentObject.type, currentObject.orientation);
		currentObject.turnElementRight();
		
		//reverse rotation if we left the bounds of the game area with the rotate
		if((currentObject.getElement()[0].length+currentObjectPosition[1])>gameArea[0].length
				|| (currentObject.getElement().length+currentObjectPosition[0])>gameArea.length-1
				|| overlapsGrid())
		{
			currentObject = old; 
		}
		if(!isGameOver())
		{
			placeObject();
		}
		
		
	}
	
	/**
	 * The function which gives the TetrisGameHandling the style of
	 * moving like in the original game. 
	 * 
	 * This function has three functions:
	 * <ul>
	 * <li>creating a new element when there is no more.
	 * <li>move an existing element down by one field.
	 * <li>remove full rows.
	 * </ul>
	 */
	public void ticker()
	{
		//create new element, if there is none
		boolean creating=false;
		// On the first tick there is no piece yet. The new piece is placed where it spawns without
		// moving down.
		if(currentObject==null)
		{
			creating=true;
			createNewElement();
			
		}
		//check if the game is over
		if(isGameOver())
		{
			// This flag ends TetrisThread's loop, which then calls updateStatus once more to show
			// the game-over text.
			parentWindow.panel.gameThread.interrupt=true;
			return;
		}
		
		//move object by one field down
		if(!creating)
		{
			// Lift the piece before moving it down so its old cells are cleared.
			replaceObject();
			if(!checkBoundingElement())
			{
				currentObjectPosition[0]++;
			}
		}
		
		//check if there is a full row after this move
		removeFullLines();
		
		//refresh objects position on bounding element
		if(checkBoundingElement())
		{
			//place object here and create a new element
			placeObject();
			// The landed piece stays written into the grid. The new piece is drawn by the
			// placeObject call below.
			createNewElement();
		}
		placeObject();
	}
	
	/**
	 * Looks at the full rows and removes them.
	 * Everything above that full row will fall down.
	 * 
	 */
	public void removeFullLines()
	{
		//counts the removed lines, as more then one
		//removed row gives extra points
		int removedLines = 0;
		int points = 0;
		// Stops before the last row, which is the "B" border and always full.
		for(int i=0; i<gameArea.length-1; i++)
		{
			int lineCounter=0;
			for(int j=0; j<gameArea[i].length; j++)
			{
				//if we find another element one a row, we add to
				//our line counter
				if(!gameArea[i][j].equals(" "))
				{
					
					lineCounter++;
				}
			}
			if (lineCounter>=gameArea[i].length)
			{
				removedLines++;
				// Each full row is worth 400 points before any bonus.
				points = points + 400;
				
				replaceObject();
				//remove this line and set everything to the same
				//as one row above that
				for(int j=0; j<gameArea[0].length; j++)
				{
					// Row 0 is blanked before the shift, so rows 0..i-1 each move down one row and
					// the top row comes out empty.
					gameArea[0][j]=" ";
				}
				for (int j = i; j>0;j--)
				{
						// Rows are cloned so no two rows share one array; otherwise writing one
						// cell would change both rows.
						gameArea[j]=gameArea[j-1].clone();
				}
			}
		}
		if(removedLines>1)
		{
			// The bonus applies for two or more rows and is truncated to int. Two rows:
			// 800^(1+800/3500) is about 3690. Three rows: 1200^1.343 is about 13600.
			points=(int) Math.pow(points, 1+points/3500.0);
			
		}
		
		userPoints=userPoints+points;
		
	}
	
	/**
	 * This method looks at an element, whether
	 * it touches the bounding (the bottom wall or an already placed element) or not.
	 * 
	 * @return true if there is a collision on the bottom, else returns false
	 */
	public boolean checkBoundingElement()
	{
		
		//check under the lower line of the element
		for(int i=0; i<currentObject.getElement().length; i++)
		{
			for(int j=0; j<currentObject.getElement()[i].length; j++)
			{
				//this only loops through the valid array where is values other then ' ' 
				
				//the current looping field value (may not be equal to indices i and j, 
				//as the object may be rotated so we have to calculate these new values =>
				//objects values starts at the top left, not at the exact position where it looks 
				//like a element.
				int y=j+currentObjectPosition[1];
				// Here x is the row and y the column.
				int x=i+currentObjectPosition[0];
				//check for every field which is not allowed to be under - look at all elements that have
				//an empty element at their next field under
				if(x>=0 && !(currentObject.getElement()[i][j]==' ')&&!(gameArea[x+1][y].equals(" ")))
				{
					//there is a collision on the bottom, if there is some object under it (no blank field)
					//but only if the field at currentObject.getElement()[i+1][j] ends with a blank field
					if((i+1)>=currentObject.getElement().length||currentObject.getElement()[i+1][j]==' ')
					{
						// Only a piece cell with no piece cell below it counts. Any non-blank grid
						// cell below it, including the "B" floor, means the piece has landed.
						return true;
					}
				}
			}
		}
		
		
		return false;
	}
	
	/**
	 * Places the current object into the game area at its current position.
	 */
	public void placeObject()
	{
	
		//this loops through the position in which the current object
		//have to be placed
		for(int i=0; i< currentObject.getElement().length; i++) //height
		{
			for(int j=0; j<currentObject.getElement()[i].length; j++) //width
			{
				
				int yPos=currentObjectPosition[1]+j; //x + j
				int xPos=currentObjectPosition[0]+i; //y + i
				
				// Only empty grid cells are written, so landed blocks are never overwritten and
				// blank piece cells leave the grid unchanged.
				if(gameArea[xPos][yPos].equals(" ")
						&& currentObject.getElement()[i][j]!=' ')
				{
				
					gameArea[xPos][yPos]=currentObject.getElement()[i][j]+"";
					
				}
				
				
			}
		}
		
	}
	
	/**
	 * @return true if a filled cell of the current object lies on a non-empty grid cell
	 */
	private boolean overlapsGrid()
	{
		for(int i=0; i<currentObject.getElement().length; i++)
		{
			for(int j=0; j<currentObject.getElement()[i].length; j++)
			{
				if(currentObject.getElement()[i][j]!=' '
						&& !gameArea[currentObjectPosition[0]+i][currentObjectPosition[1]+j].equals(" "))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Replaces an element by blank elements.
	 */
	public void replaceObject()
	{
		for(int i=0; i< currentObject.getElement().length; i++) //height
		{
			for(int j=0; j<currentObject.getElement()[i].length; j++) //width
			{
				int yPos=currentObjectPosition[1]+j; //x + j
				int xPos=currentObjectPosition[0]+i; //y + i
				if(currentObject.getElement()[i][j]!=' ')
				{	
					// Only the piece's filled cells are blanked; landed blocks inside its bounding
					// box are kept.
					gameArea[xPos][yPos]=" ";
				}
			}
		}
	}
	
	/**
	 * Checks if the current element touches the full line on the top
	 * 
	 * @return true if the game is over, else false
	 */
	public boolean isGameOver()
	{
		
		// The game is over when row 0 holds a block that is not the falling piece. That is the
		// case when the piece is already below row 0, when the block lies outside the piece's
		// columns, or when the piece has landed.
		boolean gameOver=false;
		//check, if there are some objects in the top row of gameArea
		for(int i=0; i<gameArea[0].length; i++)
		{
			//if there is some object and it is on top level, the game is over
			if(!gameArea[0][i].equals(" ")&&
					(currentObjectPosition[0]>0
					|| i<currentObjectPosition[1]
					|| i>(currentObjectPosition[1]+currentObject.getElement()[0].length)
					|| checkBoundingElement())
					)
			{
				gameOver = true;
				break;
			}
		}
		return gameOver;
	}
	
	/**
	 * The function returns the current game area as an array,
	 * creating it if it does not exist yet
	 * 
	 * @return gameArea the current Game Area
	 */
	public String[][] getGameArea()
	{
		//if gameArea is empty
		if(gameArea==null)
		{
			//must be 10x16 values
			gameArea= new String[16][10];
			
			// Built once on first use with 16 rows of 10 cells; the last row is the "B" border.
			for(int i=0; i< gameArea.length; i++)
			{
				for(int j=0; j<gameArea[i].length; j++)
				{
					
					//lay out bound at the bottom
					if(i==gameArea.length-1)
					{
						gameArea[i][j]="B";
					}
					else
					{
						
						gameArea[i][j]=" ";
					}
				}
			}
			
		}

		return gameArea;
	}

	
	
	
}
