package sokoban.level;

import sokoban.level.exceptions.DifferentNumberOfGoalsAndCratesException;
import sokoban.level.exceptions.InvalidNumberOfPlayersException;
import sokoban.level.exceptions.NoCratesException;
import sokoban.level.exceptions.WallBoundingNotCompleteException;

/** SokobanField.java
 * Die Klasse SokobanField stellt ein Spielfeld dar, in dem
 * die Spielfigur sich bewegen kann.
 * Es wird ein Spielfeld mit Kisten, Spielebene und Ziel verwendet.
 */
public class SokobanField{
	/**
	 * The array is indexed as field[a][b], with a taken from Coordinate.x and b from Coordinate.y.
	 * toString prints one text line per value of b, so UP and DOWN change b. Every inner array is
	 * expected to be as long as field[0].
	 */
	protected char[][] field; //Spielfeld
	//Anzahl der Kisten im Level, Anzahl der Ziele, Koordinaten des Spielers
	private int crates;
	/**
	 * crates and goals are set only by checkValid. Moves never change them, and isWon compares
	 * against crates.
	 */
	private int goals;
	/**
	 * Null until checkValid runs. After that, movePlayer assigns a new Coordinate on every step
	 * instead of changing the old one.
	 */
	protected Coordinate playerPos;


	/** Konstruktor.
	 * Erzeugt ein Spielfeld als Kopie des uebergebenen char-Arrays
	 * und prueft es auf Gueltigkeit.
	 */
	public SokobanField(char[][] field) throws InvalidNumberOfPlayersException, DifferentNumberOfGoalsAndCratesException, NoCratesException, 
			WallBoundingNotCompleteException{
		// Copying keeps later changes to the caller's array out of this field, and moves on this
		// field out of the caller's array.
		this.field = fieldCopy(field);
		// checkValid throws in a fixed order: player count, then goals against crates, then crates
		// < 1, then wall bounding. The player check must come first because checkWallBounding
		// starts its fill at playerPos. A level with 0 crates and 0 goals passes the equality test
		// and ends as NoCratesException.
		checkValid();
	}

	/** Konstruktor.
	 * Erzeugt ein leeres Spielfeld, sollte nur von anderen Klassen 
	 * von SokobanField verwendet werden, um anderweitig ein Spielfeld zu definieren.
	 */
	public SokobanField() {
	}
	
	/**
	 * Gibt eine Referenz zum eigentlichen Spielfeld zurueck.
	 * 
	 * @return Ein char-Array mit dem Spielfeld.
	 */
	public char[][] getActualField() {
		// This is the live array, not a copy. Writes through it change the level directly and do
		// not update crates, goals or playerPos.
		return this.field;
	}

