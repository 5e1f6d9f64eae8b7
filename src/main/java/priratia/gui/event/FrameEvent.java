package priratia.gui.event;

/**
 * A frame event, handed to a {@link FrameListener}. Like its base type it carries no data.
 */
public class FrameEvent extends Event {
}
