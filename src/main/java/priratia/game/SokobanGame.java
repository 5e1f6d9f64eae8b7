package priratia.game;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidLevelSyntaxException;
import priratia.exceptions.InvalidMoveException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.highscore.HighscoreDb;
import priratia.language.Language;
import priratia.level.Level;
import priratia.level.LevelList;
import priratia.template.ui.StartWindow;

import java.io.File;

/**
 * The constructor stores itself in the static field, so getSokobanGame returns the most recently
 * constructed instance.
 */
public class SokobanGame {
			
	private Level level;
	/**
	 * Static, so the level directory is shared by all instances.
	 */
	private static File levelDir;
	private static SokobanGame game;
	private LevelList levelList;
	private HighscoreDb highscoreDb;
	private String playerName;
	private String gameStatus;
	
	/**
	 * Konstruktor setzt das Levelverzeichnis, die Highscore-Datenbank und die Levelliste
	 * @throws InternalFailureException 
	 */
	public SokobanGame() throws InternalFailureException{
		// The relative path is resolved against the working directory of the process.
		setLevelDir(new File("src/levels"));
		setHighscoreDb();
		setLevelList();
		game = this;
	}	

	/**
	 * Bewegt einen Worker, wenn eine Bewegung möglich ist
	 * @param direction
	 */
	public void moveWorker(char direction){
		try {
			// An out-of-range direction is swallowed, and no status is set.
			getLevel().getWorker().move(direction);
			if(getLevel().isDeadlock())
				this.setGameStatus(Language.deadlock);
			// A new manual move discards the redo list; moveToPoint does not clear it.
			getLevel().getWorker().clearRedoList();
		} catch (ParameterOutOfRangeException e) {}
	}
	
	/**
	 * Bewegt einen Worker zu einer bestimmten Position, wenn eine Bewegung möglich ist
	 * @param x
	 * @param y
	 */
	public void moveToPoint(int x, int y){
		try {
			getLevel().getWorker().moveToPoint(x, y);
			if(getLevel().isDeadlock())
				this.setGameStatus(Language.deadlock);
		} catch (ParameterOutOfRangeException e) {}
	}
	
	/**
	 * Lädt das nächste Level
	 */
	public void startNextLevel(){		
		try {
			// ArrayIndexOutOfBoundsException from the level list means there is no further level.
			levelList.loadNextLevel();
			// The status is cleared only after a successful load, so an error message stays
			// visible.
			this.clearStatusMessage();
			// A freshly loaded level can already be deadlocked.
			if(getLevel().isDeadlock())
				this.setGameStatus(Language.deadlock);
		} catch (ArrayIndexOutOfBoundsException e) {
			setGameStatus("Keine Levels mehr!");
		} catch (InvalidLevelSyntaxException e){
			setGameStatus(e.getMessage());
		}
		
	}
	
	public void restartLevel(){
		try {
			// A syntax error in the level file only sets the status message.
			levelList.reloadLevel();
		} catch (InvalidLevelSyntaxException e) {
			setGameStatus(e.getMessage());
		}
	}
	/**
	 * Prüft, ob das aktuelle Level gewonnen ist
	 * @return
	 */
	public boolean levelIsWon(){
		return getLevel().hasWon();
	}
	
	/**
	 * Zeigt die Highscore an
	 */
	public void showHighscore(){
		getHighscoreDb().showHighscoreDb();
	}
	
	/**
	 * liefert die Breite des Levels
	 * @return Breite des Levels
	 */
	public int getLevelWidth(){
		return getLevel().getWidth();
	}
	
	/**
	 * liefert die Höhe des Levels
	 * @return Höhe des Levels
	 */
	public int getLevelHeight(){
		return getLevel().getHeight();
	}
	
	/**
	 * Liefert die aktuelle Anzahl der Schritte, die der, oder alle Spieler 
	 * seit beginn des Levels gelaufen sind
	 * @return
	 */
	public int getSteps(){
		return getLevel().getWorker().getStepCounter();
	}
	
	/**
	 * Redo wurde ausgelöst
	 */
	public void keyRedoPressed(){
		try {
			getLevel().getWorker().redoMove();
			if(getLevel().isDeadlock())
				this.setGameStatus(Language.deadlock);
		} catch (InvalidMoveException e) {
			setGameStatus(Language.redoImpossible);
		} catch (ParameterOutOfRangeException e) {}
	}
	/**
	 * Undo wurde ausgelöst
	 */
	public void keyUndoPressed(){
		try {
			getLevel().getWorker().undoMove();
			if(getLevel().isDeadlock())
				this.setGameStatus(Language.deadlock);
		} catch (InvalidMoveException e) {
			setGameStatus(Language.undoImpossible);
		} catch (ParameterOutOfRangeException e) {}
	}
	
	/**
	 * sets an empty status message
	 */
	public void clearStatusMessage(){
		this.gameStatus = " ";
	}
	
	/**
	 * Stoppt den Timer und schreibt einen neuen Highscore-Eintrag, falls einer angelegt wurde
	 */
	public void writeHighscore(){
		// The timer is stopped before its seconds are read, so the recorded time is final. The
		// file is written only when a new entry was created.
		getLevel().getTimer().stop();
		if(getHighscoreDb().createHighscoreEntry(getLevel().getLevelNumber(), playerName, getLevel().getWorker().getStepCounter(), getLevel().getTimer().getTimeSeconds()))
			getHighscoreDb().writeHighscoreFile();
	}
		
	/**
	 * @return the level
	 */
	public Level getLevel() {
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(Level level) {
		this.level = level;
	}

	/**
	 * @return the levelDir
	 */
	public static File getLevelDir() {
		return levelDir;
	}

	/**
	 * @param dir the levelDir to set
	 */
	public static void setLevelDir(File dir) {
		SokobanGame.levelDir = dir;
	}
	
	public void setHighscoreDb(){
		highscoreDb = new HighscoreDb();
	}

	/**
	 * @return the highscoreDb
	 */
	public HighscoreDb getHighscoreDb() {
		return highscoreDb;
	}

	/**
	 * @param playerName the playerName to set
	 */
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	/**
	 * @return the playerName
	 */
	public String getPlayerName() {
		return playerName;
	}

	/**
	 * @return the game
	 */
	public static SokobanGame getSokobanGame() {
		return game;
	}

	/**
	 * @param status the gameStatus to set
	 */
	public void setGameStatus(String status) {
		gameStatus = status;
	}

	/**
	 * @return the gameStatus
	 */
	public String getGameStatus() {
		return gameStatus;
	}
	
	public void setLevelList() {
		this.levelList = new LevelList();
	}
	
	public LevelList getLevelList() {
		return this.levelList;
	}

	public boolean playerNameIsSet(){
		// Both null and an empty name count as unset; a name of only spaces counts as set.
		if((playerName!=null) && (playerName.length()>0))
			return true;
		else
			return false;
	}
	
	public void saveGame(File file) {
		getLevelList().saveGame(file);
	}
	
	public void loadGame(File file) {
		getLevelList().loadGame(file);
	}
	
	/**
	 *  spawning a game instance, starts the Startwindow
	 *  @param args
	 */
	public static void main(String[] args) {
		// If construction fails, the exception is ignored and no window is opened.
		try{
			@SuppressWarnings("unused")
			SokobanGame mySokoban = new SokobanGame();
			@SuppressWarnings("unused")
			StartWindow startWindow = new StartWindow(Language.startWindowTitle);
		}
		catch(InternalFailureException e){ };
	}
}
