package sokoban.gui.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sokoban.Sokoban;
import sokoban.gui.ErrorHandler;
import sokoban.gui.controlers.ReplayControler;
import sokoban.gui.exceptions.SkinException;
import sokoban.gui.skins.Skin;
import sokoban.gui.skins.Skins;
import sokoban.io.HighscoreEntry;
import sokoban.io.exceptions.LevelLoadException;

/**
 * A window to replay the received steps
 */
public class ReplayWindow extends JDialog {

	private static final long serialVersionUID = -6454211024845900233L;
	private static final int GAP = 10;

	private ReplayGamePanel gamePanel;
	private ReplayControler controler;
	
	
	
	private Sokoban game;
	private HighscoreEntry hsEntry;
	
	private Component buttons;
	private JButton playPauseBtn;
	private Component delaySlider;
	private Icon pauseIcon;
	private Icon playIcon;
	private Component skinsMenu;
	private Skin[] skins;
	private Box closeButtonBox;

	/**
	 * Creates a new ReplayWindow from a highscore entry
	 * 
	 * @param window
	 *            The owner frame of the dialog.
	 * @param he
	 *            A HighscoreEntry an instance of Highscore.
	 */
	public ReplayWindow(Frame window, HighscoreEntry he) {
		super(window, "L\u221a\u2202sungsweg abspielen", true);
		hsEntry = he;
		// Order matters here. redrawGame needs both game and gamePanel. If the level fails to
		// load, the error is shown and controler is never assigned.
		initializeGame();
		initializeComponents();
		redrawGame();
	}

	/**
	 * Starts the controler
	 */
	private void play() {
		controler.start();
	}

	/**
	 * Stops the controler
	 */
	private void pause() {
		controler.stop();
	}

	/**
	 * Steps one step back
	 */
	private void back() {
		if (controler == null) {
			return;
		}
		controler.back();
	}

	/**
	 * Steps one step forward
	 */
	private void forward() {
		if (controler == null) {
			return;
		}
		controler.forward();
	}

	/**
	 * Toggles between {@link #play()} and {@link #pause()}
	 */
	private void playPause() {
		// The icon is not switched here. The controler reports the change through started() and
		// stopped().
		if (controler == null) {
			return;
		}
		if(controler.isPlaying()) {
			pause();
		} else {
			play();
		}
	}

	/**
	 * Hooked method from the controler to inform that the controler was started
	 */
	public void started() {
		playPauseBtn.setToolTipText("Pause");
		playPauseBtn.setIcon(pauseIcon);
	}

	/**
	 * Hooked method from the controler to inform that the controler was stopped
	 */
	public void stopped() {
		playPauseBtn.setToolTipText("Abspielen");
		playPauseBtn.setIcon(playIcon);
	}

