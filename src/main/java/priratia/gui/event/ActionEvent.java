package priratia.gui.event;

/**
 * A action event, handed to a {@link ActionListener}. Like its base type it carries no data.
 */
public class ActionEvent extends Event {
}
