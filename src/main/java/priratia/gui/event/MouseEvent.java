package priratia.gui.event;

/**
 * A mouse event, handed to a {@link MouseListener}. Like its base type it carries no data.
 */
public class MouseEvent extends Event {
}
