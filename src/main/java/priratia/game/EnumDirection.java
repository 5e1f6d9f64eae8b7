/*
 * Gives the four move directions with a one-letter code each and looks them up by that letter.
 */
package priratia.game;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum EnumDirection {
    LEFT('L'), RIGHT('R'), UP('U'), DOWN('D');

    private static final Map<Character, EnumDirection> LOOKUP = new HashMap<>();

    static {
        Set<EnumDirection> enums = EnumSet.allOf(EnumDirection.class);
        for (EnumDirection s : enums) {
            // Both cases are keyed, so get('l') and get('L') both return LEFT; a letter with no
            // entry gives null.
            LOOKUP.put(Character.toLowerCase(s.getCode()), s);
            LOOKUP.put(Character.toUpperCase(s.getCode()), s);
        }
    }

    private char code;

    EnumDirection(char nCode) {
        this.code = nCode;
    }

    public char getCode() {
        return this.code;
    }

    public static EnumDirection get(char code) {
        return LOOKUP.get(code);
    }
}
