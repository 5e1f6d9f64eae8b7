/*
 * Keeps one playable Sokoban level together with everything needed to undo, redo, save and replay
 * it. Each accepted move or teleport pushes a snapshot of the field onto moveHistory. It also
 * appends its direction to saveStorage, with CHEAT standing for a teleport whose target goes into
 * cheatCoords, and it empties the three redo stacks. Undo and redo then shift entries between
 * these paired stacks in lockstep. A LevelTimer gates play: while it is paused, validMove returns
 * false and undo and redo do nothing. Helpers add flood-fill path finding to a clicked cell,
 * pattern-based deadlock checks and a brute-force solver run.
 */
package sokoban.level;

import java.util.LinkedList;
import java.util.Stack;

import sokoban.io.exceptions.LevelLoadException;
import sokoban.level.exceptions.DifferentNumberOfGoalsAndCratesException;
import sokoban.level.exceptions.InvalidNumberOfPlayersException;
import sokoban.level.exceptions.LevelSyntaxException;
import sokoban.level.exceptions.NoCratesException;
import sokoban.level.exceptions.WallBoundingNotCompleteException;

public class Level extends SokobanField {
  
  /**
   * Starts paused in the first constructor; the loading constructor replaces it after the replay,
   * so a restored level also starts paused.
   */
  private LevelTimer timer;
  /**
   * Counts each accepted move and also each undo and redo of a move, while a teleport and the undo
   * or redo of one leave it unchanged.
   */
  private int stepcounter = 0;// Schritte die der Spieler schon gemacht hat.
  /**
   * Baseline that stepsMade compares the counter against, taken after any replay.
   */
  private int stepsAtStart;
  /**
   * The bottom entry is the starting field and is never popped, because undo needs more than one
   * entry; after every move, teleport, undo or redo the top matches the current field.
   */
  private Stack<char[][]> moveHistory; // Speicherung der bisherigen States im Level
  private char[][] fieldAtStart; // Speicherung des StartLevelfeldes 
  /**
   * This stack, saveRedoStorage and cheatRedoStorage grow on undo and shrink on redo, and all
   * three are emptied by any new move or teleport so they stay in step.
   */
  private Stack<char[][]> redoStorage;// rueckgaengig gemachte States fuer redo
  /**
   * Holds one entry for each moveHistory entry above the bottom one, so undo and redo can shift
   * both together.
   */
  private LinkedList<Direction> saveStorage;// gemachte Bewegungen fuer Spielstaende
  private Stack<Direction> saveRedoStorage;
  /**
   * -1 marks cells the flood did not reach; the values are distances to the clicked target, not
   * from the player, so walking downhill from the player leads to the target.
   */
  private int [][] distField; //zeigt die Distanz von allen moeglichen Feldern zum Spieler;
                              // erlaubt ein Bewegen zum mausgeklickten Ziel.
  private LinkedList<Coordinate> cheatCoords; // Speichert die Coordinaten zu denen teleportiert wurde
  private Stack<Coordinate> cheatRedoStorage; // um bei redo mit Teleport richtige Koord wiederherzustellen
  /**
   * Volatile so that stopBruteForce, running on another thread, sees the solver that
   * solveBruteForce is using; it is null whenever no solve is running.
   */
  private volatile BruteForceSolver bruteForcer;

  
  /* 
  ********************************************************************************************************************************************************************     
  ************* Konstruktoren ****************************************************************************************************************************
  ************* Konstruktoren fuer Spielstart und bei Spielstandladen ************************************************************************************
  ********************************************************************************************************************************************************************     
  */    
  
  public Level(char[][] field) throws InvalidNumberOfPlayersException, DifferentNumberOfGoalsAndCratesException, NoCratesException, WallBoundingNotCompleteException{       
	super(field);
    this.timer = new LevelTimer();
    this.moveHistory = new Stack<char[][]> ();
    this.moveHistory.push(fieldCopy(field));
    redoStorage = new Stack<char[][]>();
    saveStorage = new LinkedList<Direction>();
    saveRedoStorage = new Stack<Direction>();
    cheatCoords = new LinkedList<Coordinate>();
    cheatRedoStorage = new Stack<Coordinate>();
    stepsAtStart = 0;
    fieldAtStart=fieldCopy(field);
  }
  /*
   * Konstruktor fuer das Laden eines Levels mit ggf schon bestehendem Verlauf
   */   
  
