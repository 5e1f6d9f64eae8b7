/*
 * Shows messages in red on a black panel, under a fixed hint that sits between two blank spacer
 * labels. setMessage adds a new label at the bottom, and unsetMessage removes it again.
 */
package priratia.gui.panel;

import priratia.GameConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * MessagePanel, that can be used to display messages for the user.
 * 
 */
public class MessagePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel title;

	
	public MessagePanel(){
		this.setLayout(new BoxLayout( this, BoxLayout.Y_AXIS) );		
		this.setFocusable(false);
		this.requestFocus(); 
		
		this.setBackground(Color.BLACK);
				
		JLabel pretitle2 = new JLabel("               ");
		pretitle2.setForeground(Color.RED);
		pretitle2.setFont(new Font("Arial", Font.BOLD, 55));
		pretitle2.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(pretitle2);	
		
		JLabel pretitle = new JLabel(GameConfig.language.getString("MessagePanelHint"));
		pretitle.setForeground(Color.RED);
		pretitle.setFont(new Font("Arial", Font.BOLD, 23));
		pretitle.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(pretitle);	
		
		JLabel pretitle3 = new JLabel("               ");
		pretitle3.setForeground(Color.RED);
		pretitle3.setFont(new Font("Arial", Font.BOLD, 55));
		pretitle3.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(pretitle3);	
		
	
	}
	
	/**
	 * Each call creates and adds a new label and keeps only the newest in title. unsetMessage can
	 * therefore remove only the most recently added one.
	 */
	public void setMessage(String msg){				
		
		this.title = new JLabel(msg);
		this.title.setForeground(Color.RED);
		
		// A message of 41 characters or more gets the 15-point font, while one of exactly 40
		// characters keeps the 23-point font.
		if (msg.length()> 40){ // long messages get a smaller font
			this.title.setFont(new Font("Arial", Font.BOLD, 15));
		} else {
			this.title.setFont(new Font("Arial", Font.BOLD, 23));
		}
		this.title.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(title);
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(600,600);
	}
	
	public void unsetMessage(){
		this.remove(this.title);
	}

}
