package source;

import exceptions.EmptyFolderException;
import exceptions.MapLoadFailedException;
import exceptions.ParsingFailureException;
import exceptions.WrongSyntaxException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.Random;
import java.util.Scanner;

public class Level {

	// Wichtige Leveldaten
	private float camdistance = 0;
	private char[][] rawlvldata = null;
	private char[][] rawfloordata = null;
	private int rawlvlwidth = 0;
	private int rawlvlheight = 0;
	private int activelvl = 0;
	private File activelvlfolder = null;
	private File[] filesinfolder = null;
	private File[] highscoreinfolder = null;
	private float[] lvlcenter = null;
	private boolean deadlockstatus = false;
	
	// Leveldaten für Objektarrays
	private float[] player = null;
	private LinkedList<float[]> crates = new LinkedList<float[]>();
	private LinkedList<float[]> floors = new LinkedList<float[]>();
	private LinkedList<float[]> endfields = new LinkedList<float[]>();
	private LinkedList<float[]> walls = new LinkedList<float[]>();
	
	/*------------------------------------------- Konstruktor ---------------------------------------*/
	
	public Level (String lvldir) throws MapLoadFailedException,EmptyFolderException, WrongSyntaxException, ParsingFailureException, URISyntaxException, IOException{
		
		// The folder is resolved through the class path and must be a real directory, since a
		// resource inside a JAR cannot become a File.
		activelvlfolder = new File(ClassLoader.getSystemClassLoader().getResource(lvldir).toURI());
		
		//Alle Path-Objects in Folder in Array
		filesinfolder = activelvlfolder.listFiles(new FileFilter()
		{
			public boolean accept(File f)
			{
				if (	(f.getName().toLowerCase().endsWith(".txt"))
					&&	(!f.getName().toLowerCase().equals("highscore.txt"))) {
					return true;
				} else {
					return false;
				}
			}
		});
		// Level in Namensreihenfolge
		java.util.Arrays.sort(filesinfolder);
		
		//Highscore Path-Object in Array
		// Highscore-File
		highscoreinfolder = activelvlfolder.listFiles(new FileFilter()
		{
			public boolean accept(File f)
			{
				if ((f.getName().toLowerCase().equals("highscore.txt"))) {
					return true;
				} else {
					return false;
				}

			}
		});
		
		//Setze aktives Level auf 0
		activelvl = 0;
				
		//Lade allererstes Level 
		if (filesinfolder.length>0) {
			loadMap(filesinfolder[activelvl]);
			parseMap();
		} else {
			throw new EmptyFolderException();			

		}
	}
	
	public char[][] getRawlvldata() {
		return rawlvldata;
	}
	public char[][] getRawfloordata() {
		return rawfloordata;
	}
	public boolean getDeadlockstatus() {
		return deadlockstatus;
	}

	public File[] getHighscoreinfolder() {
		return highscoreinfolder;
	}

	public int getActivelvl() {
		return activelvl;
	}

	public File getActivelvlfolder() {
		return activelvlfolder;
	}

	public float[] getLvlcenter() {
		return lvlcenter;
	}

	public float[] getPlayer() {
		return player;
	}

	public LinkedList<float[]> getCrates() {
		return crates;
	}

	public LinkedList<float[]> getFloors() {
		return floors;
	}

	public LinkedList<float[]> getEndfields() {
		return endfields;
	}

	public File[] getFilesinfolder() {
		return filesinfolder;
	}

	public LinkedList<float[]> getWalls() {
		return walls;
	}

	public float getCamdistance() {
		return camdistance;
	}

	public int getRawlvlwidth() {
		return rawlvlwidth;
	}

	public int getRawlvlheight() {
		return rawlvlheight;
	}
// Setter
	public void setCrates(LinkedList<float[]> crates) {
		this.crates = crates;
	}

	public void setActivelvl(int activelvl) {
		this.activelvl = activelvl;
	}
	public void setDeadlockstatus(boolean deadlockstatus) {
		this.deadlockstatus = deadlockstatus;
	}
	public void setActivelvlfolder(String activelvlfolder) throws URISyntaxException, IOException {
		this.activelvlfolder = new File(ClassLoader.getSystemClassLoader().getResource(activelvlfolder).toURI());
		//Alle Path-Objects in Folder in Array
		filesinfolder = this.activelvlfolder.listFiles(new FileFilter()
		{
			public boolean accept(File f)
			{
				if (	(f.getName().toLowerCase().endsWith(".txt"))
					&&	(!f.getName().toLowerCase().equals("highscore.txt"))) {
					return true;
				} else {
					return false;
				}
			}
		});
		
		// Level in Namensreihenfolge
		java.util.Arrays.sort(filesinfolder);
		
		//Highscore Path-Object in Array
		// Highscore-File
		highscoreinfolder = this.activelvlfolder.listFiles(new FileFilter()
		{
			public boolean accept(File f)
			{
				if ((f.getName().toLowerCase().equals("highscore.txt"))) {
					return true;
				} else {
					return false;
				}

			}
		});
		
		//Setze aktives Level auf 0
		activelvl = 0;
		
		//Das neue Level kennen, daher jetzt highscores laden
		Game.highscore.load();
	}

