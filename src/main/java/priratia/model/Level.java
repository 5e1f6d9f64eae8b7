package priratia.model;

import priratia.exceptions.IncorrectPlayerCharCountException;
import priratia.exceptions.InvalidBoxAndTargetAmount;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.LeakyWallBoundingException;
import priratia.exceptions.NoBoxException;
import priratia.exceptions.NoRedoActionPossibleException;
import priratia.exceptions.NoTargetException;
import priratia.exceptions.NoUndoActionPossibleException;
import priratia.exceptions.NotReachableElementException;
import priratia.exceptions.PlayerCanNotBeMovedException;
import priratia.exceptions.PlayerCanNotBeMovedToDirectionException;
import priratia.resources.SokobanUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Stack;

/**
 * <p>
 * This class models a level of Sokoban.
 * </p>
 * <p>
 * Every level has a height and a width, stored as char positions. Furthermore
 * every level has a name. Every level contains the amount of steps used
 * to reach the current configuration of the level, and every level has a start time
 * denoted in system time in milliseconds.
 * </p>
 * <p>
 * The different element chars have an official Sokoban representation:
 * </p>
 * <ul>
 * <li>The player is denoted by an @-char.</li>
 * <li>The boxes are denoted by an $-char.</li>
 * <li>The targets are denoted by a .-char.</li>
 * <li>If a target is occupied by a box, the target char is replaced by a
 * *-char.</li>
 * <li>If a target is occupied by the player, the player char is replaced by a
 * +-char.</li>
 * <li>A free, movable space is indicated by a whitespace char.</li>
 * <li>A wall is indicated by a #-char.</li>
 * </ul>
 * 
 *
 */
public class Level {

	/**
	 * The level is saved as a char matrix indexed by [x][y].
	 */
	private char[][] gameField = null;

	/**
	 * {@link #levelName} helps to identify the specific level which is indicated
	 * by the lvl file which saves the level as {@link String} form.
	 * 
	 */
	private String levelName = null;

	/**
	 * {@link #levelSteps} determines the number of movements which is needed to reach
	 * the current configuration of the level starting from the initial
	 * configuration of the level. This can easily be incremented if a movement
	 * has been performed.
	 * 
	 */
	private int levelSteps;

	/**
	 * As stated before {@link #startTime} is saved in system time in
	 * milliseconds.
	 * 
	 */
	private long startTime;

	/**
	 * Plain steps are stored lower case, pushes upper case, cheat jumps as 'c', so undo knows
	 * whether to pull a box back.
	 */
	private Stack<Character> undoStack = new Stack<Character>();

	/**
	 * Holds only lower case directions and 'c'; moveWorker keeps this stack only for lower case
	 * input.
	 */
	private Stack<Character> redoStack = new Stack<Character>();
	
	/**
	 * The player's position before each jump, one entry per 'c' on the undo stack.
	 */
	private Stack<Coordinate> cheatUndoStack = new Stack<Coordinate>();
	
	/**
	 * The position each undone jump had reached, one entry per 'c' on the redo stack.
	 */
	private Stack<Coordinate> cheatRedoStack = new Stack<Coordinate>();

	/**
	 * @return the undoStack
	 */
	public Stack<Character> getUndoStack() {
		return undoStack;
	}
	
	/**
	 * Returns the live stack, as the other getters return the live field.
	 */
	public Stack<Coordinate> getCheatStack(){
		return cheatUndoStack;
	}
	
	public int getLevelSteps () {
		return levelSteps;
	}
	
	public String getLevelName(){
		return levelName;
	}
	
	public char[][] getGameField(){
		return gameField;
	}

	/**
	 * 
	 * @param levelName
	 * @param gameField
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws InvalidLevelException
	 */
	public Level(String levelName, String gameField) throws FileNotFoundException, IOException, InvalidLevelException {
		// The file is still read and checked, but its field is then replaced by the given string,
		// which goes through none of those checks.
		this.setUpLevel( SokobanUtil.getPathToLevels() + levelName );
		this.levelName = levelName;
		this.gameField = this.parseLevel(gameField);
		this.startTime = System.currentTimeMillis();
		SokobanUtil.getController().setTimerTime(0);

	}

