/*
 * Shows an undecorated 400×500 start menu whose whole surface is one background image with five
 * stacked button bands. The mouse coordinates are tested against fixed bands inside the column x
 * 50–350. Hovering swaps the background to a highlighted variant. Clicking disposes the window and
 * then opens the tutorial, starts a game in normal, time-attack or load mode, or returns to the
 * main menu. StartGame builds a SokobanGame and a SokobanField, sets the mode flags, passes in the
 * level folder and skin file from the classpath, and wires the two objects together before showing
 * the game.
 */
package sokoban.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.Border;

import sokoban.main.SokobanField;
import sokoban.main.SokobanGame;
import sokoban.support.MainFrame;

public class NewGameMenu extends MainFrame implements MouseMotionListener {

	private static final long serialVersionUID = -5290835787098365725L;

	private JLabel background_image;
	
	/**
	 * Each of these backgrounds is drawn over the full window, so every variant has to show its
	 * buttons at the same y bands that mouseMoved and mouseClicked test.
	 */
	private ImageIcon default_image = new ImageIcon(getClass().getClassLoader().getResource("grafix/new_default.jpg"));
	private ImageIcon training_image = new ImageIcon(getClass().getClassLoader().getResource("grafix/new_training.jpg"));
	private ImageIcon normal_image = new ImageIcon(getClass().getClassLoader().getResource("grafix/new_normal.jpg"));
	private ImageIcon attack_image = new ImageIcon(getClass().getClassLoader().getResource("grafix/new_attack.jpg"));
	private ImageIcon load_image = new ImageIcon(getClass().getClassLoader().getResource("grafix/new_load.jpg"));
	private ImageIcon back_image = new ImageIcon(getClass().getClassLoader().getResource("grafix/new_back.jpg"));
	
