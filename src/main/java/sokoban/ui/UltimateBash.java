/*
 * Builds a console-style Swing panel where the player types text commands for the Sokoban game and
 * sees output, status and a progress bar. Each edit of the entry field runs search, which colors
 * the field and sets the status line depending on what the text is: a prefix of a known word, a
 * recognized command form, an exact word, or none of these. Pressing Enter runs enterPressed only
 * when the text passes the checks in KeyListener. enterPressed then tests each command form in
 * turn and hands the work to GameWindow.uiOp. validTeleport stores its parsed coordinates in
 * teleportX and teleportY, which enterPressed reads right after calling it.
 */
package sokoban.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sokoban.exceptions.InvalidLevelException;
import sokoban.exceptions.InvalidOperationException;

public class UltimateBash extends JPanel implements DocumentListener {
	private static final long serialVersionUID = 1L;
	private JTextField entry;
	private JProgressBar progressBar;
	private JScrollPane jScrollPane1;
	private JLabel statsBar;
	private JLabel statsBarSteps;
	private JLabel statsBarMap;
	private JLabel statsBarUsername;
	private JPanel combineEntryStats;
	private JPanel statsField;
	private JPanel lowerStats;
	/**
	 * Worker target parsed by validTeleport; -1 in both means the last parsed text was not a valid
	 * teleport.
	 */
	private int teleportX;
	private int teleportY;
	private JTextArea textArea;
	/**
	 * Every exact word the console knows, commands first and then cheats; valid and typing match
	 * against it.
	 */
	private ArrayList<String> val;
	private ArrayList<Integer> numbers;
	private ArrayList<String> cheats;
	private ArrayList<String> commands;
	/**
	 * Copy of the level list taken once in the constructor; maps compares typed level numbers
	 * against the part of each entry before its first ':'.
	 */
	private String[] maplist;
	/**
	 * Text of the last command run by enterPressed, returned by getEntered.
	 */
	public String entered = "";
	static final Color ERROR_COLOR = Color.PINK;
	static final String CANCEL_ACTION = "cancel-search";
	static final Color VALID_COLOR = Color.green;
	static final Color FRAGMENT_COLOR = Color.cyan;
	static final Color CHEAT_COLOR = Color.DARK_GRAY;
	/**
	 * Default background of the entry field, captured after the field is created so every reset
	 * can restore it.
	 */
	final Color entryBg;

	UltimateBash() {
		// Must run first, because the lines below use the components it creates.
		initComponents();
		val = new ArrayList<String>();
		maplist = GameWindow.uiOp.getLevelList().clone();
		cheats = new ArrayList<String>();

		cheats.add("teleport");

		numbers = new ArrayList<Integer>();

		// Fills numbers with 1 to 17; the loop stops before 18.
		for (int i = 1; i < 18; i++) {
			numbers.add(i);
		}

		commands = new ArrayList<String>();
		commands.add("clear");
		teleportX = -1;
		teleportY = -1;

		commands.add("cheatlist");
		commands.add("savegame");
		commands.add("loadgame");
		commands.add("commands");
		commands.add("exit");
		commands.add("maplist");
		commands.add("loadmap");
		commands.add("solve");
		commands.add("move");
		// Built after both lists are complete, so val holds the ten commands followed by the one
		// cheat.
		val.addAll(commands);
		val.addAll(cheats);
		statsBar.setText(" ");
		statsBarUsername.setForeground(Color.WHITE);
		statsBarMap.setForeground(Color.WHITE);
		statsBarSteps.setForeground(Color.WHITE);
		statsBarUsername.setText("User: ");
		statsBarMap.setText("Map: level_01(f)");
		statsBarSteps.setText("Steps: 0");
		entryBg = entry.getBackground();
		entry.getDocument().addDocumentListener(this);
		// WHEN_IN_FOCUSED_WINDOW makes Escape clear the entry while any component of the window
		// has focus, not only the field itself.
		InputMap im = entry.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap am = entry.getActionMap();
		im.put(KeyStroke.getKeyStroke("ESCAPE"), CANCEL_ACTION);
		am.put(CANCEL_ACTION, new CancelAction());
		// Enter is handled by a key listener rather than an action, so the gate in KeyListener
		// decides whether anything runs.
		entry.addKeyListener(new KeyListener());
	}

