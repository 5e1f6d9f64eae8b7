/*
 * Builds one Swing frame that each popup method fills with a single kind of content: an about
 * text, instructions, options for audio, language and skin, a per-level highscore table, a
 * savegame list or a level preview list. The constructor shows the frame at once, and the caller
 * then invokes one popup method, which sets size and layout and adds components. Listeners act on
 * the main window passed in, through its panel, file handler, highscore, savegame handler and game
 * actions, and print checked failures to standard output instead of rethrowing them. The option,
 * savegame and preview methods fill langMap from languageClass for the main window's current
 * language and read their labels from it. updateHighscoreTable writes into highscoreTableModel,
 * which stays null until popupHighscoreList creates it, so popupHighscoreList must run first.
 */
package priratia.game;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.highscore.HighscoreEntry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/*
 * Options, highscorelist
 */
public class SokobanPopup extends JFrame {

	// Serializable ID
	private static final long serialVersionUID = 1L;
	// Language class
	private SokobanLanguage	languageClass = new SokobanLanguage();
	// HashMap with languages
	private HashMap<String, String> langMap;
	// Highscore table
	private DefaultTableModel highscoreTableModel;
	
	/*
	 * Constructor 
	 */
	public SokobanPopup(String title) {
		super(title);
		// A null or empty title falls back to a fixed default. The null check comes first, so
		// equals is never called on null.
		if(title == null || title.equals("")) {
			this.setTitle("Sokoban Popup");
		}
		// Closing hides the popup without disposing it or exiting.
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.setResizable(false);
		// The frame becomes visible here, before any popup method adds content, so components are
		// added to a frame that is already showing.
		this.setVisible(true);
		// Screen position in pixels from the top-left corner. Every popup opens at the same spot,
		// whatever its size.
		this.setLocation(400, 50);
	}
	
	/*
	 * Add an "about-box" to the GUI
	 */
	public void popupAboutBox(final SokobanWindow mainWindow) {

		// Set size and layout
		this.setSize(300, 400);
		// FlowLayout centres the single label inside the 300 by 400 frame.
		this.setLayout(new FlowLayout());
		this.getContentPane().setSize(300, 400);
		
		// Text that starts with <html> is rendered by Swing as HTML. The pre block keeps the
		// hand-spaced line breaks of the quoted text.
		JLabel label = new JLabel("<html>" +
			"<body>" +
				"<center>" +
					"<b><font size=\"6\">About Us</font></b><br>" +
					"<b>Example Team</b> - Work IT out!<br>" +
					"<br>" +
					"ab1001    @ <font color=\"#FF0000\">Anna</font><br>" +
					"cd1002    @ <font color=\"#FF0000\">Ben</font><br>" +
					"ef1003    @ <font color=\"#FF0000\">Clara</font><br>" +
					"gh1004    @ <font color=\"#FF0000\">David</font>" +
				"</center>" +
				"<left>" +
					"<pre>" +
				"<small>" +
				"\"There  was  upon  a  time,  programmers<br>" +
				"didn't  have to  care  about Design  and<br>" +
				"Comfortability.<br>" +
				"In  this  time, code  was juged  by  its<br>" +
				"performance   and   stability.  We  were<br>" +
				"used to design our programms for people,<br>" +
				"who understood,  how to use them and who<br>" +
				"didn't care for a transparent,  flashing<br>" +
				"3D-interface, either." +
				"<br>" +
				"Remember this time, when you find a bug,<br>" +
				"'cause the programmers were keeping busy<br>" +
				"figuring a good-looking user-interface.\"<br>" +
				"</small>" +
					"</pre>" +
					"<i>(author unknown)</i>" +
				"</left>" +
				"<center>" +
					"</pre>" +
				"</center>" +
			"</body>" +
		"</html>");
		
		// Set font and add to GUI
		label.setFont(new Font("Arial", Font.PLAIN, 14));
		// Each call adds another label, so this method is meant to be called once on a fresh
		// popup.
		this.add(label);
			
	}
	