	/**
	 * Loads the level from the file with the given name in the levels directory.
	 * 
	 * @param fileName
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws InvalidLevelException
	 */
	public Level(String fileName) throws FileNotFoundException, IOException, InvalidLevelException {
		this.setUpLevel( SokobanUtil.getPathToLevels() + fileName);
		this.levelName = fileName;
		this.startTime = System.currentTimeMillis();
		SokobanUtil.getController().setTimerTime(0);
	}

	/**
	 * Unlike the other constructors, this one leaves the controller timer alone.
	 */
	public Level(File lvl) throws FileNotFoundException, IOException, InvalidLevelException {
		this.setUpLevel( lvl.getAbsolutePath());
		this.levelName = lvl.getName();
		this.startTime = System.currentTimeMillis();
	}
	
	/**
	 * @return the startTime in ms
	 */
	public long getStartTime() {
		return startTime;
	}

	public boolean isSolved() {
		// Boxes on targets are stored as '*', so the level is solved once no plain '$' remains.
		if (this.countCharInLevel('$', gameField) == 0) {
			return true;
		} else {
			return false;
		}
	}

	public int getLevelWidth() {
		// The field is indexed [x][y], so the first dimension is the width.
		return gameField.length;
	}

	public int getLevelHeight() {
		return gameField[0].length;
	}

	public int getWallCount() {
		return this.countCharInLevel('#', gameField);
	}

	/**
	 * A target can show as '.', '*' or '+', so all three are counted.
	 */
	private int countTargets(final char[][] levelParsed) {
		return this.countCharInLevel('.', levelParsed)
				+ this.countCharInLevel('*', levelParsed)
				+ this.countCharInLevel('+', levelParsed);
	}

	public int countTargets(){
		return this.countCharInLevel('.', gameField) 
			+ this.countCharInLevel('*', gameField)
			+ this.countCharInLevel('+', gameField);
	}

	private int countBoxes(final char[][] levelParsed) {
		return this.countCharInLevel('$', levelParsed)
				+ this.countCharInLevel('*', levelParsed);
	}
	
	public int countBoxes(){
		return this.countCharInLevel('$', gameField) + this.countCharInLevel('*', gameField);
	}

	/**
	 * Reads, parses and checks the level file and stores it as the game field.
	 * 
	 * @param fileName
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws InvalidLevelException
	 */
	private void setUpLevel(final String fileName) throws IOException, FileNotFoundException, InvalidLevelException{
	
		final String levelString = SokobanUtil.readStringFromFile(fileName);
		char[][] levelParsed = this.parseLevel(levelString);
		
		levelParsed = this.checkLevel(levelParsed);

		this.gameField = levelParsed;
		
	}
	
	/**
	 * The player count is checked first because the flood starts at the player. Flooding runs on a
	 * copy so that boxes and targets survive in the returned field.
	 */
	private char[][] checkLevel(final char[][] levelParsed) throws InvalidLevelException{
		
		this.checkLevelForOnePlayerChar(levelParsed);
		
		this.checkLevelForTargetsAndBoxes(levelParsed);
		
		final char[][] levelCopy = SokobanUtil.copyTwoDimensonalCharArray(levelParsed);
		
		this.checkLevelForWallBorder(levelCopy);
		
		this.checkLevelForUnreachableElements(levelCopy);
		
		this.removeUnusedWhitespace(levelParsed, levelCopy);
		
		return this.removeUnusedRows(levelParsed, levelCopy);
	}

	private void checkLevelForUnreachableElements(final char[][] array)
			throws NotReachableElementException {
		// After flooding, every reached cell holds 'x'; any box, target or other char still
		// visible was never reached.
		for (int y = 0; y < array[0].length; y++) {
			for (int x = 0; x < array.length; x++) {
				if (array[x][y] != ' '
						&& array[x][y] != 'x'
						&& array[x][y] != 'u'
						&& array[x][y] != '\0'
						&& array[x][y] != '#') {
					throw new NotReachableElementException(x, y, array[x][y]);
				}
			}
		}
	}

