package model;

import controller.AbstractMoveController;
import controller.KeyController;
import controller.MouseController;
import controller.RuleBook;

import exceptions.IllegalLevelException;
import exceptions.NoNextLevelExistsException;
import exceptions.SkinIsNoFolderException;
import exceptions.SkinIsNotCompleteException;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Vector;

import view.GameWindow;

/********************************************
 * Das Sokoban-Game. Dieses Programm ist eine Version des Computerspiel-Klassikers
 * "Sokoban". Das Sokoban zielt darauf ab, den Spielstein so zu bewegen, dass alle Kisten auf
 * den Elementen gestellt werden, die als Ziel dienen.
 ********************************************/
public class Sokoban {

	/** Referenz auf das aktuelle Spielfeld */
	private Board m_board;

	/** Referenz auf das RuleBook */
	private RuleBook m_ruleBook;

	/** Referenz auf das Window */
	private GameWindow m_gameWindow;

	/** Referenz auf das History */
	private History m_history;

	/** Referenz auf den SkinManager */
	private SkinManager m_skinManager;

	/** Referenz auf den Highscore */
	private Highscore m_highscore;

	/** Referenz auf den Loader */
	private LevelLoader m_levelLoader;

	/** Referenz auf den MouseController */
	private MouseController m_mouseController;

	/** Referenz auf den KeyController */
	private KeyController m_keyController;

	private Collection<AbstractMoveController> m_moveControllerList = new Vector<AbstractMoveController>();

	 /**
	  * Package-visible so other model classes can set it directly; it blocks saving while true.
	  */
	 boolean m_cheated = false;

	public boolean hasCheated() {
		return m_cheated;
	}

	public void setCheated(boolean cheated) {
		this.m_cheated = cheated;
	}

	/** Getter für das aktuelle Board */
	public Board getBoard() {
		return m_board;
	}

	/** Getter für das RuleBook */
	public RuleBook getRuleBook() {
		return m_ruleBook;
	}

	/** Getter für die Highscore */
	public Highscore getHighscore() {
		return m_highscore;
	}

	/** Getter für das Fenster */
	public GameWindow getGameWindow() {
		return m_gameWindow;
	}

	/** Getter für das History */
	public History getHistory() {
		return m_history;
	}

	/** Getter für den SkinManager */
	public SkinManager getSkinManager() {
		return m_skinManager;
	}

	/** Getter für den Loader */
	public LevelLoader getLevelLoader() {
		return m_levelLoader;
	}

	/** Getter für das aktuelle Level */
	public String getCurrentLevel() {
		return m_levelLoader.getCurrentLevel();
	}

	/** Der Konstruktor erzeugt alles nötige am Programm, das hält das Programm zusammen */
	public Sokoban() {
		// The History gets this instance before the Highscore is built. A missing or incomplete
		// default skin ends the program with exit code 0.
		m_ruleBook = new RuleBook();
		m_levelLoader = new LevelLoader();
		m_board = new Board(0, 0);
		try {
			m_history = new History("No Player", "No Level");
			m_history.setSokoban(this);
			m_highscore = new Highscore(this);
			m_skinManager = new SkinManager("default");
		} catch (SkinIsNoFolderException e) {
			System.err.println("Der Skin-Ordner existiert nicht. Beende Programm.");
			System.exit(0);
		} catch (SkinIsNotCompleteException e) {
			System.err.println("Der default-Skin im Skin-Ordner ist unvollst\u221a\u00a7ndig!. Beende Programm.");
			System.exit(0);
		}
	}

	/**
	 * Initialisiert den Sokoban. Alle grundlegenden
	 * Informationen und die richtigen Connections werden erzeugt.
	 */
	public void init() {
		// Messages must be loaded before anything can print them.
		Messenger.init();
		// Jetzt wird das GUI erzeugt.
		m_gameWindow = new GameWindow(this);
		// Controllers are registered before the first level loads, so loadLevel hands them the new
		// board.
		m_mouseController = new MouseController(this);
		m_keyController = new KeyController(this);
		// MouseController an this anhängen
		addMoveController(m_mouseController);
		// KeyController an this anhängen
		addMoveController(m_keyController);

		// Das GUI soll auf Änderungen im SkinManager und in der History hören.
		m_skinManager.addObserver(m_gameWindow);
		m_history.addObserver(m_gameWindow);
		// Lade das nächste Level
		nextLevel();
		// Das GUI wird fertig für die Ausgabe erzeugt.
		m_gameWindow.init();
		// Es werden alle Listener auf das Fenster und das Panel gelegt.
		m_gameWindow.addKeyListener(m_keyController);
		m_gameWindow.getGamePanel().addMouseListener(m_mouseController);
		m_gameWindow.getGamePanel().addMouseMotionListener(m_mouseController);
		m_gameWindow.requestFocus();
	}

