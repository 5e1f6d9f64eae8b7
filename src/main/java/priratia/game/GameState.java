package priratia.game;

import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * One position of FastSolver's search: where the boxes stand and where the player can walk, the
 * steps (walks and pushes) that led here and the state before. The walls and goals of the level
 * are shared by all states of one search.
 */
public class GameState implements Comparable<GameState>{
	/** true for walls, from the last level given to the constructor */
	private static boolean[][] walls;
	/** true for goals, from the last level given to the constructor */
	private static boolean[][] goals;
	
	byte[] boxes_x;
	byte[] boxes_y;
	private byte player_x;
	private byte player_y;
	int stepsToThisState;
	/** the state before this one and the moves from there (lower case: walk, upper case: push) */
	private GameState parent;
	private String moves;
	/** sorted boxes and the top left cell the player can reach: equal for equal positions */
	private String key;
	
	public GameState(byte[][] sym, byte cntBoxes){
		walls=new boolean[sym.length][sym[0].length];
		goals=new boolean[sym.length][sym[0].length];
		boxes_x=new byte[cntBoxes];
		boxes_y=new byte[cntBoxes];
		byte b=0;
		for(byte x=0;x<sym.length;x++)
			for(byte y=0;y<sym[x].length;y++){
				byte s=sym[x][y];
				// cells outside the level (0) count as walls
				walls[x][y]=s==FastSolver.SYM_WALL||s==0;
				goals[x][y]=s==FastSolver.SYM_GOAL||s==FastSolver.SYM_BOX_GOAL||s==FastSolver.SYM_PLR_GOAL;
				if(s==FastSolver.SYM_BOX||s==FastSolver.SYM_BOX_GOAL){
					boxes_x[b]=x;
					boxes_y[b]=y;
					b++;
				}
				if(s==FastSolver.SYM_PLR||s==FastSolver.SYM_PLR_GOAL){
					player_x=x;
					player_y=y;
				}
			}
		stepsToThisState=0;
		moves="";
		key=makeKey();
	}
	
	private GameState(GameState parent,byte[] boxes_x,byte[] boxes_y,byte player_x,byte player_y,String moves){
		this.parent=parent;
		this.boxes_x=boxes_x;
		this.boxes_y=boxes_y;
		this.player_x=player_x;
		this.player_y=player_y;
		this.moves=moves;
		stepsToThisState=parent.stepsToThisState+moves.length();
		key=makeKey();
	}
	
	public int getStepsToThisState(){
		return stepsToThisState;
	}
	
	private boolean boxAt(int x,int y){
		for(int i=0;i<boxes_x.length;i++)
			if(boxes_x[i]==x&&boxes_y[i]==y)return true;
		return false;
	}
	
	private boolean free(int x,int y){
		return x>=0&&y>=0&&x<walls.length&&y<walls[x].length&&!walls[x][y]&&!boxAt(x,y);
	}
	
	/**
	 * Walks from the player to (x,y) around walls and boxes.
	 * @return the walk in u/d/l/r, or null if (x,y) can't be reached
	 */
	private String walkTo(int x,int y){
		if(!free(x,y))return null;
		char[][] from=new char[walls.length][walls[0].length];
		ArrayDeque<int[]> queue=new ArrayDeque<int[]>();
		queue.add(new int[]{player_x,player_y});
		from[player_x][player_y]='s';
		while(!queue.isEmpty()){
			int[] c=queue.poll();
			if(c[0]==x&&c[1]==y){
				StringBuilder way=new StringBuilder();
				int cx=x,cy=y;
				while(from[cx][cy]!='s'){
					char d=from[cx][cy];
					way.append(d);
					cx-=dx(d);
					cy-=dy(d);
				}
				return way.reverse().toString();
			}
			for(char d:new char[]{'u','d','l','r'}){
				int nx=c[0]+dx(d),ny=c[1]+dy(d);
				if(free(nx,ny)&&from[nx][ny]==0){
					from[nx][ny]=d;
					queue.add(new int[]{nx,ny});
				}
			}
		}
		return null;
	}
	
	private static int dx(char d){
		return d=='r'?1:d=='l'?-1:0;
	}
	
	private static int dy(char d){
		return d=='d'?1:d=='u'?-1:0;
	}
	
