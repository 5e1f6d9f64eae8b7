/*
 * Turns mouse and keyboard events into camera rotation, player moves, level changes and an
 * undo/redo history for a crate-pushing puzzle whose cells are characters in the level's raw grid.
 * checkInput is the per-call entry point. It drains mouse events, sets the camera's rotation speed
 * from a right-button drag, and sends a left click to the menu, to a one-cell move or to route
 * finding. It also maps one key event per call to moves, menu, undo, redo, restart, quit or a
 * typed teleport sequence. movePlayer edits the grid, records a history entry and either starts an
 * animation or commits positions at once, and redo_undo_move replays those entries in either
 * direction. Scene status strings on Game.graphics decide which inputs count, and CameraPanorama
 * applies the rotation state that checkInput builds up.
 */
package source;

import exceptions.MapLoadFailedException;
import exceptions.ParsingFailureException;
import exceptions.WrongSyntaxException;

import java.io.FileNotFoundException;
import java.util.LinkedList;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/**
 * All state lives in instance fields, while the level, graphics, sound, menu and timer are reached
 * through Game's static fields, and the step counter is updated through Game.input.
 */
public class Input {

	/**
	 * Button code of the last mouse event after remapping, or 0 after a release or once a left
	 * click has been handled.
	 */
	private int mousePressed;
	/**
	 * Mouse position projected into the scene by Game.logics, refreshed on every checkInput call.
	 */
	private float[] mouse3DCoords = { 0, 0, 0 };
	private float[] clickedfloor = { 0, 0, 0 };
	/**
	 * Key code of the last key pressed; -1 until a key goes down, and not cleared on release.
	 */
	private int pressedkey = -1;
	private int stepcount = 0;
	/**
	 * Start of the last step as {x, y, dx, dy}; null until the first move.
	 */
	private float[] moving_player = null;
	/**
	 * {crate index, dx, dy} of the crate pushed by the last step, or null when that step pushed
	 * nothing.
	 */
	private int[] moving_crate = null;
	/**
	 * Route returned by Logics.findRoute for a click on a cell that is not next to the player.
	 */
	private LinkedList<float[]> moving_path = null;
	/**
	 * Mouse x where the current right drag began; -1 means no drag is in progress, so the next
	 * drag frame takes the current position as its anchor.
	 */
	private float xmouseposbydown = -1;
	/**
	 * Yaw change added per CameraPanorama call; set from the drag distance, then decays toward
	 * zero after release.
	 */
	private float xmouserotateacc = 0;
	/**
	 * Current yaw in degrees, kept near (-360, 360) by CameraPanorama and used to turn arrow keys
	 * into grid directions.
	 */
	private float xmouserotate = 0;
	private float ymouseposbydown = -1;
	private float ymouserotateacc = 0;
	/**
	 * Current pitch in degrees, starting at 50 and clamped to 10..90 by CameraPanorama.
	 */
	private float ymouserotate = 50;
	/**
	 * x and y typed during the teleport sequence; -1 on an axis means no digit yet.
	 */
	private float[] cheatXY = { -1, -1 };
	/**
	 * Stage of the teleport key sequence: 0 idle, 1 after O, 2 after S, 3 reading x, 4 reading y.
	 */
	private int cheatStatus = 0;
	/**
	 * Move history. Each entry is {kind, from, to}, where kind is "player" or "crate" and from and
	 * to are the {x, y} of whatever moved.
	 */
	private LinkedList<Object[]> redo_undo = new LinkedList<>();
	/**
	 * Index of the last applied history entry; -1 when nothing can be undone. Entries after it are
	 * redo steps.
	 */
	private int active_redo_undo = -1;

	/**
	 * Returns the live list, so changes made by the caller alter the history.
	 */
	public LinkedList<Object[]> getRedo_undo() {
		return redo_undo;
	}

	public int getActive_redo_undo() {
		return active_redo_undo;
	}

	public int getPressedkey() {
		return pressedkey;
	}

	public float[] getMoving_player() {
		return moving_player;
	}

	public LinkedList<float[]> getMoving_path() {
		return moving_path;
	}

	public int[] getMoving_crate() {
		return moving_crate;
	}

	public float getXmouserotateacc() {
		return xmouserotateacc;
	}

	public float getXmouserotate() {
		return xmouserotate;
	}

	public float getYmouserotateacc() {
		return ymouserotateacc;
	}

	public float getYmouserotate() {
		return ymouserotate;
	}

	public float[] getMouse3DCoords() {
		return mouse3DCoords;
	}

	public float[] getClicked3DCoords() {
		return clickedfloor;
	}

	public int getStepcount() {
		return stepcount;
	}

	public void setMoving_path(LinkedList<float[]> moving_path) {
		this.moving_path = moving_path;
	}

	public void setMouse3DCoords(float[] mouse3DCoords) {
		this.mouse3DCoords = mouse3DCoords;
	}

	public void setXmouserotateacc(float xmouserotateacc) {
		this.xmouserotateacc = xmouserotateacc;
	}

	public void setXmouserotate(float xmouserotate) {
		this.xmouserotate = xmouserotate;
	}

	public void setYmouserotateacc(float ymouserotateacc) {
		this.ymouserotateacc = ymouserotateacc;
	}

	public void setYmouserotate(float ymouserotate) {
		this.ymouserotate = ymouserotate;
	}

	public void setStepcount(int stepcount) {
		this.stepcount = stepcount;
	}