  public Level(char field[][], LinkedList<Direction> moveSeq, LinkedList<Coordinate> cheatSequence, long playedTime, int steps) throws LevelLoadException {
    super(field);
    this.timer = new LevelTimer(playedTime);
    // Unpausing is required before the replay below, since validMove returns false while paused
    // and every recorded move would be rejected.
    this.stopPause(); // Spiel spielt bei Levelerstellung
    this.moveHistory = new Stack<char[][]> ();
    this.moveHistory.push(fieldCopy(field));
    redoStorage = new Stack<char[][]>();
    saveStorage = new LinkedList<Direction>();
    saveRedoStorage = new Stack<Direction>();
    cheatCoords = new LinkedList<Coordinate>();
    cheatRedoStorage = new Stack<Coordinate>();
    // Replays the saved directions through move and setPlayerToField, which rebuilds moveHistory
    // and saveStorage entry by entry so the loaded moves can be undone; throws if there are fewer
    // coordinates than CHEAT entries.
    this.moveSequence(moveSeq,cheatSequence);
    // A fresh timer drops the time the replay took and starts paused again.
    this.timer = new LevelTimer(playedTime);
    // Overwrites the count the replay produced with the saved one.
    this.stepcounter = steps; // gespeicherter Schrittzaehler (inkl. Undo/Redo)
    // Both baselines are taken after the replay, so stepsMade reports false until the player
    // changes something after loading.
    stepsAtStart = getSteps();
    fieldAtStart = fieldCopy(moveHistory.peek());
  }
  
  /* 
  ********************************************************************************************************************************************************************     
  ************* Hilfsmethoden ****************************************************************************************************************************************
  ********************************************************************************************************************************************************************     
  */    
  
  
  /*
   * stoppt Timer 
   */  
  public boolean pause(){
    return timer.startPause();
  }
  
  /*
   * startet Timer
   */  
  public boolean stopPause(){
    return timer.stopPause();
  }
   
  /*
   * liefert aktuelle Spielzeit 
   */  
  public long getRunningTime(){
    return timer.getRunningTime();
  }
  
  /*
   * true--> Level pausiert, false--> Timer laeuft
   */  
  public boolean getPauseStatus(){
    return timer.gamePaused();
  }
  
  @Override
  protected boolean validMove(Coordinate next, Coordinate afterNext){
    // While the timer is paused every move is rejected; otherwise the decision is left to
    // SokobanField.
    if (!timer.gamePaused())
      return super.validMove(next, afterNext);
    return false;
  }
  
  
  
  /* 
  ********************************************************************************************************************************************************************     
  ************* Spieler Bewegungsmethoden ****************************************************************************************************************
  ********************************************************************************************************************************************************************     
  */    

/*
* Bewegt den Spieler; bei jedem Rueckgabewert ausser INVALID_MOVE wird der Zug
* fuer Spielstaende, Undo und den Schrittzaehler gespeichert.
*/
  
  @Override
  public MoveStatus move(Direction dir){
    MoveStatus moveStat = super.move(dir);
    if(moveStat != MoveStatus.INVALID_MOVE){
    this.saveStorage.add(dir);// fuer savegames
    // A new move makes the undone branch unreachable, so all three redo stacks are cleared
    // together.
    this.saveRedoStorage.removeAllElements();// nach neuem Zug kein redo mehr moeglich
    this.cheatRedoStorage.removeAllElements();// alles clearen, wenn was gemacht wird
    this.stepcounter++;// Schrittzaehler
    this.redoStorage.removeAllElements();// alles clearen, wenn was gemacht wird
    // The snapshot is taken after the parent has changed the field, so the history top is the
    // position after this move.
    this.moveHistory.push(fieldCopy(this.field));//undo+Redo ermoeglichen
    }
   return moveStat;
  }
  
