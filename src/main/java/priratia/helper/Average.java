package priratia.helper;

/**
 * A helper class for calculating averages. The size of the values which are
 * used for the average is fixed. When the max amount of values were pushed to
 * the average, the calculation will start from the first value again.
 */
public class Average {
	/**
	 * The values which were pushed to the average.
	 */
	protected double[] history;

	/**
	 * Current stack pointer.
	 */
	protected int pointer = 0;

	/**
	 * Creates an average with 10 values.
	 */
	public Average() {
		this(10);
	}

	/**
	 * Creates an average with specific amount of values.
	 * 
	 * @param historySize
	 */
	public Average(double historySize) {
		this(historySize, 0);
	}

	/**
	 * Creates an average with specific amount of values and a initial value.
	 * 
	 * @param historySize
	 * @param startingVal
	 */
	public Average(double historySize, double startingVal) {
		this.history = new double[(int) historySize];
		for (int i = 0; i < historySize; i++)
			history[i] = startingVal;
	}

	/**
	 * pushes a value into the next available stack-position
	 * @param val
	 */
	public void push(double val) {
		history[pointer] = val;
		pointer = pointer < history.length - 1 ? pointer + 1 : 0;
	}

	/**
	 * Calculates the average of all values and returns them rounded.
	 * 
	 * @return
	 */
	public double avg() {
		return avg(true);
	}

	/**
	 * Calculates the average of all values. If <b>true</b> passed, the value
	 * will be rounded.
	 * 
	 * @param rounded
	 * @return
	 */
	public double avg(boolean rounded) {
		double res = 0;
		for (int i = 0; i < history.length; i++)
			res += history[i];

		if (rounded)
			return Math.round(res / (double) history.length);
		else
			return res / (double) history.length;
	}

}
