package priratia.gamehandling;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.InvalidUndoOrRedoAction;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.game.SokobanAudio;
import priratia.game.SokobanWindow;

import java.io.IOException;
import java.util.Vector;

/**
 * Holds the state of one running level and all player actions on it: moves, pushes, undo and redo
 * through replay, pause, deadlock and solve detection, and path search for the worker.
 */
public class SokobanActions {
	/**
	 * Holds a copy of the current GameArea.
	 */
	public char[][] currentGameArea;
	/**
	 * Holds the name of the level that is currently loaded.
	 */
	public String currentLevelName;
	/**
	 * Holds the value of the amount of steps the player took.
	 */
	public int currentPlayerSteps;
	/**
	 * Holds the value of the amount of time the player is playing already.
	 */
	public long currentPlayerTime;
	/**
	 * Holds the value of Milliseconds since epoch, if a level is started.
	 */
	public long startMilliSeconds = System.currentTimeMillis();
	/**
	 * Holds an array with two entries for the position of the worker. The first
	 * entry states which column he is in. The second entry states which line he
	 * is in.
	 */
	public int[] workerPosition = new int[2];
	/**
	 * Is 0 if the level is solved, 1 if the game is running, 2 if the game is
	 * paused, 3 if a deadlock was found, 4 if undo is not possible.
	 */
	public int gameState = 2;
	/**
	 * Holds copies of the game area saved by cheat actions ('C'), referenced
	 * by their index from gameAreaUndo.
	 */
	public Vector<char[][]> cheatingGameAreas;
	/**
	 * Holds the directions for all the moves the player has done.
	 */
	public Vector<String> gameAreaUndo;
	/**
	 * Holds a vector of the moves that could be redone, that means the direction
	 * where the player already moved when he undoed it.
	 */
	private Vector<String> gameAreaRedo;
	/**
	 * Defines if the playing world is the gui (true) or the console (false)
	 */
	private boolean guiStart;
	/**
	 * Contains the parentWindow for all the sub classes of SokobanWindow
	 */
	private SokobanWindow parentWindow;
	/**
	 * Holds a copy of the gameArea from the beginning of the level, so it is
	 * possible to restart a level
	 */
	private char[][] startingGameArea;
	/**
	 * Marks the fields already visited by the shortest way search.
	 */
	private boolean[][] searchedFields;

	/**
	 * Constructor of SokobanActions, which contains all the actions that take
	 * place while playing.
	 * 
	 * @param parentWindow
	 *            contains the parentWindow for all the sub classes of
	 *            SokobanWindow
	 * @param guiStart
	 *            Defines if the playing world is the gui (true) or the console
	 *            (false)
	 * 
	 */
	public SokobanActions(SokobanWindow parentWindow, boolean guiStart) {
		this.parentWindow = parentWindow;
		this.guiStart = guiStart;
		// Used as the level name when the level list cannot be read.
		String[] levelListing = { "level_01" };
		try {
			this.parentWindow.getFileHandler().setLevelDirectory("dateien");
			levelListing = this.parentWindow.getFileHandler().getLevelList();
		} catch (IOException e) {
			System.out
					.println("IOException in SokobanActions SokobanActions(): "
							+ e.getMessage());
		}
		try {
			initGame(levelListing[0]);
		} catch (InvalidLevelException e) {
			System.out
					.println("InvalidLevelException in SokobanActions SokobanActions(): "
							+ e.getMessage());
		}
	}

	/**
	 * Changes the current level directory to a new given directory and loads all
	 * the highscores for that directory.
	 * 
	 * @param newLevelDir
	 *            the new directory, which should be loaded.
	 */
	public void changeLevelDir(String newLevelDir) {
		try {
			parentWindow.getFileHandler().setLevelDirectory(newLevelDir);
			parentWindow.loadHighScore();
			// Sets the marker that makes loadNextLevel begin at the first level of the new
			// directory.
			this.currentLevelName = "loaded";
		} catch (IOException e) {
			System.out
					.println("IOException in SokobanActions changeLevelDir(): "
							+ e.getMessage());
		}
	}

