/*
 * Draws a vertical menu of seven labels over a background image read from a file. activeLabel
 * holds the index of the highlighted entry. moveHighlight changes that index with wrap-around, and
 * markLabelActive recolours the labels to match it. getActiveButton gives that index to the
 * caller, and it follows the order of the labels array, from new game at 0 to exit at 6.
 */
package priratia.gui.panel;

import priratia.GameConfig;
import priratia.debug.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A menu with several menuentries.
 * 
 */
public class MenuPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private Image image;
	/**
	 * Starts at 0, so the first entry is highlighted when the menu opens.
	 */
	private int activeLabel = 0;
	JLabel[] labels;
	
	public int getActiveButton(){
		return this.activeLabel;
	}
	
	public MenuPanel(){
		
		labels = new JLabel[] {
				new JLabel(GameConfig.language.getString("MenuStartNewGameText")),
				new JLabel(GameConfig.language.getString("MenuLoadGameText")),
				new JLabel(GameConfig.language.getString("MenuSaveGameText")),
				new JLabel(GameConfig.language.getString("MenuPreferencesText")),
				new JLabel(GameConfig.language.getString("MenuHighscoreText")),
				new JLabel(GameConfig.language.getString("MenuAboutUsText")),
				new JLabel(GameConfig.language.getString("MenuExitGameText"))
		};
		
		Debug.printDebugMessage("Menupanel created.", 59);
		//Bild aus Datei lesen
		try
		{
			// If the image cannot be read, the error is printed and image stays null.
			// paintComponent then draws only the plain background.
			this.image = ImageIO.read(new File("./sprites/menuBackground.gif"));
		}
		catch(Exception error)
		{
			System.out.println(error.toString());	
		}
			
		

//		Designeinstellungen
		this.setVisible(true);
		this.setDoubleBuffered(true);
		this.setLayout(new BoxLayout( this, BoxLayout.Y_AXIS) );	 		
		this.setFocusable(false);
		this.requestFocus(); 
		
		this.setBackground(GameConfig.BackgroundColor);
		
//		Überschrift
		JLabel pretitle = new JLabel("           ");
		pretitle.setFont(new Font("Arial", Font.BOLD, 55));
		pretitle.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(pretitle);		
//		2. Überschrift
		JLabel pre2title = new JLabel("           ");
		pre2title.setFont(new Font("Arial", Font.BOLD, 25)); 
		pre2title.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(pre2title);		
//		3. Überschrift
		JLabel pre3title = new JLabel("           ");
		pre3title.setFont(new Font("Arial", Font.BOLD, 25)); 
		pre3title.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(pre3title);		
//		4. Überschrift
		JLabel pre4title = new JLabel("           ");
		pre4title.setFont(new Font("Arial", Font.BOLD, 30)); 
		pre4title.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(pre4title);
		
//		Ende der Überschrift
		JLabel posttitle = new JLabel("            ");
		posttitle.setFont(new Font("Arial", Font.BOLD, 30));
		posttitle.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		this.add(posttitle);
		
		//Einstellungen für die allgemeine Schriftart (Label)
		for (int i = 0; i < labels.length; i++) {
			labels[i].setAlignmentX(Component.CENTER_ALIGNMENT);
			labels[i].setFocusable(false);
			labels[i].setForeground(GameConfig.MenuTextColor);
			labels[i].setFont(new Font("Arial", Font.PLAIN, 23));
			
		}
//		Adden der Label (alle LAbel auf die Menupanel)
		for (int i = 0; i < labels.length; i++) {
			this.add(labels[i]);	
		}			
	
		// Called only after all labels exist, because it reads labels[activeLabel].
		this.markLabelActive();
		
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	
		if (image != null)
		{
			g.drawImage(image, 0, 0, this.getWidth(), this.getHeight(), this);
		}
	}
	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(600,600);
	}
	
	/**
	 * Steps larger than one in either direction are ignored. A step of 0 leaves the index as it is
	 * and only repaints the colours. Wrap example with 7 labels: 0 minus 1 gives -1, plus 7 gives
	 * 6, and 6 plus 1 gives 7, which mod 7 gives 0.
	 */
	public void moveHighlight(int direction) {
		if(Math.abs(direction)<=1){
			this.activeLabel+= direction;
			if(this.activeLabel<0){
				this.activeLabel+=labels.length;
			} else {
				this.activeLabel %= labels.length;
			}
			this.markLabelActive();
	}
}

	/**
	 * All labels are reset to the normal colour first, so only the active one ends up highlighted.
	 */
	private void markLabelActive(){
		for (int i = 0; i < labels.length; i++) {
			labels[i].setForeground(GameConfig.MenuTextColor);
		}
		JLabel button = labels[this.activeLabel];
		button.setForeground(GameConfig.MenuTextHighlightedColor);
	}
}
