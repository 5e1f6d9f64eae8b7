/*
 * Finds the walk the player needs to reach a given cell of a Level and returns it as direction
 * characters. findPlayerPath reads the player position, then expandUntilVictory calls
 * addBestCandidateForExpandation, which grows visitedPoints one ring of neighbours at a time and
 * stores each newly reached cell with the cell it was reached from. findPlayerPath then follows
 * those links back from the target to the start and turns each consecutive pair of cells into a
 * direction. Search state lives in fields and is rebuilt on each call of findPlayerPath.
 */
package gdi1.sokoban.controller;

import gdi1.sokoban.exceptions.TargetNotReachableException;
import gdi1.sokoban.model.BlockType;
import gdi1.sokoban.model.Direction;
import gdi1.sokoban.model.Level;

import java.awt.Point;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

public class Pathfinder {
	
	private Level level;
	private Point start;
	private Point target;
	
	
	/**
	 * Reused buffer holding a snapshot of the visited cells, sized to the level's cell count; the
	 * first null entry ends the snapshot.
	 */
	Point[] keys;

	/**
	 * Maps each reached cell to its predecessor; the start maps to itself.
	 */
	private Hashtable<Point,Point> visitedPoints ;
	
	/**
	 * Findet einen Weg zwischen dem Spieler und einem definierten Zielpunkt
	 * 
	 * @param target	Zielpunkt
	 * @return Weg als Liste von Richtungszeichen
	 * @throws TargetNotReachableException	ist das Ziel nicht erreichbar
	 */
	public  LinkedList<Character> findPlayerPath(Point target) throws TargetNotReachableException
	{
		start = level.findPlayer();
		this.target = target;
		LinkedList<Character> path = new LinkedList<Character>();
		LinkedList<Point> points = new LinkedList<Point>();
		Point where = this.target;
		keys = new Point[level.getWidth() * level.getHeight()];
		// A target one step away is answered at once, without looking at the block it holds.
		if(Math.abs(start.x-target.x) + Math.abs(start.y-target.y) == 1){
            path.add(Direction.fromPoints(start,target).toChar());
            return path;
		}
		visitedPoints = new Hashtable<Point,Point>(level.getHeight() * level.getWidth()) ;
		visitedPoints.put(start, start);
		try{
			expandUntilVictory();
		}catch(RuntimeException e){
			e.printStackTrace();
			return null;
		}
        // Follows predecessor links from the target and stops once the start has been added, since
        // the start links to itself.
        do{
            points.add(where);
            where = visitedPoints.get(where);
        }while(!points.contains(start));
        Collections.reverse(points);
		Iterator<Point> iterator = points.iterator();
		where = iterator.next();
        while(iterator.hasNext()){
        	Point next = iterator.next();
        	path.add(Direction.fromPoints(where, next).toChar());
        	where = next;
        }
		return path;
		}
		
		/**
		 * Sucht solange nach einem Weg bis das Ziel gefunden wurde
		 * @throws TargetNotReachableException 
		 */
        public void expandUntilVictory() throws TargetNotReachableException
        {
            while(!visitedPoints.keySet().contains(target))
                    addBestCandidateForExpandation();
        }
        
        /**
         * Erweitert alle besuchten Punkte um ihre freien, noch nicht besuchten Nachbarn
         * @throws TargetNotReachableException	 ist das Ziel nicht erreichbar
         */
        public  void addBestCandidateForExpandation() throws TargetNotReachableException
        {
            int size = visitedPoints.keySet().toArray().length;
            boolean fail = true;
        	// Only the snapshot is expanded, so cells added in this round wait for the next one;
        	// after k rounds every cell within k steps is known, which makes the path a shortest
        	// one.
        	System.arraycopy(visitedPoints.keySet().toArray(), 0, keys, 0, size);
        	for(Point node : keys){
        		if(node == null) break;
                for(Point point : getDirectNeigbors(node))
                {
                        // Only FLOOR and GOAL cells are passable, so a target holding any other
                        // block is never reached.
                        if(
                        		(level.getBlock(point) == BlockType.FLOOR || 
                                level.getBlock(point) == BlockType.GOAL) 
                                && !visitedPoints.keySet().contains(point))
                        {
                                visitedPoints.put(point, node);
                                fail = false;
                        }
                }
            }
            // A round that adds no cell means the reachable area is used up without reaching the
            // target.
            if (fail)
                throw new TargetNotReachableException(target);
        }
        /**
         * Liefert die direkten benachbarten Koordinaten
         * @param node	Koordinatenpunkte 
         * @return direkt benachtbare Koordinaten
         */
        public Point[] getDirectNeigbors(Point node)
        {
            Point[] neighbors = new Point[]{
        		new Point(node.x + 1,node.y),new Point(node.x,node.y + 1),
        		new Point(node.x -1,node.y),new Point(node.x,node.y -1) };
            return neighbors;
        }
        
		public Pathfinder(Level level)
		{
			this.level = level;
		}
}
