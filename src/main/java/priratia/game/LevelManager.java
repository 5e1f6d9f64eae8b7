package priratia.game;

import priratia.GameConfig;
import priratia.datastructures.HistoryElement;
import priratia.datastructures.HistoryStack;
import priratia.debug.Debug;
import priratia.exceptions.IncorrectHighScoreDataException;
import priratia.exceptions.InvalidSaveGame;
import priratia.exceptions.level.LevelCannotBeamToPosition;
import priratia.exceptions.level.LevelDeadlockedException;
import priratia.exceptions.level.LevelIndexOutOfLevelException;
import priratia.exceptions.level.LevelInvalidCommandException;
import priratia.exceptions.level.LevelIsNotFullyRoundedException;
import priratia.exceptions.level.LevelNoCharDataGivenException;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.exceptions.level.LevelPlayerCannotMoveInDirection;
import priratia.exceptions.level.LevelSyntaxNotCorrectException;
import priratia.exceptions.level.LevelWrongCharException;
import priratia.game.level.LevelParser;
import priratia.io.LevelFileHandler;
import priratia.io.SaveGameHandler;

import java.awt.Point;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Level Manager manages different Level files and manipulates Level objects.
 */
public class LevelManager {
	private Level baseLevel;
	private Level currentGamestate;
	private String levelDirectory;
	private HighscoreManager highscoreManager;
	
	/**
	 * Stays 0 until loadNextLevel has loaded a level; afterwards it holds the number of the loaded
	 * level file.
	 */
	private int levelCount				= 0;
	private long timeCounter 			= 0;
	/** true between startTimer and stopTimer */
	private boolean timerRunning		= false;
	/**
	 * Milliseconds gathered before the last startTimer; timeCounter holds that start time.
	 */
	private long timeCounterOffset		= 0;
	/**
	 * Holds the moves made since the base level. Undo replays them from there, and its size is the
	 * step count.
	 */
	private HistoryStack stepBackwardHistory = new HistoryStack();
	private HistoryStack stepForwardHistory = new HistoryStack();

	private String playername = GameConfig.DefaultPlayerName;
	
	/** Constructor */
	public LevelManager(String levelDirectory, HighscoreManager highscoreManager) {
		this.levelDirectory = levelDirectory;
		this.highscoreManager = highscoreManager;
	}
	
	/** Set the Level Base Path
	 * 
	 * @param directory
	 */
	public void setLevelBasePath(String directory) { levelDirectory = directory; levelCount = 0; resetGame(); }
	
	/** Sets Playername for Level 
	 * 
	 * @param name Changes playername to this String.
	 */
	public void setPlayername(String name) {
		// Null or empty names fall back to the default name.
		if (name != null && !name.isEmpty())
		{
			playername = name;
			return;
		}
		playername = GameConfig.DefaultPlayerName;
	}
	
	/** Get playername from LevelManager
	 * 
	 * @return Playername
	 */
	public String getPlayername() { return playername; }
	
	/** Returns loaded Level Number
	 * 
	 * @return levelCount number of currently loaded level
	 */
	public int getLevelCounter() { return this.levelCount; }
	
	/** returns current level base directory
	 * @return level base directory
	 */
	public String getLevelDir() { return this.levelDirectory; }
	
	/** Starts timer */
	public void startTimer() { timeCounter = System.currentTimeMillis(); timerRunning = true; }
	/** Stops timer and adds time to total counted time */
	public void stopTimer() { timeCounterOffset += (System.currentTimeMillis() - timeCounter); timerRunning = false; }
	/** Returns total elapsed time
	 * 
	 * @return total seconds elapsed in level.
	 */
	public int getSeconds() { return (int)(timeCounterOffset + (timerRunning ? System.currentTimeMillis() - timeCounter : 0)) / 1000; }
	/** Returns total step count of Level (equals current StepBackwards)
	 * 
	 * @return total steps taken
	 */
	public int getStepCount() { return stepBackwardHistory.size(); }
	
