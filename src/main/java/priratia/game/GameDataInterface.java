package priratia.game;

import java.io.Serializable;
import java.util.Date;

/**
 * Interface for getting data from the game and for setting that data.
 * It also provides methods to manipulate the game board.
 */
public interface GameDataInterface 
	extends GameBoardInterface, Serializable
{
	
	/**
	 * Game data is itself a board, as this interface extends GameBoardInterface, and it is
	 * Serializable so a game can be saved.
	 */
	public long getTime();
	public void setTime(long time);

	public String getPlayername();
	public void setPlayername(String playername);

	public String getLevelFilename();
	public void setLevelFilename(String levelFilename);
	
	public long getStepCount();
	public void setStepCount(long stepCount);
	public void incStepCount();

	public void startTimer();
	public void stopTimer();

	public boolean isDeadlock();
	public void setDeadlock(boolean deadlock);

	public boolean isPaused();
	public boolean isRunning();
	
	public boolean isWon();
	public boolean isLost();

	public EnumGameState getState();
	public void setState(EnumGameState state);
	
	public Date getStartDate();
	
}
