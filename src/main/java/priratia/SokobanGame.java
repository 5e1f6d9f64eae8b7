package priratia;

import priratia.exceptions.IllegalHistoryActionException;
import priratia.exceptions.IllegalMoveException;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.InvalidOperationException;
import priratia.game.highscore.Highscore;
import priratia.game.highscore.HighscoreEntry;
import priratia.gobjects.GameBox;
import priratia.gobjects.GameGroundObject;
import priratia.gobjects.GameMovableObject;
import priratia.gobjects.GameObject;
import priratia.gobjects.GamePlayer;
import priratia.gobjects.GameTargetGround;

import java.awt.Point;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Ein Sokoban-Spiel fuer einen Spieler: Levelordner, das geladene Level (Playground), die
 * Zughistorie, Zeit und Highscore.
 */
public class SokobanGame {
	protected File levelFolder;
	/**
	 * Nummer NN aus dem Dateinamen level_NN..., 0 wenn der Name keine traegt.
	 */
	protected int levelNumber = 0;
	protected Playground playground;
	protected MoveHistory history;
	/**
	 * Zeit (ms) vor dem Laden eines Spielstands und Startzeit dieser Sitzung.
	 */
	protected long timeBefore;
	protected long timeStarted;
	protected Highscore highscore;

	public SokobanGame() {
	}

	public void setLevelFolder(File levelFolder) {
		this.levelFolder = levelFolder;
		this.highscore = new Highscore(levelFolder);
	}

	public File getLevelFolder() {
		return levelFolder;
	}

	public String getlevelFilenameRegex() {
		return "level_\\d\\d\\.txt";
	}

