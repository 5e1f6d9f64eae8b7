/*
 * Builds the Swing launcher window for the game and runs a polling loop that turns request flags
 * into level loads, state teardown, high-score writes and quit prompts. The single instance is
 * created when the class loads: it reads configuration, players, level files and the full
 * high-score list through FileHandler, maps each level file to a number, then lays out buttons
 * whose handlers start single-player, two-player, computer or solver sessions. Each start handler
 * calls initGameState, which tears down old fields, stores the players, rebinds keys and sets
 * requestNextLevel. The observe loop on the main thread then calls loadNextLevel, which parses the
 * selected level into one GameField per player and hands it to the renderer. main must run
 * initRenderLoop before any session starts, because the handlers use gameWindow and renderer
 * directly.
 */
package priratia.game;

import priratia.entities.Entity;
import priratia.entities.EntityNames;
import priratia.graphics.GameWindow;
import priratia.graphics.JFrameGameWindow;
import priratia.graphics.Layer;
import priratia.graphics.Renderer;
import priratia.graphics.awt.AwtRenderer;
import priratia.gui.About;
import priratia.gui.HighScoreTable;
import priratia.gui.Properties;
import priratia.gui.RemovePlayerDialog;
import priratia.helper.FileHandler;
import priratia.saving.SavegameExtensionFilter;
import priratia.highscore.HighScoreEntry;
import priratia.highscore.HighScoreList;
import priratia.preferences.Configuration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** The Sokoban main Class. Extending JFrame it provides the GUI to aggregate the
 *  player via config file / gui and to load levels. Also it handles game keys for quitting, pausing,...
 *  */
@SuppressWarnings("unchecked")
public class Sokoban extends JFrame {
	
	
	
	/**
	 * Level files in the order FileHandler returns them; the level combo box uses a sorted copy of
	 * levelNames instead, so indices into this list do not match combo box indices.
	 */
	public ArrayList<File> levelFiles;
	/**
	 * One extracted number per level file, in levelFiles order; duplicates are kept.
	 */
	public ArrayList<Integer> levelNames;
	/**
	 * Maps level number to file; if two files yield the same number, the later file wins. Every
	 * level lookup goes through this map using the combo box's selected Integer.
	 */
	public HashMap<Integer, File> levelMap;
	public HighScoreList mainHighScoreList;
	/**
	 * Reloaded from disk on every saveHighScore call for the currently selected level.
	 */
	public HighScoreList levelHighScoreList;
	private JButton jButtonVersusRob;
	private JButton jButtonVersusHuman;
	
	private static final long serialVersionUID = 7525119260826000396L;
	
	/**
	 * The ".sokoban" folder under the user's home directory, set in the constructor before
	 * FileHandler is obtained.
	 */
	public static File gameRootFolder;
	public static Theme activeTheme;
	/**
	 * Read by updatePlayerKeyAssociations and edited through the Properties window; key changes
	 * reach players only at the next rebind.
	 */
	public static Configuration activecConfiguration;
	public HighScoreList activeHighScoreList;
	public FileHandler fileHandler;
	
	/**
	 * Both stay null until initRenderLoop runs.
	 */
	protected GameWindow gameWindow;
	protected Renderer renderer;	

	private JPanel mainPanel;
	private JPanel exitPanel;

	private JButton loadGameButton;
	/**
	 * Its model is an array snapshot of players taken in initGUI; handlers use its selected index
	 * to index players, so the two must stay in the same order.
	 */
	public static JComboBox playerComboBox;
	private JComboBox levelComboBox;
	private JLabel playerLabel;
	private JLabel levelLabel;
	private JButton preferencesButton;
	private JButton viewHighScoreButton;
	private JButton NewGameButton;
	private JButton exitButton;
	private JButton newPlayerButton;
	private JButton removePlayerButton;
	private JButton jButtonSolve;
	private JButton jButtonAbout;
	private JButton saveGameButton;


	
	public static List<Player> players;

	private Player player1;
	public Player getPlayer1() {
		return player1;
	}

	public void setPlayer1(Player player1) {
		this.player1 = player1;
	}

	public Player getPlayer2() {
		return player2;
	}

	public void setPlayer2(Player player2) {
		this.player2 = player2;
	}



