/*
 * Provides the Swing window for a Sokoban game: it builds the menu bar and a two-cell status bar
 * for time and steps, and forwards key presses and menu choices to the Sokoban controller. The
 * constructor stores the controller and the StudentPanel, then builds the menus and the status
 * bar, so later handlers can use both. Menu items and the window itself all use this object as
 * their listener, and actionPerformed picks the action by the item's label text. fillStatusBar
 * starts a background timer that refreshes the elapsed time twice a second. Typing a short key
 * sequence lets the player call the controller's move with two coordinates.
 */
package sokoban;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidHistoryStep;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Klasse fuer die Spielansicht */
public class StudentWindow extends GameWindow implements ActionListener {
	private static final long serialVersionUID = 1L;
	private StudentPanel panel;
	private Sokoban controller;

	private JPanel statusBar = new JPanel(new GridLayout(1, 2));
	private JLabel statusTime = new JLabel();
	private JLabel statusSteps = new JLabel();
	/**
	 * Formats whole seconds as minutes and seconds. createStatusBar sets it to UTC so that a Date
	 * built from elapsed seconds shows only that duration, with no local zone offset added.
	 */
	private Format simpleTime = new SimpleDateFormat("mm:ss");
	/**
	 * Holds the last nine typed characters, starting as nine spaces. Nine is exactly the length of
	 * the longest cheat input, "osj" plus two digits, a comma, two digits and "#".
	 */
	private StringBuffer cheat = new StringBuffer("         ");

	/**
	 * erzeugt ein StudentWindow mit Panel
	 * 
	 * @param windowTitle
	 *            Titel des Fensters
	 * @param parent
	 *            zugehoeriger Controller
	 */
	public StudentWindow(String windowTitle, Sokoban parent)
			throws InternalFailureException {
		super(windowTitle);
		addWindowListener(new gameWindowListener());
		setIconImage(new ImageIcon("sprites/logo.png").getImage());
		this.controller = parent;
		// The cast holds because createGamePanel builds a StudentPanel. The panel field must be
		// set before the menus are built, since the theme actions call panel.loadTheme.
		this.panel = (StudentPanel) this.getGamePanel();
		setJMenuBar(createMenuBar());
		createStatusBar();
	}

	/**
	 * Startet das Spiel mit den Leveln aus dem Ordner levels
	 */
	public static void main(String[] args) throws InternalFailureException {
		// The level path is relative, so it is resolved against the working directory the program
		// is started from.
		new Sokoban(new File("levels"), "Sokoban");
	}

	/**
	 * @see GameWindow#createGamePanel()
	 */
	@Override
	protected GamePanel createGamePanel() {
		StudentPanel panel = new StudentPanel(this);
		// The panel is added to this window here as well as returned, so it is placed in the frame
		// as soon as it is created.
		add(panel);

		return panel;
	}

