/*
 * Lists the .sok save files of a directory and reads one back: load parses the file's first line
 * as name, level number, time and move sequence, separated by commas. setLevel must be called
 * before load, because load moves the level directory's counter to the saved level.
 */
package sokoban.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;

import sokoban.support.SkinDir;

public class API_loadgame extends SkinDir{

	private String playername;

	private String sequence;

	private API_leveldir directory;

	private int time;

	public API_loadgame(File dir){

		super(dir);
		
		FilenameFilter f=new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if(name.endsWith(".sok"))
					return true;
				else
					return false;
			}
		};
		
		super.setFilter(f);

		super.setFilesInDir(dir);

		super.setNames();
	}

	public void setLevel(API_leveldir lvlDir){
		directory = lvlDir;
	}

	public boolean load(String name){
		File f = super.getFileByName(name);

		if(f.exists()){
			try {
				BufferedReader fr = new BufferedReader(new FileReader(f));

				String line = fr.readLine();

				fr.close();

				// The -1 limit keeps trailing empty fields, so a line ending in a comma still
				// yields an empty sequence at info[3].
				String[] info = line.split(",", -1);

				// Saved level numbers count from 1 while the counter counts from 0:
				// "p,3,5000,udlr" sets the counter to 2.
				int zeiger = Integer.parseInt(info[1])-1;
				
				int newTime = Integer.parseInt(info[2]);
				
				String newSequence = info[3];
				
				directory.setZeiger(zeiger);
				
				playername = info[0];
				
				time = newTime;
				
				sequence = newSequence;
				
				return true;
					
			} catch (Exception e) {
				System.err.println("API-Error: Loading Game failed");
				return false;
			}

		}
		return false;
	}

	public String getName(){
		return playername;
	}
	
	public String getSequence(){
		return sequence;
	}
	
	public int getTime(){
		return time;
	}
}
