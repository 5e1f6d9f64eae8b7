/*
 * Runs the graphical Sokoban game. It owns the SokobanGame model, the window, its game panel and
 * status panel, and turns key, mouse and menu requests into model calls. Each board change (move,
 * undo, redo, cheat, level load) ends in afterAction, which repaints from sg.getLevelToString(),
 * updates steps and time, and then checks for a win or a deadlock. At most one MoveSequenceThread
 * at a time walks a player toward a destination, and manual moves interrupt or restart it. A
 * separate endless thread refreshes the time display about once per second.
 */
package priratia.gui;

import priratia.LoadSave;
import priratia.SokobanGame;
import priratia.exceptions.IllegalHistoryActionException;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.InvalidOperationException;
import priratia.game.highscore.HighscoreGui;
import priratia.gobjects.GamePlayer;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.BorderLayout;
import java.awt.Point;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.filechooser.FileFilter;

public class SokoGameGraphic {

	private SokobanGame sg;
	private SokoWindow window;
	private SokoPanel mainPanel;
	private SokoStatusPanel statusPanel;
	private JMenuBar menuBar;

	private boolean soundEnabled = true;
	private boolean highscoreEnabled = true;

	/**
	 * True while the current deadlock has already been announced. Undo resets it once
	 * sg.hasDeadlock() is false, and each level load resets it too.
	 */
	private boolean inDeadlock;

	/**
	 * Thread der die Bewegung von Spielernummer x an die Stelle y übernimmt, wenn grade
	 * eine Bewegung läuft.
	 */
	private MoveSequenceThread msThread = null;

	/**
	 * Step of the cheat key parser in isCorrectCheatKey: 0 waits for the first code letter, 1 for
	 * the rest of the code, 2 for x digits or a comma, and 3 for y digits or a player key.
	 */
	protected int cheatState = 0;
	protected StringBuffer cheatInput = new StringBuffer();
	
	protected String cheatInit = "osj";
	/**
	 * Keys that finish a cheat. The index of the matched key is the player number passed to cheat.
	 */
	protected char [] playerKeys = {'#'};

	protected final File defaultLevelFolder = new File("res" + File.separator
			+ "levels");
	protected final String defaultSkin = "guidospezial";

	public SokoGameGraphic() {
		this(new SokobanGame());
	}