	/*
	 * Popup instruction window
	 */
	public void popupInstructionsWindow(final SokobanWindow mainWindow) {

		// Set size and layout
		this.setSize(370, 275);
		// Same sizing pattern as the about box, with a smaller 370 by 275 frame for the shorter
		// text.
		this.setLayout(new FlowLayout());
		this.getContentPane().setSize(370, 275);
		
		// Show information
		JLabel label = new JLabel("<html>" +
			"<body>" +
				"<left>" +
					"<pre><font size=\"3\">" +
				"<b><font size=\"6\">Instructions</font></b>" +
				"<br>" +
				"Sokoban was invented in Japan in the year of<br>" +
				"God 1982. In Japanese it means warehouseman.<br>" +
				"The player has to move boxes to their goals,<br>" +
				"but has to care about some restrictions:<br>" +
				"The player can't pull a box, walk over boxes<br>" +
				"or push more than one boxes at a time.<br>" +
				"<br>" +
				"Use  the  arrow-keys  to  move the worker or<br>" +
				"click  on the  position, you want the worker<br>" +
				"to move there.<br>" +
					"</font></pre>" +
				"</left>" +
			"</body>" +
		"</html>");
		
		// Set font and add to GUI
		label.setFont(new Font("Arial", Font.PLAIN, 14));
		// The label's text sets font sizes in HTML, so the Arial font set here applies only where
		// the markup does not override it.
		this.add(label);
		
	}
	
