/*
 * Builds a small fixed-size window with absolute positioning: a bold title, a version line, a bold
 * heading over four name labels, and an OK button that hides the window. The constructor only
 * delegates to initGUI, which places every component with explicit pixel bounds because the
 * content pane has no layout manager.
 */
package priratia.gui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class AboutDialog extends JFrame {

	private static final long serialVersionUID = -7681028283289413076L;
	private JLabel jLabelVersion;
	private JLabel jLabel5;
	private JButton OKButton;
	private JLabel jLabel6;
	private JLabel jLabel4;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private JLabel jLabelInfo;

	public AboutDialog() {
		super();
		initGUI();
	}

	private void initGUI() {
		// With no layout manager, each component appears only where its setBounds puts it; a
		// component added without bounds would have zero size and not show.
		getContentPane().setLayout(null);
		setResizable(false);
		{
			jLabelInfo = new JLabel();
			getContentPane().add(jLabelInfo);
			jLabelInfo.setText("Sokoban");
			jLabelInfo.setBounds(12, 12, 97, 15);
			jLabelInfo.setFont(new Font("AlArabiya", Font.BOLD, 12));
		}
		{
			jLabelVersion = new JLabel();
			getContentPane().add(jLabelVersion);
			jLabelVersion.setText("Version: 1.26.367");
			jLabelVersion.setBounds(12, 46, 150, 15);
		}
		{
			jLabel1 = new JLabel();
			getContentPane().add(jLabel1);
			// This label has no text and serves only as a 10 by 10 pixel gap between the version
			// line and the heading.
			jLabel1.setBounds(12, 73, 10, 10);
		}
		{
			jLabel2 = new JLabel();
			getContentPane().add(jLabel2);
			jLabel2.setText("Produced by:");
			jLabel2.setBounds(12, 89, 97, 15);
			jLabel2.setFont(new Font("AlArabiya", Font.BOLD, 12));
		}
		{
			jLabel3 = new JLabel();
			getContentPane().add(jLabel3);
			jLabel3.setText("Erik Muster");
			jLabel3.setBounds(12, 116, 116, 15);
		}
		{
			jLabel4 = new JLabel();
			getContentPane().add(jLabel4);
			jLabel4.setText("Frieda Beispiel");
			jLabel4.setBounds(12, 143, 116, 15);
		}
		{
			jLabel5 = new JLabel();
			getContentPane().add(jLabel5);
			jLabel5.setText("Gustav Platzhalter");
			jLabel5.setBounds(12, 170, 116, 15);
		}
		{
			jLabel6 = new JLabel();
			getContentPane().add(jLabel6);
			jLabel6.setText("Hanna Exempel");
			jLabel6.setBounds(12, 197, 111, 15);
		}
		{
			OKButton = new JButton();
			getContentPane().add(OKButton);
			OKButton.setText("OK");
			// The button spans y = 259 to 281, which fits inside the 322-pixel frame height set
			// below, since a frame's size includes its decorations.
			OKButton.setBounds(12, 259, 132, 22);
			OKButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					OKButtonActionPerformed(evt);
				}
			});
		}
		setSize(165, 322);
	}

	/**
	 * Hiding rather than disposing keeps the window and its components alive, so the same instance
	 * can be shown again with setVisible(true).
	 */
	private void OKButtonActionPerformed(ActionEvent evt) {
		setVisible(false);
	}

}