	public SokoGameGraphic(SokobanGame sg) {
		this.sg = sg;
		// The level folder is set before the first load. The level is loaded before the window is
		// created, so the panel built through createGamePanel can render sg.getLevelToString().
		this.sg.setLevelFolder(defaultLevelFolder);

		try {
			this.sg.loadNextLevel();
		} catch (InvalidLevelException e) {
			criticalException(e);
		} catch (IOException e) {
			criticalException(e);
		}

		this.window = new SokoWindow(this, sg);
		this.mainPanel = (SokoPanel) window.getGamePanel();
		this.menuBar = new SokoMenuBar(this);
		this.window.setJMenuBar(menuBar);

		this.statusPanel = new SokoStatusPanel(this.window);
		this.window.add(this.statusPanel, BorderLayout.SOUTH);

		// The time thread below starts only after statusPanel is assigned, because updateTime
		// dereferences it.
		window.notifyLevelLoaded();
		window.setVisible(true);

		// aktualisiert die Zeitanzeige etwa jede Sekunde
		new Thread() {
			@Override
			public void run() {
				while (true) {
					updateTime();
					try {
						// Interrupts are only printed, so this loop never ends.
						Thread.sleep(999);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	public GamePanel createGamePanel(GameWindow parentWindow) {
		return new SokoPanel(this, parentWindow, defaultSkin, sg
				.getLevelToString());
	}

	/**
	 * Versucht den Player nach richtung r zu bewegen.
	 * 
	 * @param r
	 *            Bewegungsrichtung
	 */
	public void moveWorker(char r) {
		// Moves the current player first. If a walk for a different player is still running, it
		// then starts a fresh MoveSequenceThread for that player toward the same destination, so
		// the walk continues on the board as changed by this move.
		moveWorker(r, sg.getPlayer());

		if (msThread != null && msThread.getPlayer() != sg.getPlayer()
				&& msThread.getState() != Thread.State.TERMINATED)
			moveTo(msThread.getPlayer(), msThread.getDestionation());
	}

	/**
	 * Versucht den Player nach richtung r zu bewegen.
	 * 
	 * @param r
	 *            Bewegungsrichtung
	 * @param player
	 *            der Spieler
	 */
	public void moveWorker(char r, GamePlayer player) {

		// A running walk of the same player is cancelled so the key press takes over. A walk of
		// another player is restarted toward its destination.
		if (msThread != null
				&& msThread.getState() != Thread.State.TERMINATED) {
			if (msThread.getPlayer() == player)
				msThread.interrupt();
			else
				moveTo(msThread.getPlayer(), msThread.getDestionation());
		}
		move(r, player);
	}

	/*
	 * Führt einen Zug des Spielers in Richtung r aus.
	 */
	public synchronized void move(char r, GamePlayer player) {
		// Clears the old message first, so only a rejected move leaves a status text. The method
		// is synchronized, so concurrent callers cannot interleave the model move with the redraw
		// in afterAction.
		setStatus("");
		try {
			sg.move(r, player);
			playSound("walk.mp3");
		} catch (InvalidOperationException ime) {
			// An InvalidOperationException from the model means the move is not allowed. The wall
			// sound plays, and afterAction still runs.
			playSound("wall.mp3");
			setStatus("Ung\u221a\u00baltiger Zug");
		}

		afterAction();
	}

	/**
	 * Shows the message in a popup and then ends the whole program with exit status 0.
	 */
	void criticalException(String msg) {
		nonCriticalException(msg);
		System.exit(0);
	}

	void criticalException(Exception e) {
		e.printStackTrace();
		criticalException(e.getMessage());
	}

	void nonCriticalException(String msg) {
		new GuiPopup(msg);
	}

	void nonCriticalException(Exception e) {
		e.printStackTrace();
		nonCriticalException(e.getMessage());
	}

	/**
	 * Bewegt den Player nach dest.
	 * 
	 * @param player
	 *            der Spieler
	 * @param dest
	 *            Ziel
	 */
	void moveTo(GamePlayer player, Point dest) {

		// Only one walk runs at a time: any walk still in progress is interrupted before the new
		// thread is started.
		if (msThread != null
				&& msThread.getState() != Thread.State.TERMINATED)
			msThread.interrupt();
		msThread = new MoveSequenceThread(this, player, dest);
		msThread.start();
	}

	/**
	 * Bewegt den Player nach dest.
	 * 
	 * @param dest
	 *            Ziel
	 */
	void moveTo(Point dest) {
		moveTo(sg.getPlayer(), dest);
	}

	void undo() {
		try {
			// A false result from undoMove and an IllegalHistoryActionException are both reported
			// as not possible. Either way, afterAction repaints.
			if (sg.undoMove()) {
				setStatus("Zug zur\u221a\u00back");
				playSound("undo.mp3");
				// inDeadlock is cleared only when the undo actually leaves the deadlock, so the
				// next deadlock shows its popup again.
				if (inDeadlock && !sg.hasDeadlock())
					inDeadlock = false;
			} else {
				setStatus("Nicht m\u221a\u2202glich");
			}
		} catch (IllegalHistoryActionException e) {
			setStatus("Nicht m\u221a\u2202glich");
		}
		afterAction();
	}

	void redo() {
		try {
			// Redo does not touch inDeadlock, so redoing into an already announced deadlock only
			// sets the status again.
			if (sg.redoMove()) {
				setStatus("Zug wiederholt");
				playSound("redo.mp3");
			} else {
				setStatus("Nicht m\u221a\u2202glich");
			}
		} catch (IllegalHistoryActionException e) {
			setStatus("Nicht m\u221a\u2202glich");
		}
		afterAction();
	}

	void setStatus(String msg) {
		statusPanel.setStatus(msg);
	}

	void loadSkin(String skinName) {
		mainPanel.loadSkin(skinName);
	}

	void soundEnable(boolean on) {
		this.soundEnabled = on;
	}

	void highscoreEnable(boolean on) {
		this.highscoreEnabled = on;
	}

	void updateTime() {
		statusPanel.setTime(sg.getPlayedTime());
	}

	/**
	 * This is the shared final step of every board change. The win check comes before the deadlock
	 * check. A win loads the next level through onLevelWon, which calls afterAction again for the
	 * new level.
	 */
	void afterAction() {
		mainPanel.setLevel(sg.getLevelToString());
		mainPanel.redraw();
		statusPanel.setSteps(sg.getSteps());
		updateTime();
		if (sg.hasWon()) {
			onLevelWon();
		} else if (sg.hasDeadlock()) {
			onDeadlock();
		}
	}

	void restartLevel() {
		// An offset of 0 reloads the current level. The status is set afterwards, so it replaces
		// the message from onLevelLoad.
		loadNextLevel(0);
		setStatus("neues Spiel");
	}

	/**
	 * levelMove is the offset for sg.loadNextLevel; the menu passes 1 for the next level and -1
	 * for the previous one. A failed load ends the program through criticalException. Otherwise
	 * onLevelLoad resets the deadlock flag and repaints.
	 */
	void loadNextLevel(int levelMove) {
		try {
			sg.loadNextLevel(levelMove);
		} catch (InvalidLevelException ile) {
			criticalException(ile);
		} catch (IOException ioe) {
			criticalException(ioe);
		}
		onLevelLoad();
	}

	private File openChooser() {

		return openChooser(sg.getLevelFolder());

	}

	private File openChooser(File defaultFolder) {

		final JFileChooser chooser = new JFileChooser(defaultFolder);

		FileFilter filterLevel = new FileFilter() {

			@Override
			public boolean accept(File f) {
				// Directories always pass so the user can browse. File names are lowercased before
				// they are matched against the model's regex.
				if (f.isDirectory())
					return true;
				String s = f.getName().toLowerCase();
				return s.matches(sg.getlevelFilenameRegex());
			}

			@Override
			public String getDescription() {
				return "Level";
			}

		};

		FileFilter filterSavegame = new FileFilter() {

			@Override
			public boolean accept(File f) {
				if (f.isDirectory())
					return true;
				String s = f.getName().toLowerCase();
				return s.matches(sg.getSavegameFilenameRegex());
			}

			@Override
			public String getDescription() {
				return "gespeichertes Spiel";
			}

		};

		chooser.setFileFilter(filterLevel);
		chooser.setFileFilter(filterSavegame);

		// Cancel, closing the dialog, or an error all return null, which loadSavedLevel treats as
		// nothing to load.
		if (chooser.showOpenDialog(window) != JFileChooser.APPROVE_OPTION)
			return null;

		return chooser.getSelectedFile();
	}

	public void saveLevel() {

		File save = null;
		// Asks again until the name gives a file that does not exist yet, so an existing savegame
		// is not overwritten.
		while (save == null || save.exists()) {
			String saveAs = new GuiPopup()
					.readString("Unter welchem Namen m\u221a\u2202chten Sie den Spielstand speichern?");
			int levelNum = sg.getLevelNumber();
			String levelNumber = "";
			// Pads the level number to two digits: level 7 with the name abc becomes
			// level_07_abc.sav, and level 12 becomes level_12_abc.sav.
			if (levelNum >= 10) {
				levelNumber = "" + levelNum;
			} else {
				levelNumber = "0" + levelNum;
			}
			save = new File(sg.getLevelFolder(), "level_" + levelNumber + "_"
					+ saveAs + ".sav");
			if (save.exists()) {
				new GuiPopup(
						"Ein Spielstand mit diesem Namen exsistiert bereits! Bitte w\u221a\u00a7hlen Sie einen anderen Namen!");
			}
		}
		try {
			LoadSave.saveGame(sg, save);
		} catch (IOException e) {
			nonCriticalException("Fehler beim Schreiben der Datei!"
					+ "Evtl. keine Berechtigung oder Datentr\u221a\u00a7ger entfernt?");
		}
	}

	public void loadSavedLevel() {

		try {
			File target = openChooser();

			if (target == null)
				return;

			// The choice depends on a case-sensitive ".sav" ending of the full path; every other
			// file is read as a level file. Read and level errors only show a popup.
			if (target.toString().endsWith(".sav")) {
				sg.loadSavegameFile(target);
			} else {
				this.sg.loadLevelFile(target);
			}
			onLevelLoad();
		} catch (IOException ioe) {
			nonCriticalException("Konnte Level/Savegame nicht Laden. "
					+ "Fehler beim Lesen der Datei!");
		} catch (InvalidLevelException ile) {
			nonCriticalException("Das zu ladende Level ist fehlerhaft! "
					+ "Level wurde nicth geladen.!");
		}

	}

	/**
	 * spielt einen sound ab
	 * 
	 * @param s
	 *            Ort des sounds
	 */
	public void playSound(String s) {
		// A new PlaySoundThread is created for each sound, and only while sound is enabled through
		// the menu.
		if (this.soundEnabled) {
			new PlaySoundThread(s);
		}
	}

	public int getLevelWidth() {
		return sg.getLevelWidth();
	}

	public int getLevelHeight() {
		return sg.getLevelHeight();
	}

	/**
	 * Setzt den Spieler per Cheat direkt an die Zielposition.
	 * 
	 * @param who
	 *            player
	 * @param where
	 *            target
	 * @return true, wenn der Cheat ausgeführt wurde
	 */
	public boolean cheat(int who, Point where) {

		// Handles a running walk the same way as moveWorker, with the player taken from the cheat
		// index.
		if (msThread != null
				&& msThread.getState() != Thread.State.TERMINATED) {
			if (msThread.getPlayer() == sg.getPlayer(who))
				msThread.interrupt();
			else
				moveTo(msThread.getPlayer(), msThread.getDestionation());
		}

		// Only a cheat the model accepts leads to a repaint, status and sound. The status is set
		// after afterAction, so it replaces any message set there.
		if (sg.cheatCode(sg.getPlayer(who), where)) {
			afterAction();
			setStatus("CHEATER!!!");
			playSound("cheat.mp3");
			return true;
		}
		return false;
	}

	/**
	 * Hilfsmethode von unhandledKeyPressed, verarbeitet die Eingabe des
	 * Cheatcodes Taste für Taste.
	 */
	protected boolean isCorrectCheatKey(char key) {
		// Example with a three-letter code: the three letters move the state from 0 to 2. Then 3,
		// comma and 4 give the buffer "3,4" in state 3, and the first player key calls cheat(0,
		// new Point(3, 4)).
		switch (cheatState) {
		case 0:// Warte auf erstes Key.
			if (key == cheatInit.charAt(0)) {
				cheatInput.append(key);
				cheatState = 1;
			}
			break;
		case 1:// Warte auf beliebige ordnungsmässige eingabe.
			// In state 1, the buffer length is the index of the next expected code letter. A wrong
			// letter resets the parser and reprocesses the same key from state 0, so it can start
			// a new attempt.
			if (key == cheatInit.charAt(cheatInput.length())) {
				cheatInput.append(key);
				if (cheatInput.toString().equals(cheatInit)) {
					cheatInput = new StringBuffer();
					cheatState++;
				}
			} else {
				cheatInput = new StringBuffer();
				cheatState = 0;
				return isCorrectCheatKey(key);
			}
			break;
		case 2:// Warte auf ortdnungsmässige eingabe von , oder bzw. zahlen.
			// A comma is accepted only after at least one digit. Otherwise control falls through
			// to the digit check below.
			if (key == ',' && cheatInput.length() > 0) {
				cheatInput.append(',');
				cheatState += 1;
				break;
			}
			// kein break!!!
		case 3:// Warte auf zahl.
			// Digits extend the current coordinate. A player key completes the cheat only in state
			// 3 and only after a digit follows the comma, so both split parts parse as numbers.
			if (Character.isDigit(key)) {
				cheatInput.append(key);
				break;
			} else if (cheatState == 3 && !cheatInput.toString().endsWith(",")) {
				for (int i = 0; i < playerKeys.length; i++) {
					if (key == playerKeys[i]) {
						String[] destStr = cheatInput.toString().split(",");
						Point dest = new Point(Integer.valueOf(destStr[0]),
								Integer.valueOf(destStr[1]));
						cheatState = 0;
						cheatInput = new StringBuffer();
						cheat(i, dest);
						return true;
					}
				}
			}
			// Any other key aborts the cheat input and is retried from state 0.
			cheatState = 0;
			cheatInput = new StringBuffer();
			return isCorrectCheatKey(key);
		}
		return true;
	}
	
	/**
	 * Nimmt alle sonst nicht behandelten Tasteneingaben entgegen.
	 * Kann von Unterklassen überschrieben werden.
	 */
	public void unhandledKeyPressed(char key) {
		key = Character.toLowerCase(key);
		 isCorrectCheatKey(key);
	}

	private void onDeadlock() {
		setStatus("Deadlock");
		// The status is set on every call, but sound and popup come only once until undo or a
		// level load clears the flag.
		if (!inDeadlock) {
			playSound("stuck.mp3");
			nonCriticalException("Ihr Spiel befindet sich im Deadlock!");
			inDeadlock = true;
		}
	}

	/**
	 * wird aufgerufen wenn ein neues Level geladen wurde.
	 */
	private void onLevelLoad() {
		// Cleared first, so a level that starts in a deadlock is announced again.
		inDeadlock = false;
		afterAction();
		window.notifyLevelLoaded();
		if (sg.getLevelNumber() > 0)
			setStatus("Level " + sg.getLevelNumber() + " geladen");
	}

	/**
	 * Fragt bei aktivierter Highscore den Namen ab und zeigt die Highscore an.
	 * Am Ende wird das nächste Level geladen.
	 */
	private void onLevelWon() {
		setStatus("Gewonnen");
		playSound("tada.mp3");
		if (highscoreEnabled) {
			// Played time is treated as milliseconds and cut to whole seconds, for example 83500
			// gives 83.
			int timeWon = (int) (sg.getPlayedTime() / 1000);
			String playerName = new GuiPopup()
					.readLine("Sie haben gewonnen! Nun wird Level "
							+ (sg.getLevelNumber() + 1)
							+ " geladen. Herzlichen Glueckwunsch! =)\n"
							+ "Geben Sie Ihren Namen f\u221a\u00bar die Highscore ein!");
			// A cancelled or empty name skips recording, but the highscore list still opens.
			if (playerName != null && !playerName.equals("")) {
				sg.highscore(playerName, timeWon);
				try {
					sg.writeHighscore();
				} catch (IOException e) {
					nonCriticalException("Konnte Highscore nicht speichern....sorry!");
				}
			}
			openHighscoreGUI();
		} else {
			new GuiPopup("Sie haben gewonnen! Nun wird Level "
					+ (sg.getLevelNumber() + 1)
					+ " geladen. Herzlichen Glueckwunsch! =)");
		}
		// Both branches end by loading the next level, which runs onLevelLoad and afterAction for
		// it.
		loadNextLevel(1);
	}

	public void openHighscoreGUI() {
		new HighscoreGui(sg.getHighscoreEntrys());
	}

	protected SokoStatusPanel getStatusPanel() {
		return statusPanel;
	}

	protected SokobanGame getSokoGame(){
		return sg;
	}
	
	public static void main(String[] args) {
		new SokoGameGraphic();
	}

}
