package priratia.game.level;

import priratia.debug.Debug;
import priratia.exceptions.level.LevelIndexOutOfLevelException;
import priratia.exceptions.level.LevelIsNotFullyRoundedException;
import priratia.exceptions.level.LevelNoCharDataGivenException;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.exceptions.level.LevelSyntaxNotCorrectException;
import priratia.exceptions.level.LevelWrongCharException;
import priratia.game.Level;

import java.util.LinkedList;

/**
 * This class parses the level. To prepare the Data of a level to a well playable level, which can be loaded to memory of the program. All exceptions (for example: syntax error) are thrown here.
 *
 */
public class LevelParser {
	
	/**
	 * Turns text rows into a bordered grid indexed [x][y], where char x of line y lands at
	 * [x+1][y+1]. It throws on an unknown char, a player count other than one, crates unequal to
	 * targets or zero, or an open enclosure.
	 */
	public static Level parseLevel(String[] charData) throws
	LevelWrongCharException,
	LevelSyntaxNotCorrectException,
	LevelNoCharDataGivenException,
	LevelIndexOutOfLevelException,
	LevelIsNotFullyRoundedException
	{
		if(charData == null) throw new LevelNoCharDataGivenException();
		/**
		 * Some GameObjects so that every level's objects will be instantions of only those objects, which were created only once.
		 */
		GameObject goBox = new GOBox();
		GameObject goFloor = new GOFloor();
		GameObject goBoxOnTarget = new GOBoxOnTarget();
		GameObject goNothing = new GONothing();
		GameObject goPlayer = new GOPlayer();
		GameObject goPlayerOnTarget = new GOPlayerOnTarget();
		GameObject goTarget = new GOTarget();
		GameObject goWall = new GOWall();
		
		/**
		 * General figures as chars, for which objects will be assigned in (example).
		 */
		char[] chars = {
				(new GOBox()).getCharRepresentation(),
				(new GOPlayer()).getCharRepresentation(),
				(new GOWall()).getCharRepresentation(),
				(new GOTarget()).getCharRepresentation(),
				(new GOBoxOnTarget()).getCharRepresentation(),
				(new GOFloor()).getCharRepresentation(),
				(new GOPlayerOnTarget()).getCharRepresentation(),
				(new GONothing()).getCharRepresentation(),
		};
		
		// The chars come from fresh instances, so they are the class defaults. Every cell of one
		// kind shares one instance, so setting a char or image on one cell changes them all.
		char charOfBox = chars[0];
		char charOfPlayer = chars[1];
		char charOfWall = chars[2];
		char charOfTarget = chars[3];
		char charOfBoxOnTarget = chars[4];
		char charOfFloor = chars[5];
		char charOfPlayerOnTarget = chars[6];
		char charOfNothing = chars[7];
		
		
		
		
		// Counts are gathered during the scan and checked only after the grid is built; an unknown
		// char throws at once.
		int maximumLength = 0;
		int playerCounter = 0;
		int targetCounter = 0;
		int crateCounter = 0;
		int wallCounter = 0;
		
		LinkedList<LinkedList<GameObject>> rows = new LinkedList<LinkedList<GameObject>>();
		for(String line : charData){
			int counter = 0;
			LinkedList<GameObject> row = new LinkedList<GameObject>();
			for (char c : line.toCharArray()) {
				counter++;	
				if(c == charOfBox){
					row.addLast(goBox);
					crateCounter++;
				}else if(c == charOfPlayer){
					row.addLast(goPlayer);
					playerCounter++;
				}else if(c == charOfWall){
					row.addLast(goWall);
					wallCounter++;
				}else if(c == charOfTarget){
					row.addLast(goTarget);
					targetCounter++;
				}else if (c == charOfFloor) {
					row.addLast(goFloor);
				}else if (c  == charOfBoxOnTarget) {
					row.addLast(goBoxOnTarget);
					crateCounter++;
					targetCounter++;
				}else if (c  == charOfPlayerOnTarget) {
					row.addLast(goPlayerOnTarget);
					playerCounter++;
					targetCounter++;
				}else if (c  == charOfNothing){
					row.addLast(goNothing);
				}else{
					throw new LevelWrongCharException(c);
				}
			}
			
			// The widest row sets the grid width; shorter rows are padded with GONothing further
			// down.
			if(counter > maximumLength)	maximumLength = counter;
			rows.add(row);
		}
	
		// Example: rows "#####", "#@$.#", "#####" give maximumLength 5 and 3 rows, so a 7 x 5
		// array with a one-cell GONothing frame. Empty charData gives a 2 x 2 frame and then fails
		// the player check.
		GameObject level[][] = new GameObject[maximumLength + 2][rows.size() + 2];
		int playerPositionX = 0;
		int playerPositionY = 0;
		
		
		//Fill the borders with nothing
		for(int x = 0; x < level.length; x++){
			level[x][0] = goNothing;
			level[x][level[0].length-1] = goNothing;
		}
		for(int y = 0;level.length > 0 && y < level[0].length; y++){
			level[0][y] = goNothing;
			level[level.length-1][y] = goNothing;
		}
		
		for(int x = 0;x < maximumLength; x++){
			for(int y = 0; y < rows.size(); y++){				
				if(rows.get(y).size() > x){
					if (rows.get(y).get(x).isPlayer()){
						// These are bordered coordinates, matching the index where the player is
						// stored.
						playerPositionX = x+1;
						playerPositionY = y+1;
					}
					level[x+1][y+1] = rows.get(y).get(x);
				}else{
					// This pads rows shorter than maximumLength.
					level [x+1][y+1] = goNothing;	
				}
				
			}
		}
		// The checks run in this order: player count, crates versus targets, then enclosure; the
		// first failure is thrown.
		int levelWidthWithoutBorders = maximumLength;
		int levelHeightWithoutBorders = rows.size(); 
		int playerInLevel = 1;
		int minumumNumberOfCrates = 1;
	
		//Check if there is exactly one player in the level
		if (playerCounter != playerInLevel) {
			throw new LevelSyntaxNotCorrectException("player.");
		}
		//Check the crates -- number of crates has to be the same as number of targets, and there has to be at least one crate.
		if(targetCounter != crateCounter || crateCounter < minumumNumberOfCrates) {
			throw new LevelSyntaxNotCorrectException("crates.");
		}
		
		//Parse all through Floodfill to detect  escapes.
		checkFloodfill(level, levelWidthWithoutBorders, levelHeightWithoutBorders);
		
		int numberOfCrates = crateCounter;
		int numberOfWalls = wallCounter;
		boolean levelLoaded = true;
		boolean isDeadlocked = false;
		
		// The Level receives the shared instances along with the grid, so cells it writes can
		// reuse them.
		Level returnLevel = new Level(level, levelLoaded, levelWidthWithoutBorders, levelHeightWithoutBorders, playerPositionX, playerPositionY,
				numberOfCrates, numberOfWalls, isDeadlocked, goBox, goFloor, goBoxOnTarget, goNothing, goPlayer, goPlayerOnTarget, goTarget, goWall );
		
		try {
			// Only every second x and y is visited. A LevelNotLoadedException here is only logged,
			// and the level is still returned.
			for(int x = 0; x<returnLevel.getLevelWidth(); x+= 2){
				for (int y = 0; y < returnLevel.getLevelHeight(); y+=2) {
					returnLevel.checkDeadlockAroundBox(x, y);
				}
			}	
		} catch (LevelNotLoadedException e1) {
			Debug.printDebugMessage("Something really strange happend in Level parser!", 1);
		}
		
		return returnLevel;
	}
	
