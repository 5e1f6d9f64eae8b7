/*
 * Lets the user edit game preferences (sound, time and step display, tips, autosave, theme) and
 * the key bindings of two players, then stores them and applies them to the running game. The
 * constructor copies every key code and key name from the Configuration into private fields. The
 * nine key text fields show the names of whichever player the player combo box selects. Clicking a
 * key field makes it read-only and attaches a key listener; when the pressed key's name isn't
 * shown in another key field, it records that key for the shown player and moves focus on. The
 * save button writes everything back into the same Configuration, saves it through FileHandler,
 * and reapplies sound, key associations and skin while the renderer is held asleep.
 */
package priratia.gui;

import priratia.exceptions.RenderChangeSkinException;
import priratia.game.Sokoban;
import priratia.game.Theme;
import priratia.graphics.TextureManager;
import priratia.helper.FileHandler;
import priratia.helper.SoundManager;
import priratia.preferences.Configuration;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A Swing frame with absolutely positioned components. Key edits and radio choices stay in this
 * frame's fields and components until the save button copies them into config, so closing the
 * window without saving leaves config unchanged.
 */
public class Properties extends JFrame {
	private static final long serialVersionUID = -9174621126880818317L;
	/**
	 * Key codes of player 1, one per action, as given by KeyEvent.getKeyCode. They are loaded from
	 * config in initComponents and changed only by the key listener while player is 1.
	 */
	private int up1, down1, left1, right1, pause1, undo1, redo1, restart1, quit1;
	/**
	 * Display names of player 1's keys, produced by KeyEvent.getKeyText. The text fields show
	 * these names, not the codes, and the duplicate check compares these names.
	 */
	private String upKeyNamePlayer1, downKeyNamePlayer1, rightKeyNamePlayer1,
			leftKeyNamePlayer1, pauseKeyNamePlayer1, undoKeyNamePlayer1,
			redoKeyNamePlayer1, restartKeyNamePlayer1, quitKeyNamePlayer1;

	/**
	 * Key codes of player 2, loaded and updated the same way as player 1's, but only while player
	 * is not 1.
	 */
	private int up2, down2, left2, right2, pause2, undo2, redo2, restart2,
			quit2;
	/**
	 * Display names of player 2's keys; setPlayerKeySettingsToBox copies them into the text fields
	 * when Player2 is chosen.
	 */
	private String upKeyNamePlayer2, downKeyNamePlayer2, rightKeyNamePlayer2,
			leftKeyNamePlayer2, pauseKeyNamePlayer2, undoKeyNamePlayer2,
			redoKeyNamePlayer2, restartKeyNamePlayer2, quitKeyNamePlayer2;
	
	/**
	 * The Configuration passed to the constructor. It is read while building the window and
	 * changed in place on save, and getConfig returns this same reference.
	 */
	private Configuration config;
	/**
	 * Which player's keys the fields show and the key listener edits. It is 1 or 2 and starts at
	 * 1, which is why the fields are first filled with player 1 names.
	 */
	private int player = 1;

	private JButton jButtonSettings;
	/**
	 * Holds the two fixed items "Player1" and "Player2"; its action listener switches player.
	 */
	private JComboBox jComboBoxPlayer;
	/**
	 * Holds the theme names taken from the keys of config.getThemeList(); on save the selected one
	 * is looked up in that same map.
	 */
	private JComboBox jComboBoxSkin;
	private JLabel jLabelFrame, jLabelKeySettings, jLabelKeySettingsDown,
			jLabelKeySettingsLeft;
	private JRadioButton jRadioButtonAutoNo, jRadioButtonAutoYes;
	private JLabel jLabelAuto, jLabelQuit;
	private JTextField jTextFieldQuit;
	private JLabel jLabelRestart;
	private JTextField jTextFieldRestart;
	private JRadioButton jRadioButtonShowTipNo, jRadioButtonShowTipYes;
	private JLabel jLabelShowTip;
	private JTextField jTextFieldKeySettingsRedo;
	private JLabel jLabelRedo, jLabelKeySettingsPause,
			jLabelKeySettingsRight, jLabelKeySettingsSteppBack,
			jLabelKeySettingsUp, jLabelSkin, jLabelSound, jLabelSteps,
			jLabelTime;
	private JRadioButton jRadioButtonSoundOff, jRadioButtonSoundOn,
			jRadioButtonStepsNo, jRadioButtonStepsYes, jRadioButtonTimeNo,
			jRadioButtonTimeYes;
	private JTextField jTextFieldKeySettingsDown, jTextFieldKeySettingsLeft,
			jTextFieldKeySettingsPause, jTextFieldKeySettingsRight,
			jTextFieldKeySettingsStepBack, jTextFieldKeySettingsUp;

