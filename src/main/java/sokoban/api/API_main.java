package sokoban.api;

import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the level grid as rows of characters and the worker moving on it. '#' is a wall, '$' a
 * crate, '*' a crate on a goal, '.' a goal, '@' the worker and '+' the worker on a goal.
 */
public class API_main {

	/**
	 * Vector<Vector<Character> fields:
	 * Vector<Character> is a line
	 * Vector is a Vector with a length of all Vector<Character> combined
	 * One Character is a mapElement
	 */
	private Vector<Vector<Character>> fields;
	private API_worker worker;

	/*
	 * Konstruktor
	 */
	public API_main(){
		// The grid stays null until setFields, so every grid method called before that throws
		// NullPointerException.
		fields = null;

		worker = new API_worker();
		worker.setMain(this);
	}

	/*
	 * Setzt das Feld.
	 */
	public void setFields(Vector<Vector<Character>> f){
		// Keeps the given grid itself, so moves write into the caller's vectors.
		fields = f;
	}

	/*
	 * Gibt das Feld zurueck.
	 */
	public Vector<Vector<Character>> getFields(){
		return fields;
	}

	/*
	 * Setzt alle wichtigen Daten des Worker Objektes neu.
	 */
	public void WorkerRefresh(){
		// Cheat lists and crate-push flags in the worker are not reset here.
		worker.refreshSteps();
		worker.refreshStepList();
		worker.refreshRedoList();
	}

	/*
	 * Gibt den Worker wieder
	 */
	public API_worker getWorker(){
		return worker;
	}

	/**
	 * Gibt true zurueck, wenn eine crate uebergeben wird.
	 * Ansonsten false.
	 * @param y
	 * Position auf der y-Achse
	 * @param x
	 * Position auf der x-Achse
	 * @return returnValue
	 */
	public boolean isCrate(int y, int x){
		// Vector.get throws ArrayIndexOutOfBoundsException for any row or column outside the grid,
		// including negatives, so such cells count as no crate.
		try{
			if ((fields.get(y).get(x) == '$') || (fields.get(y).get(x) == '*')){
				return true;
			}
		}
		catch(java.lang.ArrayIndexOutOfBoundsException e){
			return false;
		}
		return false;
	}

	/**
	 * @param y
	 * @param x
	 * @return true/false
	 */
	public boolean isGoal(int y, int x){
		try{
			if ((fields.get(y).get(x) == '.') || (fields.get(y).get(x) == '*') || (fields.get(y).get(x) == '+')){
				return true;
			}
		}catch(java.lang.ArrayIndexOutOfBoundsException e){
			return false;
		}
		return false;
	}

	/*
	 * Gibt true zurueck, wenn eine wand uebergeben wird.
	 * Ansonsten false.
	 */
	public boolean isWall(int y, int x){
		try{
			if (fields.get(y).get(x) == '#'){
				return true;
			}
		}catch(java.lang.ArrayIndexOutOfBoundsException e){
			return false;
		}
		return false;
	}

	/**
	 * @return
	 * returns the number of walls in this level
	 */
	public int wallcount(){
		char col;
		int walls=0;
		for(Vector<Character> row:this.fields){
			for(Character the_col:row){
				col = (char) the_col;

				if (col == '#'){
					walls++;
				}
			}
		}
		return walls;
	}

	/**
	 * @return
	 * Returns the number of crates in this level
	 */
	public int cratecount(){
		char col;
		int crate=0;

		for(Vector<Character> row:this.fields){
			for(Character the_col:row){
				col = (char) the_col;

				if (col == '$'){
					crate++;
				}
				if (col == '*'){
					crate++;
				}
			}
		}

		return crate;

	}

	/**
	 * @return
	 * Returns the number of goals in the level
	 */
	public int goalcount(){
		char col;
		int goal = 0;

		for(Vector<Character> row:this.fields){
			for(Character the_col:row){
				col = (char) the_col;

				if (col == '.'){
					goal++;
				}
				if (col == '*'){
					goal++;
				}
				if (col == '+'){
					goal++;
				}
			}
		}

		return goal;
	}

	/**
	 *
	 * @param y
	 * Positionen auf der y-Achse
	 * @param x
	 * Position auf der x-Achse
	 * @param newY
	 * new position
	 * @param newX
	 * new Position
	 * Bewegt die Crate nur, wenn am Zielort keine weitere Crate, oder Wand im Weg steht.
	 * Ansonsten false
	 *
	 */
	public boolean moveCrate(int y, int x, int newY, int newX){
		// (y, x) is the crate's cell and newY/newX are a one-step delta. Only the destination is
		// written; the old cell is left for the following worker move to overwrite.
		if (isWall(y+newY, x+newX)){
			return false;
		}
		if (isCrate(y+newY, x+newX)){
			return false;
		}
		if (isGoal(y+newY, x+newX)){
			fields.get(y+newY).set(x+newX, '*');
			return true;
		}else{
			fields.get(y+newY).set(x+newX, '$');
			return true;
		}
	}

