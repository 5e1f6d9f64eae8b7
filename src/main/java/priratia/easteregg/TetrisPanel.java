package priratia.easteregg;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.template.ui.GamePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * 
 * The area (panel) where all the paintings are done in javax.swing
 * and where (when initiated) a new TetrisGameHandling object is created.
 * The panel itself will show an information label on top with the current points
 * the user has made, and in the center of the area there will be the game area 
 * with all the set elements and the current that you can move. 
 *
 */
public class TetrisPanel extends GamePanel {
	

	
	/**
	 * Generated serial id
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Created together with the game handling in setGamePanelContents, and again by the new-game
	 * key after game over. Its interrupt flag marks game over.
	 */
	public TetrisThread gameThread;
	public TetrisGameHandling gameHandling;
	private TetrisWindow parentWindow;
	
	private JLabel gameStatus;
	
	/**
	 * The constructor, where we add the menu, the status label
	 * and the game area and register the images.
	 */
	public TetrisPanel(TetrisWindow theParentWindow)
	{
		super(theParentWindow);
		
		
		parentWindow=theParentWindow;
		
		// only creating the menu, we do not need any other menu
		// features at this point (loading or saving are not
		// necessary in this file)
		//inculding submenu
		//creating mnemonics for faster keyboard navigation
		JMenuBar menuBar = new JMenuBar();
		
		// The only menu; it holds just the Exit item.
		JMenu menu = new JMenu("Start");
		menu.setName("start");
		menu.setMnemonic(KeyEvent.VK_1);
		menuBar.add(menu);
		
		// Exit hides the window, the same as the window's hide-on-close setting.
		JMenuItem menuItem = new JMenuItem("Exit");
		menuItem.setName("exit");
		menuItem.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent event)
			{
				//makes the actual game window disappear
				parentWindow.setVisible(false);
			}
			
		});
		menu.add(menuItem);
		menuBar.add(menu);
		parentWindow.setJMenuBar(menuBar);
		
		//setting layout
		this.setLayout(new BorderLayout());
		
		//init gamePointInfoArea
		JPanel gameStatusPanel = new JPanel();
		gameStatusPanel.setLayout(new FlowLayout());
		
		// The seven zeros match the seven-digit padding in updateStatus.
		gameStatus = new JLabel("Just Play. Points: 0000000");
		gameStatusPanel.add(gameStatus);
		//add guiStatus on top
		this.add("North", gameStatusPanel);
		
		//init gameAreaPanel
		gameAreaPanel = new JPanel();
		// Matches the 16x10 gameArea. panelResized assumes 24 pixels per cell.
		layoutHeight=16;
		layoutWidth=10;
	
		//place gameAreaPanel on center
		this.add("Center", gameAreaPanel);
		
		//Initialising the images which the gui will need
		try {
			
			// Keys are the one-character strings stored in gameArea. Every value that can appear
			// there needs an image here.
			registerImage("L", "easteregg/orange.png");
			registerImage("I", "easteregg/turquoise.png");
			registerImage("J", "easteregg/blue.png");
			registerImage("O", "easteregg/yellow.png");
			registerImage("T", "easteregg/purple.png");
			registerImage("Z", "easteregg/green.png");
			registerImage("S", "easteregg/red.png");
			//empty
			registerImage(" ", "easteregg/blank.png");
			//border
			registerImage("B", "easteregg/border.png");
			
			
		} catch (ParameterOutOfRangeException e) {
			System.out.println("ParameterOutOfRangeExeption in TetrisPanel constructor: "+e.getParameterName());
		} catch (InvalidOperationException e) {
			System.out.println("InvalidOperationException in TetrisPanel constructor:\t"+e.getMessage());
		}
		
	}
	
	/**
	 * Method for updating the game status, which is the gui label
	 * on the NORTH and calling redraw and ticker methods to redraw 
	 * and move the game itself.
	 */
	public void updateStatus()
	{
		// Left-pads the score to seven digits, so 1234 shows as "0001234". Longer scores are shown
		// in full.
		String userPoints = gameHandling.userPoints+"";
		while(userPoints.length()<7)
		{
			userPoints="0"+userPoints;
		}
		//send a info to the label if the game is over
		if(parentWindow.panel.gameThread.interrupt)
		{
			// After game over ticker is no longer called, so the piece stays put and only the text
			// changes.
			gameStatus.setText("Game Over. Points: "+userPoints);
		}
		else
		{
			// The score string was read before this tick, so points from rows cleared now appear
			// on the next update.
			gameHandling.ticker();
			gameStatus.setText("Just Play. Points: "+userPoints);
		}
		
		try {
			redraw();
		} catch (InternalFailureException e) {
			System.out.println("InvalidFailureException int TetrisPanel updateStatus(): "+e.getMessage());
		}
	}
	
	
	/**
	 * Declared and not used
	 */
	@Override
	protected void entityClicked(int positionX, int positionY) {
		
	}
	
	/**
	 * Sets the window size to fit the game area.
	 */
	@Override
	protected void panelResized() {
		// 24 pixels per cell plus room for the frame, menu and status label: 10*24+25 = 265 wide,
		// 16*24+110 = 494 high.
		parentWindow.setSize((layoutWidth*24)+25, (layoutHeight*24)+110);
	}

	/**
	 * Looks if there is already a TetrisGameHandling, and when
	 * we did not start the application some time before, we will
	 * create a new object for game data, else we use the current
	 * game area to display it.
	 */
	@Override
	protected void setGamePanelContents() {

		//if a new panel is initialized, create new game data 
		//gameHandling and the thread where the game is executed
		if(gameHandling==null)
		{
			//create new game area
			gameHandling = new TetrisGameHandling(parentWindow);
			// The thread starts itself in its constructor, so play begins as soon as the contents
			// are first built.
			gameThread = new TetrisThread(parentWindow);

		}
	
		//for every x field it will look in every y line,
		//checking the field and display the image for every char
		for (int i=0; i<gameHandling.getGameArea().length; i++)
		{
			for (int j=0; j<gameHandling.getGameArea()[i].length; j++)
			{
				try {
					
					// Cells are placed row by row, from the top-left cell onward.
					placeEntity(gameHandling.getGameArea()[i][j]);
				} catch (ParameterOutOfRangeException e) {
					System.out.println("ParameterOutOfRangeException in TetrisPanel setGamePanelContents() "+e.getMessage());
				}
			}
		}
	}
	
}
