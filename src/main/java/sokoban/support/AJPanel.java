/*
 * A transparent Swing panel with a one-pixel black border that paints a translucent white
 * rectangle, giving a lighter overlay for children placed by absolute position.
 */
package sokoban.support;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AJPanel extends JPanel {
	private static final long serialVersionUID = 2942136830262888429L;
		int width;
        int height;
        public AJPanel(int width, int height) {
                this.width=width;
                this.height=height;
                // With no layout manager, each child must be given explicit bounds.
                setLayout(null);
                setOpaque(false);
                setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        }
        @Override
		public void paintComponent(Graphics g) {
        	super.paintComponent(g);
                // Alpha 180 of 255 lets about 30% of the background show through. The fill uses
                // the size given at construction, not the current bounds.
                Color ppColor = new Color(255,255,255, 180);
                g.setColor(ppColor);
                g.fillRect(0, 0, width, height);
        }
}
