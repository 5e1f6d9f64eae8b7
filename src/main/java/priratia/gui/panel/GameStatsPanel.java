package priratia.gui.panel;

import priratia.GameConfig;
import priratia.debug.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays stats like stepcount for the current level
 * 
 */
public class GameStatsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	// Stat Labels, will hold the actual values
	private JLabel steps;
	private JLabel seconds;
	
	/**
	 * Returns how big this component should be
	 * 
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// The 120 width plus the 480 of GamePanel gives the 600 preferred width of
		// GameManagerPanel.
		return new Dimension(120,480);
	}
	
	/**
	 * GameStatsPanel constructor.
	 */
	public GameStatsPanel() {
		
		Debug.printDebugMessage("GameStatsPanel created.", 59);
		
		// Panel settings
		this.setVisible(true); // visibility
		this.setFocusable(false); // focus
		this.setBackground(GameConfig.BackgroundColor); // background color
		// Stacked top to bottom: spacer, steps caption, steps value, spacer, time caption, time
		// value.
		this.setLayout( new BoxLayout(this, BoxLayout.PAGE_AXIS) );
				
		// Add "label" for Steps
		this.add( Box.createRigidArea(new Dimension(10, 300)) );
		JLabel hint = new JLabel(GameConfig.language.getString("StatPanelSteps"));
		hint.setFont(new Font("Arial", Font.BOLD, 15)); // font[type,size]
		hint.setAlignmentX(Component.CENTER_ALIGNMENT);
		hint.setForeground(GameConfig.TextColor);
		this.add(hint);
				
		// Create Steps number
		steps = new JLabel("0");
		steps.setFont(new Font("Arial", Font.BOLD, 15)); // font[type,size]
		steps.setAlignmentX(Component.CENTER_ALIGNMENT);
		steps.setForeground(GameConfig.TextColor);
				
		// Add Steps number
		this.add(steps);
		
		// Add "label" for Time
		this.add( Box.createRigidArea(new Dimension(10, 40)) );
		// The hint variable is reused for the time caption.
		hint = new JLabel(GameConfig.language.getString("StatPanelTime"));
		hint.setFont(new Font("Arial", Font.BOLD, 15)); // font[type,size]
		hint.setAlignmentX(Component.CENTER_ALIGNMENT);
		hint.setForeground(GameConfig.TextColor);
		this.add(hint);
				
		// Create Time number
		seconds = new JLabel("0s");
		seconds.setFont(new Font("Arial", Font.BOLD, 15)); // font[type,size]
		seconds.setAlignmentX(Component.CENTER_ALIGNMENT);
		seconds.setForeground(GameConfig.TextColor);
		
		// Add Time Number
		this.add(seconds);		
	}
	
	/**
	 * Update the displayed stats with the given values
	 * 
	 * @param stepCount
	 * @param seconds
	 */
	public void updateStats(int stepCount, int seconds){
		// Seconds get an "s" suffix, so 42 shows as "42s", matching the initial "0s".
		this.steps.setText(String.valueOf(stepCount));
		this.seconds.setText(String.valueOf(seconds) + "s");
	}
}
