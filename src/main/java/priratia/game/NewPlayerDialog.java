/*
 * Swing dialog with a name field and Create and Cancel buttons. Create builds a Player from the
 * typed text, adds it to Sokoban.players and to Sokoban.playerComboBox, and saves the player file
 * through FileHandler. Cancel only closes the dialog. main shows the dialog on its own for trying
 * it out.
 */
package priratia.game;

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
import javax.swing.SwingUtilities;

/**
 * Asks for a name and registers a new player. Each dialog holds its own components.
 */
public class NewPlayerDialog extends JDialog {

	private static final long serialVersionUID = 3474093255441910959L;
	private JPanel inputPane;
	private JLabel firstNameLabel;
	private JTextField playerNameTextField;
	private JButton createButton;
	private JButton cancelButton;
	private JPanel buttonPane;

	/**
	 * Runs on the Swing event thread and uses a new JFrame that is never displayed as the owner.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				NewPlayerDialog inst = new NewPlayerDialog(frame);
				inst.setVisible(true);
			}
		});
	}

	/**
	 * All components are built here, so the dialog is complete before anyone calls setVisible.
	 */
	public NewPlayerDialog(JFrame frame) {
		super(frame);
		initGUI();
	}

	/**
	 * The button row goes into the south region of the content pane's border layout and the input
	 * row into the center region; each button's listener forwards to its handler method. An
	 * exception during set-up is only printed and leaves the dialog partly built.
	 */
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
					createButton.setPreferredSize(new java.awt.Dimension(110,
							30));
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
					cancelButton.setPreferredSize(new java.awt.Dimension(110,
							30));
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
					playerNameTextField
							.setPreferredSize(new java.awt.Dimension(150, 30));
				}
			}
			// The fixed 300 by 130 size holds the 290-wide panels, whose preferred heights of 39
			// and 57 add up to 96.
			this.setSize(300, 130);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the player to the list and the combo box, then writes the player file. A failed write
	 * is reported to the user, any other failure is only printed in debug mode, and the dialog
	 * closes regardless. An empty name is accepted.
	 */
	private void createButtonActionPerformed(ActionEvent evt) {
		try {
			Player newPlayer = new Player(playerNameTextField.getText());
			// The shared list is updated before the combo box and the file, so a failure in a
			// later step leaves the player in memory.
			Sokoban.players.add(newPlayer);
			Sokoban.playerComboBox.addItem(newPlayer.toString());
			if (!FileHandler.writePLayerFile())
				JOptionPane.showMessageDialog(this, "The player could not be saved!",
						"Error", JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			if (Sokoban.showDebugInfos)
				e.printStackTrace();
		}
		this.dispose();
	}

	/**
	 * Closes without creating a player.
	 */
	private void cancelButtonActionPerformed(ActionEvent evt) {
		this.dispose();
	}

}
