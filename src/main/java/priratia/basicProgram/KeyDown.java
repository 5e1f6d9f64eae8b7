/*
 * Moves the player one row down on a character-grid box-pushing board, pushing at most one box
 * when the cell beyond it is free. The constructor loads the board, its maximum dimensions, the
 * move counter, the snapshot counter and the snapshot map from a StoreObject. KeyDownPressed then
 * finds the player, tests the cell below and the one after it, and rewrites up to three cells.
 * After a move it stores a new copy of the board under the raised snapshot counter and removes
 * snapshots keyed above it. It then writes everything back into the same store and returns it.
 */
package priratia.basicProgram;

/**
 * Inherits the cell symbols, the working fields and dropNewerStates from KeyPressed; the row
 * offsets +1 and +2 are the only direction-specific part.
 */
public class KeyDown extends KeyPressed {


    /**
     * The store must already hold a board and matching maximum dimensions, because
     * spielfeldMaxTiefe and spielfeldMaxBreite later size every snapshot taken by this instance.
     */
    public KeyDown(StoreObject tempStore) {
        this.tempStore = tempStore;
        spielfeld = tempStore.getSpielfeld();
        spielfeldMaxBreite = tempStore.getSpielfeldMaxBreite();
        spielfeldMaxTiefe = tempStore.getSpielfeldMaxTiefe();
        countMovement = tempStore.getCountMovement();
        hashCounter = tempStore.getHashCounter();
        saveCurrentState = tempStore.getSaveCurrentState();
    }

