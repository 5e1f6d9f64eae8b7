/*
 * Empty listener class with no fields or methods.
 */
package priratia.gui.event;

public class EventListener {
}
