/*
 * A small dialog asks for a player name and adds it to the shared list in Sokoban. Create checks
 * the name, updates the player list and the combo box, saves the player file and closes; Cancel
 * only closes. The widget fields are static, so each new dialog replaces the ones held by the
 * previous one.
 */
package priratia.gui;

import priratia.game.Player;
import priratia.game.Sokoban;
import priratia.helper.FileHandler;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NewPlayerDialog extends JDialog {

	private static final long serialVersionUID = 4692794604882174425L;
	private static JPanel inputPane;
	private static JLabel firstNameLabel;
	private static JTextField playerNameTextField;
	private static JButton createButton;
	private static JButton cancelButton;
	private static JPanel buttonPane;
	
	public NewPlayerDialog(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	private void initGUI() {
		try {			
			{
				buttonPane = new JPanel();
				getContentPane().add(buttonPane, BorderLayout.SOUTH);
				buttonPane.setPreferredSize(new java.awt.Dimension(290, 39));
				{
					createButton = new JButton();
					buttonPane.add(createButton);
					createButton.setText("Create!");
					createButton.setPreferredSize(new java.awt.Dimension(110, 30));
					createButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							createButtonActionPerformed(evt);
						}
					});
				}
				{
					cancelButton = new JButton();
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
			{
				inputPane = new JPanel();
				getContentPane().add(inputPane, BorderLayout.CENTER);
				inputPane.setPreferredSize(new java.awt.Dimension(290, 57));
				{
					firstNameLabel = new JLabel();
					inputPane.add(firstNameLabel);
					firstNameLabel.setText("Name:");
				}
				{
					playerNameTextField = new JTextField();
					inputPane.add(playerNameTextField);
					playerNameTextField.setPreferredSize(new java.awt.Dimension(150, 30));
				}
			}
			// Fixed size; the dialog is never packed.
			this.setSize(300, 130);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void createButtonActionPerformed(ActionEvent evt) {
		try {			
			Player newPlayer = new Player(playerNameTextField.getText());
			
			// Names shorter than three characters are rejected and the dialog stays open. Example:
			// "Al" is refused, "Ali" accepted.
			if (newPlayer.getPlayerName().length() < 3)
			{
				JOptionPane.showMessageDialog(this, "if(name.length > 2) return valid", "Wrong Player Name", JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			// Exact, case-sensitive match against every existing player, so "ali" and "Ali" can
			// both exist.
			for (Player p : Sokoban.players)
				if (p.getPlayerName().equals(newPlayer.getPlayerName()))
				{
					JOptionPane.showMessageDialog(this, "This name is already taken!", "Wrong Player Name", JOptionPane.WARNING_MESSAGE);
					return;
				}
			
			// The player joins the list and the combo box before the file is written, so they stay
			// in memory for this run even if saving fails.
			Sokoban.players.add(newPlayer);
			Sokoban.playerComboBox.addItem(newPlayer.toString());
			if (!FileHandler.writePLayerFile())
				JOptionPane.showMessageDialog(this, "The player could not be saved!", "Error", JOptionPane.ERROR_MESSAGE);
		} 
		catch (Exception e)
		{
			// Any other failure is swallowed and printed only when debug output is on. A failed write
			// of the player file is reported above. The dialog still
			// closes.
			if (Sokoban.showDebugInfos) e.printStackTrace();			
		}
		
		// Reached after a successful add, a failed save or an exception; only the two name checks
		// keep the dialog open.
		setVisible(false);
		dispose();
	}
	
	private void cancelButtonActionPerformed(ActionEvent evt) {
		// Closes without touching the player list.
		this.dispose();
	}
}