	/**
	 * 
	 * @param levelParsed
	 * @param levelCopy
	 * @return
	 */
	private char[][] removeUnusedRows(char[][] levelParsed, char[][] levelCopy) {
		
		// Drops at most one trailing row, and only when it holds no wall, e.g. a 7x6 field becomes
		// 7x5.
		final int lastRow = levelCopy[0].length - 1;
		
		for(int x = 0 ; x < levelCopy.length ; x++){
			if(levelCopy[x][lastRow] == '#'){
				return levelParsed;
			}
		}
		
		final char[][] result = new char[levelCopy.length][levelCopy[0].length - 1];
		
		for(int x = 0 ; x < result.length ; x++){
			// Copies every y except the last one of each column.
			System.arraycopy(levelParsed[x], 0, result[x], 0, levelParsed[x].length - 1);
		}
		
		return result;
	}

	/**
	 * 
	 * @param levelParsed
	 * @param levelFlooded
	 */
	private void removeUnusedWhitespace(final char[][] levelParsed,
			final char[][] levelFlooded) {
		// Blanks the flood never reached become 'u', which canBeMovedTo rejects, so the player
		// cannot step outside the walls.
		for (int y = 0; y < levelFlooded[0].length; y++) {
			for (int x = 0; x < levelFlooded.length; x++) {
				if (levelFlooded[x][y] == ' ') {
					levelParsed[x][y] = 'u';
				}
			}
		}
	}

	/**
	 * 
	 * @param levelCopy
	 * @throws LeakyWallBoundingException
	 */
	private void checkLevelForWallBorder(final char[][] levelCopy)
			throws LeakyWallBoundingException {
		final Coordinate playerCharPosition = this.getPlayerCharPosition(levelCopy);
		
		this.floodLevelFromPlayerPosition(levelCopy, playerCharPosition.getX(), playerCharPosition.getY());
	}

	/**
	 * Marks every cell reachable from the player without crossing '#' as 'x', walking over boxes,
	 * targets and '\0' padding alike. Stepping past an array edge means the floor touches the
	 * border, so the walls do not enclose it.
	 */
	private void floodLevelFromPlayerPosition(final char[][] levelCopy,
			final int x, final int y) throws LeakyWallBoundingException  {
		
		//Leaving the array while flooding means the walls do not enclose the level
		try{
			// Stopping on 'x' keeps the recursion from revisiting cells and never ending.
			if(levelCopy[x][y] == '#' || levelCopy[x][y] == 'x'){ //Abbruchbedingung
				
			}else{
				levelCopy[x][y] = 'x';
				
				this.floodLevelFromPlayerPosition(levelCopy, x, y+1);
				this.floodLevelFromPlayerPosition(levelCopy, x, y-1);
				this.floodLevelFromPlayerPosition(levelCopy, x+1, y);
				this.floodLevelFromPlayerPosition(levelCopy, x-1, y);
			}
		}catch(ArrayIndexOutOfBoundsException e){
			throw new LeakyWallBoundingException();
		}
		
		
	}

	/**
	 * Scans row by row and returns the first '@' or '+'; null only when there is none, which the
	 * checks rule out for loaded levels.
	 */
	public Coordinate getPlayerCharPosition(final char[][] levelParsed){
		for(int y = 0 ; y < levelParsed[0].length ; y++){
			for(int x = 0 ; x < levelParsed.length ; x++){
				if(levelParsed[x][y] == '@' || levelParsed[x][y] == '+'){
					return new Coordinate(x, y);
				}
			}
		}
		return null;
	}
	
	public Coordinate getPlayerCharPosition(){
		for(int y = 0 ; y < gameField[0].length ; y++){
			for(int x = 0 ; x < gameField.length ; x++){
				if(gameField[x][y] == '@' || gameField[x][y] == '+'){
					return new Coordinate(x, y);
				}
			}
		}
		return null;
	}
	
