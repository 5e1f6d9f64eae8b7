/*
 * Declares one callback, notify, through which an implementor is handed SokobanEvent objects.
 */
package sokoban;

import sokoban.logic.SokobanEvent;

public interface GameIO{
        
     void notify(SokobanEvent event);
     
}
