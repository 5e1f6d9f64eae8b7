/*
 * Reads a level file into a grid of characters with one row per line, then passes it to
 * LevelChecker, so get either returns a validated grid or throws. pos gives a character's index in
 * the allowed sign list, or -1 when it is not a sign.
 */
package sokoban.support;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class LevelExtractor { 
    //Level
	private Vector<Vector<Character>> LEVEL;
	private static final char[] CHAR = {'#','$','*',' ','.','@','+'};
	public Vector<Vector<Character>> get(File file) throws Exception{
	// A fresh grid on each call lets one extractor read several files.
	LEVEL=new Vector<Vector<Character>>();
		read(file);
		new LevelChecker(LEVEL);
		return LEVEL;
	}
	public int pos(char c) {
		for(int i=0;i<CHAR.length;i++){
			if(CHAR[i]==c)return i;
		}
		return -1;
	}
	private void read(File file) throws IOException{
		BufferedReader DATA = new BufferedReader(new FileReader(file));
		try {
		
		String st;
		while ((st = DATA.readLine()) != null){
			Vector<Character> TEMPV = new Vector<Character>();
			for (char c : st.toCharArray()){
				TEMPV.add(c);
			}
			LEVEL.add(TEMPV);
		}		
		} finally {
			// Closes the reader even when a read throws.
			DATA.close();
		}
	}
}
