package view;

import controller.MoveController;

import exceptions.IllegalLevelException;
import exceptions.NoSkinsAvailableException;
import exceptions.NoStepsInHistoryException;
import exceptions.NoStepsToRedoException;
import exceptions.SkinIsNoFolderException;
import exceptions.SkinIsNotCompleteException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import model.Messenger;
import model.Sokoban;

/**
 * Klasse um das Spielfenster zu bauen.
 *
 */
public class GameWindow extends JFrame implements Observer{
	
	/**
	 * Eine Referenz auf der Hauptklasse des Spieles wird hier gespeichert.
	 */
	private Sokoban m_sokoban;
	
	/** Gewählte Bildgröße, -1 steht für automatische Größe. */
	private int m_modus;
	
	/** Das Spielfeld, in dem alle Elemente gezeichnet werden sollen. */
	private GamePanel m_gamePanel;
	
	/** Die Informationsleiste eines Spiels. */
	private InfoPanel m_infoPanel;
	
	/** Die Audio DateiEn aus der Audioklasse. **/
	private Audio m_audio;
	
	/** Lädt die Skins.  **/
	private Stack<String> m_skinList;
	
	/** Eine Leiste im Spielfenster, wo die Menüs drauf stehen.  **/
	private JMenuBar m_mainMenuBar;
	
	private JFrame m_enterPlayerNameWindow;
	
	/** Zeigt den Namen des aktuellen Spielers an. **/
	private JLabel m_playerNameLabel;
	
	/**
	 * Die Breite des Spielfeldes.
	 */
	private int m_boardWidth;
	
	/**
	 * Die Höhe des Spielfeldes.
	 */
	private int m_boardHeight;
	
	/**
	 * Der Konstruktor der GameWindow zum Anzeigen des Spielfensters und der Layoutkonfigurierung.
	 * 
	 * @param	sokoban
	 * 					Eine Referenz auf der Hauptklasse des Spieles wird hier gespeichert.
	 */
	public GameWindow(Sokoban sokoban) {
		super("Sokoban");
		m_sokoban = sokoban;
		// -1 means the tile size follows the screen height; the Bildergröße menu sets fixed sizes
		// of 20, 30 or 40.
		m_modus = -1;
		m_gamePanel = new GamePanel(m_sokoban);
		m_infoPanel = new InfoPanel(m_sokoban);
		m_audio = new Audio(m_sokoban);
		// Built once and reused; it stays hidden until "Spieler wechseln" shows it.
		m_enterPlayerNameWindow = new EnterPlayerNameWindow(m_sokoban);
		m_enterPlayerNameWindow.setVisible(false);
		m_playerNameLabel = new JLabel();
	}
	/**
	 * Initialisiert das GameWindow.
	 */
	public void init() {
		// Remembered so update() can tell when a new board has different dimensions and only then
		// re-pack.
		m_boardHeight = m_sokoban.getBoard().getHeight();
		m_boardWidth = m_sokoban.getBoard().getWidth();
		frameConfig();			// Layout vorbereiten
		menuInit();				// Menüs erzeugen
		// The tile size must be set before pack(), because GamePanel's preferred size is board
		// cells times tile size.
		m_gamePanel.setImageSizeFromScreen();
		m_gamePanel.init();		// Spielfeld vorbereiten
		m_infoPanel.init();		// Spielinformationen-Panel vorbereiten
		// Fetches the info panel's checkbox, so it must follow m_infoPanel.init() and precede
		// checkForSound, which uses that checkbox.
		m_audio.init();
		m_audio.checkForSound();
		setVisible(true);		// Alles wieder sichtbar machen.
		m_playerNameLabel.setHorizontalAlignment(JLabel.CENTER);
		m_playerNameLabel.setText(m_sokoban.getHistory().getPlayerName());
		// Packed last so the window size reflects the tile size and the player name text.
		pack();
	}

	
	/**
	 * Baut das Layout auf.
	 */
	private void frameConfig() {
		addWindowListener(new WindowListener(){
			@Override
			public void windowActivated(WindowEvent arg0) {
				
			}

			@Override
			public void windowClosed(WindowEvent arg0) {

			}

			@Override
			public void windowClosing(WindowEvent arg0) {
				// JFrame only hides itself on close by default, so the game is ended through
				// quit().
				m_sokoban.quit();
			}

			@Override
			public void windowDeactivated(WindowEvent arg0) {

			}

			@Override
			public void windowDeiconified(WindowEvent arg0) {
				
			}

			@Override
			public void windowIconified(WindowEvent arg0) {
				
			}

			@Override
			public void windowOpened(WindowEvent arg0) {

			}
		});
		addPanels();
		setLocationRelativeTo( null );
		setResizable( false );
	}
	
	/**
	 * Fügt alles Dateien hinzu, die Angezeigt werden soll.
	 */
	private void addPanels(){
		new BorderLayout( );
		// Relies on the content pane's default BorderLayout for these positions.
		add(m_gamePanel, BorderLayout.NORTH);
		add(m_infoPanel, BorderLayout.CENTER);
		add(m_playerNameLabel, BorderLayout.SOUTH);
	}
	