	/**
	 * Requires a target, a box and at least as many targets as boxes, e.g. 3 boxes with 4 targets
	 * passes, 4 boxes with 3 targets throws.
	 */
	private void checkLevelForTargetsAndBoxes(final char[][] levelParsed) throws NoTargetException, NoBoxException, InvalidBoxAndTargetAmount{
		final int targetCounter = this.countTargets(levelParsed);
		final int boxCounter = this.countBoxes(levelParsed);
		/*
		 * I check, whether a level has a target or a box.
		 */
		if (targetCounter == 0) {
			throw new NoTargetException();
		} else if (boxCounter == 0) {
			throw new NoBoxException();
		}
		/*
		 * I check, whether the number of targets are higher or equal to the
		 * number of boxes.
		 */
		if (targetCounter < boxCounter) {
			throw new InvalidBoxAndTargetAmount(boxCounter, targetCounter);
		}
	}
	
	private void checkLevelForOnePlayerChar(final char[][] levelParsed) throws IncorrectPlayerCharCountException{
		// '+' is the player standing on a target and counts as the player.
		final int playerCharCounter = this.countCharInLevel('@', levelParsed) + this.countCharInLevel('+', levelParsed);
		
		if(playerCharCounter != 1){
			throw new IncorrectPlayerCharCountException(playerCharCounter);
		}
	}
	
	private int countCharInLevel(final char c, final char[][] levelParsed){
		int counter = 0;
		for(int y = 0 ; y < levelParsed[0].length ; y++){
			for(int x = 0 ; x < levelParsed.length ; x++){
				if(levelParsed[x][y] == c){
					counter++;
				}
			}
		}
		return counter;
	}
	
	/**
	 * Parses a level given as {@link String} into a char matrix indexed by [x][y].
	 * @param string
	 * @return
	 */
	private char[][] parseLevel(final String string) {
		// The width is the longest line; shorter lines are padded with '\0', e.g. "##\n#\n" gives
		// a 2x2 field whose [1][1] is '\0'.
		int width = 0;
		int heigth = 0;

		int charsInCurrentLine = 0;

		final HashMap<Coordinate, Character> characterPerCoordinate = new HashMap<Coordinate, Character>();
		Coordinate currentCoordinate = null;

		for (Character c : string.toCharArray()) {
			if (c == '\n') {
				// Lines ending in '\n' add to the height here; text after the last newline gets its
				// row after the loop. A '\r' before '\n' is kept as a cell.
				heigth++;
				if(charsInCurrentLine > width){
					width = charsInCurrentLine;
				}
				charsInCurrentLine = 0;
			} else {
				charsInCurrentLine++;
				currentCoordinate = new Coordinate((charsInCurrentLine - 1), heigth);
				characterPerCoordinate.put(currentCoordinate, c);
			}
		}


		if (charsInCurrentLine > 0) {
			heigth++;
			if(charsInCurrentLine > width){
				width = charsInCurrentLine;
			}
		}

		final char[][] result = new char[width][heigth];

		for (Coordinate coordinate : characterPerCoordinate.keySet()) {
			result[coordinate.getX()][coordinate.getY()] = characterPerCoordinate
					.get(coordinate);
		}

		return result;
	}

	public char[][] getLevel() {
		return this.gameField;
	}