	public void setHighscoreinfolder(File[] highscoreinfolder) {
		this.highscoreinfolder = highscoreinfolder;
	}
	public void setRawlvldata(char[][] lvl){
		rawlvldata = lvl;
	}
	public void setPlayer(float[] player){
		this.player = player;
	};
	public void setCamdistance(float camdistance) {
		this.camdistance = camdistance;
	}
	
	/*------------------------------------------- load-methode ---------------------------------------*/

	public void loadMap(File file) throws MapLoadFailedException, FileNotFoundException, WrongSyntaxException {
		LinkedList<String> lines = new LinkedList<>();
		int largest_row = 0;
		
		//Einlesen der Zeilen der Level-Karte und Bestimmung der längsten Zeile
		Scanner filescan = new Scanner(file);
		while (filescan.hasNextLine()) {
			lines.add(filescan.nextLine());
			if (lines.get(lines.size()-1).length()>largest_row) {
				largest_row = lines.get(lines.size()-1).length();
			}
		}
		filescan.close();
		
		//Speichert die Karte und den Boden in separate 2d-char-arrays
		char[][] parsedlvl = new char[lines.size()][largest_row];
		char[][] parsedfloors = new char[lines.size()][largest_row];
		for (int i = 0; i < parsedlvl.length; i++) {
			parsedlvl[i] = lines.get(i).toCharArray();
			parsedfloors[i] = lines.get(i).toCharArray();
		}

		//Gib Daten an globale Variablen weiter
		rawlvldata = parsedlvl;
		rawfloordata = parsedfloors;
		
		rawlvlwidth = largest_row;
		rawlvlheight = rawlvldata.length;

		if (rawlvldata == null ) {
		throw new MapLoadFailedException();
		}

		if (!(checksyntax(rawlvldata) && checkWallBounding(rawlvldata)) ) {
			throw new WrongSyntaxException();
		}
		
	}
		
	/**
	 * Allows only '.', '@', '$', '*', '+', '#' and space. '*' counts as crate plus goal, '+' as
	 * player plus goal. Needs exactly one player, at least one crate and equal crate and goal
	 * counts. An empty file fails on the player count.
	 */
	private boolean checksyntax(char[][] parsedlvl) {
		int playercount = 0;
		int cratecount = 0;
		int endfieldcount = 0;

		//Zähle verschiedene Element-Arten
		for (int j = 0; j < parsedlvl.length; j++) {
			for (int i = 0; i < parsedlvl[j].length; i++) {
				if ( !( (parsedlvl[j][i] == '.') || (parsedlvl[j][i] == '@') || (parsedlvl[j][i] == '$') || (parsedlvl[j][i] == '*') || (parsedlvl[j][i] == '+') || (parsedlvl[j][i] == '#') || (parsedlvl[j][i] == ' ' ) ) ){
					return false;
				} else {
					if (parsedlvl[j][i] == '.') {
						endfieldcount++;
					} else if (parsedlvl[j][i] == '@') {
						playercount++;
					} else if (parsedlvl[j][i] == '$') {
						cratecount++;
					} else if (parsedlvl[j][i] == '*') {
						endfieldcount++;
						cratecount++;
					} else if (parsedlvl[j][i] == '+') {
						endfieldcount++;
						playercount++;
					}
					
				}
			}
		}

		//Prüfe ob Level lösbar sind
		if ( (playercount!=1) || (cratecount<1) || (!(cratecount == endfieldcount)) ) {
			return false;
		}

		return true;
	}
	
	private boolean checkWallBounding(char[][] parsedlvl) {
		return true;
	}
	
	/*---------------------------------------------- parse-methode ------------------------------------------------*/
		
