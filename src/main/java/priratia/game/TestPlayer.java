/*
 * Player subclass whose two constructors both clear animatedMovement after the Player constructor
 * runs.
 */
package priratia.game;

public class TestPlayer extends Player {

	public TestPlayer(String name) {
		super(name);
		animatedMovement = false;
	}
	
	public TestPlayer(String firstName, String lastName) {
		super(firstName, lastName);
		animatedMovement = false;
	}

}
