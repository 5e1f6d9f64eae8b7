package priratia.basicProgram;

import priratia.exceptions.CannotUndoRedoException;

/**
 * Undo and redo step hashCounter through the stored board snapshots. Neither of them changes
 * countMovement.
 */
public class KeySpecial extends KeyPressed{
	//Konstruktor von Key für sonstige Bewegungen
	public KeySpecial(StoreObject tempStore) {
		this.tempStore = tempStore;
		this.spielfeld = tempStore.getSpielfeld();
		this.spielfeldMaxBreite = tempStore.getSpielfeldMaxBreite();
		this.spielfeldMaxTiefe = tempStore.getSpielfeldMaxTiefe();
		this.countMovement = tempStore.getCountMovement();
		this.hashCounter = tempStore.getHashCounter();
		this.saveCurrentState = tempStore.getSaveCurrentState();
	}
	
	//Methode zum Ausführen von Undo Funktion im Spielfeld
	public StoreObject KeyUndo() throws CannotUndoRedoException{
		// Undo stops at key 0. From 0 it goes to -1, is reset to 0 and throws, and the board is
		// left untouched.
		hashCounter--;
		//Benachrichtigung, falls Spieler keine Bewegung mehr rückgängig machen kann
		if (hashCounter == -1) {
			hashCounter = 0;
			throw new CannotUndoRedoException();
		}
		char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
		temp = (char[][]) saveCurrentState.get(hashCounter);
		// The snapshot is copied into the existing board, so later moves do not alter the entry
		// kept in the map.
		for (int i=0;i<spielfeld.length;i++) {
			for (int j=0;j<spielfeld[i].length;j++)
				spielfeld[i][j] = temp[i][j];
		}
		
		tempStore.setCountMovement(countMovement);
		tempStore.setHashCounter(hashCounter);
		tempStore.setSaveCurrentState(saveCurrentState);
		tempStore.setSpielfeld(spielfeld);
		
		return tempStore;
	}
	
	//Methode zum Ausführen von Redo Funktion im Spielfeld
	public StoreObject KeyRedo() throws CannotUndoRedoException{
		hashCounter++;
		//Benachrichtigung, falls Spieler keine Bewegung mehr wiederholen kann
		if (hashCounter > saveCurrentState.size()-1) {
			hashCounter--;
			throw new CannotUndoRedoException();
		}
		char[][] temp = (char[][]) saveCurrentState.get(hashCounter);
		for (int i=0;i<spielfeld.length;i++) {
			for (int j=0;j<spielfeld[i].length;j++)
				spielfeld[i][j] = temp[i][j];
		}
		
		tempStore.setCountMovement(countMovement);
		tempStore.setHashCounter(hashCounter);
		tempStore.setSaveCurrentState(saveCurrentState);
		tempStore.setSpielfeld(spielfeld);
		
		return tempStore;
	}
}