	/** a box off a goal between two walls at a right angle can't move any more */
	private static boolean deadCorner(int x,int y){
		if(goals[x][y])return false;
		boolean h=wall(x-1,y)||wall(x+1,y);
		boolean v=wall(x,y-1)||wall(x,y+1);
		return h&&v;
	}
	
	private static boolean wall(int x,int y){
		return x<0||y<0||x>=walls.length||y>=walls[x].length||walls[x][y];
	}
	
	/**
	 * Pushes box number box one cell in direction dir (r, d, l or u); the player walks behind it
	 * first. A solved level is handed to FastSolver.foundSol.
	 * @return the new state, or null if the player can't get behind the box, the cell ahead is
	 *         blocked or the box lands in a dead corner
	 */
	public GameState moveBox(byte box,char dir){
		int bx=boxes_x[box],by=boxes_y[box];
		int tx=bx+dx(dir),ty=by+dy(dir);
		if(!free(tx,ty)||deadCorner(tx,ty))return null;
		String walk=walkTo(bx-dx(dir),by-dy(dir));
		if(walk==null)return null;
		byte[] nx=boxes_x.clone(),ny=boxes_y.clone();
		nx[box]=(byte)tx;
		ny[box]=(byte)ty;
		GameState s=new GameState(this,nx,ny,(byte)bx,(byte)by,walk+Character.toUpperCase(dir));
		boolean solved=true;
		for(int i=0;i<nx.length;i++)
			if(!goals[nx[i]][ny[i]])solved=false;
		if(solved)FastSolver.foundSol(s);
		return s;
	}
	
	/**
	 * @return the moves from the start to this state (lower case: walk, upper case: push)
	 */
	public static String getPath(GameState s){
		StringBuilder path=new StringBuilder();
		for(GameState c=s;c!=null;c=c.parent)
			path.insert(0,c.moves);
		return path.toString();
	}
	
	private String makeKey(){
		short[] cells=new short[boxes_x.length];
		for(int i=0;i<cells.length;i++)
			cells[i]=(short)(boxes_x[i]*128+boxes_y[i]);
		Arrays.sort(cells);
		// the first cell (by x, then y) the player can reach stands for all cells of that area
		boolean[][] reach=new boolean[walls.length][walls[0].length];
		ArrayDeque<int[]> queue=new ArrayDeque<int[]>();
		queue.add(new int[]{player_x,player_y});
		reach[player_x][player_y]=true;
		int px=player_x,py=player_y;
		while(!queue.isEmpty()){
			int[] c=queue.poll();
			if(c[0]<px||(c[0]==px&&c[1]<py)){
				px=c[0];
				py=c[1];
			}
			for(char d:new char[]{'u','d','l','r'}){
				int nx=c[0]+dx(d),ny=c[1]+dy(d);
				if(free(nx,ny)&&!reach[nx][ny]){
					reach[nx][ny]=true;
					queue.add(new int[]{nx,ny});
				}
			}
		}
		return Arrays.toString(cells)+px+","+py;
	}
	
	/** fewer steps first; states with equal steps by position, so distinct states never tie */
	@Override
	public int compareTo(GameState o){
		if(stepsToThisState!=o.stepsToThisState)return stepsToThisState<o.stepsToThisState?-1:1;
		return key.compareTo(o.key);
	}
	
	/** equal positions (boxes and player area), whatever the steps */
	@Override
	public boolean equals(Object o){
		return o instanceof GameState&&key.equals(((GameState)o).key);
	}
	
	@Override
	public int hashCode(){
		return key.hashCode();
	}
	
	@Override
	public String toString(){
		StringBuilder sb=new StringBuilder();
		for(int y=0;y<walls[0].length;y++){
			for(int x=0;x<walls.length;x++){
				boolean b=boxAt(x,y),p=x==player_x&&y==player_y;
				if(walls[x][y])sb.append((char)FastSolver.CHR_WALL);
				else if(b)sb.append((char)(goals[x][y]?FastSolver.CHR_BOX_GOAL:FastSolver.CHR_BOX));
				else if(p)sb.append((char)(goals[x][y]?FastSolver.CHR_PLR_GOAL:FastSolver.CHR_PLR));
				else sb.append((char)(goals[x][y]?FastSolver.CHR_GOAL:FastSolver.CHR_FLOOR));
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
