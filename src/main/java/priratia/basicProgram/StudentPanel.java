/*
 * Draws a grid board read from the window's store, where each character stands for one of seven
 * images, and moves the player in response to clicks and to an automatic box-pushing routine. A
 * click on one of the four fields next to the player becomes a single key press on the owner
 * window. Any other click goes to entityClickedHelper, which walks greedily toward the target one
 * simulated step at a time, uses zielfeldErreichbar and its flood fill to take only steps from
 * which the target can still be reached, records R, L, U and D letters in moveSequence and finally
 * replays them. solver sets the solving flag and calls solveStep, which picks the first box and
 * first free goal and hands them to solverHelper; that method walks the player behind the box
 * through entityClicked, presses the push key and recurses until the box sits on the goal, then
 * calls solveStep again on the same board array. moveSequence and solving are the state these
 * paths share.
 */
package priratia.basicProgram;

import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class StudentPanel extends GamePanel {

	/**
	 * Same object as the parentWindow given to the constructor, kept with its StudentWindow type
	 * so the store, the key handlers, moveWorker and infoLabel can be reached without casts.
	 */
	private StudentWindow ownerWindow;

	/**
	 * The cast requires parentWindow to be a StudentWindow; any other GameWindow makes the
	 * constructor throw ClassCastException after super has already run.
	 */
	public StudentPanel(GameWindow parentWindow) {
		super(parentWindow);
		ownerWindow = (StudentWindow) parentWindow;
	}

	/**
	 * Registers the seven images under the keys that getImageKey and setGamePanelContents use,
	 * each loaded from a file named after its key with a .png ending inside the directory path.
	 */
	@Override
	public void addImagesToImageList(String path) {
		try {
			registerImage("box", path + File.separator + "box.png");
			registerImage("boxongoal", path + File.separator + "boxongoal.png");
			registerImage("floor", path + File.separator + "floor.png");
			registerImage("goal", path + File.separator + "goal.png");
			registerImage("player", path + File.separator + "player.png");
			registerImage("playerongoal", path + File.separator + "playerongoal.png");
			registerImage("wall", path + File.separator + "wall.png");
		} catch (ParameterOutOfRangeException e) {
			// Both exceptions come from the one try block, so a failure stops the registrations
			// that follow it while the ones before it stay registered.
			e.printStackTrace();
		} catch (InvalidOperationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters the same seven keys; the isImageRegistered test before each call means keys that
	 * were never registered, for example after a failed registration, are skipped rather than
	 * passed to unregisterImage.
	 */
	@Override
	public void removeImagesFromImageList() {
		try {
			if (isImageRegistered("box")) {
				unregisterImage("box");
			}
			if (isImageRegistered("boxongoal")) {
				unregisterImage("boxongoal");
			}
			if (isImageRegistered("floor")) {
				unregisterImage("floor");
			}
			if (isImageRegistered("goal")) {
				unregisterImage("goal");
			}
			if (isImageRegistered("player")) {
				unregisterImage("player");
			}
			if (isImageRegistered("playerongoal")) {
				unregisterImage("playerongoal");
			}
			if (isImageRegistered("wall")) {
				unregisterImage("wall");
			}
		} catch (ParameterOutOfRangeException e) {
			// As with registration, an exception here leaves the keys after the failing one still
			// registered.
			e.printStackTrace();
		} catch (InvalidOperationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The character-to-key pairs here match those in setGamePanelContents, so a change to the
	 * board characters has to be made in both places.
	 */
	public String getImageKey(char element) {
		if (element == '$') {
			return "box";
		} else if (element == '*') {
			return "boxongoal";
		} else if (element == ' ') {
			return "floor";
		} else if (element == '.') {
			return "goal";
		} else if (element == '@') {
			return "player";
		} else if (element == '+') {
			return "playerongoal";
		} else if (element == '#') {
			return "wall";
		} else {
			// Any other character gets this message string, which is not a registered key, so a
			// caller must check the character before using the result as an image key.
			return "There is no entity for this field!";
		}
	}

	/**
	 * Handles a click on the field at column positionX and row positionY: positionX indexes the
	 * inner arrays and positionY the outer ones, as the board lookups show.
	 */
	@Override
	protected void entityClicked(int positionX, int positionY) {
		// The board is read from the store on every click and is taken to be rectangular: both
		// working arrays below take their width from row 0.
		char[][] spielfeld = this.ownerWindow.getStore().getSpielfeld();
		char[][] spielfeldCopy = new char[spielfeld.length][spielfeld[0].length];
		char[][] tempSpielfeld = new char[spielfeld.length][spielfeld[0].length];
		int klickBreiteIndex = positionX;
		int klickTiefeIndex = positionY;
		int spielerBreiteIndex = 0;
		int spielerTiefeIndex = 0;
		// The loop has no break, so if several player characters were present the last one in
		// row-major order wins; with none, the player is taken to stand at column 0, row 0.
		for (int i = 0; i < spielfeld.length; i++) {
			for (int j = 0; j < spielfeld[i].length; j++) {
				if (spielfeld[i][j] == '@' || spielfeld[i][j] == '@'
						|| spielfeld[i][j] == '+' || spielfeld[i][j] == '+') {
					spielerTiefeIndex = i;
					spielerBreiteIndex = j;
				}
			}
		}
        boolean istNachbarfeld;
		// && binds tighter than ||, so the test is true exactly for the four orthogonal
		// neighbours: with the player at column 3, row 2, a click on (4, 2) or (3, 1) counts,
		// while the diagonal (4, 3) or the player's own field (3, 2) does not and goes to the path
		// branch.
		if (Math.abs(klickBreiteIndex - spielerBreiteIndex) <= 1 && Math.abs(klickTiefeIndex - spielerTiefeIndex) <= 1
				&& Math.abs(klickBreiteIndex - spielerBreiteIndex) == 1 && klickTiefeIndex == spielerTiefeIndex
			   || Math.abs(klickTiefeIndex - spielerTiefeIndex) == 1 && klickBreiteIndex == spielerBreiteIndex) {
			istNachbarfeld = true;
		} else {
            istNachbarfeld = false;
		}
		// A distant click starts a new walk, and moveSequence is replaced first so letters left
		// from an earlier walk are not replayed along with this one.
		if (!istNachbarfeld) {
			// distant field: compute a path and replay it
			this.moveSequence = new StringBuffer(256);
			// tempSpielfeld becomes the trail map in which entityClickedHelper walls off every
			// field the walk leaves, while spielfeldCopy is the simulated board that the Key
			// classes advance one step at a time.
			for (int i = 0; i < spielfeld.length; i++) {
				for (int j = 0; j < spielfeld[i].length; j++) {
					tempSpielfeld[i][j] = spielfeld[i][j];
				}
			}
			for (int i = 0; i < spielfeld.length; i++) {
				for (int j = 0; j < spielfeld[0].length; j++) {
					spielfeldCopy[i][j] = spielfeld[i][j];

				}
			}
			// positionX and positionY are passed on unchanged; every recursive call of the helper
			// keeps the same target.
			entityClickedHelper(positionX, positionY, tempSpielfeld, spielfeldCopy);
		} else {
			// Here only one coordinate differs, by exactly one, so exactly one of the four key
			// handlers runs; what that key does to a box on the clicked field is up to the owner
			// window.
			if (klickBreiteIndex < spielerBreiteIndex) {

				this.ownerWindow.keyLeftPressed();

			}
			if (klickBreiteIndex > spielerBreiteIndex) {
				this.ownerWindow.keyRightPressed();
			}
			if (klickTiefeIndex < spielerTiefeIndex) {

				this.ownerWindow.keyUpPressed();
			}
			if (klickTiefeIndex > spielerTiefeIndex) {

				this.ownerWindow.keyDownPressed();
			}
		}

	}

	/**
	 * Tells whether the click target can be reached after one step in direction without passing
	 * back through the field the player stands on. The start field is walled in the given array
	 * first, then the position moves one field and zielfeldErreichbarHelper floods from there; the
	 * array is changed in place, which is why entityClickedHelper passes its per-call copy.
	 */
	public boolean zielfeldErreichbar(int positionY, int positionX, int clickPositionY, int clickPositionX,
			char[][] spielfeld, String direction) {

		spielfeld[positionY][positionX] = '#';

		// The caller passes one of these four literals; a direction matching none leaves the
		// position on the start field, which was just set to '#', so the flood fill returns false
		// at once.
		if (direction == "left") {
			positionX--;
		}
		if (direction == "right") {
			positionX++;
		}
		if (direction == "up") {
			positionY--;
		}
		if (direction == "down") {
			positionY++;
		}
		return zielfeldErreichbarHelper(positionY, positionX, clickPositionY, clickPositionX, spielfeld);
	}

	/**
	 * Letters of the walk being built: replaced by entityClicked for each distant click, appended
	 * to by entityClickedHelper and read when the walk ends. The 256 is only a starting capacity;
	 * StringBuffer grows as needed.
	 */
	StringBuffer moveSequence = new StringBuffer(256);

	// true while solver() runs: its walks are made at once instead of by a TimeShiftedMove
	private boolean solving = false;

	// flood fill: visited fields are marked as walls
	public boolean zielfeldErreichbarHelper(int positionY, int positionX, int clickPositionY, int clickPositionX,
			char[][] spielfeld) {

		// There are no bounds checks, so the fill relies on the reachable area being closed off by
		// '#', '$' or '*' fields; otherwise an index past the array edge throws
		// ArrayIndexOutOfBoundsException. A target that is itself a wall or box is never entered,
		// so the result is false.
		if (spielfeld[positionY][positionX] == '#' || spielfeld[positionY][positionX] == '$'
				|| spielfeld[positionY][positionX] == '*') {
			return false;
		} else {
			// Marking the field before recursing keeps the search from revisiting it and bouncing
			// between two open fields forever; it also means the array given to the fill is
			// altered and cannot serve as a board afterwards.
			spielfeld[positionY][positionX] = '#';
			if (positionY == clickPositionY && positionX == clickPositionX) {
				return true;
			}
			// The neighbours are tried down, up, right, left, and || stops at the first success,
			// so on a true result only part of the open area may be marked. Recursion depth can
			// reach the number of open fields in the area.
			if (zielfeldErreichbarHelper(positionY + 1, positionX, clickPositionY, clickPositionX, spielfeld)
					|| zielfeldErreichbarHelper(positionY - 1, positionX, clickPositionY, clickPositionX, spielfeld)
					|| zielfeldErreichbarHelper(positionY, positionX + 1, clickPositionY, clickPositionX, spielfeld)
					|| zielfeldErreichbarHelper(positionY, positionX - 1, clickPositionY, clickPositionX, spielfeld)) {
				return true;
			} else {
				return false;
			}
		}

	}

	// walks step by step towards the clicked field, recording moves; tSpielfeld marks visited fields
	protected void entityClickedHelper(int positionX, int positionY, char[][] tSpielfeld, char[][] bSpielfeld) {

		this.ownerWindow.getStore().getSpielfeld();
		// tempSpielfeld is the same array as tSpielfeld, not a copy, so the '#' marks set on
		// fields the walk leaves stay visible to every deeper call and keep the walk from stepping
		// back onto its own trail.
		char[][] tempSpielfeld = tSpielfeld;

		// Fresh copy of the trail map for this step's reachability checks, shared by all direction
		// checks in this call. Fields filled by a failed check cannot reach the target without
		// crossing the start field, so leaving them walled does not change the answer of a later
		// check.
		char[][] tSpielfeldCopy = new char[tempSpielfeld.length][tempSpielfeld[0].length];

		for (int i = 0; i < tempSpielfeld.length; i++) {
			for (int j = 0; j < tempSpielfeld[0].length; j++) {
				tSpielfeldCopy[i][j] = tempSpielfeld[i][j];
			}
		}
		int klickBreiteIndex = positionX;
		int klickTiefeIndex = positionY;

		int spielerBreiteIndex = 0;
		int spielerTiefeIndex = 0;
		// The player is looked up in bSpielfeld, the simulated board, because in tempSpielfeld the
		// starting '@' has been walled over and later positions are never written.
		for (int i = 0; i < bSpielfeld.length; i++) {
			for (int j = 0; j < bSpielfeld[i].length; j++) {
				if (bSpielfeld[i][j] == '@' || bSpielfeld[i][j] == '+') {
					spielerTiefeIndex = i;
					spielerBreiteIndex = j;
				}
			}
		}

		// Rank 1 is the direction along the axis with the larger distance to the target, with ties
		// going to the horizontal axis; rank 2 is the other direction toward the target, rank 3
		// its opposite and rank 4 the opposite of rank 1. Example: player at column 1, row 2,
		// target at column 5, row 3: horDiff 4 and verDiff 1 give right, down, up, left. A zero
		// difference on the second axis counts as <= 0 and ranks down or right second.
		int horDiff = Math.abs(spielerBreiteIndex - klickBreiteIndex);
		int verDiff = Math.abs(spielerTiefeIndex - klickTiefeIndex);
		HashMap movePriority = new HashMap<>();
		if (horDiff >= verDiff) {
			if (spielerBreiteIndex - klickBreiteIndex <= 0) {
				movePriority.put(1, "right");
				movePriority.put(4, "left");
				if (spielerTiefeIndex - klickTiefeIndex <= 0) {
					movePriority.put(2, "down");
					movePriority.put(3, "up");
				} else {
					movePriority.put(3, "down");
					movePriority.put(2, "up");
				}
			} else {
				movePriority.put(4, "right");
				movePriority.put(1, "left");
				if (spielerTiefeIndex - klickTiefeIndex <= 0) {
					movePriority.put(2, "down");
					movePriority.put(3, "up");
				} else {
					movePriority.put(3, "down");
					movePriority.put(2, "up");
				}
			}
		} else {
			if (spielerTiefeIndex - klickTiefeIndex <= 0) {
				movePriority.put(1, "down");
				movePriority.put(4, "up");
				if (spielerBreiteIndex - klickBreiteIndex <= 0) {
					movePriority.put(2, "right");
					movePriority.put(3, "left");
				} else {
					movePriority.put(3, "right");
					movePriority.put(2, "left");
				}
			} else {
				movePriority.put(4, "down");
				movePriority.put(1, "up");
				if (spielerBreiteIndex - klickBreiteIndex <= 0) {
					movePriority.put(2, "right");
					movePriority.put(3, "left");
				} else {
					movePriority.put(3, "right");
					movePriority.put(2, "left");
				}
			}
		}

		// The walk ends when the simulated player stands on the target, or when the target is a
		// wall, box or box on goal; the latter hold from the first call, which then replays an
		// empty moveSequence and only shows the message. If neither this case nor any of the
		// sixteen branches below applies, for example when every way to the target is blocked, the
		// call returns and the recorded letters are never replayed.
		if ((positionY == spielerTiefeIndex && positionX == spielerBreiteIndex)
				|| bSpielfeld[klickTiefeIndex][klickBreiteIndex] == '#'
				|| bSpielfeld[klickTiefeIndex][klickBreiteIndex] == '$'
				|| bSpielfeld[klickTiefeIndex][klickBreiteIndex] == '*') {

			if (solving) {
				// The solver presses the push key right after the walk, so the walk is made at once.
				for (int i = 0; i < moveSequence.length(); i++) {
					this.ownerWindow.moveWorker(moveSequence.charAt(i));
				}
			} else {
				// toString hands TimeShiftedMove its own String, so a later click replacing
				// moveSequence does not change a replay already started.
				TimeShiftedMove tsm = new TimeShiftedMove(this.ownerWindow, moveSequence.toString());
				tsm.start();
			}

			if (bSpielfeld[klickTiefeIndex][klickBreiteIndex] == '#') {
				this.ownerWindow.infoLabel.setText("Das geht nicht");
			}
			if (bSpielfeld[klickTiefeIndex][klickBreiteIndex] == '$'
					|| bSpielfeld[klickTiefeIndex][klickBreiteIndex] == '*') {
				this.ownerWindow.infoLabel.setText("Das geht nicht");
			}

		} else if (movePriority.get(1) == "right"
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '#'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '$'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "right")) {
			// Before stepping, the field being left is walled in the shared trail map when it
			// holds ' ', '.' or '@', so no later step or flood fill of this walk uses it again.
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			// A throwaway StoreObject carries only the simulated board and its sizes, with zeros
			// and an empty map for the other constructor values; the Key class moves the simulated
			// player on it, and the board it returns is used for the next step.
			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyRight kr = new KeyRight(store);
			bSpielfeld = kr.KeyRightPressed().getSpielfeld();
			// Each call appends exactly one letter, so the recursion depth equals the path length.
			// TimeShiftedMove (while solving, moveWorker) receives these R, L, U, D letters.
			this.moveSequence.append("R");
			// Same target, same trail map and the updated simulated board: each recursion level
			// adds one step until the stop case above is met.
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(1) == "left"
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '#'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '$'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "left")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyLeft kl = new KeyLeft(store);
			bSpielfeld = kl.KeyLeftPressed().getSpielfeld();
			this.moveSequence.append("L");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(1) == "up"
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '#'
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '$'
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "up")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyUp ku = new KeyUp(store);
			bSpielfeld = ku.KeyUpPressed().getSpielfeld();
			this.moveSequence.append("U");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(1) == "down"
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '#'
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '$'
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "down")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyDown kd = new KeyDown(store);
			bSpielfeld = kd.KeyDownPressed().getSpielfeld();
			this.moveSequence.append("D");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(2) == "right"
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '#'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '$'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "right")) {
			// Rank 2 is tried only when the rank 1 neighbour is blocked or cut off from the
			// target; the step itself is built exactly as in the rank 1 branches.
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyRight kr = new KeyRight(store);
			bSpielfeld = kr.KeyRightPressed().getSpielfeld();
			this.moveSequence.append("R");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(2) == "left"
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '#'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '$'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "left")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyLeft kl = new KeyLeft(store);
			bSpielfeld = kl.KeyLeftPressed().getSpielfeld();
			this.moveSequence.append("L");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(2) == "up"
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '#'
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '$'
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "up")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyUp ku = new KeyUp(store);
			bSpielfeld = ku.KeyUpPressed().getSpielfeld();
			this.moveSequence.append("U");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(2) == "down"
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '#'
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '$'
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "down")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyDown kd = new KeyDown(store);
			bSpielfeld = kd.KeyDownPressed().getSpielfeld();
			this.moveSequence.append("D");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(3) == "right"
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '#'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '$'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "right")) {
			// Rank 3 is the opposite of rank 2 and is taken only when both higher ranks were
			// rejected for this step.
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyRight kr = new KeyRight(store);
			bSpielfeld = kr.KeyRightPressed().getSpielfeld();
			this.moveSequence.append("R");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(3) == "left"
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '#'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '$'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "left")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyLeft kl = new KeyLeft(store);
			bSpielfeld = kl.KeyLeftPressed().getSpielfeld();
			this.moveSequence.append("L");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(3) == "up"
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '#'
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '$'
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "up")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyUp ku = new KeyUp(store);
			bSpielfeld = ku.KeyUpPressed().getSpielfeld();
			this.moveSequence.append("U");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(3) == "down"
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '#'
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '$'
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "down")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyDown kd = new KeyDown(store);
			bSpielfeld = kd.KeyDownPressed().getSpielfeld();
			this.moveSequence.append("D");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(4) == "right"
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '#'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '$'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex + 1] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "right")) {
			// Rank 4 steps straight away from the target on the main axis and is the last choice
			// before the call returns with no step.
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyRight kr = new KeyRight(store);
			bSpielfeld = kr.KeyRightPressed().getSpielfeld();
			this.moveSequence.append("R");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(4) == "left"
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '#'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '$'
				&& tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex - 1] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "left")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyLeft kl = new KeyLeft(store);
			bSpielfeld = kl.KeyLeftPressed().getSpielfeld();
			this.moveSequence.append("L");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(4) == "up"
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '#'
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '$'
				&& tempSpielfeld[spielerTiefeIndex - 1][spielerBreiteIndex] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "up")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyUp ku = new KeyUp(store);
			bSpielfeld = ku.KeyUpPressed().getSpielfeld();
			this.moveSequence.append("U");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);

		} else if (movePriority.get(4) == "down"
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '#'
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '$'
				&& tempSpielfeld[spielerTiefeIndex + 1][spielerBreiteIndex] != '*'
				&& zielfeldErreichbar(spielerTiefeIndex, spielerBreiteIndex, klickTiefeIndex, klickBreiteIndex,
						tSpielfeldCopy, "down")) {
			if (tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == ' '
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '.'
					|| tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] == '@') {
				tempSpielfeld[spielerTiefeIndex][spielerBreiteIndex] = '#';
			}

			StoreObject store = new StoreObject(new char[0][0], 0, 0, 0, 0, 0, new HashMap<>());
			store.setSpielfeld(bSpielfeld);
			store.setSpielfeldMaxBreite(bSpielfeld[0].length);
			store.setSpielfeldMaxTiefe(bSpielfeld.length);
			KeyDown kd = new KeyDown(store);
			bSpielfeld = kd.KeyDownPressed().getSpielfeld();
			this.moveSequence.append("D");
			entityClickedHelper(positionX, positionY, tempSpielfeld, bSpielfeld);
		}

	}

	/**
	 * Each time this panel's size changes, the owner window is set to twice the panel's width and
	 * the same height.
	 */
	@Override
	protected void panelResized() {
		this.ownerWindow.setSize(2 * getWidth(), getHeight());

	}

	/**
	 * Rebuilds the panel contents from the store's board by placing one entity per recognised
	 * character.
	 */
	@Override
	protected void setGamePanelContents() {
		try {
			char[][] spielfeld = new char[0][0];

			// Without a store or a board, the empty array gives both loops no iterations and
			// nothing is placed.
			if (this.ownerWindow.getStore() != null && this.ownerWindow.getStore().getSpielfeld() != null) {
				spielfeld = ownerWindow.getStore().getSpielfeld();
			}
			// placeEntity takes no coordinates, so the call order, row by row and left to right,
			// is the only positional information passed here; a character outside the seven, or
			// one whose image key is not registered, places nothing for that field.
			for (int i = 0; i < spielfeld.length; i++) {
				for (int j = 0; j < spielfeld[i].length; j++) {
					if (spielfeld[i][j] == '#') {
						if (isImageRegistered("wall")) {
							placeEntity("wall");
						}
					} else if (spielfeld[i][j] == '@') {
						if (isImageRegistered("player")) {
							placeEntity("player");
						}
					} else if (spielfeld[i][j] == '+') {
						if (isImageRegistered("playerongoal")) {
							placeEntity("playerongoal");
						}
					} else if (spielfeld[i][j] == ' ') {
						if (isImageRegistered("floor")) {
							placeEntity("floor");
						}
					} else if (spielfeld[i][j] == '$') {
						if (isImageRegistered("box")) {
							placeEntity("box");
						}
					} else if (spielfeld[i][j] == '.') {
						if (isImageRegistered("goal")) {
							placeEntity("goal");
						}
					} else if (spielfeld[i][j] == '*') {
						if (isImageRegistered("boxongoal")) {
							placeEntity("boxongoal");
						}
					}
				}
			}

		}

		catch (Exception e) {
			// Any exception, including one from placeEntity, is printed and ends the placement
			// with the entities placed so far.
			e.printStackTrace();
		}

	}

	/**
	 * Picks the next box to move: collects every '$' and every '.' in row-major order and, if any
	 * '$' is left, starts solverHelper with the first of each. Boxes already on a goal ('*') count
	 * neither as boxes nor as free goals.
	 */
	public void solveStep(char[][] spielfeld) {
		HashMap kisten = new HashMap<>();
		HashMap zielFelder = new HashMap<>();
		LinkedList<Integer> linkedList = new LinkedList<Integer>();
		int counterKisten = 0;
		int counterZielFelder = 0;
		int sieg = 0;
		// temp is used only for the scans below; solverHelper receives the original array.
		char[][] temp = new char[spielfeld.length][spielfeld[0].length];
		for (int i = 0; i < temp.length; i++) {
			for (int j = 0; j < temp[i].length; j++) {
				temp[i][j] = spielfeld[i][j];
			}
		}

		// Coordinates are flattened into one map with consecutive keys, column first: boxes at
		// (column 2, row 1) and (column 4, row 3) give {0=2, 1=1, 2=4, 3=3}, and keys 0 and 1 hold
		// the first box.
		for (int i = 0; i < temp.length; i++) {
			for (int j = 0; j < temp[i].length; j++) {
				if (temp[i][j] == '$') {

					kisten.put(counterKisten, j);
					counterKisten++;
					kisten.put(counterKisten, i);
					counterKisten++;
				}
			}
		}

		// Goals use the same layout, so keys 0 and 1 hold the first free goal.
		for (int i = 0; i < temp.length; i++) {
			for (int j = 0; j < temp[i].length; j++) {
				if (temp[i][j] == '.') {

					zielFelder.put(counterZielFelder, j);
					counterZielFelder++;
					zielFelder.put(counterZielFelder, i);
					counterZielFelder++;
				}
			}
		}

		// This count equals half the number of entries in kisten; zero means no box stands off a
		// goal.
		for (int i = 0; i < temp.length; i++) {
			for (int j = 0; j < temp[i].length; j++) {
				if (temp[i][j] == '$') {

					sieg++;
				}
			}
		}
		// With no '$' left, only the text is printed and the solver run ends.
		if (sieg == 0) {
			System.out.println("Sieg");
		} else {

			// If '$' fields remain but no '.' field does, zielFelder.get(0) is null and the int
			// cast throws NullPointerException, which passes up through solver's finally block.
			solverHelper(spielfeld, (int) kisten.get(0), (int) kisten.get(1), (int) zielFelder.get(0),
					(int) zielFelder.get(1));

		}

	}

	/**
	 * The board is read once from the store here, and the same array reference is passed through
	 * every solveStep and solverHelper call of the run.
	 */
	@Override
	public void solver() {
		char[][] spielfeld = this.ownerWindow.getStore().getSpielfeld();
		solving = true;
		try {
			solveStep(spielfeld);
		} finally {
			// finally clears the flag even when solveStep throws, so later clicks are replayed by
			// TimeShiftedMove again.
			solving = false;
		}

	}


	/**
	 * Pushes one box, tracked by its column kisteX and row kisteY, toward the goal at zielFeldX
	 * and zielFeldY, one field per call. Each call ranks the four push directions as
	 * entityClickedHelper ranks steps, with box for player and goal for target, walks the player
	 * to the field behind the box, presses the key and recurses with the box coordinates moved by
	 * one; the position is tracked here rather than read back from the board.
	 */
	public void solverHelper(char[][] spielfeld, int kisteX, int kisteY, int zielFeldX, int zielFeldY) {
		// Prints the board to standard output, one row per line, on every push.
		for (int i = 0; i < spielfeld.length; i++) {
			for (int j = 0; j < spielfeld[i].length; j++) {
				System.out.print(spielfeld[i][j]);
			}
			System.out.println();
		}
		int horDiff = Math.abs(kisteX - zielFeldX);
		int verDiff = Math.abs(kisteY - zielFeldY);
		HashMap movePriority = new HashMap<>();
		if (horDiff >= verDiff) {
			if (kisteX - zielFeldX <= 0) {
				movePriority.put(1, "right");
				movePriority.put(4, "left");
				if (kisteY - zielFeldY <= 0) {
					movePriority.put(2, "down");
					movePriority.put(3, "up");
				} else {
					movePriority.put(3, "down");
					movePriority.put(2, "up");
				}
			} else {
				movePriority.put(4, "right");
				movePriority.put(1, "left");
				if (kisteY - zielFeldY <= 0) {
					movePriority.put(2, "down");
					movePriority.put(3, "up");
				} else {
					movePriority.put(3, "down");
					movePriority.put(2, "up");
				}
			}
		} else {
			if (kisteY - zielFeldY <= 0) {
				movePriority.put(1, "down");
				movePriority.put(4, "up");
				if (kisteX - zielFeldX <= 0) {
					movePriority.put(2, "right");
					movePriority.put(3, "left");
				} else {
					movePriority.put(3, "right");
					movePriority.put(2, "left");
				}
			} else {
				movePriority.put(4, "down");
				movePriority.put(1, "up");
				if (kisteX - zielFeldX <= 0) {
					movePriority.put(2, "right");
					movePriority.put(3, "left");
				} else {
					movePriority.put(3, "right");
					movePriority.put(2, "left");
				}
			}
		}
		System.out.println("kisteX:" + kisteX + "=ziel:" + zielFeldX);
		System.out.println("kisteY:" + kisteY + "=ziel" + zielFeldY);

		// The box sits on its goal, so solveStep rescans the board for the next box and free goal.
		if (kisteX == zielFeldX && kisteY == zielFeldY) {
			System.out.println("test");
			// solveStep and solverHelper call each other without returning in between, so the
			// stack grows with every push of every box in the run.
			solveStep(spielfeld);
		} else {


			// Every case above sets rank 1, so one of these four branches always runs and the box
			// is pushed in its main direction. Example: box at column 2, row 1, goal at column 3,
			// row 1: rank 1 is right, the player is sent to column 1, row 1, right is pressed, and
			// the next call sees the box at column 3, equal to the goal, and goes to solveStep.
			if (movePriority.get(1) == "right") {
				// The target is the field on the side opposite the push; entityClicked covers the
				// player already standing there (an empty walk), standing next to it (one key
				// press) or further away (a computed walk).
				entityClicked(kisteX - 1, kisteY);
				ownerWindow.keyRightPressed();
				// kisteX + 1 takes the box to have moved exactly one field right with the key
				// press.
				solverHelper(spielfeld, kisteX + 1, kisteY, zielFeldX, zielFeldY);
			} else if (movePriority.get(1) == "left") {
				entityClicked(kisteX + 1, kisteY);
				ownerWindow.keyLeftPressed();
				solverHelper(spielfeld, kisteX - 1, kisteY, zielFeldX, zielFeldY);
			} else if (movePriority.get(1) == "up") {
				entityClicked(kisteX, kisteY + 1);
				ownerWindow.keyUpPressed();
				solverHelper(spielfeld, kisteX, kisteY - 1, zielFeldX, zielFeldY);
			} else if (movePriority.get(1) == "down") {
				entityClicked(kisteX, kisteY - 1);
				ownerWindow.keyDownPressed();
				solverHelper(spielfeld, kisteX, kisteY + 1, zielFeldX, zielFeldY);
			}

			else if (movePriority.get(2) == "right") {
				// The lower ranks repeat the same offsets: the player goes to the side of the box
				// opposite the direction, the key for that direction is pressed, and the tracked
				// box moves one field that way.
				entityClicked(kisteX - 1, kisteY);
				ownerWindow.keyRightPressed();
				solverHelper(spielfeld, kisteX + 1, kisteY, zielFeldX, zielFeldY);
			} else if (movePriority.get(2) == "left") {
				entityClicked(kisteX + 1, kisteY);
				ownerWindow.keyLeftPressed();
				solverHelper(spielfeld, kisteX - 1, kisteY, zielFeldX, zielFeldY);
			} else if (movePriority.get(2) == "up") {
				entityClicked(kisteX, kisteY + 1);
				ownerWindow.keyUpPressed();
				solverHelper(spielfeld, kisteX, kisteY - 1, zielFeldX, zielFeldY);
			} else if (movePriority.get(2) == "down") {
				entityClicked(kisteX, kisteY - 1);
				ownerWindow.keyDownPressed();
				solverHelper(spielfeld, kisteX, kisteY + 1, zielFeldX, zielFeldY);
			}

			else if (movePriority.get(3) == "right") {
				entityClicked(kisteX - 1, kisteY);
				ownerWindow.keyRightPressed();
				solverHelper(spielfeld, kisteX + 1, kisteY, zielFeldX, zielFeldY);
			} else if (movePriority.get(3) == "left") {
				entityClicked(kisteX + 1, kisteY);
				ownerWindow.keyLeftPressed();
				solverHelper(spielfeld, kisteX - 1, kisteY, zielFeldX, zielFeldY);
			} else if (movePriority.get(3) == "up") {
				entityClicked(kisteX, kisteY + 1);
				ownerWindow.keyUpPressed();
				solverHelper(spielfeld, kisteX, kisteY - 1, zielFeldX, zielFeldY);
			} else if (movePriority.get(3) == "down") {
				entityClicked(kisteX, kisteY - 1);
				ownerWindow.keyDownPressed();
				solverHelper(spielfeld, kisteX, kisteY + 1, zielFeldX, zielFeldY);
			}

			else if (movePriority.get(4) == "right") {
				entityClicked(kisteX - 1, kisteY);
				ownerWindow.keyRightPressed();
				solverHelper(spielfeld, kisteX + 1, kisteY, zielFeldX, zielFeldY);
			} else if (movePriority.get(4) == "left") {
				entityClicked(kisteX + 1, kisteY);
				ownerWindow.keyLeftPressed();
				solverHelper(spielfeld, kisteX - 1, kisteY, zielFeldX, zielFeldY);
			} else if (movePriority.get(4) == "up") {
				entityClicked(kisteX, kisteY + 1);
				ownerWindow.keyUpPressed();
				solverHelper(spielfeld, kisteX, kisteY - 1, zielFeldX, zielFeldY);
			} else if (movePriority.get(4) == "down") {
				entityClicked(kisteX, kisteY - 1);
				ownerWindow.keyDownPressed();
				solverHelper(spielfeld, kisteX, kisteY + 1, zielFeldX, zielFeldY);
			}
		}
	}
}
