package priratia.graphics;

import priratia.entities.Entity;
import priratia.exceptions.LayerNullPointerException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Layer implents a way to store a list of entitys which needs to be rendered
 * in the same z-coordinate. Layers can be sorted to render the lowest z-coordinate
 * first.
 */
public class Layer implements Comparable<Layer>{

    /**
     * the entitys of this layer
     */
    protected List<Entity> entities = Collections.synchronizedList(new ArrayList<Entity>());

    /**
     * the z coordinate of this layer
     */
    protected int zPosition;

    /**
     * Null is rejected, and an entity already present is ignored, so each entity appears at most
     * once.
     */
    public void addEntitiy(Entity entity) throws LayerNullPointerException
    {
        if(entity == null)
            throw new LayerNullPointerException();
        else
        {
            if(!entities.contains(entity))
                entities.add(entity);
        }
    }

    public Layer(int z)
    {
        zPosition = z;
    }

    /**
     * get the z coordinate of the layer
     * @return z of the layer
     */
    public int getZ()
    {
        return zPosition;
    }

    @Override
    public int compareTo(Layer l)
    {
        // Lower z sorts first and so renders first; z 1 comes before z 3 because 1 - 3 is
        // negative.
        return zPosition - l.zPosition;
    }

    /**
     * get all entitys stored on this layer
     * @return entitys on this layer
     */
    public List<Entity> getEntities(){
        // Returns the live list, not a copy. Iterating it requires synchronizing on the list.
        return entities;
    }

    /**
     * set the entitys stored on this layer
     * @param entities the entitys on this layer
     */
    public void setEntities(List<Entity> entities){
        // Stores the given list as it is, and that list need not be synchronized.
        this.entities = entities;
    }
}
