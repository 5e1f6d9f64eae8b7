/*
 * Serializable results that game actions report, as nested subclasses of one root. RepaintEvent is
 * the common parent of the update, move, undo and redo events. CrateMovedEvent extends
 * PlayerMovedEvent, so a type check for a player move also matches a push, which Game.move relies
 * on.
 */
package sokoban.logic;

import java.io.Serializable;
import java.util.Vector;

public abstract class SokobanEvent implements Serializable
{
    public static abstract class RepaintEvent extends SokobanEvent
    {
        // Simply a marker
    }

    public static class UpdateEvent extends RepaintEvent
    {
        // Simply a marker
    }

    public static class PlayerMovedEvent extends RepaintEvent
    {
        /**
         * One of the direction characters passed to GameState.moveWorker.
         */
        public final char direction;

        public PlayerMovedEvent(char direction)
        {
            this.direction = direction;
        }
    }

    public static class CrateMovedEvent extends PlayerMovedEvent
    {
        public CrateMovedEvent(char direction)
        {
            super(direction);
        }
    }

    public static class WallHitEvent extends SokobanEvent
    {
        // Simply a marker
    }

    public static class DeadlockEvent extends SokobanEvent
    {
        // Simply a marker
    }

    public static class WonEvent extends SokobanEvent
    {
        // Simply a marker
    }

    public static class SequenceEvent extends SokobanEvent
    {
        /**
         * A list of direction characters, in the form GameState.findPath returns.
         */
        public final Vector<Character> sequence;

        public SequenceEvent(Vector<Character> sequence)
        {
            this.sequence = sequence;
        }
    }

    public static class UndoEvent extends RepaintEvent
    {
        // Simply a marker
    }

    public static class RedoEvent extends RepaintEvent
    {
        // Simply a marker
    }

    public static class ErrorEvent extends SokobanEvent
    {
        /**
         * Text describing the failure, as set by the code that raised it.
         */
        public final String message;

        public ErrorEvent(String message)
        {
            this.message = message;
        }
    }
}
