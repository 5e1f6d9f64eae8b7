package gdi1.sokoban.controller;

import gdi1.sokoban.model.Direction;
import gdi1.sokoban.model.LevelState;

import java.awt.Point;

/**
 * Speichert eine Verschiebung zusammen mit der vorherigen Verschiebung, damit die
 * Folge der Verschiebungen zurückverfolgt werden kann.
 */
class Move{
	// Vorherige Verschiebung
	Move previousMove;
	
	// Neuer Zustand
	LevelState afterstate;
	
	// Boxposition vor dem Schieben
	Point box;
	
	// Schieberichtung
	Direction direction;
	
	/**
	 * Konstruktor, der im wesentlichen alle Felder initialisiert
	 * @param pm Letzte Verschiebung
	 * @param as Neuer Zustand
	 * @param b Boxposition
	 * @param dir Richtung
	 */
	Move(Move pm,LevelState as, Point b, Direction dir){
		// For the root move, pm, b and dir are null. Moves share their predecessors, so the chains
		// form a tree back to the root.
		previousMove = pm;
		afterstate = as;
		box = b;
		direction = dir;
	}	
}
