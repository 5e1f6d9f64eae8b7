/*
 * A Swing panel that draws the current level as a grid of 25-pixel image labels and forwards
 * player actions to an API_adapter, which holds the game state. After each action that can change
 * the grid (move, undo, redo, load, restart, next level, accepted cheat), the panel removes all
 * labels, rebuilds them from the adapter's character grid with graphicalOutput and createGame,
 * then repaints. createFields must run first: it loads the levels, starts the first game and loads
 * the skin.
 */
package sokoban.main;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sokoban.api.API_adapter;
import sokoban.api.API_timelistener;
import sokoban.exceptions.NoFurtherLevelException;
import sokoban.exceptions.NoUndoRedoException;
import sokoban.support.SkinExtractor;

public class SokobanField extends JPanel {

	private static final long serialVersionUID = -7173266521975782897L;
	private SkinExtractor skinExtractor;
	private API_adapter api_adapter;
	private boolean isPaused;

	private Vector<Vector<Character>> fields;

	public SokobanField() {
		this.api_adapter = new API_adapter();
		this.isPaused = false;
		fields = null;
		setLayout(null);
	}

	/**
	 * If the skin file cannot be read, the error is only printed and the previous extractor is
	 * kept. The board is redrawn either way.
	 */
	public void setSkin(File sp) {
		try {
			this.skinExtractor = new SkinExtractor(sp);
		} catch (Exception e) {
			System.err.println("GUI-Error: Could not extract skin from skinfile");
		}
		removeAll();
		createGame(graphicalOutput());
		repaint();
	}

	/**
	 * The adapter needs a game started through nextGame before get() returns a grid, hence this
	 * order. Any failure in these steps is reported as a skin error.
	 */
	public void createFields(File skinPath, File levelPath) {
		try {
			api_adapter.startGameLevels(levelPath);
			api_adapter.nextGame();
			skinExtractor = new SkinExtractor(skinPath);
			fields = api_adapter.get();
			createGame(graphicalOutput());
		} catch (Exception e) {
			System.err.println("GUI-Error: Incorrect SkinFile or SkinFile not found");
		}
	}

	/**
	 * The outer index i is the row and k is the column; rows may differ in length. While scanning,
	 * a worker character ('@' or '+') also stores the worker position in the adapter. If the icons
	 * failed to load, every label is created without an image.
	 */
	public JLabel[][] graphicalOutput() {
		fields = api_adapter.get();
		ImageIcon[] skinObjects = null;

		try {
			skinObjects = this.skinExtractor.getIcon();
		} catch (IOException e) {
			System.out.println("GUI-Error: Error while loading skin");
		}

		JLabel[][] graphikOutput = new JLabel[fields.size()][];
		for (int i = 0; i < fields.size(); i++) {
			graphikOutput[i] = new JLabel[fields.get(i).size()];
			for (int k = 0; k < fields.get(i).size(); k++) {
				if (fields.get(i).get(k) == '@' || fields.get(i).get(k) == '+')
					api_adapter.setWorkerPosition(i, k);
				// Maps the grid character to the index of its image in the skin's icon array.
				int n = api_adapter.getCharTablePosition(fields.get(i).get(k));

				graphikOutput[i][k] = new JLabel(skinObjects == null ? null : skinObjects[n]);
			}
		}
		return graphikOutput;
	}

	public Vector<Vector<Character>> getField() {
		return this.fields;
	}

	public void setTimeListener(API_timelistener tl) {
		api_adapter.setTimeListener(tl);
	}

	public void saveGame(String name) {
		this.api_adapter.saveGame(name);
	}

	public String[] getSaveFiles() {
		return api_adapter.getSaveFileNames();
	}

	public void loadGame(String name) {
		removeAll();
		api_adapter.loadGame(name);
		createGame(graphicalOutput());
		repaint();
	}

	/**
	 * Does nothing while paused. A new move clears the redo list, so redo only replays steps
	 * undone since the last move.
	 */
	public void moveWorker(char direction) {
		if (!isPaused) {
			api_adapter.moveWorker(direction);
			api_adapter.killRedoList();
			removeAll();
			createGame(graphicalOutput());
			repaint();
		}
	}

	public int getBest() {
		return api_adapter.getBest();
	}