		public boolean parseMap() throws ParsingFailureException {
			clearMap();
			Random rand = new Random();
				
			//Spieler
			for (int j = 0; j<rawlvldata.length; j++) {
				for (int i = 0; i<rawlvldata[j].length; i++) {
					if ((rawlvldata[j][i] == '@') || (rawlvldata[j][i] == '+')){
						// Here player is {row, col} for markinfieldfloors. The loop below
						// overwrites it as {x, y} = {col, row}.
						player = new float[]{0 + j, 0 + i};
					}
				}								
			}
			
			// Must run before the floor loop, which only collects the '_' and '|' cells this fill
			// writes. Cells the player cannot reach never become floors.
			markinfieldfloors((int)player[0],(int)player[1]);
			
			//Fußboden
			for (int j = 0; j<rawfloordata.length; j++) {
				for (int i = 0; i<rawfloordata[j].length; i++) {
					if (rawfloordata[j][i] == '_') {
						// The third value is a random rotation from 0 to 3.
						floors.add(new float[]{0 + i ,0 + j, rand.nextInt(4)});
					} else if (rawfloordata[j][i] == '|') { 
						endfields.add(new float[]{0 + i ,0 + j, rand.nextInt(4)});
					}else if (rawfloordata[j][i] == '#') {
						walls.add(new float[]{0 + i ,0 + j});
					}									
				}
			}	
			
			//looping through
			for (int j = 0; j<rawlvldata.length; j++) {
				for (int i = 0; i<rawlvldata[j].length; i++) {
					
					//Kisten
					if ((rawlvldata[j][i] == '*') || (rawlvldata[j][i] == '$')) {
							crates.add(new float[]{i + 0 ,j + 0, rand.nextInt(4)});
					}
					//Spieler
					else if (rawlvldata[j][i] == '+') {
						player = new float[]{0 + i, 0 + j};					
					} else if (rawlvldata[j][i] == '@') {
						player = new float[]{0 + i, 0 + j};
					}
				}	
			}
			//Mitte und maximale Radius des Levels
			lvlcenter = new float[] {(float)rawlvlwidth/2 - 0.5f, (float)rawlvlheight/2 - 0.5f};
			
			if (lvlcenter[1]>=lvlcenter[0]) {
				camdistance = lvlcenter[1];
			} else {
				camdistance = lvlcenter[0];
			}
			
			if ( ( floors.size()>0 ) && (walls.size()>0 ) && ( crates.size()>0 ) && ( endfields.size()>0 ) && (player!=null) ){
				return true;
			} else {
				throw new ParsingFailureException();
			}	
		}
	
	/**
	 * Flood fill over rawfloordata from the player cell; x is the row and y the column. Each
	 * reached cell becomes '|' if it held a goal ('+', '*', '.') and '_' otherwise. It stops at
	 * '#', '_' and '|', so no cell is visited twice. Neighbours are indexed without bounds checks,
	 * so the player's area must be closed off by '#'.
	 */
	public void markinfieldfloors(int x, int y){
		if ((this.rawfloordata[x][y]=='+') ||( this.rawfloordata[x][y]=='*') || (this.rawfloordata[x][y]=='.') || (this.rawfloordata[x][y]=='|')) {
			this.rawfloordata[x][y] = '|';
		} else {
			this.rawfloordata[x][y] = '_';
		}
		
		if ((this.rawfloordata[x-1][y]!='#') && (this.rawfloordata[x-1][y]!='_') && (this.rawfloordata[x-1][y]!='|')){
			markinfieldfloors(x-1,y);
		}
		if ((this.rawfloordata[x+1][y]!='#') && (this.rawfloordata[x+1][y]!='_') && (this.rawfloordata[x+1][y]!='|')){
			markinfieldfloors(x+1,y);
		}
		if ((this.rawfloordata[x][y-1]!='#') && (this.rawfloordata[x][y-1]!='_') && (this.rawfloordata[x][y-1]!='|')){
			markinfieldfloors(x,y-1);
		}
		if ((this.rawfloordata[x][y+1]!='#') && (this.rawfloordata[x][y+1]!='_') && (this.rawfloordata[x][y+1]!='|')){
			markinfieldfloors(x,y+1);
		}	
	}
	
	/*------------------------------- to-String-method -----------------------------------------------*/
	
	public String toString(){
		String lvlstring = "";
		
		for (int i = 0; i<rawlvldata.length; i++){
			for (int j = 0; j < rawlvldata[i].length; j++){
				lvlstring += rawlvldata[i][j];
			}
		lvlstring += "\n";			
		}
		if (lvlstring.equals("")) {
			lvlstring = "No active level parsed !";
		}
		
		return lvlstring;
	}
	
	/*------------------------------- object-processing-methods -----------------------------------------------*/

