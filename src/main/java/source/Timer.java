package source;

public class Timer {
	
	private long startTime = 0L;
	private long UsedTime = 0L;
	private long stopTime = 0L;
	private long WaitedTime = 0L;
	private long alltimewaited = 0L;
	
	// ritornano i dati dell'attributo dell'oggetto
	public long getStopTime() {
		return stopTime;
	}
	
	public long getUsedTime() {
		return UsedTime;
	}
	
	public long getWaitedTime() {
		return WaitedTime;
	}
	
	// returna il tempo in formato minuti:secondi:millisecondi
	public String getUsedTimeFormat() {
		
		String MmSsMs = "";

		// Fields are not zero-padded. For example, 125042 ms gives 2 minutes, a remainder of 5042,
		// then 5 seconds and 42 ms, so the result is "2:5:42".
		MmSsMs += getUsedTime()/60000;
		MmSsMs += ":";
		long tmp = getUsedTime()%60000;
		MmSsMs += (tmp)/1000;
		MmSsMs += ":";
		MmSsMs += (tmp)%1000;
		
		return MmSsMs;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setWaitedTime(long waitedTime) {
		WaitedTime = waitedTime;
	}
	
	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
		// Stores the waited total so far, so the next updateWaitedTime adds the new pause on top
		// of earlier pauses instead of replacing them.
		alltimewaited = WaitedTime;
	}
	
	// aggiorna il tempo preso da parte dell'utente
	public void updateUsedTime() {
		// For example, start 1000, now 61000 and waited 5000 give 55000 ms of used time.
		UsedTime = System.currentTimeMillis()-startTime-WaitedTime;
	}
	
	// aggiorna il tempo preso dal programma
	public void updateWaitedTime() {
		// For example, stop at 10000, now 12000 and 3000 waited before give 5000 ms.
		WaitedTime = System.currentTimeMillis()-stopTime+alltimewaited;
	}

	// mostra il tempo preso da parte dell'utente
	public long showUsedTime() {
		// Integer division drops the milliseconds, so 1999 ms shows as 1.
		return UsedTime/1000;
	}
	
	// mostra il tempo preso dal programma
	public long showWaitedTime() {
		return WaitedTime/1000;
	}
	
}