  private void printSaveStorage(){
    for (Direction dir: this.saveStorage){// fuer savegames
      switch(dir){
        case UP: System.out.print("U "); break;
        case DOWN: System.out.print("D "); break;
        case LEFT: System.out.print("L "); break;
        case RIGHT: System.out.print("R "); break;
        }
    }
    System.out.println();// fuer uebersichtlichkeit
  }
  
  @Override
  public boolean isWon(){
    // Asking for the win state also stops the clock once the parent reports a win, after which
    // getRunningTime stays fixed.
    if(super.isWon()){
      this.timer.stopTimer();
      return true;
    }
    else return false;
  }
  
  /*
    * Liefert true zurueck wenn die Uhr des Levels laeuft
    */
  public boolean timerRunning()
  {
    return this.timer.timerRunning();
  }
  
  
  
  /*
   * Liefert aktullen Schritt zurueck
   * @return Schrittanzahl
   */
   public int getSteps(){
     return this.stepcounter;
   }
  // Zum Testen des Speichervorgangs, Zugriff auf Speicher und Ausgabe
  public void printMoveHistory(){
    System.out.println("Starting moveHistory Print"); 
    // Prints with j, the second index, as the output row, which reverses the x/y flip of the field
    // so each state reads like the level file; states follow each other without a separator.
    for(int i = 0 ; i < moveHistory.size() ; i++){
      for(int j = 0 ; j < this.field[0].length ; j++){
        for(int k = 0 ; k < this.field.length ; k++){
          System.out.print(moveHistory.get(i)[k][j]);
        }
        System.out.println();
      }
    }
    System.out.println("Finished moveHistory print"); 
  }
  
  /*
   * Gibt die Teleport Coords zurück
   * @return cheatCoords
   */
   public LinkedList<Coordinate> getCheatCoordsSequence(){ 
     // Returns the live list, not a copy, so it reflects later teleports and undos.
     return this.cheatCoords;
   }

   /*
    * Gibt die Moves zurück, die der Spieler gemacht hat
    * @return saveStorage
    */
   public LinkedList<Direction> getSaveMoveSequence(){
     // Returns the live list, whose order is the replay order moveSequence expects, with CHEAT
     // entries matched in turn to getCheatCoordsSequence.
     return this.saveStorage;
  }
 
  
  /* 
  ********************************************************************************************************************************************************************     
  ************* Undo und Redo ****************************************************************************************************************************
  ********************************************************************************************************************************************************************     
  */    
  
  /*
   * undo() im Prinzip popped das obere Element von 'moveHistory' wo paralell immer dir Feldstati gespeichert werden
   * in dem Stack 'redoStorage' wird genau das andere bzw. das gerade weggemachte Element ebenfalls gespeichert damit 
   * die Methode redo() notfalls drauf zugreifen kann und dass ganze wieder pushen kann
   */
  
  public boolean undo(){
    // The bottom history entry is the starting field, so at least one recorded move or teleport is
    // needed; a paused level cannot undo.
    if (moveHistory.size() > 1 && !this.timer.gamePaused()){
      // The coordinate of an undone teleport moves to cheatRedoStorage, and this decrement cancels
      // the increment below, so undoing a teleport leaves the counter unchanged.
      if(this.saveStorage.getLast() == Direction.CHEAT){
        this.cheatRedoStorage.push(this.cheatCoords.removeLast());
        this.stepcounter--;
      }
      // Undo counts as a step: after three moves the counter is 3, and one undo makes it 4.
      this.stepcounter++;
      this.saveRedoStorage.push(this.saveStorage.removeLast());//fuer Speicherung
      // The current state moves to redoStorage and the field is rebuilt from the new top.
      redoStorage.push(moveHistory.pop()); 
      this.field = fieldCopy(moveHistory.peek());
      // The player is located by scanning, since the restored field may put the player anywhere,
      // for example back where it stood before a teleport.
      updatePlayerPos();
      return true;
    }
    return false;
  } 
  
  
  /*
   * redo() macht ein vorheriges undo() wieder rueckgaengig.
   */
  
  
  public boolean redo(){
    // Only possible after an undo with no new move or teleport since then, and not while paused.
    if (!redoStorage.empty() && !this.timer.gamePaused()){
      // Mirrors undo: a redone teleport takes back its coordinate and leaves the counter
      // unchanged, while any other redo adds one step.
      if(this.saveRedoStorage.peek()==Direction.CHEAT){
        this.stepcounter--;
        this.cheatCoords.add(this.cheatRedoStorage.pop());
      }
      this.stepcounter++;// fuer Zug
      this.saveStorage.add(this.saveRedoStorage.pop());//Schritte fuer Speicherung
      // Peek then pop hands the same snapshot back to moveHistory and rebuilds the field from it.
      moveHistory.push(redoStorage.peek());
      this.field = fieldCopy(redoStorage.pop());
      updatePlayerPos();
      return true;
    }
    return false;
  }
  
