package priratia;

import priratia.exceptions.InvalidLevelException;
import priratia.gobjects.GameBox;
import priratia.gobjects.GameEmptyGround;
import priratia.gobjects.GameMovableObject;
import priratia.gobjects.GameObject;
import priratia.gobjects.GamePlayer;
import priratia.gobjects.GamePlayerMulti;
import priratia.gobjects.GameTargetGround;
import priratia.gobjects.GameWallGround;

/**
 * Hilfsklasse für gemeinsam genutzte Funktionen.
 * 
 */
public class SokobanUtils {

    /**
     * Methode um zu Prüfen ob es mindestens eine Box gibt.
     * 
     * @param level
     *            String aus dem geparsed werden soll.
     * @return true wenn es mindestens eine Box gibt, false wenn es keine Box
     *         gibt.
     */
    public static boolean levelCheckBase(String level) {
        // '$' is a box on empty ground and '*' a box on a target, matching parseLevel. A box on a
        // target still counts. An empty string returns false.
        for (int i = 0; i < level.length(); i++) {
            if (level.charAt(i) == '$' || level.charAt(i) == '*') {
                return true;
            }
        }
        return false;
    }

    /**
     * checkt ob in diesem Level genau ein Singleplayer-Player ist. Gibt es
     * keinen Player, wird eine Exception geworfen; bei mehreren Playern oder
     * bei Multiplayer wird false geliefert.
     * 
     * @param level
     *            wird geprüft
     * @return true wenn genau ein Player vorhanden ist, false wenn es zu viele
     *         player gibt, oder multiplayer
     * @throws InvalidLevelException
     *             wird geworfen wenn wired level (single&multiplayer) oder
     *             kein Player vorhanden
     */
    public static boolean levelCheckSingleplayer(String level)
            throws InvalidLevelException {
        // '@' and '+' count as single players, and '=', '0', '1' and '!' as multiplayer players.
        // Mixing both kinds throws, as does having neither. Two single players, or any multiplayer
        // level, return false.
        int player = 0;
        int playermulti = 0;
        for (int i = 0; i < level.length(); i++) {
            switch (level.charAt(i)) {
            case '@':
                player++;
                break;

            case '+':
                player++;
                break;

            case '=':
                playermulti++;
                break;
            case '0':
                playermulti++;
                break;
            case '1':
                playermulti++;
                break;
            case '!':
                playermulti++;
                break;
            default:
                break;
            }
        }

        if (player > 0 && playermulti > 0) {
            throw new InvalidLevelException(
                    "wired level! single&multiplayer found...");
        } else if (player < 1 && playermulti < 1) {
            throw new InvalidLevelException("No Player found!");

        } else if (player == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Entfernt Whitespace am Ende des Strings.
     * 
     * @param text
     *            String
     * @return gerightrimt
     */
    private static String rtrim(String text) {
        // An all-whitespace string has no trimmed first character, so it is handled here before
        // charAt(0) could fail.
        if (text.trim().equals(""))
            return "";

        // Keeps the leading whitespace and drops the trailing whitespace. The first occurrence of
        // the first visible character is exactly where the leading whitespace ends. Example: "
        // #\n\n" gives "  #".
        return text.substring(0, text.indexOf(text.trim().charAt(0))).concat(
                text.trim());
    }

    /**
     * übersetzt das ASCII in GameObjekte und liefert diese als neues Array
     * zurück.
     * 
     * @param levelString
     *            String (ASCII) in dem das Level steht.
     * @param pg
     *            Das Spielfeld, in dem das Level nachher stehen soll.
     * @return erzeugtes 2dim GameObject Array.
     */
    public static GameObject[][] parseLevel(String levelString, Playground pg)
            throws InvalidLevelException {
        // Drops trailing blank lines and any trailing spaces of the last row. The leading
        // indentation of the first row is kept.
        levelString = rtrim(levelString);
        if (levelString.equals(""))
            throw new InvalidLevelException("Level String leer!");

        String[] level_array = levelString.split("\r?\n");

        GameObject[][] playground = new GameObject[level_array.length][];

        for (int i = 0; i < level_array.length; i++) {
            // Rows may differ in length; each row gets exactly as many cells as it has characters.
            playground[i] = new GameObject[level_array[i].length()];
            for (int j = 0; j < level_array[i].length(); j++) {
                // A character not listed here makes the level invalid.
                switch (level_array[i].charAt(j)) {
                case '#':
                    playground[i][j] = new GameWallGround(pg);
                    break;
                case ' ':
                    playground[i][j] = new GameEmptyGround(pg);
                    break;
                case '@':
                    playground[i][j] = new GamePlayer(pg,
                            new GameEmptyGround(pg));
                    break;
                case '+':
                    playground[i][j] = new GamePlayer(pg,
                            new GameTargetGround(pg));
                    break;
                case '$':
                    playground[i][j] = new GameBox(pg, new GameEmptyGround(pg));
                    break;
                case '*':
                    playground[i][j] = new GameBox(pg,
                            new GameTargetGround(pg));
                    break;
                case '.':
                    playground[i][j] = new GameTargetGround(pg);
                    break;
                // '=' and '!' are players 0 and 1 standing on a target. '0' and '1' are the same
                // players on empty ground.
                case '=':
                    playground[i][j] = new GamePlayerMulti(pg,
                            new GameTargetGround(pg), 0);
                    break;
                case '!':
                    playground[i][j] = new GamePlayerMulti(pg,
                            new GameTargetGround(pg), 1);
                    break;
                case '0':
                    playground[i][j] = new GamePlayerMulti(pg,
                            new GameEmptyGround(pg), 0);
                    break;
                case '1':
                    playground[i][j] = new GamePlayerMulti(pg,
                            new GameEmptyGround(pg), 1);
                    break;
                default:
                    throw new InvalidLevelException(
                            "Unbekanntes Zeichen im Level!");
                }
            }
        }
        return playground;
    }

    /**
     * Inverse of the parseLevel mapping. Grounds and boxes are compared by exact class, so
     * subclasses fall through to the exception.
     */
    public static char getObjectCharRepresentation(GameObject go) {
        if (go.getClass() == GameEmptyGround.class) {
            return ' ';
        } else if (go.getClass() == GameWallGround.class) {
            return '#';
        } else if (go.getClass() == GameTargetGround.class) {
            return '.';
        } else if (go instanceof GamePlayer) {
            GamePlayer tmp_player = (GamePlayer) go;
            if (tmp_player.getGroundObject().getClass() == GameEmptyGround.class) {
                if (tmp_player.getClass() == GamePlayer.class) {
                    return '@';
                } else {
                    // Only the first digit is used. IDs 0 to 9 map to themselves, while an ID of
                    // 12 would give '1'.
                    return Integer.toString(
                            ((GamePlayerMulti) tmp_player).getPlayerID())
                            .charAt(0);
                }
            } else if (tmp_player.getGroundObject().getClass() == GameTargetGround.class) {
                if (tmp_player.getClass() == GamePlayer.class) {
                    return '+';
                } else {
                    // Any ID other than 0 or 1 on a target leaves the switch and reaches the final
                    // throw.
                    switch (((GamePlayerMulti) tmp_player).getPlayerID()) {
                    case 0:
                        return '=';
                    case 1:
                        return '!';
                    }
                }
            } else {
                throw new RuntimeException(
                        "Fehler in LoadSave: player steht auf unbekanntem Boden");
            }
        } else if (go.getClass() == GameBox.class) {
            if (((GameMovableObject) go).getGroundObject().getClass() == GameEmptyGround.class) {
                return '$';
            } else if (((GameMovableObject) go).getGroundObject().getClass() == GameTargetGround.class) {
                return '*';
            } else {
                throw new RuntimeException(
                        "Fehler in LoadSave: box steht auf unbekanntem Boden");
            }
        } else {
            throw new RuntimeException("Fehler in LoadSave: unbekannter Typ");
        }
        // Reached only by a multiplayer player on a target whose ID is neither 0 nor 1.
        throw new RuntimeException("Fehler in LoadSave: unbekannter Typ");
    }

    public static String getLevelStringRepresentation(GameObject[][] playground) {
        // The capacity is each row plus one newline. For example, three rows of five cells give
        // 18.
        int bufferLen = 0;
        for (int j = 0; j < playground.length; j++) {
            bufferLen += playground[j].length + 1;
        }
        StringBuffer strBuffer = new StringBuffer(bufferLen);
        for (int j = 0; j < playground.length; j++) {
            for (int k = 0; k < playground[j].length; k++) {
                strBuffer.append(getObjectCharRepresentation(playground[j][k]));

            }
            // Every row ends with a newline, including the last one. parseLevel trims it again, so
            // the output can be parsed back.
            strBuffer.append("\n");
        }
        return strBuffer.toString();
    }

    /**
     * Prüft das relevante Spielfeld auf fuer den Sokoban-Spielverlauf kritische
     * Positionen. Wenn eine Box ausserhalb eines Ziels in einem Quadrat aus
     * unbeweglichen Objekten steht oder zwischen Wänden Klemmt, kann sie
     * nichtmehr bewegt werden.
     * 
     * @param playground
     *            - das Spielfeld
     * @return true wenn eine kritische position erkannt wurde.
     */
    public static boolean checkDeadlock(GameObject[][] playground) {
        // Only boxes on empty ground are checked. A box on a target never reports a deadlock.
        for (int j = 0; j < playground.length; j++) {
            for (int k = 0; k < playground[j].length; k++) {
                if (playground[j][k].getClass() == GameBox.class)
                    if (((GameMovableObject) playground[j][k]).getGroundObject().getClass() == GameEmptyGround.class)
                        if (checkDeadlockOfBox(playground, j, k)
                                || checkDeadlockFourNoMovableObjects(playground,
                                        j, k))
                            return true;
            }

        }
        return false;
    }

    /**
     * Hilfsmethode für check deadlock. Checkt ob eine einzelne Box bei x und y
     * durch WallGround Objekte blockiert ist, d.h. weder in x- noch in
     * y-Richtung auf beiden Seiten frei ist.
     * 
     * @param playground
     *            das Spielfeld
     * @param x
     *            Koordinate X der verschiebaren Box
     * @param y
     *            Koordinate Y der verschiebaren Box
     * @return true wenn die Box steckt
     */
    private static boolean checkDeadlockOfBox(GameObject[][] playground, int x,
            int y) {
        // x is the row index and y the column. The box is free along an axis only if both
        // neighbours on it exist and are not walls. A box on the border counts as blocked on that
        // axis.
        if (x > 0 && playground[x - 1][y].getClass() != GameWallGround.class
                && x < playground.length - 1
                && playground[x + 1][y].getClass() != GameWallGround.class) {
            return false;
        } else if (y > 0
                && playground[x][y - 1].getClass() != GameWallGround.class
                && y < playground[x].length - 1
                && playground[x][y + 1].getClass() != GameWallGround.class) {
            // Blocked on both axes means at least one wall vertically and one horizontally, for
            // example a corner.
            return false;
        } else
            return true;
    }

    /**
     * Hilfsmethode für Deadlock Check, Checkt eine Box ob sie in einem Quadrat
     * unbeweglichem Inhalt steckt
     * 
     * @param playground
     *            das Spielfeld
     * @param x
     *            Koordinate X der Box
     * @param y
     *            Koordinate Y der Box
     * @return true wenn eines der vier Quadrate um die Box unbeweglich ist
     */
    private static boolean checkDeadlockFourNoMovableObjects(
            GameObject[][] playground, int x, int y) {
        // Tests the four 2x2 squares that have the box in one corner. Neighbours at plus or minus
        // one are read without bounds checks, so the box must not lie on the outer rows or
        // columns.
        boolean[] objects = new boolean[4];

        // The box itself is always immovable here, because the caller passes only boxes off
        // targets.
        objects[0] = deadlockHelper(playground[x][y]);
        objects[1] = deadlockHelper(playground[x][y + 1]);
        objects[2] = deadlockHelper(playground[x + 1][y + 1]);
        objects[3] = deadlockHelper(playground[x + 1][y]);

        if (objects[0] && objects[1] && objects[2] && objects[3]) {
            return true;
        }

        // Square extending to the next row and the previous column.
        objects[0] = deadlockHelper(playground[x][y]);
        objects[1] = deadlockHelper(playground[x + 1][y]);
        objects[2] = deadlockHelper(playground[x + 1][y - 1]);
        objects[3] = deadlockHelper(playground[x][y - 1]);

        if (objects[0] && objects[1] && objects[2] && objects[3]) {
            return true;
        }

        // Square extending to the previous row and the previous column.
        objects[0] = deadlockHelper(playground[x][y]);
        objects[1] = deadlockHelper(playground[x][y - 1]);
        objects[2] = deadlockHelper(playground[x - 1][y - 1]);
        objects[3] = deadlockHelper(playground[x - 1][y]);

        if (objects[0] && objects[1] && objects[2] && objects[3]) {
            return true;
        }

        // Square extending to the previous row and the next column.
        objects[0] = deadlockHelper(playground[x][y]);
        objects[1] = deadlockHelper(playground[x - 1][y]);
        objects[2] = deadlockHelper(playground[x - 1][y + 1]);
        objects[3] = deadlockHelper(playground[x][y + 1]);

        if (objects[0] && objects[1] && objects[2] && objects[3]) {
            return true;
        }

        return false;
    }

    /**
     * Hilfsmethode für checkDeadlockFourNoMovableObjects
     * 
     * @param go
     *            das zu prüfende Objekt
     * @return true wenn das Objekt eine Wand oder eine Box ausserhalb eines
     *         Ziels ist
     */

    private static boolean deadlockHelper(GameObject go) {
        // Uses instanceof, so subclasses of GameBox and GameWallGround also count as immovable. A
        // box on a target does not count.
        if (go instanceof GameBox
                && !(((GameBox) go).getGroundObject() instanceof GameTargetGround)) {
            return true;
        } else if (go instanceof GameWallGround) {
            return true;
        } else
            return false;

    }

}
