/*
 * Draws the board tile by tile from the controller's game state. Each move is animated by sliding
 * the player, and any pushed crate, from one tile away onto its current tile. A background
 * TransitionPainter thread, started in the constructor, lowers the shared progress value from 1
 * toward 0 and repaints on every frame; it then sleeps until startTransition wakes it.
 * setMoveState must be called before startTransition so the frames know the direction and whether
 * a crate moved. With no game state the painter draws only black, and with the EMPTY state only
 * the title image.
 */
package sokoban.ui.graphic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import sokoban.SokobanController;
import sokoban.logic.GameState;
import sokoban.logic.level.Field;
import sokoban.logic.level.Point;

public class SokobanPainter {

	private static final String TITLE_IMAGE = "resources/sprites/title.jpg";

	/**
	 * SPEED is the slide length in milliseconds and FPS the frame rate. Each frame lowers progress
	 * by 1000/(45*150) ≈ 0.148, so a move takes about seven frames of 22 ms.
	 */
	private final static int SPEED = 150;
	private final static int FPS = 45;
	private final static int CENTER_PLAYER_TIMEOUT = 1000; // queue center
	// player
	// after all
	// events
	// are gone
	SokobanController controller;
	Component component;
	TransitionPainter transitionPainter;
	Tileset tileset;
	int sizeX;
	int sizeY;
	private char moveDirection;
	private boolean transition = false;
	private boolean pushedCrate;
	private float progress = 0;
	private Image titleImage;

