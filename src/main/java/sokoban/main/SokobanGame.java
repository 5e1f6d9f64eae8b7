/*
 * Turns keyboard and mouse input into moves on a SokobanField, and keeps the frame's step counter,
 * clock text, music and level changes in step with it. Each key press runs on its own short-lived
 * thread, and while the isWorking flag is set, further input is ignored. A click next to the
 * worker becomes the matching arrow key press. A click further away is turned by ExtendetMouse
 * into a direction string, which is replayed with 50 ms pauses. setField must be called before
 * input or timer callbacks arrive, since the handlers read field.
 */
package sokoban.main;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import sokoban.api.API_clock;
import sokoban.api.API_timelistener;
import sokoban.exceptions.NoFurtherLevelException;
import sokoban.gui.GameFrame;
import sokoban.gui.NewGameMenu;
import sokoban.support.ExtendetMouse;
import sokoban.support.MusicPlayer;
import sokoban.support.SkinDir;

/**
 * Die Klasse SokobanGame bildet das Gui fuer Sokoban
 */
public class SokobanGame extends GameFrame implements KeyListener,
		API_timelistener {

	private static final long serialVersionUID = -7692461124991313279L;
	private SokobanField field;
	private MusicPlayer player;
	/**
	 * Set while a move thread runs; the mouse and key handlers drop events while it is true.
	 */
	private boolean isWorking = false;
	private boolean isMusicOn = true;
	/**
	 * Characters typed since the last '#' or Escape, handed to the field's checkCheat when a '#'
	 * arrives.
	 */
	private Vector<Character> cheat = new Vector<Character>();
	private SkinDir skinDir;

	/**
	 * Initialisiert ein neues Spiel von Sokolife.
	 */
	public SokobanGame() {
		super("Sokolife - Spielfeld");
		this.addKeyListener(this);
		this.isMusicOn = true;
		this.openPlayer();
	}

	/**
	 * Manipuliere das Spiel, wenn eine Maus gedrueckt wurde.
	 */
	@Override
	public void mouseReleased(MouseEvent evt) {
		if (this.isWorking == false) {
			this.isWorking = true;
			// Cells are 25 pixels square, so a click at x=60, y=110 maps to column 2, row 4.
			final int col = evt.getX() / 25;
			final int row = evt.getY() / 25;
			// pos[0] is compared against the column and pos[1] against the row.
			final int[] pos = this.field.getWorkerPosition();
			this.isWorking = false;
			try {
				// A click on a neighbouring cell becomes a synthetic arrow key event, so it gets
				// the same move, win and deadlock handling as the keyboard.
				if (pos[1] + 1 == row && pos[0] == col) { // move down
					this.keyPressed(new KeyEvent(this,
							KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
							0, KeyEvent.VK_DOWN, 'D'));
				} else if (pos[1] - 1 == row && pos[0] == col) { // move up
					this.keyPressed(new KeyEvent(this,
							KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
							0, KeyEvent.VK_UP, 'U'));
				} else if (pos[1] == row && pos[0] + 1 == col) { // move right
					this.keyPressed(new KeyEvent(this,
							KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
							0, KeyEvent.VK_RIGHT, 'R'));
				} else if (pos[1] == row && pos[0] - 1 == col) { // move left
					this.keyPressed(new KeyEvent(this,
							KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
							0, KeyEvent.VK_LEFT, 'L'));
				} else {
					// Any other cell: ExtendetMouse gets the grid, with start and end given as row
					// then column, and returns a direction string; when it returns null, nothing
					// happens.
					ExtendetMouse extm = new ExtendetMouse(this.field.getField());
					extm.setStart(pos[1], pos[0]);
					extm.setEnd(row, col);
					final String mouseSequence = extm.getSequence();
					if (mouseSequence != null) {
						// Blocks further input until the replay thread's finally block clears the
						// flag.
						this.isWorking = true;
						new Thread() {

							@Override
							public void run() {
								try {
									// Each direction is applied after a 50 ms pause, and the step
									// counter is refreshed after every move; no win or deadlock
									// check runs on this path.
									for (char drct : mouseSequence.toCharArray()) {
										try {
											Thread.sleep(50);
											SokobanGame.this.field.moveWorker(drct);
											SokobanGame.this.setSteps();
										} catch (InterruptedException e) {
											System.err.println("GUI-Error: Timing error");
										}
									}
								} finally {
									SokobanGame.this.isWorking = false;
								}
							}
						}.start();
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// An out-of-range index raised while handling the click is reported as a click
				// outside the field.
				System.out.println("GUI-Warning: User clicked out of the field");
			} catch (Exception e) {
				System.err.println("GUI-Error: Mouse Listerner failed");
			}
		}

	}

	/**
	 * Manipuliere das Spiel, wenn eine Taste gedrueckt wird.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// Copied to a final local so that the anonymous thread can read it.
		final KeyEvent he = e;
		if (this.isWorking == false) {
			// The flag is set on the calling thread before the move thread starts, so a second key
			// arriving in between is dropped.
			this.isWorking = true;
			new Thread() {
				@Override
				public void run() {
					try {
						SokobanGame.this.isWorking = true;
						// The pauses before and after the action space consecutive moves about 100
						// ms apart.
						Thread.sleep(50);
						switch (he.getKeyCode()) {
						case KeyEvent.VK_LEFT:
							SokobanGame.this.field.moveWorker('L');
							break;
						case KeyEvent.VK_RIGHT:
							SokobanGame.this.field.moveWorker('R');
							break;
						case KeyEvent.VK_UP:
							SokobanGame.this.field.moveWorker('U');
							break;
						case KeyEvent.VK_DOWN:
							SokobanGame.this.field.moveWorker('D');
							break;
						case KeyEvent.VK_BACK_SPACE:
							SokobanGame.this.field.undo();
							break;
						case KeyEvent.VK_ENTER:
							SokobanGame.this.field.redo();
							break;
						case KeyEvent.VK_ESCAPE:
							SokobanGame.this.resetCheat();
							break;
						case KeyEvent.VK_Q:
							SokobanGame.this.ending();
							break;
						case KeyEvent.VK_N:
							SokobanGame.this.field.restartLevel();
							break;
						default:
							// Any key without its own case goes into the cheat buffer.
							SokobanGame.this.keyOtherPressed(he);
							break;
						}
						Thread.sleep(50);
						// The win check comes before the deadlock check, so a winning move never
						// shows the deadlock box.
						if (SokobanGame.this.field.win()) {
							SokobanGame.this.levelWonAction();
						} else if (SokobanGame.this.field.Deadlock()) {
							SokobanGame.this.deadLockAction();
						} 

						SokobanGame.this.setSteps();

					} catch (InterruptedException ex) {
						System.err.println("Game-Error: Timing Error");
					} finally {
						SokobanGame.this.isWorking = false;
					}
				}
			}.start();
		}
	}

	@Override
	public String[] getSavedGames() {
		return field.getSaveFiles();
	}

	/**
	 * Pauses the game, then lists the skins folder found on the system class path. If the folder
	 * can't be resolved, SkinDir receives null. skinDir is kept so that game_setskin can resolve
	 * the chosen name, which means this call must come first.
	 */
	@Override
	public String[] getSkinFiles() {
		field.pause();
		File f = null;
		try {
			f = new File(ClassLoader.getSystemClassLoader().getResource("skins").toURI());
		} catch (Exception e) {
			System.err.println("GUI-Error: Can't open the skin folder");
		}
		skinDir = new SkinDir(f);
		return skinDir.getNames();
	}

	@Override
	public void setTimeOutput(String s, String m) {
		// Runs on every clock tick, before the time text is built.
		if (this.field.timeattackLose()) {
			SokobanGame.this.levelLoseAction();
		}
		// In time attack mode, the time left is shown instead of the time elapsed: with a best of
		// 120000 ms and an elapsed time of 1:30, it shows 120000 - 90000 = 30000 ms, split into
		// minutes and seconds by API_clock.
		if (this.field.getTimeattackActivate()) {
			int sec = Integer.parseInt(s);
			int min = Integer.parseInt(m);
			s = API_clock.secondFormat(this.field.getBest()
					- (min * 60 + sec) * 1000);
			m = API_clock.minuteFormat(this.field.getBest()
					- (min * 60 + sec) * 1000);
		}

		this.setTime(m + ":" + s);
	}

	public void setSteps() {
		this.setSteps(String.valueOf(this.field.getSteps()));
	}

	@Override
	public void game_setskin(String skin) {
		this.field.setSkin(skinDir.getFileByName(skin));
		this.field.pause();
	}

	@Override
	public void byClosing() {
		this.field.pause();
	}

	@Override
	public void stopMusic() {
		// Only stops the player while music is on, because openPlayer creates a player only in
		// that state.
		if (this.isMusicOn) {
			this.player.stop();
		}
	}

	/**
	 * Setzt das Spielfeld
	 * 
	 * @param sf
	 */
	public void setField(SokobanField sf) {
		this.field = sf;
		this.field.setTimeListener(this);
	}

	@Override
	public void game_load(String name) {
		this.field.loadGame(name);
	}

	@Override
	public void game_save(String name) {
		this.field.saveGame(name);
	}

	@Override
	public void game_undo() {
		this.field.undo();
		this.setSteps();
	}

	@Override
	public void game_redo() {
		this.field.redo();
		this.setSteps();
	}

	@Override
	public void game_restart() {
		this.field.restartLevel();
		this.setSteps();
	}

	@Override
	public void game_pause() {
		this.field.pause();
	}

	@Override
	public void game_musiconoff() {
		// Switching music back on builds a new player through openPlayer rather than resuming the
		// old one.
		if (this.isMusicOn) {
			this.stopMusic();
			this.isMusicOn = false;
		} else {
			this.isMusicOn = true;
			this.openPlayer();
		}
	}

	@Override
	public void game_nextlevel() {
		// A level can be skipped only outside time attack. The frame is resized to the new level
		// and the music restarted; after the last level, a message is shown and the game returns
		// to the main menu.
		if (this.field.getTimeattackActivate() == false) {
			this.stopMusic();
			try {
				this.field.nextLevel();
			} catch (NoFurtherLevelException e) {
				this.messageBox("Ende",
						"Sie haben das Spiel erfolgreich uebersprungen");
				this.returnToMain();
				return;
			}
			this.resize(this.field);
			this.openPlayer();
		}
	}

	@Override
	public void game_back() {
		this.field.destroyclock();
	}

	@Override
	protected boolean isTA() {
		return this.field.getTimeattackActivate();
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Creates and starts a new MusicPlayer each call. A failure is only printed, and player keeps
	 * its previous value.
	 */
	private void openPlayer() {
		if (this.isMusicOn) {
			try {
				this.player = new MusicPlayer();
				this.player.play();
			} catch (Exception e) {
				System.out.println("GUI-Error: No MusicPlayer loaded");
			}
		}
	}

	private void keyOtherPressed(KeyEvent key) {
		// '#' ends a cheat code: it is appended, the whole buffer is checked by the field, and the
		// buffer is cleared.
		if (key.getKeyChar() == '#') {
			this.cheat.add(key.getKeyChar());
			this.field.checkCheat(this.cheat);
			this.resetCheat();
		} else {
			this.cheat.add(key.getKeyChar());
		}
	}

	private void resetCheat() {
		this.cheat.removeAllElements();
	}

	/**
	 * Plays the win sound and waits 200 ms before loading the next level, then resizes the frame
	 * and restarts the music. When there is no further level, it shows the final message and
	 * returns to the main menu.
	 */
	private void levelWonAction() {
		try {
			this.player.winSound();
			Thread.sleep(200);
			this.field.nextLevel();
			this.resize(this.field);
			this.openPlayer();
		} catch (NoFurtherLevelException ne) {
			String s = String.format("Herzlichen Glueckwunsch!%n"
					+ "Sie haben das Spiel erfolgreich Beendet");
			this.messageBox("Ende", s);
			this.returnToMain();
		} catch (InterruptedException e) {
			System.err.println("Game-Error: Timing Error");
		}
	}

	private void deadLockAction() {
		this.errorBox("Deadlock", "Sie koennen das Spiel nicht mehr gewinnen!");
	}

	/**
	 * Pauses the game, plays the losing sound and reports the timeout, then closes this frame and
	 * opens a new game menu.
	 */
	private void levelLoseAction() {
		this.field.pause();
		this.player.looseSound();
		this.errorBox("Game Over", "Die Zeit ist abgelaufen. Game over!");
		this.dispose();
		new NewGameMenu().setVisible(true);
	}

}