	/**
	 * Lays out a two-row header (stats row above the entry field), the scrolling output in the
	 * center, and the status label beside the progress bar at the bottom.
	 */
	private void initComponents() {
		entry = new JTextField();
		textArea = new JTextArea();
		statsBar = new JLabel();
		statsBarSteps = new JLabel();
		statsBarMap = new JLabel();
		statsBarUsername = new JLabel();
		textArea.setColumns(5);
		textArea.setLineWrap(true);
		textArea.setRows(5);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		// The range is 0 to 100, so setProgress takes a percentage; the bar's model clamps values
		// outside that range.
		progressBar = new JProgressBar(0, 100);
		jScrollPane1 = new JScrollPane(textArea);
		combineEntryStats = new JPanel();
		statsField = new JPanel();
		statsField.setBackground(Color.BLACK);
		statsBarSteps.setToolTipText("Steps made so far");
		statsBarMap.setToolTipText("Code of your current Map || Use maplist to get further information");
		statsBarUsername.setToolTipText("Your Username");
		lowerStats = new JPanel();

		BorderLayout layout = new BorderLayout();
		GridLayout cESLayout = new GridLayout(2, 1);
		GridLayout sFLayout = new GridLayout(1, 3);
		GridLayout lSLayout = new GridLayout(1, 2);

		setLayout(layout);
		statsField.setLayout(sFLayout);
		combineEntryStats.setLayout(cESLayout);
		lowerStats.setLayout(lSLayout);

		add(combineEntryStats, BorderLayout.NORTH);
		add(jScrollPane1, BorderLayout.CENTER);
		add(lowerStats, BorderLayout.SOUTH);
		combineEntryStats.add(statsField);
		combineEntryStats.add(entry);

		statsField.add(statsBarUsername);
		statsField.add(statsBarMap);
		statsField.add(statsBarSteps);
		lowerStats.add(statsBar);
		lowerStats.add(progressBar);
	}

	/**
	 * Replaces the output, rather than appending to it, with one cheat name per line.
	 */
	private void returnCheatlist() {
		String output = "";

		for (int i = 0; i < cheats.size(); i++) {
			output += cheats.get(i) + "\n";
		}
		textArea.setText(output);

	}

	public void setProgress(int val) {
		progressBar.setValue(val);
		progressBar.repaint();
	}

	private void returnCommandlist() {
		String output = "";

		for (int i = 0; i < commands.size(); i++) {
			output += commands.get(i) + "\n";
		}
		textArea.setText(output);
	}

	private void returnString(String s) {
		textArea.setText(s);
	}