	public SokobanPainter(Component component, SokobanController controller) {
		this.component = component;
		this.controller = controller;

		// Blocks until the title image has loaded, so getPreferredSize can read its real width and
		// height.
		MediaTracker mt = new MediaTracker(component);
		try {
			titleImage = Toolkit.getDefaultToolkit().getImage(TITLE_IMAGE);
			mt.addImage(titleImage, 0);
			mt.waitForAll();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		transitionPainter = new TransitionPainter();
		transitionPainter.start();
	}

	public void setTileset(Tileset t) {
		tileset = t;
	}

	public void setAvailableSpace(Dimension d) {
		sizeX = d.width;
		sizeY = d.height;
	}

	public Dimension getPreferredSize() {
		GameState game = controller.getGameState();
		if (game == null || game == GameState.EMPTY || tileset == null) {
			return new Dimension(titleImage.getWidth(null), titleImage.getHeight(null));
		}
		int cols = controller.getGameState().getBoard().getColumns();
		int rows = controller.getGameState().getBoard().getRows();
		Dimension tileDim = tileset.getTileDimension();

		// The board size is the tile size times the column and row counts. For example, 32 px
		// tiles on a 10 by 8 board give 320 by 256.
		return new Dimension(tileDim.width * cols, tileDim.height * rows);
	}

	public Point getTileIndex(int x, int y) {
		Dimension d = tileset.getTileDimension();

		// Integer division turns pixels into column and row. For example, x = 70 with 32 px tiles
		// gives column 2.
		return new Point(x / (int) d.getWidth(), y / (int) d.getHeight());
	}

	public void paint(Graphics2D g) {
		g.setColor(Color.black);
		g.fillRect(0, 0, sizeX, sizeY);
		GameState game = controller.getGameState();

		// For EMPTY only the title is drawn; the board is not painted.
		if (game == null) {
			return;
		} else if (game == GameState.EMPTY) {
			g.drawImage(titleImage, 0, 0, null);
			return;
		}

		Dimension d = tileset.getTileDimension();
		Field[][] fields = game.getBoard().getFields();
		Image overlayCrate = tileset.getCrateImage();
		// Uses the down-facing image when the tileset returns none for the current direction.
		Image overlayPlayer = tileset.getPlayerImage(moveDirection, pushedCrate);
		if (overlayPlayer == null)
			overlayPlayer = tileset.getPlayerImage('D', pushedCrate);
		int playerRow = 0;
		int playerCol = 0;

		// crtaj teren
		for (int col = 0; col < fields.length; col++)
			for (int row = 0; row < fields[col].length; row++) {
				Field field = fields[col][row];

				int x = col * d.width;
				int y = row * d.height;

				boolean hasPlayer = (field == game.getPlayerField());

				if (hasPlayer) {
					playerCol = col;
					playerRow = row;
				}

				Image predrawImage = tileset.getPredrawImage(field);
				Image image = tileset.getPostdrawImage(field, hasPlayer);

				g.drawImage(predrawImage, x, y, null);

				// A null post-draw image means the crate and player are drawn as separate overlays
				// on top of the terrain.
				if (image == null) {
					// crtaj kutiju i igraca
					if (overlayCrate != null && field.hasCrate())
						g.drawImage(overlayCrate, x, y, null);
					if (overlayPlayer != null && hasPlayer)
						g.drawImage(overlayPlayer, x, y, null);
				} else
					g.drawImage(image, x, y, null);
			}

		// crtaj transition
		if (transition == true) {
			int x = 0, y = 0;
			// x and y point from the player's tile back to where it came from. After a move right
			// x is -1, so at progress 1 the player is drawn one tile to the left.
			switch (moveDirection) {
			case 'R':
				x = -1;
				break;
			case 'L':
				x = 1;
				break;
			case 'U':
				y = 1;
				break;
			case 'D':
				y = -1;
				break;
			}

			// uklanjanje igraca
			g.drawImage(tileset.getPredrawImage(fields[playerCol][playerRow]), d.width * (playerCol), d.height
					* (playerRow), null);
			// dx and dy shrink as progress falls, so the overlay slides onto the player's tile.
			int dx = (int) (progress * d.width * x);
			int dy = (int) (progress * d.height * y);
			if (overlayPlayer != null)
				g.drawImage(overlayPlayer, d.width * (playerCol) + dx, d.height * (playerRow) + dy, null);

			// The pushed crate now sits one tile ahead of the player, which is why subtracting the
			// backward offset finds it. Its tile is redrawn first to erase the crate drawn by the
			// terrain pass.
			if (pushedCrate && overlayCrate != null) {
				// uklanjanje guralice
				int box_x = playerCol - x;
				int box_y = playerRow - y;

				g.drawImage(tileset.getPredrawImage(fields[box_x][box_y]), d.width * (box_x), d.height * (box_y), null);
				g.drawImage(overlayCrate, d.width * (box_x) + dx, d.height * (box_y) + dy, null);
			}
		}
	}

	public boolean canAnimate() {
		if (tileset != null && tileset.canAnimate())
			return true;
		return false;
	}

	private void stopTransition() {
		transition = false;
		component.repaint();

		// nakon CENTER_PLAYER_TIMEOUT maknu pushedCrate pushDir i izmedu vratim
		// na gredu
		new Thread() {
			public void run() {
				try {
					Thread.sleep(CENTER_PLAYER_TIMEOUT);
				} catch (InterruptedException e) {
				}

				// Resets only when no new move started during the pause, so a quick follow-up move
				// keeps its direction. The direction is cleared only if the tileset has an image
				// for '\0'.
				if (transition == false) {
					pushedCrate = false;
					if (tileset != null && tileset.getPlayerImage('\0', false) != null)
						moveDirection = '\0';
					component.repaint();
				}
			}
		}.start();
	}

	public void startTransition() {
		// A tileset that cannot animate shows the move through a plain repaint, with no sliding.
		if (canAnimate()) {
			synchronized (transitionPainter) {
				transition = true;
				transitionPainter.animate();
			}
		} else
			component.repaint();
	}

	private class TransitionPainter extends Thread {

		long startTime;

		public void run() {
			startTime = System.currentTimeMillis();
			while (true) {
				// nacrtaj novi frame
				synchronized (this) {
				// Runs under the thread's own lock, which startTransition also takes, so a restart
				// cannot interleave with a frame step.
				progress -= (float) 1000 / (FPS * SPEED);
				if (progress <= 0) {
					// At 0 the transition ends and the thread waits. The loop keeps it waiting
					// until animate raises progress again, even if it wakes early.
					stopTransition();
					synchronized (this) {// uspavljuje thread sve dok ne dode
						// transition event
						while (progress <= 0) {
							try {
								wait();
							} catch (Exception e) {
							}
						}
					}
				}
				}

				component.repaint();
				try {
					Thread.sleep(1000 / FPS);
				} catch (InterruptedException e) {
				}
			}
		}

		public void animate() {
			// Restarts the slide from a full tile away and wakes the painter thread if it is
			// waiting.
			progress = 1;
			synchronized (this) {
				notify();
			}
		}
	}

	public void setMoveState(char dir, boolean pushed) {
		// The direction letter also chooses the player image used in every later paint.
		moveDirection = dir;
		pushedCrate = pushed;
	}
}
