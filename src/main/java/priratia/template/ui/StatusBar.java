/*
 * Wraps a JLabel as a one-line status display whose text can be replaced or emptied.
 */
package priratia.template.ui;

import javax.swing.JLabel;

public class StatusBar extends JLabel {

    public StatusBar(String init) {
        super(init);

    }

    public void setStatusMessage(String message) {
        setText(message);

    }

    public void clearStatusMessage() {
        setText("");

    }

}
