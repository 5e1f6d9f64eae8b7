/*
 * Plays a short sound for selected game events, each on its own SoundThread reading from
 * resources/sounds/. Events with no mapped file are ignored.
 */
package sokoban.ui.sound;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Vector;

import sokoban.GameIO;
import sokoban.SokobanController;
import sokoban.logic.SokobanEvent;

public class SoundOutput implements GameIO {
	SokobanController controller;
	
	// TODO: Some nicer way of solving this?
	
	private final class SoundThreadKillerThread extends Thread {
		private final SoundThread toKill;

		private SoundThreadKillerThread(SoundThread toKill) {
			this.toKill = toKill;
		}

		@Override
		public void run() {
			toKill.kill();
		}
	}
	
	String soundsDir = "sounds/";

	private Vector<SoundThread> threads = new Vector<SoundThread>();
	
	@Override
	public void notify(SokobanEvent evt) {
		String soundfile = null;

		if (evt instanceof SokobanEvent.CrateMovedEvent)
			soundfile = "pushed.mp3";
		else if (evt instanceof SokobanEvent.PlayerMovedEvent)
			soundfile = "walk.mp3";
		else if (evt instanceof SokobanEvent.WallHitEvent)
			soundfile = "wall.mp3";
		else if (evt instanceof SokobanEvent.WonEvent)
			soundfile = "finish.mp3";
		else if (evt instanceof SokobanEvent.DeadlockEvent)
			soundfile = "stuck.mp3";
		else if (evt instanceof SokobanEvent.UndoEvent)
			soundfile = "undo.mp3";
		else if (evt instanceof SokobanEvent.RedoEvent)
			soundfile = "redo.mp3";

		if (soundfile != null) {
			SoundThread t;
			try {
				t = new SoundThread(new FileInputStream(new File("resources/" + soundsDir + soundfile)));
				// With four or more tracked threads the oldest is stopped on a separate thread and
				// dropped before the add, so starting from four, one is removed and the new one
				// makes four again.
				if(threads.size() > 3) {
					new SoundThreadKillerThread(threads.get(0)).start();
					threads.remove(0);
				}
				threads.add(t);
				t.start();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
