/*
 * Keyboard commands, each carrying the one-letter code that reverseCode and getCorrespondingEnum
 * work with.
 */
package priratia.game;

/**
 * Beschreibung: Enum mit allen möglichen Aktionen, die auf Tastendruck
 * 
 */
public enum KeyAction {
	Down('d'),
	Up('u'),
	Left('l'),
	Right('r'),
	HistBack('b'),
	HistForw('f'),
	Pause('p'),
	Restart('s'),
	Quit('q');

	protected char code = '?';
	/**
	 * Each constant exists only once, so this flag is shared by every use of that action.
	 */
	private boolean pushBox = false;

	KeyAction(char code) {
		this.code = code;
	}
	
	public char code() {
		return code;
	}
	
	
	
	/**
	 * Swaps opposite directions and back/forward history; Pause, Restart and Quit give '?'.
	 */
	public char reverseCode() {
		switch (this) {
			case Down:
				return Up.code;
			case Up:
				return Down.code;
			case Left:
				return Right.code;
			case Right:
				return Left.code;
			case HistBack:
				return HistForw.code;
			case HistForw:
				return HistBack.code;
			default:
				break;
		}
		return '?';
		
	}

	public boolean isPushBox() {
		return pushBox;
	}

	public void setPushBox(boolean pushBox) {
		this.pushBox = pushBox;
	}

	public static KeyAction getCorrespondingEnum(char c) {
		c = Character.toLowerCase(c);
		switch (c) {
			case 'd' : return Down;
			case 'l' : return Left;
			case 'u' : return Up;
			// Matching ignores case, and any other letter, including 'r', maps to Right.
			default: return Right;
		}
	}

}
