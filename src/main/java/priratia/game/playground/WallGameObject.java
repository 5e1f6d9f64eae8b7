/*
 * Wall cell whose character is always '#', whether or not its position is a target.
 */
package priratia.game.playground;

/**
 * Repräsentiert eine Wand
 *
 */
public class WallGameObject extends StaticGameObject
{

	public WallGameObject(Playground playground) { super(playground); }

	@Override
	public char toChar() { return '#'; }

}
