package priratia.ui.gui.components;

import priratia.controller.EnumGameActions;
import priratia.ui.gui.GUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An ActionListener to enable GUI-Actions
 */
public class GuiActionListener implements ActionListener {

	private EnumGameActions myAction;
	private GUI myUI;

	
	public GuiActionListener(EnumGameActions aAction, GUI aUi) {
		this.myAction = aAction; // which action?
		this.myUI = aUi; // which UI?
	}


	@Override
	public void actionPerformed(ActionEvent event) {
		// The event itself is ignored; every call runs the action fixed at construction.
		this.myUI.frameworkAction(this.myAction); // initiate the action
	}

}
