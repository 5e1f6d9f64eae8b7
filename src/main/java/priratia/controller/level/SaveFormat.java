/*
 * Maps each character of a text level format to the stack of game elements one board cell holds,
 * bottom first, so '*' yields a goal with a crate on it. A static table built from every constant
 * resolves characters through get, and getPrototypes hands out clones, so boards built from a
 * level never share the enum's stored instances.
 */
package priratia.controller.level;

import priratia.game.elements.Crate;
import priratia.game.elements.Empty;
import priratia.game.elements.GameElement;
import priratia.game.elements.Goal;
import priratia.game.elements.Player;
import priratia.game.elements.Wall;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

enum SaveFormat {
	WALL('#', new GameElement[] {new Wall()}),
	CRATE('$', new GameElement[] {new Empty(), new Crate()}), 
	FREE(' ', new GameElement[] {new Empty()}),
	PLAYER('@', new GameElement[] {new Empty(), new Player()}),
	GOAL('.', new GameElement[] {new Goal()}),
	CRATE_ON_GOAL('*', new GameElement[] {new Goal(), new Crate()}),
	PLAYER_ON_GOAL('+', new GameElement[] {new Goal(), new Player()}); 
	

	private static final Map<Character, SaveFormat> LOOKUP = new HashMap<Character, SaveFormat>();
	
	static {
	    for(SaveFormat s : EnumSet.allOf(SaveFormat.class))
	         LOOKUP.put(s.getCode(), s);
	}
	
	private char code;
	private GameElement[] prototypes;
	
	SaveFormat(final char nCode, GameElement[] prototype) {
		this.code = nCode;
		this.prototypes = prototype;
	}
	
	public char getCode() {
		return this.code;
	}
	
	/**
	 * Returns null for a character that no constant uses.
	 */
	public static SaveFormat get(final char code) {
        return LOOKUP.get(code); 
	}
	
	public LinkedList<GameElement> getPrototypes() {
		LinkedList<GameElement> result = new LinkedList<>();
		
		for (GameElement e: prototypes) {
			// Cloning gives each cell its own objects, so changing one cell never touches another.
			result.add(e.clone());
		}
		
		return result;
	}
}
