/*
 * Base for everything placed on a Playground, holding the playground reference; toString reports
 * the class and, when a playground is set, the object's x/y position from it.
 */
package priratia.gobjects;

import priratia.Playground;

import java.awt.Point;

public abstract class GameObject {
    protected Playground pg;

    public GameObject(Playground pg) {
        this.pg = pg;
    }

    public Playground getPlayground() {
        return pg;
    }

    
    public String toString() {
        String posString = "";
        if( this.pg == null ) {
            posString = "not on Playground";
        }
        else{
            Point myPos = this.pg.getPosition(this);
            posString = (" @ [x=" + myPos.x + " / y=" + myPos.y + "]");
        }
        
        return this.getClass().toString() + posString;
    }
}
