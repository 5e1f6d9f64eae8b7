/*
 * Reads and writes game files as plain text. saveGame writes three parts, one per println: the
 * step count, the played time and the level text. loadGame reads them back in that order through
 * readFile and returns an Object array of level string, steps and time. newGame returns only the
 * raw file text in a one-element array. Each method rethrows I/O failures as new exceptions that
 * carry the file path, and closes its stream in a finally block.
 */
package priratia;

import priratia.exceptions.InvalidLevelException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class LoadSave {
	public static void saveGame(SokobanGame sokoGame, File file) throws IOException {
		System.out.println("speichere unter: "+file.getPath());
		PrintWriter out = null;
		try {
			// FileWriter replaces any existing content of the file rather than appending to it.
			out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
				
			out.println(sokoGame.getSteps());
			out.println(sokoGame.getPlayedTime());
			out.println(sokoGame.getLevelToString());
		}catch(FileNotFoundException e) {
			throw new FileNotFoundException("Datei "+file.getPath()+" konnte nicht gefunden werden");
		}catch(IOException e) {
			throw new IOException("Problem beim Schreiben der Datei ("+file.getPath()+")");
		}finally {
			// Closing flushes the BufferedWriter; without this the buffered text might never reach
			// the file.
			if(out!=null) out.close();
		}
		System.out.println("gespeichert!");
	}
	
	/**
	 * Writes the string followed by a line separator, overwriting the file.
	 */
	public static void writeFile(String str, File file) throws IOException {
		PrintWriter out=null;
		try {
			out = new PrintWriter(new FileWriter(file));
			out.println(str);
		}catch(FileNotFoundException e) {
			throw new FileNotFoundException("Datei "+file.getPath()+" wurde nicht gefunden!");
		}catch(IOException e) {
			throw new IOException("Problem beim Schreiben der Datei ("+file.getPath()+")");	
		}finally {
			if(out!=null) out.close();
		}
	}
	
	public static Object[] newGame(File f) throws InvalidLevelException, IOException {
		// The single element holds the whole file text, with the newline readFile adds after every
		// line.
		return new Object[] {readFile(f)};
	}
	
	public static Object[] loadGame(File f) throws InvalidLevelException,
			IOException {

		Object[] Return = new Object[3];
		
		String sTemp = readFile(f);
		// String.split drops trailing empty strings, so readFile's final newline adds no empty
		// element; for example "12\n3400\n#####\n" gives ["12", "3400", "#####"].
		String[] sTempArray = sTemp.split("\\n");
		
		int iTempSteps=0;
		long iTempTime=0;
		// Any failure here, whether a file with fewer than two lines or non-numeric text, becomes
		// InvalidLevelException.
		try {
			iTempSteps = new Integer(sTempArray[0]);
			iTempTime  = new Long(sTempArray[1]);
		}catch(Exception e) {
			throw new InvalidLevelException("Fehler beim Parsen der Zahlenwerte!");
		}
		
		StringBuffer tempStringBuffer = new StringBuffer();
		for(int i=2; i<sTempArray.length; i++) {
			tempStringBuffer.append(sTempArray[i]);
			if(i<sTempArray.length-1) tempStringBuffer.append("\n");
		}
		Return[0] = tempStringBuffer.toString();
		Return[1] = iTempSteps;
		Return[2] = iTempTime;
		return Return;
	}
	
	public static String readFile(File f) throws IOException {
		StringBuffer fileContent = new StringBuffer();
		BufferedReader in=null;
		String temp="";
		try {
			// Checking first reports a missing file with its path before any reader is opened.
			if(!f.exists()) throw new FileNotFoundException("Datei "+f.getPath()+" wurde nicht gefunden!");
			
			in = new BufferedReader(new FileReader(f));
			
			// readLine strips "\n", "\r" and "\r\n" alike, so every line is re-ended with "\n"
			// only and non-empty content always ends with "\n".
			while((temp = in.readLine()) != null) {
				fileContent.append(temp);
				fileContent.append("\n");
			}
		}catch(FileNotFoundException e) {
			throw new FileNotFoundException("Datei "+f.getPath()+" wurde nicht gefunden!");
		}catch(IOException io) {
			throw new IOException("Problem beim Schreiben der Datei ("+f.getPath()+")");
		}finally {
			if(in!=null) {
				try {
					in.close();
				}catch(IOException io) {
					throw new IOException("Reader konnte nicht geschlossen werden!");
				}
			}
		}
		return new String(fileContent);
	}

	/**
	 * Returns the names of the subdirectories of path, skipping names that start with '.', in the
	 * order listFiles gives.
	 */
	public static String[] getDirectories(String path) throws IOException {
		File[] fTemp = new File(path).listFiles();
		Vector<String> dirs = new Vector<String>();
	
		for(File file : fTemp) {
			if(file.isDirectory() && file.getName().charAt(0) != '.')
				dirs.add(file.getName());
		}

		String[] directories = new String[dirs.size()];
		for(int i = 0; i < directories.length; i++) {
			directories[i] = dirs.get(i);
		}
		
		return directories;
	}

}