	private Player player2;
	/**
	 * Combo box index of the level being played. initGameState decrements it so the increment in
	 * loadNextLevel lands back on the selected index.
	 */
	private int activeLevelPos; //ist nur noch intern zum erhöhen von aktiven Level benutzt Bitte über levelcombobox löser.
	/**
	 * Eagerly created, so the disk reads and GUI construction in the constructor run when the
	 * class is first initialized.
	 */
	private static final Sokoban instance = new Sokoban();
	/**
	 * Holds one field per active player, and player1's field is always added first so it sits at
	 * index 0. The wrapper synchronizes single calls such as add, get and clear.
	 */
	public List<GameField> gameFields;
	/**
	 * Field whose result observe saves to the high score before loading the next level; null when
	 * nothing is pending.
	 */
	protected GameField requestedGameField4HSC;
	protected boolean requestNextLevel;
	protected boolean requestClearGameState;
	/**
	 * Parser of the most recently built field; saveGame uses it to turn field 0 back into text.
	 */
	private LevelParser lp;

	private boolean isInPause;
	private boolean requestQuitGame;
	public static boolean showDebugInfos = false;
	
	// Dialogs
	private priratia.gui.NewPlayerDialog newPlayerDialog;
	private RemovePlayerDialog rmPlD;
	private HighScoreTable hsm;
	private JFileChooser loadGameFileChooser;
	private Properties propertiesWindow;
	private About aboutDialog;

	/**
	 * Order matters here: the root folder must exist before FileHandler reads configuration,
	 * players and levels, and initGUI runs last because it reads players and levelNames. A failure
	 * to set the look and feel is only printed, and the default look is kept.
	 */
	private Sokoban() { 
	    try
	    {
	        UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
		levelNames = new ArrayList<Integer>();
		levelMap = new HashMap<Integer, File>();
		player1 = null;
		player2 = null;
		activeLevelPos = 0;
		gameFields = Collections.synchronizedList(new ArrayList<GameField>());
		requestedGameField4HSC = null;
		requestNextLevel = false;
		requestClearGameState = false;
		isInPause = false;
		requestQuitGame = false;
		setTitle("Sokoban");
		getContentPane().setBackground(Color.LIGHT_GRAY);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setResizable(false);
		// .sokoban Ordner für Plattformunabhängigkeit
		File userHome = new File(System.getProperty("user.home"));
		gameRootFolder = new File(userHome, ".sokoban");
		fileHandler = FileHandler.getInstance(gameRootFolder);
		// The folder structure is created only when the root folder is missing; if that fails, the
		// process exits with status 64.
		if (!gameRootFolder.exists()) { // Checkt ob ein Ordner name ".sokoban"
											// gibt.
			try {
				FileHandler.createFolderStructure();
			} catch (IOException e) {
				// normally not here
				System.out.println("Folder structure could not be created!");
				System.exit(64);
			}
		}
		activecConfiguration = fileHandler.getConfiguration();
		players = fileHandler.getPlayer();
		// The player file is written back immediately after it is read.
		FileHandler.writePLayerFile();
		levelFiles = fileHandler.getLevelFileObjects();
		// Extrahiert Levelnummer.
		for (File f : levelFiles) {
			levelNames.add(extractLevelNumber(f.getName()));
			levelMap.put(extractLevelNumber(f.getName()), f);
		}
		mainHighScoreList = fileHandler.getFullHighScoreList();
		initGUI();
	}
	
	//Extrahiert Level Nummer aus Datei Namen.
	public Integer extractLevelNumber(String levelName){
		String temp = levelName.substring(6, 8);
		if(temp.charAt(0) == '0'){
			temp = temp.substring(1);
		}
		return Integer.valueOf(temp);
	}
	public static Sokoban getInstance() {
		return instance;
	}

	/**
	 * @return the renderer
	 */
	public Renderer getRenderer() {
		return this.renderer;
	}

	/**
	 * The main panel uses a null layout, so each setBounds fixes the component's pixel position.
	 * Any exception is printed and the window keeps whatever was built before it.
	 */
	private void initGUI() {
		try {
			mainPanel = new JPanel();
			mainPanel.setLayout(null);

			newPlayerButton = new JButton();
			mainPanel.add(newPlayerButton);
			newPlayerButton.setText("+");
			newPlayerButton.setBounds(153, 425, 45, 30);
			// setSize after setBounds widens the button from 45 to 50 pixels, which matches the
			// remove button's width.
			newPlayerButton.setSize(50, 30);
			newPlayerButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					newPlayerButtonActionPerformed(evt);
				}
			});

