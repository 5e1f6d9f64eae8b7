package priratia.game;

import priratia.entities.Aim;
import priratia.entities.Box;
import priratia.entities.Entity;
import priratia.entities.Floor;
import priratia.entities.Wall;
import priratia.exceptions.FieldAccessOutOfBoundsException;
import priratia.exceptions.GameFieldException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One grid cell. initGameField creates the cells for a GameField and keeps them, indexed [x][y],
 * in the static instances map.
 */
public class Field {
	protected GameField gameField;
	public final int x,y;
	
	/**
	 * Holds one grid per GameField until clearGameField removes it; getField throws for a
	 * GameField not in the map.
	 */
	protected static Map<GameField, Field[][]> instances=Collections.synchronizedMap(new HashMap<GameField,Field[][]>());
	
	protected List<Entity> entities=java.util.Collections.synchronizedList(new ArrayList<Entity>());
	
	protected Boolean has3borderedWalls=null, isCorner=null;
	
	/** clears Field array */
	public static void clearGameField(GameField gameField)throws GameFieldException{
		// Only a destroyed GameField that is still registered can be removed; anything else
		// throws.
		if(gameField==null||!gameField.isDestroyed()||!instances.containsKey(gameField))throw new GameFieldException("cant clear GameField");
		
		instances.remove(gameField);
	}
	
	/** removes Entity from field */
	public void removeEntity(Entity entity){
		if(entities.contains(entity))entities.remove(entity);
	}
	
	/** adds Entity to field */
	public void addEntity(Entity entity){
		// An entity already present is ignored, so each appears at most once.
		if(!entities.contains(entity))entities.add(entity);
	}
	
	protected Field(GameField gameField, int x, int y){
		this.gameField=gameField;
		this.x=x;
		this.y=y;
	}
	
	/** getter */
	public int x(){
		return x;
	}
	
	/** getter */
	public int y(){
		return y;
	}
	
	/** like a new Constructor for Field-Instances */
	public static ArrayList<Field> initGameField(GameField gameField)throws GameFieldException{
		if(gameField==null)throw new GameFieldException("wrong method call");
		
		// A GameField can be set up only once until it is cleared.
		if(instances.containsKey(gameField))throw new GameFieldException("GameField already initialized");
		
		final int x=gameField.sizeX(),y=gameField.sizeY();
		Field[][] field=new Field[x][y];
		ArrayList<Field> out=new ArrayList<Field>();
		instances.put(gameField, field);
		
		// The returned list runs in column order: every y for x=0, then x=1, and so on.
		for(int ix=0;ix<x;ix++)for(int iy=0;iy<y;iy++){
			field[ix][iy]=new Field(gameField, ix, iy);
			out.add(field[ix][iy]);
		}
		
		return out;
	}
	
	/** gets the Field in Grid-Array */
	public static synchronized Field getField(GameField gameField, int x, int y)throws GameFieldException{
		if(gameField==null)throw new GameFieldException("wrong method call");
		
		if(instances.containsKey(gameField)){
			Field[][] field=instances.get(gameField);
			
			// Negative and too large coordinates both throw, unlike getNeighbour, which returns
			// null past the edge.
			if(x>=field.length||y>=field[0].length||y<0||x<0)throw new FieldAccessOutOfBoundsException("out of bounds");
			
			return field[x][y];
		}else throw new FieldAccessOutOfBoundsException("unknown gameField");
	}
	
	/** gets the four neighbours of field, null where there is none */
	public synchronized List<Field> getNeighbours(){
		// Always four entries, in the order down, up, left, right, since valid directions never
		// throw; a neighbour past the grid edge is stored as null.
		List<Field> f=Collections.synchronizedList(new ArrayList<Field>());
		
		try{f.add(getNeighbour('d'));}catch (GameFieldException e){}
		try{f.add(getNeighbour('u'));}catch (GameFieldException e){}
		try{f.add(getNeighbour('l'));}catch (GameFieldException e){}
		try{f.add(getNeighbour('r'));}catch (GameFieldException e){}
		
		return f;
	}
	
	/** gets one neighbour of field. throws exception on wrong input or null on no entry */
	public synchronized Field getNeighbour(char direction)throws GameFieldException{
		switch(direction){
			// 'd' and 'u' move along y, with 'd' increasing it.
			case 'd':if(y<instances.get(gameField)[0].length-1)return instances.get(gameField)[x][y+1];
				break;
			case 'l':if(x>0)return instances.get(gameField)[x-1][y];
				break;
			case 'r':if(x<instances.get(gameField).length-1)return instances.get(gameField)[x+1][y];
				break;
			case 'u':if(y>0)return instances.get(gameField)[x][y-1];
				break;
			default:
				throw new GameFieldException("unknown getNeighbour call");
		}
		
		return null;
	}

	/** gets all entities on field */
	public List<Entity> getEntities(){
		return entities;
	}

	/** gets the gameField */
	public GameField getGameField(){
		return gameField;
	}
	
/// HELPER
	
	/** true if field contains a wall */
	public boolean hasWall(){
		for(Entity e:entities)if(e instanceof Wall)return true;
		return false;
	}
	
	/** true if field contains a box */
	public boolean hasBox(){
		for(Entity e:entities)if(e instanceof Box)return true;
		return false;
	}
	
	/** true if field contains an aim */
	public boolean hasAim(){
		for(Entity e:entities)if(e instanceof Aim)return true;
		return false;
	}
	
	/** true if field contains a floor or an aim */
	public boolean hasGround(){
		for(Entity e:entities)if(e instanceof Aim||e instanceof Floor)return true;
		return false;
	}
	
	/** returns easy to read info and coordinates */
	public String toString(){
		return "("+x+"|"+y+")";
	}

	/** true if a field has walls on at least three sides */
	public boolean has3borderedWalls(){
		// Computed once and cached, so later entity changes are not seen. A wall field itself
		// reports false.
		if(has3borderedWalls==null){
			if(hasWall())has3borderedWalls=false;
			else{
				int cnt=0;
				// Neighbours are indexed without bounds checks, so the field must not lie on the
				// grid edge.
				final Field[][] f=instances.get(gameField);
				if(f[x+1][y].hasWall())cnt++;
				if(f[x-1][y].hasWall())cnt++;
				if(f[x][y+1].hasWall())cnt++;
				if(f[x][y-1].hasWall())cnt++;
				
				if(cnt>=3)has3borderedWalls=true;
				else has3borderedWalls=false;
			}
		}
		return has3borderedWalls;
	}

	/** true if field is corner */
	public boolean isCorner(){
		// Cached like has3borderedWalls and under the same edge rule. A corner needs walls on two
		// adjacent sides, e.g. right and below; walls on opposite sides do not count.
		if(isCorner==null){
			if(hasWall())isCorner=false;
			else{
				final Field[][] f=instances.get(gameField);
				if(f[x+1][y].hasWall()&&f[x][y+1].hasWall())isCorner=true;
				else if(f[x+1][y].hasWall()&&f[x][y-1].hasWall())isCorner=true;
				else if(f[x-1][y].hasWall()&&f[x][y-1].hasWall())isCorner=true;
				else if(f[x-1][y].hasWall()&&f[x][y+1].hasWall())isCorner=true;
				else isCorner=false;
			}
		}
		return isCorner;
	}
}
