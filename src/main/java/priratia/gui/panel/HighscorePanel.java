package priratia.gui.panel;

import priratia.GameConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Displays the highestscore view.
 * 
 */
public class HighscorePanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	private JList filter;
	private JTextArea display;
	private JLabel info;
	private JLabel title;
	
	/**
	 * Create new HighscorePanel
	 */
	public HighscorePanel(String infoText) {
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setHgap(40);
		flowLayout.setVgap(10);
		this.setLayout(flowLayout);
		
		title = new JLabel();
		// The spaces place the two headings over the level list and the score area.
		title.setText("     Level                                   Highscore");
		
		display = new JTextArea();
		filter = new JList();
		
		filter.setSelectedIndex(0);
		
		info = new JLabel(infoText);
		
		this.setPreferredSize(new Dimension(600,600));
		this.title.setPreferredSize(new Dimension(600,20));
		
		JScrollPane scrollList = new JScrollPane(display);
		JScrollPane scrollLvl = new JScrollPane(filter);
		// The 100-wide list and the 420-wide area, with the 40 gap, fit side by side in the 600
		// width.
		scrollList.setPreferredSize(new Dimension(420, 530));
		scrollLvl.setPreferredSize(new Dimension(100, 530));
		
		//Designeinstellungen für Hintergrundfarben und schriftfarbe
		filter.setFocusable(false);
		display.setFocusable(false);
		
		this.setBackground(GameConfig.BackgroundColor);
		display.setBackground(GameConfig.BackgroundColor);
		filter.setBackground(GameConfig.BackgroundColor);
		
		display.setForeground(Color.white);
		title.setFont( new Font("Serif", Font.BOLD, 15));
		title.setForeground(Color.white);
		filter.setForeground(Color.white);
		
		scrollList.setBorder(null);
		scrollLvl.setBorder(null);
		this.add(title);
		this.add(scrollLvl);
		this.add(scrollList);
		this.add(info);
		
		this.setFocusable(false);
		this.requestFocus();
		this.setVisible(true);
	}
	
	/**
	 * Shift the item in selection by the given direction.
	 * 
	 * @param direction
	 */
	public void shift(int direction) {
		//Selekt eins Schieben
		if (direction == -1  &&  filter.getSelectedIndex() == 0 ) {
			filter.setSelectedIndex( filter.getModel().getSize()-1 );
		}
		else if (direction == 1 && filter.getSelectedIndex() == filter.getModel().getSize()-1) {
			filter.setSelectedIndex(0);
		}
		else {
			filter.setSelectedIndex( filter.getSelectedIndex()+(direction) );
		}
		filter.ensureIndexIsVisible( filter.getSelectedIndex() );
	}
	
	/**
	 * Set the filter list.
	 * 
	 * @param list
	 */
	public void setFilterList(Object[] list) {
			filter.setListData( list );
	}
	
	/**
	 * Show the given text in the text area.
	 * 
	 * @param text
	 */
	public void show(String text) {
		display.setText(text);
		// Puts the caret back at the start so the scroll pane shows the top of the text.
		display.setCaretPosition(0);
	}	
	
	/**
	 * Return the current selection.
	 * 
	 * @return 0 for all levels, otherwise the selected level number
	 */
	public int getSelection() {
		// Entries other than the "all levels" text must be decimal level numbers, or parseInt
		// throws NumberFormatException.
		if (((String)filter.getSelectedValue()).equals(GameConfig.language.getString("AllLevels"))) {	
			return 0;
		}
		else
		{
			return Integer.parseInt((String)filter.getSelectedValue());
		}
	}
	
	/**
	 * Set the text for the info label.
	 * 
	 * @param text
	 */
	public void setInfo(String text) {
		info.setText(text);
	}
	
	/**
	 * Select the first entry of the filter list.
	 */
	public void resetSelection() {
		filter.setSelectedIndex(0);
	}
	
}