	/**
	 * Initialize all buttons, labels and controlers
	 */
	private void initializeComponents() {
		// This must run before initializeSlider, which sizes the slider from playPauseBtn.
		buttons = initializeButtons();
		JButton closeButton = new JButton("Schlie\u221a\u00fcen");
		delaySlider = initializeSlider();
		skinsMenu = initializeSkinsMenu();
		// Created after the skins menu, so gamePanel is still null inside initializeSkinsMenu.
		gamePanel = new ReplayGamePanel(this);

		Box vBox = Box.createVerticalBox();
		vBox.add(skinsMenu);
		vBox.add(Box.createVerticalGlue());
		vBox.add(gamePanel);
		vBox.add(Box.createVerticalGlue());
		vBox.add(buttons);
		vBox.add(delaySlider);

		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});

		closeButtonBox = Box.createHorizontalBox();
		closeButtonBox.add(closeButton);
		vBox.add(closeButtonBox);

		add(vBox);
		// The size is fixed and set only by resizeWindow.
		setResizable(false);

		// Set the window icon
		try {
			// Any failure loading the window icon is ignored and the default icon is kept.
			setIconImage(
					new ImageIcon(this.getClass().getResource("/sokoban/gui/resources/sokoban.png")).getImage());
		} catch (Exception e1) {
		}

		try {
			// Skin 0 matches the combo box, which selects its first added item.
			gamePanel.applySkin(Skins.getAll()[0]);
		} catch (Exception e1) {
			ErrorHandler.handle(this.getParent(), e1);
		}
		vBox.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"),
				"closeWindow");
		// Both Escape and H close the dialog.
		vBox.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("H"),
				"closeWindow");
		vBox.getActionMap().put("closeWindow", new AbstractAction() {
			private static final long serialVersionUID = -2953185493258121580L;

			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	/**
	 * Hides the {@link ReplayWindow}
	 */
	private void close() {
		if (controler != null && controler.isPlaying()) {
			pause();
		}
		setVisible(false);
	}

	/**
	 * Create the menu to select a different skin
	 * 
	 * @see Skin
	 */
	private Component initializeSkinsMenu() {
		Box hBox = Box.createHorizontalBox();

		JLabel label = new JLabel("Skin: ");
		hBox.add(label);
		hBox.setBorder(new EmptyBorder(0, GAP, 0, GAP));

		JComboBox cb = new JComboBox();

		try {
			skins = Skins.getAll();
			for (Skin skin : skins) {
				cb.addItem(skin.getName());
			}
		} catch (SkinException e) {
			ErrorHandler.handle(gamePanel, e);
		}

		cb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				skinSelected((JComboBox) e.getSource());

			}
		});

		hBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		hBox.setMinimumSize(new Dimension(20, 20));
		hBox.add(cb);
		return hBox;
	}

	/**
	 * If a skin is selected, redraw the active window
	 * 
	 * @param source
	 *            The object which caused the event
	 */
	private void skinSelected(JComboBox source) {
		int index = source.getSelectedIndex();
		// Combo items were added in skins array order, so the selected index maps directly into
		// skins.
		Skin s = skins[index];

		try {
			gamePanel.applySkin(s);
		} catch (Exception e) {
			ErrorHandler.handle(gamePanel, e);
		}
	}

	/**
	 * Create the JSlider to set the speed
	 */
	private Component initializeSlider() {
		Box b = Box.createHorizontalBox();
		b.setBorder(new EmptyBorder(0, GAP, 0, GAP));

		JSlider slider = new JSlider(0, 90); // range 0..90, converted to a delay in speedChanged
		// The value is set before the listener is added. The controler therefore keeps its own
		// initial delay until the slider is first moved.
		slider.setValue(50);
		slider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				speedChanged((JSlider) e.getSource());

			}
		});

		slider.setToolTipText("Geschwindigkeit");
		slider.setSize(3 * (int) playPauseBtn.getPreferredSize().getWidth(), 20);

		JLabel label = new JLabel("Geschw.: ");
		b.add(label);
		b.add(slider);
		b.setSize(3 * (int) playPauseBtn.getPreferredSize().getWidth(), 20);
		return b;
	}

	private Component initializeButtons() {
		// Create the buttons
		playIcon = new ImageIcon(this.getClass().getResource("/sokoban/gui/resources/play.png"));
		pauseIcon = new ImageIcon(this.getClass().getResource("/sokoban/gui/resources/pause.png"));

		playPauseBtn = new JButton(playIcon);

		playPauseBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				playPause();
			}
		});

		playPauseBtn.setToolTipText("Abspielen");

		JButton revBtn = new JButton(new ImageIcon(this.getClass().getResource("/sokoban/gui/resources/back.png")));
		revBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				back();
			}
		});
		revBtn.setToolTipText("Schritt zur\u221a\u00back");

		JButton fwBtn = new JButton(
				new ImageIcon(this.getClass().getResource("/sokoban/gui/resources/forward.png")));
		fwBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				forward();
			}
		});
		fwBtn.setToolTipText("Schritt vor");

		Box hBox = Box.createHorizontalBox();
		// The box is three button widths wide plus 20 pixels, and one button high plus 10 pixels.
		hBox.setSize(3 * (int) fwBtn.getPreferredSize().getWidth() + 20,
				(int) fwBtn.getPreferredSize().getHeight() + 10);

		hBox.add(revBtn);
		hBox.add(playPauseBtn);
		hBox.add(fwBtn);

		return hBox;
	}

	/**
	 * Initialize the game
	 */
	private void initializeGame() {
		try {
			game = new Sokoban(false);
			game.loadLevel(hsEntry.getLevel());
			controler = new ReplayControler(this, game, hsEntry.getStepSequence(), hsEntry.getCheatSequence());
		} catch (LevelLoadException e) {
			ErrorHandler.handle(this, e);
		}
	}

	/**
	 * Resize the Window to fit all components and centers it on screen
	 */
	public void resizeWindow() {
		
		// Width is the largest component width
		int width = (int) (Math.max(Math.max(gamePanel.getWidth(), skinsMenu.getPreferredSize().getWidth()),
				Math.max(delaySlider.getPreferredSize().getWidth(), buttons.getPreferredSize().getWidth()))+GAP*2);

		// Height is the sum of the component heights
		int height = (int) (	gamePanel.getPreferredSize().getHeight() + 
								buttons.getPreferredSize().getHeight() + 
								delaySlider.getPreferredSize().getHeight() + 
								skinsMenu.getPreferredSize().getHeight() +
								closeButtonBox.getPreferredSize().getHeight()) + 7*GAP;

		setSize(width, height);

		// Center
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
	}

	/**
	 * Draws the game once
	 */
	public void redrawGame() {
		
		try {
			gamePanel.drawGame(game.getGame());
		} catch (Exception e) {
			ErrorHandler.handle(this, e);
		}
	}

	/**
	 * Hooked method by the slider to change the delay of the controler
	 */
	private void speedChanged(JSlider slider) {
		int sv = slider.getValue();

		int newDelay = 1000 - sv * 10; // 0 -> 1000 90 -> 100
		// Since the slider maximum is 90, the delay never drops below 100 ms.
		if (controler != null) {
			controler.setDelay(newDelay);
		}
	}

}
