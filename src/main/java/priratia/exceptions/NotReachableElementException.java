package priratia.exceptions;

/**
 * Exception, das auftritt, wenn ein Spielfeldelement nicht vom Player zu
 * erreichen ist.
 * 
 */
public class NotReachableElementException extends InvalidLevelException {
	/**
	 * Standard-Konstruktor mit Informationen darüber, welche Art von Element
	 * nicht zu erreichen ist.
	 * 
	 * @param x Die x-Position des Elements/Beutels.
	 * @param y Die y-Position des Elements/Beutels.
	 * @param mapElementReal Die Art des Elements/Beutels.
	 */
	public NotReachableElementException(int x, int y, char mapElementReal) {
		// For x=2, y=5 and element '$' this builds "There is an unreachable Element ($) at [2,
		// 5]."; x is printed first.
		super(new StringBuilder("There is an unreachable Element (")
				.append(mapElementReal).append(") at [").append(x).append(", ")
				.append(y).append("].").toString());
	}
}
