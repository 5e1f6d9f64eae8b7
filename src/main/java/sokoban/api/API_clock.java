/*
 * Counts elapsed time in a background thread that, while started is true, sleeps one millisecond
 * per tick, increments time and pushes the formatted seconds and minutes to the listener.
 * addTimeListener must run before any time accumulates. restart zeroes and starts the count, stop
 * pauses it without ending the thread, and finishClock ends the thread.
 */
package sokoban.api;

public class API_clock {

	//Private Variablen (siehe dazu weiter unten [Public] die spezifischen Beschreibungen zu den Methoden)
	private API_timelistener timeProg;

	private Thread clock;

	private volatile int time;

	private volatile boolean started = false;


	//Initialisiert die Zeit
	public API_clock(){
		time = 0;
	}

	//Kontrolliert die Zeit
	public void addTimeListener() {

		clock = new Thread(){
			@Override
			public void run(){
				while(true){
					if(started){
						try {
							Thread.sleep(1);
							// time is bumped under the clock's own monitor, the same one restart
							// and setRealTime hold, so a reset cannot interleave with an
							// increment.
							synchronized (API_clock.this) {
								time++;
							}
							if(timeProg!=null){
								timeProg.setTimeOutput(getSeconds(), getMinutes());
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		clock.start();//Thread fuer Uhr
	}


	//Funktionen Sekundenformat und Minutenformat - für Output in GUI
	public static String secondFormat(int milsec){
		StringBuffer sb = new StringBuffer(2);
		
		// Example: 65000 gives 65 seconds, and 65 % 60 = 5 is appended as "05"; values from 10 to
		// 59 are appended unpadded.
		if ((milsec/1000)%60 < 0)
			sb.append(60+(milsec/1000)%60);
		else if (10 > (milsec/1000)%60)
			sb.append(0).append((milsec/1000)%60);
		else
			sb.append((milsec/1000)%60);
		
		return sb.toString();
	}


	public String getSeconds(){
		return secondFormat(time);
	}

	public static String minuteFormat (int milsec){
		StringBuffer sb = new StringBuffer();

		// Example: 125000 gives 125 seconds, and 125 / 60 = 2 minutes, written as "02".
		int m = (milsec/1000)/60;
		if ((milsec/1000)/3600%60 < 0)
			m--;
		else if (10 > (milsec/1000)/60)
			sb.append(0).append(m);
		else
			sb.append(m);
		
		return sb.toString();
 	}

	public String getMinutes(){
		return minuteFormat(time);
	}

	public int getTimeInSeconds(){
		return time/1000;
	}

	public int getRealTime(){
		return time;
	}

	public void stop(){
		started=false;
	}

	public synchronized void restart(){
		time=0;
		start();
	}

	public void start () {
		started=true;
	}

	//Vom Betrachter der Uhr uebergebenes Listener-Objekt
	public void setTimeListener(API_timelistener tl){
		timeProg=tl;
	}


	public synchronized void setRealTime(int t) {
		time = t;
	}

	public void finishClock(){
		if(clock!=null)
			clock.stop();
		// Clearing the reference lets a later addTimeListener create a fresh thread, and makes a
		// repeated call skip the stop.
		clock=null;
	}

}