	//Sichert die Liste der Boxen zurück auf leere-Map-Status
	public void clearMap(){
		
		//Liste zurücksetzen
		player = null;
		// The lists are cleared in place, so references from the getters stay valid. setCrates
		// instead swaps in a new list.
		crates.clear();
		floors.clear();
		endfields.clear();
		walls.clear();
		
		//Kamera einstellen
		lvlcenter = null;
	}
		
	//Überprüfe Gewinnsituation
	public boolean iswon() {
		
		LinkedList<float[]> endfields = getEndfields();
		LinkedList<float[]> crates = getCrates();
		int foundcorrect = 0;
				
		// Prüfe, ob jede Kiste auf passender Endfeldposition
		for (int i = 0; i < crates.size(); i++) {
			for (int j = 0; j < endfields.size(); j++) {
				
				if ( (crates.get(i)[0] == endfields.get(j)[0]) && (crates.get(i)[1] == endfields.get(j)[1]) ) {
					foundcorrect++;
				}
				
			}
		}
		
		//Nur wenn jede Kiste auf passender Position ist, liefere true...
		if ( foundcorrect == crates.size() ) {
			return true;
		}
		
		return false;
	}

	//Gibt ein object an solcher stelle?; objekt = crate, wand oder ziel
	public boolean isObjectThere(int x, int y, String obj) {

		// außerhalb des array?
		if ((x < getRawlvlheight()) && (y < getRawlvldata()[x].length)) {
			if (obj.equals("crate")) {
				//      "$"    "*"
				if ((getRawlvldata()[x][y] == '$') || (getRawlvldata()[x][y] == '*')) {
					return true;
				} else {
					return false;
				}

			} else if (obj.equals("endfield")) {
				//	  "."    "*"
				if ((getRawlvldata()[x][y] == '.') || (getRawlvldata()[x][y] == '*')) {
					return true;
				} else {
					return false;
				}

			} else if (obj.equals("wall")) {
				if (getRawlvldata()[x][y] == '#') {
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
	}
		
	/**
	 * activelvl is raised before anything else and stays raised even when no file is left. iswon
	 * still sees the finished map, so the score is recorded before the next map replaces it.
	 */
	public void loadNextMap() throws MapLoadFailedException, WrongSyntaxException, ParsingFailureException, URISyntaxException, IOException {
		//Nächstes Level wird geladen...
		activelvl++;
		
		// Sofern das Level gewonnen wurde...
		if (Game.level.iswon()) {
			//Gib die Zeit nachträglich an Graphics weiter
			Game.graphics.setTime_used_to_win(Game.timer.getUsedTime());
			//Schreibe neues Highscore in File
			Game.highscore.newScore();
		}
		
		if (filesinfolder.length>activelvl) { 
			// Anzahl an geleisteten Schritten zurücksetzen
			Game.input.setStepcount(0);
			//Karte wird geladen
			loadMap(filesinfolder[activelvl]);
			//Karte wird geparst
			parseMap();
			//Der Timer wird neu gestartet... 
			Game.timer.setStartTime(System.currentTimeMillis());
		} else {
			// Running out of levels is only accepted once the scene is "endgame".
			if (!Game.graphics.getScenestatus().equals("endgame")) {
				throw new FileNotFoundException();
			}
		}
	}

	public boolean isdeadlock() {
		boolean box = false;
		boolean deadlock = false;
		
		outerloop:
		for (int i = 0; i < rawlvldata.length; i++) {
			for (int j = 0; j < rawlvldata[i].length; j++) {
				// Nur ein 2x2-Block aus Kisten und Wänden kann einen
				// Deadlock bilden
				if ( ( (this.isObjectThere(i, j, "crate")) || (this.isObjectThere(i, j, "wall")) )
					&& ( (this.isObjectThere(i + 1, j, "crate")) || (this.isObjectThere(i + 1, j, "wall")) )
					&& ( (this.isObjectThere(i + 1, j + 1, "crate")) || (this.isObjectThere(i + 1, j + 1, "wall")) )
					&& ( (this.isObjectThere(i, j + 1, "crate")) || (this.isObjectThere(i, j + 1, "wall")) )
				) {
					int cratecount = 0;
					int endfieldcount = 0;

					// Kisten im Block zählen und mit der Anzahl der
					// Endfelder im Block vergleichen

					// Oben links
					if (this.isObjectThere(i, j, "crate")) {
						cratecount++;
					}
					// Unten links
					if (this.isObjectThere(i + 1, j, "crate")) {
						cratecount++;
					}
					// Unten rechts
					if (this.isObjectThere(i + 1, j + 1, "crate")) {
						cratecount++;
					}
					// Oben rechts
					if (this.isObjectThere(i, j + 1, "crate")) {
						cratecount++;
					}
					// Oben links ist Endfeld
					if (this.isObjectThere(i, j, "endfield")) {
						endfieldcount++;
					}
					// Unten links ist Endfeld
					if (this.isObjectThere(i + 1, j, "endfield")) {
						endfieldcount++;
					}
					// Unten rechts ist Endfeld
					if (this.isObjectThere(i + 1, j + 1, "endfield")) {
						endfieldcount++;
					}
					// Oben rechts ist Endfeld
					if (this.isObjectThere(i, j + 1, "endfield")) {
						endfieldcount++;
					}

					// Wenn nicht alle Kisten auf Endfeldern stehen,
					// dann Deadlock
					if (endfieldcount != cratecount) {
						box = true;
						break outerloop;
					} else {
						box = false;
					}
				}
			
			}
		}
		
		if (box) {
			deadlock = true;
		}
		
		return deadlock;
	}

	public void saveGame() throws IOException {
		// File layout: level file name, step count, used time, then one letter per undo entry up to
		// the active one (undone moves are left out), with no trailing newline.
		File file = new File(this.getActivelvlfolder(), Game.menu.getUsername() + ".sok");
		
		if (!file.exists()) {
			file.createNewFile();
		}
		
		BufferedWriter bw = new BufferedWriter( new FileWriter(file) );
		
		//Aktuelles Level gespeichert
		bw.write(Game.level.getFilesinfolder()[Game.level.getActivelvl()].getName());
		bw.newLine();
		
		//Anzahl an gemachten Schritten gespeichert
		bw.write(Integer.toString(Game.input.getStepcount()));
		bw.newLine();
		
		//Timerdaten gespeichert
		bw.write(Long.toString(Game.timer.getUsedTime()));
		bw.newLine();
	
		LinkedList<Object[]> UndoRedo = Game.input.getRedo_undo();
		
		String stepsString = "";
		
		//Vorgänge aus der Positionsdifferenz gespeichert
		for (Object[] element : UndoRedo.subList(0, Game.input.getActive_redo_undo() + 1)) {
			// Index 1 is the new position and index 2 the old one. Index 0 is compared first, so a
			// move is recorded by its first changed axis.
			float[] newPos = (float[]) element[1]; // neue Position
			float[] oldPos = (float[]) element[2]; // alte Position
			
			if (newPos[0] > oldPos[0]) {
				//Move to left
				stepsString += "L";
			
			} else if (newPos[0] < oldPos[0]) {
				//Move to right				
				stepsString += "R";
			
			} else if (newPos[1] > oldPos[1]) {
				//Move upwards				
				stepsString += "U";				
			
			} else if (newPos[1] < oldPos[1]) {
				//Move downwards				
				stepsString += "D";
				
			}
		}
		
		bw.write(stepsString);
				
		bw.flush();
		bw.close();
	}
	
	
	public void loadGame() throws FileNotFoundException, MapLoadFailedException, WrongSyntaxException, ParsingFailureException{
		File file = new File(this.getActivelvlfolder(), Game.menu.getUsername() + ".sok");
		
		if (file.exists()) {
			//Inhalte des Spielstands lesen
			LinkedList<String> lines = new LinkedList<>();
			Scanner filescan = new Scanner(file);
			while (filescan.hasNextLine()) {
				lines.add(filescan.nextLine());
			}
			
			filescan.close();
			
			//Zunächst LEVEL in die richtige Stelle zurückversetzen
			File[] files = Game.level.getFilesinfolder();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().equals(  lines.getFirst()  )  ) {
					Game.level.setActivelvl(i);
					// Setting i to the last index stops the loop after the first matching name.
					i = files.length - 1;
				}
			}
			// Level neu laden, Schritte und Zuege zuruecksetzen
			Game.input.keyNewGamePressed();

			// Animationen beim Nachspielen der Züge abschalten
			Game.menu.animations = false;
			
			//Dann Spielstatus zurücksetzen
			String steps = lines.getLast();
			
			for (int i = 0; i < steps.length(); i++) {
				Game.input.movePlayer( steps.charAt(i) );
			}
		
			// Animationen wieder zulassen
			Game.menu.animations = true;

			//Stepcount wieder setzen
			Game.input.setStepcount( Integer.parseInt( lines.get(1) ) );
			
			// Moves the start time back by the saved duration. Example: 42000 saved gives start =
			// now - 42000.
			Game.timer.setStartTime( System.currentTimeMillis() - Long.parseLong(lines.get(2)) );
			// Die Menuezeit zaehlt erst ab dem Laden
			Game.timer.setStopTime( System.currentTimeMillis() );
			
		}
		
	}
	
}
