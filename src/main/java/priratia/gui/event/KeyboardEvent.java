package priratia.gui.event;

/**
 * A keyboard event, handed to a {@link KeyboardListener}. Like its base type it carries no data.
 */
public class KeyboardEvent extends Event {
}
