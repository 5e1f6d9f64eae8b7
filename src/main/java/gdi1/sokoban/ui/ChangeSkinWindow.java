/*
 * Lets the user pick a skin from a list, preview it, and apply it to the main window. initGUI
 * places every component at fixed coordinates, and a resize listener recomputes their sizes from
 * the window size. The caller then fills the list through setSkinList, which also preselects the
 * active skin and so triggers the first preview. OK stores the selection in SkinController and
 * asks the parent to rebuild its game panel; both buttons hide and dispose the window.
 */
package gdi1.sokoban.ui;

import gdi1.sokoban.controller.SkinController;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A window to change the skin
 * 
 */
public class ChangeSkinWindow extends CenteredWindow {

	private static final long serialVersionUID = -1852394390810904220L;
	private PreviewPanel previewPanel;
	private JButton cancelButton;
	private JButton okButton;
	/**
	 * Receives the rebuilt game panel when OK is clicked.
	 */
	private SokobanMainWindow parentWindow = null;
	private JList skinList;
	/**
	 * Constructor
	 * @param parentWindow the parent window
	 * @param title the window title
	 */
	ChangeSkinWindow(SokobanMainWindow parentWindow,String title) 
	{
		super(title);
		this.parentWindow = parentWindow;
		initGUI();
	}
	
	private void initGUI() {
		try {
			
			addComponentListener(new ComponentListener() {

				@Override
				public void componentHidden(ComponentEvent e) {
				}

				@Override
				public void componentMoved(ComponentEvent e) {
				}

				@Override
				public void componentResized(ComponentEvent e) {
					/* when we resize the window, we need to resize all components in the window
					 * as well. Do this here...
					 */
					skinList.setSize(skinList.getWidth(), getHeight()-46);
					// The offsets keep the initial layout: at 500x300 the list gets height 254,
					// the preview 266x222, and the buttons x=413 and x=306 at y=240, matching the
					// bounds set below.
					previewPanel.setSize(getWidth() - 234, getHeight() - 78);
					previewPanel.repaint();
					
					okButton.setBounds(getWidth() - 87, getHeight() - 60, okButton.getWidth(), okButton.getHeight());
					cancelButton.setBounds(getWidth() - 194, getHeight() - 60, cancelButton.getWidth(), cancelButton.getHeight());
					
				}

				@Override
				public void componentShown(ComponentEvent e) {
				}
				
			});
			// With no layout manager, every component is placed only by setBounds, here and in the
			// resize listener.
			getContentPane().setLayout(null);

			skinList = new JList();
			getContentPane().add(skinList);
			skinList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			skinList.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Only final selection events, not those flagged as adjusting, update the
					// preview.
					if(!e.getValueIsAdjusting())
					{
						// This is null when the selection has been cleared, for example when
						// setSkinList finds no matching entry.
						String selected = (String)skinList.getSelectedValue();
						if(selected != null)
						{
							previewPanel.setNewPreview(selected);
							previewPanel.repaint();
						}
					}
				}
			});
			skinList.setBounds(12, 12, 198, 254);

			previewPanel = new PreviewPanel();
			getContentPane().add(previewPanel);
			previewPanel.setBackground(Color.DARK_GRAY);
			previewPanel.setBounds(222, 12, 266, 222);
			
			okButton = new JButton();
			getContentPane().add(okButton);
			okButton.setText("OK");
			okButton.setBounds(413, 240, 75, 22);
			okButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// The selected value, possibly null, becomes the current skin before the
					// parent rebuilds, so createGamePanel runs after the skin has changed.
					SkinController.setCurrentSkin((String)skinList.getSelectedValue());
					try {
						// setPanel hands the old panel's controller to the new one, so the level
						// in progress carries over.
						parentWindow.setPanel(parentWindow.createGamePanel());
						parentWindow.getPanel().repaint();
					} catch (IOException e) {
						// A failed rebuild is only printed; the window still closes below.
						System.out.println(e.getMessage());
					}
					close();
				}
			});
			
			cancelButton = new JButton();
			getContentPane().add(cancelButton);
			cancelButton.setText("Cancel");
			cancelButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					close();
				}
			});
			cancelButton.setBounds(306, 240, 95, 22);

			setSize(500, 300);
			// The starting size becomes the minimum, so the resize offsets never shrink components
			// below their initial bounds.
			setMinimumSize(getSize());
			
			this.centerWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * closes the dialog
	 */
	private void close()
	{
		// Hides the window first; dispose then releases its native resources.
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * sets the given list to the skin list
	 * @param themes a list of folder names
	 */
	public void setSkinList(ArrayList<String> themes)
	{
		// The names are wrapped in a combo-box model, which JList accepts as its ListModel.
		ListModel skinListModel = 
				new DefaultComboBoxModel(themes.toArray());
		skinList.setModel(skinListModel);
		// Drops the last character of the current skin name before matching. A match selects the
		// entry, scrolls to it and fires the preview listener; no match clears the selection.
		skinList.setSelectedValue(SkinController.getCurrentSkin().substring(0, SkinController.getCurrentSkin().length()-1), true);
	}

	
}
