/*
 * Plain holder for a parsed level and its master-mode limits. Every setter and the constructor
 * store values unchecked, and the array reference itself is kept, so later changes to the array
 * show through getSpielfeld.
 */
package priratia.basicProgram;

/**
 * Inhalt einer Leveldatei: das Spielfeld (Zeilen x Spalten), seine Breite und Tiefe und die
 * Grenzen fuer den Master-Modus (-1 = keine Grenze).
 */
public class SpielfeldObject {
	private char[][] spielfeld;
	private int breite;
	private int tiefe;
	private int masterMaxTime;
	private int masterMaxMoves;

	/**
	 * breite and tiefe are kept apart from the array and are never compared with its real
	 * dimensions, so callers must pass matching values.
	 */
	public SpielfeldObject(char[][] spielfeld, int breite, int tiefe,
			int masterMaxTime, int masterMaxMoves) {
		this.spielfeld = spielfeld;
		this.breite = breite;
		this.tiefe = tiefe;
		this.masterMaxTime = masterMaxTime;
		this.masterMaxMoves = masterMaxMoves;
	}

	public char[][] getSpielfeld() {
		return spielfeld;
	}

	public void setSpielfeld(char[][] spielfeld) {
		this.spielfeld = spielfeld;
	}

	public int getBreite() {
		return breite;
	}

	public void setBreite(int breite) {
		this.breite = breite;
	}

	public int getTiefe() {
		return tiefe;
	}

	public void setTiefe(int tiefe) {
		this.tiefe = tiefe;
	}

	public int getMasterMaxTime() {
		return masterMaxTime;
	}

	public void setMasterMaxTime(int masterMaxTime) {
		this.masterMaxTime = masterMaxTime;
	}

	public int getMasterMaxMoves() {
		return masterMaxMoves;
	}

	public void setMasterMaxMoves(int masterMaxMoves) {
		this.masterMaxMoves = masterMaxMoves;
	}
}
