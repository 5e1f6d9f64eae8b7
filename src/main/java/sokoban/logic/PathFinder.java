/*
 * Breadth-first search over walkable fields that returns the shortest walk from one field to
 * another as a list of direction characters, or null when none exists.
 */
package sokoban.logic;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;

import sokoban.logic.level.Field;

public class PathFinder
{
    public static Vector<Character> find(Field from, Field to)
    {
        Map<Field, Vector<Character>> direction = new HashMap<Field, Vector<Character>>();
        Queue<Field> queue = new LinkedList<Field>();

        if( from == to )
        {
            return new Vector<Character>();
        }

        queue.add(from);
        // Storing a path doubles as the visited mark, so no field is queued twice.
        direction.put(from, new Vector<Character>());

        while( !queue.isEmpty() )
        {
            Field top = queue.poll();
            Vector<Character> currentPath = direction.get(top);

            for( char dir : Field.DIRECTION )
            {
                Field neighbour = top.getNext(dir);
                // no field in this direction (e.g. a wall)
                if( neighbour == null || !neighbour.isWalkable() || direction.get(neighbour) != null )
                {
                    continue;
                }

                Vector<Character> newPath = new Vector<Character>(currentPath);
                newPath.add(dir);

                direction.put(neighbour, newPath);
                queue.add(neighbour);

                // Checked when the field is queued rather than dequeued, which still yields a
                // shortest path since fields are queued in order of distance; among equally short
                // paths the order of Field.DIRECTION decides.
                if( neighbour == to )
                {
                    return newPath;
                }
            }
        }
        return null;
    }
}
