package sokoban.api;

import java.io.File;
import java.util.Vector;

import sokoban.exceptions.InvalidLevelException;
import sokoban.exceptions.NoFurtherLevelException;
import sokoban.exceptions.NoUndoRedoException;
import sokoban.support.LevelExtractor;

/**
 * Facade for the GUI and the tests that ties worker, clock, highscore, level directory, save/load,
 * deadlock check and time attack together.
 */
public class API_adapter {

	//Private Variablen (siehe dazu weiter unten [Public] die spezifischen Beschreibungen zu den Methoden)
	private API_worker worker;

	private API_main main = new API_main();
	
	private API_highscore score;

	private API_leveldir directory;

	private API_clock ticktack;

	private API_savegame gameSave;
	
	private API_loadgame gameLoad;
	
	private API_deadlock kill;

	private API_timeattack attack;
	
	private LevelExtractor levelex;	// Liest den Levelaufbau in Form eines char-Vektors aus


	private File levelDirContent;

	private boolean isTest;

	private String playerName;


	// Konstruktor, initialisiert die einzelnen API-Bausteine
	public API_adapter(){
		worker = main.getWorker();
		kill= new API_deadlock();
		ticktack = new API_clock();
		score = new API_highscore();
	}

	//Setze den Modus(Normal/Test)
	public void setTest(boolean t) {
		isTest = t;
	}

	//Initialisiere das Spiel mit einem Level-Verzeichnis
	public void startGameLevels(File dir){
		// Order matters here: the highscore file must be set before clearHighscoreList, which
		// touches it, and the list is cleared before loading so entries from an earlier directory
		// do not mix in.
		directory = new API_leveldir(dir);
		score.setHighscoreFile(dir);
		gameLoad = new API_loadgame(dir);
		clearHighscoreList();
		score.loadHighscore();
		levelDirContent = dir;
		attack = new API_timeattack(dir);
		// Time attack reads the same clock instance that drives the level timer.
		attack.setClock(ticktack);
		ticktack.stop();
		ticktack.restart(); 
	}

	//Nachfolgendes Level
	public void nextGame() throws Exception {
		// The level pointer starts at -1, so the first call selects index 0.
		if(directory.getZeiger()+1<directory.fileCount()){
			directory.next();
			start();
			// In normal mode a level that is already deadlocked at start is skipped by recursing.
			// In test mode it stays loaded so it can be inspected.
			if (dead()){
				if(!isTest)
					nextGame();
			}
		}
		else
			throw new NoFurtherLevelException();
	}

	//Lade Level ein, setze die Uhr zurueck und rufe WorkerRefresh auf
	public void start() throws Exception{
		try{
			// The old clock thread is ended before addTimeListener starts a new one; otherwise two
			// threads would increment the same time.
			ticktack.finishClock();
			loadLevel(directory.getLevel());//getLevel holt aktuelle File (zeiger)
			ticktack.addTimeListener();
			ticktack.restart();
			main.WorkerRefresh();
			if(TAActivated())
				loadTimeAttackTime();
		}catch (ArrayIndexOutOfBoundsException ae){
			System.out.println("API-Event: All levels are played");
		}catch (InvalidLevelException ex){
			// An invalid level is skipped by advancing, which comes back through start for the
			// next file.
			nextGame();
			System.err.println("API-Error: Level is incorrect, loading next!");
		}catch(Exception e){
			System.err.println("API-ERROR: "+e);
			throw e;
		}
	}

	//Reset Redo
	public void killRedoList(){
		worker.refreshRedoList();
	}

	//Deadlock Überprüfung
	public boolean dead(){
		return kill.isDeadlock(main.getFields());
	}

	//Timer anhalten
	public void stopTime(){
		ticktack.stop();
	}

	//Timer starten
	public void startTime(){
		ticktack.start();
	}

	//Time Attack
	public boolean lose(){
		return attack.lose();
	}

	//Timelistener setzen
	public void setTimeListener(API_timelistener tl){
		ticktack.setTimeListener(tl);
	}

	//Normalen Modus aktivieren
	public void activateNormal(boolean activate) {
		score.setNormalModus(activate);
	}

	//Hole bestzeit des Spielers
	public int getBest(){
		return attack.getBest();
	}