	/*
	 * Configuration
	 */
	public void popupOptionBox(final SokobanWindow mainWindow) {

		// FlowLayout places the three option panels in a row and wraps them inside the 210-pixel
		// width.
		this.setLayout(new FlowLayout());
		this.setSize(210, 240);
		
		// Get translation
		langMap = languageClass.getLang(mainWindow.getCurrentLang());
		
		/*
		 * Audio enabled/disabled
		 */
		// Create new panel
		JPanel audioChoosing = new JPanel();
		// Three rows, one column: the two radio buttons and then the save button.
		audioChoosing.setLayout(new GridLayout(3, 1));
		
		// Add enabled / disabled audio
		JRadioButton audioEnabled = new JRadioButton(langMap.get("enable-sounds"));
		// The action command is the translated label, so the save listener identifies the choice
		// by comparing it with the same langMap entry.
		audioEnabled.setActionCommand(langMap.get("enable-sounds"));
		// getPlayAudio is a boolean, so exactly one of the two buttons starts selected.
		if(mainWindow.getPlayAudio() == true) {
			audioEnabled.setSelected(true);
		}
		JRadioButton audioDisabled = new JRadioButton(langMap.get("disable-sounds"));
		audioDisabled.setActionCommand(langMap.get("disable-sounds"));
		if(mainWindow.getPlayAudio() == false) {
			audioDisabled.setSelected(true);
		}
		
		// Create group
		final ButtonGroup audioGroup = new ButtonGroup();
		// The ButtonGroup makes the two buttons exclusive, and its getSelection gives the chosen
		// button's model and action command.
		audioGroup.add(audioEnabled);
		audioGroup.add(audioDisabled);
		
		// Add buttons to panel
		audioChoosing.add(audioEnabled);
		audioChoosing.add(audioDisabled);
		
		// Create save button and add to panel
		JButton audioButton = new JButton(langMap.get("save"));
		audioButton.setSize(50, 20);
		// The setting changes only when save is clicked. Picking a radio button alone does
		// nothing.
		audioButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// One button is always preselected, so getSelection is not null here.
					String audioState = audioGroup.getSelection().getActionCommand();
					// Any selection other than the translated enable label counts as disabling.
					if(audioState.equals(langMap.get("enable-sounds"))) {
						mainWindow.setPlayAudio(true);
						mainWindow.getPanel().addGameNotice("Sounds enabled");
					}
					else {
						mainWindow.setPlayAudio(false);
						mainWindow.getPanel().addGameNotice("Sounds disabled");
					}
				}
			}
		);
		audioChoosing.add(audioButton);
		
		// Add JPanel to window
		this.add(audioChoosing);
		
		/*
		 * Selection of language
		 */
		// Create new panel
		JPanel languageChoosing = new JPanel();
		// Same three-row grid: German, English, then the save button.
		languageChoosing.setLayout(new GridLayout(3, 1));

		// German
		JRadioButton langGerman = new JRadioButton(langMap.get("german"));
		// The component name holds the internal language key, while the visible text is
		// translated. Preselection compares getCurrentLang with the keys "Deutsch" and "English".
		langGerman.setName("Deutsch");
		langGerman.setActionCommand(langMap.get("german"));
		langGerman.setHorizontalAlignment(SwingConstants.CENTER);
		if(mainWindow.getCurrentLang().equals("Deutsch")) {
			langGerman.setSelected(true);
		}

		// English
		JRadioButton langEnglish = new JRadioButton(langMap.get("english"));
		langEnglish.setName("English");
		langEnglish.setActionCommand(langMap.get("english"));
		langEnglish.setHorizontalAlignment(SwingConstants.CENTER);
		if(mainWindow.getCurrentLang().equals("English")) {
			langEnglish.setSelected(true);
		}

		// Create group
		final ButtonGroup langGroup = new ButtonGroup();
		langGroup.add(langGerman);
		langGroup.add(langEnglish);

		// Add buttons to panel
		languageChoosing.add(langGerman);
		languageChoosing.add(langEnglish);

		// Create save button and add to panel
		JButton langButton = new JButton(langMap.get("save"));
		// If the current language is neither key, no button starts selected. getSelection then
		// returns null here, and the resulting NullPointerException is caught and printed.
		langButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						String langState = langGroup.getSelection().getActionCommand();
						// A switch happens only when the choice differs from the current language.
						// For example, picking English while the current language is Deutsch calls
						// changeMenuLanguage("English"), and picking Deutsch again does nothing.
						if(langState.equals(langMap.get("english")) && !mainWindow.getCurrentLang().equals("English")) {
							mainWindow.getWindowGUI().changeMenuLanguage("English");
							mainWindow.getPanel().addGameNotice("Changed language to English");
						}
						if(langState.equals(langMap.get("german")) && !mainWindow.getCurrentLang().equals("Deutsch")) {
							mainWindow.getWindowGUI().changeMenuLanguage("Deutsch");
							mainWindow.getPanel().addGameNotice("Changed language to German");
						}
					} catch(NullPointerException ex) {
						System.out.println("NullPointerException in SokobanPopup popupOptionBox(): " + ex.getMessage());
					} catch(IOException ex) {
						System.out.println("IOException in SokobanPopup popupOptionBox(): " + ex.getMessage());
					}
				}
			}
		);
		languageChoosing.add(langButton);
		
		// Add JPanel to window
		this.add(languageChoosing);
		
		/*
		 * Skins
		 */
		// Skin chooser
		JPanel skinChoosing = new JPanel();
		skinChoosing.setLayout(new FlowLayout());

		// Label
		JLabel skinLabel = new JLabel(langMap.get("skins"));
		skinChoosing.add(skinLabel);
		
		// Map for paths of skins
		final HashMap<String, String> skinPaths = new HashMap<String, String>();
		// Each skin folder name is wrapped in the platform's file separator, for example
		// "/simpsons/" on Unix.
		skinPaths.put("Standard", System.getProperty("file.separator") + "standard" + System.getProperty("file.separator")); // grid size: 25px
		skinPaths.put("Original", System.getProperty("file.separator") + "original" + System.getProperty("file.separator")); // grid size: 25px
		skinPaths.put("Simpsons", System.getProperty("file.separator") + "simpsons" + System.getProperty("file.separator")); // grid size: 45px
		skinPaths.put("Donald Duck", System.getProperty("file.separator") + "donaldduck" + System.getProperty("file.separator")); // grid size: 45px
		
		// Map for grid size of skins
		final HashMap<String, Integer> skinSizes = new HashMap<String, Integer>();
		// Grid sizes are keyed by the same names as the paths and the combo items. Any name used
		// in one must match the others exactly, or get returns null.
		skinSizes.put("Standard", 25);
		skinSizes.put("Original", 25);
		skinSizes.put("Simpsons", 45);
		skinSizes.put("Donald Duck", 45);
		
		// Avliable skins
		String[] aviableSkins = {"Standard", "Original", "Simpsons", "Donald Duck"};
		// The combo items are the map keys, so the selected item can be used directly for both
		// lookups.
		final JComboBox skinComboBox = new JComboBox(aviableSkins);
		
		// Select current skin
		skinComboBox.setSelectedItem(mainWindow.getFileHandler().getSkinname());
		skinComboBox.setAlignmentX(1.0f);
		// The listener is added after the current skin is preselected, so that preselection does
		// not trigger a skin change.
		skinComboBox.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String chooseSkin = (String)skinComboBox.getSelectedItem();
					// Choosing "Simpsons", for example, passes the path "/simpsons/" (with the
					// platform separator), the name and a grid size of 45.
					mainWindow.getPanel().changeSkin(skinPaths.get(chooseSkin), chooseSkin, skinSizes.get(chooseSkin));
					try {
						// After the skin change, notifyLevelLoaded receives the panel's current
						// layout width and height. Its failures are printed, and the notice and
						// sound still follow.
						mainWindow.getPanel().notifyLevelLoaded(mainWindow.getPanel().layoutWidth, mainWindow.getPanel().layoutHeight);
					} catch(InternalFailureException ex) {
						System.out.println("InternalFailureException in SokobanPopup popupOptionBox(): " + ex.getMessage());
					} catch(ParameterOutOfRangeException ex) {
						System.out.println("ParameterOutOfRangeException in SokobanPopup popupOptionBox(): " + ex.getMessage());
					}
					mainWindow.getPanel().addGameNotice("Changed skin: " + chooseSkin);
					if(mainWindow.getPlayAudio()) {
						// A new SokobanAudio replaces mainWindow.currentAudioThread on each
						// change. The file path is "sounds", then the file handler's skin path,
						// then "tada.mp3".
						mainWindow.currentAudioThread = new SokobanAudio();
						mainWindow.currentAudioThread.playAudioFile("sounds" + mainWindow.getFileHandler().getSkinpath() + "tada.mp3");
					}
				}
			}
		);
		skinChoosing.add(skinComboBox);
		
		// Add JPanel to window
		this.add(skinChoosing);
		
	}
	
	/*
	 * Update highscore table
	 * @params - main window of game, selected level
	 */
	public void updateHighscoreTable(SokobanWindow mainWindow, String item) {
		
		// Create columns for table
		String[] columnNames = new String[]{
			"Playername", "Steps", "Time"
		};
		  
		// Sort the highscore using "Moves"
		mainWindow.getHighScore().listSort("ZUEGE");

		// Selects the highscore using "LEVEL"
		HighscoreEntry[] entries = mainWindow.getHighScore().selectAccordingToLevel("LEVEL", item);

		// Fill data array
		String[][] data = new String[entries.length][3];
		// Entries arrive sorted with listSort("ZUEGE") and filtered to the level in item, and each
		// becomes one row of name, steps and time. An empty result gives zero rows, but the column
		// headers are still set.
		for(int i = 0; i < entries.length; i++) {
			data[i][0] = entries[i].getPlayerName();
			data[i][1] = entries[i].getSteps();
			data[i][2] = entries[i].getTime();
		}

		// Change table model
		highscoreTableModel.setDataVector(data, columnNames);
		
	}
	
	/*
	 * Add highscore list
	 * @param Main window of game
	 */
	public void popupHighscoreList(final SokobanWindow mainWindow) {
		
		// GUI layout
		this.setSize(400, 230);
		
		// GridBagLayout places the headline, the level selector with the reset button, and the
		// table on three rows.
		this.getContentPane().setLayout(new GridBagLayout());

		this.getContentPane().setSize(400, 230);
		// One constraints object is reused for every add, and GridBagLayout copies it on each add.
		// Fields carry over from earlier adds, so each block resets the ones it needs.
		GridBagConstraints c = new GridBagConstraints();
		
		// Label for headline
		JLabel headline = new JLabel("Highscore-List of Sokoban Implementation");
		// The headline spans three cells starting at column 1, and ipady adds 5 pixels to its
		// height.
		c.gridwidth = 3;
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0.5f;
		c.ipady = 5;
		this.getContentPane().add(headline, c);
		
		// Initialize level list
		String[] levelList = new String[0];

		// If listing fails, levelList stays an empty array and the combo box shows no levels.
		try {
			levelList = mainWindow.getFileHandler().getLevelList();
		} catch (FileNotFoundException e){
			System.out.println("FileNotFoundException in SokobanPopup popupHighscoreList(): " + e.getMessage());
		}
		
		// Create JComboBox
		final JComboBox levelComboBox = new JComboBox(levelList);
		levelComboBox.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String item = (String)levelComboBox.getSelectedItem();
					// matches needs the whole name to fit. For example, "level_007" splits to
					// "007", which parses to 7 and becomes "7". Names that do not fit are passed
					// on unchanged.
					if(item.matches("level_([0-9]*?)")) {
						// Update highscore list (parse to integer)
						item = Integer.parseInt(item.split("level_")[1]) + "";
					}
					updateHighscoreTable(mainWindow, item);
				}
			}
		);
		
		// Add JComboBox to GUI
		c.gridwidth = 2;
		// The combo box takes columns 0 to 1 of row 1. ipady goes back to 0 after the headline's
		// 5.
		c.gridx = 0;
		c.gridy = 1;
		c.ipady = 0;
		this.getContentPane().add(levelComboBox, c);
		
		// Reset button
		JButton button = new JButton("Reset Highscore-List");
		button.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The stored list is cleared and reloaded into memory before the table is
					// rebuilt for the combo box's current level, using the same name conversion as
					// the combo listener.
					mainWindow.getFileHandler().clearHighscorelist();
					mainWindow.loadHighScore();
					String item = (String)levelComboBox.getSelectedItem();
					if(item.matches("level_([0-9]*?)")) {
						// Update highscore list (parse to integer)
						item = Integer.parseInt(item.split("level_")[1]) + "";
					}
					updateHighscoreTable(mainWindow, item);
				}
			}
		);
		// The reset button sits in column 2, next to the combo box.
		c.gridwidth = 1;
		c.gridx = 2;
		c.gridy = 1;
		c.ipady = 0;
		this.getContentPane().add(button, c);
		
		// JTable
		JTable highscoreTable = new JTable();
		// Wrapping the table in a scroll pane shows its header and lets long lists scroll.
		JScrollPane scrollPane = new JScrollPane(highscoreTable);
		highscoreTable.setFillsViewportHeight(true); 
		
		// Create table model
		highscoreTableModel = new DefaultTableModel(); 
		// The model is stored in the field before the first updateHighscoreTable call below, which
		// writes into it.
		highscoreTable.setModel(highscoreTableModel);
		
		// Show the first level initially
		String item = "1";
		// The table starts on level "1", whatever item the combo box shows, because the combo box
		// fires no event until the user changes it.
		updateHighscoreTable(mainWindow, item);
		
		// Add JTable to GUI
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 3;
		c.gridx = 0;
		c.gridy = 2;
		c.ipady = 120;
		this.getContentPane().add(scrollPane, c);
		
	}
	
	/*
	 * Popup savegame list
	 * @param Main window of game
	 */
	public void popupLoadingSavegame(final SokobanWindow mainWindow) {

		// Set size and layout
		this.setSize(200, 400);
		// BorderLayout with 5-pixel gaps: the headline goes north and the list fills the centre.
		this.setLayout(new BorderLayout(5, 5));
		
		// Get translation
		langMap = languageClass.getLang(mainWindow.getCurrentLang());
		
		// Headline
		this.add(BorderLayout.NORTH, new JLabel(langMap.get("choose-savegame")));
		
		// Savegame list
		String[] savegameList = new String[0];

		try {
			// If listing fails, savegameList stays empty and the JList shows nothing.
			savegameList = mainWindow.getFileHandler().getSavegameList();
		} catch(FileNotFoundException e){
			System.out.println("FileNotFoundException in SokobanPopup popupLoadingSavegame(): " + e.getMessage());
		}
		
		// Create JList with available savegames
		final JList savegameListing = new JList(savegameList);
		// Entries are laid out one per row, top to bottom.
		savegameListing.setLayoutOrientation(JList.VERTICAL);
		
		// Load selected savegame
		savegameListing.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				@SuppressWarnings("unchecked")
				JList<String> list = (JList<String>)e.getSource();
				// Events fired while the selection is still changing are skipped, so a game loads
				// once for each final choice.
				boolean valueIsAdjusting = e.getValueIsAdjusting();
				if (!valueIsAdjusting) {
					String selectedLevel = list.getSelectedValue();
					mainWindow.getPanel().addGameNotice("Loading savegame " + selectedLevel);
					try {
						// The savegame file sits in the level directory, named after the selected
						// entry plus ".sok"; for example, "save1" becomes "save1.sok".
						File selectedSavegame = new File(mainWindow.getFileHandler().getLevelDirectory(), selectedLevel + ".sok");
						mainWindow.getSavegameHandler().loadGame(selectedSavegame);
					} catch(InvalidLevelException ex){
						System.out.println("InvalidLevelException in SokobanPopup popupLevelPreview(): " + ex.getMessage());
					} catch (IOException ex) {
						System.out.println("IOException in SokobanPopup popupLevelPreview(): " + ex.getMessage());
					}
				}
			}
		});
		this.add(BorderLayout.CENTER, savegameListing);
		
	}
	
	/*
	 * Popup level preview
	 * @param Main window of game
	 */
	public void popupLevelPreview(final SokobanWindow mainWindow) {
		
		// Set size and layout
		this.setSize(200, 400);
		this.setLayout(new BorderLayout());
		
		// Get translation
		langMap = languageClass.getLang(mainWindow.getCurrentLang());
		
		// Headline
		this.add(BorderLayout.NORTH, new JLabel(langMap.get("choose-lvl-preview")));
		
		// Level names
		String[] levels = new String[0];
		try {
			// Only the player's own levels are offered. If listing fails, the list stays empty.
			levels = mainWindow.getFileHandler().getOwnLevelList();
		} catch (FileNotFoundException e){
			System.out.println("FileNotFoundException in SokobanPopup popupLevelPreview(): " + e.getMessage());
		}
		
		// Create JList with available levels
		final JList levelListing = new JList(levels);
		levelListing.setLayoutOrientation(JList.VERTICAL);
		
		// Load selected level for preview
		levelListing.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				@SuppressWarnings("unchecked")
				JList<String> list = (JList<String>)e.getSource();
				boolean valueIsAdjusting = e.getValueIsAdjusting();
				// As with savegames, only the final selection event loads a level.
				if (!valueIsAdjusting) {
					String selectedLevel = list.getSelectedValue();
					mainWindow.getPanel().addGameNotice("Showing level " + selectedLevel);
					try {
						// The steps run in order: initGame loads the named level,
						// notifyLevelLoaded receives the panel's layout width and height as they
						// stand after loading, and then the game panel is refreshed. An exception
						// skips the remaining steps.
						mainWindow.getGameActions().initGame(selectedLevel);
						mainWindow.getPanel().notifyLevelLoaded(mainWindow.getPanel().layoutWidth, mainWindow.getPanel().layoutHeight);
						mainWindow.refreshGamePanel("SokobanPopup popupLevelPreview");
					}
					catch(InvalidLevelException ex){
						System.out.println("InvalidLevelException in SokobanPopup popupLevelPreview(): " + ex.getMessage());
					} catch (ParameterOutOfRangeException ex) {
						System.out.println("ParameterOutOfRangeException in SokobanPopup popupLevelPreview(): " + ex.getMessage());
					} catch (InternalFailureException ex) {
						System.out.println("InternalFailureException in SokobanPopup popupLevelPreview(): " + ex.getMessage());
					}
				}
			}
		});
		// The level list fills the centre under the translated headline.
		this.add(BorderLayout.CENTER, levelListing);

	}
	
}
