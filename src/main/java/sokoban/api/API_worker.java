package sokoban.api;

import java.util.LinkedList;

import sokoban.exceptions.NoUndoRedoException;

/**
 * Moves the worker on the grid of API_main and records steps, redo steps and cheat beams for undo
 * and replay.
 */
public class API_worker{

	private API_main mainProgram;

	/**
	 * int x : X-Position wie im Splitscreen y-Achse
	 * int y : Y-Position
	 */
	private int x;
	private int y;

	/**
	 * number of turns
	 */
	private int steps;

	/**
	 * safes the moves ( R, D, L, U )
	 */
	private LinkedList<Character> stepList;
	/**
	 * safes the removedmoves ( R, D, L, U )
	 */
	private LinkedList<Character> redoList;
	/**
	 * safes if the move has pushed a crate
	 * must have same size as stepList
	 */
	private LinkedList<Boolean> lastStepWasACrate;
	/**
	 * safes the start and endposition of a beam
	 * cheatsU : (u)ndo
	 * cheatsR : (r)edo
	 */
	private LinkedList<CheatPositions> cheatStepsU,cheatStepsR;

	/**
	 * One beam: old cell and target, stored as oldY, oldX, newY, newX.
	 */
	class CheatPositions{
		public int oldX,oldY,newX,newY;
		public CheatPositions(int oy,int ox,int ny,int nx){
			this.oldY = oy;
			this.oldX = ox;
			this.newY = ny;
			this.newX = nx;
		}
	}

	/**
	 * Konstruktor
	 */
	public API_worker(){
		steps = 0;
		stepList = new LinkedList<Character>();
		redoList = new LinkedList<Character>();
		cheatStepsU = new LinkedList<CheatPositions>();
		cheatStepsR = new LinkedList<CheatPositions>();
		setYX(0,0);
		this.lastStepWasACrate=new LinkedList<Boolean>();
	}
	/**
	 * Konstruktor
	 */
	public API_worker(int x, int y){
		steps = 0;
		stepList = new LinkedList<Character>();
		redoList = new LinkedList<Character>();
		cheatStepsU = new LinkedList<CheatPositions>();
		cheatStepsR = new LinkedList<CheatPositions>();
		setYX(y, x);
		this.lastStepWasACrate=new LinkedList<Boolean>();
	}

	/**
	 * sets a new CheatPosition ('C') after the move, which will be a undo(u)/redo(r) point
	 * @param wy : worker y, wx : worker x, cy : cheat y, cx : cheatX
	 */
	public void setCheatPosition(int wy, int wx, int cy, int cx){
		// A beam counts as one step and is logged as 'C'; it adds no crate flag.
		this.cheatStepsU.addLast(new CheatPositions(wy,wx,cy,cx));
		this.stepList.addLast('C');
		this.steps++;
		setYX(cy,cx);
	}

	/**
	 * @return number of used cheats
	 */
	public int getCheatCounts(){
		return cheatStepsU.size();
	}

	/**
	 * @param int index : number of the cheatPositions
	 * @return cheatPositions of this index
	 */
	public int[] getCheatPositions(int index){
		CheatPositions cp = cheatStepsU.get(index);
		// Array order is oldY, oldX, newY, newX. The index counts cheats in step-list order.
		int[] p = {cp.oldY,cp.oldX,cp.newY,cp.newX};
		return p;
	}

	/**
	 *
	 * @return last CheatPositions
	 */
	public int[] getCheatPositions(){
		CheatPositions cp = cheatStepsU.getLast();
		int[] p= {cp.oldY,cp.oldX,cp.newY,cp.newX};
		return p;
	}

