package priratia.input;

import java.io.Serializable;

/**
 * generic class for the user input
 * @see PlayerActionHistory
 * @see PlayerActionMovement
 * @see PlayerActionCheat
 */
public abstract class PlayerAction implements Serializable {

	/**
	 * generated ID
	 */
	private static final long serialVersionUID = -6504079179993884787L;
	/**
	 * @return the inverse to this PlayerAction
	 */
	public abstract PlayerAction getReverseAction();
	/**
	 * @return unique character which describes the pressed key for savegames
	 */
	public abstract char getSavefileChar();
}