	//Überprüfe ob Normal-Modus aktiviert wurde
	public boolean isNormalActivated() {
		return score.getNormalActivation();
	}

	//Überprüfe ob Timeattack aktiviert wurde
	public boolean TAActivated(){
		return API_timeattack.getActivated();
	}

	//Aktiviere TimeAttack
	public void activateTA(boolean act) {
		API_timeattack.setActivated(act);
	}

	//TimeAttack Lade die Zeiten
	public int loadTimeAttackTime(){
		return attack.LoadTime(directory.getZeiger());
	}

	//TimeAttack Speichern der gesamten Bestzeiten
	public void saveTA() {
		attack.save();
	}

	//Spielstand unter dem angegebenen Namen speichern
	public void saveGame(String name) {
		// The level is stored one-based (pointer 0 is written as 1); API_loadgame subtracts 1
		// again.
		gameSave = new API_savegame(playerName,directory.getZeiger()+1, ticktack, worker);
		gameSave.write(levelDirContent,name);
	}

	//Spielstand unter dem Namen save speichern
	public void saveGame() {
		saveGame("save");
	}

	//Gibt die Namen der Spielstaende zurueck
	public String[] getSaveFileNames() {
		gameLoad = new API_loadgame(levelDirContent);
		return gameLoad.getNames();
	}

