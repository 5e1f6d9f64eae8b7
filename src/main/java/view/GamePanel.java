package view;

import exceptions.InternalFailureException;
import exceptions.PointOutsideOfBoardException;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import model.Item;
import model.Sokoban;

/**
 * Zeichnet das Spielfeld und alle Elemente.
 *
 */
public class GamePanel extends JPanel implements Observer{
	
	/**
	 * Dieses Attribut ist ein Container, indem liegen die Referenzen auf die Bilder, die die Elementen auf dem Spielfeld darstellen sollen.
	 */
	private Map<Item, Image> m_images;
	
	/**
	 * Dieses Attribut soll die Referenz auf das Spiel beinhalten.
	 */
	private Sokoban m_sokoban;
	
	/**
	 * Dieses Attribut stellt dar, wie groß das Bild ist.
	 */
	private int m_imageSize;
	
	/**
	 * Constructor der GamePanel-Klasse.
	 * 
	 * @param	sokoban
	 * 					Referenz auf die Spielklasse.
	 */
	public GamePanel(Sokoban sokoban) {
		m_sokoban = sokoban;
		// One image per Item value, keyed by the enum.
		m_images = new EnumMap<Item, Image>(Item.class);
	}
	 
	/**
	 * Initialisiert das GamePanel.
	 */
	public void init() {
		
	}
	
	/**
	 * Erstellt einen Punkt des Spielfeldes.
	 * 
	 * @param	pos
	 * 					Bildschirmkoordinate.
	 * @return	boardPos
	 * 					Brettposition.
	 */
	public Point screenToBoardPos(Point pos) {
		// Scales by the ratio of board cells to panel pixels and truncates. For example, a board
		// 10 wide on a 400 px panel maps x=125 to column 3.
		int x = (int) ((double) m_sokoban.getBoard().getWidth()/getWidth()*pos.getX());
		int y = (int) ((double) m_sokoban.getBoard().getHeight()/getHeight()*pos.getY());
		return new Point(x,y);
	}
	
	
	/**
	 * Berechnet die Bildgröße aus der Bildschirmhöhe und lädt die Bilder in dieser Größe.
	 */
	public void setImageSizeFromScreen() {
		m_imageSize = 0;
		double screenHeight = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		// One twentieth of the screen height; a 1080 px screen gives 54 px tiles.
		m_imageSize  = ((int)(screenHeight/20));
		setImageSize(m_imageSize);
	}
	
	/**
	 * Öffnet das aktulle Bild und faßt es in einem Container.
	 * @param	size
	 * 					Pixelgröße des neuzuladen Bildes.
	 */
	public void setImageSize(int size) {
		
		m_imageSize = size;
		
		// Loads one file per Item, named after the enum value, from the current skin's folder.
		for (Item o : Item.values()){
			final String path = "skins/";
			final String currentSkin = m_sokoban.getSkinManager().getCurrentSkin();
			final String image = o+".png";
			try{
				Image img = ImageIO.read(new File(path+"/"+currentSkin+"/"+image));
				img = img.getScaledInstance(size, size, Image.SCALE_SMOOTH);
				m_images.put(o, img);
			}catch(IOException e){
				System.out.println("Bilddatei konnte nicht geladen werden : skins/"
						+ m_sokoban.getSkinManager().getCurrentSkin());
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public Dimension getPreferredSize() {
		int height = m_sokoban.getBoard().getHeight();
		int width = m_sokoban.getBoard().getWidth();
		// Board cells times tile size, so pack() fits the board exactly. For example, 10x8 cells
		// at 40 px give 400x320.
		return new Dimension(width*m_imageSize, height*m_imageSize);
	}
	
	
	/**
	 * Zeichnet jedes einzelne Spielteil des Boards.
	 */
	@Override
	public void paint(Graphics g) {
		try {
			for(int y = 0; y < m_sokoban.getBoard().getHeight(); y++){
				for(int x = 0; x < m_sokoban.getBoard().getWidth(); x++){
					Item item = m_sokoban.getBoard().getItem(new Point(x,y));
					Image img = m_images.get(item);
					
					g.drawImage(img, (m_imageSize*x), (m_imageSize*y), this);
				}
			}
			
		} catch (PointOutsideOfBoardException e) {
			throw new InternalFailureException("Die vom Board angegebene" +
					"Dimension stimmt nicht.", e);
		}


	}

	@Override
	public void update(Observable observable, Object arg) {
		// Only board notifications trigger a repaint.
		if(observable ==  m_sokoban.getBoard()){
			repaint();
		}
		
	}
	
	
}
