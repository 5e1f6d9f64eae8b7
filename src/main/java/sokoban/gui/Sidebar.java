/*
 * Builds the vertical side panel of the game window. It shows level, time, steps and an initially
 * hidden player name, followed by restart and exit buttons that forward to the MenuControler. The
 * setters convert raw numbers into display text.
 */
package sokoban.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import sokoban.gui.controlers.MenuControler;

class Sidebar extends JPanel {

	private static final long serialVersionUID = -1945216195221944427L;

	private SidebarDisplay levelDisplay;
	private SidebarDisplay playerDisplay;
	private SidebarDisplay stepsDisplay;
	private SidebarDisplay timeDisplay;
	
	private JButton newButton;
	private JButton exitButton;
	
	private MenuControler controler;
	
	private static final int GAP = 10;
	private static final int DISPLAY_WIDTH = 60;
	private static final int DISPLAY_HEIGHT = 15;
	
	public Sidebar(MenuControler controler) {
		super();
		
		this.controler = controler;
		
		// BoxLayout stacks children in add order, so the displays come first, and the glue added
		// in initializeButtons pushes both buttons to the bottom.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setAlignmentX(CENTER_ALIGNMENT);
		super.setBackground(MainWindow.BACKGROUND_COLOR);
		
		initializeLabels();
		initializeButtons();
	}

	private void initializeButtons() {
		setBorder(new EmptyBorder(5, 5, 5, 5));
		
		add(Box.createVerticalGlue());
		
		newButton = new JButton("Level neustarten");
		newButton.setAlignmentX(CENTER_ALIGNMENT);
		// Non-focusable buttons do not take keyboard focus when clicked.
		newButton.setFocusable(false);
		// An unbounded maximum width lets BoxLayout stretch each button across the panel, while
		// height is capped at 30.
		newButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
		newButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				newButtonClicked(e);
			}
		});
		
		add(newButton);
		
		exitButton = new JButton("Spiel beenden");
		exitButton.setAlignmentX(CENTER_ALIGNMENT);
		exitButton.setFocusable(false);
		exitButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
		
		exitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				exitButtonClicked(e);
			}
		});
		
		add(exitButton);
		
	}

	private void newButtonClicked(ActionEvent e) {
		controler.restartLevel();
	}

	private void exitButtonClicked(ActionEvent e) {
		controler.exit();
	}

	private void initializeLabels() {
		levelDisplay = new SidebarDisplay("Level:", "0");
		levelDisplay.setSize(DISPLAY_WIDTH, DISPLAY_HEIGHT);
		add(levelDisplay);
		
		add(Box.createVerticalStrut(GAP));
		
		timeDisplay = new SidebarDisplay("Zeit:", "00:00");
		add(timeDisplay);
		
		add(Box.createVerticalStrut(GAP));
		
		stepsDisplay = new SidebarDisplay("Schritte:", "0");
		add(stepsDisplay);

		add(Box.createVerticalStrut(GAP));
		
		// Stays hidden until setPlayer receives a non-null name.
		playerDisplay = new SidebarDisplay("Spieler:", "");
		playerDisplay.setVisible(false);
		add(playerDisplay);
		
		add(Box.createVerticalStrut(GAP));
	}

	// Eingabe in Millisekunden
	public void setTime(long time) {
		if(time < 0) {
			timeDisplay.setValue("");
		} else {
			long totalSeconds = time / 1000;
			long minutes = totalSeconds / 60;
			long seconds = totalSeconds % 60;
			timeDisplay.setValue(String.format("%02d:%02d", minutes, seconds));
		}
	}
	
	public void setPlayer(String player) {
		if(player != null) {
			playerDisplay.setVisible(true);
			playerDisplay.setValue(player);
		} else {
			playerDisplay.setValue("");
			playerDisplay.setVisible(false);
		}
	}
	
	public void setLevel(int level) {
		// Level numbers below 1 are shown as "Eigener" instead of a number.
		if (level < 1)
			levelDisplay.setValue("Eigener");
		else
			levelDisplay.setValue(Integer.toString(level));
	}

	public void setSteps(int steps) {
		stepsDisplay.setValue(Integer.toString(steps));
	}
}
