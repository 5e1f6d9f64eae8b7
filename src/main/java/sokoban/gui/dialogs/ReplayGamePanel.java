package sokoban.gui.dialogs;

import sokoban.gui.OpticalGamePanel;

/**
 * A optical game panel wrapper for the {@link ReplayWindow}.
 * 
 * @see ReplayWindow
 */
public class ReplayGamePanel extends OpticalGamePanel{
	private static final long serialVersionUID = 2598488962732864010L;
	
	private ReplayWindow parentWindow;
	
	/**
	 * Creates a new ReplayGamePanel
	 * @param wnd The window the panel belongs to
	 */
	public ReplayGamePanel(ReplayWindow wnd) {
		parentWindow = wnd;
	}
	
	@Override
	protected void skinChanged() {}
	
	@Override
	protected void panelResized() {
		// A panel resize refits and recenters the whole replay dialog.
		parentWindow.resizeWindow();
	}

}