	public void checkInput() throws MapLoadFailedException,
			FileNotFoundException, WrongSyntaxException,
			ParsingFailureException {
		// Drains every queued mouse event, so only the state after the last button event reaches
		// the checks below.
		while (Mouse.next()) {
			if (Mouse.getEventButton() != -1) {
				int btn = Mouse.getEventButton();
				// internal button codes: 1 = left, 3 = right, 2 = middle
				if (btn == 0) {
					btn = 1;
				} else if (btn == 1) {
					btn = 3;
				} else if (btn == 2) {
					btn = 2;
				}
				if (Mouse.getEventButtonState()) {
					mousePressed = btn;
				} else {
					mousePressed = 0;
				}
			}
		}

		// Recomputed on every call, even with no button held, so the hover position stays current.
		mouse3DCoords = Game.logics.get3DMouseCoords(new float[] { Mouse.getX(),
				Mouse.getY() });

		// Right drag: the rotation speed follows the distance from the press point, divided by
		// 100. Pressing at x=300 and holding at x=500 gives xmouserotateacc = -1 * (3 - 5) = 2, so
		// the yaw grows by 2 on each CameraPanorama call while the drag lasts.
		if (mousePressed == 3) {
			xmouserotateacc = 0;
			ymouserotateacc = 0;
			// The anchor is taken only on the first frame of a drag; it goes back to -1 once the
			// button is up.
			if (xmouseposbydown == -1) {
				xmouseposbydown = Mouse.getX();
			}
			if (ymouseposbydown == -1) {
				ymouseposbydown = Mouse.getY();
			}
			xmouserotateacc = -1
					* ((xmouseposbydown / 100) - (Mouse.getX() / 100));
			// The y term is not negated. LWJGL's mouse y grows upward, so dragging down from y=400
			// to y=200 gives 4 - 2 = 2 and raises the pitch.
			ymouserotateacc = (ymouseposbydown / 100) - (Mouse.getY() / 100);
		} else if (mousePressed == 1) {
			// A left click does one thing per press, chosen by the scene status and by where
			// Graphics.selectedfloor lies relative to the player.
			if (Game.graphics.getScenestatus().equals("waiting")) {
				// Leaving the waiting scene starts the next level with an empty history.
				redo_undo = new LinkedList<Object[]>();
				active_redo_undo = -1;
				Game.graphics.setScenestatus("loadnext");
			} else if (Game.graphics.getScenestatus().equals("menu")) {
				Game.menu.setMenu_mouse_coords(this.mouse3DCoords);
			} else if ((Game.level.getPlayer()[0] + 1 == Graphics.selectedfloor[0] && Game.level
					.getPlayer()[1] == Graphics.selectedfloor[1]) == true) {
				// The four adjacent cells map to single steps. Player and selectedfloor are both
				// {x, y} and y grows downward on the grid, so y + 1 is 'D'.
				movePlayer('R');
			} else if ((Game.level.getPlayer()[0] - 1 == Graphics.selectedfloor[0] && Game.level
					.getPlayer()[1] == Graphics.selectedfloor[1]) == true) {
				movePlayer('L');
			} else if ((Game.level.getPlayer()[1] + 1 == Graphics.selectedfloor[1] && Game.level
					.getPlayer()[0] == Graphics.selectedfloor[0]) == true) {
				movePlayer('D');
			} else if ((Game.level.getPlayer()[1] - 1 == Graphics.selectedfloor[1] && Game.level
					.getPlayer()[0] == Graphics.selectedfloor[0]) == true) {
				movePlayer('U');
			} else {
				// Any other cell, the player's own included, goes to route finding; here the route
				// is only stored in moving_path, not walked.
				moving_path = Logics.findRoute(Graphics.selectedfloor);
			}
			// Clearing the code makes a held left button act once; the next press event sets it
			// again.
			mousePressed = 0;
		} else {
			// Reached with no button or with the middle button. Momentum decays by 1/50 per call,
			// so 2 becomes 1.96, then about 1.92, and snaps to 0 once within ±0.02.
			if (mousePressed != 3) {
				if (xmouserotateacc > 0.02 || xmouserotateacc < -0.02) {
					xmouserotateacc -= xmouserotateacc / 50;
				} else {
					xmouserotateacc = 0;
				}
				if (ymouserotateacc > 0.02 || ymouserotateacc < -0.02) {
					ymouserotateacc -= ymouserotateacc / 50;
				} else {
					ymouserotateacc = 0;
				}
				// Resets the anchors so the next right drag measures from its own press point.
				xmouseposbydown = -1;
				ymouseposbydown = -1;
			}
		}


		// Only one keyboard event is read per call; any further queued events wait for later
		// calls.
		if (Keyboard.next()) {
			if (Keyboard.getEventKeyState()) {
				pressedkey = Keyboard.getEventKey();

				// In endgame only Escape and Q act; the waiting and gameplay branches below skip
				// that status.
				if (Game.graphics.getScenestatus().equals("endgame")) {
					switch (Keyboard.getEventKey()) {
					case Keyboard.KEY_ESCAPE:
						keyOpenMenu();
						break;
					case Keyboard.KEY_Q:
						Game.close_request = true;
						break;
					}
				}
				// Any key in the waiting scene moves on to the next level, as a left click does.
				if (Game.graphics.getScenestatus().equals("waiting")) {
					redo_undo = new LinkedList<Object[]>();
					active_redo_undo = -1;
					Game.graphics.setScenestatus("loadnext");
				} else if (!Game.graphics.getScenestatus().equals("moving")
						&& !Game.graphics.getScenestatus().equals("menu")
						&& !Game.graphics.getScenestatus().equals("endgame")) {
					// Gameplay keys are ignored while a move animates and while the menu or the
					// endgame screen is shown.
					switch (Keyboard.getEventKey()) {
					case Keyboard.KEY_ESCAPE:
						keyOpenMenu();
						break;
					case Keyboard.KEY_BACK:
						keyUndoPressed();
						break;
					case Keyboard.KEY_Q:
						Game.close_request = true;
						break;
					case Keyboard.KEY_RETURN:
						keyRedoPressed();
						break;
					case Keyboard.KEY_N:
						keyNewGamePressed();
						break;
					// Arrow keys are taken relative to the camera yaw, in four 90-degree sectors
					// centred on 0, 90, 180 and 270 and on their negatives. At xmouserotate = 100,
					// Up falls in the second sector and calls keyRightPressed; at -100 it falls in
					// the last and calls keyLeftPressed.
					case Keyboard.KEY_UP:
						if ((xmouserotate <= 45 && xmouserotate >= -45)
								|| xmouserotate <= -315 || xmouserotate >= 315) {
							keyUpPressed();
						} else if ((xmouserotate > 45 && xmouserotate <= 135)
								|| (xmouserotate <= -225 && xmouserotate > -315)) {
							keyRightPressed();
						} else if ((xmouserotate > 135 && xmouserotate <= 225)
								|| (xmouserotate <= -135 && xmouserotate > -225)) {
							keyDownPressed();
						} else if ((xmouserotate > 225 && xmouserotate < 315)
								|| (xmouserotate < -45 && xmouserotate > -135)) {
							keyLeftPressed();
						}
						break;
					// Same sectors as Up, each mapped to the opposite direction.
					case Keyboard.KEY_DOWN:
						if ((xmouserotate <= 45 && xmouserotate >= -45)
								|| xmouserotate <= -315 || xmouserotate >= 315) {
							keyDownPressed();
						} else if ((xmouserotate > 45 && xmouserotate <= 135)
								|| (xmouserotate <= -225 && xmouserotate > -315)) {
							keyLeftPressed();
						} else if ((xmouserotate > 135 && xmouserotate <= 225)
								|| (xmouserotate <= -135 && xmouserotate > -225)) {
							keyUpPressed();
						} else if ((xmouserotate > 225 && xmouserotate < 315)
								|| (xmouserotate < -45 && xmouserotate > -135)) {
							keyRightPressed();
						}
						break;
					// Left and Right follow the same sectors, each turned a quarter from Up and
					// Down.
					case Keyboard.KEY_LEFT:
						if ((xmouserotate <= 45 && xmouserotate >= -45)
								|| xmouserotate <= -315 || xmouserotate >= 315) {
							keyLeftPressed();
						} else if ((xmouserotate > 45 && xmouserotate <= 135)
								|| (xmouserotate <= -225 && xmouserotate > -315)) {
							keyUpPressed();
						} else if ((xmouserotate > 135 && xmouserotate <= 225)
								|| (xmouserotate <= -135 && xmouserotate > -225)) {
							keyRightPressed();
						} else if ((xmouserotate > 225 && xmouserotate < 315)
								|| (xmouserotate < -45 && xmouserotate > -135)) {
							keyDownPressed();
						}
						break;
					case Keyboard.KEY_RIGHT:
						if ((xmouserotate <= 45 && xmouserotate >= -45)
								|| xmouserotate <= -315 || xmouserotate >= 315) {
							keyRightPressed();
						} else if ((xmouserotate > 45 && xmouserotate <= 135)
								|| (xmouserotate <= -225 && xmouserotate > -315)) {
							keyDownPressed();
						} else if ((xmouserotate > 135 && xmouserotate <= 225)
								|| (xmouserotate <= -135 && xmouserotate > -225)) {
							keyLeftPressed();
						} else if ((xmouserotate > 225 && xmouserotate < 315)
								|| (xmouserotate < -45 && xmouserotate > -135)) {
							keyUpPressed();
						}
						break;
					default:
						// Keys with no other use feed the teleport sequence; the keys handled
						// above never reach it, so they neither advance it nor reset it.
						keyOtherPressed(Keyboard.getEventKey());
					}
				}
			}
		}
		// Polls the keyboard so that later calls see new key events.
		Keyboard.poll();

		// The window's close button is treated like Q.
		if (Display.isCloseRequested()) {
			Game.close_request = true;
		}
	}

