/*
 * Callback contract: implementers receive each ActionEvent and return nothing.
 */
package priratia.gui.event;

public interface ActionListener {
	
	void actionEvent(ActionEvent arg0);

}
