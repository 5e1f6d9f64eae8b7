/*
 * Tracks the active skin, a folder under skins/ that must hold one PNG per Item value, and lets
 * observers such as the game window react when it changes. The constructor and setCurrentSkin run
 * the same two checks, so a name is stored only after passing both; getSkinList applies the
 * completeness test to every subfolder.
 */
package model;

import exceptions.NoSkinsAvailableException;
import exceptions.SkinIsNoFolderException;
import exceptions.SkinIsNotCompleteException;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Stack;

public class SkinManager extends Observable {
	
	public String m_currentSkin;
	
	/**
	 * Paths are relative to the working directory, so skin "default" resolves to skins/default/.
	 */
	public SkinManager(String skin) throws SkinIsNoFolderException, SkinIsNotCompleteException{
		File skinFolder = new File("skins/"+skin+"/");
		
		if(!skinFolder.isDirectory()){
			throw new SkinIsNoFolderException("Der angegebene Skin-Ordner ist kein Ordner.");
		}
		
		if(!directoryIsASkin(skinFolder)){
			throw new SkinIsNotCompleteException("Der angegebene Skin ist unvollst\u221a\u00a7ndig");
		}
		
		m_currentSkin = skin;
		
		// Observable ignores notifyObservers unless setChanged was called first.
		this.setChanged();
		this.notifyObservers();
	}
	
	public String getCurrentSkin(){
		return m_currentSkin;
	}
	
	/**
	 * True when skins/<skin>/<skin>.wav exists, e.g. skins/default/default.wav.
	 */
	public boolean skinHasSound(){
		String soundFile = "skins/"+m_currentSkin+"/"+m_currentSkin+".wav";
		File toTest = new File(soundFile);
		
		return toTest.exists();
	}
	
	/**
	 * If either check throws, the current skin stays as it was and no notification is sent.
	 */
	public void setCurrentSkin(String newSkin) throws SkinIsNoFolderException, SkinIsNotCompleteException{		
		File skinFolder = new File("skins/"+newSkin+"/");
		
		if(!skinFolder.isDirectory()){
			throw new SkinIsNoFolderException("Chosen Skin is not a folder!");
		}
		
		if(!directoryIsASkin(skinFolder)){
			throw new SkinIsNotCompleteException("Chosen Skin is not a complete!");
		}

		m_currentSkin = newSkin;
		
		this.setChanged();
		this.notifyObservers();
	}
	
	/**
	 * Only complete subfolders are listed and loose files are skipped; an empty result raises
	 * NoSkinsAvailableException.
	 */
	public Stack<String> getSkinList() throws NoSkinsAvailableException{
		File dir = new File("skins/");
		File[] listOfFiles = dir.listFiles();
		Stack<String> skins = new Stack<String>(); 

	    for (int i = 0; i < listOfFiles.length; i++) {
	    	if (listOfFiles[i].isDirectory() && directoryIsASkin(listOfFiles[i])) {
	    		skins.add(listOfFiles[i].getName());
	    	}
	    }
	    skins.trimToSize();
	    
	    if(skins == null || skins.size() == 0){
	    	throw new NoSkinsAvailableException("No complete skins found!");
	    }
	    
	    return skins;
	}
	
	/** Ein Skin ist vollständig, wenn es zu jedem Item eine PNG-Datei gibt. */
	private boolean directoryIsASkin(File folder){		
		String formatOfFiles = ".png";
		Item[] neededItems = Item.values();
		// Callers check isDirectory first, since list() returns null for a path that is not a
		// directory.
		List<String> fileNames = Arrays.asList(folder.list());
		
		for(Item itm : neededItems){
			// The expected name is the item's string form plus .png; one missing file rejects the
			// folder.
			String fileName = (itm + formatOfFiles);
			if(!fileNames.contains(fileName)){
				return false;
			}
		}
		return true;
	}
	
}