	private JMenuBar createMenuBar() {
		// Spiel Menu
		JMenuItem newGame = new JMenuItem("Neu starten");
		newGame.addActionListener(this);
		JMenuItem levelHighscore = new JMenuItem("Level Highscore anzeigen");
		levelHighscore.addActionListener(this);
		JMenuItem completeHighscore = new JMenuItem(
				"Kompletten Highscore anzeigen");
		completeHighscore.addActionListener(this);
		JMenuItem resetHighscore = new JMenuItem("Kompletten Highscore l\u221a\u2202schen");
		resetHighscore.addActionListener(this);
		JMenuItem openLevelDir = new JMenuItem("Levelordner \u221a\u2202ffnen");
		openLevelDir.addActionListener(this);
		JMenuItem previousLevel = new JMenuItem("vorheriges Level");
		previousLevel.addActionListener(this);
		JMenuItem nextLevel = new JMenuItem("n\u221a\u00a7chstes Level");
		nextLevel.addActionListener(this);
		JMenuItem loadLevel = new JMenuItem("Level laden");
		loadLevel.addActionListener(this);
		JMenuItem saveLevel = new JMenuItem("Level speichern");
		saveLevel.addActionListener(this);
		JMenuItem quit = new JMenuItem("Beenden");
		quit.addActionListener(this);

		JMenu spiel = new JMenu("Spiel");
		spiel.add(newGame);
		spiel.add(loadLevel);
		spiel.add(saveLevel);
		spiel.add(openLevelDir);
		spiel.addSeparator();
		spiel.add(levelHighscore);
		spiel.add(completeHighscore);
		spiel.add(resetHighscore);
		spiel.addSeparator();
		spiel.add(previousLevel);
		spiel.add(nextLevel);
		spiel.addSeparator();
		spiel.add(quit);

		// Optionen Menu
		JMenuItem undo = new JMenuItem("R\u221a\u00backg\u221a\u00a7ngig");
		undo.addActionListener(this);
		JMenuItem redo = new JMenuItem("Wiederherstellen");
		redo.addActionListener(this);
		JMenuItem chickenTheme = new JMenuItem("Chicken");
		chickenTheme.addActionListener(this);
		JMenuItem macWinTheme = new JMenuItem("Mac Win");
		macWinTheme.addActionListener(this);
		JMenuItem tuxTheme = new JMenuItem("Tux");
		tuxTheme.addActionListener(this);
		JMenuItem oldTheme = new JMenuItem("Old");
		oldTheme.addActionListener(this);

		JMenu themes = new JMenu("Themes");
		themes.add(chickenTheme);
		themes.add(macWinTheme);
		themes.add(tuxTheme);
		themes.add(oldTheme);

		// The check box only sends an event; its checked state is never read, and the controller
		// keeps its own sound flag through toogleSound.
		JCheckBoxMenuItem sound = new JCheckBoxMenuItem("Ton ein/aus");
		sound.addActionListener(this);

		JMenuItem solve = new JMenuItem("Level l\u221a\u2202sen");
		solve.addActionListener(this);
		JMenuItem solveThreaded = new JMenuItem("Level l\u221a\u2202sen (threaded)");
		solveThreaded.addActionListener(this);
		JMenuItem solveDumb = new JMenuItem("Level durchprobieren");
		solveDumb.addActionListener(this);

		JMenu optionen = new JMenu("Optionen");
		optionen.add(undo);
		optionen.add(redo);
		optionen.addSeparator();
		optionen.add(themes);
		optionen.add(sound);
		optionen.addSeparator();
		optionen.add(solve);
		optionen.add(solveThreaded);
		optionen.add(solveDumb);

		// Hilfe Menu
		JMenuItem about = new JMenuItem("About");
		about.addActionListener(this);
		JMenuItem shortcuts = new JMenuItem("Tastenk\u221a\u00barzel");
		shortcuts.addActionListener(this);

		JMenu help = new JMenu("Hilfe");
		help.add(shortcuts);
		help.add(about);

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(spiel);
		menuBar.add(optionen);
		menuBar.add(help);

		return menuBar;
	}

	private void createStatusBar() {
		statusTime.setBorder(new EtchedBorder());
		statusSteps.setBorder(new EtchedBorder());
		((SimpleDateFormat) simpleTime).setTimeZone(TimeZone.getTimeZone("UTC"));
		// Shows "Schritte: 0" so the steps cell has text before the first move.
		this.setStatusSteps(0);

		statusBar.add(statusTime);
		statusBar.add(statusSteps);
		this.add(statusBar, BorderLayout.SOUTH);
	}

