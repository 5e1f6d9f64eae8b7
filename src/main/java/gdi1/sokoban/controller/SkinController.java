/*
 * Lists the skin folders found below the "2d/" and "3d/" subfolders of a base path, and keeps the
 * selected skin name in static state shared by all callers. Each result has the form "2d/name",
 * the same form as the default skin.
 */
package gdi1.sokoban.controller;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class SkinController {		
	// current skin being used, e.g.: "2d/standard"
	private static String currentSkin = "2d/standard"; 
				
	// get list of currently installed 2D & 3D skins:
	public static ArrayList<String> listSkinsInDirectory(String path)
	{
		ArrayList<String> skins = new ArrayList<String>();		
		skins.addAll(getSkins(path, "2d/"));
		skins.addAll(getSkins(path, "3d/"));
		return skins;		
	}
	
	private static ArrayList<String> getSkins(String path, String dimension)
	{
		ArrayList<String> skins = new ArrayList<String>();		
		// The path is joined without a separator, so it must end with "/" itself; for example,
		// "skins/" gives "skins/2d/".
		File dir = new File(path + dimension);
		FilenameFilter dirFilter = new FilenameFilter() {
	        @Override
	        public boolean accept(File dir, String name) {
	          return (new File(dir.getAbsolutePath() + "/" + name).isDirectory() && 
	        		  		 ! name.startsWith(".")); // skip hidden directories
	        }
	      };

	     String[] childs = dir.list(dirFilter);
	     // File.list returns null when the folder is missing or unreadable, so that case yields an
	     // empty list instead of failing.
	     if (childs == null)
	    	 return skins;
	     
	     for(String skin : childs)
   		 {
	    	 skins.add(dimension + skin);
   		 }
	     return skins;
	}
	
	public static void setCurrentSkin(String currentSkin)
	{
		SkinController.currentSkin = currentSkin;
	}
	
	// returns the current skin, always ending with a slash
	public static String getCurrentSkin()
	{
		if (!currentSkin.endsWith("/"))
			return(currentSkin + "/");
		else  
			return currentSkin;
	}
}