	/**
	 * Ueberprueft, ob das Spielfeld gueltig fuer ein
	 * Sokoban-Spielfeld ist. Dazu wird geschaut,
	 * ob sich genau ein Spieler auf dem Spielfeld befindet,
	 * ob die Anzahl der Kisten auf dem Spielfeld mit der Anzahl der
	 * Zielfelder uebereinstimmt, ob sich ueberhaupt Kisten auf dem Spielfeld befinden
	 * und ob alle Kisten, Ziele und der Spieler von Waenden eingeschlossen sind.
	 * 
	 *  @throws InvalidNumberOfPlayersException
	 *  @throws DifferentNumberOfGoalsAndCratesException
	 *  @throws NoCratesException
	 *  @throws WallBoundingNotCompleteException 
	 */
	public void checkValid() throws InvalidNumberOfPlayersException, DifferentNumberOfGoalsAndCratesException, NoCratesException, 
			WallBoundingNotCompleteException {
		//zaehlt die Anzahl der Spieler
		int player = 0;
		//die Anzahl der Ziele
		this.goals = 0;
		//die Anzahl der Kisten
		this.crates = 0;
		//geht das Spielfeld Zeichen fuer Zeichen durch
		for(int i = 0; i < field.length; i++) {
			// Each cell holds one character, so at most one of the following ifs matches even
			// though they are not chained with else. Example: one '$', one '.' and one '*' give
			// crates 2 and goals 2.
			for(int j = 0; j < field[0].length; j++) {
				//wenn das Zeichen ein freies Ziel ist...
				if(field[i][j] == '.') {
					//...zaehle das Ziel
					this.goals++;
					//wenn das Zeichen ein Ziel mit dem Spieler darauf ist...
				} if(field[i][j] == '+') {
					//...zaehle das Ziel
					this.goals++;
					//...zaehle den Spieler
					player++;
					//...speichere die Koordinaten des Spielers in der Variable
					this.playerPos = new Coordinate(i,j);
					//wenn das Zeichen der Spieler allein ist
				} if(field[i][j] == '@') {
					//zaehle den Spieler
					player++;
					//...speichere die Koordinaten des Spielers in der Variable
					this.playerPos = new Coordinate(i,j);
					//wenn das Zeichen eine Kiste ist, die auf dem Ziel ist
				} if(field[i][j] == '*') {
					//zaehle die Kiste...
					crates++;
					//... genauso wie das Ziel
					goals++;
					//wenn das Zeichen eine Kiste ist
				} if(field[i][j] == '$') {
					//zaehle die Kiste
					crates++;
				}
			}
		}
		//wenn die Anzahl der gefundenen Spieler nicht 1 ist
		if(player != 1) {
			//werfe eine Ausnahme
			throw new InvalidNumberOfPlayersException("Ein Spieler erwartet, aber es befinden sich " + player + " auf dem Spielfeld.");
			//wenn die Anzahl der gefundenen Kisten nicht gleich der Anzahl der Ziele ist
		} if(goals != crates) {
			//werfe eine Ausnahme
			throw new DifferentNumberOfGoalsAndCratesException("Anzahl von Kisten ist nicht gleich der Anzahl von Zielfeldern.");
			//wenn die Anzahl der Kisten kleiner ist als 1 (also, keine Kisten gefunden werden konnten)
		} if(crates < 1) {
			//werfe eine Ausnahme
			throw new NoCratesException("Keine Kisten auf dem Spielfeld.");
			//wenn die Waende nicht das ganze Spielfeld einschliessen
		} if(!checkWallBounding()) {
			//werfe eine Ausnahme
			throw new WallBoundingNotCompleteException("Es sind nicht alle Kisten, Ziele und der Spieler von Waenden eingeschlossen.");
		}
	}
	
	/**Mit dieser Methode kann man das Spielfeld in eine auf der Konsole
	 * lesbare Ausgabe umwandeln. Dies macht die Visualisierung des
	 * Spielfelds einfacher. 
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();				
		// The outer loop runs over the second index, so each output line shows one value of it
		// across all first indices. For a field[3][2] the result is 2 lines of up to 3 characters.
		for(int i = 0; i < field[0].length; i++){
			for (int j = 0; j < this.field.length; j++) {
				sb.append(field[j][i]);
			}
			// Only the line just appended gets trimmed, because the previous line ends in '\n',
			// which stops the trimming. Example: "# #  " becomes "# #".
			trimStringBuffer(sb);
			sb.append("\n");
		}	
		return(sb.toString());	
	}
	
	/**entfernt alle Zeichen am rechten Ende, die noch Leerzeichen sind.
	 * Das Ziel ist es, dass kein Leerzeichen mehr ganz rechts von einem
	 * StringBuffer vorkommt.
	 */
	private static void trimStringBuffer(StringBuffer sb) {
		// Index des letzten Zeichens
		int start = sb.length() - 1;
		// solange das Zeichen ganz rechts ein Leerzeichen ist
		for (int i = start; i > 0; i--) {
			// Index 0 is never removed, so a buffer of only spaces keeps its first character.
			if (sb.charAt(i) == ' ') {
				// entferne Zeichen
				sb.deleteCharAt(i);
			} else{
				return;
			}
		}
	}
	
	/** Diese Methode stellt fest, ob die Kisten
	 * alle auf den Zielfeldern sind und das Spiel somit gewonnen ist.
	 * Dafuer wird geprueft, ob die Anzahl der Kisten
	 * auf Zielfeldern gleich der Anzahl der Kisten
	 * auf dem Feld insgesamt ist. Wenn das so ist, dann
	 * ist das Spiel gewonnen.
	 * @return true wenn das Spiel gewonnen ist, sonst false.
	 */
	public boolean isWon() {
		//zaehlt die Anzahl der Kisten auf Zielfeldern
		int cratesongoals = 0;
		//geht das Spielfeld Zeichen fuer Zeichen durch...
		for(int i = 0; i< field.length; i++) {
			for(int j = 0; j< field[0].length; j++) {
				//...und prueft auf Kisten auf Zielfeldern ...
				if(field[i][j] == '*') {
					//... zaehlt diese...
					cratesongoals++;
				}
			}
		}	
		// crates comes from the last checkValid. With the empty constructor it stays 0, so a field
		// without '*' gives true.
		if (cratesongoals == crates){
			return true;
		}
		return false;
	}
	