	/**
	 * Hier wird der LevelLoader angesprochen und das neue Level wird gesetzt. Außerdem
	 * wird das Spielfeld gleich an das RuleBook gegeben, und sowohl die GamePanel als auch
	 * das GUI hängen sich dort an.
	 * 
	 * @param file
	 * @throws IllegalLevelException
	 */
	public void loadLevel(File file) throws IllegalLevelException {

		// A new Board comes with every load, so its observers are attached again each time. The
		// history is reset and its clock restarted for the new level.
		m_board = m_levelLoader.loadLevel(file);
		m_history.clear();
		m_history.setLevel(file.getName());
		m_history.setBoard(m_board);
		m_history.startTime();

		m_levelLoader.setCurrentLevel(file.getName());
		m_board.addObserver(m_gameWindow.getGamePanel());
		m_board.addObserver(m_gameWindow);

		notifyMoveControllers();
		// java.util.Observable ignores an observer that is already registered, so repeated loads
		// do not add duplicates.
		m_history.addObserver(m_gameWindow.getInfoPanel());

		m_history.notifyObservers();
		m_board.notifyObservers();

		// Beim laden eines neuen Levels muss das Syntax und ggf.
		// ein anderes Sicherheitskriterium
		// überprüft werden
		m_ruleBook.checkLevelSyntax(m_board);
		m_ruleBook.checkWallBounding(m_board);
	}

	private void notifyMoveControllers() {
		for (AbstractMoveController controller : m_moveControllerList) {
			controller.setBoard(m_board);
		}
	}

	/**
	 * Die nächste Level wird geladen.
	 */
	public void nextLevel() {
		try {
			// When no next level exists the current level starts again; the errors are only printed.
			loadLevel(m_levelLoader.nextLevel());
		} catch (IllegalLevelException e) {
			Messenger.printErrorMsg("NextLevelIsIllegalError", e);
		} catch (NoNextLevelExistsException e) {
			Messenger.printErrorMsg("NoNextLevelError", e);
			restart();
		}
	}

	/**
	 * Lädt das Spiel
	 */
	public void loadGame() {
		try {
			// The save file is "<player name>.sok" inside the level directory.
			m_history.loadGame(new File(m_levelLoader.getLevelDirectory().getPath(), m_history.getPlayerName() + ".sok"));
		} catch (IllegalLevelException e) {
			Messenger.printErrorMsg("LoadedLevelIsIllegalError", e);
		}
	}

	/**
	 * Speichert das Spiel
	 */
	public void saveGame() {
		// A cheated game is never saved; write errors are reported on the console.
		if (!hasCheated()) {
			try {
				m_history.saveGame(new File(m_levelLoader.getLevelDirectory().getPath(), m_history.getPlayerName() + ".sok"));
			} catch (IOException e) {
				Messenger.printErrorMsg("Der Spielstand konnte nicht gespeichert werden.", e);
			}
		}
		else {
			Messenger.printErrorMsg("NoSaveAfterCheatError");
		}
	}

	/**
	 * Lade das Level neu
	 */
	public void restart() {
		try {
			// Reloads the current level file, which also clears the history.
			loadLevel(new File(m_levelLoader.getLevelDirectory(), m_levelLoader.getCurrentLevel()));
		} catch (IllegalLevelException e) {
			Messenger.printErrorMsg("LoadedLevelIsIllegalError", e);
		}
	}

	public void quit() {
		// The highscore is written before the process exits with code 0.
		m_highscore.saveHighscore();
		System.exit(0);
	}

	public void addMoveController(AbstractMoveController moveController) {
		m_moveControllerList.add(moveController);
	}

	/**
	 * Hier startet die main-Methode des gesamten Sokoban-Programms.
	 * 
	 * @param 	args Mögliche Argumente werden derzeit nicht unterstützt!.
	 */
	public static void main(String[] args) {
		Sokoban game = new Sokoban();
		game.init();
	}

}