	/**
	 * Exact, case-sensitive match against val; used both for coloring and as one way through the
	 * Enter gate.
	 */
	private boolean valid(String entry) {
		for (int i = 0; i < val.size(); i++) {
			if (val.get(i).equals(entry)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * True when the text is a prefix of some known word but not itself a known word: 'sav' matches
	 * 'savegame', while 'clear' is exact, so the result is false.
	 */
	private boolean typing(String entry) {
		for (int i = 0; i < val.size(); i++) {
			String valid = val.get(i).toString();
			if (valid.length() >= entry.length()
					&& valid.substring(0, entry.length()).equals(entry)
					&& !valid(entry)) {
				return true;
			}
		}
		return false;
	}

	public void setStat(String s) {
		statsBar.setText(s);
	}

	public void setSteps(int val) {
		statsBarSteps.setText("Steps: " + val);
	}

	public void setMap(int val) {
		statsBarMap.setText("MapCode: " + val);
	}

	public void setUsername(String usr) {
		statsBarUsername.setText("User: " + usr);
	}

	public String getUsername() {
		return statsBarUsername.getText();
	}

	/**
	 * Returns true only when the text equals a cheat name and val holds no entries.
	 */
	private boolean cheating(String entry) {
		for (int i = 0; i < cheats.size(); i++) {
			if (cheats.get(i).equals(entry) && val.size() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as cheating, applied to commands.
	 */
	private boolean command(String entry) {
		for (int i = 0; i < commands.size(); i++) {
			if (commands.get(i).equals(entry) && val.size() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts 'teleport X Y', where each coordinate is 1 to 9 or 10 to 16 and must be below the
	 * level width or height respectively. Coordinates start at index 9, right after 'teleport '.
	 * For 'teleport 3 12' the fourth pattern matches, giving X = substring(9,10) = 3 and Y =
	 * substring(11,13) = 12, kept only if 3 < width and 12 < height.
	 */
	private boolean validTeleport(String entry) {
		int y = GameWindow.aLevel.getHeight();
		int x = GameWindow.aLevel.getWidth();
		// Each pattern is matched before its substrings are parsed, so Integer.valueOf only ever
		// sees digits.
		if (Pattern.matches("teleport [1-9] [1-9]", entry)
				&& Integer.valueOf(entry.substring(9, 10)) < x
				&& Integer.valueOf(entry.substring(11, 12)) < y) {
			teleportX = Integer.valueOf(entry.substring(9, 10));
			teleportY = Integer.valueOf(entry.substring(11, 12));
			return true;
		} else if (Pattern.matches("teleport 1[0-6] [1-9]", entry)
				&& Integer.valueOf(entry.substring(9, 11)) < x
				&& Integer.valueOf(entry.substring(12, 13)) < y) {
			teleportX = Integer.valueOf(entry.substring(9, 11));
			teleportY = Integer.valueOf(entry.substring(12, 13));
			return true;
		} else if (Pattern.matches("teleport 1[0-6] 1[0-6]", entry)
				&& Integer.valueOf(entry.substring(9, 11)) < x
				&& Integer.valueOf(entry.substring(12, 14)) < y) {
			teleportX = Integer.valueOf(entry.substring(9, 11));
			teleportY = Integer.valueOf(entry.substring(12, 14));
			return true;
		} else if (Pattern.matches("teleport [1-9] 1[0-6]", entry)
				&& Integer.valueOf(entry.substring(9, 10)) < x
				&& Integer.valueOf(entry.substring(11, 13)) < y) {
			teleportX = Integer.valueOf(entry.substring(9, 10));
			teleportY = Integer.valueOf(entry.substring(11, 13));
			return true;
		}
		// Rejected text resets the target, so a target left over from earlier input is not reused.
		teleportX = -1;
		teleportY = -1;
		return false;
	}

	/**
	 * Needs 'move' followed by a space; zero or more of U, D, L, R may follow, so 'move ' alone
	 * passes and 'move' does not.
	 */
	private boolean validMove(String s) {
		if (Pattern.matches("move [UDLR]*", s)) {
			return true;
		}
		return false;
	}

	/**
	 * Adds the newline only when output already exists, so the first line has no blank line before
	 * it.
	 */
	public void bashOutput(String output) {
		if (textArea.getText().isEmpty()) {
			textArea.setText(output);
		} else {
			textArea.setText(textArea.getText() + "\n" + output);
		}
	}

	/**
	 * Runs on every edit, and the order of checks matters. A prefix of a known word is flagged as
	 * a fragment before any command form is tried, and forms with arguments are tested before the
	 * exact-word check. So 'teleport' alone is exact, fits no argument form and turns green, while
	 * 'teleport 3 4' gets the cheat color.
	 */
	private void search() {
		String s = entry.getText();

		// Empty text resets the status line and background; clearing the field after Enter
		// restores the look through this branch.
		if (s.length() <= 0) {
			statsBar.setText(" ");
			entry.setBackground(entryBg);
			return;
		}

		textArea.getText();
		if (typing(entry.getText().toString())) {
			textArea.setCaretPosition(0);
			entry.setBackground(FRAGMENT_COLOR);
			message("'" + s + "'" + " is fragment");
		} else {
			// The length checks require text after the keyword, so 'loadmap' alone (7 characters)
			// falls through to the exact-word check.
			if (entry.getText().length() > 7
					&& entry.getText().substring(0, 7).equals("loadmap")) {
				textArea.setCaretPosition(0);
				message("MapLoader");
				entry.setBackground(entryBg);
			} else if (entry.getText().length() > 8
					&& entry.getText().substring(0, 8).equals("teleport")) {

				textArea.setCaretPosition(0);
				message("Teleporter");
				entry.setBackground(CHEAT_COLOR);

			} else if (entry.getText().length() > 8
					&& entry.getText().substring(0, 8).equals("savegame")) {

				textArea.setCaretPosition(0);
				message("Savegame");
				entry.setBackground(entryBg);

			} else if (entry.getText().length() > 8
					&& entry.getText().substring(0, 8).equals("loadgame")) {

				textArea.setCaretPosition(0);
				message("Loadgame");
				entry.setBackground(entryBg);

			} else if (entry.getText().length() > 5
					&& entry.getText().substring(0, 5).equals("solve")) {

				textArea.setCaretPosition(0);
				message("Solver");
				entry.setBackground(entryBg);

			} else if (validMove(entry.getText())) {

				textArea.setCaretPosition(0);
				message("Mover");
				entry.setBackground(entryBg);

			} else if (valid(entry.getText().toString())) {
				textArea.setCaretPosition(0);
				entry.setBackground(VALID_COLOR);
				message("'" + s + "'" + " is valid");

			} else if (cheating(entry.getText().toString())) {
				textArea.setCaretPosition(0);
				entry.setBackground(CHEAT_COLOR);
				message("CHEAT DETECTED!");

			} else if (command(entry.getText().toString())) {

				textArea.setCaretPosition(0);
				message("Command");
				entry.setBackground(entryBg);

			} else {
				entry.setBackground(ERROR_COLOR);
				message("'" + s + "'" + " is wrong");
			}
		}
	}

	private void message(String msg) {
		statsBar.setText(msg);
	}

	@Override
	public void insertUpdate(DocumentEvent ev) {
		search();
	}

	@Override
	public void removeUpdate(DocumentEvent ev) {
		search();
	}

	/**
	 * Attribute changes leave the text as it is, so no check is needed.
	 */
	@Override
	public void changedUpdate(DocumentEvent ev) {
	}

	/**
	 * Bound to Escape; clearing non-empty text also fires removeUpdate, which resets the status
	 * line through search.
	 */
	class CancelAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent ev) {
			entry.setText("");
			entry.setBackground(entryBg);
		}
	}

	public String getEntered() {
		return entered;
	}

	public void clearBash() {
		textArea.setText("");
	}

	/**
	 * Echoes the entered line to the output, then tests each command form with separate ifs, so
	 * every matching branch runs in order. The listing commands replace the whole output, dropping
	 * the echoed line, and 'clear' wipes it.
	 */
	private void enterPressed() throws IOException, InvalidLevelException,
			InvalidOperationException {
		String input = entry.getText();
		textArea.setText(textArea.getText() + "\n"
				+ " User Feedback: " + entry.getText().toString());

		if (entry.getText().equals("clear")) {
			textArea.setText("");
		}
		if (entry.getText().equals("cheatlist")) {
			returnCheatlist();
		}
		if (entry.getText().equals("commands")) {
			returnCommandlist();
		}
		if (entry.getText().equals("maplist")) {
			returnString(GameWindow.uiOp.getLevelListString());

		}

		// 'move UUL' passes 'UUL', the text after index 5, to uiMove.
		if (validMove(entry.getText())) {
			GameWindow.uiOp.uiMove(entry.getText().substring(5,
					entry.getText().length()));
		}

		// The text after index 8 is the level name, so 'loadmap 3' passes '3'; only the first
		// seven characters are compared with 'loadmap'.
		if (input.length() > 8
				&& entry.getText().substring(0, 7).equals("loadmap")) {

			GameWindow.uiOp.loadLevel(entry.getText().substring(8,
					entry.getText().length()));
		}

		// validTeleport fills teleportX and teleportY as a side effect, so they are current when
		// read on the next line.
		if (validTeleport(entry.getText())) {
			GameWindow.uiOp.teleportWorkerTo(teleportX, teleportY);
		}
		// The file name starts at index 9, after 'savegame ', so 'savegame s1' saves to s1 inside
		// the level path directory.
		if (entry.getText().length() > 8
				&& entry.getText().substring(0, 8).equals("savegame")) {
			GameWindow.uiOp.saveGame(new File(GameWindow.aFileOperator.getLevelPath(), 
					entry.getText().substring(9, entry.getText().length())));

		}
		// Same layout as savegame: the text after index 9 names a file in the level path
		// directory.
		if (entry.getText().length() > 8
				&& entry.getText().substring(0, 8).equals("loadgame")) {
			GameWindow.uiOp.loadGame(new File(GameWindow.aFileOperator.getLevelPath(), 
					entry.getText().substring(9, entry.getText().length())));

		}

		if (entry.getText().length() > 5
				&& entry.getText().substring(0, 5).equals("solve")) {

			// The count starts at index 6, after "solve "; text that is not a number is
			// reported and nothing is solved.
			Integer times = null;
			try {
				times = Integer.valueOf(entry.getText()
						.substring(6, entry.getText().length()).toString());
			} catch (NumberFormatException e) {
				bashOutput("ERROR: solve needs a number");
			}
			if (times != null) {
				bashOutput("NOTICE: Solver uses startposition!");
				GameWindow.uiOp.solve(times);
			}

		}
		if (entry.getText().equals("exit")) {
			System.exit(0);
		}

		// Records the executed text, then empties the field; emptying it fires search, which
		// resets the background and the status line.
		entered = entry.getText();
		entry.setEnabled(false);
		entry.setText("");
		entry.setEnabled(true);
	}

	/**
	 * Runs enterPressed on Enter only when the text is one of these: an exact known word, a valid
	 * teleport, a move, a solve, savegame or loadgame with text after it, or a level number
	 * accepted by maps. Exceptions from the command are printed and not passed on.
	 */
	public class KeyListener extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent key) {
			int keyValue = key.getKeyCode();
			String txt = entry.getText();

			// Input that passes none of these checks leaves the text unchanged and runs nothing.
			if (keyValue == KeyEvent.VK_ENTER && (valid(txt) || cheating(txt) || command(txt)
					|| (entry.getText().length() > 8 && validTeleport(entry
							.getText()))
					|| validMove(entry.getText())
					|| (entry.getText().length() > 5 && entry.getText()
							.substring(0, 5).equals("solve"))
					|| (entry.getText().length() > 8 && txt.substring(0, 8)
							.equals("savegame"))
					|| (entry.getText().length() > 8 && txt.substring(0, 8)
							.equals("loadgame")) || maps(txt))) {
				try {
					enterPressed();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InvalidLevelException e) {
					e.printStackTrace();
				} catch (InvalidOperationException e) {
					e.printStackTrace();
				}

			}
		}

		/**
		 * Compares the text from index 8 onward with the level number at the start of each maplist
		 * entry, the part before its first ':'. If an entry begins '3:', then 'loadmap 3' matches.
		 * Only the tail is checked, not the 'loadmap' keyword.
		 */
		private boolean maps(String txt) {

			// Text of 8 characters or fewer has nothing after 'loadmap ' and is rejected.
			if (txt.length() > 8) {
				int nrPos;
				String levelNr;
				for (int i = 0; i < maplist.length; i++) {
					nrPos = maplist[i].indexOf(':');
					levelNr = maplist[i].substring(0, nrPos);
					if (levelNr.equals(txt.substring(8, entry.getText()
							.length()))) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		}
	}
}
