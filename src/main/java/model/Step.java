package model;

import controller.Direction;

import java.awt.Point;
import java.util.Stack;

/********************************************
 * Ein Step wird für das History benötigt. Er beinhaltet, in welche Richtung des sich der
 * Spieler bewegt hat, und welche items dabei verschoben worden sind. Anschließend wird es
 * im History in einer Liste gespeichert.
 ********************************************/
public class Step {
	// Speichert die Richtung des Steps.
	private Direction m_dir;
	// Positionen aller Items, die mitbewegt wurden.
	private Stack<Point> m_movedItems = new Stack<Point>();

	/**
	 * Erzeugt einen Step in die angegebene Richtung.
	 * 
	 * @param direc
	 */
	public Step(Direction direc) {
		m_dir = direc;
	}

	public void addMovedItem(Point point) {
		// Eine Kopie speichern, damit spätere Änderungen am Punkt den Step nicht verändern.
		m_movedItems.add((Point)point.clone());
	}

	public Direction getDirection() {
		return m_dir;
	}

	/**
	 * Gibt die Positionen aller mitbewegten Items zurück.
	 * 
	 * @return Ein Stack mit den entsprechenden Positionen
	 */
	public Stack<Point> getMovedItems() {
		// The returned stack is the step's own, so popping from it empties this step.
		return m_movedItems;
	}
}
