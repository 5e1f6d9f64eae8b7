/*
 * One sidebar row showing a bold label at the left and a bold value at the right, with horizontal
 * glue between them pushing the two apart. Colours come from MainWindow.
 */
package sokoban.gui;

import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class SidebarDisplay extends JPanel {

	private static final long serialVersionUID = 8015078084041730503L;

	private JLabel value;
	private JLabel label;
	
	public SidebarDisplay(String label, String value) {
		super();
		
		initialize(label, value);
	}

	private void initialize(String l, String v) {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		
		label = new JLabel(l, SwingConstants.LEFT);
		label.setForeground(MainWindow.TEXT_COLOR);
		// Derived once from the label's font and shared with the value so both match.
		Font font = label.getFont().deriveFont(Font.BOLD);
		label.setFont(font);
		
		value = new JLabel(v, SwingConstants.RIGHT);
		value.setForeground(MainWindow.TEXT_COLOR);
		value.setHorizontalAlignment(SwingConstants.RIGHT);
		value.setFont(font);

		this.setBackground(MainWindow.BACKGROUND_COLOR);
		
		add(label);
		add(Box.createHorizontalGlue());
		add(value);
	}
	
	public void setLabel(String label) {
		this.label.setText(label);
	}

	public void setValue(String value) {
		this.value.setText(value);
	}
}
