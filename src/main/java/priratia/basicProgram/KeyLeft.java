/*
 * Moves the player one column left on a character-grid box-pushing board, pushing at most one box
 * when the cell beyond it is free. The constructor loads the board, its maximum dimensions, both
 * counters and the snapshot map from a StoreObject. KeyLeftPressed finds the player, tests the two
 * cells to its left, and rewrites up to three cells. After a move it stores a new copy of the
 * board under the raised snapshot counter and clears higher keys. It then writes everything back
 * into the same store and returns it.
 */
package priratia.basicProgram;

/**
 * Shares its symbols, working fields and dropNewerStates with KeyPressed; only the column offsets
 * -1 and -2 differ from the other directions.
 */
public class KeyLeft extends KeyPressed {


    /**
     * The store must already hold a board and its maximum sizes, since they fix the dimensions of
     * every snapshot array allocated during the move.
     */
    public KeyLeft(StoreObject tempStore) {
        this.tempStore = tempStore;
        spielfeld = tempStore.getSpielfeld();
        spielfeldMaxBreite = tempStore.getSpielfeldMaxBreite();
        spielfeldMaxTiefe = tempStore.getSpielfeldMaxTiefe();
        countMovement = tempStore.getCountMovement();
        hashCounter = tempStore.getHashCounter();
        saveCurrentState = tempStore.getSaveCurrentState();
    }

