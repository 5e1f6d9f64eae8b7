/*
 * Shows a fixed-size tutorial window that plays an MP3 soundtrack and steps through a timed
 * slideshow, then opens the new-game menu. The constructor makes a 440x415 background label the
 * content pane, adds an empty label on top of it, and starts two background threads. One thread
 * plays the soundtrack through the player field. The other swaps slide icons on the overlay label
 * with fixed pauses, closes that player when the slideshow ends, disposes this frame and shows a
 * NewGameMenu. Closing the window instead ends the whole application.
 */
package sokoban.gui;

import java.awt.Dimension;
import java.awt.Image;
import java.io.BufferedInputStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import javazoom.jl.player.Player;

import sokoban.support.BackgroundImage;

/**
 * @class Tutorial
 *
 */
public class Tutorial extends JFrame {
	private static final long serialVersionUID = -2850090841638113012L;

	/**
	 * A reference to the icon image
	 */
	private Image icon = new ImageIcon(getClass().getClassLoader().getResource(
			"grafix/sokoban_icon.jpg")).getImage();

	/**
	 * Overlay label that the slideshow thread moves and fills. It sits inside the background
	 * label, so its setBounds values are relative to that image.
	 */
	private javax.swing.JLabel imagetut;
	/**
	 * Written by the sound thread and read by the slideshow thread; it stays null if the Player
	 * constructor fails.
	 */
	private Player player;
	/**
	 * Lets the anonymous Thread subclass reach the frame, since this inside it refers to the
	 * thread.
	 */
	private JFrame frame=this;
	/**
	 * The slides part11 to part16 are shown in the first, smaller area and part21 to part25 in the
	 * second area.
	 */
	private ImageIcon part11;
	private ImageIcon part12;
	private ImageIcon part13;
	private ImageIcon part14;
	private ImageIcon part15;
	private ImageIcon part16;
	private ImageIcon part21;
	private ImageIcon part22;
	private ImageIcon part23;
	private ImageIcon part24;
	private ImageIcon part25;
	
	/**
	 * Creates a new {@code Tutorial}.
	 */
	public Tutorial() {
		super("Sokolife - Tutorial");
		// Closing the tutorial ends the JVM, including both background threads, rather than moving
		// on to the menu.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		setIconImage(this.icon);
		BackgroundImage bck = new BackgroundImage(440,415);
		JLabel image = new JLabel();
		image.setIcon(new ImageIcon(bck.getOUTPUT("tutorial_logo.png")));
		image.setPreferredSize( new Dimension(440, 415) );
		image.setSize(440,415);
		// The background label becomes the content pane, so the slide label added next is drawn
		// over the logo image.
		this.setContentPane(image);
		imagetut = new javax.swing.JLabel();
        this.getContentPane().add(imagetut);
        // Both threads start before pack and setVisible, so sound and the first slide can begin
        // while the window is still appearing.
        runSound();
        runTutorial();
		this.pack();		
		
		// Place window in the middel of the screen
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	/**
	 * This method starts window sound
	 */
	private void runSound() {
		// Playback gets its own thread because Player.play blocks until the track ends.
		Thread appThread = new Thread() {
			public void run() {
				try {
					// The soundtrack is read as a resource stream, so it also plays when it is
					// packed inside a jar.
					player = new Player(new BufferedInputStream(
							ClassLoader.getSystemClassLoader().getResourceAsStream("tutorial/audio.mp3"),2048));
					player.play();
				} catch (Exception e1) {
				  // A playback failure is only logged, and the slideshow runs on without sound.
				  System.err.println("GUI-Error: Can't play soundtrack!");
				}
			}
		};
		appThread.start();
	}
	
	/**
	 * This method runs tutorial
	 */
	private void runTutorial()
	{
		// If one resource cannot be loaded, the exception ends this block, and the icons not yet
		// assigned stay null for the slideshow.
		try
	{
		part11 = new ImageIcon(getClass().getClassLoader().getResource(
		"tutorial/11.jpg"));
		part12 = new ImageIcon(getClass().getClassLoader().getResource(
		"tutorial/12.jpg"));
		part13 = new ImageIcon(getClass().getClassLoader().getResource(
		"tutorial/13.jpg"));
		part14 = new ImageIcon(getClass().getClassLoader().getResource(
		"tutorial/14.jpg"));
		part15 = new ImageIcon(getClass().getClassLoader().getResource(
		"tutorial/15.jpg"));
		part16 = new ImageIcon(getClass().getClassLoader().getResource(
		"tutorial/16.jpg"));
		part21 = new ImageIcon(getClass().getClassLoader().getResource(
		"tutorial/21.jpg"));
		part22 = new ImageIcon(getClass().getClassLoader().getResource(
		"tutorial/22.jpg"));
		part23 = new ImageIcon(getClass().getClassLoader().getResource(
		"tutorial/23.jpg"));
		part24 = new ImageIcon(getClass().getClassLoader().getResource(
		"tutorial/24.jpg"));
		part25 = new ImageIcon(getClass().getClassLoader().getResource(
		"tutorial/25.jpg"));
	 } catch (Exception e)
	{
		System.err.println("GUI-Error: Can't load Images");
	}
	 // The pauses add up to 54 seconds: 7+2+2+2+2+4 for the first group and 6+7+4+6+12 for the
	 // second.
	 Thread myThread;myThread = new Thread() {
		    public void run() {
		    	try{
		    		// The first group is shown in a 225x75 area at x 107, y 170 of the background.
		    		imagetut.setBounds(107, 170, 225, 75);
		    		imagetut.setIcon(part11);
		    		frame.repaint();
		    		Thread.sleep(7000);
		    		imagetut.setIcon(part12);
		    		frame.repaint();
		    		Thread.sleep(2000);
		    		imagetut.setIcon(part13);
		    		frame.repaint();
		    		Thread.sleep(2000);
		    		imagetut.setIcon(part14);
		    		frame.repaint();
		    		Thread.sleep(2000);
		    		imagetut.setIcon(part15);
		    		frame.repaint();
		    		Thread.sleep(2000);
		    		imagetut.setIcon(part16);
		    		frame.repaint();
		    		Thread.sleep(4000);
		    		// The second group uses a larger 200x175 area at x 120, y 120.
		    		imagetut.setBounds(120, 120, 200, 175);
		    		imagetut.setIcon(part21);
		    		frame.repaint();
		    		Thread.sleep(6000);
		    		imagetut.setIcon(part22);
		    		frame.repaint();
		    		Thread.sleep(7000);
		    		imagetut.setIcon(part23);
		    		frame.repaint();
		    		Thread.sleep(4000);
		    		imagetut.setIcon(part24);
		    		frame.repaint();
		    		Thread.sleep(6000);
		    		imagetut.setIcon(part25);
		    		frame.repaint();
		    		Thread.sleep(12000);
		    		
		    		// The player is missing if the soundtrack could not be started
		    		if (player != null)
		    			player.close();
		    		// The soundtrack is closed before the frame is disposed, so music does not run
		    		// on into the menu.
		    		frame.dispose();
		    		new NewGameMenu().setVisible(true);
		    	} catch (Exception e){
		    	  // Any exception, such as an interrupt, skips the remaining slides and the switch
		    	  // to the menu, so the tutorial window stays open.
		    	  System.err.println("Game-Error: Timing Error");}
		    }};
	    myThread.start();	
	}
	
}
