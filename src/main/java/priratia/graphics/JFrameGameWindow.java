/*
 * Provides a non-resizable Swing frame that hosts a render Canvas and reports its own size as its
 * display mode. The constructor sizes the content pane and leaves the frame hidden. Closing the
 * frame only hides it: the game is saved first when auto is on, and then the Sokoban instance is
 * asked to clear game state. setDisplayMode clamps the requested size into the min and max fields
 * and moves the frame beside the Sokoban window.
 */
package priratia.graphics;

import priratia.game.Sokoban;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.lwjgl.opengl.DisplayMode;

/**
 * implementation of the GameWindow as a JFrame
 * 
 */
public class JFrameGameWindow extends JFrame implements GameWindow {
	private static final long serialVersionUID = -5263950303954664358L;
	
	/**
	 * max Width of the Frame
	 */
	protected int maxWidth = 800; 

	/**
	 * max Height of the Frame
	 */
	protected int maxHeight = 600;

	/**
	 * minimum width of the Frame
	 */
	protected int minWidth = 100; 

	/**
	 * minimum height of the Frame
	 */
	protected int minHeight = 100; 
	
	public JFrameGameWindow () {
		JPanel panel = (JPanel) getContentPane();
		panel.setPreferredSize(new Dimension(800,480));
		// With a null layout the added Canvas is not arranged by a layout manager and keeps its
		// own bounds.
		panel.setLayout(null);
		
		// pack sizes the frame around the content pane's preferred size of 800x480.
		pack();
		setResizable(false);
		setVisible(false);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setIgnoreRepaint(true);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The save runs before the clear request, so the state it writes is still present.
				if (Sokoban.activecConfiguration.isAuto()) {
					Sokoban.getInstance().saveGameButtonActionPerformed(null);
				}
				Sokoban.getInstance().requestClearGameState();
			}
		});
	}

	@Override
	public void addRenderer(Canvas renderFrame) {
		add(renderFrame);
	}

	@Override
	public boolean fullscreen() {
		return false;
	}

	@Override
	public DisplayMode getCurrentDisplayMode() {
		// This is the outer frame size, which after setDisplayMode includes the 40 pixel margin
		// added there.
		return new DisplayMode((int)width(), (int) height());
	}

	@Override
	public List<DisplayMode> getDisplayModes() {
		List<DisplayMode> out = new ArrayList<DisplayMode>();
		// Only one mode is offered, the maximum size, which is 800x600 by default.
		out.add(new DisplayMode(this.maxWidth, this.maxHeight));
		return out;
	}

	@Override
	public double height() {
		return this.getHeight();
	}

	@Override
	public void setDisplayMode(DisplayMode displayMode) {
		int width = displayMode.getWidth();
		int height = displayMode.getHeight();
		
		// With the default limits, a 1024x50 request is clamped to 800x100.
		if (width > maxWidth) {
			width = maxWidth;
		}
		if (height > maxHeight) {
			height = maxHeight;
		}

		if (width < minWidth) {
			width = minWidth;
		}
		if (height < minHeight) {
			height = minHeight;
		}
		
		// The frame's left edge meets the Sokoban window's right edge, its top is level with that
		// window, and it is 40 pixels larger in each direction; for 800x100 that gives 840x140.
		this.setBounds(Sokoban.getInstance().getX()+Sokoban.getInstance().getWidth(), Sokoban.getInstance().getY(), width + 40 , height + 40);
		this.toFront();
	}

	@Override
	public double width() {
		return getWidth();
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

}
