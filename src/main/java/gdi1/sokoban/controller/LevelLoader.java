package gdi1.sokoban.controller;

import gdi1.sokoban.exceptions.LevelFormatException;
import gdi1.sokoban.exceptions.NoSuchLevelException;
import gdi1.sokoban.model.BlockType;
import gdi1.sokoban.model.Level;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Utility-Klasse zum laden und verwerten von Level-Dateien bzw. Listen daraus.
 */
public class LevelLoader {


  /**
   * Erstellt ein neues Level aus dem angegebenen Dateinamen
   * @param path Pfad
   * @return Level-Objekt
   * @throws LevelFormatException 
   * @throws IOException 
   */
  public static Level loadLevel(String path) throws IOException, LevelFormatException, NoSuchLevelException{
    return loadLevel(new File(path));
  }

  /**
   * Erstellt ein Level aus dem angegebenen File
   * @param file File
   * @return Level-Objekt
   * @throws LevelFormatException 
   * @throws IOException 
   */
  public static Level loadLevel(File file) throws IOException, LevelFormatException, NoSuchLevelException{
	if(!file.exists())
      throw new NoSuchLevelException("the level-file "+file.getAbsolutePath()+" cannot be found");
    System.out.println("loading Level: " +file.getAbsolutePath());
    Level theLevel = null;
    ArrayList<String> lines = readLevel(file);
    // Width is the longest line. Cells past the end of a shorter line are not set in the loop
    // below.
    int w = getWidth(lines);
    int h = lines.size();
    theLevel = new Level(w,h);

    for (int y=0;y<h;y++)
      for (int x=0;x<lines.get(y).length();x++){
        BlockType block = BlockType.fromChar(lines.get(y).charAt(x));
        theLevel.setBlock(new Point(x,y), block);
      }

    LevelChecker levelchecker = new LevelChecker(theLevel);

    if(levelchecker.isCorrect())
      return theLevel;
    else
      throw new LevelFormatException(new Point(-1,-1),"the level is not formatted correctly");
  }

  /**
   * Liest das level in die ArrayList lines ein
   * @param pfile
   * @return ArrayList<String> mit dem kompletten Level
   * @throws IOException 
   */
  private static ArrayList<String> readLevel(File pfile) throws IOException {
    BufferedReader file = new BufferedReader(new FileReader(pfile));
    String line = "";
    ArrayList<String> lines = new ArrayList<String>();
    while ((line = file.readLine()) != null)    //read level
      lines.add(line);
    file.close();
    return lines;
  }

  /**
   * Listet alle Dateien in einem Pfad auf, die dem uebergebenen regulaeren
   * Ausdruck entsprechen. Im Unterschied zum Level-Loader-Chei ist diese Methode
   * fuer allgemeine Dateiformate anwendbar.
   * @param path Pfad
   * @param regexp regulaerer Ausdruck fuer die Dateinamen
   * @return String[] mit allen Dateinamen (vollst. Pfade, also absolute)
   * @throws IOException
   */
  public static String[] listLevelsInDirectory(String path,final String regexp) throws IOException{
 	  FilenameFilter levelFilter = new FilenameFilter() {     //filenamefilter
 		@Override
 		public boolean accept(File dir, String name) {
 			// matches needs the whole name to fit: "level_01.txt" is accepted and
 			// "my_level_01.txt" is not.
 			return name.matches(regexp);
 		}
 	  };
 	  File dir = new File(path);      //das zu durchsuchende Verzeichnis
 	  String[] levels = dir.list(levelFilter);      //listet alle files aus dem filter auf
 	  // File.list returns null when path is not a directory or cannot be read.
 	  if(levels==null)
 	    return new String[0]; //leeres array zurueckliefern
 	  //fuegt vorne den pfad hinzu
 	  for(int i = 0; i < levels.length; i++)
 	    levels[i] = dir.getAbsolutePath()+"/"+levels[i];
 	  // Sorts as strings on the full path, so "level_10.txt" comes before "level_2.txt" unless
 	  // numbers are zero-padded.
 	  Arrays.sort(levels);
 	  return levels;
   }

  /**
   * Listet alle Levels in einem bestimmten Verzeichnis auf.
   * @param path Pfad
   * @return String[] mit allen Dateinamen (vollst. Pfade , also absolute) der Levels 
   * @throws IOException
   */
  public static String[] listLevelsInDirectory(String path) throws IOException{
	  final String regexp = "level_.*\\.txt";
	  return listLevelsInDirectory(path, regexp);
  }

  /**
   * Hilfsfunktion, um Breite des Levels zu ermitteln
   * @param lines
   * @return Breite des Levels
   */
   private static int getWidth(ArrayList<String> lines){
    int width = 0;
    for (String string : lines)
      width = Math.max(width, string.length());
    return width;
  }


  /**
   * @return the next level
   */
  public static String getNextLevel() {
    // With index at its start value of -1, the first call returns entry 0. After the last entry
    // the list starts over at entry 0.
    index = (index + 1) % levellist.length;
    return levellist[index];       
  }
  
  /**
   * @return the index
   */
  public static int getIndex() {
    return index;     
  }

  /**
   * @param levellist the levellist to set
   */
  public static void setLevellist(ArrayList<String> levellist) {
    // This overload sets index to 0, so a following getNextLevel returns entry 1. The array
    // overload leaves index unchanged.
    LevelLoader.index = 0;
    LevelLoader.levellist = levellist.toArray(new String[0]);
  }
  /**
   * @param levellist the levellist to set
   */
  public static void setLevellist(String[] levellist) {
    LevelLoader.levellist = levellist;
  }

  /**
   * @return the levellist
   */
  public static String[] getLevelList() {
    return levellist;
  }

  /**
   * "Spult zurueck" zum letzten Level
   * @return String mit dem letzten Level (kompletter Pfad)
   */
  public static String regetLastLevel(){
    // While index is still -1 no level has been handed out, so this advances to the first one
    // instead.
    return index >= 0 ? levellist[index] : getNextLevel();
  }

  /**
   * Zum uebergebenen Index gehen
   * @param index
   */
  public static void setIndex(int index) {
    LevelLoader.index = index;
  }

  private static String[] levellist = null;
  private static int index = -1;
}
