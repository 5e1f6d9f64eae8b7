package priratia.exceptions.level;

public class LevelSolverNoSolutionFoundException extends LevelException {
	/** Serial Number */
	private static final long serialVersionUID = -2294579148588972227L;
	/** String of the Exception problem */
	String exceptionMessage = " Solver: No solution found.";

	/*
	 * (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage(){
		// Overrides without @Override and yields "Error with Level:  Solver: No solution found."
		return super.getMessage() + this.exceptionMessage;
	}
}
