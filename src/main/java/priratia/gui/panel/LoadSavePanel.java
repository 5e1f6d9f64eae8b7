/*
 * Shows a heading above a list of file names for loading or saving. setFileList stores the names
 * and fills the list through initList, which also selects the first entry. moveSelection moves the
 * highlight and wraps around the ends. getActiveSelection returns the list's selected index.
 */
package priratia.gui.panel;

import priratia.GameConfig;
import priratia.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Panel for loading or saving.
 * 
 */
public class LoadSavePanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private JList list;
	private String[] filelist = null;
	
public LoadSavePanel(){
		
//		Designeinstellungen
		this.setLayout(new BorderLayout()); 		
		this.setFocusable(false);
		this.requestFocus(); 
		
		this.setBackground(GameConfig.BackgroundColor);

//		Überschrift
		JLabel pretitle = new JLabel(GameConfig.language.getString("MenuLoadSaveChooseFilename"));
		pretitle.setForeground(GameConfig.TextColor);
		pretitle.setFont(new Font("Arial", Font.BOLD, 23));
		pretitle.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(pretitle,BorderLayout.NORTH);	
		
		list = new JList();
		list.setFocusable(false);
		list.setBackground(GameConfig.BackgroundColor);
		list.setForeground(GameConfig.TextColor);
		//Liste in die mitte platzieren (CEnter)
		this.add(list,BorderLayout.CENTER);
		
	}

	/**
	 * Even when no names are stored, this still selects index 0, so a fresh list always starts on
	 * its first row.
	 */
	private void initList() {
		if (this.filelist !=null) {
			this.list.setListData(this.filelist);
		}
		this.list.setSelectedIndex(0);
	}

	public void setFileList(String[] filelist) {
		this.filelist = filelist;
		this.initList();
	}
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(600,600);
	}
	
	public int getActiveSelection(){
		return this.list.getSelectedIndex();
	}

	/**
	 * With no names stored, the selection stays as it is. For a step of -1 or +1 the index wraps:
	 * with 3 names, 0 minus 1 gives -1, plus 3 gives 2, and 2 plus 1 gives 3, which mod 3 gives 0.
	 */
	public void moveSelection(int direction) {
		int activeIndex = list.getSelectedIndex();
		int length = 0;
		if (filelist != null && filelist.length != 0) {
			length = filelist.length;
			activeIndex=activeIndex+direction;
			if(activeIndex<0){
				activeIndex=activeIndex+length;
			}
			else{
				activeIndex=activeIndex % length;
			}
			Debug.printDebugMessage("LoadSavePanel.moveSelection()"+activeIndex, 99);
			this.list.setSelectedIndex(activeIndex);
			
		}
	}
}
