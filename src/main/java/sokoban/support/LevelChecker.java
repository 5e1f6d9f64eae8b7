/*
 * Validates a Sokoban level grid, and the constructor throws InvalidLevelException on the first
 * failure. Every character must belong to the allowed sign set. Workers, boxes and goals are
 * counted, with '*' counting as a box and a goal and '+' as a worker and a goal. The level needs
 * exactly one worker, at least one box, and as many boxes as goals. Finally a flood fill on a copy
 * of the grid, started from each sign that must be enclosed, fails if it escapes the grid.
 */
package sokoban.support;

import java.util.Vector;

import sokoban.exceptions.InvalidLevelException;

public class LevelChecker {
		//All possible Signs
		private static final char[] CHAR={'#','$','*',' ','.','@','+'};
		//Signs that must be enclosed by walls
		private static final char[] vchar={'$','.','*','@','+'};
		//Level
		private Vector<Vector<Character>> LEVEL;	


		public LevelChecker(Vector<Vector<Character>> Level) throws InvalidLevelException{
			//init Level
			LEVEL=Level;
			int worker=0;
			int box=0;
			int goal=0;
			for (Vector<Character> row : LEVEL) {
				for (char col : row) {
					//Check Errors
					if(contains(col)==false)
						throw new InvalidLevelException("Level contains Invalid Character: "+col);
					if(col=='@' || col=='+')worker++;
					if(col=='$' || col=='*')box++;
					// For example, the row "@$.*" gives worker 1, box 2 ('$' and '*') and goal 2
					// ('.' and '*'), which passes the count checks.
					if(col=='.' || col=='*' || col=='+')goal++;	
				}
			}
			//Check Errors
			if(worker<1)throw new InvalidLevelException("Worker is missing");
			if(worker>1)throw new InvalidLevelException("To many workers");
			if(box<1)throw new InvalidLevelException("No box found");
			if(box!=goal)throw new InvalidLevelException("Count of Boxes is not Equal to Goals "+box+" "+goal);
			if(checkWallBounding()==false)throw new InvalidLevelException("Level is not surrounded with wall");			
		}
		private boolean checkWallBounding(){
			//Flood fill from every sign that must be enclosed; leaving the level means a wall is missing
			Vector<Vector<Character>> level=deepVectorCopy(LEVEL);
			for(int row=0;row<level.size();row++){
				for(int col=0;col<level.get(row).size();col++){
					for(char c:vchar){
						if(level.get(row).get(col)==c){
							try{
								// Stepping past any edge makes Vector.get throw
								// ArrayIndexOutOfBoundsException, which is how an escape is
								// detected. A row shorter than its neighbours counts as an escape
								// too.
								fill4(row, col,level);
							}
							catch(ArrayIndexOutOfBoundsException e){
								//Fill reached outside the level
								return false;
							}
						}				
					}				
				}				
			}
			return true;
		}
		private void fill4(int row,int col,Vector<Vector<Character>> level){
			// Only walls and already-filled cells stop the spread; floor and every other sign are
			// marked and expanded.
			if (level.get(row).get(col) != '#'&& level.get(row).get(col) != 'F'){
				level.get(row).setElementAt('F', col);
				fill4(row-1, col, level);
				fill4(row,col-1, level);
				fill4(row+1, col, level);
				fill4(row, col+1, level);
			}
		}
		private boolean contains(char c1){
			for(char c2:CHAR)
				if(c2==c1)return true;
			return false;
		}
		private Vector<Vector<Character>> deepVectorCopy(Vector<Vector<Character>> in){
			Vector<Vector<Character>> out=new Vector<Vector<Character>>(); 
			for (Vector<Character> v:in){
				Vector<Character> tempv= new Vector<Character>();
				for (char c:v)
					tempv.add(c);
				out.add(tempv);
			}			
			return out;			
		}
}
