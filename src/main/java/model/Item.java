package model;

/**
 * Klasse beschreibt Items im Sokoban Spiel
 *
 *
 */
public enum Item {

    /**
     * Each constant carries the character Board.toString prints for it.
     */
    CRATE('$'), WALL('#'), PLAYER('@'), TARGET('.'), TARGET_WITH_CRATE('*'), TARGET_WITH_PLAYER('+'), FLOOR(' '), TARGET_WITH_WALL(
        '~');

    
    /**
     * @return item
     */
    public char getItem() {

        return this.item;
    }

    private char item;


    private Item(char item) {
        this.item = item;
    }

}
