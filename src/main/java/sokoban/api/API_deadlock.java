package sokoban.api;

import java.util.Vector;

/**
 * Detects only corner deadlocks of crates not on a goal ('$'). Crates on goals ('*') are never
 * reported.
 */
public class API_deadlock {

	//Prueft, ob eine Kiste in einer Ecke festsitzt
	public boolean isDeadlock(Vector<Vector<Character>> field){
		for(int row = 0;  row < field.size(); row++){
			for(int col = 0; col < field.get(row).size(); col++){
				if (field.get(row).get(col) == '$' && checkCorner(field, row, col))
					return true;
			}
		}
		return false;
	}
	
	
	//Hilfsfunktion für isDeadlock
	private boolean checkCorner(Vector<Vector<Character>> field,int y,int x){
		
		//Pruefen ob ausserhalb des Spielfeldes
		if(y-1>=0 && x-1>=0 && y+1<field.size() && x+1<field.get(y).size()){
			// Each clause is one of the four 2x2 squares around the crate; walls, crates and
			// crates on goals all count as blocking. Crates in the outer rows or columns are never
			// reported.
			if((walls(field,y-1,x) && walls(field,y-1,x-1) && walls(field,y,x-1))
					|| (walls(field,y-1,x) && walls(field,y-1,x+1) && walls(field,y,x+1))
					|| (walls(field,y+1,x) && walls(field,y+1,x-1) && walls(field,y,x-1))
					|| (walls(field,y+1,x) && walls(field,y+1,x+1) && walls(field,y,x+1))){
				return true;
			}
		}
		return false;
	}
	
	//Überpruefen ob das Feld eine Wand, Kiste oder Kiste auf Ziel ist
	 private boolean walls(Vector<Vector<Character>> field,int y,int x){
		 if(x<field.get(y).size() && (field.get(y).get(x)=='#'||field.get(y).get(x)=='$'||field.get(y).get(x)=='*'))
			 return true;
		 else return false;
	 }

}
