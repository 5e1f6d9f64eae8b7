package priratia.game.playground;

import java.awt.Point;

/**
 * Abstrakte Klasse für ALLE Objekte die auf dem Spielfeld vorkommen (können)
 *
 */
public abstract class GameObject
{
	/**
	 * Objects store no coordinates; every position query scans this playground's field by
	 * identity.
	 */
	protected Playground playground;

	/**
	 * Erzeuge ein {@link GameObject}. Es wird voraus gestezt das das zugehörige Spiefeld das Objekt kennt.
	 * Dies wird aufgrund der Konsistenz nur in der Klasse {@link Playground} gewährleistet.
	 * 
	 * @param playground das Spielfeld auf dem das Objekt liegt
	 */
	public GameObject(Playground playground)
	{
		this.playground = playground;
	}

	/**
	 * Get weather the object is on a target of the playground
	 * 
	 * @return true if the object is on a target, false otherwise
	 */
	public boolean isOnTarget()
	{
		return this.playground.isTarget(this);
	}

	/**
	 * @return die Position des Objekts auf dem Spielfeld, (-1, -1) wenn es nicht gefunden wird
	 */
	public Point getPosition()
	{
		// Each call scans the whole field.
		return playground.getPosition(this);
	}

	
	/**
	 * Gibt die string repräsentation des Objects zurück.
	 * @return  string repräsentation des Objects
	 */
	public abstract char toChar();

	@Override
	public String toString()
	{
		String out = new String();
		// Appending the char gives a one-character string, e.g. "#".
		out += toChar();
		return out;
	};

}