  /**
   * Sets playerPos in place to the cell holding '@' or '+'; if no such cell exists, playerPos
   * keeps its old value.
   */
  protected void updatePlayerPos(){
	  for (int i = 0; i < field.length; i++) {
		  for (int j = 0; j < field[0].length; j++) {
			  if (field[i][j] == '@' || field[i][j] == '+') {
				  playerPos.x = i;
				  playerPos.y = j;
			  }
		  }
	  }
  }


  /* 
  ********************************************************************************************************************************************************************     
  ************* Bewegen zu Koordinaten ***************************************************************************************************************************
  ********************************************************************************************************************************************************************     
  */    
  


public MoveStatus moveTo(Coordinate coord){
	// Distances are flooded outward from the target, so the value at the player's cell is the path
	// length, and -1 there means the target cannot be reached over free cells.
	clearDistField();
		
	fillDistField(coord, 0);
	if (this.distField[this.playerPos.x][this.playerPos.y] != -1){
	  try {
		// The path is played one step at a time through move, so each step is recorded and undone
		// separately and the result is the last step's status; if the player already stands on the
		// target, the path is empty and INVALID_MOVE comes back.
		return moveSequence(getMoveSequenceFromDistField(this.playerPos),null);			
	  } catch (LevelLoadException e) {
		// die berechnete Sequenz enthaelt keine Teleports
		e.printStackTrace();
	  }	
	}
	return MoveStatus.INVALID_MOVE;
}

public LinkedList<Direction> getMoveToSequence(Coordinate coord){
	
	clearDistField();
	
	// Only a free cell, goal or crate can be a target; anything else yields an empty list.
	if ( isEmpty(coord) || isGoal(coord) || isCrate(coord) || isCrateOnGoal(coord)){
	  
	  fillDistField(coord, 0);
	  LinkedList<Direction> MoveSequence = new LinkedList<Direction>();
	  // null means the flood never reached the player's cell.
	  MoveSequence = getMoveSequenceFromDistField(playerPos);
	  if (MoveSequence == null)
		  return new LinkedList<Direction>();
  
	// A crate target is kept only when the player stands right next to it, so its single direction
	// pushes that crate; a player two cells away gets an empty list. Nothing is moved here, the
	// caller only gets the directions.
	if ( isEmpty(coord) || isGoal(coord) || MoveSequence.size() == 1){
	  return MoveSequence;
	}
	}
	return new LinkedList<Direction>();
}
  

private MoveStatus moveSequence(LinkedList<Direction> sequence, LinkedList<Coordinate> cheats) throws LevelLoadException{
  /*
   * Liest aus der Liste sequence die Bewegungen aus und bewegt den Spieler,
   * Teleports werden mit den Koordinaten aus cheats ausgefuehrt
   */   
  MoveStatus moveStat = MoveStatus.INVALID_MOVE;
   // The nth CHEAT entry uses the nth coordinate in cheats; cheats may be null only when the
   // sequence contains no CHEAT.
   int cheatCount = 0;	
   for (Direction dir: sequence)
   {
	 if(dir == Direction.CHEAT){
       if(cheats.size() > cheatCount)
         moveStat = setPlayerToField(cheats.get(cheatCount++));
       else throw new LevelLoadException("Speicherung der Cheats fehlerhaft.");
     }
	 else moveStat = move(dir);
   }
   // Only the status of the last entry is returned, and an empty sequence gives INVALID_MOVE.
   return moveStat;
}

private LinkedList<Direction> getMoveSequenceFromDistField(Coordinate pos){
  
  // Rekursive Funktion um von einem Feld aus zum Ziel gelangen zu koennen,
  // es wird jeweils zu einem Nachbarfeld mit kleinerer Distanz gegangen
  if (this.distField[pos.x][pos.y] == 0) return new LinkedList<Direction>();
  // Neighbours are tried in the order up, down, left, right, and the first one with a smaller
  // distance is taken; because the flood stores shortest distances, a cell at distance n yields
  // exactly n directions. y-1 is UP and x-1 is LEFT, as the field is indexed [x][y].
  if (isFieldToGetMoveSequenceFrom(new Coordinate(pos.x, pos.y-1)) && this.distField[pos.x][pos.y-1] < this.distField[pos.x][pos.y] ) {
	  LinkedList<Direction> list = getMoveSequenceFromDistField(new Coordinate(pos.x, pos.y-1));
	  list.addFirst(Direction.UP);
	  return list;
  }
  if (isFieldToGetMoveSequenceFrom(new Coordinate(pos.x, pos.y+1)) && this.distField[pos.x][pos.y+1] < this.distField[pos.x][pos.y] ){
	  LinkedList<Direction> list = getMoveSequenceFromDistField(new Coordinate(pos.x, pos.y+1));
	  list.addFirst(Direction.DOWN);
	  return list;
  }
  if (isFieldToGetMoveSequenceFrom(new Coordinate(pos.x-1, pos.y)) && this.distField[pos.x-1][pos.y] < this.distField[pos.x][pos.y] ) {
	  LinkedList<Direction> list = getMoveSequenceFromDistField(new Coordinate(pos.x-1, pos.y));
	  list.addFirst(Direction.LEFT);
	  return list;
  }
  if (isFieldToGetMoveSequenceFrom(new Coordinate(pos.x+1, pos.y)) && this.distField[pos.x+1][pos.y] < this.distField[pos.x][pos.y] ){
	  LinkedList<Direction> list = getMoveSequenceFromDistField(new Coordinate(pos.x+1, pos.y));
	  list.addFirst(Direction.RIGHT);
	  return list;
  }
  // Reached from a cell the flood never reached (-1), since no neighbour can hold less than -1.
  return null;
}
/**
 * Allocated once with the field's size on first use, then reset to -1 before each flood.
 */
private void clearDistField() {
  if (this.distField == null){
	  this.distField = new int[this.field.length][this.field[0].length];
  }
  for(int i = 0 ; i < this.distField.length ; i ++) {
	  for (int j = 0; j < this.distField[0].length ; j++) {
		  this.distField[i][j] = -1;
	  }
  }	
}

/**
 * Depth-first flood that revisits a cell whenever a shorter distance to it is found, so when it
 * finishes every reached cell holds its shortest step count to orig; a cell first reached at 7 by
 * a detour is lowered to 3 once a direct path arrives. The orig cell is marked whatever it holds,
 * and only its neighbours must be walkable.
 */
private void fillDistField(Coordinate orig, int distance) {
  this.distField[orig.x][orig.y] = distance;
  
  if (isFieldToMoveOn(new Coordinate(orig.x, orig.y-1), distance)) this.fillDistField(new Coordinate(orig.x, orig.y-1), distance+1);
  if (isFieldToMoveOn(new Coordinate(orig.x, orig.y+1), distance)) this.fillDistField(new Coordinate(orig.x, orig.y+1), distance+1);
  if (isFieldToMoveOn(new Coordinate(orig.x-1, orig.y), distance)) this.fillDistField(new Coordinate(orig.x-1, orig.y), distance+1);
  if (isFieldToMoveOn(new Coordinate(orig.x+1, orig.y), distance)) this.fillDistField(new Coordinate(orig.x+1, orig.y), distance+1);
  return;	
}

/**
 * A cell is entered only if it lies on the board, is unvisited or would get a smaller distance,
 * and holds ' ', '@', '.' or '+', so walls and crates block the path.
 */
private boolean isFieldToMoveOn(Coordinate f, int dist) {
  if ( f.x >= 0 && f.x < this.field.length && f.y >= 0 && f.y < this.field[0].length &&
     (this.distField[f.x][f.y] == -1 || this.distField[f.x][f.y] > dist+1) &&
     (field[f.x][f.y] == ' ' || 
      field[f.x][f.y] == '@' || 
      field[f.x][f.y] == '.' || 
      field[f.x][f.y] == '+' ) ) 
	  return true;
  return false;
}
/**
 * Any in-bounds cell the flood reached qualifies, including the target even when it is a crate.
 */
private boolean isFieldToGetMoveSequenceFrom(Coordinate f) {
  if ( f.x >= 0 && f.x < this.field.length && f.y >= 0 && f.y < this.field[0].length &&
		 this.distField[f.x][f.y] > -1)
	  return true;
  return false;
}



