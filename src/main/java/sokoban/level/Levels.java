package sokoban.level;

import sokoban.io.FileInput;
import sokoban.io.exceptions.LevelLoadException;
import sokoban.level.exceptions.InvalidCharacterException;

public class Levels {
	
	/**
	 * Parse and validate level file as char[][] Array and return
	 * @return char[][] x/y-flipped level
	 * @throws LevelLoadException Fatal during loading
	 */
	public static char[][] getLevel(int levelNumber) throws LevelLoadException{
		return parseLevel(FileInput.getLevelFile(levelNumber));
	}
	
	public static char[][] getLevel(String filename) throws LevelLoadException{
		return parseLevel(FileInput.getLevelFile(filename));
	}
	
	/**
	 * Read array line-wise, validate for allowed characters, flip x/y-entries
	 * (lines of the file become columns of the field)
	 * 
	 * @param levelFile
	 * @return flipped File array
	 * @throws InvalidCharacterException
	 */
	private static char[][] parseLevel(char[][] levelFile) throws InvalidCharacterException {
		// Width comes from the first line. Every line must be at least that long; characters past
		// that width are ignored. No lines give a 0x0 field.
		int linesCount = levelFile.length;
		int columnsCount = linesCount > 0 ? levelFile[0].length : 0;
		// Example: 3 lines of 5 characters give field[5][3], indexed field[column][line].
		char[][] field = new char[columnsCount][linesCount];
		
		for (int i = 0; i<linesCount; i++) {
			for (int j = 0; j<columnsCount; j++) {
				char c = levelFile[i][j];
				// The first bad character ends parsing with an exception.
				if (isInvalidCharacter(c)) // check
					throw new InvalidCharacterException("Das Zeichen " + c + " ist im Level ung\u221a\u00baltig!");
				else field[j][i] = c;      // flip
			}

		}
		return field;
	}
	
	/*
     * Wall char allowed by definition
	 * #   ASCII 35 '#'
	 * 
	 * Level character allowed by definition
	 * $   ASCII 36 '$'
	 * .   ASCII 46 '.'
	 * @   ASCII 64 '@'
	 * +   ASCII 43 '+'
	 * 
	 * Also allowed: " " and "*"
	 */
	private static boolean isInvalidCharacter(char c) {
		// Exactly these seven characters are accepted. Anything else is rejected.
		switch (c) {
		case '#':
		case '.': 
		case ' ':
		case '@':
		case '*':
		case '$':
		case '+':
			return false;
		}
		return true;
	}
	

}