	public void fillStatusBar() {
		// Runs on the Timer's own thread. It skips updating while no level is loaded or the
		// current level is solved, so after a win the time label keeps its last value.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Level currentLevel = controller.getCurrentLevel();
				if (currentLevel != null && !controller.isCurrentLevelIsSolved()) {
					int elapsed = controller.getCurrentLevel()
							.getTimeElapsed();
					statusTime.setText("Zeit: "
							+ simpleTime.format(new Date(elapsed * 1000)));
				}
			}
		};
		Timer timer = new Timer();
		// Starts immediately and then repeats every 500 ms. Each call to this method creates
		// another Timer with its own thread.
		timer.scheduleAtFixedRate(task, 0, 500);
	}

	/**
	 * Oeffnet FileChooser, um Levelordner zu waehlen
	 */
	public void openDir() {
		JFileChooser fileChoose = new JFileChooser();
		fileChoose.setMultiSelectionEnabled(false);
		fileChoose.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int state = fileChoose.showOpenDialog(this.panel);
		if (state == JFileChooser.APPROVE_OPTION) {
			controller.loadLevelDir(fileChoose.getSelectedFile());
			// The first level of the new directory is loaded only if at least one level was found.
			// Otherwise the level already on screen stays.
			if (controller.getLevelArray().size() > 0) {
				controller.loadLevel(controller.getLevelArray().get(0));
			}
		}
	}

	/**
	 * Oeffnet FileChooser, um gespeichertes Level zu waehlen
	 */
	private void openSavefile() {
		// The dialog opens in the current level directory and accepts a single file.
		JFileChooser fileChoose = new JFileChooser(
				controller.getCurrentLevelDir());
		fileChoose.setMultiSelectionEnabled(false);
		fileChoose.setFileSelectionMode(JFileChooser.FILES_ONLY);
		FileFilter filter = new FileNameExtensionFilter("Sokoban Savegame",
				"sok");
		fileChoose.addChoosableFileFilter(filter);
		int state = fileChoose.showOpenDialog(this.panel);
		if (state == JFileChooser.APPROVE_OPTION) {
			controller.loadSavedLevel(fileChoose.getSelectedFile());
		}
	}

	/**
	 * Oeffnet FileChooser, um Speicherpfad zu waehlen
	 */
	private void chooseSavefile() {
		JFileChooser fileChoose = new JFileChooser(
				controller.getCurrentLevelDir());
		FileFilter filter = new FileNameExtensionFilter("Sokoban Savegame",
				"sok");
		fileChoose.addChoosableFileFilter(filter);
		int state = fileChoose.showSaveDialog(this.panel);
		if (state == JFileChooser.APPROVE_OPTION) {
			String fileName = fileChoose.getSelectedFile().getPath();
			// The check is case-sensitive. For example, "level" becomes "level.sok", and "a.SOK"
			// becomes "a.SOK.sok".
			if (!fileName.endsWith(".sok")) {
				fileName = new String(fileName + ".sok");
			}
			controller.saveLevel(new File(fileName));
		}
	}

	/**
	 * Fragt den Namen des Spielers ab
	 * 
	 * @return eingegebener Name oder null bei Abbruch
	 */
	public String askForName() {
		return JOptionPane.showInputDialog(this,
				"Wie lautet dein Name?");
	}

	/**
	 * Fragt ab, wie viele Sekunden der Solver rechnen darf
	 * 
	 * @return eingegebene Sekunden oder -1 bei Abbruch bzw. ungueltiger
	 *         Eingabe
	 */
	public int askForSolveTime() {
		// Any answer that Integer.valueOf accepts is returned unchanged, including negative
		// numbers such as "-5". Cancelling the dialog or typing text that is not a number gives
		// -1.
		String inputTime = JOptionPane.showInputDialog(this,
				"Wie viele Sekunden willst du dem Solver geben?\n0 f\u221a\u00bar unendlich.");
		if (inputTime != null) {
			try {
				return Integer.valueOf(inputTime);
			} catch (NumberFormatException e) {
				System.err.println("Das war keine Zahl!");
			}
		}
		return -1;
	}

	/**
	 * Zeigt den Highscore in einem eigenen Fenster an
	 * 
	 * @param complete
	 *            true fuer den kompletten Highscore, false fuer den des
	 *            Levels
	 */
	private void showHighscore(boolean complete) {
		JFrame hsWindow = new JFrame("Highscore");
		hsWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		String[] columnNames = { "Level", "Name", "Schritte", "Zeit" };
		// Each row of data must match the four columns: level, name, steps and time.
		String[][] data = controller.getHighscoreTableData(complete);
		JTable table = new JTable(data, columnNames);
		table.setFillsViewportHeight(true);
		hsWindow.add(new JScrollPane(table));
		hsWindow.setSize(400, 215);
		hsWindow.setVisible(true);
		hsWindow.setResizable(false);
	}

	private void resetHighscore() {
		String message = "Highscore wirklich zur\u221a\u00backsetzen?";
		// The dialog has no parent, so it is not tied to this window. Only an explicit Yes clears
		// the highscore; No or closing the dialog keeps it.
		int question = JOptionPane
				.showConfirmDialog(null, message, message, JOptionPane.YES_NO_OPTION);
		if (question == JOptionPane.YES_OPTION) {
			controller.getCurrentHighscore().clearAllHighscore();
		}
	}

	private void showAboutDialog() {
		JFrame aboutWindow = new JFrame("About");

		aboutWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The HTML label loads the logo from an absolute file path, so the image appears only if
		// sprites/logo.png exists relative to the working directory.
		String message = "<html><img src='file://"
				+ new File("sprites/logo.png").getAbsolutePath() + "'>";
		message += "<p align=center><font color=blue size=+2>";
		message += "Sokoban</font><br>GdI 1 Projekt<br><br>Anna Beispiel";
		message += "<br>Max Muster<br>Erika Probe<br>Jonas Platzhalter<br>";
		message += "</p></html>";
		JLabel label = new JLabel(message, JLabel.CENTER);
		aboutWindow.add(label);
		aboutWindow.setSize(225, 370);
		aboutWindow.setVisible(true);
		aboutWindow.setResizable(false);
	}

	private void showShortcuts() {
		JFrame shortcuts = new JFrame("Tastenk\u221a\u00barzel");

		shortcuts.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		String[] columnNames = { "Tastenk\u221a\u00barzel", "Funktion" };
		// This table is only a description. The keys it lists are handled by keyOtherPressed and
		// by the key methods inherited from GameWindow, so it must be changed together with them.
		String[][] data = { { "e", "n\u221a\u00a7chstes Level" },
				{ "w", "vorheriges Level" }, { "n", "neu starten" },
				{ "Backspace", "R\u221a\u00backg\u221a\u00a7ngig" }, { "Enter", "Wiederherstellen" },
				{ "q", "Spiel beenden" } };
		JTable table = new JTable(data, columnNames);
		table.setFillsViewportHeight(true);
		shortcuts.add(new JScrollPane(table));
		shortcuts.setSize(250, 215);
		shortcuts.setVisible(true);
		shortcuts.setResizable(false);
	}

	/**
	 * @return the controller
	 */
	public Sokoban getController() {
		return controller;
	}

	public void setStatusSteps(int steps) {
		this.statusSteps.setText("Schritte: " + steps);
	}

	/**
	 * Merkt sich die letzten Tasten; bei Eingabe von "osjX,Y#" wird
	 * move(X, Y) des Controllers aufgerufen
	 */
	private void processCheatCode(char pressed) {
		// Drops the oldest character and adds the newest, so the buffer always stays nine
		// characters long.
		cheat.deleteCharAt(0);
		cheat.append(pressed);
		// The "$" anchor means the code matches only when "#" is the last character typed. For
		// example, typing "osj3,4#" calls move(3, 4), and "osj12,34#" calls move(12, 34).
		Pattern pattern = Pattern.compile("osj([0-9]{1,2}),([0-9]{1,2})#$");
		Matcher matcher = pattern.matcher(cheat.toString());
		if (matcher.find()) {
			int posX = Integer.parseInt(matcher.group(1));
			int posY = Integer.parseInt(matcher.group(2));
			controller.move(posX, posY);
		}
	}

	private void processSolution(String way) {
		// A null path means the solver produced no solution, so nothing is played or printed.
		if (way != null) {
			controller.playSound("tada");
			System.out.println("L\u221a\u2202sungsweg: " + way);
			// The solution string is replayed step by step through the controller, with 150 passed
			// as the delay between moves.
			controller.delayedMove(150, way);
		}
	}

	@Override
	protected void keyDownPressed() {
		controller.move('d');
	}

	@Override
	protected void keyLeftPressed() {
		controller.move('l');
	}

	@Override
	protected void keyNewGamePressed() {
		// An offset of 0 reloads the current level, which restarts it.
		controller.loadLevelByOffset(0);
	}

	@Override
	protected void keyOtherPressed(KeyEvent key) {
		char pressed = key.getKeyChar();
		// Every typed character is fed to the cheat buffer before the single-key commands run, so
		// a cheat sequence is still recorded while other keys are also being handled.
		this.processCheatCode(pressed);

		if (pressed == 'q') {
			controller.quit();
		} else if (pressed == 'e') {
			controller.loadLevelByOffset(1);
		} else if (pressed == 'w') {
			controller.loadLevelByOffset(-1);
		}
	}

	@Override
	protected void keyRedoPressed() {
		try {
			// InvalidHistoryStep is printed and ignored, so a failed redo leaves the game
			// unchanged.
			controller.goToHistoryOffset(1);
		} catch (InvalidHistoryStep e) {
			System.err.println(e);
		}
	}

	@Override
	protected void keyRightPressed() {
		controller.move('r');
	}

	@Override
	protected void keyUndoPressed() {
		try {
			// Undo steps one entry back in the history. If that step is invalid, the error is only
			// printed.
			controller.goToHistoryOffset(-1);
		} catch (InvalidHistoryStep e) {
			System.err.println(e);
		}
	}

	@Override
	protected void keyUpPressed() {
		controller.move('u');
	}

	// Menuaktionen
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Dispatches on the menu item's label text, which must match the strings used in
		// createMenuBar character for character.
		String cmd = actionEvent.getActionCommand();
		if (cmd.equals("Neu starten")) {
			this.keyNewGamePressed();
		} else if (cmd.equals("Beenden")) {
			controller.quit();
		} else if (cmd.equals("Levelordner \u221a\u2202ffnen")) {
			openDir();
		} else if (cmd.equals("n\u221a\u00a7chstes Level")) {
			controller.loadLevelByOffset(1);
		} else if (cmd.equals("vorheriges Level")) {
			controller.loadLevelByOffset(-1);
		} else if (cmd.equals("Level laden")) {
			openSavefile();
		} else if (cmd.equals("Level speichern")) {
			chooseSavefile();
		} else if (cmd.equals("R\u221a\u00backg\u221a\u00a7ngig")) {
			this.keyUndoPressed();
		} else if (cmd.equals("Wiederherstellen")) {
			this.keyRedoPressed();
		} else if (cmd.equals("Level l\u221a\u2202sen")) {
			// askForSolveTime runs first, so its result, which may be -1 after a cancel or invalid
			// input, is passed straight to the solver. processSolution then handles a null result.
			processSolution(controller.solve(askForSolveTime()));
		} else if (cmd.equals("Level l\u221a\u2202sen (threaded)")) {
			processSolution(controller.solveThreaded(askForSolveTime()));
		} else if (cmd.equals("Level durchprobieren")) {
			processSolution(controller.solveDumb(askForSolveTime()));
		} else if (cmd.equals("Chicken")) {
			panel.loadTheme("chicken");
		} else if (cmd.equals("Mac Win")) {
			panel.loadTheme("mac_win");
		} else if (cmd.equals("Tux")) {
			panel.loadTheme("tux");
		} else if (cmd.equals("Old")) {
			panel.loadTheme("old");
		} else if (cmd.equals("Ton ein/aus")) {
			controller.toogleSound();
		} else if (cmd.equals("Level Highscore anzeigen")) {
			this.showHighscore(false);
		} else if (cmd.equals("Kompletten Highscore anzeigen")) {
			this.showHighscore(true);
		} else if (cmd.equals("Kompletten Highscore l\u221a\u2202schen")) {
			resetHighscore();
		} else if (cmd.equals("About")) {
			showAboutDialog();
		} else if (cmd.equals("Tastenk\u221a\u00barzel")) {
			showShortcuts();
		}
	}

	class gameWindowListener extends WindowAdapter {
		/**
		 * Closing the window calls controller.quit, the same method used by the "q" key and the
		 * "Beenden" menu item.
		 */
		@Override
		public void windowClosing(WindowEvent e) {
			controller.quit();
		}
	}

}
