/*
 * Shows a "Client:" row with one text label above the rows TextPanel adds, and handles the
 * closed-connection error itself. The label only exists once createGUI has run, and setClientText
 * relies on that.
 */
package priratia.ui.gui.components;

import priratia.ui.gui.SokobanGuiWindow;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import translator.Translator;

public class ClientTextPanel extends TextPanel {
	private static final long serialVersionUID = -7459036584927881927L;
	protected static final int MINIMAL_WIDTH = 350;
	protected static final int MINIMAL_HEIGHT = 97;


	// components of the panel
	private JLabel lbClientText;






	public ClientTextPanel(SokobanGuiWindow aParentWindow, Translator trans, String text) {
		super(aParentWindow, trans);
		setClientText(text);
	}


	/**
	 * Needs lbClientText, which is assigned only in createGUI, to exist already.
	 */
	private void setClientText(String text) {
		this.lbClientText.setText(text);
	}


	@Override
	protected void createGUI(Translator translator) {
		this.lbClientText = new JLabel();

		// client text description
		GridBagConstraints c = getNextRow();
		c.gridx = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;
		this.add(new JLabel("Client:"), c);
		// client text
		c.gridx = 1;
		// Column 0 keeps the caption at its natural size, while this column takes all spare width
		// and height so the text grows with the panel.
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		this.add(this.lbClientText, c);

		// add the super components
		super.createGUI(translator);

		// resize the window depending on the components
		this.setPreferredSize(new Dimension(MINIMAL_WIDTH, MINIMAL_HEIGHT));
	}


	/**
	 * Only "net_ClientConnectionClosed" is handled here. It shows in red in the client label, is
	 * marked static, and is repeated in a modal popup. Every other key goes to TextPanel.
	 */
	@Override
	public void displayError(String textKey) {

		// network error?
		if ( textKey.equals("net_ClientConnectionClosed") ) {
			displaySomeThingSomeWhere("ERROR_"+textKey, this.lbClientText, "red", true);
			this.isStaticLastMsg = true;
			
			// show an error popup to the user
			JOptionPane.showMessageDialog(this.theParentWindow, this.myTranslator.translateMessage("ERROR_"+textKey),
					this.myTranslator.translateMessage("NetworkError"), JOptionPane.ERROR_MESSAGE);
		}

		else {
			super.displayError(textKey);
		}
	}
}
