package priratia.level;

/**
 * 
 * Class for a timer
 */
public class Timer {
	private long start = 0;
	private long stop = 0;
	private boolean working;
	private long millisPassed = 0;

	/**
	 * Constructor for the class
	 */
	public Timer() {

	}
	/**
	 * sets the timer in the start position
	 */
	public void start() {
		this.start = System.currentTimeMillis();
		this.working = true;
	}
	/**
	 * stops the timer
	 */
	public void stop() {
		this.stop = System.currentTimeMillis();
		this.working = false;
	}
	/**
	 * resets the timer
	 */
	public void reset() {
		// The running flag is left as it is.
		this.start = this.working ? System.currentTimeMillis() : 0;
		this.stop = 0;
		this.millisPassed = 0;
	}
	/**
	 * stops the timer if it is running and returns the passed time
	 * @return the passed time in seconds
	 */
	public int getTimeSeconds() {
		if(this.working){
			// Reading the seconds stops the timer as a side effect.
			stop();
		}
		// Adds the running span to the carried-over time. For example, 4,500 ms run plus 3,000 ms
		// loaded gives 7 s, because integer division drops the half second.
		Long seconds = ((this.stop - this.start + this.millisPassed) / 1000);
		return seconds.intValue() ;
	}
	/** 
	 * @return the passed time in milliseconds
	 */
	public long getTimeMillis(){
		// Measures against the current clock while running, otherwise against the stop time.
		long end = this.working ? System.currentTimeMillis() : this.stop;
		return end - this.start + this.millisPassed;
	}
	/**
	 * Sets the time that has already passed before the timer was started
	 * @param millis
	 */
	public void setMillisPassed(long millis) {
		this.millisPassed = millis;
	}
}