	/** Reset the game and reload from first level*/
	public void resetGame()	{
		// Level 0 means no level has been counted yet, so the next loadNextLevel looks for
		// level_1.txt. The base level itself is kept and reset, not reloaded.
		levelCount = 0;
		timeCounterOffset = 0;
		
		this.resetLevel();
	}
	
	/** Reset Level to base Gamestate (Start Gamestate) 
	 * Also resets Timer and StepHistory*/
	public void resetLevel() {
		this.resetLevel(true, true);
	}
	
	/** Reset the Level to base Gamestate. Gives the possibility
	 * to refrain controls for step history and timer. 
	 * Used for undo/redo to prevent timer and stepHistory clearing.
	 * @param forceTimerReset if true, timer will be resetted
	 * @param forceStepReset if true, step history will be cleared
	 */
	private void resetLevel(boolean forceTimerReset, boolean forceStepReset) {
		if (forceTimerReset)
		{
			// Dropping the accumulated time before startTimer makes the level count from zero.
			timeCounterOffset = 0;
			startTimer();
		}
		if (forceStepReset)	{
			this.stepBackwardHistory.clear();
			this.stepForwardHistory.clear();
		}
		// without base level we cant reset LevelManager
		if (baseLevel != null) {
			// Each reset starts from a clone, so moves never change baseLevel and undo can replay
			// from it.
			currentGamestate = baseLevel.clone();
		}
	}
	
	/** Returns current Gamestate
	 * @return Current Gamestate
	 * @throws LevelNotLoadedException
	 */
	public Level getGamestate() throws LevelNotLoadedException {
		if (currentGamestate == null)
			throw new LevelNotLoadedException();
		
		// Returns the live instance that moves change, not a copy.
		return this.currentGamestate;
	}
	
	// ------------------------------------------------------------
	// Next Level Handling
	// ------------------------------------------------------------
	
	/** Checks if another Level is available 
	 * 
	 * @return true if higher level than current is available, false if not.
	 */
	public boolean hasNextLevel()	{
		return (this.getLevelMaxId() > levelCount) ? true : false;		
	}
	
	/** loads next Level 
	 * In fact Level files are numbered ascending (e.g. level_x.txt) so 
	 * loadNextLevel() loads incremented filename of current level. 
	 * (e.g. level_x.txt => level_x+1.txt)
	 * 
	 * @throws LevelWrongCharException
	 * @throws LevelSyntaxNotCorrectException
	 * @throws LevelNoCharDataGivenException
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws LevelIndexOutOfLevelException
	 * @throws LevelIsNotFullyRoundedException 
	 */
	public void loadNextLevel() 
		throws LevelWrongCharException, LevelSyntaxNotCorrectException, 
		LevelNoCharDataGivenException, FileNotFoundException, IOException, 
		LevelIndexOutOfLevelException, LevelIsNotFullyRoundedException	{

		Debug.printDebugMessage("LevelManager.loadNextLevel() called.", 69);
		
		Pattern filenamepattern = Pattern.compile("level_(\\d+)\\.txt$");
		Matcher parsedLevelFilenameMatcher;
		
		String filelist[] = getAvailableLevels();
		
		for (String currentLevelFile : filelist)	{
			parsedLevelFilenameMatcher = filenamepattern.matcher(currentLevelFile);
			
			if (parsedLevelFilenameMatcher.find())	{
				if ((this.levelCount+1) == Integer.valueOf(parsedLevelFilenameMatcher.group(1)))	{
					Debug.printDebugMessage("Trying to load " + currentLevelFile, 29);
					// levelCount is raised before the file is parsed, so if parsing throws it
					// already names the new level.
					levelCount++;
					// The directory is concatenated directly, so levelDirectory must end with a
					// path separator.
					loadLevelManually(levelDirectory + currentLevelFile);
					return;
				}
			}
		}
		
		// No file numbered levelCount+1 exists, and levelCount stays unchanged.
		throw new FileNotFoundException();
	}
	