	/**
	 * Moves the player in the given direction, pushing a box if necessary.
	 * Lower case directions (as used by redo) are treated like upper case ones
	 * but keep the redo stack; any other input clears the redo stack.
	 * 
	 * @param direction
	 *            one of 'U', 'D', 'L', 'R' (or lower case)
	 * @throws InvalidOperationException
	 * @throws PlayerCanNotBeMovedToDirectionException
	 */
	public void moveWorker(char direction) throws InvalidOperationException,
			PlayerCanNotBeMovedToDirectionException {

		Coordinate playerCoordinate = this.getPlayerCharPosition(this.gameField);

		int x = playerCoordinate.getX();
		int y = playerCoordinate.getY();

		// Lower case input comes from redo and is normalised without clearing the redo stack. Any
		// other char clears it, even one rejected below.
		switch (direction) {
		case 'd':
			direction = 'D';
			break;
		case 'l':
			direction = 'L';
			break;
		case 'r':
			direction = 'R';
			break;
		case 'u':
			direction = 'U';
			break;
		default:
			this.redoStack.clear();
		}

		switch (direction) {
		case 'D':
			// A free cell is tried first; otherwise a push needs a box there and a free cell
			// beyond it.
			if (this.canBeMovedTo(x, y + 1)) {
				this.movePlayerAppropriate(x, y, x, y + 1);
				this.levelSteps++;
				this.undoStack.push('d');
				break;
			} else if (this.isABox(x, y + 1) && this.canBeMovedTo(x, y + 2)) {
				// The box moves first so the cell the player then enters reads ' ' or '.', and the
				// player becomes '@' or '+' correctly.
				this.moveBoxAppropriate(x, y + 1, x, y + 2);
				this.movePlayerAppropriate(x, y, x, y + 1);
				this.levelSteps++;
				this.undoStack.push('D');
				break;
			} else {
				throw new PlayerCanNotBeMovedToDirectionException(x, y, "down");
			}
		case 'L':
			if (this.canBeMovedTo(x - 1, y)) {
				this.movePlayerAppropriate(x, y, x - 1, y);
				this.levelSteps++;
				this.undoStack.push('l');
				break;
			} else if (this.isABox(x - 1, y) && this.canBeMovedTo(x - 2, y)) {
				this.moveBoxAppropriate(x - 1, y, x - 2, y);
				this.movePlayerAppropriate(x, y, x - 1, y);
				this.levelSteps++;
				this.undoStack.push('L');
				break;
			} else {
				throw new PlayerCanNotBeMovedToDirectionException(x, y, "left");
			}
		case 'R':
			if (this.canBeMovedTo(x + 1, y)) {
				this.movePlayerAppropriate(x, y, x + 1, y);
				this.levelSteps++;
				this.undoStack.push('r');
				break;
			} else if (this.isABox(x + 1, y) && this.canBeMovedTo(x + 2, y)) {
				this.moveBoxAppropriate(x + 1, y, x + 2, y);
				this.movePlayerAppropriate(x, y, x + 1, y);
				this.levelSteps++;
				this.undoStack.push('R');
				break;
			} else {
				throw new PlayerCanNotBeMovedToDirectionException(x, y, "right");
			}
		case 'U':
			if (this.canBeMovedTo(x, y - 1)) {
				this.movePlayerAppropriate(x, y, x, y - 1);
				this.levelSteps++;
				this.undoStack.push('u');
				break;
			} else if (this.isABox(x, y - 1) && this.canBeMovedTo(x, y - 2)) {
				this.moveBoxAppropriate(x, y - 1, x, y - 2);
				this.movePlayerAppropriate(x, y, x, y - 1);
				this.levelSteps++;
				this.undoStack.push('U');
				break;
			} else {
				throw new PlayerCanNotBeMovedToDirectionException(x, y, "up");
			}
		default:
			throw new InvalidOperationException("The direction char has to be in {'R', 'L', 'U', 'D'}.");
		}

	}