	/**
	 * Loads the next level in the current level directory. the currentLevelName
	 * needs to be set to "loaded" once before the level is loaded for the first
	 * time.
	 * 
	 * @throws InvalidLevelException
	 *             is thrown, when the next level is not valid
	 * @throws IOException
	 *             is thrown, when there are no more levels in this directory.
	 */
	public void loadNextLevel() throws IOException, InvalidLevelException {
		String nextLevelName = "";
		try {
			// "loaded" marks a freshly changed directory, so the search starts from the first
			// level via nextLevel("").
			if (this.currentLevelName.equals("loaded")) {
				nextLevelName = parentWindow.getFileHandler().nextLevel("");
			} else {
				nextLevelName = parentWindow.getFileHandler().nextLevel(
						currentLevelName);
			}
		} catch (IOException e) {
			System.out
					.println("IOException in SokobanActions loadNextLevel(): "
							+ e.getMessage());
			throw e;
		}
		// "end" is returned by the file handler when no further level exists, and this is reported
		// as an IOException.
		if (!nextLevelName.equals("end")) {
			try {
				initGame(nextLevelName);
				parentWindow.notifyLevelLoaded(
						parentWindow.getPanel().layoutWidth,
						parentWindow.getPanel().layoutHeight);
			} catch (InternalFailureException e) {
				System.out
						.println("InternalFailureException in SokobanActions loadNextLevel(): "
								+ e.getMessage());
			} catch (ParameterOutOfRangeException e) {
				System.out
						.println("ParameterOutOfRangeException in SokobanActions loadNextLevel(): "
								+ e.getMessage());
			}
			// A level that is deadlocked right after loading is reported at once and starts in
			// state 3.
			if (isDeadLock() && guiStart) {
				if (parentWindow.getPlayAudio()) {
					parentWindow.currentAudioThread = new SokobanAudio();
					parentWindow.currentAudioThread.playAudioFile("sounds"
							+ parentWindow.getFileHandler().getSkinpath()
							+ "stuck.mp3");
				}
				currentPlayerTime = 0;
				gameState = 3;
				parentWindow.getPanel().addGameNotice("Deadlock detected");
			}
		} else {
			throw new IOException(
					"There are no levels left in this directory ("
							+ parentWindow.getFileHandler().getLevelDirectory()
							+ ")");
		}
	}

	/**
	 * Loads the given level and inits the game with the new level.
	 * 
	 * @param level
	 *            Contains the name of the level that should be loaded.
	 * @throws InvalidLevelException
	 *             is thrown, when the level is not valid or its file cannot be read
	 */
	public void initGame(String level) throws InvalidLevelException {
		// The file is read first, so a level that cannot be read leaves the current game as it was.
		try {
			currentGameArea = parentWindow.getFileHandler().loadLevel(level);
		} catch (IOException e) {
			System.out.println("IOException in SokobanActions initGame(): "
					+ e.getMessage());
			throw new InvalidLevelException(e);
		}
		// Histories are cleared, so no undo entry can refer to the previous level.
		gameAreaUndo = new Vector<String>();
		gameAreaRedo = new Vector<String>();
		cheatingGameAreas = new Vector<char[][]>();
		currentLevelName = level;
		parentWindow.getLevelCheck().levelCheck(currentGameArea);
		parentWindow.getPanel().layoutHeight = currentGameArea.length;
		parentWindow.getPanel().layoutWidth = currentGameArea[0].length;
		// The untouched copy is kept for restart and for undo replay, which both start from it.
		startingGameArea = copyCharArray(currentGameArea);
		workerPosition = getWorkerPosition();
		currentPlayerSteps = 0;
		currentPlayerTime = 0;
		currentLevelName = level;
		// The GUI waits paused until the first move, while the console starts the timer
		// immediately.
		if (guiStart) {
			gameState = 2;
			startMilliSeconds = 0;
		} else {
			gameState = 1;
			startMilliSeconds = System.currentTimeMillis();
		}
	}