	/**
	 * Called after the worker has stepped back during undo. (y, x) is the worker's cell and
	 * newY/newX the reverse delta, so the crate sits two steps ahead.
	 */
	public void returnCrateMove(int y, int x, int newY, int newX){

		int ymax = fields.size();
		int xmax = fields.get(y).size();
		// Worker at (3,3) after undoing a push to the right, delta (0,-1): the crate is at x=5 and
		// moves back to x=4.
		y = y - (2 * newY);
		x = x - (2 * newX);

		// Crates in row 0 or column 0 are not moved back.
		if ( y > 0 && x > 0 && y < ymax && x < xmax && isCrate(y,x)){
			if (isGoal(y, x)){
				fields.get(y).set(x, '.');
			}else{
				fields.get(y).set(x, ' ');
			}

			moveCrate(y, x, newY, newX);
		}
	}

	/**
	 * @param y
	 * Positionen auf der y-Achse
	 * @param x
	 * Position auf der x-Achse
	 * @param newY
	 * new position
	 * @param newX
	 * new Position
	 * Return true if yes, false if no
	 */
	public boolean canMoveCrate(int y, int x, int newY, int newX){
		if (isWall(y+newY, x+newX)){
			return false;
		}
		if (isCrate(y+newY, x+newX)){
			return false;
		}
		// Only a wall or another crate at the destination blocks; goal or not, the result is true.
		if (isGoal(y+newY, x+newX)){
			return true;
		}else{
			return true;
		}
	}

	/**
	 * @param y
	 * Getroffene Position auf der y-Achse
	 * @param x
	 * Getroffene Position auf der x-Achse
	 * @param newY
	 * New Position y
	 * @param newX
	 * New Position X
	 */
	public void moveWorkerToGoal(int y, int x, int newY, int newX) throws NullPointerException,ArrayIndexOutOfBoundsException {
		// The old cell is read before it is overwritten so that a goal under the worker is
		// restored as '.'.
		if (isGoal(y, x)){
			fields.get(y).set(x, '.');
		}else{
			fields.get(y).set(x, ' ');
		}
		fields.get(y+newY).set(x+newX, '+');
	}

	/**
	 * @param y
	 *            Getroffene Position auf der y-Achse
	 * @param x
	 *            Getroffene Position auf der x-Achse
	 * @param newY
	 * 			new position
	 * @param newX
	 * 			new Position
	 */
	public void normalMove(int y, int x, int newY, int newX) throws NullPointerException,ArrayIndexOutOfBoundsException {

		if (isGoal(y, x)){
			fields.get(y).set(x, '.');
		}else{
			fields.get(y).set(x, ' ');
		}
		fields.get(y+newY).set(x+newX, '@');
	}

	public void setPosition(){
		// If the grid holds several worker cells, the last one in row order wins.
		for(int y = 0; y < fields.size(); y++){
			for(int x = 0; x < fields.get(y).size(); x++){
				if (fields.get(y).get(x) == '+' || fields.get(y).get(x) == '@'){
					worker.setYX(y, x);
				}
			}
		}
	}

	public boolean win(){
		char col;

		// Only '$' counts as unsolved; crates on goals ('*') do not, so a grid with no loose crate
		// is a win.
		for(Vector<Character> row:this.fields){
			for(Character the_col:row){
				col = (char) the_col;
				if ( col == '$'){
					return false;
				}
			}
		}
		return true;
	}

	public String toString(){
		StringBuffer sb = new StringBuffer();

		for(Vector<Character> row:this.fields){
			for(Character the_col:row){
				char col = (char) the_col;
				sb.append(col);
			}
			sb.append("\n");
		}

		return sb.toString();
	}

	/**
	 * accepts only positions where are nothing or goal
	 * @param row
	 * New y position to where API_worker can go
	 * @param col
	 * New x position to where API_worker can go
	 * @return
	 * false if the worker could not be moved there
	 */
	public boolean beam(int row, int col){
		int posX = getWorker().getX();
		int posY = getWorker().getY();
		try{
			// Only floor or goal cells are targets. Deltas are target minus current: worker at
			// (2,3) with beam(5,1) gives (3,-2). Any exception yields false.
			if (fields.get(row).get(col) == ' '){
				normalMove(posY, posX, row - posY, col - posX);
				worker.setCheatPosition(posY, posX, row, col);
				return true;
			}
			if (fields.get(row).get(col) == '.'){
				moveWorkerToGoal(posY, posX, row - posY, col - posX);
				worker.setCheatPosition(posY, posX, row, col);
				return true;
			}
		}catch(Exception e){
		}

		return false;
	}

}
