package priratia.exceptions;

/**
 * Abstrakter Oberbegriff für die Exceptions einer Spiellogikkontrolle. Dies
 * können beispielsweise Kiste blockiert, Wand blockiert etc. sein.
 */
public class GameControlException extends Exception {

    /**
     * Base of the blocked-move and coordinate exceptions; itself carries no message.
     */
    private static final long serialVersionUID = 1L;
}
