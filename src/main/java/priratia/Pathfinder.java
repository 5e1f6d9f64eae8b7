/*
 * Finds a route over walkable ground between two grid points with an A*-style search and returns
 * it as a string of direction letters. getPath repeatedly expands the cheapest open entry into its
 * four neighbours, scoring each by steps taken plus Manhattan distance to the goal. Expanded
 * entries move to the closed list. Both lists are fields shared across calls and cleared at the
 * start of each search.
 */
package priratia;

import priratia.gobjects.GameGroundObject;
import priratia.gobjects.GameObject;
import priratia.gobjects.GameWallGround;

import java.awt.Point;
import java.util.Stack;

public class Pathfinder {

	private Playground pg;
	private Stack<listEntry> openList = new Stack<listEntry>();
	private Stack<listEntry> closedList = new Stack<listEntry>();
	
	
	
	public Pathfinder(Playground pg)
	{
		this.pg = pg;
	}
	
	private int getDist(Point src, Point dest)
	{
		return Math.abs(src.x - dest.x) + Math.abs(src.y - dest.y);
	}
	/**
	 * Linear scan that resolves each entry's position by searching the whole grid, so the cost
	 * grows with list size times grid size.
	 */
	private listEntry listContainsNode(Stack<listEntry> list, Point p) {
		for(int i=0; i < list.size(); i++) {
			if(this.pg.getPosition(list.get(i).obj).equals(p)) {
				return list.get(i);
			}
		}
		return null;
	}
	/**
	 * Returns the earliest entry with the smallest f, so ties keep the one pushed first.
	 */
	private listEntry findMin(Stack<listEntry> list) {
		if(list.size()==0) return null;
		listEntry found = list.get(0);
		for(int i=1; i<list.size(); i++) {
			if(list.get(i).f < found.f) {
				found = list.get(i);
			}
		}
		return found;
	}
	
	private void expandNode(listEntry curObj, Point dest) {
		GameObject go = curObj.obj;		
		Point pos = this.pg.getPosition(go);
		Point next = new Point(0, 0);
		for(int i=0; i<4; i++) {
			switch(i) {
			case 0: next = new Point(pos.x-1, pos.y); break;
			case 1: next = new Point(pos.x+1, pos.y); break;
			case 2: next = new Point(pos.x, pos.y-1); break;
			case 3: next = new Point(pos.x, pos.y+1); break;
			}
			
			
			// A neighbour qualifies only if it is not closed, lies inside the grid, and is ground
			// but not wall ground.
			if(
					listContainsNode(this.closedList, next)==null &&
					next.x >= 0 && next.x < this.pg.playground.length &&
					next.y >= 0 && next.y < this.pg.playground[next.x].length &&
					this.pg.getContent(next) instanceof GameGroundObject && !(this.pg.getContent(next) instanceof GameWallGround))
			{
				// Example: with g = 2 at the current cell and a neighbour 3 cells from dest, f = 2
				// + 1 + 3 = 6.
				int f = curObj.g + 1 + getDist(next, dest);  
				
				listEntry old = this.listContainsNode(this.openList, this.pg.getPosition(this.pg.getContent(next)));
				// An equal or better score replaces the existing open entry, so that cell takes
				// the current entry as its new parent.
				if(old==null || f <= old.f) {
					if(old != null) this.openList.remove(old);
					this.openList.push(new listEntry(f, curObj, curObj.g+1, this.pg.getContent(next)));
				}
			}
		}
	}
	/**
	 * Parent links are pushed from goal to start, so popping yields the start first. The same x
	 * with a smaller or larger y gives "l" or "r", and the same y with a smaller or larger x gives
	 * "u" or "d"; (2,2) to (2,3) to (3,3) gives "rd".
	 */
	private String pathToString(listEntry dest) {
		Stack<Point> path = new Stack<Point>();
		String way = "";
		listEntry cur = dest;
		path.push(this.pg.getPosition(cur.obj));
		while((cur = cur.parent) != null) {
			path.push(this.pg.getPosition(cur.obj));
		}
		Point p1 = path.pop();
		while(path.size() > 0) {
			Point p2 = path.pop();
			if(p2.x == p1.x) {
				if(p2.y < p1.y) way += "l";
				else if(p2.y > p1.y) way += "r";
			}
			if(p2.y == p1.y) {
				if(p2.x < p1.x) way += "u";
				else if(p2.x > p1.x) way += "d";
			}
			p1 = p2;
		}
		return way;
	}
	public String getPath(Point src, Point dest) {
		listEntry curObj = new listEntry(0, null, 0, this.pg.getContent(src));
		this.openList.clear();
		this.closedList.clear();
		this.openList.push(curObj);
		do {
			this.expandNode(curObj, dest);
			this.closedList.push(curObj);
			this.openList.remove(curObj);
			// An empty open list means the goal cannot be reached, reported as an empty string.
			if(this.openList.size()==0) {
				return "";
			}
			curObj = findMin(this.openList);
		}while(!this.pg.getPosition(curObj.obj).equals(dest));
		return pathToString(curObj);
	}
}
