package priratia.Simulator;

import priratia.exceptions.InvalidParameterException;
import priratia.game.playground.Playground;
import priratia.game.utils.Direction;

import java.util.LinkedList;

/**
 * Call setPlayground() before run(). getRoute() holds the result only after run() has returned
 * true.
 */
public interface Simulator {
	
	/** Setzt das Spielfeld für diesen Simulator */
	public void setPlayground(Playground ground);
	
	/** 
	 * startet die Simulation
	 * @return Ob die Simulation geloest werden konnte
	 */
	public boolean run() throws InvalidParameterException;
	/**
	 * Laufweg
	 * @return the route
	 */
	public LinkedList<Direction> getRoute();
}