	/**
	 * Property window
	 * 
	 * @param config
	 *            to initialize object
	 * 
	 * 
	 */
	public Properties(Configuration config) {
		// Stored before initComponents runs, because that method reads every initial value from
		// config.
		this.config = config;
		initComponents();

		// A close request first hides the frame here; the DISPOSE_ON_CLOSE set in initComponents
		// then disposes it. Nothing is written to config on this path.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	/**
	 * Initialize Properties window
	 */
	private void initComponents() {

		/*
		 * ########### Components ###########
		 */
		jLabelSkin = new JLabel();
		jButtonSettings = new JButton();
		// The save button is the only path that writes into config and applies the settings to the
		// game.
		jButtonSettings.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonSettingActionPerformed(evt);
			}
		});
		// The quit and restart fields are created and placed here. Further down they get the same
		// focus and key handling as the other key fields.
		jTextFieldQuit = new JTextField();
		getContentPane().add(jTextFieldQuit);
		// Both fields sit in the key column at x 369 and continue its 28-pixel row spacing: redo
		// is at 238, restart at 266 and quit at 294.
		jTextFieldQuit.setBounds(369, 294, 66, 22);
		jTextFieldRestart = new JTextField();
		getContentPane().add(jTextFieldRestart);
		jTextFieldRestart.setBounds(369, 266, 66, 22);
		jComboBoxSkin = new JComboBox();
		jLabelSound = new JLabel();
		jRadioButtonSoundOn = new JRadioButton();
		jRadioButtonSoundOff = new JRadioButton();
		jLabelTime = new JLabel();
		jRadioButtonTimeYes = new JRadioButton();
		jRadioButtonTimeNo = new JRadioButton();
		jLabelSteps = new JLabel();
		jRadioButtonStepsYes = new JRadioButton();
		jRadioButtonStepsNo = new JRadioButton();
		jLabelFrame = new JLabel();
		jRadioButtonShowTipNo = new JRadioButton();
		jRadioButtonShowTipYes = new JRadioButton();
		// With a null layout, each component is drawn at the position and size it gets from
		// setBounds.
		getContentPane().setLayout(null);
		getContentPane().add(jLabelFrame);

		/*
		 * ################## KeySettings #####################
		 */
		jLabelKeySettings = new JLabel();
		jLabelKeySettingsUp = new JLabel();
		jLabelKeySettingsDown = new JLabel();
		jLabelKeySettingsRight = new JLabel();
		jLabelKeySettingsLeft = new JLabel();
		jLabelKeySettingsPause = new JLabel();
		jLabelKeySettingsSteppBack = new JLabel();
		jTextFieldKeySettingsUp = new JTextField();
		jTextFieldKeySettingsDown = new JTextField();
		jTextFieldKeySettingsRight = new JTextField();
		jTextFieldKeySettingsLeft = new JTextField();
		jTextFieldKeySettingsPause = new JTextField();
		jTextFieldKeySettingsStepBack = new JTextField();
		jTextFieldKeySettingsRedo = new JTextField();
		jRadioButtonAutoYes = new JRadioButton();
		jRadioButtonAutoNo = new JRadioButton();

		getContentPane().add(jTextFieldKeySettingsRedo);
		getContentPane().add(jTextFieldKeySettingsStepBack);
		getContentPane().add(jLabelKeySettingsSteppBack);
		getContentPane().add(jRadioButtonStepsYes);
		getContentPane().add(jLabelSteps);
		getContentPane().add(jRadioButtonTimeYes);
		getContentPane().add(jLabelTime);
		getContentPane().add(jRadioButtonTimeNo);
		getContentPane().add(jRadioButtonStepsNo);
		getContentPane().add(jTextFieldKeySettingsPause);
		getContentPane().add(jLabelKeySettingsPause);
		getContentPane().add(jTextFieldKeySettingsLeft);
		getContentPane().add(jLabelKeySettingsLeft);
		getContentPane().add(jTextFieldKeySettingsRight);
		getContentPane().add(jLabelKeySettingsRight);
		getContentPane().add(jTextFieldKeySettingsDown);
		getContentPane().add(jLabelKeySettingsDown);
		getContentPane().add(jTextFieldKeySettingsUp);
		getContentPane().add(jLabelKeySettingsUp);
		getContentPane().add(jRadioButtonSoundOn);
		getContentPane().add(jLabelSound);
		getContentPane().add(jRadioButtonSoundOff);
		// Also marks the window as not resizable below, so the absolute positions never need to
		// adapt to a different size.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("Preferences");
		setFont(new java.awt.Font("Swift", Font.BOLD, 8));
		setResizable(false);

		// The fields start with player 1's names, matching the initial player value of 1.
		jTextFieldKeySettingsDown.setText(config.getDownKeyNamePlayer1());
		jTextFieldKeySettingsLeft.setText(config.getLeftKeyNamePlayer1());
		jTextFieldKeySettingsPause.setText(config.getPauseKeyNamePlayer1());
		jTextFieldKeySettingsRight.setText(config.getRightKeyNamePlayer1());
		jTextFieldKeySettingsStepBack
				.setText(config.getStepBackKeyNamePlayer1());
		jTextFieldKeySettingsUp.setText(config.getUpKeyNamePlayer1());
		jTextFieldKeySettingsRedo.setText(config.getRedoKeyNamePlayer1());
		jTextFieldRestart.setText(config.getRestartKeyNamePlayer1());
		jTextFieldQuit.setText(config.getQuitKeyNamePlayer1());

		// The key codes of both players are copied into fields. Edits for either player then stay
		// local, and they are dropped if the window closes without saving.
		down1 = config.getDownKeyPlayer1();
		left1 = config.getLeftKeyPlayer1();
		right1 = config.getRightKeyPlayer1();
		up1 = config.getUpKeyPlayer1();
		undo1 = config.getStepBackKeyPlayer1();
		pause1 = config.getPauseKeyPlayer1();
		redo1 = config.getRedoKeyPlayer1();
		restart1 = config.getRestartKeyPlayer1();
		quit1 = config.getQuitKeyPlayer1();

		down2 = config.getDownKeyPlayer2();
		left2 = config.getLeftKeyPlayer2();
		right2 = config.getRightKeyPlayer2();
		up2 = config.getUpKeyPlayer2();
		undo2 = config.getStepBackKeyPlayer2();
		pause2 = config.getPauseKeyPlayer2();
		redo2 = config.getRedoKeyPlayer2();
		restart2 = config.getRestartKeyPlayer2();
		quit2 = config.getQuitKeyPlayer2();

		// Names are buffered alongside the codes because setPlayerKeySettingsToBox needs them to
		// refill the fields when the shown player changes.
		downKeyNamePlayer1 = config.getDownKeyNamePlayer1();
		leftKeyNamePlayer1 = config.getLeftKeyNamePlayer1();
		rightKeyNamePlayer1 = config.getRightKeyNamePlayer1();
		upKeyNamePlayer1 = config.getUpKeyNamePlayer1();
		undoKeyNamePlayer1 = config.getStepBackKeyNamePlayer1();
		pauseKeyNamePlayer1 = config.getPauseKeyNamePlayer1();
		redoKeyNamePlayer1 = config.getRedoKeyNamePlayer1();
		restartKeyNamePlayer1 = config.getRestartKeyNamePlayer1();
		quitKeyNamePlayer1 = config.getQuitKeyNamePlayer1();

		downKeyNamePlayer2 = config.getDownKeyNamePlayer2();
		leftKeyNamePlayer2 = config.getLeftKeyNamePlayer2();
		rightKeyNamePlayer2 = config.getRightKeyNamePlayer2();
		upKeyNamePlayer2 = config.getUpKeyNamePlayer2();
		undoKeyNamePlayer2 = config.getStepBackKeyNamePlayer2();
		pauseKeyNamePlayer2 = config.getPauseKeyNamePlayer2();
		redoKeyNamePlayer2 = config.getRedoKeyNamePlayer2();
		restartKeyNamePlayer2 = config.getRestartKeyNamePlayer2();
		quitKeyNamePlayer2 = config.getQuitKeyNamePlayer2();

		// Every key field uses the same pattern. Gaining focus calls setKeyLisener, which makes
		// the field read-only so pressed keys don't insert text. Losing focus makes the field
		// editable again. The key listener itself is attached only on a field's first focus.
		jTextFieldKeySettingsRedo.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent arg0) {
				setKeyLisener(jTextFieldKeySettingsRedo);
			}

			@Override
			public void focusLost(FocusEvent arg0) {
				// This restores editability; the next focus gain makes the field read-only again.
				jTextFieldKeySettingsRedo.setEditable(true);
			}
		});

		jTextFieldKeySettingsDown.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				setKeyLisener(jTextFieldKeySettingsDown);
			}

			@Override
			public void focusLost(FocusEvent e) {
				jTextFieldKeySettingsDown.setEditable(true);
			}
		});

		jTextFieldKeySettingsLeft.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				setKeyLisener(jTextFieldKeySettingsLeft);
			}

			@Override
			public void focusLost(FocusEvent e) {
				jTextFieldKeySettingsLeft.setEditable(true);
			}
		});

		jTextFieldKeySettingsPause.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				setKeyLisener(jTextFieldKeySettingsPause);
			}

			@Override
			public void focusLost(FocusEvent e) {
				jTextFieldKeySettingsPause.setEditable(true);
			}
		});

		jTextFieldKeySettingsRight.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				setKeyLisener(jTextFieldKeySettingsRight);
			}

			@Override
			public void focusLost(FocusEvent e) {
				jTextFieldKeySettingsRight.setEditable(true);
			}
		});

		jTextFieldKeySettingsStepBack.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				setKeyLisener(jTextFieldKeySettingsStepBack);
			}

			@Override
			public void focusLost(FocusEvent e) {
				jTextFieldKeySettingsStepBack.setEditable(true);
			}
		});

		jTextFieldKeySettingsUp.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				setKeyLisener(jTextFieldKeySettingsUp);
			}

			@Override
			public void focusLost(FocusEvent e) {
				jTextFieldKeySettingsUp.setEditable(true);
			}
		});

		jTextFieldQuit.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent arg0) {
				setKeyLisener(jTextFieldQuit);
			}

			@Override
			public void focusLost(FocusEvent arg0) {
				jTextFieldQuit.setEditable(true);

			}
		});

		jTextFieldRestart.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				setKeyLisener(jTextFieldRestart);
			}

			@Override
			public void focusLost(FocusEvent e) {
				jTextFieldRestart.setEditable(true);

			}
		});

		/*
		 * ########## Group #######################
		 */
		ButtonGroup buttongroup = new ButtonGroup();
		// Each yes/no pair has its own ButtonGroup, so selecting one button of a pair deselects
		// the other.
		buttongroup.add(jRadioButtonTimeYes);
		buttongroup.add(jRadioButtonTimeNo);

		ButtonGroup buttongroup1 = new ButtonGroup();
		buttongroup1.add(jRadioButtonStepsYes);
		buttongroup1.add(jRadioButtonStepsNo);

		ButtonGroup buttongroup3 = new ButtonGroup();
		buttongroup3.add(jRadioButtonSoundOn);
		buttongroup3.add(jRadioButtonSoundOff);

		ButtonGroup tipGroup = new ButtonGroup();
		tipGroup.add(jRadioButtonShowTipYes);
		tipGroup.add(jRadioButtonShowTipNo);

		ButtonGroup autoGroup = new ButtonGroup();
		autoGroup.add(jRadioButtonAutoYes);
		autoGroup.add(jRadioButtonAutoNo);

		/*
		 * ############### Themesettings ###############
		 */
		jLabelSkin.setText("Themesettings");
		jLabelSkin.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));
		jButtonSettings.setText("Save Config");
		// ##player choose
		ComboBoxModel jComboBoxPlayerModel = new DefaultComboBoxModel(
				new String[] { "Player1", "Player2" });
		jComboBoxPlayer = new JComboBox();
		getContentPane().add(jComboBoxPlayer);

		getContentPane().add(jLabelKeySettings);
		getContentPane().add(jComboBoxSkin);
		getContentPane().add(jLabelSkin);
		getContentPane().add(jButtonSettings);
		jButtonSettings.setBounds(321, 338, 155, 22);

		/*
		 * ############### Show Redo ############
		 */
		jLabelRedo = new JLabel();
		getContentPane().add(jLabelRedo);
		jLabelRedo.setText("Redo");
		jLabelRedo.setBounds(265, 241, 30, 15);
		jLabelRedo.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));

		/*
		 * ############# ShowTip ##############
		 */
		jLabelShowTip = new JLabel();
		getContentPane().add(jLabelShowTip);
		jLabelShowTip.setText("Show Tips?");
		jLabelShowTip.setBounds(12, 226, 90, 15);
		jLabelShowTip
				.setToolTipText("Show ingame tooltip if you are in a deadlock situation.");
		jLabelShowTip.setFont(new java.awt.Font("AlArabiya", Font.PLAIN, 11));

		/*
		 * ##################### show restart ######################
		 */
		jLabelRestart = new JLabel();
		getContentPane().add(jLabelRestart);
		jLabelRestart.setText("Restart Level");
		jLabelRestart.setBounds(265, 269, 74, 15);
		jLabelRestart.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));
		/*
		 * ############## Show quit ############
		 */
		jLabelQuit = new JLabel();
		getContentPane().add(jLabelQuit);
		jLabelQuit.setText("Quit Game");
		jLabelQuit.setBounds(265, 297, 61, 15);
		jLabelQuit.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));

		getContentPane().add(jRadioButtonShowTipYes);
		jRadioButtonShowTipYes.setText("Yes");
		jRadioButtonShowTipYes.setBounds(129, 223, 59, 19);
		getContentPane().add(jRadioButtonShowTipNo);
		jRadioButtonShowTipNo.setText("No");
		jRadioButtonShowTipNo.setBounds(129, 243, 59, 19);

		/*
		 * ############# Show Auto #########
		 */
		jLabelAuto = new JLabel();
		getContentPane().add(jLabelAuto);
		jLabelAuto.setText("Autosave?");
		jLabelAuto.setBounds(12, 282, 90, 15);
		jLabelAuto.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));
		getContentPane().add(jRadioButtonAutoYes);
		jRadioButtonAutoYes.setText("Yes");
		jRadioButtonAutoYes.setBounds(129, 278, 59, 19);
		getContentPane().add(jRadioButtonAutoNo);
		jRadioButtonAutoNo.setText("No");
		jRadioButtonAutoNo.setBounds(129, 298, 59, 19);

		jLabelSkin.setBounds(12, 13, 90, 21);
		jComboBoxSkin.setBounds(102, 12, 118, 22);
		// Uses the fixed two-item player model built above; the action listener added further down
		// reads its selection.
		jComboBoxPlayer.setModel(jComboBoxPlayerModel);
		jComboBoxPlayer.setBounds(356, 12, 100, 22);
		// Set All theme names into jComboBoxsSkin
		jComboBoxSkin.setModel(new DefaultComboBoxModel(config.getThemeList()
				.keySet().toArray()));
		// Preselects the active theme by name. The model holds the theme list's keys, so this
		// matches an entry when the current skin's theme name is one of those keys.
		jComboBoxSkin.setSelectedItem(config.getCurrentSkin().getThemeName());

		jLabelSound.setText("Sound");
		jLabelSound.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));
		jLabelSound.setBounds(12, 58, 99, 21);

		jRadioButtonSoundOn.setText("On");
		jRadioButtonSoundOn.setBounds(129, 59, 59, 19);
		// Each pair is set from one flag, one button true and one false, so the selected button
		// shows the value stored in config.
		jRadioButtonSoundOn.setSelected(config.isSound());
		jRadioButtonSoundOff.setSelected(!config.isSound());

		jRadioButtonSoundOff.setText("Off");
		jRadioButtonSoundOff.setBounds(129, 79, 59, 19);

		jLabelTime.setText("Show Time?");
		jLabelTime.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));
		jLabelTime.setBounds(12, 112, 99, 21);

		jRadioButtonTimeYes.setText("Yes");
		jRadioButtonTimeYes.setBounds(129, 113, 59, 19);
		jRadioButtonTimeYes.setSelected(config.isShowTime());
		jRadioButtonTimeNo.setSelected(!config.isShowTime());

		jRadioButtonTimeNo.setText("No");
		jRadioButtonTimeNo.setBounds(129, 133, 59, 19);

		jLabelSteps.setText("Show Steps?");
		jLabelSteps.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));
		jLabelSteps.setBounds(12, 170, 99, 21);

		jRadioButtonStepsYes.setText("Yes");
		jRadioButtonStepsYes.setBounds(129, 171, 59, 19);
		jRadioButtonStepsYes.setSelected(config.isShowSteps());
		jRadioButtonStepsNo.setSelected(!config.isShowSteps());

		jRadioButtonStepsNo.setText("No");
		jRadioButtonStepsNo.setBounds(129, 191, 59, 19);
		// The tip and autosave pairs are set from getShowTip and isAuto the same way.
		jRadioButtonShowTipYes.setSelected(config.getShowTip());
		jRadioButtonShowTipNo.setSelected(!config.getShowTip());
		jRadioButtonAutoYes.setSelected(config.isAuto());
		jRadioButtonAutoNo.setSelected(!config.isAuto());


		// ***Keysettings***
		jLabelKeySettings.setText("KeySettings");
		jLabelKeySettings.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));
		jLabelKeySettings.setBounds(265, 13, 79, 21);

		jLabelKeySettingsUp.setText("Up");
		jLabelKeySettingsUp.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));
		jLabelKeySettingsUp.setBounds(265, 70, 27, 21);

		jLabelKeySettingsDown.setText("Down");
		jLabelKeySettingsDown
				.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));
		jLabelKeySettingsDown.setBounds(265, 98, 29, 21);

		jLabelKeySettingsRight.setText("Right");
		jLabelKeySettingsRight.setFont(new java.awt.Font("AlHor", Font.PLAIN,
				11));
		jLabelKeySettingsRight.setBounds(265, 126, 35, 20);

		jLabelKeySettingsLeft.setText("Left");
		jLabelKeySettingsLeft
				.setFont(new java.awt.Font("AlHor", Font.PLAIN, 11));
		jLabelKeySettingsLeft.setBounds(265, 154, 26, 21);

		jLabelKeySettingsPause.setText("Pause");
		jLabelKeySettingsPause.setFont(new java.awt.Font("AlHor", Font.PLAIN,
				11));
		jLabelKeySettingsPause.setBounds(265, 182, 31, 20);

		jLabelKeySettingsSteppBack.setText("Undo");
		jLabelKeySettingsSteppBack.setFont(new java.awt.Font("AlHor",
				Font.PLAIN, 11));
		jLabelKeySettingsSteppBack.setBounds(265, 210, 68, 21);

		jTextFieldKeySettingsUp.setEditable(true);

		// Key rows are 28 pixels apart at x 369, each 66 by 22 pixels: up 70, down 98, right 126,
		// left 154, pause 182, undo 210, redo 238.
		jTextFieldKeySettingsUp.setBounds(369, 70, 66, 22);
		jTextFieldKeySettingsDown.setEditable(true);

		jTextFieldKeySettingsDown.setBounds(369, 98, 66, 22);
		jTextFieldKeySettingsRight.setEditable(true);

		jTextFieldKeySettingsRight.setBounds(369, 126, 66, 22);

		jTextFieldKeySettingsLeft.setEditable(true);
		jTextFieldKeySettingsLeft.setBounds(369, 154, 66, 22);

		jTextFieldKeySettingsPause.setEditable(true);
		jTextFieldKeySettingsPause.setBounds(369, 182, 66, 22);

		jTextFieldKeySettingsStepBack.setEditable(true);
		jTextFieldKeySettingsStepBack.setBounds(369, 210, 66, 22);

		jTextFieldKeySettingsRedo.setEditable(true);
		jTextFieldKeySettingsRedo.setBounds(369, 238, 66, 22);
		// switch the displayed key settings to the selected player
		jComboBoxPlayer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// player is set before the fields are refilled, because setPlayerKeySettingsToBox
				// reads it. The key listener also reads it when storing the next pressed key.
				if (jComboBoxPlayer.getSelectedItem() == "Player1") {
					player = 1;
					setPlayerKeySettingsToBox();
				} else if (jComboBoxPlayer.getSelectedItem() == "Player2") {
					player = 2;
					setPlayerKeySettingsToBox();
				}
			}
		});
		// setSize after pack fixes the frame at 497 by 401 pixels, and the setBounds values above
		// decide where each component sits.
		pack();
		setSize(497, 401);
	}

	/**
	 * Set the key names of the selected player to the properties display
	 */
	private void setPlayerKeySettingsToBox() {
		// Only the text fields change; the buffered codes and names of both players are kept, so
		// switching back and forth loses no edits. A player value other than 1 or 2 leaves the
		// fields as they are.
		if (player == 2) {

			jTextFieldKeySettingsDown.setText(downKeyNamePlayer2);
			jTextFieldKeySettingsLeft.setText(leftKeyNamePlayer2);
			jTextFieldKeySettingsPause.setText(pauseKeyNamePlayer2);
			jTextFieldKeySettingsRight.setText(rightKeyNamePlayer2);
			jTextFieldKeySettingsStepBack.setText(undoKeyNamePlayer2);
			jTextFieldKeySettingsUp.setText(upKeyNamePlayer2);
			jTextFieldKeySettingsRedo.setText(redoKeyNamePlayer2);
			jTextFieldRestart.setText(restartKeyNamePlayer2);
			jTextFieldQuit.setText(quitKeyNamePlayer2);
		} else if (player == 1) {
			jTextFieldKeySettingsDown.setText(downKeyNamePlayer1);
			jTextFieldKeySettingsLeft.setText(leftKeyNamePlayer1);
			jTextFieldKeySettingsPause.setText(pauseKeyNamePlayer1);
			jTextFieldKeySettingsRight.setText(rightKeyNamePlayer1);
			jTextFieldKeySettingsStepBack.setText(undoKeyNamePlayer1);
			jTextFieldKeySettingsUp.setText(upKeyNamePlayer1);
			jTextFieldKeySettingsRedo.setText(redoKeyNamePlayer1);
			jTextFieldRestart.setText(restartKeyNamePlayer1);
			jTextFieldQuit.setText(quitKeyNamePlayer1);
		}
	}

	/**
	 * Set all functions for keyActions
	 * 
	 * @param keyField
	 *            of KeyAction
	 */
	private void setKeyLisener(final JTextField keyField) {
		// the field only shows the pressed key, no free text input
		keyField.setEditable(false);
		// focusGained runs every time the field gets focus. The client property marks fields that
		// already have the listener; without it, each focus would add another listener and one key
		// press would be handled several times.
		if (keyField.getClientProperty(KeyListener.class) != null)
			return;
		// The marker is keyed by the KeyListener class object and stored on the field, so each of
		// the nine fields is tracked separately.
		keyField.putClientProperty(KeyListener.class, Boolean.TRUE);
		// Only keyPressed does any work. It reads player when the key is pressed, so after the
		// combo box switches players, the same field stores the key for the other player.
		keyField.addKeyListener(new KeyListener() {

			@Override
			public void keyPressed(java.awt.event.KeyEvent e) {
				
				// The raw code is stored, and its text from KeyEvent.getKeyText is what gets
				// compared and shown.
				int keyCode = e.getKeyCode(); 
				// Set to true only when the pressed key is accepted for this field; below, it
				// decides between moving focus on and marking the field red.
				boolean next = false;
				// A key is accepted for a field only if its name differs from the text shown in
				// the other key fields checked here. Names are compared, not key codes, so the
				// check runs against the player currently on display. The field's own text is not
				// checked, so pressing its current key again is accepted. Only one of these
				// branches can match, because keyField is exactly one field.
				if (keyField == jTextFieldKeySettingsDown
						&& jTextFieldRestart.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsUp.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsLeft.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsPause.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRight.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsStepBack.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRedo.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldQuit.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& !KeyEvent.getKeyText(keyCode).equals("Unknown keyCode: 0x0")) {
					// Reached only when keyField is the Down field and the pressed key's name is
					// not shown in any of the other eight fields. The name must also not be the
					// unknown-key text that KeyEvent.getKeyText gives for key code 0.
					next = true;
					
					if (player == 1) {
						// The field ends up showing the new key's text, for example W. The code
						// and the name are stored together so they stay paired for the shown
						// player.
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						// down1 gets the raw code; the save button later passes it to config with
						// setDownKeyPlayer1.
						down1 = keyCode;
						downKeyNamePlayer1 = KeyEvent.getKeyText(keyCode);
					} else {
						// Any player value other than 1 stores the key into the player 2 fields.
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));

						down2 = keyCode;
						downKeyNamePlayer2 = KeyEvent.getKeyText(keyCode);
					}
				}
				if (keyField == jTextFieldKeySettingsLeft
						&& jTextFieldRestart.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsUp.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsDown.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsPause.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRight.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsStepBack.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRedo.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldQuit.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& !KeyEvent.getKeyText(keyCode).equals("Unknown keyCode: 0x0")) {
					// Left branch: the same check and storage as the Down branch. The pressed key
					// is compared with the other eight fields and stored in left1 or left2.
					next = true;
					if (player == 1) {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						left1 = keyCode;
						leftKeyNamePlayer1 = KeyEvent.getKeyText(keyCode);
					} else {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						left2 = keyCode;
						leftKeyNamePlayer2 = KeyEvent.getKeyText(keyCode);
					}
				}
				if (keyField == jTextFieldKeySettingsPause
						&& jTextFieldRestart.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsUp.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsLeft.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsDown.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRight.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsStepBack.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRedo.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldQuit.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& !KeyEvent.getKeyText(keyCode).equals("Unknown keyCode: 0x0")) {
					// Pause branch: accepted keys are stored in pause1 or pause2.
					next = true;
					if (player == 1) {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						pause1 = keyCode;
						pauseKeyNamePlayer1 = KeyEvent.getKeyText(keyCode);
					} else {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						pause2 = keyCode;
						pauseKeyNamePlayer2 = KeyEvent.getKeyText(keyCode);
					}
				}
				if (keyField == jTextFieldKeySettingsRight
						&& jTextFieldRestart.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsUp.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsLeft.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsPause.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsDown.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsStepBack.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRedo.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldQuit.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& !KeyEvent.getKeyText(keyCode).equals("Unknown keyCode: 0x0")) {
					// Right branch: accepted keys are stored in right1 or right2.
					next = true;
					if (player == 1) {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						right1 = keyCode;
						rightKeyNamePlayer1 = KeyEvent.getKeyText(keyCode);
					} else {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						right2 = keyCode;
						rightKeyNamePlayer2 = KeyEvent.getKeyText(keyCode);
					}
				}
				if (keyField == jTextFieldKeySettingsStepBack
						&& jTextFieldRestart.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsUp.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsLeft.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsPause.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRight.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsDown.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRedo.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldQuit.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& !KeyEvent.getKeyText(keyCode).equals("Unknown keyCode: 0x0")) {
					// Undo branch, which edits the StepBack field: accepted keys are stored in
					// undo1 or undo2. The save button passes these to the StepBack setters.
					next = true;
					if (player == 1) {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						undo1 = keyCode;
						undoKeyNamePlayer1 = KeyEvent.getKeyText(keyCode);
					} else {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						undo2 = keyCode;
						undoKeyNamePlayer2 = KeyEvent.getKeyText(keyCode);
					}
				}
				if (keyField == jTextFieldKeySettingsUp
						&& jTextFieldRestart.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsDown.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsLeft.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsPause.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRight.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsStepBack.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRedo.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldQuit.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& !KeyEvent.getKeyText(keyCode).equals("Unknown keyCode: 0x0")) {
					// Up branch: accepted keys are stored in up1 or up2.
					next = true;
					if (player == 1) {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						up1 = keyCode;
						upKeyNamePlayer1 = KeyEvent.getKeyText(keyCode);
					} else {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						up2 = keyCode;
						upKeyNamePlayer2 = KeyEvent.getKeyText(keyCode);
					}
				}
				if (keyField == jTextFieldKeySettingsRedo
						&& jTextFieldRestart.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsDown.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsLeft.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsPause.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRight.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsStepBack.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsUp.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldQuit.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& !KeyEvent.getKeyText(keyCode).equals("Unknown keyCode: 0x0")) {
					// Redo branch: accepted keys are stored in redo1 or redo2.
					next = true;
					if (player == 1) {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						redo1 = keyCode;
						redoKeyNamePlayer1 = KeyEvent.getKeyText(keyCode);
					} else {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						redo2 = keyCode;
						redoKeyNamePlayer2 = KeyEvent.getKeyText(keyCode);
					}
				}
				if (keyField == jTextFieldRestart
						&& jTextFieldKeySettingsRedo.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsDown.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsLeft.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsPause.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRight.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsStepBack.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsUp.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldQuit.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& !KeyEvent.getKeyText(keyCode).equals("Unknown keyCode: 0x0")) {
					// Restart branch: the key is compared with the redo, direction, pause, undo
					// and quit fields and stored in restart1 or restart2.
					next = true;
					if (player == 1) {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						restart1 = keyCode;
						restartKeyNamePlayer1 = KeyEvent.getKeyText(keyCode);
					} else {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						restart2 = keyCode;
						restartKeyNamePlayer2 = KeyEvent.getKeyText(keyCode);
					}
				}
				if (keyField == jTextFieldQuit
						&& jTextFieldRestart.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRedo.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsDown.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsLeft.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsPause.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsRight.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsStepBack.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& jTextFieldKeySettingsUp.getText().equals(
								KeyEvent.getKeyText(keyCode)) != true
						&& !KeyEvent.getKeyText(keyCode).equals("Unknown keyCode: 0x0")) {
					// Quit branch: the key is compared with all eight other fields and stored in
					// quit1 or quit2.
					next = true;
					if (player == 1) {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						quit1 = keyCode;
						quitKeyNamePlayer1 = KeyEvent.getKeyText(keyCode);
					} else {
						keyField.setText(" ");
						keyField.setText(KeyEvent.getKeyText(e.getKeyCode()));
						quit2 = keyCode;
						quitKeyNamePlayer2 = KeyEvent.getKeyText(keyCode);
					}
				}
				// When a key is accepted, focus moves to the next field in getNextFocus order and
				// any red mark is cleared. When a key is rejected, because its name is shown
				// elsewhere or it is the unknown key, the field turns red and keeps focus so
				// another key can be tried.
				if (next) {
					getNextFocus(keyField);
					keyField.setBackground(Color.WHITE);
				} else {
					keyField.setBackground(Color.RED);
				}

			}

			// Releases and typed characters are ignored; each binding is set by keyPressed alone.
			@Override
			public void keyReleased(java.awt.event.KeyEvent arg0) {
			}

			@Override
			public void keyTyped(java.awt.event.KeyEvent arg0) {
			}

		});
	}

	/***
	 * set the next focus to the next textfield
	 */

	private void getNextFocus(JTextField keyField) {
		// Moves focus down the fixed order Up, Down, Right, Left, Pause, Undo, Redo, Restart,
		// Quit. The move fires focusLost on the old field, making it editable, and focusGained on
		// the new one, making it read-only and attaching its listener if needed. For example,
		// accepting a key in Up moves focus to Down.
		if (keyField == jTextFieldKeySettingsUp)
			jTextFieldKeySettingsDown.requestFocus();
		if (keyField == jTextFieldKeySettingsDown)
			jTextFieldKeySettingsRight.requestFocus();
		if (keyField == jTextFieldKeySettingsRight)
			jTextFieldKeySettingsLeft.requestFocus();
		if (keyField == jTextFieldKeySettingsLeft)
			jTextFieldKeySettingsPause.requestFocus();
		if (keyField == jTextFieldKeySettingsPause)
			jTextFieldKeySettingsStepBack.requestFocus();
		if (keyField == jTextFieldKeySettingsStepBack)
			jTextFieldKeySettingsRedo.requestFocus();
		if (keyField == jTextFieldKeySettingsRedo)
			jTextFieldRestart.requestFocus();
		// Quit has no successor, so a key accepted there leaves focus on the Quit field.
		if (keyField == jTextFieldRestart)
			jTextFieldQuit.requestFocus();
	}

	/***
	 * Gets values from radiobuttons, chooses theme, saves config and applies
	 * skin, sounds and key associations
	 */
	private void jButtonSettingActionPerformed(java.awt.event.ActionEvent evt) {

		// The radio buttons are read only here; until the save button is pressed, toggling them
		// changed nothing in config.
		config.setSound(jRadioButtonSoundOn.isSelected());
		config.setShowTime(jRadioButtonTimeYes.isSelected());
		config.setShowSteps(jRadioButtonStepsYes.isSelected());
		// The selected item is one of the theme list's keys, so looking it up in the same map
		// gives the Theme object. The cast expects those keys to be Strings.
		String selectedThemeKey = (String) jComboBoxSkin.getSelectedItem();
		config.setCurrentSkin(config.getThemeList().get(selectedThemeKey));
		config.setTip(jRadioButtonShowTipYes.isSelected());
		config.setAuto(jRadioButtonAutoYes.isSelected());

		/*
		 * Player1: Set all directions to the variables
		 */
		config.setDownKeyPlayer1(down1);
		config.setLeftKeyPlayer1(left1);
		config.setRightKeyPlayer1(right1);
		config.setUpKeyPlayer1(up1);
		config.setPauseKeyPlayer1(pause1);
		config.setStepBackKeyPlayer1(undo1);
		config.setRedoKeyPlayer1(redo1);
		config.setRestartKeyPlayer1(restart1);
		config.setQuitKeyPlayer1(quit1);

		/*
		 * Player2: Set all directions to the variables
		 */
		config.setDownKeyPlayer2(down2);
		config.setLeftKeyPlayer2(left2);
		config.setRightKeyPlayer2(right2);
		config.setUpKeyPlayer2(up2);
		config.setPauseKeyPlayer2(pause2);
		config.setStepBackKeyPlayer2(undo2);
		config.setRedoKeyPlayer2(redo2);
		config.setRestartKeyPlayer2(restart2);
		config.setQuitKeyPlayer2(quit2);
		
		/*
		 * Player1:Set all key names to the variables
		 */
		config.setDownKeyNamePlayer1(downKeyNamePlayer1);
		config.setLeftKeyNamePlayer1(leftKeyNamePlayer1);
		config.setRightKeyNamePlayer1(rightKeyNamePlayer1);
		config.setUpKeyNamePlayer1(upKeyNamePlayer1);
		config.setPauseKeyNamePlayer1(pauseKeyNamePlayer1);
		config.setStepBackKeyNamePlayer1(undoKeyNamePlayer1);
		config.setRedoKeyNamePlayer1(redoKeyNamePlayer1);
		config.setRestartKeyNamePlayer1(restartKeyNamePlayer1);
		config.setQuitKeyNamePlayer1(quitKeyNamePlayer1);

		/*
		 * Player2: Set all key names to the variables
		 */
		config.setDownKeyNamePlayer2(downKeyNamePlayer2);
		config.setLeftKeyNamePlayer2(leftKeyNamePlayer2);
		config.setRightKeyNamePlayer2(rightKeyNamePlayer2);
		config.setUpKeyNamePlayer2(upKeyNamePlayer2);
		config.setPauseKeyNamePlayer2(pauseKeyNamePlayer2);
		config.setStepBackKeyNamePlayer2(undoKeyNamePlayer2);
		config.setRedoKeyNamePlayer2(redoKeyNamePlayer2);
		config.setRestartKeyNamePlayer2(restartKeyNamePlayer2);
		config.setQuitKeyNamePlayer2(quitKeyNamePlayer2);
		
		//Save config into file
		FileHandler fh = FileHandler.getInstance(Sokoban.gameRootFolder);
		// The file is written before the running game is changed, so the saved file already holds
		// the new settings if applying them below throws.
		fh.saveConfiguratrion(this.config);
		// Sokoban.activecConfiguration now refers to this same edited Configuration object.
		Sokoban.activecConfiguration = this.config;
		try {
			// The renderer is put to sleep before sounds, key associations and textures are
			// swapped, and woken afterwards. If a call here throws RenderChangeSkinException, the
			// remaining calls in the block are skipped.
			Sokoban.getInstance().getRenderer().prepareRenderSleep();
			SoundManager.getInstance().setSounds();
			SoundManager.getInstance().setSoundOn(config.isSound());
			Sokoban.getInstance().updatePlayerKeyAssociations();
			// The textures are switched by the chosen theme's name, which was taken from the same
			// map the combo box lists.
			TextureManager.getInstance().changeSkin(config.getCurrentSkin().getThemeName());
			Sokoban.getInstance().getRenderer().breakUpRenderSleep();
		} catch (RenderChangeSkinException e) {
			// The stack trace is printed only when Sokoban.showDebugInfos is set; otherwise the
			// exception is dropped.
			if (Sokoban.showDebugInfos)
				e.printStackTrace();
			// The renderer is also woken on this failure path, so a failed change doesn't leave it
			// asleep. The saved file and any settings applied before the failing call stay as they
			// are.
			Sokoban.getInstance().getRenderer().breakUpRenderSleep();
		}
		// The window is disposed after saving, whether or not the skin change above succeeded.
		dispose();
	}

	/**
	 * Returns the Configuration given to the constructor, including any changes made by saving.
	 */
	public Configuration getConfig() {
		return config;
	}

}