    /**
     * Returns the StoreObject passed to the constructor after calling its setters; a blocked move,
     * or one no branch matches, still writes back the unchanged board and counters.
     */
    public StoreObject KeyDownPressed() {
        /**
         * sucht die aktuelle Position des Spielers und speichert diese in den Variablen breite und tiefe.
         * Danach wird geschaut wohin er sich bewegen kann. Bei Bewegung wird Spielfeld angepasst und abgespeichert, countMovement erhöht und
         * hashCounter erhöht und Spielfeld abgespeichert. Zum Schluss werden alle Veränderungen
         * (im Spielfeld, bei der Bewegungszählung, im hashCounter) im tempStore gespeichert
         */
        for (int i = 0; i < spielfeld.length; i++) {
            for (int j = 0; j < spielfeld[i].length; j++) {
                // A later match overwrites an earlier one, so with several player symbols the
                // lowest, rightmost one is moved; with none, tiefe and breite keep their current
                // values, 0 on a new instance.
                if (spielfeld[i][j] == spielerFrei || spielfeld[i][j] == spielerZiel) {
                    breite = j;
                    tiefe = i;
                }
            }
        }

        // The player's own symbol decides what the vacated cell becomes: '@' leaves ' ', while '+'
        // in the else branch leaves a free goal '.'.
        if (spielfeld[tiefe][breite] == spielerFrei) {
            {
                // Refuses the move when the cell below is a wall, or holds a box (plain or on a
                // goal) followed by another box or a wall. Each inner pair short-circuits, so row
                // tiefe+2 is read only when row tiefe+1 holds a box; an enclosing wall row keeps
                // that index inside the board. Passing this test alone moves nothing: a symbol
                // that none of the six branches expect leaves the board and both counters as they
                // were.
                if ((spielfeld[tiefe + 1][breite] != wand) && !(spielfeld[tiefe + 1][breite] == kiste && spielfeld[tiefe + 2][breite] == kiste) && !(spielfeld[tiefe + 1][breite] == kiste && spielfeld[tiefe + 2][breite] == kisteZielfeld) && !(spielfeld[tiefe + 1][breite] == kisteZielfeld && spielfeld[tiefe + 2][breite] == kiste) && !(spielfeld[tiefe + 1][breite] == kisteZielfeld && spielfeld[tiefe + 2][breite] == kisteZielfeld) && !(spielfeld[tiefe + 1][breite] == kiste && spielfeld[tiefe + 2][breite] == wand) && !(spielfeld[tiefe + 1][breite] == kisteZielfeld && spielfeld[tiefe + 2][breite] == wand))

                {
                    // Example: '@' at row 2, column 3 above ' ' becomes ' ' at row 2 and '@' at
                    // row 3, and both counters go up by one.
                    if (spielfeld[tiefe + 1][breite] == leeresFeld) {  //leeres Feld

                        spielfeld[tiefe][breite] = leeresFeld;
                        spielfeld[tiefe + 1][breite] = spielerFrei;

                        // hashCounter is raised before the snapshot is stored, so key n holds the
                        // board after the move that produced it, while key n-1 still holds the
                        // board before it.
                        hashCounter++;

                        char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                        for (int i = 0; i < spielfeld.length; i++) {
                            for (int j = 0; j < spielfeld[i].length; j++) {
                                temp[i][j] = spielfeld[i][j];

                            }
                        }
                        saveCurrentState.put(hashCounter, temp);
                        // countMovement changes only on a real move; dropNewerStates relies on
                        // that to tell whether this call moved anything.
                        countMovement++;
                    } else if (spielfeld[tiefe + 1][breite] == freiesZielfeld) {  //freies Zielfeld

                        spielfeld[tiefe][breite] = leeresFeld;
                        // Stepping onto a free goal turns the player into '+', so the next call
                        // takes the else branch and puts '.' back when the player leaves.
                        spielfeld[tiefe + 1][breite] = spielerZiel;


                        hashCounter++;

                        char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                        for (int i = 0; i < spielfeld.length; i++) {
                            for (int j = 0; j < spielfeld[i].length; j++) {
                                temp[i][j] = spielfeld[i][j];

                            }
                        }
                        saveCurrentState.put(hashCounter, temp);
                        countMovement++;
                    } else if (spielfeld[tiefe + 1][breite] == kiste && spielfeld[tiefe + 2][breite] == leeresFeld) {//Kiste und freies Feld

                        spielfeld[tiefe][breite] = leeresFeld;
                        spielfeld[tiefe + 1][breite] = spielerFrei;
                        // Player and box shift one row down together; the box lands on the empty
                        // cell as a plain '$'.
                        spielfeld[tiefe + 2][breite] = kiste;

                        hashCounter++;

                        char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                        for (int i = 0; i < spielfeld.length; i++) {
                            for (int j = 0; j < spielfeld[i].length; j++) {
                                temp[i][j] = spielfeld[i][j];

                            }
                        }
                        saveCurrentState.put(hashCounter, temp);
                        countMovement++;
                    } else if (spielfeld[tiefe + 1][breite] == kiste && spielfeld[tiefe + 2][breite] == freiesZielfeld) {//Kiste und freies Zielfeld

                        // Example: '@' at (2,3), '$' at (3,3) and '.' at (4,3) become ' ', '@' and
                        // '*', a box resting on a goal.
                        spielfeld[tiefe][breite] = leeresFeld;
                        spielfeld[tiefe + 1][breite] = spielerFrei;
                        spielfeld[tiefe + 2][breite] = kisteZielfeld;


                        hashCounter++;

                        char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                        for (int i = 0; i < spielfeld.length; i++) {
                            for (int j = 0; j < spielfeld[i].length; j++) {
                                temp[i][j] = spielfeld[i][j];

                            }
                        }
                        saveCurrentState.put(hashCounter, temp);
                        countMovement++;
                    } else if (spielfeld[tiefe + 1][breite] == kisteZielfeld && spielfeld[tiefe + 2][breite] == leeresFeld) {//kiste auf Zielfeld und freies Feld

                        spielfeld[tiefe][breite] = leeresFeld;
                        // The box leaves a goal, so the player now stands on it and becomes '+',
                        // while the box turns into '$' on the empty cell beyond.
                        spielfeld[tiefe + 1][breite] = spielerZiel;
                        spielfeld[tiefe + 2][breite] = kiste;


                        hashCounter++;

                        char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                        for (int i = 0; i < spielfeld.length; i++) {
                            for (int j = 0; j < spielfeld[i].length; j++) {
                                temp[i][j] = spielfeld[i][j];

                            }
                        }
                        saveCurrentState.put(hashCounter, temp);
                        countMovement++;
                    } else if (spielfeld[tiefe + 1][breite] == kisteZielfeld && spielfeld[tiefe + 2][breite] == freiesZielfeld) {//Kiste auf Zielfeld und freies Zielfeld

                        spielfeld[tiefe][breite] = leeresFeld;
                        spielfeld[tiefe + 1][breite] = spielerZiel;
                        // Goal-to-goal push: the player becomes '+' on the goal it uncovers, and
                        // the cell beyond becomes '*'.
                        spielfeld[tiefe + 2][breite] = kisteZielfeld;


                        hashCounter++;

                        char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                        for (int i = 0; i < spielfeld.length; i++) {
                            for (int j = 0; j < spielfeld[i].length; j++) {
                                temp[i][j] = spielfeld[i][j];

                            }
                        }
                        saveCurrentState.put(hashCounter, temp);
                        countMovement++;
                    }
                }

            }
        } else  // es befindet sich der Mann auf einem Zielfeld
        {
            // Same admission test as the floor case; in every branch below, the cell left behind
            // becomes '.' because the player stood on a goal.
            if ((spielfeld[tiefe + 1][breite] != wand) && !(spielfeld[tiefe + 1][breite] == kiste && spielfeld[tiefe + 2][breite] == kiste) && !(spielfeld[tiefe + 1][breite] == kiste && spielfeld[tiefe + 2][breite] == kisteZielfeld) && !(spielfeld[tiefe + 1][breite] == kisteZielfeld && spielfeld[tiefe + 2][breite] == kiste) && !(spielfeld[tiefe + 1][breite] == kisteZielfeld && spielfeld[tiefe + 2][breite] == kisteZielfeld) && !(spielfeld[tiefe + 1][breite] == kiste && spielfeld[tiefe + 2][breite] == wand) && !(spielfeld[tiefe + 1][breite] == kisteZielfeld && spielfeld[tiefe + 2][breite] == wand))

            {
                if (spielfeld[tiefe + 1][breite] == leeresFeld) {  //leeres Feld

                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe + 1][breite] = spielerFrei;


                    hashCounter++;

                    char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                    for (int i = 0; i < spielfeld.length; i++) {
                        for (int j = 0; j < spielfeld[i].length; j++) {
                            temp[i][j] = spielfeld[i][j];

                        }
                    }
                    saveCurrentState.put(hashCounter, temp);
                    countMovement++;
                } else if (spielfeld[tiefe + 1][breite] == freiesZielfeld) {  //freies Zielfeld

                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe + 1][breite] = spielerZiel;
                    // Here the copy is taken before hashCounter is raised; the stored result is
                    // the same because both cell writes have already happened, but the copy must
                    // stay after them.
                    char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                    for (int i = 0; i < spielfeld.length; i++) {
                        for (int j = 0; j < spielfeld[i].length; j++) {
                            temp[i][j] = spielfeld[i][j];

                        }
                    }
                    hashCounter++;



                    saveCurrentState.put(hashCounter, temp);
                    countMovement++;
                } else if (spielfeld[tiefe + 1][breite] == kiste && spielfeld[tiefe + 2][breite] == leeresFeld) {//Kiste und freies Feld

                    // Example: '+' at (5,1), '$' at (6,1) and ' ' at (7,1) become '.', '@' and
                    // '$'.
                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe + 1][breite] = spielerFrei;
                    spielfeld[tiefe + 2][breite] = kiste;


                    hashCounter++;

                    char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                    for (int i = 0; i < spielfeld.length; i++) {
                        for (int j = 0; j < spielfeld[i].length; j++) {
                            temp[i][j] = spielfeld[i][j];

                        }
                    }
                    saveCurrentState.put(hashCounter, temp);
                    countMovement++;
                } else if (spielfeld[tiefe + 1][breite] == kiste && spielfeld[tiefe + 2][breite] == freiesZielfeld) {//Kiste und freies Zielfeld

                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe + 1][breite] = spielerFrei;
                    spielfeld[tiefe + 2][breite] = kisteZielfeld;