	/**
	 * Moves the box from (x, y) to (x2, y2), keeping track of whether the box
	 * leaves or enters a target.
	 * 
	 * @param x
	 * @param y
	 * @param x2
	 * @param y2
	 */
	private void moveBoxAppropriate(int x, int y, int x2, int y2) {
		
		// The destination must be ' ' or '.'; a box leaving '*' leaves '.' behind, e.g. '*' to ' '
		// gives '.' and '$'.
		final char boxChar = this.gameField[x][y];
		final char charToSwapWith = this.gameField[x2][y2];
		
		boolean boxOnTarget = false;
		boolean charToSwapIsTarget = false;
		
		if(boxChar == '*'){
			boxOnTarget = true;
		}
		if(charToSwapWith == '.'){
			charToSwapIsTarget = true;
		}
		
		if(!boxOnTarget && !charToSwapIsTarget){
			this.gameField[x][y] = ' ';
			this.gameField[x2][y2] = '$';
		}else if(!boxOnTarget && charToSwapIsTarget){ 
			this.gameField[x][y] = ' ';
			this.gameField[x2][y2] = '*';
		}else if(boxOnTarget && !charToSwapIsTarget){
			this.gameField[x][y] = '.';
			this.gameField[x2][y2] = '$';
		}else if(boxOnTarget && charToSwapIsTarget){
			this.gameField[x][y] = '.';
			this.gameField[x2][y2] = '*';
		}
	}
	
	/**
	 * Alters the matrix which holds the level configurations, by swapping the
	 * display of a certain matrix index.
	 * 
	 * @param x
	 * @param y
	 * @param x2
	 * @param y2
	 * 
	 */
	private void movePlayerAppropriate(int x, int y, int x2, int y2) {

		// The destination must be ' ' or '.'; the player leaving '+' leaves '.' behind.
		final char playerChar = this.gameField[x][y];
		final char charToSwapWith = this.gameField[x2][y2];
		
		boolean playerOnTarget = false;
		boolean charToSwapIsTarget = false;
		
		if(playerChar == '+'){
			playerOnTarget = true;
		}
		if(charToSwapWith == '.'){
			charToSwapIsTarget = true;
		}
		
		if(!playerOnTarget && !charToSwapIsTarget){
			this.gameField[x][y] = ' ';
			this.gameField[x2][y2] = '@';
		}else if(playerOnTarget && !charToSwapIsTarget){ 
			this.gameField[x][y] = '.';
			this.gameField[x2][y2] = '@';
		}else if(!playerOnTarget && charToSwapIsTarget){
			this.gameField[x][y] = ' ';
			this.gameField[x2][y2] = '+';
		}else if(playerOnTarget && charToSwapIsTarget){
			this.gameField[x][y] = '.';
			this.gameField[x2][y2] = '+';
		}

	}

	public boolean isABox(int x, int y) {
		if ((this.gameField[x][y] != '$') && (this.gameField[x][y] != '*')) {
			return false;
		} else {
			return true;
		}

	}
	
	public boolean isAWall(final int x, final int y){
		if(this.gameField[x][y] == '#'){
			return true;
		}
		return false;
	}
	
	public boolean isATarget(final int x, final int y){
		if(this.gameField[x][y] == '.' || this.gameField[x][y] == '*' || this.gameField[x][y] == '+' ){
			return true;
		}
		
		return false;
	}

	public boolean canBeMovedTo(int x, int y) {
		try {
			// Only blank floor and empty targets can be entered; walls, boxes, 'u' and '\0'
			// cannot, and cells off the field give false.
			if ((this.gameField[x][y] == ' ') || this.gameField[x][y] == '.') {
				return true;
			} else {
				return false;
			}
		}catch(ArrayIndexOutOfBoundsException e){
			return false;
		}	
	}

	@Override
	public String toString() {
		return SokobanUtil.charArrayToString(this.gameField);
	}

