/*
 * Swing panel that shows the game through a SokobanPainter and turns mouse presses into tile
 * clicks for the controller. It registers itself with the controller as a GameIO at construction.
 * Game events drive it: moves start the painter's slide, updates may resize the panel and repack
 * the window, and repaint events just redraw. Before each draw it passes the current panel size to
 * the painter.
 */
package sokoban.ui.graphic;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import sokoban.GameIO;
import sokoban.SokobanController;
import sokoban.SokobanController.ControlEvent;
import sokoban.logic.SokobanEvent;
import sokoban.logic.SokobanEvent.CrateMovedEvent;
import sokoban.logic.SokobanEvent.PlayerMovedEvent;
import sokoban.logic.SokobanEvent.RepaintEvent;
import sokoban.logic.SokobanEvent.UpdateEvent;
import sokoban.logic.level.Point;

public class SokobanPanel extends JPanel implements MouseListener,GameIO {
	private static final long serialVersionUID = 1L;
	SokobanWindow parent;
	SokobanController controller;
	private SokobanPainter painter;
	
	SokobanPanel(SokobanWindow parent,SokobanController c) {
		super();
		this.parent=parent;
		controller = c;
		painter = new SokobanPainter(this,controller);
		
		addMouseListener(this);
		

		controller.attachIO(this);
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
	}

	@Override
	public void mouseEntered(MouseEvent evt) {
	}

	@Override
	public void mouseExited(MouseEvent evt) {
	}

	@Override
	public void mousePressed(MouseEvent evt) {
		Point point = painter.getTileIndex(evt.getX(), evt.getY());
		// The second argument is the parent window, not this panel.
		controller.sendEvent(new ControlEvent(ControlEvent.Type.CLICKED_ON, parent, point));
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
	}
	
	
	@Override
	public void paint(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;

		painter.setAvailableSpace(this.getSize());
		painter.paint(g2D);
	}

	public void setTileset(Tileset t) {
		painter.setTileset(t);
		resizedRepaint();
	}
	
	private void resizedRepaint(){
		Dimension size = painter.getPreferredSize();
		// Only a change in preferred size triggers invalidate and pack so the window fits the new
		// board. Otherwise a plain repaint is enough.
		if (!this.getPreferredSize().equals(size)) {
			setPreferredSize(size);
			invalidate();
			parent.pack();
		} else
			repaint();
	}

	@Override
	public void notify(SokobanEvent e) {
		if(e instanceof PlayerMovedEvent){
			PlayerMovedEvent moveEvent = (PlayerMovedEvent) e;
			// CrateMovedEvent is a kind of PlayerMovedEvent, so this one branch handles both and
			// only records whether a crate was pushed.
			boolean pushedCrate = moveEvent instanceof CrateMovedEvent;
			painter.setMoveState(moveEvent.direction, pushedCrate);
			painter.startTransition();
		} else if(e instanceof UpdateEvent)
			resizedRepaint();
		else if(e instanceof RepaintEvent)
			repaint();
	}

}
