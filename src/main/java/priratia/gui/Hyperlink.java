package priratia.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;

import javax.swing.JLabel;

/**
 * Displays a mouse-over-able url.
 */
public class Hyperlink extends JLabel {
	private static final long serialVersionUID = -1634639814757583311L;
	
	/**
	 * The URI to open when the label gets clicked.
	 */
	private URI uri;
	
	/**
	 * Getter for the URI object.
	 * @return The URI to open.
	 */
	public URI getUri() {
		return uri;
	}
	
	/**
	 * Setter for the URI to open.
	 * 
	 * @param uri The URI to open when clicked.
	 */
	public void setUri(URI uri) {
		this.uri = uri;
	}
	
	/**
	 * Default constructor.
	 */
	public Hyperlink() {
		this.setForeground(Color.BLUE);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				final Hyperlink obj = (Hyperlink) event.getSource();
				
				if(obj.uri == null) {
					return;
				}
				
				try {
					Desktop.getDesktop().browse(obj.uri);
				} catch (IOException e) {
					Console.println("IOException opening url: " + obj.uri.toString(), MessageTypes.ERROR);
				}
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		});
	}
}
