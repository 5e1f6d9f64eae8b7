/*
 * Records one move for undo/redo in one of two forms: a normal step, with the player's start cell,
 * the direction and three cell contents before and after, or a cheat jump, with old and new
 * coordinates and two cell contents each. The step constructor derives the player's new cell and
 * the cell beyond it from the direction. Getters hand out the stored arrays themselves.
 */
package priratia.gamecontrol;

import priratia.gamecontrol.GameControl.direction;

public class UndoOperation {
	

	//Variablen fuer normale Undo/Redo Operation
	//Spieler und Kiste z.B. ------
	//x   23      *
	//y   45      *
	//ist nach z.B. dir=RIGHT wird Spieler zu:
	//x   24
	//y   45
	//x davon 2 = 25
	private int playerWasX;
	private int playerWasY;
	private int playerIsX;
	private int playerIsY;
	private int thirdX;
	private int thirdY;
	public int getThirdX() {
		return thirdX;
	}

	public int getThirdY() {
		return thirdY;
	}

	public int getPlayerWasX() {
		return playerWasX;
	}

	public int getPlayerWasY() {
		return playerWasY;
	}

	public int getPlayerIsX() {
		return playerIsX;
	}

	public int getPlayerIsY() {
		return playerIsY;
	}

	public char[] getBefore() {
		return before;
	}

	public char[] getAfter() {
		return after;
	}

	public direction getDir() {
		return dir;
	}
	private direction dir;
	/**
	 * The step constructor replaces both arrays with clones of the caller's arrays.
	 */
	char [] before = new char[3];
	char [] after = new char[3];
	
	
	//Zusaetzliche Variablen fuer lade Operation => Cheat
	private int oldX;
	private int oldY;
	private int newX;
	private int newY;
	private char[] wasElements = new char[2];
	private char[] isElements = new char[2];
	/**
	 * False after the step constructor; only the fields of the constructor used get set, the rest
	 * keep their defaults.
	 */
	private boolean cheat;
	public int getOldX() {
		return oldX;
	}

	public int getOldY() {
		return oldY;
	}

	public int getNewX() {
		return newX;
	}

	public int getNewY() {
		return newY;
	}
	
	public boolean isCheat() {
		return cheat;
	}

	public char[] getWasElements() {
		return wasElements;
	}

	public char[] getIsElements() {
		return isElements;
	}
	
	
	//Konstruktoren
	protected UndoOperation (int posx, int posy, direction dir, char[] before, char[] after) {
		this.playerWasX=posx;
		this.playerWasY=posy;
		this.dir = dir;
		this.before = before.clone();
		this.after = after.clone();
		// UP subtracts from y, so y grows downward; the third cell always lies two steps from the
		// start.
		switch (dir) {
		case UP:
			this.playerIsX=posx;
			this.playerIsY=posy-1;
			this.thirdX=posx;
			this.thirdY=posy-2;
			break;
		case RIGHT:
			this.playerIsX=posx+1;
			this.playerIsY=posy;
			this.thirdX=posx+2;
			this.thirdY=posy;
			break;
		case DOWN:
			this.playerIsX=posx;
			this.playerIsY=posy+1;
			this.thirdX=posx;
			this.thirdY=posy+2;
			break;
		case LEFT:
			this.playerIsX=posx-1;
			this.playerIsY=posy;
			this.thirdX=posx-2;
			this.thirdY=posy;
			break;
		}
	}

	//Konstruktoren
	protected UndoOperation (int oldX, int oldY, int newX, int newY,char[] wasElements, char[] isElements) {
		this.oldX=oldX;
		this.oldY=oldY;
		this.newX=newX;
		this.newY=newY;
		// Stored without cloning, so later changes by the caller show up here.
		this.wasElements=wasElements;
		this.isElements=isElements;
		this.cheat = true;
	}
	
}