	/**
	 * This method is to check, if there is anywhere in the level an escape, through which boxes and player may disappear.
	 * This algorithm is based on method of flooding (recursively flood-filling empty space on a field). Title - Floodfill
	 * 
	 * @param field The field to parse
	 * @param levelWidthWithoutBorders The real width of the level (without outside proofing walls)
	 * @param levelHeightWithoutBorders The real height of the level (without outside proofing walls)
	 * @throws LevelIndexOutOfLevelException
	 * @throws LevelIsNotFullyRoundedException
	 */
	public static void checkFloodfill(GameObject[][] field, int levelWidthWithoutBorders, int levelHeightWithoutBorders) throws LevelIndexOutOfLevelException, LevelIsNotFullyRoundedException{
		//check only the positions, where player and boxes are moveable
		for(int xAll = 0; xAll< field.length; xAll++){
			// One flood runs per player, box or target cell found, each with a fresh all-false
			// mark grid.
			for (int yAll = 0; yAll < field[xAll].length; yAll++) {

				if(field[xAll][yAll] != null){
					if(field[xAll][yAll].isPlayer() || field[xAll][yAll].isMoveable() || field[xAll][yAll].isTarget()) {
						int xPosition = xAll;
						int yPosition = yAll;
						if(!(xPosition >= 0 && yPosition >= 0 && xPosition < levelWidthWithoutBorders + 2 && yPosition < levelHeightWithoutBorders + 2)) throw new LevelIndexOutOfLevelException();

						boolean[][] floodField = new boolean[levelWidthWithoutBorders + 2] [levelHeightWithoutBorders +2];

						for(int x = 0; x < levelWidthWithoutBorders + 2; x++){
							for (int y = 0; y < levelHeightWithoutBorders + 2; y++) {
								floodField[x][y] = false;
							}
						}

						recursiveFloodfill(floodField, xPosition, yPosition, field, levelWidthWithoutBorders, levelHeightWithoutBorders);
						// [0][0] is a GONothing corner. The whole frame is GONothing and floods
						// freely, so reaching any frame cell reaches this corner.
						if(floodField[0][0] == true) throw new LevelIsNotFullyRoundedException();

					}
				}
			}
		}
	}
	/**
	 * Recursivly flood filling the empty space of the field, detecting so a character on a non oversized field
	 * @param floodedField The field, where the flooding should be called
	 * @param x x information to know, where in the field a character can be moveable at
	 * @param y y information to know, where in the field a character can be moveable at
	 * @param field The real field of the levem, where to find out, if there are any walls
	 * @param levelWidthWithoutBorders  The real width of the level (without outside proofing walls)
	 * @param levelHeightWithoutBorders	 The real height of the level (without outside proofing walls)
	 */
	private static void recursiveFloodfill(boolean[][] floodedField, int x, int y, GameObject[][] field, int levelWidthWithoutBorders, int levelHeightWithoutBorders){
		// Marking before recursing means each cell is entered once per flood; without it, two
		// neighbours would call each other forever.
		if (floodedField[x][y] == true || field[x][y] instanceof GOWall) return; // if was here or wall - return
		floodedField[x][y] = true;
		
		// Only orthogonal steps are taken, so two walls touching at a corner still close the
		// level.
		int[][] directions = {{0, 1}, {1, 0}, {-1, 0}, {0, -1}}; // directions to be filled
		for(int i = 0; i < 4; i++){
			int newX = x + directions[i][0];
			int newY = y + directions[i][1];
			// This keeps indices inside the bordered array, whose frame cells are included.
			if(newX >= 0 && newY >= 0 && newX  < levelWidthWithoutBorders +2 && newY < levelHeightWithoutBorders +2) recursiveFloodfill(floodedField, newX, newY, field, levelWidthWithoutBorders, levelHeightWithoutBorders);
		}
	}
	
	
}