			NewGameButton = new JButton();
			mainPanel.add(NewGameButton);
			NewGameButton.setText("New SinglePlayerGame");
			NewGameButton.setBounds(37, 12, 221, 30);
			NewGameButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					newGameButtonActionPerformed(evt);
				}
			});

			loadGameButton = new JButton();
			mainPanel.add(loadGameButton);
			loadGameButton.setText("Load Game (SinglePlayer)");
			loadGameButton.setBounds(37, 53, 221, 30);
			loadGameButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					loadGameButtonActionPerformed(evt);
				}
			});
			saveGameButton = new JButton();
			mainPanel.add(saveGameButton);
			saveGameButton.setText("Save Game (SinglePlayer)");
			saveGameButton.setBounds(37, 94, 221, 30);
			saveGameButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					saveGameButtonActionPerformed(evt);
				}
			});
			
			viewHighScoreButton = new JButton();
			mainPanel.add(viewHighScoreButton);
			viewHighScoreButton.setText("View Highscore");
			viewHighScoreButton.setBounds(37, 211, 221, 30);
			viewHighScoreButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The main high-score file is written first. If that write or opening the
					// table throws, the highscore directory is created instead and no table
					// appears on that click.
					try {
						fileHandler.writeMainHighScoreFile();
						viewHighScoreButtonActionPerformed(evt);
					} catch (Exception e) {
						fileHandler.createHighScoreDir();
					}

				}
			});

			

			preferencesButton = new JButton();
			mainPanel.add(preferencesButton);
			preferencesButton.setText("Preferences");
			preferencesButton.setBounds(37, 252, 221, 30);
			preferencesButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					preferencesButtonActionPerformed(evt);
				}
			});
			

			removePlayerButton = new JButton();
			mainPanel.add(removePlayerButton);
			removePlayerButton.setText("-");
			removePlayerButton.setBounds(208, 425, 50, 30);
			removePlayerButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					removePlayerButtonActionPerformed(evt);
				}
			});

			playerLabel = new JLabel();
			mainPanel.add(playerLabel);
			playerLabel.setText("Player");
			playerLabel.setBounds(37, 396, 100, 30);

			// Players added after this point appear in the box only if its model is updated
			// elsewhere.
			ComboBoxModel playerComboBoxModel = new DefaultComboBoxModel(
					players.toArray());
			playerComboBox = new JComboBox();
			mainPanel.add(playerComboBox);
			playerComboBox.setModel(playerComboBoxModel);
			playerComboBox.setBounds(37, 425, 110, 30);

			levelLabel = new JLabel();
			mainPanel.add(levelLabel);
			levelLabel.setText("Level");
			levelLabel.setBounds(130, 461, 100, 30);
			// Integer elements sort numerically, so the box lists levels in ascending number
			// order.
			Object[] sortedLevelNames = levelNames.toArray();
			Arrays.sort(sortedLevelNames);
			ComboBoxModel levelComboBoxModel = new DefaultComboBoxModel(sortedLevelNames);
			levelComboBox = new JComboBox();
			mainPanel.add(levelComboBox);
			levelComboBox.setModel(levelComboBoxModel);
			levelComboBox.setBounds(93, 497, 110, 30);
			
			jButtonVersusHuman = new JButton();
			mainPanel.add(jButtonVersusHuman);
			jButtonVersusHuman.setText("Player vs. Player");
			jButtonVersusHuman.setBounds(37, 135, 221, 28);
			jButtonVersusHuman.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					newPlrPlrGameButtonActionPerformed(evt);
				}
			});

			jButtonVersusRob = new JButton();
			mainPanel.add(jButtonVersusRob);
			jButtonVersusRob.setText("Player vs. Computer");
			jButtonVersusRob.setBounds(37, 174, 221, 26);
			jButtonVersusRob.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					newPlrRobGameButtonActionPerformed(evt);
				}
			});
			jButtonAbout = new JButton();
			mainPanel.add(jButtonAbout);
			jButtonAbout.setText("About");
			jButtonAbout.setBounds(37, 293, 221, 28);
			jButtonAbout.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					aboutButtonActionPerformed(evt);
				}
			});
			jButtonSolve = new JButton();
			mainPanel.add(jButtonSolve);
			jButtonSolve.setText("Solve Level");
			jButtonSolve.setBounds(37, 332, 221, 25);
			jButtonSolve.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					solveLevelButtonActionPerformed(evt);
				}
			});

			exitPanel = new JPanel();
			getContentPane().add(exitPanel, BorderLayout.SOUTH);
			// The exit button sits in its own panel at the bottom; setSize after pack fixes the
			// window at 300 by 673 pixels.
			getContentPane().add(mainPanel, BorderLayout.CENTER);
			exitPanel.setPreferredSize(new Dimension(290, 46));

			exitButton = new JButton();
			exitPanel.add(exitButton);
			exitButton.setText("Exit!");
			exitButton.setPreferredSize(new Dimension(215, 30));
			exitButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					exitGameButtonActionPerformed(evt);
				}
			});
			pack();
			this.setSize(300, 673);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * At most one About dialog is visible at a time; a new one opens 50 pixels right of and below
	 * the main window.
	 */
	protected void aboutButtonActionPerformed(ActionEvent evt) {
		if (aboutDialog != null && aboutDialog.isVisible())
			return;
		aboutDialog = new About();
		aboutDialog.setLocation(this.getLocation().x + 50,
				this.getLocation().y + 50);
		aboutDialog.setVisible(true);
	}

	/**
	 * Creates the hidden game window and the AWT renderer bound to it. The window becomes visible
	 * only when a session starts.
	 */
	protected void initRenderLoop() {
		gameWindow = new JFrameGameWindow();
		gameWindow.setTitle("Sokoban");
		gameWindow.setVisible(false);
		renderer = new AwtRenderer();
		renderer.init(gameWindow, false, 640, 480, true, false); // Gameblockgröße
																	// auf 640*480
																	// Fixen.
	}

	
	/*
	 * Initialisiert das Properties Fenster
	 */
	private void preferencesButtonActionPerformed(ActionEvent evt) {
		// The Properties window edits the shared configuration object itself.
		if (propertiesWindow != null && propertiesWindow.isVisible())
			return;
		propertiesWindow = new Properties(activecConfiguration);
		propertiesWindow.setLocation(this.getLocation().x + 50,
				this.getLocation().y + 50);
		propertiesWindow.setVisible(true);
	}

	/*
	 * ViewHighScore
	 */
	private void viewHighScoreButtonActionPerformed(ActionEvent evt) {
		// At most one high-score table is visible at a time.
		if (hsm != null && hsm.isVisible())
			return;
		hsm = new HighScoreTable();
		hsm.setVisible(true);
	}

	/**
	 * A non-null chooser means a load dialog is already open. The field is reset at the end on
	 * every path, so a later click works again.
	 */
	private void loadGameButtonActionPerformed(ActionEvent evt) {
		if (loadGameFileChooser != null)
			return;
		// Sets the clear flag for observe, which acts on it at its next pass; that loop sleeps 250
		// ms between passes.
		requestClearGameState();
		try {
			Thread.sleep(100);
		} catch (Exception ex) {
			;
		}
		;
		SavegameExtensionFilter socFilter = new SavegameExtensionFilter();
		this.loadGameFileChooser = new JFileChooser(
				FileHandler.savedGamesDir);
		loadGameFileChooser.addChoosableFileFilter(socFilter);
		loadGameFileChooser.setFileFilter(socFilter);
		int retVal = loadGameFileChooser.showOpenDialog(this);
		if (retVal == JFileChooser.APPROVE_OPTION) {
			File choosenFile = loadGameFileChooser.getSelectedFile();
			// Only ".sok" files are loaded; other selections are ignored.
			if (choosenFile.getName().endsWith(".sok")) {
				ArrayList<String> levelArray = fileHandler.loadLevel(choosenFile);
				String[] infoArray = fileHandler.loadGamePlayerInfo(choosenFile);
				// Index 1 of the saved info holds the player name and index 3 the step count.
				player1 = new Player(infoArray[1]);
				// The history and the step count are applied only after initGameField, because
				// field 0 exists only from then on. The timers are started here directly, since
				// this path does not go through loadNextLevel.
				History loadHistory = fileHandler.loadHistory(choosenFile);
				System.out.println(loadHistory.getPath());
				initGameField(levelArray, player1);
				updatePlayerKeyAssociations();
				gameFields.get(0).stepsMove = Integer.parseInt(infoArray[3]);
				this.gameFields.get(0).setHistory(loadHistory);
				gameWindow.setVisible(true);
				renderer.startRenderLoop();
				// start gamefields
				for (GameField gf : this.gameFields) {
					gf.timerStart();
				}
			}
		}
		loadGameFileChooser = null;
	}

	/**
	 * initGameState only sets a flag, so the field is built later on the observe thread. The
	 * window and render loop start before it exists.
	 */
	private void newGameButtonActionPerformed(ActionEvent evt) {
		activeLevelPos = levelComboBox.getSelectedIndex();
		Player p1 = players.get(playerComboBox.getSelectedIndex());
		initGameState(p1);
		gameWindow.setVisible(true);
		renderer.startRenderLoop();
	}

	/**
	 * Player 2 candidates are all players except the one selected as player 1. With fewer than two
	 * players an error dialog is shown, and cancelling the choice (null) starts nothing.
	 */
	private void newPlrPlrGameButtonActionPerformed(ActionEvent evt) {
		activeLevelPos = levelComboBox.getSelectedIndex();
		Player p1 = players.get(playerComboBox.getSelectedIndex());

		java.util.List<Player> player2box = new ArrayList<Player>();
		for (int i = 0; i < players.size(); i++) {
			if (playerComboBox.getSelectedIndex() == i)
				continue;
			player2box.add(players.get(i));
		}
		if (player2box.size() < 1) {
			JOptionPane.showMessageDialog(this, "You need a least 2 players.",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Object[] possibilities = player2box.toArray();

		Object chosen = JOptionPane.showInputDialog(this,
				"Choose player 2:\n", "Player 2",
				JOptionPane.QUESTION_MESSAGE, null, possibilities, null);
		if (chosen != null) {
			Player p2 = (Player) chosen;
			initGameState(p1,p2);
			gameWindow.setVisible(true);
			renderer.startRenderLoop();
		}
	}

	/**
	 * The computer opponent is started right away, while its field is created later by observe;
	 * loadNextLevel starts it again for each new level.
	 */
	private void newPlrRobGameButtonActionPerformed(ActionEvent evt) {
		activeLevelPos = levelComboBox.getSelectedIndex();
		Player p1 = players.get(playerComboBox.getSelectedIndex());
		Player p2 = new BruteForcePlayer("Bruty", "", true);
		initGameState(p1, p2);
		gameWindow.setVisible(true);
		renderer.startRenderLoop();
		((BruteForcePlayer) p2).start();
	}

	/**
	 * The solver plays alone as player1, with no human player.
	 */
	private void solveLevelButtonActionPerformed(ActionEvent evt) {
		activeLevelPos = levelComboBox.getSelectedIndex();
		Player p1 = new BruteForcePlayer("Bruty", "", false);
		initGameState(p1);
		gameWindow.setVisible(true);
		renderer.startRenderLoop();
		((BruteForcePlayer) p1).start();
	}

	// Dialog
	private void newPlayerButtonActionPerformed(ActionEvent evt) {
		if (newPlayerDialog != null && newPlayerDialog.isVisible())
			return;
		newPlayerDialog = new priratia.gui.NewPlayerDialog(this);
		newPlayerDialog.setLocation(this.getLocation().x + 50, this
				.getLocation().y + 50);
		newPlayerDialog.setVisible(true);
	}

	private void removePlayerButtonActionPerformed(ActionEvent e) {
		if (rmPlD != null && rmPlD.isVisible())
			return;
		rmPlD = new RemovePlayerDialog(this);
		rmPlD.setLocation(this.getLocation().x + 50,
				this.getLocation().y + 50);
		rmPlD.setVisible(true);
	}

	/**
	 * Needs a running session: with an empty gameFields list this throws
	 * IndexOutOfBoundsException, and with player1 null it throws NullPointerException. The seconds
	 * value is cast to int.
	 */
	public void saveGameButtonActionPerformed(ActionEvent e) {
		fileHandler.saveGame(
				levelMap.get(levelComboBox.getSelectedItem()).getName(),
				lp.levelToString(this.gameFields.get(0)),
				this.gameFields.get(0).history, player1.toString(),
				(int) this.gameFields.get(0).hudSeconds(),
				this.gameFields.get(0).hudStepsMove());
	}

	private void exitGameButtonActionPerformed(ActionEvent evt) {
		System.exit(0);
	}

	private void loadNextLevel() {
		// Fields are replaced only once every field is solved. Right after initGameState the list
		// is empty, so this check passes.
		for (GameField gf : gameFields) {
			if (!gf.isSolved()) {
				System.out.println("not all gameFields are finished");
				return;
			}
		}
		// Rendering stops and all old fields are destroyed before the next level is looked up, so
		// at the last level nothing stays loaded.
		renderer.stopRenderLoop();

		removeAllFromRenderer();
		// Advances only if another combo item exists. For example, with 5 levels and
		// activeLevelPos 4, the check 5 > 5 fails and "cant find next level" is printed. After
		// initGameState with index 2 selected, the position goes 1 then 2, so item 2 loads.
		if (levelComboBox.getItemCount() > activeLevelPos + 1) {
			activeLevelPos++;
			levelComboBox.setSelectedIndex(activeLevelPos);
			File nextLevelFile = levelMap.get((Integer) levelComboBox.getItemAt(activeLevelPos));
			// player1's field is built first so it lands at index 0.
			if (player1 != null) {
				initGameField(nextLevelFile, player1);
			}
			if (player2 != null) {
				initGameField(nextLevelFile, player2);
			}
			renderer.startRenderLoop();
			if (player2 instanceof BruteForcePlayer) {
				((BruteForcePlayer) player2).start();
			}
			for (GameField gf : gameFields) {
				gf.timerStart();
			}
		} else {
			System.out.println("cant find next level");
		}

	}

	/**
	 * Begin overloading method initGameField()
	 */
	public void initGameField(ArrayList<String> file, Player player) {
		try {
			lp = new LevelParser(file);
			List<Entity> entities = lp.getOut();
			GameField gameField = new GameField(lp.getArrayWidth(),
					lp.getArrayHeight());
			if (!(player instanceof TestPlayer))
				gameField.setAutoChangeLevel(true);
			Layer groundLayer = new Layer(1);
			gameField.addLayer(groundLayer);

			Layer higherGroundLayer = new Layer(2);
			gameField.addLayer(higherGroundLayer);

			Layer objectLayer = new Layer(3);
			gameField.addLayer(objectLayer);
			
			for (Entity e : entities) {
				gameField.addEntity(e);
				if (e.entityName() == EntityNames.Floor)
					groundLayer.addEntitiy(e);
				else if (e.entityName() == EntityNames.Aim)
					higherGroundLayer.addEntitiy(e);
				else {
					objectLayer.addEntitiy(e);
				}
			}
			this.gameFields.add(gameField);
			// in two-player games one of the fields is drawn swapped
			if(player2!=null){
				// Exactly one of two fields ends up swapped. When the first field is built it is
				// field 0, so the condition holds and it is swapped if the current second mod 10
				// is below 5. For example, 1000003 seconds gives 3, so player1's field is swapped
				// and the second field then fails the condition. Otherwise field 0 stays unswapped
				// and the second field is swapped by one branch or the other.
				if(!this.gameFields.get(0).isSwap() || (this.gameFields.get(0)==gameField)){
					if (System.currentTimeMillis() / 1000
							% 10 < 5) {
						gameField.setSwap(true);
					} else if(gameFields.size()>0 && gameField!=this.gameFields.get(0))
						gameField.setSwap(true);
				}
			}
			
			renderer.addGameField(gameField);
			this.renderer.setShowFps(false);
			gameField.addPlayer(player);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("init error");
			System.exit(-3);
		}
	}

	/**
	 * File version
	 * 
	 * @param file
	 * @param player
	 */
	private void initGameField(File file, Player player) {
		try {
			ArrayList<String> levellines = fileHandler.getLevelStringsAsArray(file);
			initGameField(levellines, player);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * removes all gamefields from renderer
	 */
	private void removeAllFromRenderer() {
		// With a computer opponent, its time limit is 0 during a 250 ms wait before the fields are
		// destroyed, and afterwards it is set back to Long.MAX_VALUE.
		if (player2 instanceof BruteForcePlayer) {
			((BruteForcePlayer) player2).setMaxTime(0);
			try {
				Thread.sleep(250);
			} catch (Exception ex) {
				;
			}
			;
			((BruteForcePlayer) player2).setMaxTime(Long.MAX_VALUE);
		}
		renderer.stopRenderLoop();
		// Each field is removed from the renderer and destroyed before the list is emptied.
		for (GameField gf : gameFields) {
			renderer.removeGameField(gf);
			gf.destroy();
		}
		gameFields.clear();
	}

	/**
	 * loads level for player 1
	 * 
	 * @param player1
	 */
	private void initGameState(Player player1) {
		initGameState(player1, null);
	}

	/**
	 * loads level for both players
	 * 
	 * @param player1
	 * @param player2
	 */
	private void initGameState(Player player1, Player player2) {
		// The players must be stored before the flag is set, because observe reads them when it
		// builds the fields. Key bindings are refreshed from the current configuration at every
		// session start.
		removeAllFromRenderer();
		this.player1 = player1;
		this.player2 = player2;
		// loadNextLevel() increments the position again
		activeLevelPos--;
		updatePlayerKeyAssociations();
		requestNextLevel();
	}

	public static void main(String[] args) {
		// The centered location is overridden by (0, 0). observe never returns, so the main thread
		// becomes the game loop.
		instance.setLocationRelativeTo(null);
		instance.setLocation(0, 0);
		instance.setVisible(true);
		instance.initRenderLoop();
		instance.observe();
	}

	public void initRederer() {
		// Creates the renderer only when it does not exist yet.
		if (this.renderer == null)
			this.initRenderLoop();
	}

	public void requestNextLevel() {
		requestNextLevel = true;
		if (showDebugInfos)
			System.out.println("requestNextLevel");
	}

	public void requestClearGameState() {
		this.requestClearGameState = true;
	}

	/**
	 * the main loop
	 */
	protected void observe() {
		// Each pass checks, in order: saving a pending high score, loading the next level,
		// clearing the game state, and the quit prompt. The score is saved before loadNextLevel
		// changes the combo selection, so it is filed under the level just finished.
		while (true) {
			if (requestNextLevel) {
				if (this.requestedGameField4HSC != null) {
					saveHighScore();
					requestedGameField4HSC = null;
				}
				requestNextLevel = false;
				loadNextLevel();
			}
			if (requestClearGameState) {
				requestClearGameState = false;
				removeAllFromRenderer();
				player1 = null;
				player2 = null;
			}
			if (requestQuitGame) {
				requestQuitGame = false;
				// The game pauses during the quit prompt. On "No" it resumes only if it was not
				// paused before.
				boolean tmpIsInPause = isInPause;
				if (!isInPause)
					togglePause();

				int n = JOptionPane.showConfirmDialog(this, "Quit game?",
						"Sure?", JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION) {
					// endgame
					System.exit(0);
				} else {
					if (!tmpIsInPause)
						togglePause();
				}
			}

			try {
				Thread.sleep(250);
			} catch (Exception ex) {
				;
			}

		}
	}

	public void requestSaveHighScore(GameField g) {
		this.requestedGameField4HSC = g;
	}

	/**
	 * Targets field 0, which belongs to player1.
	 */
	public void requestSaveHighScore() {
		this.requestedGameField4HSC = this.gameFields.get(0);
	}

	protected void saveHighScore() {
		GameField g = requestedGameField4HSC;
		try {
			// The entry records the selected level number, the player's name, the steps and the
			// seconds.
			levelHighScoreList = fileHandler.getLevelHighScoreList(levelMap.get((Integer) levelComboBox.getSelectedItem()));
			HighScoreEntry hse = new HighScoreEntry((Integer)levelComboBox.getSelectedItem(), g
					.getPlayer().getPlayerName(), g.hudStepsMove(), g.hudSeconds());
			levelHighScoreList.addHSEntry(hse);
			levelHighScoreList.sortList();
			// Only index 10 is removed, one entry per call. A sorted list of 11 therefore drops
			// its last entry and keeps 10. Any exception is reported only by a message, and
			// nothing is written.
			if(levelHighScoreList.getHighScoreList().size()>10){
				ArrayList<HighScoreEntry> tempHSL = levelHighScoreList.getHighScoreList();
				tempHSL.remove(10);
				levelHighScoreList.setHSEntry(tempHSL);
			}
			fileHandler.writeLevelHighScoreFile(levelHighScoreList, levelMap.get((Integer) levelComboBox.getSelectedItem()));
			fileHandler.writeMainHighScoreFile();
		} catch (Exception e) {
			System.out.println("Could not create HighScoreEntry!");
		}
	}

	public Player getActivePlayer1() {
		return player1;
	}

	public Player getActivePlayer2() {
		return player2;
	}

	/**
	 * Rebuilds the current level for the same players.
	 */
	public void restartCurrentGameSessions() {
		initGameState(player1, player2);
	}

	/**
	 * Returns the shared list itself; the lock covers only this getter.
	 */
	public synchronized List<GameField> getGameFields() {
		return gameFields;
	}

	/**
	 * Binds nine actions per player from the configuration. An exception stops the remaining
	 * bindings for that player without any message, but player 2 is still processed.
	 */
	public void updatePlayerKeyAssociations() {
		if (player1 != null) {
			try {
				player1.changeKeyAssociation(KeyAction.Down,
					KeyAssociation.getInstance(Sokoban.activecConfiguration.getDownKeyPlayer1()));
				player1.changeKeyAssociation(KeyAction.Up,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getUpKeyPlayer1()));
				player1.changeKeyAssociation(KeyAction.Left,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getLeftKeyPlayer1()));
				player1.changeKeyAssociation(KeyAction.Right,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getRightKeyPlayer1()));
				player1.changeKeyAssociation(KeyAction.Pause,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getPauseKeyPlayer1()));
				player1.changeKeyAssociation(KeyAction.HistBack,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getStepBackKeyPlayer1()));
				player1.changeKeyAssociation(KeyAction.HistForw,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getRedoKeyPlayer1()));
				player1.changeKeyAssociation(KeyAction.Restart,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getRestartKeyPlayer1()));
				player1.changeKeyAssociation(KeyAction.Quit,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getQuitKeyPlayer1()));
			} catch (Exception ex) { ;}
			
		}
		if (player2 != null) {
			try {
				player2.changeKeyAssociation(KeyAction.Down,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getDownKeyPlayer2()));
				player2.changeKeyAssociation(KeyAction.Up,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getUpKeyPlayer2()));
				player2.changeKeyAssociation(KeyAction.Left,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getLeftKeyPlayer2()));
				player2.changeKeyAssociation(KeyAction.Right,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getRightKeyPlayer2()));
				player2.changeKeyAssociation(KeyAction.Pause,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getPauseKeyPlayer2()));
				player2.changeKeyAssociation(KeyAction.HistBack,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getStepBackKeyPlayer2()));
				player2.changeKeyAssociation(KeyAction.HistForw,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getRedoKeyPlayer2()));
				player2.changeKeyAssociation(KeyAction.Restart,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getRestartKeyPlayer2()));
				player2.changeKeyAssociation(KeyAction.Quit,
						KeyAssociation.getInstance(Sokoban.activecConfiguration.getQuitKeyPlayer2()));
			} catch (Exception ex) { ;}
			
		}
	}

	
	/**
	 * Flips the pause flag, then stops or starts the render loop and every field's timer to match.
	 */
	public void togglePause() {
		if (isInPause) {
			isInPause = false;
			renderer.startRenderLoop();
			for (GameField g : gameFields)
				g.timerStart();
		} else {
			isInPause = true;
			renderer.stopRenderLoop();
			for (GameField g : gameFields)
				g.timerStop();
		}
	}

	/**
	 * Only sets a flag; observe shows the confirmation dialog on its next pass.
	 */
	public void requestQuitGame() {
		this.requestQuitGame = true;
	}
}
