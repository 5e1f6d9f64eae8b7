package priratia.input;

/**
 * this class stands for the user input
 */
public class PlayerActionMovement extends PlayerAction {
	
	/**
	 * if true, then there is a movable box to push in movementdirection
	 */
	protected boolean pushBox = false;
	/**
	 * if true, then there is a movable box to pull the player from
	 */
	protected boolean pullBox = false;
	/**
	 * movementdirection as set with the constructor 
	 */
	protected char direction = '?';
	
	/**
	 * generated ID
	 */
	private static final long serialVersionUID = -5883432318949970297L;
	
	/**
	 * @return the inverse to this PlayerActionMovement
	 */
	public PlayerActionMovement getReverseAction() {
		// The flags are passed crosswise to the constructor's (pull, push) order, so a push turns
		// into a pull in the reverse and vice versa. Example: 'r' with push reverses to 'l' with
		// pull.
		return new PlayerActionMovement(getReverseDirection(direction), pushBox, pullBox);
	}
	
	/**
	 * @param direction char with the direction, which must be one of 'd',
	 *  'l', 'r' or 'u'
	 * @return the reverse direction for the given one, '?' for any other
	 */
	protected static char getReverseDirection(char direction){
		switch(direction){
		case 'd': return 'u';
		case 'u': return 'd';
		case 'l': return 'r';
		case 'r': return 'l';
		}
		// Any character other than d, u, l, r, including the '?' default, maps to '?'.
		return '?';
	}
	
	/**
	 * gets the direction for this PlayerActionMovement
	 * @return char with the value of 'd',
	 *  'l', 'r' or 'u'
	 */
	public char getDirection(){
		return direction;
	}
	
	/**
	 * is there a movable box in the direction the spieler is going?
	 * @return true if there is a box, false if not
	 */
	public boolean isPushBox() {
		return pushBox;
	}
	
	/**
	 * is there a movable box in the direction the spieler is coming from?
	 * @return true if there is a box to be pulled, false if not
	 */
	public boolean isPullBox() {
		return pullBox;
	}
	
	
	/**
	 * creates a PlayerActionMovement with the given direction and flags for boxes nearby
	 * @param direction char with the direction, which must be one of 'd',
	 *  'l', 'r' or 'u'
	 * @param pullBox is there a movable box in the direction the spieler is coming from?
	 * @param pushBox	is there a movable box in the direction the spieler is going?
	 */
	public PlayerActionMovement(char direction, boolean pullBox, boolean pushBox){
		this.direction = direction;
		this.pullBox = pullBox;
		this.pushBox = pushBox;
		// Push and pull together are contradictory, so both flags are cleared and the move counts
		// as a plain step.
		if(pullBox && pushBox){
			System.out.println("push&pull box at the same time");
			this.pullBox = false;
			this.pushBox = false;
		}
	}
	
	/**
	 * two {@link PlayerActionMovement}s are considered equal if the pushBox and pullBox are equal
	 * and the direction
	 * @param obj
	 * @return
	 */
	@Override
	public boolean equals(Object obj){
		// instanceof also rejects null. Equality needs the same direction and both flags equal.
		if(!(obj instanceof PlayerActionMovement))
			return false;
		PlayerActionMovement object = (PlayerActionMovement)obj;
		if(object.pullBox != this.pullBox)	return false;
		if(object.pushBox != this.pushBox)	return false;
		if(object.direction != this.direction)	return false;
		return true;
	}

	/**
	 * sets if there is a box in front of the player. If true, it removes a flag from pullBox,
	 * because a box can't be in front of the player, and it is moved at the same time
	 * @param p true if there is a box in front of the player - false otherwise
	 */
	public void setPushBox(boolean p) {
		// Push and pull exclude each other. Setting one clears the other, but clearing one leaves
		// the other as it was.
		this.pushBox = p;
		if(p)
			this.pullBox = false;
	}

	/**
	 * sets if there is a box behind of the player. If true, it removes a flag from pushBox,
	 * because a box can't be pushed and pulled at the same time
	 * @param p
	 */
	public void setPullBox(boolean p) {
		this.pullBox = p;
		if(p)
			this.pushBox = false;
	}
	
	/**
	 * @return one of 'd',
	 *  'l', 'r' or 'u'
	 */
	public String toString(){return String.valueOf(direction);}

	@Override
	public char getSavefileChar() {
		// The savefile char is the bare direction, so it alone does not record whether a box was
		// pushed or pulled.
		return direction;
	}
}
