package priratia.basicProgram;

import java.util.HashMap;

/**
 * This Class is the Object that stores all relevant Information for the Check
 * if a Map discover before, will be solved later. Also it has the relevant
 * information for finishing the current level.
 * 
 */
public class StoreObject {
	/**
	 * The game field is kept by reference. Changes the caller makes to the array after
	 * construction are visible through this object.
	 */
	private char[][] spielfeld;
	private int level;
	/**
	 * Width and depth are stored separately from spielfeld. Nothing here checks them against the
	 * array's actual dimensions.
	 */
	private int spielfeldMaxBreite;
	private int spielfeldMaxTiefe;
	private int countMovement;
	/**
	 * hashCounter is kept apart from saveCurrentState. No relation between the counter and the
	 * map's size is enforced.
	 */
	private int hashCounter;
	/**
	 * Raw HashMap, so key and value types are not fixed by this class.
	 */
	private HashMap saveCurrentState;

	/**
	 * This constructor initializes all information needed for the level.
	 * 
	 * @param spielfeld
	 * @param level
	 * @param spielfeldMaxBreite
	 * @param spielfeldMaxTiefe
	 * @param countMovement
	 * @param hashCounter
	 * @param saveCurrentState
	 */
	public StoreObject(char[][] spielfeld, int level,
			int spielfeldMaxBreite, int spielfeldMaxTiefe, int countMovement, int hashCounter,
			HashMap saveCurrentState) {
		// No null or range checks. Every value is taken as given.
		this.spielfeld = spielfeld;
		this.level = level;
		this.spielfeldMaxBreite = spielfeldMaxBreite;
		this.spielfeldMaxTiefe = spielfeldMaxTiefe;
		this.countMovement = countMovement;
		this.hashCounter = hashCounter;
		this.saveCurrentState = saveCurrentState;
	}

	/**
	 * Gets the GAmefield of the current level in.
	 * 
	 * @return A 2d char field is returned.
	 */
	public char[][] getSpielfeld() {
		// Returns the stored array itself, so edits to it change this object's field.
		return spielfeld;
	}

	/**
	 * Sets the GameField.
	 * 
	 * @param spielfeld
	 */
	public void setSpielfeld(char[][] spielfeld) {
		this.spielfeld = spielfeld;
	}

	/**
	 * Gets the level in.
	 * 
	 * @return Level is returned.
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * Sets the level.
	 * 
	 * @param level
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Gets the MaxGamefieldWith
	 * 
	 * @return the width of the actual Gamefield in.
	 */
	public int getSpielfeldMaxBreite() {
		return spielfeldMaxBreite;
	}

	/**
	 * Sets the gamefield width. 
	 * 
	 * @param spielfeldMaxBreite the width of the gamefield to the given value
	 */
	public void setSpielfeldMaxBreite(int spielfeldMaxBreite) {
		this.spielfeldMaxBreite = spielfeldMaxBreite;
	}

	/**
	 * Gets the MaxGamefieldDepth
	 * 
	 * @return the depth of the actual Gamefield in.
	 */
	public int getSpielfeldMaxTiefe() {
		return spielfeldMaxTiefe;
	}

	/**
	 * Sets the gamefield depth.
	 * 
	 * @param spielfeldMaxTiefe the depth of the gamefield to the given value.
	 */
	public void setSpielfeldMaxTiefe(int spielfeldMaxTiefe) {
		this.spielfeldMaxTiefe = spielfeldMaxTiefe;
	}

	/**
	 * Gets the number of movements done for the current Level.
	 * 
	 * @return number of movements in.
	 */
	public int getCountMovement() {
		return countMovement;
	}

	/**
	 * Sets the current move counter.
	 * 
	 * @param countMovement
	 */
	public void setCountMovement(int countMovement) {
		this.countMovement = countMovement;
	}

	/**
	 * Gets the current hash-counter for the level
	 * 
	 * @return hash-counter in.
	 */
	public int getHashCounter() {
		return hashCounter;
	}

	/**
	 * Sets the hash-counter to the given one.
	 * 
	 * @param hashCounter
	 *            current hash-counter value to be set to.
	 */
	public void setHashCounter(int hashCounter) {
		this.hashCounter = hashCounter;
	}

	/**
	 * Gets the a hashmap with all visited deadlockconditions is returned.
	 * 
	 * @return a hashmap with all discoverd deadlockcoditions in.
	 */
	public HashMap getSaveCurrentState() {
		// Returns the stored map itself, not a copy. Entries added through it become part of this
		// object's state.
		return saveCurrentState;
	}

	/**
	 *Sets the HashMap of al visited deadLock conditions to the given one as parameter.
	 * 
	 * @param saveCurrentState
	 */
	public void setSaveCurrentState(HashMap saveCurrentState) {
		this.saveCurrentState = saveCurrentState;
	}

}