	/**
	 * restarts the current level and sets the counters and timer to 0
	 */
	public void restartLevel() {
		// Copies the start board so that moves on this game never change the saved start.
		this.currentGameArea = copyCharArray(startingGameArea);
		currentPlayerSteps = 0;
		currentPlayerTime = 0;
		gameAreaUndo = new Vector<String>();
		gameAreaRedo = new Vector<String>();
		cheatingGameAreas = new Vector<char[][]>();
		parentWindow.getPanel().addGameNotice("Level restarted.");
		workerPosition = getWorkerPosition();
		if (guiStart) {
			gameState = 2;
			startMilliSeconds = 0;
		} else {
			gameState = 1;
			startMilliSeconds = System.currentTimeMillis();
		}
	}

	/**
	 * pauses the timer if it was playing or continues the timer if it was
	 * paused
	 */
	public void pauseThisGame() {
		if (this.gameState == 1) {
			this.currentPlayerTime = System.currentTimeMillis()
					- this.startMilliSeconds;
			this.gameState = 2;
			parentWindow.getPanel().addGameNotice("Game paused.");
		} else {
			if (this.gameState == 2) {
				// Moves the start back by the time already played, so elapsed time continues from
				// where it stopped. Example: paused at 5000 ms and resumed at T gives start = T -
				// 5000.
				this.startMilliSeconds = System.currentTimeMillis()
						- this.currentPlayerTime;
				this.gameState = 1;
				parentWindow.getPanel().addGameNotice("Continue game.");
			}
		}
	}

