package priratia.ui.gui.components;

import priratia.ui.gui.SokobanGuiWindow;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.Box;
import javax.swing.JLabel;

import translator.Translator;

/**
 * Show status messages relating to the server
 */
public class ServerTextPanel extends TextPanel {
	private static final long serialVersionUID = 3428563117684775210L;
	protected static final int MINIMAL_WIDTH = 350;
	protected static final int MINIMAL_HEIGHT = 127;


	// components of the panel
	private JLabel lbServerText;
	private JLabel lbServerInfo;
	private JLabel lbServerInfo2;



	// which information shall be displayed?
	private volatile boolean letHasLostMessageStay = false;
	/**
	 * Together these keep a lost-connection state through exactly one new server status. A loss
	 * sets both, the first status clears letHasLostMessageStay, and the second clears
	 * hasLostMessage.
	 */
	private volatile boolean hasLostMessage = false;




	public ServerTextPanel(SokobanGuiWindow aParentWindow, Translator trans, String text) {
		super(aParentWindow, trans);
		setServerText(text);
		setServerInfo(" -- ");
		// Placeholders until the server reports info and status.
		setServerInfo2(" -- ");
	}


	private void setServerText(String text) {
		setText(this.lbServerText, text);
	}
	private void setServerInfo(String text) {
		setText(this.lbServerInfo, text);
	}
	private void setServerInfo2(String text) {
		setText(this.lbServerInfo2, text);
	}


	@Override
	protected void createGUI(Translator translator) {
		// Base components go first here, so they sit above the server rows, unlike in
		// ClientTextPanel.
		super.createGUI(translator);

		// instantiate JLabels
		this.lbServerText = new JLabel();
		this.lbServerInfo = new JLabel();
		this.lbServerInfo2 = new JLabel();


		// server text description
		GridBagConstraints c = getNextRow();
		c.gridx = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;
		this.add(new JLabel("Server:"), c);
		// server text
		c.gridx = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		this.add(this.lbServerText, c);

		// server info description
		c = getNextRow();
		c.gridx = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;
		this.add(new JLabel("Server-Info:"), c);
		// server info
		c.gridx = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		this.add(this.lbServerInfo, c);

		// server info (line2)
		// empty description
		c = getNextRow();
		c.gridx = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;
		// Glue fills the label column so the second info line stays in the text column.
		this.add(Box.createGlue(), c);
		// server info line 2
		c.gridx = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		this.add(this.lbServerInfo2, c);


		// resize the window depending on the components
		this.setPreferredSize(new Dimension(MINIMAL_WIDTH, MINIMAL_HEIGHT));
	}


	@Override
	public void displayError(String textKey) {

		// network error?
		if ( textKey.equals("netServPortInUse") ) {
			displaySomeThingSomeWhere("ERROR_"+textKey, this.lbServerInfo, "red", true);
			this.isStaticLastMsg = true;
		}
		else if ( textKey.equals("net_unkownObj") ) {
			displaySomeThingSomeWhere("ERROR_"+textKey, this.lbServerInfo, "red", true);
			this.isStaticLastMsg = true;
		}
		else {
			super.displayError(textKey);
		}
	}


	@Override
	public void displayWarning(String textKey) {

		// some network status change?
		if ( textKey.equals("net_ServerLostOneConnection") ) {
			handleConnectionLost(textKey);
		}
		else {
			super.displayWarning(textKey);
		}
	}


	/**
	 * some connection was closed or lost, inform the user
	 * @param textKey
	 */
	private void handleConnectionLost(String textKey) {
		// Shown in orange on the info line; it lasts only until the next server status rewrites
		// that line.
		displaySomeThingSomeWhere("WARNING_"+textKey, this.lbServerInfo, "#FF8040", true);
		this.isStaticLastMsg = true;

		// keep the lost-status for the next new server status
		this.letHasLostMessageStay = true;

		// now we have a "lost-status"
		this.hasLostMessage = true;
	}


	@Override
	public void displayMessage(String textKey) {

		// some network status change?
		if (textKey.equals("net_ServerIsSpectator") ) {
			displaySomeThingSomeWhere("MESSAGE_"+textKey, this.lbServerText, null, true);
		}
		else if (textKey.equals("net_ServerIsMultiplayer") ) {
			displaySomeThingSomeWhere("MESSAGE_"+textKey, this.lbServerText, null, true);
		}
		else if (textKey.startsWith("net_ServerStatus") ) {
			handleNewServerStatus(textKey);
		}
		else if (textKey.equals("net_ServerIsOpen") ) {
			// Every new server status also routes here, so this overwrites any error or warning in
			// lbServerInfo.
			displaySomeThingSomeWhere("MESSAGE_"+textKey, this.lbServerInfo, null, true);
		}

		else {
			super.displayMessage(textKey);
		}
	}


	/**
	 * this method is called, if we receive a new server status from the server
	 * @param textKey
	 */
	private void handleNewServerStatus(String textKey) {

		// update the lost-status flags
		if ( this.hasLostMessage ) {

			// lost-status was already kept for one status --> drop it
			if ( ! this.letHasLostMessageStay) {
				// Second status since the loss.
				this.hasLostMessage = false;
			}

			// first new status after the lost-status
			else {
				// First status since the loss; the lost state survives this one.
				this.letHasLostMessageStay = false;
			}
		}

		// reset server info display
		displayMessage("net_ServerIsOpen");

		// display the server status to the user
		displaySomeThingSomeWhere("MESSAGE_net_ServerStatus", getRest("net_ServerStatus", textKey),
				this.lbServerInfo2, null, true);
	}
}
