/*
 * Renders the game field as a grid of icon buttons, one per cell, and turns clicks into moves.
 * Icons are kept per field character, and registerImage must have supplied one for each character
 * that gameChanged meets while rebuilding. A cell next to the player gets a directional move, and
 * any other cell sends its coordinates to Pathfinder.
 */
package priratia.gui;

import priratia.exceptions.ParameterOutOfRangeException;
import priratia.gamecontrol.GameControl;
import priratia.pathfinder.Pathfinder;
import priratia.registry.Registry;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class OwnGamePanel extends JPanel {
	private static final long serialVersionUID = -1541232561235741239L;

	class AbsolutMoveListener extends AbstractAction {
		int x, y;

		public AbsolutMoveListener(int x, int y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			Pathfinder.processClick(x, y);
		}
	}

	private HashMap<Character, ImageIcon> images = null;

	public OwnGamePanel() {
		super();
		images = new HashMap<Character, ImageIcon>();
	}

	public void lookAndFeelChanged() {
	}

	/**
	 * return true, if an image is already registered for id
	 */
	protected boolean imageExists(char id) {
		return images.containsKey(id);
	}

	/**
	 * register new image, replacing any image registered before for id
	 */
	protected void registerImage(char id, String file)
			throws ParameterOutOfRangeException {
		if (imageExists(id)) {

		}
		// Removing and then putting leaves one icon per id, so a later call for the same id
		// replaces the earlier one.
		removeImage(id);
		images.put(id, new ImageIcon(file));
	}

	/**
	 * remove image if it exists
	 */
	protected void removeImage(char id) {
		if (imageExists(id))
			images.remove(id);
	}

	boolean isPlayer(char field) {
		if (field == '+' || field == '@') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * repaint game when game has changed
	 */
	protected Dimension gameChanged() {
		// Without a loaded level number there is nothing to draw, so a zero size is returned.
		if (!Registry.has("levelNumber")) {
			return new Dimension(0, 0);
		}

		char[][] data = Registry.gameArea.getField();
		int width = Registry.gameArea.getWidth();
		int height = Registry.gameArea.getHeight();
		removeAll();
		setLayout(new GridLayout(height, width));
		// The pixel size uses only the icon at data[0][0], so all icons are taken to be the same
		// size; for example, 10 by 8 cells of 32 pixel icons give 320 by 256.
		Dimension size = new Dimension(width
				* images.get(data[0][0]).getIconWidth(), height
				* images.get(data[0][0]).getIconHeight());
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				JButton btn = new JButton();
				ImageIcon img = images.get(data[x][y]);
				btn.setIcon(img);

				// The field is indexed column first, and the direction points from the player
				// toward this cell: with the player at x 2, the cell at x 3 moves RIGHT. The left
				// neighbour is tested first.
				if (x > 0 && isPlayer(data[x - 1][y])) {
					btn.addActionListener(new MoveListener(GameControl.direction.RIGHT));
				} else if (x + 1 < width && isPlayer(data[x + 1][y])) {
					btn.addActionListener(new MoveListener(GameControl.direction.LEFT));
				} else if (y > 0 && isPlayer(data[x][y - 1])) {
					btn.addActionListener(new MoveListener(GameControl.direction.DOWN));
				} else if (y + 1 < height && isPlayer(data[x][y + 1])) {
					btn.addActionListener(new MoveListener(GameControl.direction.UP));
				} else {
					btn.addActionListener(new AbsolutMoveListener(x, y));
				}

				btn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				add(btn);
			}
		}
		setSize(size);
		validate();
		return size;
	}
}
