package priratia.basicProgram;

import java.util.HashMap;

public class KeyPressed {

    protected int breite = 0;
    protected int tiefe = 0;
    StoreObject tempStore;
    protected char[][] spielfeld;
    protected int spielfeldMaxBreite = 0;
    protected int spielfeldMaxTiefe = 0;
    protected int countMovement = 0;
    protected int hashCounter = 0;
    /**
     * Board snapshots keyed by hashCounter. Raw type, so values read back are Object and need a
     * cast to char[][].
     */
    protected HashMap saveCurrentState = new HashMap<Integer, char[][]>();

    protected char wand = '#';
    protected char spielerFrei = '@';
    protected char spielerZiel = '+';
    protected char leeresFeld = ' ';
    protected char kiste = '$';
    protected char freiesZielfeld = '.';
    protected char kisteZielfeld = '*';

    /**
     * After a move that changed the board, drops the states newer than the current one, so that
     * redo cannot bring back an abandoned board.
     */
    protected void dropNewerStates() {
        if (countMovement != tempStore.getCountMovement()) {
            for (int k = hashCounter + 1; saveCurrentState.containsKey(k); k++)
                saveCurrentState.remove(k);
        }
    }


}
