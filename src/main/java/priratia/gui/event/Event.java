/*
 * Empty event base class with no fields or methods.
 */
package priratia.gui.event;

public class Event {
}
