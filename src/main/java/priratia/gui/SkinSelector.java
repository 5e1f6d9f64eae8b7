/*
 * Dialog listing one radio button per skin folder, with the playground's current skin preselected
 * and its sample image shown. Clicking a radio button stores its name in selected and swaps the
 * preview. Select reads selected, applies it to the playground and refreshes the window. Cancel
 * only hides the dialog.
 */
package priratia.gui;

import priratia.Sokoban;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Skinselector, where you can choose your skin.
 */
public class SkinSelector extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JLabel preview;
	private String skin;
	private String selected;
	private PlaygroundPanel playground;
	private Window window;

	/**
	 * Builds and shows the dialog at once; window is both its owner and the view refreshed after a
	 * selection.
	 */
	public SkinSelector(PlaygroundPanel playground, Window window) {
		super(window, "Skin-Selection");

		this.window = window;
		this.playground = playground;

		String[] skinList = Skin.getAvailableSkinList();

		// Create the radio buttons.
		ButtonGroup skinButtons = new ButtonGroup();

		JPanel buttonPanel = new JPanel(new GridLayout(0, 1));

		// Each name is both label and action command, so actionPerformed receives the folder name
		// directly.
		for (String skin : skinList) {
			JRadioButton button = new JRadioButton(skin);
			button.setActionCommand(skin);
			// Exact, case-sensitive match against the current skin's folder name decides which
			// button starts selected.
			if (skin.equals(playground.skin.getName())) {
				button.setSelected(true);
			} else {
				button.setSelected(false);
			}
			skinButtons.add(button);
			button.addActionListener(this);

			buttonPanel.add(button);
		}
		// Read from the classpath, not from the disk folder that Skin lists; getResource gives
		// null when absent, leaving the preview without an icon.
		URL toSample = Sokoban.class.getResource("/sprites/skins/"
				+ playground.skin.getName() + "/sample.png");

		preview = new JLabel(toSample != null ? new ImageIcon(toSample) : null);

		JButton ok = new JButton("Select");
		JButton no = new JButton("Cancel");

		ok.addActionListener(new SelectActionListener());
		no.addActionListener(new CancelActionListener());

		JPanel oknoPanel = new JPanel();
		oknoPanel.add(ok, BorderLayout.WEST);
		oknoPanel.add(no, BorderLayout.EAST);

		JPanel skinPanel = new JPanel(new BorderLayout());
		skinPanel.add(buttonPanel, BorderLayout.WEST);
		skinPanel.add(oknoPanel, BorderLayout.SOUTH);
		skinPanel.add(preview, BorderLayout.CENTER);

		// The title-bar close disposes the dialog, whereas Cancel only hides it.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		skinPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));

		add(skinPanel);

		skinPanel.setOpaque(true); // content panes must be opaque
		this.setContentPane(skinPanel);

		this.setLocation(100, 100);
		this.pack();
		this.setResizable(false);
		this.setVisible(true);
	}

	/**
	 * Hides the dialog without applying any skin.
	 */
	class CancelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			SkinSelector.this.setVisible(false);
		}
	}

	/**
	 * Shared by every radio button: records the choice for Select and swaps the preview, clearing
	 * it when no sample.png exists for that skin.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		selected = e.getActionCommand();
		URL toPreview = Sokoban.class.getResource("/sprites/skins/"
				+ e.getActionCommand() + "/sample.png");
		preview.setIcon(toPreview != null ? new ImageIcon(toPreview) : null);
	}

	/**
	 * Applies the most recently clicked skin, then refreshes the window so the new images appear.
	 */
	class SelectActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			skin = selected;
			playground.setSkin(skin);
			window.refresh();
			SkinSelector.this.setVisible(false);
		}
	}
}