	// ------------------------------------------------------------
	// File & Level Handling
	// ------------------------------------------------------------
	
	/** Loads Level manually, bypassing standard level loading bheaviour 
	 * 
	 * @param filename String path of the level file.
	 * @return wasSuccessful True if filename could be loaded
	 * @throws LevelWrongCharException
	 * @throws LevelSyntaxNotCorrectException
	 * @throws LevelNoCharDataGivenException
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws LevelIndexOutOfLevelException
	 * @throws LevelIsNotFullyRoundedException
	 */
	public boolean loadLevelManually(final String filename) 
		throws LevelWrongCharException, LevelSyntaxNotCorrectException, 
		LevelNoCharDataGivenException, FileNotFoundException, IOException, 
		LevelIndexOutOfLevelException, LevelIsNotFullyRoundedException {
		
		Debug.printDebugMessage("LevelManager.loadLevelManually() called with " + filename, 19);
		// A successful parse replaces the base level, then resets the timer and both histories.
		this.baseLevel = LevelParser.parseLevel(LevelFileHandler.readCharLevel(filename));
		
		if (this.baseLevel != null)	{
			this.resetLevel();
			return true;
		}
		
		return false;
	}
	
	/** Returns Maximal (highest) Level ID available
	 * sought levels are given by level_X\.txt$ where X is the Level Number
	 * 
	 * @return Maximal level number available
	 */
	private int getLevelMaxId() {
		String result[] = getAvailableLevels();
		
		int maxLevelId = 0;
		
		// we want ascending order of file listing
		Arrays.sort(result, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Integer.valueOf(a.replaceAll("\\D", "")).compareTo(Integer.valueOf(b.replaceAll("\\D", "")));
			}
		});
		
		Pattern filenamepattern = Pattern.compile("level_(\\d+)\\.txt$");
		Matcher parsedLevelFilenameMatcher;
		
		for (String currentLevelFile : result)	{
			parsedLevelFilenameMatcher = filenamepattern.matcher(currentLevelFile);
			if (parsedLevelFilenameMatcher.find())	{
				// Counts only the run of numbers continuing from 1 in the sorted listing. level_1,
				// level_2 and level_4 give 2, so hasNextLevel is false once level 2 is loaded.
				if ((maxLevelId+1) == Integer.valueOf(parsedLevelFilenameMatcher.group(1)))
					maxLevelId++;
			}
		}
		
		return maxLevelId;
	}
	
	/** Returns a String array with currently available Levelfiles.
	 * 
	 * @return Available Level Filenames (filenamen matching level_d.txt$)
	 */
	public String[] getAvailableLevels()	{
		File file = new File(levelDirectory);
		
		FilenameFilter filter = new FilenameFilter() {
	         @Override
	         public boolean accept(File dir, String name) {
	        	 // matches requires the whole name to fit, unlike find as used by the callers.
	        	 if (name.matches("level_\\d+\\.txt$"))
	        		 return true;
	            else
	               return false;
	         }
	      };
	      
	      return file.list(filter);
	}
	
	// ------------------------------------------------------------
	// Gameplay handling
	// ------------------------------------------------------------
	/** Moves player step wise according to seq, not checking for win 
	 * 
	 * @param seq String with saved step sequence.
	 * @throws LevelPlayerCannotMoveInDirection
	 * @throws LevelInvalidCommandException
	 * @throws LevelDeadlockedException
	 * @throws LevelIndexOutOfLevelException
	 * @throws LevelNotLoadedException
	 */
	public void movePlayer(String seq) 
	    throws LevelPlayerCannotMoveInDirection, LevelInvalidCommandException, 
	    LevelDeadlockedException, LevelIndexOutOfLevelException, LevelNotLoadedException {
		
		if (seq == null)
			return;
		
		// Blocked or unknown characters are logged and skipped. A deadlock is rethrown and stops
		// the rest of the sequence. No win check is made.
		for (char c : seq.toCharArray()) {
			
			try {
				this.movePlayer(c, false);
			}
			catch (LevelPlayerCannotMoveInDirection pe) {
				Debug.printDebugMessage(pe.getMessage(), 99);
			}
			catch (LevelInvalidCommandException ce) {
				Debug.printDebugMessage(ce.getMessage(), 99);
			}
		}	
	}
	
	/** Moves player in direction given.
	 * 
	 * @param c direction command
	 * @param doWinCheck true if winning state check should be performed
	 * @throws LevelPlayerCannotMoveInDirection
	 * @throws LevelInvalidCommandException
	 * @throws LevelDeadlockedException
	 * @throws LevelIndexOutOfLevelException
	 * @throws LevelNotLoadedException
	 */
	public void movePlayer(char c, boolean doWinCheck) 
		throws LevelPlayerCannotMoveInDirection, LevelInvalidCommandException, 
		LevelDeadlockedException, LevelIndexOutOfLevelException, LevelNotLoadedException {
		
		if (this.currentGamestate == null)
			throw new LevelNotLoadedException();
		
		try	{
			currentGamestate.movePlayer(c);
		}
		catch (LevelPlayerCannotMoveInDirection pe) {
			throw pe;
		}
		catch (LevelInvalidCommandException ce) {
			throw ce;
		}
		catch (LevelIndexOutOfLevelException e) {
			throw e;
		}
		catch (LevelDeadlockedException de) {
			// The move was performed before the deadlock was detected, so it is recorded and the
			// redo path dropped before rethrowing.
			stepBackwardHistory.push(c);
			stepForwardHistory.clear();
			throw de;
		}	
		
		stepBackwardHistory.push(c);
		
		// The top of the forward history is always removed here. If it equals this move, the redo
		// chain stays valid; otherwise the player has left the redo path and the rest is
		// discarded.
		if (!stepForwardHistory.isEmpty()) {
			if ( !stepForwardHistory.pop().equals(new HistoryElement(c)) )
				stepForwardHistory.clear();
		}
		
		if (doWinCheck)
			checkifWon(doWinCheck);
		
		Debug.printDebugMessage("LevelManager.movePlayer(): Moving: #" + c, 15);
		Debug.printDebugMessage(	"back=" + stepBackwardHistory + "(" + stepBackwardHistory.size() + "), " +
											"fwd=" + stepForwardHistory + "(" + stepForwardHistory.size() + ")", 99);
	}
	
	/** Moves player according to calling HistoryElement 
	 * 
	 * @param histMove Move done before
	 * @throws LevelIndexOutOfLevelException
	 * @throws LevelCannotBeamToPosition
	 * @throws LevelNotLoadedException
	 * @throws LevelPlayerCannotMoveInDirection
	 * @throws LevelInvalidCommandException
	 * @throws LevelDeadlockedException
	 */
	private void movePlayer(HistoryElement histMove) 
		throws LevelIndexOutOfLevelException, LevelCannotBeamToPosition, 
			LevelNotLoadedException, LevelPlayerCannotMoveInDirection,
			LevelInvalidCommandException, LevelDeadlockedException {
		if (this.currentGamestate == null)
			throw new LevelNotLoadedException();

		Debug.printDebugMessage("LevelManager.movePlayer(HistoryElement) called.", 99);
		Debug.printDebugMessage("BackHistSize=" + stepBackwardHistory + ", FwdHistSize=" + stepForwardHistory, 129);
		
		// Replays a stored move without touching either history. A cheat move beams straight to
		// its destination.
		if (histMove.isCheat())	{
			Debug.printDebugMessage("CHEAT: " + histMove, 199);
			currentGamestate.movePlayerToPosition(histMove.getDest().x, histMove.getDest().y);
		}
		else	{
			currentGamestate.movePlayer(histMove.getChar());
		}
	}
	
	/** Moves player to position.
	 * 
	 * @param dst Place to where the player should be moved to
	 * @param src Player's former position where he was moved away from.
	 * @throws LevelIndexOutOfLevelException
	 * @throws LevelCannotBeamToPosition
	 * @throws LevelNotLoadedException
	 * @throws LevelDeadlockedException if level is in a deadlocked condition 
	 */
	public void movePlayerToPosition(Point dst, Point src) 
			throws LevelIndexOutOfLevelException, LevelCannotBeamToPosition,
				LevelNotLoadedException, LevelDeadlockedException {
		
		if (this.currentGamestate == null)
			throw new LevelNotLoadedException();
		
		// A missing point makes this a no-op, and nothing is recorded.
		if (dst == null || src == null)
			return;
		
		Debug.printDebugMessage("LevelManager.movePlayerToPosition() beaming.", 99);
		
		this.currentGamestate.movePlayerToPosition(dst.x,dst.y);
		// Both positions are stored so that undo replay and redo can repeat the beam. The
		// comparison with the forward top uses the same pair.
		stepBackwardHistory.push(new HistoryElement(src, dst));
		
		if (!stepForwardHistory.isEmpty()) {
			if ( !stepForwardHistory.pop().equals(new HistoryElement(src, dst)) )
				stepForwardHistory.clear();
		}
		
		// Checked after recording, so a beam into a deadlock stays in the history and can be
		// undone.
		if (currentGamestate.isDeadlocked())
			throw new LevelDeadlockedException();
	}
	
	// ------------------------------------------------------------
	// StepHistory Handling: Undo/Redo
	// ------------------------------------------------------------
	
	/** Moves steps given backward
	 * 
	 * @param amount number of steps to move
	 * @throws LevelInvalidCommandException
	 * @throws LevelNotLoadedException
	 */
	public void moveStepsBackward(int amount)
		throws LevelInvalidCommandException, LevelNotLoadedException {
		
		Debug.printDebugMessage("LevelManager.moveStepsBack() called.", 99);
		
		if (currentGamestate == null)
			throw new LevelNotLoadedException();
		
		// Zero, a negative amount, or an empty history is rejected rather than ignored.
		if (amount <= 0 || this.stepBackwardHistory.isEmpty()) 
			throw new LevelInvalidCommandException();

		// Asking for more steps than are recorded undoes everything back to the start position.
		if (amount > stepBackwardHistory.size())
			amount = stepBackwardHistory.size();
		
		// Copy Movestack into intermediately array
		HistoryElement[] moveHistory = stepBackwardHistory.toArray();
		
		// we must not clear history as movement is done here
		// Reset Current Gamestate
		this.resetLevel(false, false);
		// clear Backward History stack
		stepBackwardHistory.clear();
		
		// move all elements except last (e.g. amount) 
		// to backward history
		// Replays only the oldest moves that stay, starting from a fresh copy of the base
		// level. With 5 recorded moves and amount 2, indices 0 to 2 are replayed and pushed
		// back, and indices 3 and 4 go to the forward history.
		for (int i=0; (i+amount)<moveHistory.length; i++) {
			
			stepBackwardHistory.push( moveHistory[i] );
			
			try {
				if (moveHistory[i].isCheat())
					currentGamestate.movePlayerToPosition(moveHistory[i].getDest().x,moveHistory[i].getDest().y);
				else
					currentGamestate.movePlayer(moveHistory[i].getChar());
			}
			catch (Exception e) {
				Debug.printDebugMessage("LevelManager.moveStepsBack(): This Should not Happen!" + e.getMessage(), 1);
			}
		}

		// remove elements from last to first into forward history
		// (e.g. move last <amount> elements)
		for (int i=moveHistory.length-1; i >= (moveHistory.length-amount); i--)
			stepForwardHistory.push( moveHistory[i] );
		
		Debug.printDebugMessage("back=" + stepBackwardHistory + "(" + stepBackwardHistory.size() + "), " +
								"fwd=" + stepForwardHistory + "(" + stepForwardHistory.size() + ")", 199);
	}
	
	/** Moves stepHistory forward
	 * redoes moves taken from the forward history stack
	 * 
	 *  @param amount number of steps to move
	 *	@throws LevelInvalidCommandException
	 *	@throws LevelDeadlockedException
	 *	@throws LevelCannotBeamToPosition
	 *	@throws LevelNotLoadedException
	 */
	public void moveStepsForward(int amount) 
		throws LevelInvalidCommandException, LevelDeadlockedException, 
			LevelCannotBeamToPosition, LevelNotLoadedException {
		
		if (this.currentGamestate == null)
			throw new LevelNotLoadedException();
		
		// Zero, a negative amount, or nothing left to redo is rejected rather than ignored.
		if (amount <= 0 || this.stepForwardHistory.isEmpty())
			throw new LevelInvalidCommandException();
		
		while (amount-- > 0 && !this.stepForwardHistory.isEmpty())	{
			// The element is only peeked. movePlayer or movePlayerToPosition pops it once the
			// replayed move succeeds and matches, and that is what advances this loop. A move that
			// throws leaves it on the stack while amount still counts down.
			HistoryElement tempMove = this.stepForwardHistory.peek();
			try	{
				if (tempMove.isCheat())			
					this.movePlayerToPosition(tempMove.getDest(), tempMove.getSrc());
				else
					this.movePlayer(tempMove.getChar(), false);
			}
			catch (LevelPlayerCannotMoveInDirection e) {
				Debug.printDebugMessage("LevelManager.moveStepsForward(): LevelPlayerCannotMoveInDirection. SHOULD NOT HAPPEN", 25);
			}
			catch (LevelDeadlockedException e) {
				throw e;
			}
			catch (LevelIndexOutOfLevelException e) {
				Debug.printDebugMessage("LevelManager.moveStepsForward(): LevelIndexOutOfLevelException. SHOULD NOT HAPPEN", 25);
			}
			catch (LevelNotLoadedException e) {
				Debug.printDebugMessage("LevelManager.moveStepsForward(): LevelNotLoadedException. SHOULD NOT HAPPEN", 25);
			}

		}
		Debug.printDebugMessage(	"back=" + this.stepBackwardHistory + "(" + this.stepBackwardHistory.size() + ")," + 
											" fwd=" + this.stepForwardHistory + "(" + this.stepForwardHistory.size() + ")", 199);
	}

	// ------------------------------------------------------------
	// Highscore Handling
	// ------------------------------------------------------------
	/** Inserts Highscore for current level and player.
	 * Will do nothing if a loaded level is not won.
	 */
	public void insertHighScore() {
		Debug.printDebugMessage("LevelManager.insertHighScore() called.", 89);
		try {
			// levelCount is stored as the level number, together with the step and second counts
			// at this moment.
			if (currentGamestate != null && currentGamestate.checkifWon())
				highscoreManager.insert(levelCount, getPlayername(), getStepCount(), getSeconds());
		} catch (LevelNotLoadedException e) {
			e.printStackTrace();
		} catch (IncorrectHighScoreDataException e) {
			e.printStackTrace();
		}
	}
	
	/** Writes highscore file.
	 */
	public void writeHighScoreFile() {
		Debug.printDebugMessage("LevelManager.writeHighScore() called.", 89);
		if (!highscoreManager.saveToFile())
			Debug.printDebugMessage("Highscore was changed, but could not be saved." +
							 		" Do you have the permission to change HighscoreFile?", 99);
	}

	// ------------------------------------------------------------
	// Saved Game Handling
	// ------------------------------------------------------------	

	/** Saves current gamestate into file f 
	 * 
	 * @param f File object where current gamestate is to be saved.
	 * @throws IOException Thrown if file cannot be saved.
	 * @throws LevelNotLoadedException 
	 */
	public void saveGamestate(File f)  
		throws IOException, LevelNotLoadedException {
		
	    if (currentGamestate == null)
			throw new LevelNotLoadedException();
		
		Debug.printDebugMessage("LevelManager.saveGamestate() called.", 99);
		SaveGameHandler.saveCurrentGamestate(f,this,stepBackwardHistory,stepForwardHistory);
	}
	
	/** Attempts to load savegame file f and set up savegame state. In order to do so,
	 * level is getting reseted, then it is incremented to destination level and
	 * forwarded by move sequences. Afterwards, Timer and other mentioned data  get 
	 * restored.
	 * 
	 * @param f File object with savegame data
	 * @throws InvalidSaveGame Thrown if format is invalid
	 * @throws IOException Thrown if file cannot be opened (PermissionProblem etc.)
	 */
	public void loadGamestate(File f) 
		throws IOException, InvalidSaveGame {

		Debug.printDebugMessage("LevelManager.loadGamestate() called.", 99);
		
		// Saved fields used below: 2 player name, 3 seconds, 4 level number, 5 level directory, 6
		// backward moves, 7 forward moves.
		Vector<String> savegame = SaveGameHandler.parseSavegame(f);

		Debug.printDebugMessage("LevelManager.loadGamestate() - new Gamestate loading.", 39);
		this.stopTimer();
		// resetGame also restarts the timer, so the time stopped above is discarded and replaced
		// below.
		this.resetGame();
		
		// level loading. we position ourselves on declared level - 1 to be able to load
		// next level with hasLevel / nextLevel loading scheme
		setLevelBasePath(savegame.get(5));
		// Set one below the saved number so that loadNextLevel picks exactly that file. A saved
		// level 3 gives levelCount 2 and loads level_3.txt. hasNextLevel rejects numbers above the
		// contiguous maximum.
		levelCount = Integer.valueOf(savegame.get(4)) - 1;
		
		if (!hasNextLevel())
			throw new InvalidSaveGame("Level nicht ladbar");
		
		try {
			loadNextLevel();
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new InvalidSaveGame("Level nicht ladbar");
		}
		
		// StepBackwardHistory, required to replay moves from beginning
		stepBackwardHistory.add( savegame.get(6) );
		
		// StepForwardHistory
		stepForwardHistory.add( savegame.get(7) );
		
	    for (HistoryElement element : stepBackwardHistory)	{
	    	try {
	    		// Replay uses the HistoryElement overload, which changes only the gamestate, so
	    		// the restored backward history is not pushed a second time.
	    		movePlayer(element);
	    	}
	    	catch (Exception e) {
	    		e.printStackTrace();
			}
	    }

	    setPlayername(savegame.get(2));
		// The saved value is in seconds, so 42 becomes 42000 ms. It is set last so the timer
		// restarted during loading counts on top of it from here.
		timeCounterOffset = Integer.valueOf(savegame.get(3)) * 1000;

		Debug.printDebugMessage("LevelManager.loadGamestate() - Gamestate loaded." + timeCounterOffset, 59);
	}
	
	// ------------------------------------------------------------
	// Level Done checks
	// ------------------------------------------------------------
	
	/** Checks if level is fulfilled.
	 * and stores highscore if possible
	 * @param writeHighscore true if highscore (if possible) should be written
	 * @return true if level was solved, otherwise false
	 * @throws LevelNotLoadedException
	 */
	public boolean checkifWon(boolean writeHighscore) 
		throws LevelNotLoadedException {
		
		if (this.currentGamestate == null)
			throw new LevelNotLoadedException();
		
		try {
			boolean won = this.currentGamestate.checkifWon();
			Debug.printDebugMessage("LevelManager.checkifWon() = " + won, 99);
			
			// insertHighScore checks the win itself, so an unsolved level stores nothing here.
			if (writeHighscore)
				this.insertHighScore();
			
			return won;
		} catch (LevelNotLoadedException e) {
			Debug.printDebugMessage(e.getMessage(), 1030);
		}
		return false;
	}

	/** Returns available Savegame list
	 * @return String[] containing Savegame Names
	 */
	public String[] getSavegameList() {
		return SaveGameHandler.getSavegameList();
	}
}
