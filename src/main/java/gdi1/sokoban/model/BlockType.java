package gdi1.sokoban.model;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * level block types.
 *
 * Note that direct comparisons between BlockTypes should *not* be done with
 * object equality. Instead, check the basetype property. In other words,
 * "if(block == BoxOnGoal)" will not work for detecting boxes because those on
 * goals are a different object than a box in the middle of the free space.
 *
 */
public enum BlockType {
	/**
	 * Level.toString writes these chars and fromChar maps them back, so each char must stay
	 * unique.
	 */
	FLOOR(' '),         // free area
	WALL('#'),   		// forbidden areas
	GOAL('.'),   		// goal pos without anything on it
	/**
	 * The second argument is the terrain left behind when the box or player moves away.
	 */
	BOX('$', FLOOR),    // box, not on a goal
	BOXONGOAL('*', GOAL),// box *on* the target area
	PLAYER('@', FLOOR),
	PLAYERONGOAL('+', GOAL);
	
    private final char charcode;
    private final BlockType basetype;
    
    //Static map char→BlockType constructed upon class load  
    private static final HashMap<Character, BlockType> lookup = new HashMap<Character, BlockType>();  
    static {  
        for(BlockType s : EnumSet.allOf(BlockType.class))  
             lookup.put(s.toChar(), s);  
    }  
    

	/**
	 * @return Character representation of the block
	 */
	public char toChar() {
		return charcode;
	}

	/**
	 * @param Character
	 *            representation of the block
	 * @return the corresponding BlockType enum
	 */
	public static BlockType fromChar(char c) {
		// Returns null for a char that has no block type.
		return lookup.get(c);
	}
	
	/**
	 * @return The type of the same block without the overlayed dynamic object.
	 *         This can be used to check for box movements on the target.
	 */
	public BlockType getEmptyType() {
		return basetype;
	}
    
    /**
     * Places the dynamic object (box or player) of dynobj on this terrain.
     * If this is no floor or goal, or dynobj carries no box or player,
     * this type is returned unchanged.
     * 
     * @return The combined BlockType with the terrain type of this object
     *         and the dynamic object of the second one. 
     *         The base type of the second type is just discarded.
     */
    public BlockType combineObject(BlockType dynobj) {
    	// Only FLOOR and GOAL accept an object. GOAL.combineObject(BOX) gives BOXONGOAL and
    	// FLOOR.combineObject(PLAYERONGOAL) gives PLAYER. Walls, or a dynobj without a box or
    	// player, return this.
    	switch(this) {
    	case FLOOR:
			switch(dynobj) {
			case BOX: case BOXONGOAL:
				return BOX;
			case PLAYER: case PLAYERONGOAL:
				return PLAYER;
			}
			break;
    	case GOAL:
    		switch(dynobj) {
    		case BOX: case BOXONGOAL:
    			return BOXONGOAL;
    		case PLAYER: case PLAYERONGOAL:
    			return PLAYERONGOAL;
    		}
    		break;
		default:
			return this;
    	}
    	return this;
    }
    
    /**
     * @return whether this field is a floor or a goal
     *   (used for checking targets)
     */
    public boolean isEmpty() {
		if(this == FLOOR || this == GOAL)
			return true;
		else
			return false;
	}


	// these are the params for the enum constructor.
	// constructor itself is private so that those params
	// have to be defined in the enum.
	BlockType(char c) {
    	this.charcode = c;
    	// Single-char types are their own empty type, so getEmptyType on FLOOR, WALL or GOAL
    	// returns the same value.
    	this.basetype = this;
    }
    BlockType(char c, BlockType base) {
    	this.charcode = c;
    	this.basetype = base;
    }
};
