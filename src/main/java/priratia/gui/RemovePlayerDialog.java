/*
 * Lets the user pick a player from Sokoban.players and delete them. initGUI builds a centre panel
 * holding a label and a combo box filled from that list, and a bottom panel with Delete and Cancel
 * buttons wired to the two handlers. A deletion updates the shared list, writes the player file
 * and rebuilds the main combo box model. A refused deletion or Cancel just disposes the dialog.
 */
package priratia.gui;

import priratia.game.Sokoban;
import priratia.helper.FileHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class RemovePlayerDialog extends javax.swing.JDialog {

	private static final long serialVersionUID = -6516752268915442398L;
	/**
	 * These component fields are static, so each new dialog reassigns them; only playerComboBox
	 * belongs to a single instance.
	 */
	private static javax.swing.JPanel inputPane;
	private static javax.swing.JLabel playerLabel;
	private static javax.swing.JButton deleteButton;
	private javax.swing.JComboBox playerComboBox;
	private static javax.swing.JButton cancelButton;
	private static javax.swing.JPanel buttonPane;
	
	public RemovePlayerDialog(javax.swing.JFrame frame) {
		super(frame);
		initGUI();
	}

	private void initGUI() {
		try {
			{
				{
					inputPane = new javax.swing.JPanel();
					// "Center" and "South" are BorderLayout region names for the dialog's content
					// pane.
					this.getContentPane().add(inputPane, "Center");
					inputPane.setPreferredSize(new java.awt.Dimension(290, 57));
					{
						playerLabel = new javax.swing.JLabel();
						inputPane.add(playerLabel);
						playerLabel.setText("Player:");
					}
					{
						ComboBoxModel playerComboBoxModel = 
							new DefaultComboBoxModel(Sokoban.players.toArray());
						playerComboBox = new javax.swing.JComboBox();
						inputPane.add(playerComboBox);
						playerComboBox.setModel(playerComboBoxModel);
					}
					
				}
				{
					buttonPane = new javax.swing.JPanel();
					this.getContentPane().add(buttonPane, "South");
					buttonPane.setPreferredSize(new java.awt.Dimension(290,39));
					{
						deleteButton = new javax.swing.JButton();
						buttonPane.add(deleteButton);
						deleteButton.setText("Delete!");
						deleteButton.setPreferredSize(new java.awt.Dimension(110, 30));
						deleteButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								deleteButtonActionPerformed(evt);
							}
						});
					}
					{
						cancelButton = new javax.swing.JButton();
						buttonPane.add(cancelButton);
						cancelButton.setText("Cancel!");
						cancelButton.setPreferredSize(new java.awt.Dimension(110, 30));
						cancelButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								cancelButtonActionPerformed(evt);
							}
						});
					}
				}
			}
			setSize(300,130);
		} catch (Exception e) {
			// Any exception while building the UI is printed, and the dialog keeps whatever
			// components were already added.
			e.printStackTrace();
		}
	}

	private void deleteButtonActionPerformed(ActionEvent evt) {
		Object selected = playerComboBox.getSelectedItem();
		// Removal is refused when only one player is left, or when the selection is the same
		// object as the current player 1 or player 2, since == compares references rather than
		// using equals.
		if (Sokoban.players.size() == 1
				|| Sokoban.getInstance().getPlayer1() == selected
				|| Sokoban.getInstance().getPlayer2() == selected) {
			System.out.println("Last player nerd! - Not removing anything!");
			javax.swing.JOptionPane.showMessageDialog(this, "Nerd! Dont kill yourself!", "Nerd!", javax.swing.JOptionPane.WARNING_MESSAGE );
			this.dispose();
		} else {
			// The list is changed before the player file is written and Sokoban.playerComboBox's
			// model is rebuilt from it, so the main combo box no longer offers the removed player.
			Sokoban.players.remove(selected);
			FileHandler.writePLayerFile();
			ComboBoxModel playerComboBoxModel = 
				new DefaultComboBoxModel(Sokoban.players.toArray());
			Sokoban.playerComboBox.setModel(playerComboBoxModel);
			this.setVisible(false);
			this.dispose();
		}
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		this.dispose();
	}

}