	/**
	 * Ueberprueft, ob sich der Spieler auf den Feldern next und afterNext
	 * bewegen darf.
	 * 
	 * @param next Koordinate, auf der der Spieler landen wuerde
	 * @param afterNext Koordinate, auf der die Kiste bei next landen wuerde
	 * @return true, wenn die Bewegung gerechtfertigt ist.
	 *         false sonst.
	 */
	protected boolean validMove(Coordinate next, Coordinate afterNext) {
		// versuche, die Bewegung des Spielers zu rechtfertigen.
		try {
			// wenn man ein leeres Feld oder ein Ziel betreten will,
			if (isEmpty(next) || isGoal(next)) {
				// darf das gemacht werden.
				return true;
				// wenn man eine Kiste verschieben will und dort,
				// hin, wo man sie verschieben wuerde, Leerfelder
				// oder Ziele sind, darf das gemacht werden.
			} else if ((isCrate(next) || isCrateOnGoal(next))
						&& (isEmpty(afterNext) || isGoal(afterNext))) {
				// A crate moves only one cell, so two crates in a row or a crate against a wall
				// end in the else branch.
				return true;
			// ansonsten ist die Bewegung nicht gerecht-
			// fertigt.
			} else {
				return false;
			}
			// hier wird das Verlassen des Spielfelds abgefangen.
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}
	
	/** Diese Methode verschiebt den Spieler gemaess der uebergebenen
	 * Richtungsangabe dir.
	 * Die Bewegung ist gerechtfertigt, wenn auf dem Feld next (also da,
	 * wo der Spieler hin gehen will) ein Leerfeld oder Ziel ist
	 * oder eine Kiste liegt und auf dem Feld dahinter (afterNext),
	 * wohin die Kiste geschoben werden wuerde, ein Leerfeld
	 * oder Ziel ist. 
	 *
	 * Richtungscodes sind als Aufzaehlungstyp Direction definiert.
	 * 
	 * return MoveStatus.VALID_MOVE wenn die Bewegung ohne Verschieben
	 * einer Kiste ausgefuehrt wurde.
	 * return MoveStatus.INVALID_MOVE wenn die Bewegung in diesem Level
	 * nicht gültig ist.
	 * return MoveStatus.CRATE_MOVED wenn eine Kiste auf ein leeres Feld
	 * bewegt wurde.
	 * return MoveStatus.CRATE_MOVED_ON_GOAL wenn eine Kiste auf ein Zielfeld
	 * bewegt wurde.
	 * @param dir die Richtung, in die der Spieler bewegt werden soll.
	 * @return ein MoveStatus, der indiziert, was bei dieser Bewegung passiert ist.
	 */
	public MoveStatus move(Direction dir) {
		//Feld, auf dem der Spieler landen wuerde
		Coordinate next = new Coordinate(-1, -1);
		//Feld, auf dem eine dort liegende Kiste
		//landen wuerde, wenn man sie verschiebt.
		Coordinate afterNext = new Coordinate(-1, -1);
		// next and afterNext start at (-1, -1), outside the field, so a direction that sets
		// neither makes validMove return false. A null dir throws NullPointerException at this
		// switch.
		switch(dir) {
			//wenn der Spieler hochlaufen soll
			case UP:
				//setze "next" auf das Feld oberhalb des Spielers...
				next = new Coordinate(playerPos.x, playerPos.y - 1);
				//... setze "afterNext" auf das Feld oberhalb von 
				//"next", also zwei Felder ueber dem Spieler
				afterNext = new Coordinate(playerPos.x, playerPos.y - 2);
				break;
			//wenn der Spieler runterlaufen soll
			case DOWN:
				//setze "next" auf das Feld unterhalb des Spielers...
				next = new Coordinate(playerPos.x, playerPos.y + 1);
				//...setze "afterNext" auf das Feld unterhalb von "next"
				//also zwei felder unter dem Spieler
				afterNext = new Coordinate(playerPos.x, playerPos.y + 2);
				break;
			//wenn der Spieler nach links laufen soll
			case LEFT:
				//setze "next" auf das Feld, was links neben dem Spieler ist...
				next = new Coordinate(playerPos.x - 1, playerPos.y);
				//setze "afterNext" auf das Feld, das links neben "next" ist,
				//also zwei Felder neben dem Spieler
				afterNext = new Coordinate(playerPos.x - 2, playerPos.y);
				break;
			case RIGHT:
				//setze "next" auf das Feld, was rechts neben dem Spieler ist...
				next = new Coordinate(playerPos.x + 1, playerPos.y);
				//setze "afterNext" auf das Feld, das rechts neben "next" ist,
				//also zwei Felder neben dem Spieler
				afterNext = new Coordinate(playerPos.x + 2, playerPos.y);
				break;
		}
		// wenn die Bewegung gerechtfertigt ist,
		if (validMove(next, afterNext)) {
			// bewege den Spieler.
			return movePlayer(next, afterNext);
		} else {
			// On INVALID_MOVE the field and playerPos stay unchanged.
			return MoveStatus.INVALID_MOVE;
		}
	}
	
	/** Diese Methode bewegt den Spieler. 
	 * Diese Methode geht davon aus, dass die Bewegung gerechtfertigt ist.
	 * Eine Kiste wird nur auf ein leeres Feld oder ein Ziel verschoben.
	 * @param next die naechsten Koordinaten des Spielers.
	 * @param afterNext die Koordinaten, auf denen eine evtl.
	 * dann noch vor dem Spieler liegende Kiste landen wuerde.
	 * @return ein MoveStatus, welcher angibt, welche Aktion bei der Bewegung
	 * passiert ist.
	 */
	protected MoveStatus movePlayer(Coordinate next, Coordinate afterNext) {
		//zeichen, auf denen der Spieler derzeit steht
		char pl = getChar(playerPos);
		//zeichen, auf die sich der Spieler bewegen will
		char ne = getChar(next);
		//zeichen, auf die eine evtl. vor dem Spieler liegende Kiste bewegt werden wuerde,
		//wenn sie versucht wird, zu verschieben.
		char ane = getChar(afterNext);
		// pl, ne and ane are read before any write, so the branches below see the old contents.
		// Call this only when validMove(next, afterNext) is true. If ane is neither ' ' nor '.',
		// the player is still written onto next and the crate there is gone.
		boolean cratemoved = false;
		boolean cratemovedongoal = false;
		//wenn der Spieler auf einem leeren feld steht,...
		if (pl == '@') {
			//..clear
			changeField(playerPos, ' ');
		}
		//wenn der Spieler auf einem Ziel steht,...
		if (pl == '+') {
			//..bleibt dort ein freies Ziel zurueck
			changeField(playerPos, '.');
		}
		//wenn der Spieler auf ein leeres Feld, oder auf eine
		//Kiste zuwill...
		if(ne == ' ' || ne == '$') {
			//erzeuge an der Stelle "next" den Spieler,...
			changeField(next, '@');
			//bekommt die Methode mit, dass der Spieler 
			//sich verschoben hat.
			playerPos = next;
		}
		//wenn der Spieler auf ein Ziel, oder auf eine Kiste auf Ziel
		//zuwill...
		if(ne == '.' || ne == '*') {
			//..erzeuge an der Stelle "next" den Spieler auf einem Ziel,...
			changeField(next, '+');
			//bekommt die Funktion mit, dass der Spieler sich
			//verschoben hat.
			playerPos = next;
		}
		//wenn der Spieler auf eine Kiste oder Kiste auf Zielfeld zuwill,
		if (ne == '$' || ne == '*') {
			//wird die Kiste an
			//die Stelle afterNext geschoben, wenn dort ein Ziel ist...
			if (ane == '.') {
				// A crate pushed from one goal to another also lands here, and the player stands
				// on '+' at next.
				changeField(afterNext, '*');
				cratemovedongoal = true;
			}
			//...oder wenn dort ein leeres Feld ist.
			if (ane == ' ') {
				// This also covers a crate pushed off a goal, after which isWon counts one '*'
				// fewer.
				changeField(afterNext, '$');
				cratemoved = true;
			}
		}
		// The two flags exclude each other because ane holds one character. VALID_MOVE means no
		// crate moved.
		if (cratemoved) {
			return MoveStatus.CRATE_MOVED;
		}
		if (cratemovedongoal) {
			return MoveStatus.CRATE_MOVED_ON_GOAL;
		}
		return MoveStatus.VALID_MOVE;
	}
	
	
	/** getChar gibt das Zeichen an den uebergebenen Koordinaten
	 * zurueck.
	 * Falls die Koordinaten ausserhalb des Spielfelds sind,
	 * wird '#' zurueckgegeben, ausserhalb des Spielfeldes
	 * wird also eine Wand angenommen.
	 * @param pos die Koordinaten, von denen ein Zeichen gesucht wird.
	 * @return Das Zeichen auf der Stelle dieses SokobanFields,
	 * an den uebergebenen Koordinaten, oder '#', wenn sie
	 * ausserhalb des Spielfeldes liegen.
	 */
	private char getChar(Coordinate pos) {
		//versuche, im Feld das Zeichen auf den uebergebenen Koordinaten
		//zurueckzugeben.
		try {
			// A position off the field reads as a wall, so movePlayer writes nothing to an
			// afterNext outside the field.
			return field[pos.x][pos.y];
			//wenn die Koordinaten ausserhalb des Spielfeldes liegen, 
		} catch (ArrayIndexOutOfBoundsException e) {
			//gib ein '#' zurueck.
			return '#';
		}
	}
	
	/** changeField aendert an der uebergebenen stelle das Zeichen
	 * Falls die uebergebenen Koordinaten ausserhalb des
	 * Spielfelds sind, bleibt alles gleich.
	 * @param pos Koordinaten, an denen das Zeichen geaendert werden
	 * soll.
	 * @param chr Das Zeichen, das an den uebergebenen Koordinaten ins
	 * Spielfeld geschrieben wird.
	 */
	protected void changeField(Coordinate pos, char chr) {
		//versuche, das Zeichen, das an den uebergebenen Koordinaten
		//ist, zu aendern
		try {
			// Writes outside the field are dropped without an exception.
			field[pos.x][pos.y] = chr;
		//wenn die Koordinaten ausserhalb des Spielfelds sind, aendere
		//nichts.
		} catch (ArrayIndexOutOfBoundsException e) {
			return;
		}
	}
	
	/**schaut, ob auf dem Feld an den uebergebenen Koordinaten ein leeres Zeichen(' ') ist
	 * @param coord Koordinaten, die untersucht werden
	 * @return Gibt true zurueck, wenn an der Stelle coord ein leeres Zeichen(' ') ist, sonst false.
	 */
	public boolean isEmpty(Coordinate coord) {
		//wenn das Zeichen nicht ' ' ist...
		try{
			// Only ' ' counts as empty, so '@' and '+' give false, as does any position outside
			// the field.
			if(field[coord.x][coord.y] != ' ') {
				//...gib false zurueck.
				return false;
			}
		//wenn die Koordinaten ausserhalb des Spielfelds sind...
		}catch(ArrayIndexOutOfBoundsException e) {
			//...gib false zurueck
			return false;
		}
		//sonst gib true zurueck.
		return true;
	}
	
	/**schaut, ob auf dem Feld an den uebergebenen Koordinaten eine Kiste('$') ist
	 * @param coord Koordinaten, die untersucht werden
	 * @return Gibt true zurueck, wenn an der Stelle coord eine Kiste('$') ist, sonst false.
	 */
	public boolean isCrate(Coordinate coord) {
		//wenn das Zeichen nicht '$' ist...
		try{
			if(field[coord.x][coord.y] != '$') {
				//...gib false zurueck.
				return false;
			}
		//wenn die Koordinaten ausserhalb des Spielfelds sind...
		}catch(ArrayIndexOutOfBoundsException e) {
			//...gib false zurueck
			return false;
		}
		//sonst gib true zurueck.
		return true;
	}
	
	/**schaut, ob auf dem Feld an den uebergebenen Koordinaten ein Zielfeld('.') ist
	 * @param coord Koordinaten, die untersucht werden
	 * @return Gibt true zurueck, wenn an der Stelle coord ein Zielfeld('.') ist, sonst false.
	 */
	public boolean isGoal(Coordinate coord) {
		//wenn das Zeichen nicht '.' ist...
		try{
			if(field[coord.x][coord.y] != '.') {
				//...gib false zurueck.
				return false;
			}
		//wenn die Koordinaten ausserhalb des Spielfelds sind...
		}catch(ArrayIndexOutOfBoundsException e) {
			//...gib false zurueck
			return false;
		}
		//sonst gib true zurueck.
		return true;
	}
	
	/**schaut, ob auf dem Feld an den uebergebenen Koordinaten eine Kiste auf einem Ziel('*') ist
	 * @param coord Koordinaten, die untersucht werden
	 * @return Gibt true zurueck, wenn an der Stelle coord eine Kiste auf Ziel('*') ist, sonst false.
	 */
	public boolean isCrateOnGoal(Coordinate coord) {
		//wenn das Zeichen nicht '*' ist...
		try{
			if(field[coord.x][coord.y] != '*') {
				//...gib false zurueck.
				return false;
			}
		//wenn die Koordinaten ausserhalb des Spielfelds sind...
		}catch(ArrayIndexOutOfBoundsException e) {
			//...gib false zurueck
			return false;
		}
		//sonst gib true zurueck.
		return true;
	}
	
	/**schaut, ob auf dem Feld an den uebergebenen Koordinaten eine Wand('#') ist
	 * @param coord Koordinaten, die untersucht werden
	 * @return Gibt true zurueck, wenn an der Stelle coord eine Wand('#') ist, sonst false.
	 */
	public boolean isWall(Coordinate coord) {
		//wenn das Zeichen nicht '#' ist...
		try{
			// Off the field this gives false, unlike getChar, which reports '#' there.
			if(field[coord.x][coord.y] != '#') {
				//...gib false zurueck.
				return false;
			}
		//wenn die Koordinaten ausserhalb des Spielfelds sind...
		}catch(ArrayIndexOutOfBoundsException e) {
			//...gib false zurueck
			return false;
		}
		//sonst gib true zurueck.
		return true;
	}
	/**schaut, ob auf dem Feld an den uebergebenen Koordinaten der Spieler('@') ist
	 * @param coord Koordinaten, die untersucht werden
	 * @return Gibt true zurueck, wenn an der Stelle coord der Spieler('@') ist, sonst false.
	 */
	public boolean isPlayer(Coordinate coord) {
		//wenn das Zeichen nicht '@' ist...
		try{
			if(field[coord.x][coord.y] != '@') {
				//...gib false zurueck.
				return false;
			}
		//wenn die Koordinaten ausserhalb des Spielfelds sind...
		}catch(ArrayIndexOutOfBoundsException e) {
			//...gib false zurueck
			return false;
		}
		//sonst gib true zurueck.
		return true;
	}
	/**schaut, ob auf dem Feld an den uebergebenen Koordinaten der Spieler auf einem Ziel('+') ist
	 * @param coord Koordinaten, die untersucht werden
	 * @return Gibt true zurueck, wenn an der Stelle coord der Spieler auf einem Ziel('+') ist, sonst false.
	 */
	public boolean isPlayerOnGoal(Coordinate coord) {
		//wenn das Zeichen nicht '+' ist...
		try{
			if(field[coord.x][coord.y] != '+') {
				//...gib false zurueck.
				return false;
			}
		//wenn die Koordinaten ausserhalb des Spielfelds sind...
		}catch(ArrayIndexOutOfBoundsException e) {
			//...gib false zurueck
			return false;
		}
		//sonst gib true zurueck.
		return true;
	}
	
	/**checkWallBounding prueft auf dem Spielfeld, ob alle Kisten,
	 * Ziele und der Spieler von Waenden eingeschlossen sind.
	 * Mit floodFill wird ausgehend von der Spielerposition ein
	 * zweidimensionales int-Array erzeugt, das so gross wie das Spielfeld ist
	 * und an allen Stellen 1 enthaelt, die ohne Durchqueren einer Wand
	 * vom Spieler aus erreichbar sind, sonst 0.
	 * Liegt eine Kiste, ein Ziel oder der Spieler ausserhalb dieses Bereichs,
	 * oder reicht der Bereich bis an den Rand des Spielfelds,
	 * ist die Wandeinschliessung nicht vollstaendig.
	 * 
	 * @return true, wenn Waende da sind, die alle Kisten, Ziele und Spieler einschliessen
	 */
	public boolean checkWallBounding() {
		//speichert die x koordinate des Spielers
		int x = playerPos.x;
		//speichert die y koordinate des Spielers
		int y = playerPos.y;
		//speichert 1 fuer vom Spieler erreichbare Felder, sonst 0
		int fillField[][];
		//Array in Groesse des Spielfelds anlegen (mit 0 belegt)...
		fillField = new int[field.length][field[0].length];
		//...und ab der Spielerposition fuellen
		fillField = floodFill(fillField, x, y);
		// playerPos must be set and on the field. checkValid ensures this by rejecting any player
		// count other than 1 first.
		for(int i = 0; i < field.length; i++) {
			for(int j = 0; j < field[0].length; j++) {
				/* wenn es irgendwo im Spielfeld Spieler, Kiste oder Ziel gibt,
				* das nicht im erreichbaren Bereich des Spielers liegt,
				* wird eine 1 am Rand gesetzt, damit die Pruefung unten fehlschlaegt.*/
				if(isCrate(new Coordinate(i, j)) || isCrateOnGoal(new Coordinate(i, j)) || isGoal(new Coordinate(i, j)) 
						|| isPlayer(new Coordinate(i, j)) || isPlayerOnGoal(new Coordinate(i, j)) 
						) {
					if (fillField[i][j] != 1){
						// Any border cell works as a marker, since the border sum below then
						// becomes positive. Example: a crate behind a closed wall keeps 0 at its
						// cell, so [0][0] becomes 1 and the method returns false.
						fillField[0][0] = 1;
					}
				}
			}
		}
		
		/*Befindet sich am Rand des Arrays eine 1, reicht der erreichbare Bereich
		 * bis an den Rand, die Waende kreisen das Spielfeld also nicht ein.*/
		//speichert die Anzahl der Einsen, die auf dem Rand gefunden werden.
		int sum = 0;
		//prueft den linken und rechten Rand auf Einsen
		for(int i = 0; i < fillField.length; i++) {
			//zaehlt den linken Rand des Spielfelds
			sum = sum + fillField[i][0];
			//zaehlt den rechten Rand des Spielfelds
			sum = sum + fillField[i][fillField[0].length - 1];
		}
		//prueft den oberen und unteren Rand auf Einsen
		for(int j = 0; j < fillField[0].length; j++) {
			//zaehlt den oberen Rand des Spielfelds
			sum = sum + fillField[0][j];
			//zaehlt den unteren Rand des Spielfelds
			sum = sum + fillField[fillField.length - 1][j];
		}
		//wenn der Rand nicht nur mit 0 belegt ist, fehlen Waende
		if(sum > 0) {
			//gib dann zurueck, dass die Belegungen nicht von Waenden eingekreist sind.
			return false;
		}
		//sonst gib zurueck, dass die Belegungen von Waenden eingekreist sind.
		return true;
	}
	
	/**fuellt rekursiv ab der Stelle (x, y) alle Felder, die ohne
	 * Durchqueren einer Wand erreichbar sind, mit 1.
	 * 
	 *  @param fillField Array, in dem die erreichbaren Felder markiert werden
	 *  @param x,y Koordinaten, Startpunkt der Fuellung
	 *  @return Gibt das Array zurueck, in dem der Raum des Spielers mit 1
	 *  und alles andere mit 0 markiert ist.	
	 */
	private int[][] floodFill(int[][] fillField, int x, int y) {
		//prueft, ob dort eine Wand ist
		if(field[x][y] != '#') {
			//wenn es keine Wand ist, markiere das Feld...
			fillField[x][y] = 1;
				//...und wenn das Feld darueber auf dem Spielfeld liegt
				//und noch nicht markiert ist,...
				if(isOnField(x, y - 1) && fillField[x][y - 1] == 0) {
					//...fuelle von dort aus weiter
					fillField =floodFill(fillField, x, y - 1);
				}
				//...ebenso fuer das Feld darunter,...
				if(isOnField(x, y + 1) && fillField[x][y + 1] == 0) {
					// Each non-wall cell is marked before recursing and skipped once marked, so no
					// cell is entered twice. The recursion depth can reach the number of reachable
					// cells. Walls stay 0, so a wall on the border adds nothing to the border sum.
					fillField=floodFill(fillField, x, y + 1);
				}
				//...das Feld links daneben...
				if(isOnField(x - 1, y) && fillField[x - 1][y] == 0) {
					fillField=floodFill(fillField, x - 1, y);
				}
				//...und das Feld rechts daneben.
				if(isOnField(x + 1, y) && fillField[x + 1][y] == 0) {
					fillField=floodFill(fillField, x + 1, y);
				}
		}
		//gib den Raum des Spielers zurueck.
		return fillField;
	}
	
	/**prüft, ob die uebergebenen Koordinaten im Spielfeld liegen.
	 *Diese Methode schaut sich die uebergebenen Koordinaten an und 
	 *prueft, ob Sie im Array sind. Wenn Sie nicht im Array sind,
	 *befinden Sie sich ausserhalb des Spielfelds.
	 *@param x X-Koordinate
	 *@param y Y-Koordinate
	 *@return Wenn die Position auf  dem Spielfeld ist, dann gibt
	 *die Methode true zurueck, sonst false.
	 */
	private boolean isOnField(int x, int y) {
		//wenn die Position sich innerhalb des Arrays befindet...
		if(x >= 0 && x < field.length && y >= 0 && y < field[0].length) {
			//...gib true zurueck
			return true;
		}
		//...sonst gib false zurueck.
		return false;
	}
	
	/**
	 * fieldCopy macht eine Kopie des uebergebenen Spielfelds.
	 * 
	 * @return Eine Kopie des uebergebenen Spielfelds.
	 */
	protected char[][] fieldCopy(char[][] array) {
		// Every inner array is copied up to array[0].length. An empty outer array throws at
		// array[0].
		char[][] newarray = new char[array.length][array[0].length];
		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < array[0].length; j++) {
				newarray[i][j] = array[i][j];
			}
		}
		return newarray;
	}
	
	
	/**getter Methode, die Eigenschaft crates wird zurueckgegeben.
	 * @return this.crates
	 */
	public int getNumberOfCrates() {
		// This is the value from the last checkValid, or 0 before it has run.
		return this.crates;
	}
	
	/**getter Methode, die Eigenschaft goals (Anzahl der Ziele) wird zurueckgegeben
	 * @return this.goals
	 */
	public int getNumberOfGoals() {
		return this.goals;
	}
	
	/**getter Methode, die Koordinaten der Spielerposition werden zurueckgegeben.
	 * @return this.playerPos
	 */
	public Coordinate getPlayerPos(){
		// Returns the stored object itself. Nothing in this class changes it; movePlayer assigns a
		// new one, so a held reference keeps the earlier position.
		return this.playerPos;
	}
	
	/**
	 * Zaehlt die Anzahl der Waende des Spielfelds.
	 * 
	 * @return Die Anzahl der Waende im Level.
	 */
	public int getNumberOfWalls() {
		// Counted anew on each call; unlike crates and goals, this count is not stored.
		int wallcount = 0;
		for (int i = 0; i < field.length; i++) {
			for (int j = 0; j < field[0].length; j++) {
				if (field[i][j] == '#') {
					wallcount++;
				}
			}
		}
		return wallcount;
	}
	
	/**
	 * Bestimmt, ob eine Kiste vom Feld pos aus in Richtung dir
	 * verschoben werden kann.
	 * 
	 * @param pos Die Ausgangsposition der Kiste.
	 * @param dir Die Richtung, in die gelaufen werden soll.
	 * @return true, wenn die Kiste hinter pos noch 1 Feld
	 * in Richtung dir passt (sonst return false).
	 */
	public boolean canMoveCrate(Coordinate pos, Direction dir) {
		// naechste Position der Kiste.
		Coordinate nextPos = new Coordinate(0, 0);
		// Only the cell behind pos is checked, not whether pos holds a crate or the player can
		// reach it. Off the field, isEmpty and isGoal give false, so the result is false.
		switch (dir) {
		//wenn der Spieler oben eine Kiste schieben will...
		case UP:
			//setze "nextPos" auf das Feld oberhalb der Kiste
			nextPos = new Coordinate(pos.x, pos.y - 1);
			break;
			//wenn der Spieler unten eine Kiste schieben will...
		case DOWN:
			//setze "nextPos" auf das Feld unterhalb der Kiste
			nextPos = new Coordinate(pos.x, pos.y + 1);
			break;
			//wenn der Spieler links eine Kiste schieben will...
		case LEFT:
			//setze "nextPos" auf das Feld links neben der Kiste
			nextPos = new Coordinate(pos.x - 1, pos.y);
			break;
			//wenn der Spieler rechts eine Kiste schieben will...
		case RIGHT:
			//setze "nextPos" auf das Feld rechts neben der Kiste
			nextPos = new Coordinate(pos.x + 1, pos.y);
			break;
		}
		// Wenn dahinter ein leeres Feld oder ein Ziel ist,
		if(isEmpty(nextPos) || isGoal(nextPos)) {
		    // gib true zurueck, da es gerechtfertigt ist,
		    // die Kiste eins weiter zu schieben.
			return true;
		}
		//sonst nicht.
		return false;
	}
}
