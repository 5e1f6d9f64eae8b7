package sokoban.api;

import java.io.File;
import java.io.FilenameFilter;

import sokoban.support.DirectoryFiles;

/**
 * Lists only level*.txt files and sorts them by full path text, so "level10.txt" comes before
 * "level2.txt".
 */
public class API_leveldir extends DirectoryFiles{
	
	//Initialisiere dir mit den Level-Dateien des Verzeichnisses
	public API_leveldir(File path){
		
		FilenameFilter f=new FilenameFilter() {
			/**
			 * Take only level*.txt Files
			 */
			public boolean accept(File dir, String name) {
				if(name.startsWith("level")&&name.endsWith(".txt"))
					return true;
				else
					return false;
			}
		};
		
		setFilter(f);
		
		setFilesInDir(path);
	}
	
	/**
	 * Array in aufsteigender Reihenfolge sortieren
	 */
	@Override
	public void sortFiles() {
		for (int i = 0; i < fileCount(); i++) {
			for(int k = i; k < fileCount(); k++) {
				if(getFile(i).toString().compareTo(getFile(k).toString()) > 0) {
					
					//Hilfs-Variable
					File temp;
					
					temp = getFile(i);
					setFile(i, getFile(k)); 
					setFile(k, temp); 
				}
			}
		}
	}
	
	/**
	 * Current level
	 */
	public File getLevel(){
		return getFile(zeiger);
	}
	
	/**
	 * Counter for level
	 */
	private int zeiger = -1;
	
	/**
	 * Go a step further at the levels
	 */
	public void next(){
		// The pointer starts at -1; getLevel before the first next() asks for index -1.
		zeiger ++;
	}
	
	/**
	 * Set counter for level start to initial value
	 */
	public void setOnStart(){
		zeiger=-1;
	}
	
	public int getZeiger(){
		return zeiger;
	}
	
	public void setZeiger(int z){
		zeiger = z;
	}
}