    /**
     * Returns the store given to the constructor after updating it; when the move is refused, the
     * same values are written back unchanged.
     */
    public StoreObject KeyLeftPressed() {
        /**
         * sucht die aktuelle Position des Spielers und speichert diese in den Variablen breite und tiefe.
         * Danach wird geschaut wohin er sich bewegen kann. Bei Bewegung wird Spielfeld angepasst und abgespeichert, countMovement erhöht und
         * hashCounter erhöht und Spielfeld abgespeichert. Zum Schluss werden alle Veränderungen
         * (im Spielfeld, bei der Bewegungszählung, im hashCounter) im tempStore gespeichert
         */
        for (int i = 0; i < spielfeld.length; i++) {
            for (int j = 0; j < spielfeld[i].length; j++) {
                // Row-major scan in which the last match wins: with several player symbols, the
                // lowest, rightmost one moves; with none, tiefe and breite keep their current
                // values, 0 on a new instance.
                if (spielfeld[i][j] == spielerFrei || spielfeld[i][j] == spielerZiel) {
                    breite = j;
                    tiefe = i;
                }
            }
        }


        // '@' means the player stands on floor, so the cell it leaves becomes ' '; the else branch
        // handles '+' and leaves '.'.
        if (spielfeld[tiefe][breite] == spielerFrei) {
            {

                // Blocks walls to the left and any box, plain or on a goal, with another box or a
                // wall behind it. Column breite-2 is read only when column breite-1 holds a box,
                // because each inner pair short-circuits; a left wall column keeps both indices at
                // 0 or above. A target symbol none of the branches match passes this test yet
                // moves nothing.
                if ((spielfeld[tiefe][breite - 1] != wand) && !(spielfeld[tiefe][breite - 1] == kiste && spielfeld[tiefe][breite - 2] == kiste) && !(spielfeld[tiefe][breite - 1] == kiste && spielfeld[tiefe][breite - 2] == kisteZielfeld) && !(spielfeld[tiefe][breite - 1] == kisteZielfeld && spielfeld[tiefe][breite - 2] == kiste) && !(spielfeld[tiefe][breite - 1] == kisteZielfeld && spielfeld[tiefe][breite - 2] == kisteZielfeld) && !(spielfeld[tiefe][breite - 1] == kiste && spielfeld[tiefe][breite - 2] == wand) && !(spielfeld[tiefe][breite - 1] == kisteZielfeld && spielfeld[tiefe][breite - 2] == wand))

                {
                    // Example: '@' at (3,4) next to ' ' at (3,3) becomes ' ' at (3,4) and '@' at
                    // (3,3).
                    if (spielfeld[tiefe][breite - 1] == leeresFeld) {  //leeres Feld

                        spielfeld[tiefe][breite] = leeresFeld;
                        spielfeld[tiefe][breite - 1] = spielerFrei;
                        // Raised before storing, so the new snapshot's key is one above the key of
                        // the previous board.
                        hashCounter++;

                        char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                        for (int i = 0; i < spielfeld.length; i++) {
                            for (int j = 0; j < spielfeld[i].length; j++) {
                                temp[i][j] = spielfeld[i][j];

                            }
                        }

                        saveCurrentState.put(hashCounter, temp);
                        // Only a real move raises countMovement; dropNewerStates compares it with
                        // the store's old value.
                        countMovement++;
                    } else if (spielfeld[tiefe][breite - 1] == freiesZielfeld) {  //freies Zielfeld

                        spielfeld[tiefe][breite] = leeresFeld;
                        // The player takes the goal symbol '+', so leaving it later restores '.'.
                        spielfeld[tiefe][breite - 1] = spielerZiel;
                        hashCounter++;

                        char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                        for (int i = 0; i < spielfeld.length; i++) {
                            for (int j = 0; j < spielfeld[i].length; j++) {
                                temp[i][j] = spielfeld[i][j];

                            }
                        }

                        saveCurrentState.put(hashCounter, temp);
                        countMovement++;
                    } else if (spielfeld[tiefe][breite - 1] == kiste && spielfeld[tiefe][breite - 2] == leeresFeld) {//Kiste und freies Feld

                        spielfeld[tiefe][breite] = leeresFeld;
                        spielfeld[tiefe][breite - 1] = spielerFrei;
                        // Player and box slide one column left together; the box lands on floor as
                        // '$'.
                        spielfeld[tiefe][breite - 2] = kiste;
                        hashCounter++;

                        char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                        for (int i = 0; i < spielfeld.length; i++) {
                            for (int j = 0; j < spielfeld[i].length; j++) {
                                temp[i][j] = spielfeld[i][j];

                            }
                        }

                        saveCurrentState.put(hashCounter, temp);
                        countMovement++;
                    } else if (spielfeld[tiefe][breite - 1] == kiste && spielfeld[tiefe][breite - 2] == freiesZielfeld) {//Kiste und freies Zielfeld

                        // Example: '@' at (1,5), '$' at (1,4) and '.' at (1,3) become ' ', '@' and
                        // '*'.
                        spielfeld[tiefe][breite] = leeresFeld;
                        spielfeld[tiefe][breite - 1] = spielerFrei;
                        spielfeld[tiefe][breite - 2] = kisteZielfeld;
                        hashCounter++;

                        char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                        for (int i = 0; i < spielfeld.length; i++) {
                            for (int j = 0; j < spielfeld[i].length; j++) {
                                temp[i][j] = spielfeld[i][j];

                            }
                        }

                        saveCurrentState.put(hashCounter, temp);
                        countMovement++;
                    } else if (spielfeld[tiefe][breite - 1] == kisteZielfeld && spielfeld[tiefe][breite - 2] == leeresFeld) {//kiste auf Zielfeld und freies Feld

                        spielfeld[tiefe][breite] = leeresFeld;
                        // The box leaves a goal, so the player becomes '+' there and the box turns
                        // plain '$'.
                        spielfeld[tiefe][breite - 1] = spielerZiel;
                        spielfeld[tiefe][breite - 2] = kiste;
                        hashCounter++;

                        char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                        for (int i = 0; i < spielfeld.length; i++) {
                            for (int j = 0; j < spielfeld[i].length; j++) {
                                temp[i][j] = spielfeld[i][j];

                            }
                        }

                        saveCurrentState.put(hashCounter, temp);
                        countMovement++;
                    } else if (spielfeld[tiefe][breite - 1] == kisteZielfeld && spielfeld[tiefe][breite - 2] == freiesZielfeld) {//Kiste auf Zielfeld und freies Zielfeld

                        spielfeld[tiefe][breite] = leeresFeld;
                        spielfeld[tiefe][breite - 1] = spielerZiel;
                        // Goal-to-goal push: '+' on the uncovered goal and '*' in the cell beyond.
                        spielfeld[tiefe][breite - 2] = kisteZielfeld;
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

            // Same admission test as the floor case; each branch below restores '.' under the
            // departing player.
            if ((spielfeld[tiefe][breite - 1] != wand) && !(spielfeld[tiefe][breite - 1] == kiste && spielfeld[tiefe][breite - 2] == kiste) && !(spielfeld[tiefe][breite - 1] == kiste && spielfeld[tiefe][breite - 2] == kisteZielfeld) && !(spielfeld[tiefe][breite - 1] == kisteZielfeld && spielfeld[tiefe][breite - 2] == kiste) && !(spielfeld[tiefe][breite - 1] == kisteZielfeld && spielfeld[tiefe][breite - 2] == kisteZielfeld) && !(spielfeld[tiefe][breite - 1] == kiste && spielfeld[tiefe][breite - 2] == wand) && !(spielfeld[tiefe][breite - 1] == kisteZielfeld && spielfeld[tiefe][breite - 2] == wand))

            {
                if (spielfeld[tiefe][breite - 1] == leeresFeld) {  //leeres Feld

                    // Leaving a goal for floor: '.' behind, '@' in front.
                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe][breite - 1] = spielerFrei;
                    hashCounter++;

                    char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                    for (int i = 0; i < spielfeld.length; i++) {
                        for (int j = 0; j < spielfeld[i].length; j++) {
                            temp[i][j] = spielfeld[i][j];

                        }
                    }

                    saveCurrentState.put(hashCounter, temp);
                    countMovement++;
                } else if (spielfeld[tiefe][breite - 1] == freiesZielfeld) {  //freies Zielfeld

                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe][breite - 1] = spielerZiel;
                    hashCounter++;

                    char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                    for (int i = 0; i < spielfeld.length; i++) {
                        for (int j = 0; j < spielfeld[i].length; j++) {
                            temp[i][j] = spielfeld[i][j];

                        }
                    }

                    saveCurrentState.put(hashCounter, temp);
                    countMovement++;
                } else if (spielfeld[tiefe][breite - 1] == kiste && spielfeld[tiefe][breite - 2] == leeresFeld) {//Kiste und freies Feld

                    // Example: '+' at (2,6), '$' at (2,5) and ' ' at (2,4) become '.', '@' and
                    // '$'.
                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe][breite - 1] = spielerFrei;
                    spielfeld[tiefe][breite - 2] = kiste;
                    hashCounter++;

                    char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                    for (int i = 0; i < spielfeld.length; i++) {
                        for (int j = 0; j < spielfeld[i].length; j++) {
                            temp[i][j] = spielfeld[i][j];

                        }
                    }

                    saveCurrentState.put(hashCounter, temp);
                    countMovement++;
                } else if (spielfeld[tiefe][breite - 1] == kiste && spielfeld[tiefe][breite - 2] == freiesZielfeld) {//Kiste und freies Zielfeld

                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe][breite - 1] = spielerFrei;
                    spielfeld[tiefe][breite - 2] = kisteZielfeld;
                    hashCounter++;

                    char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                    for (int i = 0; i < spielfeld.length; i++) {
                        for (int j = 0; j < spielfeld[i].length; j++) {
                            temp[i][j] = spielfeld[i][j];

                        }
                    }

                    saveCurrentState.put(hashCounter, temp);
                    countMovement++;
                } else if (spielfeld[tiefe][breite - 1] == kisteZielfeld && spielfeld[tiefe][breite - 2] == leeresFeld) {//kiste auf Zielfeld und freies Feld

                    // Player and box both leave goals: '.' behind, '+' in the middle, '$' on the
                    // floor cell beyond.
                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe][breite - 1] = spielerZiel;
                    spielfeld[tiefe][breite - 2] = kiste;
                    hashCounter++;

                    char temp[][] = new char[spielfeldMaxTiefe][spielfeldMaxBreite];
                    for (int i = 0; i < spielfeld.length; i++) {
                        for (int j = 0; j < spielfeld[i].length; j++) {
                            temp[i][j] = spielfeld[i][j];

                        }
                    }

                    saveCurrentState.put(hashCounter, temp);
                    countMovement++;
                } else if (spielfeld[tiefe][breite - 1] == kisteZielfeld && spielfeld[tiefe][breite - 2] == freiesZielfeld) {//Kiste auf Zielfeld und freies Zielfeld

                    // Player and box both stay on goals: '.', '+' and '*'.
                    spielfeld[tiefe][breite] = freiesZielfeld;
                    spielfeld[tiefe][breite - 1] = spielerZiel;
                    spielfeld[tiefe][breite - 2] = kisteZielfeld;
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

        // Has to come before setCountMovement, since it detects a move by comparing the local
        // counter with the store's unchanged one. On a move it deletes keys from hashCounter+1
        // upward until the first key that is absent.
        dropNewerStates();

        /**
         * alle veränderte Daten werden abgespeichert in tempStore.
         */
        tempStore.setCountMovement(countMovement);
        // The store now points at the key of the board just saved, or keeps the old key when
        // nothing moved.
        tempStore.setHashCounter(hashCounter);
        tempStore.setSaveCurrentState(saveCurrentState);
        // Returns the same board array that was edited in place, so the store and this instance
        // keep sharing one grid.
        tempStore.setSpielfeld(spielfeld);
        return tempStore;
    }
}
