package priratia.basicProgram;

/**
 * Moves the player one row up (tiefe-1) and pushes a box standing there on to tiefe-2. Every move
 * that changes the board is also stored for undo and redo.
 */
public class KeyUp extends KeyPressed{
	//KeyUp Konstruktor
	public KeyUp(StoreObject tempStore) {
		this.tempStore = tempStore;
		this.spielfeld = tempStore.getSpielfeld();
		this.spielfeldMaxBreite = tempStore.getSpielfeldMaxBreite();
		this.spielfeldMaxTiefe = tempStore.getSpielfeldMaxTiefe();
		// The counters are copied here as plain ints, so a move changes the store only through the
		// setters at the end.
		this.countMovement = tempStore.getCountMovement();
		this.hashCounter = tempStore.getHashCounter();
		this.saveCurrentState = tempStore.getSaveCurrentState();
	}
	
	//Methode in welcher Spielfeld nach oberer Bewegung veraendert wird, entsprechende Spielfeldänderung wird je nach oberer Bewegung durchgefuehert
	public StoreObject KeyUpPressed(){
		//Speichert die Position von Spieler in Spielfeld Array
		for (int i=0;i<spielfeld.length;i++) {
			// The scan does not stop at the first match, so if several player cells existed, the
			// last one in row order would be used.
			for (int j=0;j<spielfeld[i].length;j++)
				if ((spielfeld[i][j]==spielerFrei)||(spielfeld[i][j]==spielerZiel)) {
					breite = j;
					tiefe = i;
				}
		}
		//Spieler steht auf einem freien Feld und bewegt sich nach oben
		if (spielfeld[tiefe][breite]==spielerFrei) {
			//Ignoriert Sonderfaelle unter denen Spielfeld nicht geaendert werden braucht
			if (spielfeld[tiefe-1][breite] == wand ||
				(spielfeld[tiefe-1][breite] == kiste && spielfeld[tiefe-2][breite] == kiste) || 
				(spielfeld[tiefe-1][breite] == kiste && spielfeld[tiefe-2][breite] == kisteZielfeld) || 
				(spielfeld[tiefe-1][breite] == kisteZielfeld && spielfeld[tiefe-2][breite] == kiste) || 
				(spielfeld[tiefe-1][breite] == kisteZielfeld && spielfeld[tiefe-2][breite] == kisteZielfeld) || 
				(spielfeld[tiefe-1][breite] == kiste && spielfeld[tiefe-2][breite] == wand) || 
				(spielfeld[tiefe-1][breite] == kisteZielfeld && spielfeld[tiefe-2][breite] == wand)){ }
			//Spielfeld wird aktualisiert, nachdem nach oben von einem freien Feld auf ein freies Feld gegangen wurde
			else if (spielfeld[tiefe-1][breite] == leeresFeld) {
				// This is reached only when no blocked case applied and the cell above is empty.
				// If the cell above matches none of the branches, the board, counters and history
				// stay unchanged.
				spielfeld[tiefe][breite] = leeresFeld;
				spielfeld[tiefe-1][breite] = spielerFrei;
				// hashCounter goes up before the snapshot, so the new state is stored one key
				// after the current one. A put under a key that is already used replaces that
				// entry.
				hashCounter++;
				
				// A fresh copy is stored because spielfeld keeps being changed in place. Storing
				// the array itself would make every history entry show the same live board. The
				// board must not exceed spielfeldMaxTiefe rows or spielfeldMaxBreite columns, or
				// this copy throws ArrayIndexOutOfBoundsException.
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				// countMovement only ever increases; undo and redo leave it as it is.
				countMovement++;
			}
			//Spielfeld wird aktualisiert, nachdem nach oben von einem freien Feld auf ein freies Zielfeld gegangen wurde
			else if (spielfeld[tiefe-1][breite] == freiesZielfeld) {
				spielfeld[tiefe][breite] = leeresFeld;
				// The player now stands on a target, so the cell becomes spielerZiel rather than
				// spielerFrei.
				spielfeld[tiefe-1][breite] = spielerZiel;
				hashCounter++;
				
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				countMovement++;
			}
			//Spielfeld wird aktualisiert, nachdem nach oben von einem freien Feld auf eine Kiste auf freiem Feld gegangen wurde
			else if (spielfeld[tiefe-1][breite] == kiste && spielfeld[tiefe-2][breite] == leeresFeld) {
				// Neither tiefe-1 nor tiefe-2 is range-checked. tiefe-2 is read only when a box is
				// above the player, so walls must keep any box from being pushed out of row 1 or
				// 0.
				spielfeld[tiefe][breite] = leeresFeld;
				spielfeld[tiefe-1][breite] = spielerFrei;
				spielfeld[tiefe-2][breite] = kiste;
				hashCounter++;
				
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				countMovement++;
			}
			//Spielfeld wird aktualisiert, nachdem nach oben von einem freien Feld eine Kiste auf ein freies Zielfeld geschoben wurde
			else if (spielfeld[tiefe-1][breite] == kiste && spielfeld[tiefe-2][breite] == freiesZielfeld) {
				spielfeld[tiefe][breite] = leeresFeld;
				spielfeld[tiefe-1][breite] = spielerFrei;
				spielfeld[tiefe-2][breite] = kisteZielfeld;
				hashCounter++;
				
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				countMovement++;
			}
			//Spielfeld wird aktualisiert, nachdem nach oben von einem freien Feld eine Kiste vom Zielfeld auf ein freies Feld geschoben wurde
			else if (spielfeld[tiefe-1][breite] == kisteZielfeld && spielfeld[tiefe-2][breite] == leeresFeld) {
				spielfeld[tiefe][breite] = leeresFeld;
				// The box leaves a target, and the player who takes its place is marked
				// spielerZiel.
				spielfeld[tiefe-1][breite] = spielerZiel;
				spielfeld[tiefe-2][breite] = kiste;
				hashCounter++;
				
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				countMovement++;
			}
			//Spielfeld wird aktualisiert, nachdem nach oben von einem freien Feld eine Kiste vom Zielfeld auf ein freies Zielfeld geschoben wurde
			else if (spielfeld[tiefe-1][breite] == kisteZielfeld && spielfeld[tiefe-2][breite] == freiesZielfeld) {
				spielfeld[tiefe][breite] = leeresFeld;
				spielfeld[tiefe-1][breite] = spielerZiel;
				spielfeld[tiefe-2][breite] = kisteZielfeld;
				hashCounter++;
				
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				countMovement++;
			}
		}
		//Spieler steht auf einem Zielfeld und bewegt sich nach oben
		else {
			//Ignoriert Sonderfaelle unter denen Spielfeld nicht geaendert werden braucht
			if (spielfeld[tiefe-1][breite] == wand ||
					(spielfeld[tiefe-1][breite] == kiste && spielfeld[tiefe-2][breite] == kiste) || 
					(spielfeld[tiefe-1][breite] == kiste && spielfeld[tiefe-2][breite] == kisteZielfeld) || 
					(spielfeld[tiefe-1][breite] == kisteZielfeld && spielfeld[tiefe-2][breite] == kiste) || 
					(spielfeld[tiefe-1][breite] == kisteZielfeld && spielfeld[tiefe-2][breite] == kisteZielfeld) || 
					(spielfeld[tiefe-1][breite] == kiste && spielfeld[tiefe-2][breite] == wand) || 
					(spielfeld[tiefe-1][breite] == kisteZielfeld && spielfeld[tiefe-2][breite] == wand)){ }
			//Spielfeld wird aktualisiert, nachdem nach oben von einem Zielfeld auf ein freies Feld gegangen wurde
			else if (spielfeld[tiefe-1][breite] == leeresFeld) {
				// Leaving a target writes freiesZielfeld back instead of leeresFeld, so the target
				// is not lost.
				spielfeld[tiefe][breite] = freiesZielfeld;
				spielfeld[tiefe-1][breite] = spielerFrei;
				hashCounter++;
				
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				countMovement++;
			}
			//Spielfeld wird aktualisiert, nachdem nach oben von einem Zielfeld auf ein freies Zielfeld gegangen wurde
			else if (spielfeld[tiefe-1][breite] == freiesZielfeld) {
				spielfeld[tiefe][breite] = freiesZielfeld;
				spielfeld[tiefe-1][breite] = spielerZiel;
				hashCounter++;
				
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				countMovement++;
			}
			//Spielfeld wird aktualisiert, nachdem nach oben von einem Zielfeld auf eine Kiste auf freiem Feld gegangen wurde
			else if (spielfeld[tiefe-1][breite] == kiste && spielfeld[tiefe-2][breite] == leeresFeld) {
				spielfeld[tiefe][breite] = freiesZielfeld;
				spielfeld[tiefe-1][breite] = spielerFrei;
				spielfeld[tiefe-2][breite] = kiste;
				hashCounter++;
				
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				countMovement++;
			}
			//Spielfeld wird aktualisiert, nachdem nach oben von einem Zielfeld eine Kiste auf ein freies Zielfeld geschoben wurde
			else if (spielfeld[tiefe-1][breite] == kiste && spielfeld[tiefe-2][breite] == freiesZielfeld) {
				spielfeld[tiefe][breite] = freiesZielfeld;
				spielfeld[tiefe-1][breite] = spielerFrei;
				spielfeld[tiefe-2][breite] = kisteZielfeld;
				hashCounter++;
				
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				countMovement++;
			}
			//Spielfeld wird aktualisiert, nachdem nach oben von einem Zielfeld eine Kiste vom Zielfeld auf ein freies Feld geschoben wurde
			else if (spielfeld[tiefe-1][breite] == kisteZielfeld && spielfeld[tiefe-2][breite] == leeresFeld) {
				spielfeld[tiefe][breite] = freiesZielfeld;
				spielfeld[tiefe-1][breite] = spielerZiel;
				spielfeld[tiefe-2][breite] = kiste;
				hashCounter++;
				
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				countMovement++;
			}
			//Spielfeld wird aktualisiert, nachdem nach oben von einem Zielfeld eine Kiste vom Zielfeld auf ein freies Zielfeld geschoben wurde
			else if (spielfeld[tiefe-1][breite] == kisteZielfeld && spielfeld[tiefe-2][breite] == freiesZielfeld) {
				spielfeld[tiefe][breite] = freiesZielfeld;
				spielfeld[tiefe-1][breite] = spielerZiel;
				spielfeld[tiefe-2][breite] = kisteZielfeld;
				hashCounter++;
				
				char[][] temp = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
				for (int i=0;i<spielfeld.length;i++) {
					for (int j=0;j<spielfeld[i].length;j++)
						temp[i][j] = spielfeld[i][j];
				}
				saveCurrentState.put(hashCounter, temp);
				countMovement++;
			}
		}
		
		dropNewerStates();
		
		// These setters write the updated counters, history and board back into the shared store.
		tempStore.setCountMovement(countMovement);
		tempStore.setHashCounter(hashCounter);
		tempStore.setSaveCurrentState(saveCurrentState);
		tempStore.setSpielfeld(spielfeld);
		
		return tempStore;
	}
}
