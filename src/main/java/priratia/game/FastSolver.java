/*
 * Searches for a solution to a box-pushing puzzle. The level is held as a byte grid of SYM_ codes
 * indexed [x][y], and the search starts from one GameState built from it. Each loop polls the
 * first state of a sorted set, records it in a hash set of expanded states, and tries every box in
 * the directions r, d, l, u, queueing results not yet expanded. The search stops when foundSol has
 * set the static result fields, when the time budget runs out, or when the queue is empty. The
 * static convert methods translate between text rows, char grids and byte grids.
 */
package priratia.game;

import java.util.HashSet;
import java.util.TreeSet;

public class FastSolver {
	private byte[][] level=null;
	private TreeSet<GameState> states;
	private HashSet<GameState> oldStates;
	private byte cntBoxes;
	
	public static final byte CHR_PLR='@';
	public static final byte CHR_PLR_GOAL='+';
	public static final byte CHR_BOX='$';
	public static final byte CHR_BOX_GOAL='*';
	public static final byte CHR_FLOOR=' ';
	public static final byte CHR_GOAL='.';
	public static final byte CHR_WALL='#';
	
	public static final byte SYM_PLR=1;
	public static final byte SYM_PLR_GOAL=2;
	public static final byte SYM_BOX=3;
	public static final byte SYM_BOX_GOAL=4;
	public static final byte SYM_FLOOR=5;
	public static final byte SYM_GOAL=6;
	public static final byte SYM_WALL=7;
	
	public FastSolver(byte[][] level){
		states=new TreeSet<GameState>();
		oldStates=new HashSet<GameState>();
		this.level=level;
		cntBoxes=0;

		// Boxes already on a goal count too, so cntBoxes is the total number of boxes.
		for(byte x=0;x<level.length;x++)
			for(byte y=0;y<level[x].length;y++)
				if(level[x][y]==SYM_BOX||level[x][y]==SYM_BOX_GOAL)
					cntBoxes++;
	}
	
	public static void main(String[] args){
		System.out.println("run with java -Xmx1024m priratia/game/FastSolver");
		// convert(String) gives a char grid, and convert(char[][]) turns that into the byte grid
		// the constructor expects.
		char[][] lvl1 = convert(
				"####  \n" +
				"# .#  \n" +
				"#  ###\n" +
				"#*@  #\n" +
				"#  $ #\n" +
				"#  ###\n" +
				"####  "
			);
		
		byte[][] lvl=convert(lvl1);
		FastSolver bruty=new FastSolver(lvl);
		
		bruty.solve(25000);
	}

	private static char[][] convert(String in){
		String[] lines=in.split("\n");
		// Width comes from the first line. Here 7 rows of 6 characters give char[6][7], indexed
		// [x][y]; a row longer than the first would overrun the array.
		char[][] out=new char[lines[0].length()][lines.length];
		
		for(byte y=0;y<lines.length;y++)
			for(byte x=0;x<lines[y].length();x++)
				out[x][y]=lines[y].charAt(x);
		
		return out;
	}
	
	public static byte[][] convert(char[][] in){
		byte[][] out=new byte[in.length][in[0].length];
		
		for(int x=0;x<out.length;x++)
			for(int y=0;y<out[x].length;y++){
				// Any character not listed below stays 0, which matches no SYM_ code.
				byte t=0;
				
				switch(in[x][y]){
					case CHR_PLR:t=SYM_PLR;break;
					case CHR_PLR_GOAL:t=SYM_PLR_GOAL;break;
					case CHR_BOX:t=SYM_BOX;break;
					case CHR_BOX_GOAL:t=SYM_BOX_GOAL;break;
					case CHR_FLOOR:t=SYM_FLOOR;break;
					case CHR_GOAL:t=SYM_GOAL;break;
					case CHR_WALL:t=SYM_WALL;break;
				}
				
				out[x][y]=t;
			}
		
		return out;
	}
	
	public static char[][] convert(byte[][] in){
		char[][] out=new char[in.length][in[0].length];
		
		for(int x=0;x<out.length;x++)
			for(int y=0;y<out[x].length;y++){
				char t=0;
				
				switch(in[x][y]){
					case SYM_PLR:t=CHR_PLR;break;
					case SYM_PLR_GOAL:t=CHR_PLR_GOAL;break;
					case SYM_BOX:t=CHR_BOX;break;
					case SYM_BOX_GOAL:t=CHR_BOX_GOAL;break;
					case SYM_FLOOR:t=CHR_FLOOR;break;
					case SYM_GOAL:t=CHR_GOAL;break;
					case SYM_WALL:t=CHR_WALL;break;
				}
				
				out[x][y]=t;
			}
		
		return out;
	}
	
