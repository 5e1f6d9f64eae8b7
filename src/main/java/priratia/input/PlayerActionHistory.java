package priratia.input;

/**
 * this class stands for stepping in the history
 */
public class PlayerActionHistory extends PlayerAction {
	
	/**
	 * generated ID
	 */
	private static final long serialVersionUID = -284376490147807447L;

	protected boolean backwards = true;
	
	/**
	 * creating a new PlayerActionHistory, back = true stands for backwards
	 * @param back
	 */
	public PlayerActionHistory(boolean back){
		backwards = back;
	}
	
	/**
	 * {@inheritDoc}
	 * @return always null
	 */
	@Override
	public PlayerAction getReverseAction() {
		// History steps have no inverse, so callers must handle the null result.
		return null;
	}
	
	/**
	 * @return true, if backward - false, if forward
	 */
	public boolean isBackwards() {
		return backwards;
	}

	/**
	 * sets the movement to be backwards or forwards in the history 
	 * @param p true for backwards, false for forwards
	 */
	public void setBackwards(boolean p) {
		backwards = p;
	}

	/**
	 * returns a nice little String for this object. starts with hist_ and then back / forw
	 * to determine what kind of movement it is
	 * @return "hist_back" or "hist_forw" for Debug and stuff 
	 */
	public String toString(){
		if(backwards)
			return "hist_back";
		else
			return "hist_forw";
	}
	
	@Override
	public boolean equals(Object obj){
		// Never equal to any object, not even itself, so a history step never matches in
		// comparisons.
		return false;
	}

	@Override
	public char getSavefileChar() {
		// 'h' marks history steps in savegames, distinct from 'c' and the direction letters.
		return 'h';
	}
}