	/**
	 * Baut die Menuzeile auf.
	 */
	private void menuInit(){
		m_mainMenuBar = new JMenuBar( );
		setJMenuBar( m_mainMenuBar );
		
		// The menus appear in the bar in call order: Spiel, Schritt, Xtreme.
		createMainMenu();
		createActionMenu();
		createXtremeMenu();
	}
	
	/**
	 * Erstellt das allgemeine Menü.
	 */
	private void createMainMenu(){
		// "Spiel" Menü 
		JMenu mainMenu = new JMenu( "Spiel" );

		// Erstelle InfoElemente von Spiel Menü
		JMenuItem restartItem = new JMenuItem( "Neustart" );
		restartItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				m_sokoban.restart();
			}
			
		});

		JMenuItem changePlayerItem = new JMenuItem( "Spieler wechseln" );
		changePlayerItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				m_enterPlayerNameWindow.setVisible(true);
			}
			
		});
		
		JMenuItem loadItem = new JMenuItem( "Lade letzten Spielstand" );
		loadItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				m_sokoban.loadGame();
			}
			
		});
		
		JMenuItem saveItem = new JMenuItem( "Speicher Spielstand" );
		saveItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				m_sokoban.saveGame();
			}
			
		});
		
		JMenuItem closeItem = new JMenuItem( "Beenden" );
		
		JMenuItem highscoreItem = new JMenuItem( "Highscore" );
		highscoreItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click opens a new highscore window.
				new HighscoreWindow(m_sokoban);
			}
			
		});
		
		JMenuItem resetHighscoreItem = new JMenuItem( "L\u221a\u2202sche Highscore" );
		resetHighscoreItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears at once, with no confirmation.
				m_sokoban.getHighscore().clear();			}
			
		});
		
		JMenu levelMenu = new JMenu("Lade Level...");
		
		// One entry per level file. The file name is captured per item and resolved against the
		// level directory at click time.
		for(final String o : m_sokoban.getLevelLoader().getLevelList()){
			JMenuItem item = new JMenuItem(m_sokoban.
					getLevelLoader().getLevelName(o));
			levelMenu.add(item).addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try {
						m_sokoban.loadLevel(new File(m_sokoban.getLevelLoader().
								getLevelDirectory(), o));
					} catch (IllegalLevelException exception) {
						Messenger.printErrorMsg("LoadedLevelIsIllegalError", exception);
					}
				}
			});
		}
		
		closeItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				m_sokoban.quit();
			}
			
		});
		
		// Fügt alle InfoElemente in dem Spiel Menü hinzu.
		mainMenu.add( restartItem );
		mainMenu.add( changePlayerItem );
		mainMenu.add( levelMenu );
		mainMenu.add( loadItem );
		mainMenu.add( saveItem );
		mainMenu.add( highscoreItem );
		mainMenu.add( resetHighscoreItem);
		mainMenu.addSeparator( );
		mainMenu.add( closeItem );

		// Fügt alles in "Spiel" Menü zu der MenuBar hinzu.
		m_mainMenuBar.add( mainMenu );
	}

	/**
	 * Erstellt die Schrittnavigation im Menü.
	 */
	private void createActionMenu(){
		// "Schritt" Menü
		JMenu actionMenu = new JMenu( "Schritt" );

		// Erstellt InfoElemente von "Schritt" Menü
		JMenuItem undoItem = new JMenuItem( "R\u221a\u00backg\u221a\u00a7ngig" );
		undoItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// A new controller per click, built on the board and history current at that
				// moment.
				MoveController controller = new MoveController(
						m_sokoban.getBoard(), m_sokoban.getHistory());
				try {
					// Undo is refused once the player has cheated. The sound plays only after a
					// successful undo, since the exception skips it.
					if(!m_sokoban.hasCheated()){
						controller.undoMove();
						m_audio.playUndoSound();
					}else{
						Messenger.printErrorMsg("NoUndoAfterCheatError");
					}
				} catch (NoStepsInHistoryException exception) {
					Messenger.printErrorMsg("NoStepsToUndoError");
				}
			}

		});

		JMenuItem redoItem = new JMenuItem( "Wiederherstellen" );
		redoItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				MoveController controller = new MoveController(
						m_sokoban.getBoard(), m_sokoban.getHistory());

				try {
					// Same rule as undo: no redo after cheating, and the sound plays only on
					// success.
					if(!m_sokoban.hasCheated()){
						controller.redoMove();
						m_audio.playRedoSound();
					}else{
						Messenger.printErrorMsg("NoRedoAfterCheatError");
					}
				} catch (NoStepsToRedoException exception) {
					Messenger.printErrorMsg("NoStepsToRedoError");
				}
				
			}
		
		});

		// Fügt alle InfoElemente in dem "Schritt" Menü hinzu.
		actionMenu.add( undoItem );
		actionMenu.add( redoItem );

		// Fügt alles in "Schritt" Menü zu der MenuBar hinzu.
		m_mainMenuBar.add( actionMenu );
		
	}

	/**
	 * Erstellt die Einstellungen und hilfe im Menü.
	 */
	private void createXtremeMenu(){

		// Neue Menü Items bzw. Elemente werden erstellt.
		JMenu xtremeMenu = new JMenu( "Xtreme" );

		JMenu skinsMenu = new JMenu( "Skins" );
		
		try {
			m_skinList = m_sokoban.getSkinManager().getSkinList();
		} catch (NoSkinsAvailableException e1) {
			m_skinList = new Stack<String>();
		}
		// One entry per skin. update() reacts to skin manager notifications by reloading the
		// images and rechecking the music.
		for(final String o : m_skinList){
			skinsMenu.add( new JMenuItem( o)).
			addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						m_sokoban.getSkinManager().setCurrentSkin(o);
					} catch (SkinIsNoFolderException | 
							SkinIsNotCompleteException exception) {
						Messenger.printErrorMsg(exception.getMessage());
					}
				}
			});
		}
		
		JMenu settingsMenu = new JMenu( "Bildergr\u221a\u2202\u221a\u00fce" );
		JMenuItem autoItem = new JMenuItem( "Automatisch" );
		autoItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// -1 selects automatic size; the items below set fixed tile sizes in pixels.
				m_modus = -1;
				updateSize();
			}
		});
		
		
		JMenuItem tinyItem = new JMenuItem( "Klein" );
		tinyItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				m_modus = 20;
				updateSize();
			}
		});
		
		JMenuItem smallItem = new JMenuItem( "Mittel" );
		smallItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				m_modus = 30;
				updateSize();
			}
		});
		
		JMenuItem notThatSmallItem = new JMenuItem( "Gro\u221a\u00fc" );
		notThatSmallItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				m_modus = 40;
				updateSize();
			}
		});
		
		settingsMenu.add( autoItem );
		settingsMenu.add( tinyItem );
		settingsMenu.add( smallItem );
		settingsMenu.add( notThatSmallItem );
		
		JMenuItem aboutItem = new JMenuItem( "About / \u221a\u00faber" );
		aboutItem.addActionListener(new ActionListener() {						// Ruft das Über unser Programm neues Fenster auf
			@Override
			public void actionPerformed(ActionEvent e) {
				new AboutWindow();
			}
		});
		
		JMenuItem helpItem = new JMenuItem( "Hilfe" );
		helpItem.addActionListener(new ActionListener() {						// Ruft die Tastenbelegung und Hilfe auf
			@Override
			public void actionPerformed(ActionEvent e) {
				new HelpWindow();
			}
		});

		
		// Fügt alle InfoElemente in dem "Xtreme" Menü hinzu.
		xtremeMenu.add( skinsMenu );	
		xtremeMenu.add( settingsMenu );
		xtremeMenu.add( aboutItem );
		xtremeMenu.add( helpItem );

		// Fügt alles in "Xtreme" Menü zu der MenuBar hinzu.
		m_mainMenuBar.add( xtremeMenu ); 
	}
	
	/**
	 * Gibt das Spielfeld zurück.
	 */
	public GamePanel getGamePanel() {
		return m_gamePanel;
	}
	
	public InfoPanel getInfoPanel(){
		return m_infoPanel;
	}
	
	public Audio getAudio(){
		return m_audio;
	}
	
	/**
	 * Lädt die Bilder in der gewählten Größe neu und passt das Fenster an.
	 */
	private void updateSize(){
		// Automatic mode recomputes the size from the screen height; otherwise the chosen fixed
		// size is used.
		if(m_modus == -1){
			m_gamePanel.setImageSizeFromScreen();
		}else{
			m_gamePanel.setImageSize(m_modus);
		}
		// Refreshes the panel before pack() so the window takes the new preferred size.
		m_gamePanel.updateUI();
		pack();
		// Returns focus to the window after a menu action.
		requestFocus();
	}

	@Override
	public void update(Observable o, Object arg) {
		// Re-packs only when the board dimensions change, not on every move notification.
		if(o ==  m_sokoban.getBoard() && 
				(m_sokoban.getBoard().getHeight() != m_boardHeight || 
				m_sokoban.getBoard().getWidth() != m_boardWidth)){
			m_boardHeight = m_sokoban.getBoard().getHeight();
			m_boardWidth = m_sokoban.getBoard().getWidth();
			m_gamePanel.updateUI();
			pack();
			requestFocus();
		}
		if(o == m_sokoban.getSkinManager()){
			// A skin change reloads the images in the current size mode, then checks whether the
			// new skin has music.
			updateSize();
			m_audio.checkForSound();
		}
		if(o == m_sokoban.getHistory()){
			// History notifications refresh the shown player name.
			m_playerNameLabel.setText(m_sokoban.getHistory().getPlayerName());
		}
	}
	
}