	public static char[][] flip(char[][] in){
		// Transposes the grid, so out[y][x] equals in[x][y].
		char[][] out=new char[in[0].length][in.length];
		
		for(int x=0;x<in.length;x++)
			for(int y=0;y<in[x].length;y++){
				out[y][x]=in[x][y];
			}
		
		return out;
	}
	
	private void showMsg(int steps,int stepsBlocked,int deadlock){
		System.out.println((states.size()+oldStates.size())+" tried moves");
		System.out.println(oldStates.size()+" dead paths");
		System.out.println(steps+" steps");
		System.out.println(stepsBlocked+" steps blocked");
		System.out.println(deadlock+" deadlocks");
		if(!hasFoundSomething)System.out.println("shortest solution > "+states.first().getStepsToThisState()+" steps");
		
		// If less than a millisecond has passed, the long division throws. The fallback divides as
		// double, which then yields Infinity instead of failing.
		try{
			System.out.println((states.size()+oldStates.size())*1000/(System.currentTimeMillis()-timeStart)+" steps per second");
		}catch(ArithmeticException zeroE){
			System.out.println("approx "+(1000.0/(System.currentTimeMillis()-timeStart))*(states.size()+oldStates.size())+" steps per second");
		}
	}
	
	public void solve(final long abortTime){
		states.add(new GameState(level, cntBoxes));
		
		System.out.println(states.first());
		
		// showMsg reads timeStart, so it must be set before any report can be printed.
		timeStart=System.currentTimeMillis();
		hasFoundSomething=false;
		
		int steps=0;
		int stepsBlocked=0;
		int deadlock=0;
		int currentSteps=0;
		
		while(true){
			if(hasFoundSomething){
				System.out.println("found sol after "+(System.currentTimeMillis()-timeStart)+" ms");
				System.out.println(solvedGameState.getStepsToThisState()+" steps");
				showMsg(steps, stepsBlocked, deadlock);
				
				System.out.println(solvedGameState);
				System.out.println(GameState.getPath(solvedGameState));
				return;
			}else if(steps%20000==0&&System.currentTimeMillis()-timeStart>abortTime){
				System.out.println("time break: "+(System.currentTimeMillis()-timeStart)+" ms");
				showMsg(steps, stepsBlocked, deadlock);
				return;
			}
			
			GameState current=states.pollFirst();
			
			// An empty queue means every state reached has been expanded without a solution.
			if(current==null)break;
			
			// Prints a progress line each time the polled state's step count differs from the
			// previous one.
			if(current.stepsToThisState!=currentSteps){
				currentSteps=current.stepsToThisState;
				System.out.println("shortest solution > "+current.stepsToThisState+" steps");
			}
			
			// A state that was already expanded is counted as blocked, but it is still expanded
			// again below.
			if(!oldStates.add(current)){
				stepsBlocked++;
			}
			
			byte j;
			GameState t;
			for(j=0;j<current.boxes_x.length;j++){
				steps++;
				t=current.moveBox(j, 'r');
				// moveBox returning null is counted both as a blocked step and as a deadlock.
				if(t==null){
					stepsBlocked++;
					deadlock++;
				}else if(oldStates.contains(t)){
					stepsBlocked++;
				}else{
					states.add(t);
				}
			}
			for(j=0;j<current.boxes_x.length;j++){
				steps++;
				t=current.moveBox(j, 'd');
				if(t==null){
					stepsBlocked++;
					deadlock++;
				}else if(oldStates.contains(t)){
					stepsBlocked++;
				}else{
					states.add(t);
				}
			}
			for(j=0;j<current.boxes_x.length;j++){
				steps++;
				t=current.moveBox(j, 'l');
				if(t==null){
					stepsBlocked++;
					deadlock++;
				}else if(oldStates.contains(t)){
					stepsBlocked++;
				}else{
					states.add(t);
				}
			}
			for(j=0;j<current.boxes_x.length;j++){
				steps++;
				t=current.moveBox(j, 'u');
				if(t==null){
					stepsBlocked++;
					deadlock++;
				}else if(oldStates.contains(t)){
					stepsBlocked++;
				}else{
					states.add(t);
				}
			}
		}
		
		System.out.println("nothing found");
		System.out.println(states.size());
		System.out.println(oldStates.size());
	}
	

	/**
	 * These fields are static, so they are shared by every solver. solve resets hasFoundSomething
	 * but not solvedGameState, and it sees a result from foundSol only at the top of the next loop
	 * pass.
	 */
	private static boolean hasFoundSomething=false;
	private static GameState solvedGameState=null;
	private long timeStart;

	public static void foundSol(GameState gameState){
		solvedGameState=gameState;
		hasFoundSomething=true;
	}
}