	/**
	 * Checks if there is a box on a position. If so, the level is not solved.
	 * 
	 * @return true, if there are no boxes on the current game area, false if
	 *         there is a box on any position
	 * 
	 */
	public boolean isLevelSolved() {
		for (int i = 0; i < currentGameArea.length; i++) {
			for (int j = 0; j < currentGameArea[i].length; j++) {
				char entity = currentGameArea[i][j];
				// Only boxes off a goal ('$') count, so boxes on goals ('*') do not block solving.
				// A level without any '$' is solved.
				if (entity == '$') {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Checks if there are four field in 'square' that have walls or '$' on each
	 * position and are not on a goal
	 * 
	 * @return true if there was a deadlock, otherwise false
	 */
	public boolean isDeadLock() {
		for (int i = 0; i < currentGameArea.length - 1; i++) {
			for (int j = 0; j < currentGameArea[i].length - 1; j++) {
				char entity1 = currentGameArea[i][j];
				char entity2 = currentGameArea[i + 1][j];
				char entity3 = currentGameArea[i][j + 1];
				char entity4 = currentGameArea[i + 1][j + 1];
				// Looks at every 2x2 block. It is a deadlock only if the block has no floor,
				// worker or goal field and contains at least one box not on a goal. Example: two
				// walls above a '$' and a '*' counts, while four '*' does not.
				if (entity1 != ' ' && entity2 != ' ' && entity3 != ' '
						&& entity4 != ' ' && entity1 != '@' && entity2 != '@'
						&& entity3 != '@' && entity4 != '@' && entity1 != '.'
						&& entity2 != '.' && entity3 != '.' && entity4 != '.'
						&& entity1 != '+' && entity2 != '+' && entity3 != '+'
						&& entity4 != '+') {
					if (entity1 == '$' || entity2 == '$' || entity3 == '$'
							|| entity4 == '$') {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * @return Returns the position where the worker is within the gameArea.
	 */
	public int[] getWorkerPosition() {
		int[] workerPosition = new int[2];
		// search for worker and set position
		for (int i = 0; i < currentGameArea.length; i++) {
			for (int j = 0; j < currentGameArea[i].length; j++) {
				if (currentGameArea[i][j] == '@'
						|| currentGameArea[i][j] == '+') {
					workerPosition[0] = j;
					workerPosition[1] = i;
					break;
				}
			}
		}
		return workerPosition;
	}

	/**
	 * Undoes the last action of the player by replaying all earlier actions
	 * from the start of the level, gives error, if nothing has to be undone.
	 * 
	 * @throws InvalidUndoOrRedoAction
	 *             is thrown, when the level is not undoable.
	 */
	public void undoAction() throws InvalidUndoOrRedoAction {
		// Undo rebuilds the board instead of reversing a move: it restores the level's starting
		// copy and replays every recorded entry except the last one. Replayed moves pass
		// saveMove=false, so they are not recorded again and add no steps.
		if (gameAreaUndo.size() > 0 && gameState > 0 && gameState != 4) {
			String lastDirection = gameAreaUndo.lastElement();
			gameAreaRedo.add(lastDirection);
			currentGameArea = copyCharArray(startingGameArea);
			workerPosition = getWorkerPosition();
			for (int i = 0; i < gameAreaUndo.size() - 1; i++) {
				// An entry "C<n>" replaces the whole board with snapshot n from cheatingGameAreas.
				// Everything replayed before it is overwritten, so replay effectively restarts
				// from that snapshot.
				if (gameAreaUndo.get(i).charAt(0) == 'C') {
					int undoCheatNumber = Integer.parseInt(gameAreaUndo.get(i)
							.substring(1));
					currentGameArea = copyCharArray(cheatingGameAreas
							.get(undoCheatNumber));
					workerPosition = getWorkerPosition();
				} else {
					moveWorker(gameAreaUndo.get(i).charAt(0), false);
				}
			}
			gameAreaUndo.remove(gameAreaUndo.size() - 1);
			if (gameState == 3 && !isDeadLock()) {
				gameState = 1;
			}
			parentWindow.getPanel().addGameNotice(
					"Undone last action. (" + lastDirection + ")");
			workerPosition = getWorkerPosition();
			// Undo and redo each count as a step.
			currentPlayerSteps++;
		} else {
			throw new InvalidUndoOrRedoAction("Nothing to be undone.");
		}
	}

	/**
	 * redoes the last undoed action
	 * 
	 * @throws InvalidUndoOrRedoAction
	 *             Is thrown, when the level is not redoable.
	 */
	public void redoAction() throws InvalidUndoOrRedoAction {
		// Unlike undo, redo is refused in a deadlock (3), so a deadlocked position can be left
		// only by undo or restart.
		if (gameAreaRedo.size() > 0 && gameState > 0 && gameState < 3) {
			String lastDirection = gameAreaRedo.lastElement();
			gameAreaUndo.add(gameAreaRedo.lastElement());
			if (lastDirection.charAt(0) == 'C') {
				int redoCheatNumber = Integer.parseInt(lastDirection
						.substring(1));
				currentGameArea = copyCharArray(cheatingGameAreas
						.get(redoCheatNumber));
			} else {
				moveWorker(gameAreaRedo.get(
						gameAreaRedo.size() - 1).charAt(0), false);
			}
			gameAreaRedo.remove(gameAreaRedo.size() - 1);
			parentWindow.getPanel().addGameNotice(
					"Redone last action. (" + lastDirection + ")");
			workerPosition = getWorkerPosition();
			currentPlayerSteps++;
		} else {
			throw new InvalidUndoOrRedoAction("Nothing to be redone.");
		}
	}

	/**
	 * This boolean checks the direction in which the player wants to move. It
	 * checks if there is a place where the player would stand, and checks if
	 * there is a place where he could push a box.
	 * 
	 * @param direction
	 *            The direction in which the player wants to move
	 * @param posX
	 *            the horizontal position that should be checked
	 * @param posY
	 *            the vertical position that should be checked
	 * @return true, if it is checked and valid
	 */
	public boolean canMoveToDirection(char direction, int posX, int posY) {
		int checkingFieldX1 = posX;
		int checkingFieldX2 = posX;
		int checkingFieldY1 = posY;
		int checkingFieldY2 = posY;
		if (direction == 'R') {
			checkingFieldX1++;
			checkingFieldX2 = checkingFieldX2 + 2;
		} else if (direction == 'L') {
			checkingFieldX1--;
			checkingFieldX2 = checkingFieldX2 - 2;
		} else if (direction == 'U') {
			checkingFieldY1--;
			checkingFieldY2 = checkingFieldY2 - 2;
		} else if (direction == 'D') {
			checkingFieldY1++;
			checkingFieldY2 = checkingFieldY2 + 2;
		}
		// check if the moves would be invalid
		if (checkingFieldX1 >= 0
				&& checkingFieldX1 < currentGameArea[0].length) {
			if (checkingFieldX2 >= 0
					&& checkingFieldX2 < currentGameArea[0].length) {
				if (checkingFieldY1 >= 0
						&& checkingFieldY1 < currentGameArea.length) {
					if (checkingFieldY2 >= 0
							&& checkingFieldY2 < currentGameArea.length) {
						// A move is allowed when the next field is not a wall and is either not a
						// box ('$' or '*') or is a box whose field beyond is neither a wall nor
						// another box.
						if (currentGameArea[checkingFieldY1][checkingFieldX1] != '#'
								&& (currentGameArea[checkingFieldY1][checkingFieldX1] != '$'
										&& currentGameArea[checkingFieldY1][checkingFieldX1] != '*' || (currentGameArea[checkingFieldY2][checkingFieldX2] != '$'
										&& currentGameArea[checkingFieldY2][checkingFieldX2] != '#' && currentGameArea[checkingFieldY2][checkingFieldX2] != '*'))) {
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Moves the worker within the gameArea in the given direction. Takes care
	 * of the walls and moves the boxes if necessary.
	 * 
	 * The arguments are: 'U' for up, 'D' for down, 'R' for right, 'L' for left,
	 * when they are given within a capital letter. 'C' is reserved as a state
	 * whenever there is a cheat.
	 * 
	 * @param direction
	 *            the direction in which the Worker should move
	 * @param saveMove
	 *            should be set to true whenever the player moves, it is set to
	 *            false whenever an undo or a redo is executed.
	 */
	public void moveWorker(char direction, boolean saveMove) {
		int checkingFieldX0 = workerPosition[0];
		int checkingFieldX1 = workerPosition[0];
		int checkingFieldX2 = workerPosition[0];
		int checkingFieldY0 = workerPosition[1];
		int checkingFieldY1 = workerPosition[1];
		int checkingFieldY2 = workerPosition[1];
		// In the GUI a level starts paused with currentPlayerTime 0, so the first move resumes the
		// timer with startMilliSeconds = now - 0. Time therefore counts from the first move.
		if (gameState == 2) {
			this.pauseThisGame();
		} else {
			// A finished level (0) ignores all moves. A deadlock (3) only blocks new player moves.
			// Undo and redo replays still run through a deadlocked position.
			if (gameState == 0 || (gameState == 3 && saveMove)) {
				return;
			}
		}
		currentPlayerTime = System.currentTimeMillis() - startMilliSeconds;
		if (direction == 'R') {
			checkingFieldX1++;
			checkingFieldX2 = checkingFieldX2 + 2;
		} else if (direction == 'L') {
			checkingFieldX1--;
			checkingFieldX2 = checkingFieldX2 - 2;
		} else if (direction == 'U') {
			checkingFieldY1--;
			checkingFieldY2 = checkingFieldY2 - 2;
		} else if (direction == 'D') {
			checkingFieldY1++;
			checkingFieldY2 = checkingFieldY2 + 2;
		} else if (direction == 'C') {
			// The index is taken before the snapshot is added, so the first cheat is stored as
			// "C0" and the second as "C1". These are the indices that undo and redo later look up.
			gameAreaUndo.add("C" + cheatingGameAreas.size());
			cheatingGameAreas.add(copyCharArray(currentGameArea));
			currentPlayerSteps++;
			return;
		}

		if (!canMoveToDirection(direction, checkingFieldX0, checkingFieldY0)) {
			parentWindow.getPanel().addGameNotice("Invalid move.");
			if (parentWindow.getPlayAudio()) {
				parentWindow.currentAudioThread = new SokobanAudio();
				parentWindow.currentAudioThread.playAudioFile("sounds"
						+ parentWindow.getFileHandler().getSkinpath()
						+ "wall.mp3");
			}
		} else {
			// The direction is recorded only for real player moves, before the board changes, so
			// undo can replay it.
			if (saveMove) {
				gameAreaUndo.add(direction + "");
				gameAreaRedo.clear();
			}
			// direction is valid
			if (currentGameArea[checkingFieldY1][checkingFieldX1] == '$') {
				currentGameArea[checkingFieldY1][checkingFieldX1] = '@';
				if (currentGameArea[checkingFieldY2][checkingFieldX2] == '.') {
					currentGameArea[checkingFieldY2][checkingFieldX2] = '*';
				} else {
					currentGameArea[checkingFieldY2][checkingFieldX2] = '$';
				}
			} else {
				if (currentGameArea[checkingFieldY1][checkingFieldX1] == '*') {
					currentGameArea[checkingFieldY1][checkingFieldX1] = '+';
					if (currentGameArea[checkingFieldY2][checkingFieldX2] == '.') {
						currentGameArea[checkingFieldY2][checkingFieldX2] = '*';
					} else {
						currentGameArea[checkingFieldY2][checkingFieldX2] = '$';
					}
				} else {
					if (currentGameArea[checkingFieldY1][checkingFieldX1] == '.') {
						currentGameArea[checkingFieldY1][checkingFieldX1] = '+';
					} else {
						currentGameArea[checkingFieldY1][checkingFieldX1] = '@';
					}
				}
			}
			// The field being left keeps its goal mark if the worker stood on one.
			if (currentGameArea[checkingFieldY0][checkingFieldX0] == '+') {
				currentGameArea[checkingFieldY0][checkingFieldX0] = '.';
			} else {
				currentGameArea[checkingFieldY0][checkingFieldX0] = ' ';
			}
			workerPosition[1] = checkingFieldY1;
			workerPosition[0] = checkingFieldX1;
			if (saveMove) {
				currentPlayerSteps++;
			}
			if (isLevelSolved()) {
				// Stores the time as whole seconds. Example: 65432 ms gives 65.
				parentWindow.getHighScore().addEntry(
						currentLevelName,
						parentWindow.getCurrentPlayerName(),
						new StringBuilder().append(currentPlayerSteps)
								.toString(), new StringBuilder().append(
								(int) this.currentPlayerTime / 1000).toString());
				parentWindow.getFileHandler().saveHighscorelist(
						parentWindow.getHighScore().toString());
				gameState = 0;
				if (guiStart) {
					parentWindow
							.getPanel()
							.addGameNotice(
									"Level  " + currentLevelName
											+ "  solved in "
											+ currentPlayerSteps
											+ " steps and "
											+ (int) (currentPlayerTime / 1000)
											+ " seconds.");
					if (parentWindow.getPlayAudio()) {
						parentWindow.currentAudioThread = new SokobanAudio();
						parentWindow.currentAudioThread.playAudioFile("sounds"
								+ parentWindow.getFileHandler().getSkinpath()
								+ "finish.mp3");
					}
					try {
						loadNextLevel();
					} catch (IOException e) {
						parentWindow.getPanel().addGameNotice(
								"There are no levels left in this directory.");
					} catch (InvalidLevelException e) {
						parentWindow.getPanel().addGameNotice(
								"The loaded level is not valid.");
					}
				}
			} else {
				// A move that creates a deadlock freezes the game in state 3. Only a replayed move
				// that clears it sets the state back to running.
				if (isDeadLock()) {
					if (guiStart) {
						if (parentWindow.getPlayAudio()) {
							parentWindow.currentAudioThread = new SokobanAudio();
							parentWindow.currentAudioThread.playAudioFile("sounds"
									+ parentWindow.getFileHandler()
											.getSkinpath()
									+ "stuck.mp3");
						}
						parentWindow.getPanel().addGameNotice(
								"Deadlock detected");
					}
					currentPlayerTime = System.currentTimeMillis()
							- startMilliSeconds;
					gameState = 3;
				} else {
					// This can only happen with saveMove=false, because player moves return early
					// in state 3.
					if (gameState == 3) {
						gameState = 1;
					}
					if (guiStart && parentWindow.getPlayAudio()
							&& saveMove) {
						parentWindow.currentAudioThread = new SokobanAudio();
						parentWindow.currentAudioThread.playAudioFile("sounds"
								+ parentWindow.getFileHandler().getSkinpath()
								+ "walk.mp3");
					}
				}
			}
		}
	}

	/**
	 * Checks if a field has not been searched yet and is neither a wall nor a
	 * box.
	 */
	public boolean isFree(int yPos, int xPos) {
		if (!searchedFields[yPos][xPos]
				&& currentGameArea[yPos][xPos] != '#'
				&& currentGameArea[yPos][xPos] != '$'
				&& currentGameArea[yPos][xPos] != '*') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Breadth-first search from pos ({line, column, sequence index}) to the
	 * given field. Returns the direction sequence, or "deadend" if the field is
	 * unreachable.
	 */
	public String searchShortestWay(int xPos, int yPos, int[] pos) {
		searchedFields = new boolean[currentGameArea.length][currentGameArea[0].length];
		Vector<String> sequences = new Vector<String>();
		sequences.add("");
		Vector<int[]> searchPos = new Vector<int[]>();
		searchPos.add(pos);
		while (searchPos.size() > 0) {
			int[] searching = searchPos.firstElement();
			searchPos.remove(0);
			String currentSequence = sequences.get(searching[2]);
			// The target is matched when it is taken from the queue. If the start is the target,
			// the result is the empty string.
			if ((searching[0] == yPos) && (searching[1] == xPos)) {
				return currentSequence;
			}
			// Fields are marked when queued, not when expanded, so each field enters the queue at
			// most once. Each queue entry holds {line, column, index of its path in sequences}.
			searchedFields[searching[0]][searching[1]] = true;
			// Neighbours are tried in the order D, U, R, L. This order decides which of several
			// equally short paths is returned.
			if (searching[0] + 1 < currentGameArea.length
					&& isFree(searching[0] + 1, searching[1])) {
				int[] searchFor = new int[3];
				searchFor[0] = searching[0] + 1;
				searchFor[1] = searching[1];
				searchedFields[searchFor[0]][searchFor[1]] = true;
				searchFor[2] = sequences.size();
				sequences.add(currentSequence + "D");
				searchPos.add(searchFor);
			}
			if (searching[0] - 1 >= 0 && isFree(searching[0] - 1, searching[1])) {
				int[] searchFor = new int[3];
				searchFor[0] = searching[0] - 1;
				searchFor[1] = searching[1];
				searchedFields[searchFor[0]][searchFor[1]] = true;
				searchFor[2] = sequences.size();
				sequences.add(currentSequence + "U");
				searchPos.add(searchFor);
			}
			if (searching[1] + 1 < currentGameArea[0].length
					&& isFree(searching[0], searching[1] + 1)) {
				int[] searchFor = new int[3];
				searchFor[0] = searching[0];
				searchFor[1] = searching[1] + 1;
				searchedFields[searchFor[0]][searchFor[1]] = true;
				searchFor[2] = sequences.size();
				sequences.add(currentSequence + "R");
				searchPos.add(searchFor);
			}
			if (searching[1] - 1 >= 0 && isFree(searching[0], searching[1] - 1)) {
				int[] searchFor = new int[3];
				searchFor[0] = searching[0];
				searchFor[1] = searching[1] - 1;
				searchedFields[searchFor[0]][searchFor[1]] = true;
				searchFor[2] = sequences.size();
				sequences.add(currentSequence + "L");
				searchPos.add(searchFor);
			}
		}

		return "deadend";
	}

	/**
	 * Finds the shortest way from the worker to the given field.
	 * 
	 * @return the directions to walk, or null if the field is unreachable
	 */
	public char[] findShortestWay(int yPos, int xPos) {
		int[] checkNode = new int[3];
		checkNode[0] = getWorkerPosition()[1];
		checkNode[1] = getWorkerPosition()[0];
		checkNode[2] = 0;
		String foundWay = searchShortestWay(xPos, yPos, checkNode);
		// An empty path yields an empty array, not null. Null means only that the field is
		// unreachable.
		if (!foundWay.equals("deadend")) {
			return foundWay.toCharArray();
		} else {
			return null;
		}
	}

	/**
	 * Creates a new char[][] array from a given char[][] array by cloning, so
	 * they are copies, not just references.
	 * 
	 * @param oldArr
	 *            The Array that needs to be copied.
	 * @return the copied array
	 */
	public char[][] copyCharArray(char[][] oldArr) {
		// Expects at least one row. Each row is cloned separately, so changes to the copy never
		// reach the original.
		char[][] newArr = new char[oldArr.length][oldArr[0].length];
		for (int i = 0; i < oldArr.length; i++) {
			newArr[i] = oldArr[i].clone();
		}
		return newArr;
	}
}
