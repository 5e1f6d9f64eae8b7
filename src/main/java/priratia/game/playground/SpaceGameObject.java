/*
 * Floor cell, shown as '.' when its current position is a target, otherwise as a blank.
 */
package priratia.game.playground;

/**
 * Repräsentiert den Bodenblock
 *
 */
public class SpaceGameObject extends StaticGameObject
{
	public SpaceGameObject(Playground playground)
	{
		super(playground);
	}

	@Override
	public char toChar()
	{
		return isOnTarget() ? '.' : ' ';
	}

}