	public void createGame(JLabel[][] lbls) // Create game
	{
		// Each cell is 25 by 25 pixels. The height comes from the row count and the width from the
		// longest row; for example, 4 rows with at most 7 cells give a panel 175 wide and 100
		// high.
		int h = lbls.length * 25;
		int w = 0;
		for (int i = 0; i < lbls.length; i++) {
			for (int k = 0; k < lbls[i].length; k++) {
				lbls[i][k].setBounds(k * 25, i * 25, 25, 25);
				add(lbls[i][k]);
				if (w < lbls[i].length)
					w = lbls[i].length;
			}

		}
		w = w * 25;
		setSize(w, h);
	}

	@Override
	public String toString() {
		return this.api_adapter.currentLevelToString();
	}

	public boolean win() {
		return this.api_adapter.win();
	}

	public void nextLevel() throws NoFurtherLevelException {
		removeAll();

		// NoFurtherLevelException is rethrown to the caller. In that case the labels removed above
		// are not rebuilt, so the panel stays empty. Other failures are only printed and the
		// current grid is redrawn.
		try {
			this.api_adapter.nextGame();
		} catch (NoFurtherLevelException ne) {
			throw ne;
		} catch (Exception e) {
			System.err.println("API-Error: Error while loading next Level");
		}

		createGame(graphicalOutput());
		repaint();
	}

	public void undo() {
		removeAll();
		// With nothing to undo, the error is printed and the unchanged grid is redrawn. redo
		// behaves the same way.
		try {
			this.api_adapter.undo();
		} catch (NoUndoRedoException e) {
			System.err.println("API-Error: No undo available");
		}
		createGame(graphicalOutput());
		repaint();
	}

	public void redo() {
		removeAll();
		try {
			this.api_adapter.redo();
		} catch (NoUndoRedoException e) {
			System.err.println("API-Error: No redo available");
		}
		createGame(graphicalOutput());
		repaint();
	}

	public void restartLevel() {
		removeAll();
		try {
			// Asks the adapter to start the current level again; a failure is printed and the grid
			// is still redrawn.
			this.api_adapter.start();
		} catch (Exception e) {
			System.err.println("API-Error: Could not start game");
		}
		createGame(graphicalOutput());
		repaint();
	}

	public void redraw() {
		removeAll();
		createGame(graphicalOutput());
		repaint();
	}

	public void checkCheat(Vector<Character> cheat) {
		// Only a cheat sequence the adapter accepts triggers a redraw.
		if (this.api_adapter.checkCheat(cheat)) {
			removeAll();
			createGame(graphicalOutput());
			repaint();
		}
	}

	/**
	 * Toggles the pause flag and stops or restarts the adapter's clock to match.
	 */
	public void pause() {
		if (isPaused) {
			isPaused = false;
			api_adapter.startTime();
		} else {
			isPaused = true;
			api_adapter.stopTime();
		}

	}

	public int getSteps() {
		return this.api_adapter.getStep();
	}

	public boolean Deadlock() {

		return this.api_adapter.dead();
	}

	public boolean timeattackLose() {
		// Outside time-attack mode, the player can never lose on time.
		if (api_adapter.TAActivated())
			return api_adapter.lose();
		else
			return false;
	}

	public boolean getTimeattackActivate() {
		return this.api_adapter.TAActivated();
	}

	public void setTimeattackActivate(boolean activate) {
		api_adapter.activateTA(activate);
	}

	public void setNormalActivate(boolean activate) {
		api_adapter.activateNormal(activate);
	}

	public void setPlayerName(String name) {
		api_adapter.setPlayerName(name);
	}

	public void saveHighScore() {
		// Scores are stored only when normal mode is active.
		if (api_adapter.isNormalActivated())
			api_adapter.saveHighscore();
	}

	/**
	 * 
	 * @return array with coordinates
	 */
	public int[] getWorkerPosition() {
		// Returns the adapter's X and Y worker coordinates, in that order. graphicalOutput last
		// set them from the worker character's row and column.
		int[] pos = { api_adapter.getWorkerPositionX(), api_adapter.getWorkerPositionY() };
		return pos;
	}

	public void destroyclock() {
		api_adapter.destroyclock();
	}

	/**
	 * Mouse events are ignored; these handlers have empty bodies.
	 */
	public void mouseEntered(MouseEvent arg0) {
	}

	public void mouseExited(MouseEvent arg0) {
	}

	public void mousePressed(MouseEvent arg0) {

	}

	public void mouseReleased(MouseEvent arg0) {
	}

}