	//ladet spezifischen Spielstand
	public void loadGame(String name) {
		// setLevel must come before load, because load moves the directory pointer to the saved
		// level.
		gameLoad.setLevel(directory);
		if(!gameLoad.load(name))
			return;
		String sequence = gameLoad.getSequence();
		playerName = gameLoad.getName();
		int t=gameLoad.getTime();
		try {
			start();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Moves are replayed only after start has loaded the saved level.
		if(sequence!=null)
			worker.moveSequence(sequence);

		// This must follow start, because start restarts the clock at 0.
		ticktack.setRealTime(t);
	}

	//ladet Standardmäßig den Spielstand mit dem Namen save
	public void loadGame() {
		loadGame("save");
	}


	//Undo (fuer GUI)
	public void undo() throws NoUndoRedoException{
		worker.undo();
	}

	//Redo (fuer GUI)
	public void redo() throws NoUndoRedoException{
		worker.redo();
	}

	//Neues Level laden
	public void loadLevel(File lvl) throws Exception{
		levelex = new LevelExtractor();	// Levelverlauf auslesen und in char Vektor speichern
		Vector<Vector<Character>> f = levelex.get(lvl);
		main.setFields(f);
		setWorkerPosition();
		worker.refreshSteps();
	}

	//Hole Level Struktur als char Vektor
	public Vector<Vector<Character>> get(){
		return main.getFields();
	}

	//Hole Directory
	public File getLevelDir(){
		return levelDirContent;
	}

	//Bewegung des Workers
	public boolean moveWorker(char destination){
		return worker.moveWorker(destination);
	}

	//Die Hoehe des Levels auslesen
	public int levelheight(){
		return main.getFields().size();
	}

	//Die Breite des Levels auslesen
	public int levelwidth(){
		// Rows may differ in length, so the width is the longest row. For rows of 5, 7 and 6 cells
		// this gives 7; an empty field gives 0.
		int length = 0;
		for (Vector<Character> row : main.getFields()) {
			if (length < row.size())
				length = row.size();
		}
		return length;
	}

	//Gibt die Anzahl der Waende zurueck
	public int wallcount(){
		return main.wallcount();
	}

	//Gibt die Anzahl der Kisten zurueck
	public int cratecount(){
		return main.cratecount();
	}

	//Gibt die Anzahl der Ziele zurueck
	public int goalcount(){
		return main.goalcount();
	}

	//Gibt Position der Spielfeldelemente in der Char Table zurück
	public int getCharTablePosition(char c){
		// Requires a prior loadLevel, which creates the extractor.
		return levelex.pos(c);
	}

	//Setzt die Position des Workers
	public void setWorkerPosition(int y, int x) {
		worker.setYX(y,x);
	}

	//Gibt die Y-Koordinate des Spielers zurueck
	public int getWorkerPositionY() {
		return worker.getY();
	}

	//Gibt Koordinate X zurueck
	public int getWorkerPositionX() {
		return worker.getX();
	}

	//Gibt die Anzahl der Schritte des Workers zurueck
	public int getStep() {
		return worker.getSteps();
	}

	//Ermöglicht es einen Highscore-Eintrag zu realisieren
	public boolean createHighscoreEntry(String playername, int level, int steps, int time) {
		return score.setEntry(level, playername, steps, time);
	}

	//Setzt den derzeitigen Playernamen
	public void setPlayerName(String name) {
		playerName = name;
	}

	//Gibt die Zeit zurück
	public int getSeconds() {
		return ticktack.getTimeInSeconds();
	}

	//Einen neuen Highscore Eintrag anlegen und in File schreiben
	public void saveHighscore(){
		// Highscores use the zero-based pointer, unlike saved games. A null player name adds no
		// entry.
		createHighscoreEntry(playerName,directory.getZeiger(), worker.getSteps(), ticktack.getTimeInSeconds());
		score.saveHighscore();
	}

	//Aktuellen Eintrag anlegen und Highscore-File schreiben
	public void writeHighScoreFile() {
		score.setEntry(directory.getZeiger(), playerName, worker.getSteps(), ticktack.getTimeInSeconds());
		score.saveHighscore();
	}	

	//Gibt Anzahl der Highscore-Eintraege zurueck
	public int getHighscoreCount() {
		return score.size();
	}

	//Löschen der Highscore Liste
	public void clearHighscoreList() {
		score.clear();
	}

	//Gibt zurueck ob an dieser Position eine Wand ist
	public boolean isWall(int y, int x){
		return main.isWall(y, x);
	}

	//Gibt zurueck ob an dieser Position eine Kiste ist
	public boolean isCrate(int y, int x) {
		return main.isCrate(y, x);
	}

	//Gibt zurueck ob an dieser Position ein Ziel ist
	public boolean isGoal(int y, int x) {
		return main.isGoal(y, x);
	}

	public String getBestPlayer(){
		return score.getBestPlayer();
	}

	public void moveSequence(String move){
		worker.moveSequence(move);
	}

	public void setWorkerPosition() {
		main.setPosition();
	}

	//Überprüfe ob Level beendet wurde; Bestzeit / Highscore speichern und Uhr anhalten
	public boolean win() {
		boolean tempWin = main.win();
		// Time attack takes precedence; a highscore is written only when time attack is off or not
		// set up. The clock stops only on a win.
		if(attack!=null && TAActivated() && tempWin)
			saveTA();
		else if(score.getNormalActivation() && tempWin)
			saveHighscore();

		if(tempWin)	
			ticktack.stop();
		return tempWin;
	}

	//Überprüfe ob Kiste bewegt werden kann
	public boolean canMoveCrate(int y, int x, char symbol) {
		return worker.canMoveCrate(y, x, symbol);
	}

	//Uhr killen (im besonderen fuer GUI)
	public void destroyclock(){
		ticktack.finishClock();
	}

	//hole die momentane Levelstruktur als String
	public String currentLevelToString() {
		return main.toString();	
	}

	//Cheat-Eingabe pruefen; bei gueltigem Cheat wird der Worker versetzt
	public boolean checkCheat(Vector<Character> cheat) {
		// Accepts only "osj<row>,<col>#". For example, "osj3,12#" gives row 3 and col 12. A digit
		// run beyond int range throws NumberFormatException.
		StringBuffer sb = new StringBuffer();
		for (char c: cheat) {
			sb.append(c);
		}
		String text=sb.toString();
		if(text.matches("osj[0-9]+,[0-9]+#")){		
				// The first part loses its letters ("osj3" becomes "3"); the second loses every
				// non-digit ("12#" becomes "12").
				int row=Integer.valueOf(text.split(",")[0].replaceAll("[A-Za-z]", ""));
				int col=Integer.valueOf(text.split(",")[1].replaceAll("[^0-9]+", ""));
				if(main.beam(row, col)){
					System.out.println("API-Event: Damn Cheater! Moving worker to ("+row+","+col+")");
					return true;
				}
				else {
					System.out.println("API-Event: Damn Cheater! But your move is invalid! MUHAHAHAHA");
					return false;
				}
		}
		return false;
	}
}