	public void undo() throws NoUndoActionPossibleException {

		char actionToBeUndone;
		try{
			actionToBeUndone = this.undoStack.pop();
		}catch(EmptyStackException e){
			throw new NoUndoActionPossibleException();
		}
		
		final Coordinate playerPosition = this.getPlayerCharPosition();
		final int playerX = playerPosition.getX();
		final int playerY = playerPosition.getY();
		
		// The player steps back first, freeing its old cell; for a push the box is then pulled
		// into it, e.g. undoing 'D' at (3,5) moves the player to (3,4) and the box from (3,6) to
		// (3,5).
		switch (actionToBeUndone) {
		case 'd':
			this.movePlayerAppropriate(playerX, playerY, playerX, playerY - 1);
			// Redo replays the lower case direction and moveWorker finds any push again.
			this.redoStack.push('d');
			this.levelSteps--;
			break;
		case 'D':
			this.movePlayerAppropriate(playerX, playerY, playerX, playerY - 1);
			this.moveBoxAppropriate(playerX, playerY + 1, playerX, playerY);
			this.redoStack.push('d');
			this.levelSteps--;
			break;
		case 'l':
			this.movePlayerAppropriate(playerX, playerY, playerX + 1, playerY);
			this.redoStack.push('l');
			this.levelSteps--;
			break;
		case 'L':
			this.movePlayerAppropriate(playerX, playerY, playerX + 1, playerY);
			this.moveBoxAppropriate(playerX - 1, playerY, playerX, playerY);
			this.redoStack.push('l');
			this.levelSteps--;
			break;
		case 'r':
			this.movePlayerAppropriate(playerX, playerY, playerX - 1, playerY);
			this.redoStack.push('r');
			this.levelSteps--;
			break;
		case 'R':
			this.movePlayerAppropriate(playerX, playerY, playerX - 1, playerY);
			this.moveBoxAppropriate(playerX + 1, playerY, playerX, playerY);
			this.redoStack.push('r');
			this.levelSteps--;
			break;
		case 'u':
			this.movePlayerAppropriate(playerX, playerY, playerX, playerY + 1);
			this.redoStack.push('u');
			this.levelSteps--;
			break;
		case 'U':
			this.movePlayerAppropriate(playerX, playerY, playerX, playerY + 1);
			this.moveBoxAppropriate(playerX, playerY - 1, playerX, playerY);
			this.redoStack.push('u');
			this.levelSteps--;
			break;
		// A cheat jump swaps the player back to its origin; it changes no step count.
		case 'c':
			final Coordinate playerOrigin = this.cheatUndoStack.pop();
			this.changeObjects(playerOrigin.getX(), playerOrigin.getY(), playerX, playerY);
			this.redoStack.push('c');
			this.cheatRedoStack.push(playerPosition);
		}
	}