	private Image icon = new ImageIcon(getClass().getClassLoader().getResource("grafix/sokoban_icon.jpg")).getImage();
	private Border border = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY, 1), BorderFactory.createLineBorder(Color.WHITE, 1));
	
	/**
	 * Read by StartGame for normal mode, so mouseClicked must set it before calling
	 * StartGame('n').
	 */
	private String playerName;
	private String FileName;
	/**
	 * Selects the branch StartGame('l') takes: when false it opens the save selection, when true
	 * it loads FileName directly. mouseClicked resets it to false before every load.
	 */
	private boolean gameStarted = false;
	
	public NewGameMenu(){
		super("Sokoban - Neues Spiel");
		super.setIconImage(icon);
		
		setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		// Must run before pack(), because Swing refuses to change decoration once the frame is
		// displayable.
		setUndecorated(true);
		
		background_image = new JLabel();
		background_image.setIcon(default_image);
		background_image.setPreferredSize(new Dimension (400, 500));
		background_image.setBorder(border);
		setContentPane(background_image);
		// The content pane is the label itself, so event coordinates are relative to the 400×500
		// image, border included.
		getContentPane().addMouseListener(this);
		getContentPane().addMouseMotionListener(this);
		
		pack();
		setLocationRelativeTo(null);
	}
	@Override
	public void mouseClicked(MouseEvent e){
		int x = e.getX();
		int y = e.getY();
		// Clicks outside x 50–350, or in the gaps between bands, do nothing. For example, a click
		// at (200, 210) falls in the 195–235 band and starts a normal game.
		if (x >= 50 && x <= 350){
			if (y >= 130 && y <= 165){
				System.out.println("GUI-Event: Starting a Demo");
				dispose();
				new Tutorial();
			}else
			if (y >= 195 && y <= 235){
				System.out.println("GUI-Event: Starting a Normal Game");
				// The dialog returns null on cancel. The check below keeps the menu open for a
				// cancel or an empty name.
				playerName = (String) JOptionPane.showInputDialog(null, "Bitte Spielername angeben","Spielername",
	                    JOptionPane.QUESTION_MESSAGE,null,null,null);
				if(playerName!=null &&playerName.length()>0){
				// The name is logged only after StartGame returns, so the game window is already
				// built when the message appears.
				dispose();
				StartGame('n');
				
				System.out.println("GUI-Event: Setting Playername as \""+playerName+"\"");
				}
			}else
			if (y >= 265 && y <= 305){
				System.out.println("GUI-Event: Starting a Time Attack");
				dispose();
				StartGame('a');
			}else
			if (y >= 335 && y <= 375){
				System.out.println("GUI-Event: Loading a Game");
				dispose();
				// Forces the selection dialog path inside StartGame instead of loading a
				// previously set FileName.
				setGameStarted(false);
				StartGame('l');
			}else
			if (y >= 410 && y <= 450){
				System.out.println("GUI-Event: Going back");
				dispose();
				new MainMenu().setVisible(true);
			}
		}
	}
	@Override
	public void mouseMoved(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		// Outside the button column the current background stays as it is. Inside the column, any
		// gap between bands restores the default image.
		if (x >= 50 && x <= 350){
			if (y >= 130 && y <= 165){
				background_image.setIcon(training_image);
				repaint();
			}
			else
			if (y >= 195 && y <= 235){
				background_image.setIcon(normal_image);
				repaint();
			}
			else
			if (y >= 265 && y <= 305){
				background_image.setIcon(attack_image);
				repaint();
			}
			else
			if (y >= 335 && y <= 375){
				background_image.setIcon(load_image);
				repaint();
			}
			else
			if (y >= 410 && y <= 450){
				background_image.setIcon(back_image);
				repaint();
			}
			else {
				background_image.setIcon(default_image);
				repaint();
			}
		}
		
	}
	@Override
	public void byClosing() {
		
		
	}
	public void setGameStarted(boolean gs){
		gameStarted = gs;
	}
	/**
	 * Setzt den Dateinamen des Spielstands, der geladen werden soll
	 * @param FileName Spielstand, der geladen werden soll
	 */
	public void setFileName(String FileName){
		this.FileName = FileName;
	}
	/**
	 * Startet das Spiel
	 * @param game gibt den Spielmodus an ('a': Timeattack; 'n': Normal; 'l': Load game)
	 */
	public void StartGame(char game) {
		// The game and the field are created fresh on every call. The field is then attached to
		// the game as both its mouse listener target and its displayed field.
		SokobanGame s = new SokobanGame();
		SokobanField sf = new SokobanField();
		// Both mode flags start false. At most one is switched on below, so any char other than
		// 'a', 'n' or 'l' leaves both off.
		sf.setTimeattackActivate(false);
		sf.setNormalActivate(false);
		
		// Only modes other than load and time attack receive the player name, so a time-attack
		// field never gets one.
		if (game!='l'&&game!='a') sf.setPlayerName(playerName);
		
		// Skins & Levels-Ordner laden!	
		File sfile = null;
		File lfile = null;
		try {
			// Both paths come from the system class loader. If URI conversion fails, the catch
			// only logs, and createFields receives whichever file is still null.
			lfile = new File(ClassLoader.getSystemClassLoader().getResource("levels/").toURI());
			sfile = new File(ClassLoader.getSystemClassLoader().getResource("skins/Militaer.bmp").toURI());
		} catch (URISyntaxException e) {
			System.err.println("GUI-Error: Could not load skin file ord LevelDir");
		}
			
		if(game=='a')sf.setTimeattackActivate(true);
		else if(game=='n'||game=='l')sf.setNormalActivate(true);
		sf.createFields(sfile,lfile);
		sf.addMouseListener(s);
		s.setNewGameMenu(this);
		s.setField(sf);
		s.resize(sf);
		s.makeVisible();
		// In load mode the field is paused around the load. Resize and setSteps run again
		// afterwards so the window and step count reflect the loaded state rather than the initial
		// level.
		if (game == 'l'){
					sf.pause();
						if (!gameStarted)s.loadSelection();
						else sf.loadGame(FileName);
					s.resize(sf);
					s.setSteps();
					sf.pause();
				
				
			}
	}

}
