/*
 * Holds a grid of level characters being edited, indexed as field[x][y] with x along the width,
 * and ties it to a file name in the "My Levels" folder. Every edit through setCharAt, changeCharAt
 * or a resize clears the checked flag. checkLevel sets the flag again only after a temporary copy
 * loads as a level that is neither solved nor deadlocked. save writes the file only while the flag
 * is set. A new level gets the next free numbered name, while an existing level is loaded and its
 * size is pushed back to the controller.
 */
package priratia.model;

import priratia.controller.LevelEditorController;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.LevelAlreadySolvedException;
import priratia.exceptions.LevelIsAtDeadlockException;
import priratia.exceptions.LevelNotCheckedException;
import priratia.exceptions.LevelNumberToBigException;
import priratia.resources.SokobanUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class LevelEditor {
	/**
	 * Indexed [x][y]. A resize replaces the whole array, so an array obtained earlier through
	 * getField no longer reflects edits afterwards.
	 */
	char[][] field = null;
	String levelName = null;
	LevelEditorController controller = null;
	
	/**
	 * True only between a successful checkLevel and the next edit; save throws while it is false.
	 */
	boolean checked = false;
	
	public LevelEditor(LevelEditorController controller) throws LevelNumberToBigException{
		//throws exception if no new level can be created
		SokobanUtil.correctLevelNumbers("My Levels");
		//create new empty level
		field = buildEmptyCharArray(controller.getLevelWidth(), controller.getLevelHight());
		levelName = findLevelName();
		
		this.controller = controller;
		System.out.println("Leveleditor for new level " + levelName + " started");
	}
	public LevelEditor(LevelEditorController controller, String levelName) throws FileNotFoundException, IOException, InvalidLevelException {
		//continue editing existing level
		SokobanUtil.correctLevelNumbers("My Levels");
		Level level = new Level(levelName);
		this.levelName = levelName;
		//get existing level
		field = level.getLevel();
		level = null;
		this.controller = controller;
		//and set correct values
		controller.setLevelWidth(field.length);
		// The height comes from the second dimension because the grid is indexed [x][y].
		controller.setLevelHight(field[0].length);
		System.out.println("Leveleditor for new level " + levelName + " started");
	}
	public char[][] getField(){
		return field;
	}
	public String getLevelName(){
		return levelName;
	}
	public boolean isChecked() {
		return checked;
	}
	private char[][] buildEmptyCharArray(int x, int y){
		//builds empty char-array with size x/y and fills it with ' '
		char[][] array = new char[x][y];
		// The outer loop runs over y and the inner over x; either order leaves every cell blank.
		for (int i = 0; i < array[0].length; i++) {
			for (int j = 0; j < array.length; j++) {
				array[j][i] = ' ';
			}
		}
		return array;
	}
	private String findLevelName() throws LevelNumberToBigException{
		//get files in directory
		ArrayList<String> levels = SokobanUtil.listTxtFileNamesInDirectory(SokobanUtil.getPathToLevelPacks()+"My Levels/");
		//remove highscore and sort
		levels.remove("highscore.txt");
		// Names below 10 are zero-padded to two digits, so sorting keeps the highest number last,
		// for example level_09.txt before level_10.txt.
		Collections.sort(levels);
		//get last level and increment number -> becomes new level
		int levelNumber = 1;
		if (!levels.isEmpty()){
			String lastLevel = levels.get(levels.size()-1);
			levelNumber = SokobanUtil.getLevelNumber(lastLevel)+1;
		}
		// A next number of 8 gives level_08.txt, 12 gives level_12.txt, and 100 or more throws.
		if (levelNumber < 10){
			return "level_0"+levelNumber+".txt";
		}
		if (levelNumber< 100){
			return "level_"+levelNumber+".txt";
		}
		else{
			throw new LevelNumberToBigException();
		}
	}
	public void setCharAt(int x, int y, char c){
		field[x][y] = c;
		checked = false;
	}
	public void changeCharAt(int x, int y){
		ArrayList<Character> characterList = buildCharacterList();
		
		// A character missing from the list gives -1, so the else branch picks index 0 and the
		// cell resets to a blank. For example '$' at index 2 becomes '.', and '+' at index 6 wraps
		// to ' '.
		int currentCharPosition = characterList.indexOf(field[x][y]);
		//start over if last char is reached
		if (currentCharPosition == characterList.size()-1){
			field[x][y] = characterList.get(0);
		} else {
			field[x][y] = characterList.get(currentCharPosition+1);
		}
		checked = false;
	}
	private ArrayList<Character> buildCharacterList() {
		ArrayList<Character> result = new ArrayList<Character>();
		result.add(' ');
		result.add('#');
		result.add('$');
		result.add('.');
		result.add('*');
		result.add('@');
		result.add('+');
		return result;
	}
	public void checkLevel() throws InvalidLevelException{
		try {
			//create temporary level...
			saveFile("temp.txt");
			Level currentLevel = new Level("temp.txt");
			//and check if it is solved/in deadlock
			if (currentLevel.isSolved()){
				throw new LevelAlreadySolvedException();
			}
			if(currentLevel.isDeadlock()){
				throw new LevelIsAtDeadlockException();
			}
			checked = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			deleteLevel("temp.txt");
		}
	}
	private void deleteLevel(String fileName){
		File file = new File(SokobanUtil.getPathToLevelPacks()+"My Levels/"+fileName);
		//delete file if needed
		if(file.exists()){
			file.delete();
		}
	}
	private void saveFile(String fileName) {
		SokobanUtil.saveStringToTxt(SokobanUtil.charArrayToString(field),
					SokobanUtil.getPathToLevelPacks()+"My Levels/"+fileName);
	}
	public void save() throws LevelNotCheckedException {
		if (checked){
			saveFile(levelName);
		}else{
			throw new LevelNotCheckedException();
		}
	}
	public void notifyLevelSizeChanged() {
		char[][] temp = new char[controller.getLevelWidth()][controller.getLevelHight()]; 
		// Only the overlap of the old and new sizes is copied. For example, going from 5x5 to 7x4,
		// columns 0 to 4 keep rows 0 to 3, row 4 is dropped, and columns 5 and 6 start as zeros
		// that are blanked below.
		int xCanCopyTo = Math.min(controller.getLevelWidth(),field.length);
		int yCanCopyTo = Math.min(controller.getLevelHight(), field[0].length);
		for (int x = 0; x < xCanCopyTo; x++) {
			System.arraycopy(field[x], 0, temp[x], 0, yCanCopyTo);
		}
		//fill area that was created by new size with blanks
		for (int y = 0; y < temp[0].length; y++) {
			for (int x = 0; x < temp.length; x++) {
				// A new char array starts as 0, so a 0 marks a cell outside the copied region.
				if (temp[x][y] == 0){
					temp[x][y] = ' ';
				}
			}
		}
		field = temp;
		checked = false;
	}
	public void setNewLevelName() throws LevelNumberToBigException {
		levelName = findLevelName();
	}
}
