/*
 * Panel with a preferred size of 218 by 150 that reloads and paints one image file at its top-left
 * corner on each repaint.
 */
package game.about;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class AboutPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public AboutPanel() {
		setPreferredSize(new Dimension(218, 150));
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		g.drawImage(new ImageIcon("sprites/sokoban/about.png").getImage(), 0, 0, this);
	}
}
