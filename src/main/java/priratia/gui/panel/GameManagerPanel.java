package priratia.gui.panel;

import priratia.GameConfig;
import priratia.debug.Debug;
import priratia.exceptions.level.LevelNotLoadedException;
import priratia.game.LevelManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Is registered in the GamePanelManager and can deploy a 3D rendered game view
 * of the Level.
 */
public class GameManagerPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private GamePanel gamePanel;
	private GamePanel3D gamePanel3d;
	private GameStatsPanel gameStatsPanel;
	
	/**
	 * Tells which view sits in the center; gamePanel3d is non-null only while this is true.
	 */
	private boolean active3d = false;
	
	int i = 0;

	/**
	 * GameManagerPanel constructor.
	 * 
	 * Creates a GamePanel and a StatsPanel.
	 */
	public GameManagerPanel() {
		
		Debug.printDebugMessage("GameManagerPanel created.", 59);
		
		// Create a GamePanel and a GameStatsPanel
		gamePanel = new GamePanel();
		gameStatsPanel = new GameStatsPanel();
		gamePanel3d = null;
						
		// Panel settings
		this.setVisible(true); // visibility
		this.setFocusable(false); // focus
		this.setBackground(GameConfig.BackgroundColor); // background color
		this.setLayout(new BorderLayout());
		
		this.setDoubleBuffered(true);
		
		// Add GamePanel and GameStatsPanel to this panel
		this.add(gamePanel, BorderLayout.CENTER);
		this.add(gameStatsPanel, BorderLayout.LINE_END);
				
		// Create bottom panel holding the tooltip
		JPanel blankButTooltip = new JPanel();
		blankButTooltip.setVisible(true); // visibility
		blankButTooltip.setFocusable(false); // focus
		blankButTooltip.setBackground(GameConfig.BackgroundColor); // background color
				
		// Create text for the tooltip panel
		JLabel hint = new JLabel(GameConfig.language.getString("GameMangerToolTipText"));
		hint.setFont(new Font("Arial", Font.BOLD, 15)); // font[type,size]
		hint.setAlignmentX(Component.CENTER_ALIGNMENT);
		hint.setForeground(GameConfig.TextColor);
		
		// Add label to tooltip panel
		blankButTooltip.add(hint);
		
		// Add tooltip panel to this panel
		this.add(blankButTooltip, BorderLayout.PAGE_END);
		
	}
		
	/**
	 * Will print the level state in the GamePanel.
	 * 
	 * @param level - a Level to print in the GamePanel
	 */
	public void displayLevel(LevelManager level) throws LevelNotLoadedException{
		
		// Stats are refreshed in both modes; only the level drawing depends on the active view.
		gameStatsPanel.updateStats(level.getStepCount(), level.getSeconds());
		
		if (active3d)
			gamePanel3d.displayLevel(level.getGamestate());
		else
			gamePanel.displayLevel(level.getGamestate());
		
	}
	
	/**
	 * Activate 3d rendering of the gamelevel.
	 * 
	 * @param active - whether the 3d view should be activated or not
	 */
	public void set3d(boolean active){
		// Only a real change swaps the views, so calling this twice with the same value swaps
		// nothing. The old view is removed before the new one is added.
		if(active & !active3d){
			this.remove(gamePanel);
			// A fresh 3D panel is built each time 3D is switched on and dropped when it is
			// switched off.
			gamePanel3d = new GamePanel3D();
			// Added without a constraint, which BorderLayout places in CENTER, the spot gamePanel
			// held.
			this.add(gamePanel3d);			
		} else if(!active & active3d){
			this.remove(gamePanel3d);
			gamePanel3d = null;
			this.add(gamePanel);			
		}
		this.revalidate();
		this.repaint();
		active3d = active;
	}
	
	/**
	 * Switches to a top view perspective
	 */
	public void switchTopView(){
		// The instanceof test is also false while gamePanel3d is null.
		if(active3d && (gamePanel3d instanceof GamePanel3D))
			gamePanel3d.switchTopView();
	}
	
	/***************************************************************************
	 * GETTERS and SETTERS
	 */
	public GamePanel getGamePanel(){
		return gamePanel;
	}
	
	/**
	 * Returns how big this component should be
	 * 
	 */
	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(600,600);
	}

	/**
	 * Only the 2D panel gets the listener; the 3D view does not receive it.
	 */
	public void setMouseListenerToGamePanel(MouseListener mouseListener) {
		gamePanel.addMouseListener(mouseListener);		
	}

	/**
	 * Ignored in 2D mode.
	 */
	public void setRun(boolean run) {
		if(active3d)
			gamePanel3d.setRun(run);
		
	}

}