  /* 
  ********************************************************************************************************************************************************************     
  ************* Fuer Funktion Teleport *******************************************************************************************************************
  ********************************************************************************************************************************************************************     
  */    

	
public MoveStatus setPlayerToField(Coordinate dest){ 
  /* 
   * Setzt den Spieler auf ein leeres Feld oder Ziel,
   * speichert den Teleport und loescht die Redo-Speicher
   */   
  if (!isEmpty(dest) && !isGoal(dest))
	  return MoveStatus.INVALID_MOVE;
  // The destination is written before the old cell is cleared: a goal keeps its '.' when the
  // player leaves it, and any other player cell becomes ' '.
  if (isEmpty(dest))
	  field[dest.x][dest.y]='@';
  else if (isGoal(dest))
	  field[dest.x][dest.y]='+'; 
  
  if (isPlayerOnGoal(playerPos))
	  field[playerPos.x][playerPos.y]='.';
  else if (isPlayer(playerPos))
	field[playerPos.x][playerPos.y]=' ';
  
  playerPos.x = dest.x;
  playerPos.y = dest.y;
  
  // Recorded like a move but as CHEAT plus the target, so a save replays it through moveSequence;
  // the step counter is not changed.
  this.saveStorage.add(Direction.CHEAT); 
  this.cheatCoords.add(dest);
  this.saveRedoStorage.removeAllElements(); 
  this.cheatRedoStorage.removeAllElements(); 
  this.redoStorage.removeAllElements(); 
  this.moveHistory.push(fieldCopy(this.field));
  return MoveStatus.VALID_MOVE;
}

/* 
********************************************************************************************************************************************************************     
************* Pruefen auf Deadlocks ********************************************************************************************************************************
********************************************************************************************************************************************************************     
*/    

public boolean isDeadlocked(){
  // True as soon as any of three patterns is found; a false result only means none of these
  // patterns is present.
  if ( crateIsInCorner() || crateIsInSquare() || checkForWalls())
    return true;
  else
    return false;
}

/**
 * Runs the wall-run check once for each of the four wall sides.
 */
private boolean checkForWalls(){
  return 
    (crateIsNextToWall(Direction.UP)    ||
    crateIsNextToWall(Direction.DOWN)   ||
    crateIsNextToWall(Direction.LEFT)   ||
    crateIsNextToWall(Direction.RIGHT) )
  ;}

/**
 * For each crate not on a goal, a neighbour counts as blocked if it is a wall, crate or crate on
 * goal; i is x and j is y, so j-1 is up. Three blocked neighbours closing a 2x2 block with it, for
 * example above, above-right and right, mean none of the four can be pushed.
 */
private boolean crateIsInSquare(){
  for(int i = 0; i < field.length; i++){
    for(int j = 0; j < field[0].length; j++){
      if(isCrate(new Coordinate(i,j))){
        boolean up = false;
        boolean down = false;
        boolean left = false;
        boolean right = false;
        boolean upRight = false;
        boolean upLeft = false;
        boolean downRight = false;
        boolean downLeft = false;
        if(isWall(new Coordinate(i-1,j)) || isCrate(new Coordinate(i-1,j)) || isCrateOnGoal(new Coordinate(i-1,j)))
          left = true;
        if(isWall(new Coordinate(i+1,j)) || isCrate(new Coordinate(i+1,j)) || isCrateOnGoal(new Coordinate(i+1,j)))
          right = true;
        if(isWall(new Coordinate(i,j-1)) || isCrate(new Coordinate(i,j-1)) || isCrateOnGoal(new Coordinate(i,j-1)))
          up = true;
        if(isWall(new Coordinate(i,j+1)) || isCrate(new Coordinate(i,j+1)) || isCrateOnGoal(new Coordinate(i,j+1)))
          down = true;
        if(isWall(new Coordinate(i-1,j+1)) || isCrate(new Coordinate(i-1,j+1)) || isCrateOnGoal(new Coordinate(i-1,j+1)))
          downLeft = true;
        if(isWall(new Coordinate(i+1,j+1)) || isCrate(new Coordinate(i+1,j+1)) || isCrateOnGoal(new Coordinate(i+1,j+1)))
          downRight = true;
        if(isWall(new Coordinate(i-1,j-1)) || isCrate(new Coordinate(i-1,j-1)) || isCrateOnGoal(new Coordinate(i-1,j-1)))
          upLeft = true;
        if(isWall(new Coordinate(i+1,j-1)) || isCrate(new Coordinate(i+1,j-1)) || isCrateOnGoal(new Coordinate(i+1,j-1)))
          upRight = true;
        if(up && upRight && right)
          return true;
        if(right && downRight && down)
          return true;
        if(down && downLeft && left)
          return true;
        if(left && upLeft && up)
          return true;
      }
    }
  }
  return false;
}

/**
 * A crate not on a goal with walls on two perpendicular sides, for example left and above, can
 * never be pushed again.
 */
private boolean crateIsInCorner(){
  for(int i = 0; i < field.length; i++){
    for(int j = 0; j < field[0].length; j++){
      if(isCrate(new Coordinate(i,j))){
        boolean up = false;
        boolean down = false;
        boolean left = false;
        boolean right = false;
        if(isWall(new Coordinate(i-1,j)))
          left = true;
        if(isWall(new Coordinate(i+1,j)))
          right = true;
        if(isWall(new Coordinate(i,j-1)))
          up = true;
        if(isWall(new Coordinate(i,j+1)))
          down = true;
        if(up && left)
          return true;
        if(left && down)
          return true;
        if(down && right)
          return true;
        if(right && up)
          return true;
      }
    }
  }
  return false;
}

/*
* true, wenn entlang einer durchgehenden Wand mehr Kisten als Ziele liegen
*/
private boolean crateIsNextToWall(Direction directionOfWall){
  // checkDirX and checkDirY point from a cell to the wall side being tested, and xchange and
  // ychange give the direction to walk along it: UP and DOWN walk along x, LEFT and RIGHT along y.
  int checkDirY = 0;
  int checkDirX = 0;
  int xchange = 0;
  int ychange = 0;
  switch(directionOfWall){
    case UP: checkDirY = -1; 
    xchange = 1;
    break;
    case DOWN: checkDirY = 1; 
    xchange = 1;
    break;
    case LEFT: checkDirX = 1; 
    ychange = 1;
    break;
    case RIGHT: checkDirX = -1; 
    ychange = 1;
    break;
    default: // nothing
  }
  
  int numberOfGoals = 0;
  int numberOfCrates = 0;
  boolean isAtWall = false;
  for(int i = 0; i < field.length; i++){
    for(int j = 0; j < field[0].length; j++){
      // From each crate not on a goal whose tested side is a wall, the run is walked both ways
      // until a wall blocks the row itself, counting crates (a crate on a goal counts as one crate
      // and one goal), goals, and the player standing on a goal as a goal.
      if((isCrate(new Coordinate(i,j)) && isWall(new Coordinate(i+checkDirX,j+checkDirY)))){
        numberOfCrates = 1;
        numberOfGoals = 0;
        isAtWall = true;
        Coordinate actCoord = new Coordinate(i-xchange,j-ychange);
        while(!isWall(actCoord)){
          if(isCrate(actCoord))
            numberOfCrates++;
          if (isCrateOnGoal(actCoord)) {
              numberOfCrates++;
              numberOfGoals++;
          }
          if(isGoal(actCoord))
            numberOfGoals++;
          if(isPlayerOnGoal(actCoord) )numberOfGoals++;
          Coordinate checkCoord = new Coordinate(actCoord.x+checkDirX,actCoord.y+checkDirY);
          // A single gap in the side wall along the run clears isAtWall, since a crate could be
          // pushed off the wall there.
          if (!isWall(checkCoord))
            isAtWall = false;
          actCoord = new Coordinate(actCoord.x-xchange,actCoord.y-ychange);
        }
        actCoord = new Coordinate(i+xchange,j+ychange);
        while(!isWall(actCoord)){
          if(isCrate(actCoord))
            numberOfCrates = numberOfCrates+1;
          if (isCrateOnGoal(actCoord)) {
            numberOfCrates++;
            numberOfGoals++;
          }
          if(isGoal(actCoord))
            numberOfGoals++;
          if(isPlayerOnGoal(actCoord) )numberOfGoals++;
          Coordinate checkCoord = new Coordinate(actCoord.x+checkDirX,actCoord.y+checkDirY);
          if (!isWall(checkCoord))
            isAtWall = false;
          actCoord = new Coordinate(actCoord.x+xchange,actCoord.y+ychange);
        }
      }
      // Example: a walled run with a wall beside every cell holding crate, empty, goal, crate
      // gives 2 crates and 1 goal, so true is returned; equal counts never count as deadlock.
      if(numberOfCrates <= numberOfGoals)
        isAtWall = false;
      if(isAtWall)
        return true;
    }
  }
  return false;
}


/**
 * Call to solve the level with brute force.
 * May block main Thread, use stopBruteForce() to interrupt
 * 
 * @return	Move Sequence when solution is found
 * 			empty (never null) if no solution found
 */
public LinkedList<Direction> solveBruteForce() {
	try {
		// The solver gets fieldCopy(field) instead of the live field, and its solution is only
		// returned, not played.
		this.bruteForcer = new BruteForceSolver(fieldCopy(field));
		if (bruteForcer.findSolution()) {
			LinkedList<Direction> solution = bruteForcer.getSolution();
			// The reference is cleared on every exit so stopBruteForce has nothing left to stop; a
			// syntax error or findSolution returning false gives an empty list.
			this.bruteForcer = null;
			return solution;
		}
	} catch (LevelSyntaxException e) {
		e.printStackTrace();
	}
	this.bruteForcer = null;
	return new LinkedList<Direction>();
}

/**
 * stop running solveBruteForce()
 */
public void stopBruteForce() {
	// The volatile field is read once into a local, so the null check and the call use the same
	// solver even if solveBruteForce clears the field meanwhile.
	BruteForceSolver solver = bruteForcer;
	if (solver != null)
		solver.stopBruteForcing();
}

/**
 * Returns true if the player has teleported at least once
 * in the current move sequence.
 * 
 * @return has cheated?
 */
public boolean hasCheated() {
	// Undone teleports leave cheatCoords, so undoing every teleport makes this false again and
	// redoing one makes it true.
	if (cheatCoords.size() > 0)
		return true;
	else return false;
}


/**
 * Returns true if the step count differs from the one at start
 * or the field differs from the field at start.
 * 
 * @return moves have been made?
 */

public boolean stepsMade() {
	// Because undo and redo add to the counter, one move followed by an undo gives 2 against 0 and
	// counts as steps made even though the field matches the start; an undone teleport changes
	// neither.
	if (stepcounter != stepsAtStart)
		return true;
	for (int i=0; i<field.length; i++)
		for (int j=0; j<field[0].length; j++)
			if (field[i][j]!=fieldAtStart[i][j])
				return true;
	return false;
}
}