	public void redo() throws NoRedoActionPossibleException {
		try{
			final char redoAction = this.redoStack.pop();
			
			if(redoAction == 'c'){
				final Coordinate positionToCheatTo = this.cheatRedoStack.pop();
				final Stack<Character> remainingRedo = new Stack<Character>();
				remainingRedo.addAll(this.redoStack);
				this.cheatToPosition(positionToCheatTo.getX(), positionToCheatTo.getY());
				this.redoStack.addAll(remainingRedo);
			}else{
				// Lower case input makes moveWorker keep the rest of the redo stack; a replay that
				// fails is only printed and its entry is gone.
				this.moveWorker(redoAction);
			}
		}catch(EmptyStackException e){
			throw new NoRedoActionPossibleException();
		} catch (InvalidOperationException e) {
			e.printStackTrace();
		} catch (PlayerCanNotBeMovedException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Moves the player directly to the given free position.
	 * 
	 * @throws PlayerCanNotBeMovedException 
	 * 
	 */
	public void cheatToPosition(int x, int y) throws PlayerCanNotBeMovedException{
		
		// Only the target cell is checked, not whether it can be reached on foot; no step is
		// counted.
		if(this.canBeMovedTo(x, y)){
			final Coordinate playerPosition = this.getPlayerCharPosition();
			final int playerX = playerPosition.getX();
			final int playerY = playerPosition.getY();
			
			this.changeObjects(x, y, playerX, playerY);
			
			this.undoStack.push('c');
			this.cheatUndoStack.push(playerPosition);
			this.redoStack.clear();
		}else{
			throw new PlayerCanNotBeMovedException();
		}
		
	}

	/**
	 * Moves the player char from (playerX, playerY) to (x, y). The tests are not chained with else
	 * and re-read the changed cells, but each result fails every later test, so exactly one branch
	 * applies.
	 */
	private void changeObjects(final int x, final int y, final int playerX, final int playerY) {
		if(this.isATarget(playerX, playerY) && this.isATarget(x, y)){
			this.gameField[x][y] = '+';
			this.gameField[playerX][playerY] = '.';
		}if(this.isATarget(playerX, playerY) && !this.isATarget(x, y)){
			this.gameField[x][y] = '@';
			this.gameField[playerX][playerY] = '.';
		}if(!this.isATarget(playerX, playerY) && this.isATarget(x, y)){
			this.gameField[x][y] = '+';
			this.gameField[playerX][playerY] = ' ';
		}if(!this.isATarget(playerX, playerY) && !this.isATarget(x, y)){
			this.gameField[x][y] = '@';
			this.gameField[playerX][playerY] = ' ';
		}
	}
	
	/**
	 * Only plain '$' boxes are checked; a box on a target never counts as stuck. Neighbour indices
	 * stay in range because boxes only ever stand on flooded cells inside the walls.
	 */
	public boolean isDeadlock() {
		
		
    	//loop through the game field looking for box
    	for (int y = 0; y < gameField[0].length; y++) {
    		// A box pressed into a corner of two walls can never be pushed again.
    		for (int x = 0; x < gameField.length; x++) {
    		    
    		    //If it's a box, then...
    			if (gameField[x][y] == '$') { 
    			    
    			    //looking for top left
    			    if (gameField[x - 1][y] == '#' && gameField[x][y - 1] == '#') {
                        return true;
    	            }
    			    //looking for bottom left
    			    if (gameField[x - 1][y] == '#' && gameField[x][y + 1] == '#') {
    		               return true;
    			    }
    			    //looking for top right
    			    if (gameField[x + 1][y] == '#' && gameField[x][y - 1] == '#') {
    		               return true;
    			    }
    			    //looking for bottom right
    			    if (gameField[x + 1][y] == '#' && gameField[x][y + 1] == '#') {
    		               return true;
                    }
    			}
    		}
    	}
		
    	// A box whose three neighbours in any 2x2 block are walls or boxes cannot move, nor can
    	// the boxes next to it.
    	for (int y = 0; y < gameField[0].length; y++) {
    		for (int x = 0; x < gameField.length; x++) {
    		    
    		    //If it's a box, then...
    			if (gameField[x][y] == '$') {  
    				
    				if ((gameField[x][y - 1] == '$' || gameField[x][y - 1] == '#' || gameField[x][y - 1] == '*') && (gameField[x - 1][y - 1] == '$' || gameField[x - 1][y - 1] == '#' || gameField[x - 1][y - 1] == '*') && (gameField[x - 1][y] == '$' || gameField[x - 1][y] == '#' || gameField[x - 1][y] == '*')) {

						return true;
						
					}
    				
    				if ((gameField[x - 1][y] == '$' || gameField[x - 1][y] == '#' || gameField[x - 1][y] == '*') && (gameField[x - 1][y + 1] == '$' || gameField[x - 1][y + 1] == '#' || gameField[x - 1][y + 1] == '*') && (gameField[x][y + 1] == '$' || gameField[x][y + 1] == '#' || gameField[x][y + 1] == '*')) {

						return true;
						
					} 
    				
    				if ((gameField[x][y + 1] == '$' || gameField[x][y + 1] == '#' || gameField[x][y + 1] == '*') && (gameField[x + 1][y + 1] == '$' || gameField[x + 1][y + 1] == '#' || gameField[x + 1][y + 1] == '*') && (gameField[x + 1][y] == '$' || gameField[x + 1][y] == '#' || gameField[x + 1][y] == '*')) {

						return true;
						
					}
    				
    				if ((gameField[x + 1][y] == '$' || gameField[x + 1][y] == '#' || gameField[x + 1][y] == '*') && (gameField[x + 1][y - 1] == '$' || gameField[x + 1][y - 1] == '#' || gameField[x + 1][y - 1] == '*') && (gameField[x][y - 1] == '$' || gameField[x][y - 1] == '#' || gameField[x][y - 1] == '*')) {

						return true;
						
					}

    			}

    		}
    	}

		return false;
		
	}


}
