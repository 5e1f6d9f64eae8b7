package game.board;

import game.exceptions.InternalFailureException;
import game.score.ScoreFrame;

import java.io.File;
import java.net.URISyntaxException;

import javax.swing.JFrame;

public class BoardFrame extends JFrame {

	private static final long serialVersionUID = -2646785578035515024L;
	/**
	 * Only one board is kept; getInstance replaces it.
	 */
	private static BoardFrame boardFrame;
	private Level level;
	private BoardPanel boardPanel;
	private ScoreFrame scoreFrame;

	/**
	 * Privater Konstruktor um die Instanz der Spielbrettflaeche zu erstellen
	 * 
	 * @param scoreFrame
	 *            Übermittelt Instanz des gemeinsamen Programmframes
	 * @throws InternalFailureException Erbe von der Erzeugung instanz des BoardLevels
	 */
	private BoardFrame(ScoreFrame scoreFrame) throws InternalFailureException {
		this.scoreFrame = scoreFrame;
		boardPanel = new BoardPanel(this);
		add(boardPanel);

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		pack();
		setResizable(false);
		setLocation(this.scoreFrame.getLocation().x + 310, this.scoreFrame.getLocation().y);
		setVisible(true);
		// Keys pressed on the board are handled by the score frame.
		addKeyListener(this.scoreFrame);

		// Must run before setTitle, because level is only assigned here.
		loadLevelPackage();
		setTitle(new StringBuilder("Level ").append(level.levelNo).toString());

		getScoreFrame().getScoreMenuBar().getRestartGame().setEnabled(true);
		getScoreFrame().getScoreMenuBar().getSaveGame().setEnabled(true);

	}

	/**
	 * Gibt eine gewünschte Referenz der BoardInstanz zurück
	 * 
	 * @param scoreFrame
	 *            Instanz
	 * @return ebenfalls Boardinstanz
	 * @throws InternalFailureException Erbe des Konstruktors des Boardinstanz
	 */
	public static BoardFrame getInstance(ScoreFrame scoreFrame) throws InternalFailureException {
		// The old frame's dispose resets labels and disables the restart and save items. It must
		// run before the new constructor re-enables them, or they would end up disabled.
		if (boardFrame != null) {
			boardFrame.dispose();
			boardFrame = null;
		}
		boardFrame = new BoardFrame(scoreFrame);

		return boardFrame;
	}

	/**
	 * Übermittelt übergebenen String an die Boardinstanz weiter
	 * 
	 * @param skinName
	 *            Skinname
	 */
	public void applySkin(String skinName) {
		boardPanel.applySkin(skinName);
	}

	/**
	 * Erzeugt Instanz des Levels um das Levelpack zu laden
	 */
	public void loadLevelPackage() {

		level = new Level(boardPanel);
		try {
			// "levels" must be a directory on a file-system classpath entry, since only a file:
			// URI converts to a File.
			level.loadLevelPackage(new File(ClassLoader.getSystemClassLoader().getResource("levels").toURI()));
		} catch (URISyntaxException e) {
			// On failure the message is only logged, and the level is still started below.
			getScoreFrame().getScorePanel().getConsoleTextArea().setText(
					getScoreFrame().getScorePanel().getConsoleTextArea().getText() + "\nFile system Error!");
		}

		level.startNextLevel(true);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The timer and solver may not exist yet. The solver is cleared so a second dispose does
		// not stop it again.
		if (getLevel().timer != null) {
			getLevel().timer.cancel();
		}
		if (getLevel().solver != null) {
			getLevel().solver.stop();
			getLevel().solver = null;
		}

		getScoreFrame().getScorePanel().getTimerLabel().setText("00:00:00");
		getScoreFrame().getScorePanel().getStepNoLabel().setText("0");
		getScoreFrame().getScoreMenuBar().getRestartGame().setEnabled(false);
		getScoreFrame().getScoreMenuBar().getSaveGame().setEnabled(false);
	}

	/**
	 * Gibt Referenz des BoardPaneels zurueck
	 * 
	 * @return BoardPanaeel
	 */
	public BoardPanel getBoardPanel() {
		return boardPanel;
	}

	/**
	 * Gibt instanz des Levels zurueck
	 * 
	 * @return Levelinstanz
	 */
	public Level getLevel() {
		return level;
	}

	/**
	 * Gibt instanz des ScoreFrames zurueck
	 * 
	 * @return ScoreFrameinstanz
	 */
	public ScoreFrame getScoreFrame() {
		return scoreFrame;
	}
}