	public String getSavegameFilenameRegex() {
		return "level_\\d\\d_.*\\.sav";
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	public void loadNextLevel() throws InvalidLevelException, IOException {
		loadNextLevel(1);
	}

	/**
	 * Laedt das Level offset Plaetze weiter im Levelordner (1 naechstes, -1 voriges, 0 dasselbe);
	 * nach dem letzten kommt wieder das erste. Level, die dieses Spiel nicht spielen kann (ein oder
	 * zwei Spieler), werden uebersprungen.
	 */
	public void loadNextLevel(int offset) throws InvalidLevelException, IOException {
		File[] levels = levelFolder.listFiles(new FileFilter() {
			public boolean accept(File f) {
				return f.isFile() && f.getName().toLowerCase().matches(getlevelFilenameRegex());
			}
		});
		if (levels == null || levels.length == 0)
			throw new FileNotFoundException("Keine Level in " + levelFolder.getPath());
		Arrays.sort(levels);
		int n = levels.length;
		int current = -1;
		for (int i = 0; i < n; i++)
			if (numberOf(levels[i]) == levelNumber)
				current = i;
		int step = offset < 0 ? -1 : 1;
		int next = current < 0 ? (offset < 0 ? n - 1 : 0) : ((current + offset) % n + n) % n;
		for (int tries = 0; tries < n; tries++, next = ((next + step) % n + n) % n) {
			if (isPlayable(LoadSave.readFile(levels[next]))) {
				loadLevelFile(levels[next]);
				return;
			}
		}
		throw new InvalidLevelException("Kein spielbares Level in " + levelFolder.getPath());
	}

	/**
	 * true wenn das Level genau einen Spieler hat
	 */
	protected boolean isPlayable(String level) throws InvalidLevelException {
		return SokobanUtils.levelCheckSingleplayer(level);
	}

	public void loadLevelFile(File file) throws InvalidLevelException, IOException {
		startLevel((String) LoadSave.newGame(file)[0], 0, 0);
		levelNumber = numberOf(file);
	}

	public void loadSavegameFile(File file) throws IOException, InvalidLevelException {
		Object[] game = LoadSave.loadGame(file);
		startLevel((String) game[0], (Integer) game[1], (Long) game[2]);
		levelNumber = numberOf(file);
	}

	/**
	 * Nummer NN aus level_NN.txt oder level_NN_name.sav, sonst 0.
	 */
	protected static int numberOf(File file) {
		String name = file.getName().toLowerCase();
		if (name.matches("level_\\d\\d[._].*"))
			return Integer.parseInt(name.substring(6, 8));
		return 0;
	}

	private void startLevel(String level, int steps, long time) throws InvalidLevelException {
		if (!SokobanUtils.levelCheckBase(level))
			throw new InvalidLevelException("Keine Kiste im Level!");
		if (!isPlayable(level))
			throw new InvalidLevelException("Falsche Anzahl Spieler im Level!");
		if (!new FloodFiller(level).floodLevelTest())
			throw new InvalidLevelException("Anzahl der Kisten und Ziele passt nicht!");
		// zuletzt, weil der Zielzaehler der Kisten statisch ist
		playground = new Playground(level);
		history = new MoveHistory(playground, steps);
		timeBefore = time;
		timeStarted = System.currentTimeMillis();
	}

	public String getLevelToString() {
		return SokobanUtils.getLevelStringRepresentation(playground.playground);
	}

	public int getLevelWidth() {
		int width = 0;
		for (GameObject[] row : playground.playground)
			width = Math.max(width, row.length);
		return width;
	}

	public int getLevelHeight() {
		return playground.playground.length;
	}

	public GamePlayer getPlayer() {
		return (GamePlayer) playground.getAllGameObjects(GamePlayer.class)[0];
	}

	public GamePlayer getPlayer(int id) {
		return getPlayer();
	}

	/**
	 * Bewegt player einen Schritt: u, d, l oder r.
	 */
	public synchronized void move(char direction, GamePlayer player) throws InvalidOperationException {
		Point delta;
		switch (direction) {
		case 'u': delta = new Point(-1, 0); break;
		case 'd': delta = new Point(1, 0); break;
		case 'l': delta = new Point(0, -1); break;
		case 'r': delta = new Point(0, 1); break;
		default: throw new InvalidOperationException("Unbekannte Richtung " + direction);
		}
		try {
			history.move(player.moveTo(delta));
		} catch (IllegalMoveException e) {
			throw new InvalidOperationException(e.getMessage());
		}
	}

	public synchronized boolean undoMove() throws IllegalHistoryActionException {
		return history.undoMove();
	}

	public synchronized boolean redoMove() throws IllegalHistoryActionException {
		return history.redoMove();
	}

	public boolean hasWon() {
		for (GameObject box : playground.getAllGameObjects(GameBox.class))
			if (!(((GameMovableObject) box).getGroundObject() instanceof GameTargetGround))
				return false;
		return true;
	}

	public boolean hasDeadlock() {
		return SokobanUtils.checkDeadlock(playground.playground);
	}

	/**
	 * gespielte Zeit in ms
	 */
	public long getPlayedTime() {
		return timeBefore + System.currentTimeMillis() - timeStarted;
	}

	public int getSteps() {
		return history.getSteps();
	}

	/**
	 * Setzt player direkt auf das freie Feld where (Zeile, Spalte).
	 * 
	 * @return false wenn das Feld nicht im Level liegt oder nicht frei ist
	 */
	public synchronized boolean cheatCode(GamePlayer player, Point where) {
		if (where.x < 0 || where.y < 0 || where.x >= playground.playground.length
				|| where.y >= playground.playground[where.x].length)
			return false;
		GameObject dest = playground.getContent(where);
		if (!(dest instanceof GameGroundObject) || !((GameGroundObject) dest).isAccessible())
			return false;
		try {
			history.move(player.jumpTo(dest));
		} catch (IllegalMoveException e) {
			return false;
		}
		return true;
	}

	/**
	 * Weg von player nach dest in u/d/l/r, "" wenn es keinen gibt.
	 */
	public String getPathTo(GamePlayer player, Point dest) {
		return new Pathfinder(playground).getPath(playground.getPosition(player), dest);
	}

	public void highscore(String playerName, int seconds) {
		highscore.highscore(levelNumber, playerName, getSteps(), seconds);
	}

	public void writeHighscore() throws IOException {
		highscore.writeHighscoreFile();
	}

	public HighscoreEntry[] getHighscoreEntrys() {
		HighscoreEntry[] entries = highscore.getBestEntrys();
		return entries != null ? entries : new HighscoreEntry[0];
	}
}
