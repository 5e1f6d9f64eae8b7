package priratia.gui.panel;

import priratia.debug.Debug;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.game.Level;
import priratia.game.level.GameObject;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.AWTGLCanvas;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

/**
 * OpenGL canvas that draws a Level in 3D: walls and crates as cubes, floor and targets as tiles,
 * the player as a small cube. The camera turns slowly around the level, or looks straight down in
 * top view.
 */
public class GamePanel3DGL extends AWTGLCanvas {

	private static final long serialVersionUID = 1L;

	/**
	 * While true, the canvas is redrawn about 25 times a second.
	 */
	boolean running = true;

	private Level level;
	private boolean topView = false;
	private float angle = 0f;
	private volatile boolean removed = false;

	public GamePanel3DGL() throws LWJGLException {
		super();
		Thread animator = new Thread(new Runnable() {
			public void run() {
				while (!removed) {
					if (running && isDisplayable()) {
						angle += 0.5f;
						repaint();
					}
					try {
						Thread.sleep(40L);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		animator.setDaemon(true);
		animator.start();
	}

	public void displayLevel(Level level) {
		this.level = level;
		repaint();
	}

	public void switchTopView() {
		topView = !topView;
		repaint();
	}

	@Override
	public void removeNotify() {
		removed = true;
		super.removeNotify();
	}

	@Override
	protected void initGL() {
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glClearColor(0f, 0f, 0f, 1f);
	}

	@Override
	protected void paintGL() {
		try {
			GL11.glViewport(0, 0, getWidth(), getHeight());
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
			if (level != null && level.isLevelLoaded()) {
				drawLevel(level.clone());
			}
			swapBuffers();
		} catch (LWJGLException e) {
			Debug.printDebugMessage("GamePanel3DGL: " + e.getMessage(), 25);
		} catch (LevelNotLoadedException e) {
			Debug.printDebugMessage("GamePanel3DGL: " + e.getMessage(), 25);
		}
	}

	private void drawLevel(Level lvl) throws LevelNotLoadedException {
		int w = lvl.getLevelWidth();
		int h = lvl.getLevelHeight();
		float size = Math.max(w, h);

		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GLU.gluPerspective(45f, (float) getWidth() / Math.max(1, getHeight()), 0.1f, 10f * size);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		if (topView) {
			GLU.gluLookAt(0f, 1.3f * size, 0.01f, 0f, 0f, 0f, 0f, 1f, 0f);
		} else {
			double rad = Math.toRadians(angle);
			GLU.gluLookAt((float) (Math.sin(rad) * size), 0.9f * size, (float) (Math.cos(rad) * size), 0f, 0f, 0f, 0f, 1f, 0f);
		}
		// centre the level on the origin: x to the right, y of the level along z
		GL11.glTranslatef(-w / 2f, 0f, -h / 2f);

		GameObject[][] field = lvl.getField();
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				GameObject go = field[x][y];
				if (go.isNothing()) continue;
				if (go.isWall()) {
					cube(x, y, 1f, 0.55f, 0.55f, 0.55f);
					continue;
				}
				if (go.isTarget()) tile(x, y, 0.8f, 0.1f, 0.1f);
				else tile(x, y, 0.35f, 0.25f, 0.15f);
				if (go.isMoveable()) {
					if (go.isTarget()) cube(x, y, 0.8f, 0.1f, 0.7f, 0.1f);
					else cube(x, y, 0.8f, 0.85f, 0.6f, 0.2f);
				} else if (go.isPlayer()) {
					cube(x, y, 0.6f, 0.2f, 0.3f, 0.9f);
				}
			}
		}
	}

	/** A flat tile on the ground of cell (x, y). */
	private void tile(int x, int y, float r, float g, float b) {
		GL11.glColor3f(r, g, b);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex3f(x, 0f, y);
		GL11.glVertex3f(x + 1, 0f, y);
		GL11.glVertex3f(x + 1, 0f, y + 1);
		GL11.glVertex3f(x, 0f, y + 1);
		GL11.glEnd();
	}

	/** A cube of edge s standing in the middle of cell (x, y); the sides are shaded. */
	private void cube(int x, int y, float s, float r, float g, float b) {
		float x0 = x + (1 - s) / 2, x1 = x0 + s;
		float z0 = y + (1 - s) / 2, z1 = z0 + s;
		float h = s;
		GL11.glBegin(GL11.GL_QUADS);
		// top
		GL11.glColor3f(r, g, b);
		GL11.glVertex3f(x0, h, z0);
		GL11.glVertex3f(x1, h, z0);
		GL11.glVertex3f(x1, h, z1);
		GL11.glVertex3f(x0, h, z1);
		// front and back
		GL11.glColor3f(r * 0.8f, g * 0.8f, b * 0.8f);
		GL11.glVertex3f(x0, 0f, z1);
		GL11.glVertex3f(x1, 0f, z1);
		GL11.glVertex3f(x1, h, z1);
		GL11.glVertex3f(x0, h, z1);
		GL11.glVertex3f(x0, 0f, z0);
		GL11.glVertex3f(x0, h, z0);
		GL11.glVertex3f(x1, h, z0);
		GL11.glVertex3f(x1, 0f, z0);
		// left and right
		GL11.glColor3f(r * 0.6f, g * 0.6f, b * 0.6f);
		GL11.glVertex3f(x0, 0f, z0);
		GL11.glVertex3f(x0, 0f, z1);
		GL11.glVertex3f(x0, h, z1);
		GL11.glVertex3f(x0, h, z0);
		GL11.glVertex3f(x1, 0f, z0);
		GL11.glVertex3f(x1, h, z0);
		GL11.glVertex3f(x1, h, z1);
		GL11.glVertex3f(x1, 0f, z1);
		GL11.glEnd();
	}
}
