/*
 * Measures played time in milliseconds as wall-clock time since levelStartTime minus the
 * accumulated pausedTime. It starts paused, so time before the first stopPause counts as paused;
 * stopTimer freezes the result and blocks further pausing.
 */
package sokoban.level;

/**
 * this class contains the System-Times that are necessary to calculate the actual played-time
 */
public class LevelTimer {
  public long levelStartTime;
  public long pauseStartTime;
  public long pausedTime = 0;
  public boolean paused = true;
  private boolean levelEnded = false;
  private long levelEndTime;

  /*Constructor of this class */
  public LevelTimer (){
    this.levelStartTime = System.currentTimeMillis();
    this.pauseStartTime = this.levelStartTime;
  }
  
  // Konstruktor fuers Laden
  public LevelTimer (long playedTime){
    this.levelStartTime = System.currentTimeMillis();
    this.pauseStartTime = this.levelStartTime;
    // Shifting the start back makes the count continue from the saved value: with 5000 ms saved,
    // unpausing 2000 ms later and playing 1000 ms gives 6000.
    this.levelStartTime -= playedTime;
  }

  public boolean startPause(){
    if (!this.paused && !levelEnded){//dont pause if paused
      this.pauseStartTime = System.currentTimeMillis();
      this.paused = true;
      return true;
    }
    return false;
  }

  public boolean stopPause(){
    if(this.paused && !levelEnded){
      this.pausedTime += System.currentTimeMillis() - this.pauseStartTime;
      this.pauseStartTime = 0;
      this.paused = false;
      return true;
    }
    return false;
  }

  public long getRunningTime(){
    if(levelEnded)
      return this.levelEndTime - this.levelStartTime - this.pausedTime;
    // While paused the clock is read at pauseStartTime, so the value stays fixed until stopPause
    // adds the pause length to pausedTime.
    if (this.paused)
      return this.pauseStartTime - this.levelStartTime - this.pausedTime;
    else
      return System.currentTimeMillis() - this.levelStartTime - this.pausedTime;
  }
  
  public void stopTimer(){
    this.levelEndTime = System.currentTimeMillis();
    levelEnded = true;
  }
  
  public boolean gamePaused(){
    if(this.paused)
      return true;
    else
      return false;
  }

  public boolean timerRunning(){
    if (!paused && !levelEnded)
      return true;
    else
      return false;
  }
}
