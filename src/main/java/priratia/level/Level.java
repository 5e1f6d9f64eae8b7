package priratia.level;

import priratia.exceptions.InvalidLevelSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 
 * Class for level handling
 *
 */
public class Level {
	private Entity[][] board;
	private int height;
	private int width;
	private Worker worker;
	private int levelNumber = 0;
	private DeadlockChecker dChecker;
	private Timer timer;
	private InvalidLevelSyntaxException syntaxError;
	/**
	 * Constructor for this class
	 * @param file the file from the level
	 * @throws InvalidLevelSyntaxException
	 */
	public Level(File file) throws InvalidLevelSyntaxException{
		resetAllCounters();
		this.timer = new Timer();
		parseLevel(file);
		if (this.syntaxError != null) {
			throw this.syntaxError;
		}
		setLevelNumber(file.getName());
		new SyntaxChecker(this);
		this.dChecker = new DeadlockChecker(this);
		this.timer.start();
	}
	/** reads the file and builds the basic entity-board.
	 * @param filename is used to read in the level from a file.
	 */
	public void parseLevel(File filename) {
		try {
			FileReader newLevel = new FileReader(filename);
			BufferedReader bufferedLevel = new BufferedReader(newLevel);
			BufferedTrimRightReader trimmedLevel = new BufferedTrimRightReader(bufferedLevel);
			FileToCharArrayReader levelArray = new FileToCharArrayReader(trimmedLevel);
			try {
			char[][] charBoard = levelArray.readAsArray();
			// the board is indexed [x][y], so the inner length is the height
			this.height = charBoard[0].length;
			this.width = charBoard.length;
			charBoardToEntityBoard(charBoard);
			} finally {
				levelArray.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidLevelSyntaxException e) {
			this.syntaxError = e;
			e.printStackTrace();
		}
	}
	/**
	 * converts the char-array into an entity-board
	 * @param charBoard
	 * @throws InvalidLevelSyntaxException
	 */
	public void charBoardToEntityBoard(char[][] charBoard)throws InvalidLevelSyntaxException{
		this.board = new Entity[width][height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				switch (charBoard[x][y]) {
					case '#': {
						this.board[x][y] = new Wall(x, y, this);
						break;
					}
					case '@':{
						this.worker = new Worker(x, y, this, false);
						this.board[x][y] = this.worker;
						break;
					}
					case '$':{
						this.board[x][y] = new Box(x, y, this, false);
						break;
					}
					case '+':{
						this.worker = new Worker(x, y, this, true);
						this.board[x][y] = this.worker;
						break;
					}
					case '*':{
						this.board[x][y] = new Box(x, y, this, true);
						break;
					}
					case '.':{
						this.board[x][y] = new Floor(x, y, this, true);
						break;
					}
					case ' ': {
						this.board[x][y] = new Floor(x, y, this, false);
						break;
					}
					case '\u0000':{
						break;
					}
					default: throw new InvalidLevelSyntaxException("Illegal character found: " + charBoard[x][y]);
				}
			}
		}
	}
	/**
	 * Checks whether the player has solved a level 
	 * @return true if it is solved
	 */
	public boolean hasWon(){
		if (Box.getCounter() == Box.getBoxesOnGoal()){
			return true;
		}
		return false;
	}
	/**
	 * @return a String containing the actual level-map
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		for (int y = 0; y < this.getHeight(); y++){
			for (int x = 0; x < this.getWidth(); x++){
				if(board[x][y] != null){
					sb.append(board[x][y].toChar());
				}
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	/**
	 * resets all Counters distributed by the levels
	 */
	public void resetAllCounters(){
		Worker.resetCounter();
		Box.resetCounter();
		Floor.resetCounter();
		Wall.resetCounter();
		MovableEntity.resetNumberOfGoals();
	}
	/**
	 * @return the entity-board as char-array
	 */
	public char[][] toCharArray(){
		char[][] charBoard = new char[this.width][this.height];
		for(int y = 0; y < this.height; y++){
			for(int x = 0; x < this.width; x++){
				if(this.getEntity(x, y) == null){
					charBoard[x][y] = '0';
				}
				else {
					charBoard[x][y] = (this.getEntity(x, y).toChar());
				}
			}
		}
		return charBoard;
	}
	/**
	 * 
	 * @return the level-board in an other personal style: as coords of the level with numbers
	 */
	public int[][] toIntArray(){
		int[][] board = new int[this.width][this.height];
		for(int y = 0; y < this.height; y++){
			for(int x = 0; x < this.width; x++){
				Entity e = getEntity(x,y);
				if(e == null || e instanceof Wall || e instanceof Box){
					board[x][y] = -2;
				}else{
					board[x][y] = -1;
				}
			}
		}
		return board;
	}
	
	public boolean isDeadlock(){
		return this.dChecker.isDeadlock();
	}
	/**
	 * gets the width
	 * @return the width as int
	 */
	public int getWidth() {
		return this.width;
	}
	/** 
	 * Gets the height
	 * @return the height as int.
	 */
	public int getHeight() {
		return this.height;
	}
	/** 
	 * get the worker
	 * @return the worker as worker.
	 */
	public Worker getWorker() {
		return this.worker;
	}
	/** 
	 * get an entity by array coords
	 * @param x x coordinate
	 * @param y y coordinate
	 * @return the entity as entity.
	 */
	public Entity getEntity(int x, int y) {
		return this.board[x][y];
	}
	/** 
	 * puts an entity to the array coords
	 * @param x x coordinate
	 * @param y y coordinate
	 * @param e Entity
	 */
	public void setEntity(int x, int y, Entity e) {
		this.board[x][y] = e;
		e.setPos(x, y);
	}
	/**
	 * @return the Level's number
	 */
	public int getLevelNumber() {
		return this.levelNumber;
	}
	/**
	 * @return the timer
	 */
	public Timer getTimer() {
		return this.timer;
	}
	/**
	 * sets the level number from the file name. Only levels of the structure "level_<2 numbers>.txt"
	 * are recognised; for other levels it stays 0.
	 * @param levelName the levelName
	 */
	public void setLevelNumber(String levelName) {
		if (levelName.startsWith("level_") && levelName.endsWith(".txt") && levelName.length() == 12){
			this.levelNumber = Integer.parseInt(levelName.substring(6, 8));
		}
	}
	
}