	/**
	 * The four arrow handlers are protected hooks that each forward one grid direction to
	 * movePlayer.
	 */
	protected void keyLeftPressed() {
		movePlayer('L');
	}

	protected void keyRightPressed() {
		movePlayer('R');
	}

	protected void keyUpPressed() {
		movePlayer('U');
	}

	protected void keyDownPressed() {
		movePlayer('D');
	}

	/**
	 * Restarts the current level with zero steps and an empty history. It reloads and parses the
	 * map file at index getActivelvl(), recomputes the deadlock state and restarts the timer from
	 * now. If loading throws, the counters are already reset.
	 */
	protected void keyNewGamePressed() throws MapLoadFailedException,
			FileNotFoundException, WrongSyntaxException,
			ParsingFailureException {
		stepcount = 0;
		redo_undo = new LinkedList<Object[]>();
		active_redo_undo = -1;
		Game.level.loadMap(Game.level.getFilesinfolder()[Game.level
				.getActivelvl()]);
		Game.level.parseMap();
		Game.level.setDeadlockstatus(Game.level.isdeadlock());

		Game.timer.setStartTime(System.currentTimeMillis());
		Game.timer.setWaitedTime(0L);
	}

	/**
	 * Undo is possible only while the cursor points at an entry; the step count is left unchanged.
	 */
	protected void keyUndoPressed() {
		if (active_redo_undo >= 0) {
			redo_undo_move("undo");
			Game.sound.play("undo");
			Game.level.setDeadlockstatus(Game.level.isdeadlock());
		}
	}

	/**
	 * Redo needs an entry after the cursor. With 3 entries and the cursor at 1, 1 < 2 holds and
	 * entry 2 is replayed; with the cursor at 2, nothing happens.
	 */
	protected void keyRedoPressed() {
		if (active_redo_undo < redo_undo.size() - 1 && redo_undo.size() != 0) {
			redo_undo_move("redo");
			Game.sound.play("redo");
			Game.level.setDeadlockstatus(Game.level.isdeadlock());
		}
	}