	public boolean moveWorker(char destination){
		// A char other than U, R, L or D makes getCoordinates return null, and the next line
		// throws NullPointerException.
		int[] coordinateChange = getCoordinates(destination);
		int newX = x + coordinateChange[1];
		int newY = y + coordinateChange[0];
		char movement = whereDoesHeMove(destination);

		// returns if he moves or not
		try {
			switch (movement) {
			case 'b':		//crate on goal
				// The crate moves first because the worker move then overwrites the crate's old
				// cell. A blocked crate returns false with nothing changed.
				if (mainProgram.moveCrate(newY, newX, coordinateChange[0], coordinateChange[1])) {
					mainProgram.moveWorkerToGoal(y, x, coordinateChange[0], coordinateChange[1]);
					lastStepWasACrate.addLast(true);
				}else{
					return false;
				}
				break;
			case 'c':	//crate
				if (mainProgram.moveCrate(newY, newX, coordinateChange[0], coordinateChange[1])) {
					mainProgram.normalMove(y, x, coordinateChange[0], coordinateChange[1]);
					lastStepWasACrate.addLast(true);
				}else{
					return false;
				}
				break;
			case 'g':	//goal
				mainProgram.moveWorkerToGoal(y, x, coordinateChange[0], coordinateChange[1]);
				lastStepWasACrate.addLast(false);
				break;
			case 'n':	//normal
				mainProgram.normalMove(y, x, coordinateChange[0], coordinateChange[1]);
				lastStepWasACrate.addLast(false);
				break;
			case 'w':	//simply Wall
				return false;
			}
		}catch(NullPointerException e){
			System.out.println("FALSCHE NACHRICHT UeBERGEBEN, BITTE UeBERPRUeFEN" + e);
			return false;
		}catch(ArrayIndexOutOfBoundsException e){
			System.out.println("Zu weit gelaufen, du bist TOT");
			return false;
		}
		// Position, step count and step list change only after a successful move; each such move
		// also adds one crate flag.
		setX(x + coordinateChange[1]);
		setY(y + coordinateChange[0]);
		steps++;
		stepList.addLast(destination);

		return true;
	}

	/**
	 * geht den letzten Schritt zurueck
	 * @throws NoUndoRedoException
	 *
	 */
	public void undo() throws NoUndoRedoException{
		if (stepList.size()>0){
			// Minus two because the reverse moveWorker or beam below adds one step back, so each
			// undo lowers steps by one: 5 becomes 4.
			steps = steps - 2;
			int[] tempInt;
			char tempChar = stepList.getLast();

			// addFirst keeps the latest undone step first for redo.
			redoList.addFirst(tempChar);
			stepList.removeLast();

			switch(tempChar){
				case 'C':                   //CheatMove
					CheatPositions cp = cheatStepsU.getLast();
					// The original cheat entry is dropped here. beam then adds a new one, which is
					// removed again below.
					cheatStepsU.removeLast();
					cheatStepsR.addFirst(cp);
					mainProgram.beam(cp.oldY, cp.oldX);
					cheatStepsU.removeLast();
					break;
				case 'D':
					tempChar = 'U';
					break;
				case 'L':
					tempChar = 'R';
					break;
				case 'R':
					tempChar = 'L';
					break;
				case 'U':
					tempChar = 'D';
					break;
			}
			if (tempChar != 'C'){
				tempInt = getCoordinates(tempChar);
				// The worker steps back before the crate is pulled, so the cell the crate returns
				// to is free.
				moveWorker(tempChar);
				// Drops the flag the reverse move just added; the next flag belongs to the step
				// being undone.
				lastStepWasACrate.removeLast();
				if (lastStepWasACrate.getLast()){	//if worker pulled a crate
					mainProgram.returnCrateMove(y, x, tempInt[0], tempInt[1]);
				}
				lastStepWasACrate.removeLast();
			}
			// Removes the entry the reverse move or beam appended.
			stepList.removeLast();
		}else{
			throw new NoUndoRedoException("No Undo available!");
		}
	}

	/**
	 * bringt den letzten entfernten Schritt wieder auf die stepList
	 * LinkedList ist nach dem letzten Schritt
	 */
	public void redo() throws NoUndoRedoException{
		if (redoList.size()>0){
			char temp = redoList.getFirst();

			if (temp == 'C'){
				CheatPositions cp = cheatStepsR.removeFirst();
				mainProgram.beam(cp.newY, cp.newX);
			}else{
				// Replaying appends to the step list and counts a step again.
				moveWorker(temp);
			}
			redoList.removeFirst();
		}else{
			throw new NoUndoRedoException("No Redo avaiable!");
		}
	}