                    hashCounter++;

                    char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                    for (int i = 0; i < spielfeld.length; i++) {
                        for (int j = 0; j < spielfeld[i].length; j++) {
                            temp[i][j] = spielfeld[i][j];

                        }
                    }
                    saveCurrentState.put(hashCounter, temp);
                    countMovement++;
                } else if (spielfeld[tiefe + 1][breite] == kisteZielfeld && spielfeld[tiefe + 2][breite] == leeresFeld) {//kiste auf Zielfeld und freies Feld

                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe + 1][breite] = spielerZiel;
                    spielfeld[tiefe + 2][breite] = kiste;


                    hashCounter++;

                    char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                    for (int i = 0; i < spielfeld.length; i++) {
                        for (int j = 0; j < spielfeld[i].length; j++) {
                            temp[i][j] = spielfeld[i][j];

                        }
                    }
                    saveCurrentState.put(hashCounter, temp);
                    countMovement++;
                } else if (spielfeld[tiefe + 1][breite] == kisteZielfeld && spielfeld[tiefe + 2][breite] == freiesZielfeld) {//Kiste auf Zielfeld und freies Zielfeld

                    // Both player and box stay on goals: '.' behind, '+' in the middle, '*'
                    // beyond.
                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe + 1][breite] = spielerZiel;
                    spielfeld[tiefe + 2][breite] = kisteZielfeld;


                    hashCounter++;

                    char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                    for (int i = 0; i < spielfeld.length; i++) {
                        for (int j = 0; j < spielfeld[i].length; j++) {
                            temp[i][j] = spielfeld[i][j];

                        }
                    }
                    saveCurrentState.put(hashCounter, temp);
                    countMovement++;
                }
            }

        }


        // Must run before setCountMovement below, because it detects a move by comparing the local
        // countMovement with the value still held in the store. After a move it removes snapshots
        // keyed hashCounter+1, hashCounter+2 and so on, stopping at the first missing key.
        dropNewerStates();

        /**
         * alle veränderte Daten werden abgespeichert in tempStore.
         */
        tempStore.setCountMovement(countMovement);
        // After this, the store's hashCounter names the key of the board just saved, or the
        // unchanged key if nothing moved.
        tempStore.setHashCounter(hashCounter);
        tempStore.setSaveCurrentState(saveCurrentState);
        // The board array that was modified in place is handed back, so the store and this
        // instance refer to the same grid afterwards.
        tempStore.setSpielfeld(spielfeld);
        return tempStore;
    }
}