	/**
	 * Replays one history entry with no animation, updating the grid and the level's player and
	 * crate positions directly. "undo" moves from the entry's to back to its from and lowers the
	 * cursor; "redo" applies the entry after the cursor and raises it. The caller must pass "undo"
	 * or "redo" and must have checked the cursor bounds, as keyUndoPressed and keyRedoPressed do.
	 */
	public void redo_undo_move(String kind) {
		char[][] lvl = Game.level.getRawlvldata();
		Object[] doing = null;
		float[] newplayerpos = null;
		float[] oldplayerpos = null;
		float[] newcratepos = null;
		float[] oldcratepos = null;

		// For undo, new is the entry's from and old is its to; redo swaps them, so the code below
		// always moves from old to new.
		if (kind.equals("undo")) {
			doing = redo_undo.get(active_redo_undo);
			if (doing[0].equals("player")) {
				newplayerpos = (float[]) doing[1];
				oldplayerpos = (float[]) doing[2];
			} else if (doing[0].equals("crate")) {
				newcratepos = (float[]) doing[1];
				oldcratepos = (float[]) doing[2];
			}
		} else if (kind.equals("redo")) {
			doing = redo_undo.get(active_redo_undo + 1);
			if (doing[0].equals("player")) {
				newplayerpos = (float[]) doing[2];
				oldplayerpos = (float[]) doing[1];
			} else if (doing[0].equals("crate")) {
				newcratepos = (float[]) doing[2];
				oldcratepos = (float[]) doing[1];
			}
		}
		if (doing[0].equals("player")) {
			Game.level.setPlayer(new float[] { newplayerpos[0], newplayerpos[1] });
			// Grid cells are [y][x]. '+' and '*' are the player and a crate standing on a '.'
			// cell, so leaving a cell restores ' ' or '.' and entering one keeps the '.'
			// underneath.
			if (lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]] == '@') {
				lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]] = ' ';
			} else if (lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]] == '+') {
				lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]] = '.';
			}

			if (lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] == ' ') {
				lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] = '@';
			} else if (lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] == '.') {
				lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] = '+';
			}
		} else if (doing[0].equals("crate")) {
			// Crate entries store only the crate, so the player is shifted by the same step as the
			// crate. Undoing a push of a crate from (3,4) to (3,5) with the player at (3,4) puts
			// the crate back at (3,4) and the player at (3,4) - (0,1) = (3,3).
			oldplayerpos = Game.level.getPlayer();
			newplayerpos = new float[] {
					oldplayerpos[0] - (oldcratepos[0] - newcratepos[0]),
					oldplayerpos[1] - (oldcratepos[1] - newcratepos[1]) };

			LinkedList<float[]> crates = Game.level.getCrates();
			int crateid = -1;
			// Finds the crate by position; if several match, the last one wins. The list must hold
			// a crate at oldcratepos for the set below to have an index.
			for (int i = 0; i < crates.size(); i++) {
				if (crates.get(i)[1] == oldcratepos[1]
						&& crates.get(i)[0] == oldcratepos[0]) {
					crateid = i;
				}
			}
			// A new array replaces the entry and keeps its third value.
			crates.set(crateid,
					new float[] { newcratepos[0], newcratepos[1],
							crates.get(crateid)[2] });
			Game.level.setPlayer(new float[] { newplayerpos[0], newplayerpos[1] });
			// Redo: the crate's old cell becomes the player's, the crate lands one cell on, and
			// the player's previous cell is cleared.
			if (kind.equals("redo")) {
				if (lvl[(int) oldcratepos[1]][(int) oldcratepos[0]] == '$') {
					lvl[(int) oldcratepos[1]][(int) oldcratepos[0]] = '@';
				} else if (lvl[(int) oldcratepos[1]][(int) oldcratepos[0]] == '*') {
					lvl[(int) oldcratepos[1]][(int) oldcratepos[0]] = '+';
				}

				if (lvl[(int) newcratepos[1]][(int) newcratepos[0]] == ' ') {
					lvl[(int) newcratepos[1]][(int) newcratepos[0]] = '$';
				} else if (lvl[(int) newcratepos[1]][(int) newcratepos[0]] == '.') {
					lvl[(int) newcratepos[1]][(int) newcratepos[0]] = '*';
				}

				if (lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] == '$') {
					lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] = '@';
				} else if (lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] == '*') {
					lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] = '+';
				}

				if ((lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]]) == '@') {
					lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]] = ' ';
				} else if ((lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]]) == '+') {
					lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]] = '.';
				}
			} else if (kind.equals("undo")) {
				// Undo: the crate's current cell is emptied, the player's cell gets the crate back
				// and the player steps onto the cell behind it.
				if (lvl[(int) oldcratepos[1]][(int) oldcratepos[0]] == '$') {
					lvl[(int) oldcratepos[1]][(int) oldcratepos[0]] = ' ';
				} else if (lvl[(int) oldcratepos[1]][(int) oldcratepos[0]] == '*') {
					lvl[(int) oldcratepos[1]][(int) oldcratepos[0]] = '.';
				}

				if (lvl[(int) newcratepos[1]][(int) newcratepos[0]] == '@') {
					lvl[(int) newcratepos[1]][(int) newcratepos[0]] = '$';
				} else if (lvl[(int) newcratepos[1]][(int) newcratepos[0]] == '+') {
					lvl[(int) newcratepos[1]][(int) newcratepos[0]] = '*';
				}

				if (lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] == ' ') {
					lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] = '@';
				} else if (lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] == '.') {
					lvl[(int) newplayerpos[1]][(int) newplayerpos[0]] = '+';
				}

				if ((lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]]) == '@') {
					lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]] = '$';
				} else if ((lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]]) == '+') {
					lvl[(int) oldplayerpos[1]][(int) oldplayerpos[0]] = '*';
				}
			}
		}
		// The cursor moves last because the entry was read relative to its old value.
		if (kind.equals("undo")) {
			active_redo_undo -= 1;
		} else if (kind.equals("redo")) {
			active_redo_undo += 1;
		}
	}

	/**
	 * Tracks the teleport sequence O, S, J, x digits, comma, y digits, ']'. A wrong key at stages
	 * 0 to 2 sends the state back to 0 without checking that key again, so O O S J does not start
	 * the sequence.
	 */
	protected void keyOtherPressed(int key) {
		switch (cheatStatus) {
		case 0:
			if (key == Keyboard.KEY_O) {
				cheatStatus = 1;
			} else {
				cheatStatus = 0;
			}
			break;
		case 1:
			if (key == Keyboard.KEY_S) {
				cheatStatus = 2;
			} else {
				cheatStatus = 0;
			}
			break;
		case 2:
			if (key == Keyboard.KEY_J) {
				cheatStatus = 3;
			} else {
				cheatStatus = 0;
			}
			break;
		case 3:
			// A comma moves on to y only after at least one x digit. Before that, a comma, like
			// any other non-digit, resets the sequence in keyOtherPressed_addNumber.
			if (key == Keyboard.KEY_COMMA && cheatXY[0] > -1) {
				cheatStatus = 4;
			} else {
				keyOtherPressed_addNumber(key, 0);
			}
			break;
		case 4:
			// ']' finishes the sequence only once a y digit is typed. The player jumps only to a
			// listed floor cell with no crate. The jump clears the history and is not added to the
			// step count, and the sequence resets whether or not it happened.
			if (key == Keyboard.KEY_RBRACKET && cheatXY[1] > -1) {
				boolean crateThere = false;
				for (float[] floor : Game.level.getFloors()) {
					if (floor[0] == cheatXY[0] && floor[1] == cheatXY[1]) {
						// The cell is passed as (y, x).
						if (Game.level.isObjectThere((int) cheatXY[1],
								(int) cheatXY[0], "crate")) {
							crateThere = true;
						}
						if (crateThere == false) {
							float[] player = Game.level.getPlayer();
							char[][] lvl = Game.level.getRawlvldata();
							// Only '@' and ' ' are told apart here: any other player cell becomes
							// '.', and any other target cell becomes '+'.
							if (lvl[(int) player[1]][(int) player[0]] == '@') {
								lvl[(int) player[1]][(int) player[0]] = ' ';
							} else {
								lvl[(int) player[1]][(int) player[0]] = '.';
							}
							if (lvl[(int) cheatXY[1]][(int) cheatXY[0]] == ' ') {
								lvl[(int) cheatXY[1]][(int) cheatXY[0]] = '@';
							} else {
								lvl[(int) cheatXY[1]][(int) cheatXY[0]] = '+';
							}
							Game.level.setRawlvldata(lvl);
							Game.level.setPlayer(new float[] { cheatXY[0],
									cheatXY[1] });
							redo_undo = new LinkedList<Object[]>();
							active_redo_undo = -1;
							Game.sound.play("cheat");
						}
					}
				}
				cheatStatus = 0;
				cheatXY = new float[] { -1, -1 };
			} else {
				keyOtherPressed_addNumber(key, 1);
			}
			break;
		}

	}

	/**
	 * Appends one digit to cheatXY[axis] by decimal concatenation: with x already 1, typing 2
	 * gives "1" + "2" = 12, and 0 followed by 5 gives 5. LWJGL numbers KEY_1..KEY_9 as 2..10, so
	 * keyCode - 1 is the digit. Numpad digits sit in three separate runs of three codes, each
	 * offset from its first key. A non-digit resets the whole sequence and both coordinates.
	 */
	private void keyOtherPressed_addNumber(int keyCode, int axis) {
		int newNumber = 0;

		if (keyCode >= Keyboard.KEY_1 && keyCode <= Keyboard.KEY_9) {
			newNumber = keyCode - 1;
		} else if (keyCode >= Keyboard.KEY_NUMPAD7 && keyCode <= Keyboard.KEY_NUMPAD9) {
			newNumber = keyCode - Keyboard.KEY_NUMPAD7 + 7;
		} else if (keyCode >= Keyboard.KEY_NUMPAD4 && keyCode <= Keyboard.KEY_NUMPAD6) {
			newNumber = keyCode - Keyboard.KEY_NUMPAD4 + 4;
		} else if (keyCode >= Keyboard.KEY_NUMPAD1 && keyCode <= Keyboard.KEY_NUMPAD3) {
			newNumber = keyCode - Keyboard.KEY_NUMPAD1 + 1;
		} else if (keyCode == Keyboard.KEY_0 || keyCode == Keyboard.KEY_NUMPAD0) {
			newNumber = 0;
		} else {
			cheatStatus = 0;
		}

		if (cheatStatus > 0) {
			if (cheatXY[axis] > -1) {
				cheatXY[axis] = Integer.parseInt(Integer.toString((int) cheatXY[axis])
						+ newNumber);
			} else {
				cheatXY[axis] = newNumber;
			}
		} else {
			cheatXY = new float[] { -1, -1 };
		}
	}

	/**
	 * Pauses for the menu: records the stop time, refreshes the deadlock flag, swaps all sounds
	 * for the looping menu track and switches the scene. Being static, it can be called without an
	 * Input instance.
	 */
	public static void keyOpenMenu() {
		Game.timer.setStopTime(System.currentTimeMillis());
		Game.level.setDeadlockstatus(Game.level.isdeadlock());
		Game.sound.stopall();
		Game.sound.loop("menu");
		Game.graphics.setScenestatus("menu");
	}

	/**
	 * True when level[destination[0]][destination[1]] holds any of the symbols. destination is
	 * {row, column}, that is {y, x}, the reverse of player and crate arrays. An empty symbols
	 * array gives false.
	 */
	private boolean containssymbol(char[] symbols, char[][] level,
			float[] destination) {
		for (int i = 0; i < symbols.length; i++) {
			if (level[(int) destination[0]][(int) destination[1]] == symbols[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries one step. A move is allowed unless the next cell is '#', or holds a crate ('$' or '*')
	 * with a wall or another crate behind it; a blocked move only plays the wall sound. An allowed
	 * move updates the grid, increments the step count, drops any redo entries and records one
	 * history entry, a crate entry when pushing and a player entry otherwise. It also stores
	 * moving_player and moving_crate. Calls while the scene is "moving" are ignored.
	 */
	public void movePlayer(char direction) {

		if (!Game.graphics.getScenestatus().equals("moving")) {
			float[] player = Game.level.getPlayer();
			char[][] lvl = Game.level.getRawlvldata();
			int crateid = -1;
			LinkedList<float[]> crates = Game.level.getCrates();
			// Cleared first so that a plain step does not leave the previous push's crate in
			// moving_crate.
			moving_crate = null;
			crateid = -1;
			boolean startmoving = false;
			// 'D' adds 1 to y, and containssymbol takes {y, x}. Because of &&, the cell two ahead
			// is read only when a crate is next to the player.
			if (direction == 'D'
					&& !containssymbol(new char[] { '#' }, lvl, new float[] {
							player[1] + 1, player[0] })
					&& !(containssymbol(new char[] { '$', '*' }, lvl,
							new float[] { player[1] + 1, player[0] }) && containssymbol(
							new char[] { '#', '$', '*' }, lvl, new float[] {
									player[1] + 2, player[0] }))) {
				// The player's cell is cleared before any crate is lifted, so '@' or '+' leaves
				// the old cell in either case.
				if ((lvl[(int) player[1]][(int) player[0]]) == '@') {
					lvl[(int) player[1]][(int) player[0]] = ' ';
				} else if ((lvl[(int) player[1]][(int) player[0]]) == '+') {
					lvl[(int) player[1]][(int) player[0]] = '.';
				}

				if (containssymbol(new char[] { '$', '*' }, lvl, new float[] {
						player[1] + 1, player[0] })) {

					// Index of the pushed crate; its list entry still holds the position from
					// before the push.
					for (int i = 0; i < crates.size(); i++) {
						if (crates.get(i)[1] == player[1] + 1
								&& crates.get(i)[0] == player[0]) {
							crateid = i;
						}
					}

					// Lifting '$' leaves ' ' and lifting '*' leaves '+'; the check below then
					// turns ' ' into '@', while '+' already shows the player.
					if (lvl[(int) player[1] + 1][(int) player[0]] == '$') {
						lvl[(int) player[1] + 1][(int) player[0]] = ' ';
					} else if (lvl[(int) player[1] + 1][(int) player[0]] == '*') {
						lvl[(int) player[1] + 1][(int) player[0]] = '+';
					}

					if (lvl[(int) player[1] + 2][(int) player[0]] == ' ') {
						lvl[(int) player[1] + 2][(int) player[0]] = '$';
					} else if (lvl[(int) player[1] + 2][(int) player[0]] == '.') {
						lvl[(int) player[1] + 2][(int) player[0]] = '*';
					}
					// {crate index, dx, dy}: down is dy = 1.
					moving_crate = new int[] { crateid, 0, 1 };

					// A new move drops every entry after the cursor, so redo steps are lost. With
					// 5 entries and the cursor at 2, entries 4 and 3 are removed before adding.
					for (int i = redo_undo.size() - 1; i > active_redo_undo; i--) {
						redo_undo.remove(i);
					}
					// Built before the crate list changes, so from is the crate's start and to is
					// one cell down.
					redo_undo.add(new Object[] {
							"crate",
							new float[] { crates.get(crateid)[0],
									crates.get(crateid)[1] },
							new float[] { crates.get(crateid)[0],
									crates.get(crateid)[1] + 1 } });
					active_redo_undo++;

					// With animations on, the list keeps the old position here and only
					// moving_crate records the push.
					if (Game.menu.animations == false) {
						crates.set(crateid,
								new float[] { crates.get(crateid)[0],
										crates.get(crateid)[1] + 1,
										crates.get(crateid)[2] });
					}
				}
				if (lvl[(int) player[1] + 1][(int) player[0]] == ' ') {
					lvl[(int) player[1] + 1][(int) player[0]] = '@';
				} else if (lvl[(int) player[1] + 1][(int) player[0]] == '.') {
					lvl[(int) player[1] + 1][(int) player[0]] = '+';
				}
				// {start x, start y, dx, dy}. player is then advanced locally and written to the
				// level at the end only if animations are off.
				moving_player = new float[] { player[0], player[1], 0, 1 };
				player = new float[] { player[0], player[1] + 1 };
				// A push has already logged its crate entry, so only plain steps add a player
				// entry and each step adds one entry.
				if (crateid == -1) {
					for (int i = redo_undo.size() - 1; i > active_redo_undo; i--) {
						redo_undo.remove(i);
					}
					redo_undo.add(new Object[] {
							"player",
							new float[] { player[0], player[1] - 1 },
							new float[] { player[0], player[1] } });
					active_redo_undo++;
				}
				Game.input.setStepcount(Game.input.getStepcount() + 1);
				startmoving = true;
			} else if (direction == 'U'
					&& !containssymbol(new char[] { '#' }, lvl, new float[] {
							player[1] - 1, player[0] })
					&& !(containssymbol(new char[] { '$', '*' }, lvl,
							new float[] { player[1] - 1, player[0] }) && containssymbol(
							new char[] { '#', '$', '*' }, lvl, new float[] {
									player[1] - 2, player[0] }))) {
				if (lvl[(int) player[1]][(int) player[0]] == '@') {
					lvl[(int) player[1]][(int) player[0]] = ' ';
				} else if (lvl[(int) player[1]][(int) player[0]] == '+') {
					lvl[(int) player[1]][(int) player[0]] = '.';
				}
				if (containssymbol(new char[] { '$', '*' }, lvl, new float[] {
						player[1] - 1, player[0] })
						&& !containssymbol(new char[] { '#', '$', '*' }, lvl,
								new float[] { player[1] - 2, player[0] })) {

					for (int i = 0; i < crates.size(); i++) {
						if (crates.get(i)[1] == player[1] - 1
								&& crates.get(i)[0] == player[0]) {
							crateid = i;
						}
					}

					// Here a lifted '$' becomes '@' at once instead of ' '. The later ' ' check is
					// then skipped, so the grid ends the same as in the other branches.
					if (lvl[(int) player[1] - 1][(int) player[0]] == '$') {
						lvl[(int) player[1] - 1][(int) player[0]] = '@';
					} else if (lvl[(int) player[1] - 1][(int) player[0]] == '*') {
						lvl[(int) player[1] - 1][(int) player[0]] = '+';
					}

					if (lvl[(int) player[1] - 2][(int) player[0]] == ' ') {
						lvl[(int) player[1] - 2][(int) player[0]] = '$';
					} else if (lvl[(int) player[1] - 2][(int) player[0]] == '.') {
						lvl[(int) player[1] - 2][(int) player[0]] = '*';
					}
					// dy = -1, because up decreases y.
					moving_crate = new int[] { crateid, 0, -1 };

					for (int i = redo_undo.size() - 1; i > active_redo_undo; i--) {
						redo_undo.remove(i);
					}
					redo_undo.add(new Object[] {
							"crate",
							new float[] { crates.get(crateid)[0],
									crates.get(crateid)[1] },
							new float[] { crates.get(crateid)[0],
									crates.get(crateid)[1] - 1 } });
					active_redo_undo++;

					if (Game.menu.animations == false) {
						crates.set(crateid,
								new float[] { crates.get(crateid)[0],
										crates.get(crateid)[1] - 1,
										crates.get(crateid)[2] });
					}
				}
				if (lvl[(int) player[1] - 1][(int) player[0]] == ' ') {
					lvl[(int) player[1] - 1][(int) player[0]] = '@';
				} else if (lvl[(int) player[1] - 1][(int) player[0]] == '.') {
					lvl[(int) player[1] - 1][(int) player[0]] = '+';
				}

				moving_player = new float[] { player[0], player[1], 0, -1 };
				player = new float[] { player[0], player[1] - 1 };
				if (crateid == -1) {
					for (int i = redo_undo.size() - 1; i > active_redo_undo; i--) {
						redo_undo.remove(i);
					}
					redo_undo.add(new Object[] {
							"player",
							new float[] { player[0], player[1] + 1 },
							new float[] { player[0], player[1] } });
					active_redo_undo++;
				}
				Game.input.setStepcount(Game.input.getStepcount() + 1);
				startmoving = true;
			} else if (direction == 'L'
					&& !containssymbol(new char[] { '#' }, lvl, new float[] {
							player[1], player[0] - 1 })
					&& !(containssymbol(new char[] { '$', '*' }, lvl,
							new float[] { player[1], player[0] - 1 }) && containssymbol(
							new char[] { '#', '$', '*' }, lvl, new float[] {
									player[1], player[0] - 2 }))) {
				if (lvl[(int) player[1]][(int) player[0]] == '@') {
					lvl[(int) player[1]][(int) player[0]] = ' ';
				} else if (lvl[(int) player[1]][(int) player[0]] == '+') {
					lvl[(int) player[1]][(int) player[0]] = '.';
				}

				if (containssymbol(new char[] { '$', '*' }, lvl, new float[] {
						player[1], player[0] - 1 })
						&& !containssymbol(new char[] { '#', '$', '*' }, lvl,
								new float[] { player[1], player[0] - 2 })) {

					for (int i = 0; i < crates.size(); i++) {
						if (crates.get(i)[1] == player[1]
								&& crates.get(i)[0] == player[0] - 1) {
							crateid = i;
						}
					}

					if (lvl[(int) player[1]][(int) player[0] - 1] == '$') {
						lvl[(int) player[1]][(int) player[0] - 1] = ' ';
					} else if (lvl[(int) player[1]][(int) player[0] - 1] == '*') {
						lvl[(int) player[1]][(int) player[0] - 1] = '+';
					}

					if (lvl[(int) player[1]][(int) player[0] - 2] == ' ') {
						lvl[(int) player[1]][(int) player[0] - 2] = '$';
					} else if (lvl[(int) player[1]][(int) player[0] - 2] == '.') {
						lvl[(int) player[1]][(int) player[0] - 2] = '*';
					}
					// Left and right change x: dx = -1 here and 1 for 'R'.
					moving_crate = new int[] { crateid, -1, 0 };

					for (int i = redo_undo.size() - 1; i > active_redo_undo; i--) {
						redo_undo.remove(i);
					}
					redo_undo.add(new Object[] {
							"crate",
							new float[] { crates.get(crateid)[0],
									crates.get(crateid)[1] },
							new float[] { crates.get(crateid)[0] - 1,
									crates.get(crateid)[1] } });
					active_redo_undo++;

					if (Game.menu.animations == false) {
						crates.set(crateid,
								new float[] { crates.get(crateid)[0] - 1,
										crates.get(crateid)[1],
										crates.get(crateid)[2] });
					}
				}
				if (lvl[(int) player[1]][(int) player[0] - 1] == ' ') {
					lvl[(int) player[1]][(int) player[0] - 1] = '@';
				} else if (lvl[(int) player[1]][(int) player[0] - 1] == '.') {
					lvl[(int) player[1]][(int) player[0] - 1] = '+';
				}

				moving_player = new float[] { player[0], player[1], -1, 0 };
				player = new float[] { player[0] - 1, player[1] };
				if (crateid == -1) {
					for (int i = redo_undo.size() - 1; i > active_redo_undo; i--) {
						redo_undo.remove(i);
					}
					redo_undo.add(new Object[] {
							"player",
							new float[] { player[0] + 1, player[1] },
							new float[] { player[0], player[1] } });
					active_redo_undo++;
				}
				Game.input.setStepcount(Game.input.getStepcount() + 1);
				startmoving = true;
			} else if (direction == 'R'
					&& !containssymbol(new char[] { '#' }, lvl, new float[] {
							player[1], player[0] + 1 })
					&& !(containssymbol(new char[] { '$', '*' }, lvl,
							new float[] { player[1], player[0] + 1 }) && containssymbol(
							new char[] { '#', '$', '*' }, lvl, new float[] {
									player[1], player[0] + 2 }))) {
				if (lvl[(int) player[1]][(int) player[0]] == '@') {
					lvl[(int) player[1]][(int) player[0]] = ' ';
				} else if (lvl[(int) player[1]][(int) player[0]] == '+') {
					lvl[(int) player[1]][(int) player[0]] = '.';
				}

				if (containssymbol(new char[] { '$', '*' }, lvl, new float[] {
						player[1], player[0] + 1 })
						&& !containssymbol(new char[] { '#', '$', '*' }, lvl,
								new float[] { player[1], player[0] + 2 })) {

					for (int i = 0; i < crates.size(); i++) {
						if (crates.get(i)[1] == player[1]
								&& crates.get(i)[0] == player[0] + 1) {
							crateid = i;
						}
					}
					if (lvl[(int) player[1]][(int) player[0] + 1] == '$') {
						lvl[(int) player[1]][(int) player[0] + 1] = ' ';
					} else if (lvl[(int) player[1]][(int) player[0] + 1] == '*') {
						lvl[(int) player[1]][(int) player[0] + 1] = '+';
					}

					if (lvl[(int) player[1]][(int) player[0] + 2] == ' ') {
						lvl[(int) player[1]][(int) player[0] + 2] = '$';
					} else if (lvl[(int) player[1]][(int) player[0] + 2] == '.') {
						lvl[(int) player[1]][(int) player[0] + 2] = '*';
					}
					moving_crate = new int[] { crateid, 1, 0 };

					for (int i = redo_undo.size() - 1; i > active_redo_undo; i--) {
						redo_undo.remove(i);
					}
					redo_undo.add(new Object[] {
							"crate",
							new float[] { crates.get(crateid)[0],
									crates.get(crateid)[1] },
							new float[] { crates.get(crateid)[0] + 1,
									crates.get(crateid)[1] } });
					active_redo_undo++;

					if (Game.menu.animations == false) {
						crates.set(crateid,
								new float[] { crates.get(crateid)[0] + 1,
										crates.get(crateid)[1],
										crates.get(crateid)[2] });
					}
				}

				if (lvl[(int) player[1]][(int) player[0] + 1] == ' ') {
					lvl[(int) player[1]][(int) player[0] + 1] = '@';
				} else if (lvl[(int) player[1]][(int) player[0] + 1] == '.') {
					lvl[(int) player[1]][(int) player[0] + 1] = '+';
				}

				moving_player = new float[] { player[0], player[1], 1, 0 };
				player = new float[] { player[0] + 1, player[1] };
				if (crateid == -1) {
					for (int i = redo_undo.size() - 1; i > active_redo_undo; i--) {
						redo_undo.remove(i);
					}
					redo_undo.add(new Object[] {
							"player",
							new float[] { player[0] - 1, player[1] },
							new float[] { player[0], player[1] } });
					active_redo_undo++;
				}
				Game.input.setStepcount(Game.input.getStepcount() + 1);
				startmoving = true;
			} else {
				// Also reached for a direction other than U, D, L or R.
				Game.sound.play("wall");
			}
			// Writes the grid back even after a blocked move, when it is unchanged.
			Game.level.setRawlvldata(lvl);


			// With animations on, only the scene status changes and the level keeps the old player
			// and crate positions; with them off, both are committed now. Either way, the deadlock
			// flag is refreshed from the new grid.
			if (startmoving) {
				if (Game.menu.animations) {
					Game.graphics.setScenestatus("moving");
				} else {
					Game.level.setPlayer(new float[] { player[0], player[1] });
					Game.level.setCrates(crates);
				}
				Game.level.setDeadlockstatus(Game.level.isdeadlock());
			}
		}
	}

	/**
	 * Checks, on the grid alone, only the cell one step from (origx, origy) in the given direction
	 * for a wall or a crate; the player is not considered. For origx = 4, origy = 2 and 'R', it
	 * reads lvl[2][5]. Unknown directions give false.
	 */
	public boolean canMoveCrate(int origx, int origy, char direction) {
		char[][] lvl = Game.level.getRawlvldata();
		if (direction == 'R'
				&& !containssymbol(new char[] { '#', '$', '*' }, lvl,
						new float[] { origy, origx + 1 })) {
			return true;
		} else if (direction == 'L'
				&& !containssymbol(new char[] { '#', '$', '*' }, lvl,
						new float[] { origy, origx - 1 })) {
			return true;
		} else if (direction == 'D'
				&& !containssymbol(new char[] { '#', '$', '*' }, lvl,
						new float[] { origy + 1, origx })) {
			return true;
		} else if (direction == 'U'
				&& !containssymbol(new char[] { '#', '$', '*' }, lvl,
						new float[] { origy - 1, origx })) {
			return true;
		}
		return false;
	}

	/**
	 * Applies pitch about the x axis and then yaw about the y axis to the current OpenGL matrix,
	 * after adding the momentum from checkInput. Pitch takes momentum only while inside 10..90 and
	 * is then clamped, so 88 + 5 = 93 is drawn as 90. Yaw grows while strictly inside ±360. At 361
	 * it is drawn at 361 for that call, then reset to 0 on the next call instead of taking
	 * momentum.
	 */
	public void CameraPanorama() {
		if (ymouserotate <= 90 && ymouserotate >= 10) {
			ymouserotate += ymouserotateacc;
		}
		if (ymouserotate < 10) {
			ymouserotate = 10;
		} else if (ymouserotate > 90) {
			ymouserotate = 90;
		}
		GL11.glRotatef(ymouserotate, 1f, 0f, 0f);
		if (xmouserotate < 360 && xmouserotate > -360) {
			xmouserotate += xmouserotateacc;
		} else {
			xmouserotate = 0;
		}
		GL11.glRotatef(xmouserotate, 0f, 1f, 0f);
	}
}