	/**
	 * @param move
	 * Movesequenz which is wanted
	 */
	public void moveSequence(String move){
		int k;	//index of the closing '}' of a cheat entry
		if (move == null){
			return ;
		}
		for (int i=0; i < move.length(); i++){
			if (move.charAt(i) != 'C'){
				moveWorker(move.charAt(i));
			}else{
				// Cheat entries look like C{oy/ox/ny/nx}; only the target is used, and the beam
				// starts from the current position. The string is cut after '}' and i reset so
				// indexOf finds the next brace: "RC{1/1/4/2}U" moves R, beams to (4,2), then moves
				// U.
				k = move.indexOf('}');
				String[] parts = move.substring(i+2, k).split("/");
				mainProgram.beam(Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
				move = move.substring(k+1);
				i = -1;
			}
		}
	}

	/**
	 * @param y
	 * ypos of crate
	 * @param x
	 * xpod of crate
	 * @param c
	 * things like R, D, L, U
	 * @return
	 * if he does a simple move, or even moves a crate
	 * invoke this function from the main set class
	 */
	public boolean canMoveCrate(int y, int x, char c){
		int[] way = getCoordinates(c);
		return mainProgram.canMoveCrate(y, x, way[0], way[1]);

	}

	/**
	 * geht alle Richtungen ab und schaut ob ein Hinderniss im Weg ist
	 * @param destination
	 * Die Bewegungen ( Richtungen )
	 */
	public char whereDoesHeMove(char destination){

		int[] coordinateChange = getCoordinates(destination);

		int newX = x + coordinateChange[1];
		int newY = y + coordinateChange[0];

		// Walls are checked first. The cell beyond a crate is not examined here but in moveCrate.
		if (mainProgram.isWall(newY, newX)){
			return 'w';	//simply Wall
		}
		if ( mainProgram.isGoal(newY, newX)){
			if ( mainProgram.isCrate(newY, newX)){	//crate on goal
				return 'b';	//Bingo
			}else{
				return 'g';	//Goal
			}
		}else{
			if ( mainProgram.isCrate(newY, newX)){	//crate
				return 'c';
			}else{
				return 'n';	//normal
			}
		}
	}

	/**
	 * @return position which is wanted
	 */
	public int getX(){
		return x;
	}

	/**
	 * sets the x position
	 * @param x
	 */
	public void setX(int x){
		this.x = x;
	}

	/**
	 * @return y position which is wanted
	 */
	public int getY(){
		return y;
	}

	/**
	 * sets the y position
	 * @param y
	 */
	public void setY(int y){
		this.y = y;
	}

	/**
	 * sets the y and x position
	 * @param y
	 * @param x
	 */
	public void setYX(int y,int x){
		this.x = x;
		this.y = y;
	}

	/**
	 * gives the stepList
	 * @return
	 */
	public LinkedList<Character> getStepList(){
		return stepList;
	}

	/**
	 * setzt die StepList auf 0 zurueck
	 */
	public void refreshStepList(){
		// Only the step list is replaced; crate flags and cheat lists keep their entries.
		stepList = new LinkedList<Character>();
	}

	public void refreshRedoList(){
		redoList = new LinkedList<Character>();
	}

	/**
	 * @return number of steps
	 */
	public int getSteps(){
		return steps;
	}

	/**
	 * Setzt Number of steps auf 0
	 */
	public void refreshSteps(){
		steps = 0;
	}

	/**
	 * Definiert mainProgram. Muss vor jeder Verwendung dieser API gesetzt werden.
	 *
	 * @param prog API_main
	 */
	public void setMain(API_main prog) {
		mainProgram = prog;
	}

	/**
	 *
	 * @param c
	 * @return coordinates of where the move is wanted to go
	 * example: 'U' -> [-1,0]
	 */
	private int[] getCoordinates(char c){
		// Returns {dy, dx}: 'L' gives [0,-1]. Any other char gives null.
		switch( c ){
		case 'U':{
			int[] change = new int[2];
			change[0] = -1;
			return change;
		}
		case 'R':{
			int[] change = new int[2];
			change[1] = 1;
			return change;
		}
		case 'L':{
			int[] change = new int[2];
			change[1] = -1;
			return change;
		}
		case 'D':{
			int[] change = new int[2];
			change[0] = 1;
			return change;
		}
		}
		return null;
	}
}
