package sokoban.gui.controlers;

import sokoban.level.MoveStatus;

/**
 * This interface will be used to notificate about single automatically
 * performed gameplay moves by the {@code AutoMove} class.
 * 
 * @class AutoMoveListener
 * @see AutoMove
 * @see Controler
 *
 */
public interface AutoMoveListener {

	/**
	 * This method will called after an automatic move was performed by the
	 * {@code AutoMove} class.
	 * 
	 * @param status
	 *            {@code MoveStatus} The result status of the performed move
	 *            
	 * @see AutoMove
	 * @see MoveStatus
	 */
	public void autoMovePerformed(MoveStatus status);
	
}
