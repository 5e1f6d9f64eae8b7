package priratia.gamearea;

import priratia.exceptions.LevelIncorrectException;
import priratia.gamecontrol.GameControl;
import priratia.gamecontrol.GameTimer;
import priratia.gui.MainWindow;
import priratia.registry.Registry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

/**
 * Provides some useful methods for parsing a level syntax-wise and dynamically to the field
 */
public class LevelParser {

    /**
     * Loads the level at the given filepath into the field and sets the level name value.
     * Throws an FileNotFoundException if the scanner can't read the file at the given filepath.
     * @param filepath The path to the level
     * @throws FileNotFoundException
     * @throws LevelIncorrectException
     */
    public static void loadLevel(String filepath) throws FileNotFoundException, LevelIncorrectException {
        //just loads level from file and parses it to the game area;
        loadFromString(loadToString(filepath));
        // The name is only set after parsing succeeded; if parsing throws, the previous name and
        // timer stay.
        Registry.gameArea.levelName = filepath;
        GameTimer.reset();
    }

    /**
     * Loads the level file line by line to the string buffer and returns it as string
     * @param filepath The filepath to the level
     * @return The content of the level file
     * @throws FileNotFoundException
     */
    public static String loadToString(String filepath) throws FileNotFoundException {
        Scanner input = new Scanner(new File(filepath));
        StringBuffer inputString = new StringBuffer();
        while (input.hasNextLine()) {
            // Every line, including the last one, ends with a single '\n' regardless of the file's
            // line endings.
            inputString.append(input.nextLine()).append('\n');
        }
        input.close();
        return inputString.toString();
    }

    /**
     * Converts the given string to an char array in syntax of the field.
     * @param inputString The string which should be converted
     * @return An char array to the field syntax
     * @throws LevelIncorrectException
     */
    public static char[][] stringToCharArray(String inputString) throws LevelIncorrectException {
        // The check runs on the untrimmed text and also refreshes the counters in
        // LevelSyntaxChecker.
        if (!LevelSyntaxChecker.isCorrect(inputString)) {
            throw new LevelIncorrectException();
        }
        // Strips trailing whitespace, including final newlines, so no empty rows are added at the
        // end.
        inputString = inputString.replaceAll("\\s+$", "");

        String[] inputStringArray = inputString.split("\n");

        int maxLength = 0;
        int posY = -1;
        int posX;
        for (String s : inputStringArray) {
            if (s.length() > maxLength)
                maxLength = s.length();
        }

        // The array is [columns][rows]: width is the longest line and height the number of lines.
        // Example: "####" and "#@." give a 4x2 array, and the short row is padded with ' '.
        char[][] output = new char[maxLength][inputStringArray.length];
        char[] inputCharArray;
        for (String line : inputStringArray) {
            inputCharArray = line.toCharArray();
            if (inputCharArray != null && inputCharArray.length != 0) {
                posY++;
                for (posX = 0; posX < maxLength; posX++) {
                    if (posX >= inputCharArray.length) {
                        output[posX][posY] = ' ';
                    } else {
                        output[posX][posY] = inputCharArray[posX];
                    }
                }
            }
        }
        return output;
    }

    /**
     * Loads the given string into the field
     * @param inputString The string which should be loaded in the field
     * @throws LevelIncorrectException Thrown to indicate that the level is not valid.
     */
    public static void loadFromString(String inputString) throws LevelIncorrectException {
        char[][] output = stringToCharArray(inputString);
        // The field is set first so that resetData and the window refresh already see the new
        // level.
        Registry.gameArea.setField(output);
        // the cheat reads the inner tiles of this level
        Registry.gameArea.hasCorrectWallBounding();
        GameControl.resetData();
        MainWindow.getInstance().gameChanged();
    }

    /**
     * Generates a levelString out of the readGameArea and returns it
     * @return A string consisting of all data from the field
     */
    public static String levelToString() {
        StringBuffer readGameArea = new StringBuffer();
        char[][] buffer = Registry.gameArea.getField();
        // Emits the field row by row, turning the [x][y] layout back into lines. Trailing spaces
        // are trimmed from each row, matching the format stringToCharArray reads.
        for (int i = 0; i < buffer[0].length; i++) {
            StringBuffer lineBuffer = new StringBuffer();
            for (int j = 0; j < buffer.length; j++) {
                lineBuffer.append(buffer[j][i]);
            }
            readGameArea.append(lineBuffer.toString().replaceAll("\\s+$", "")).append('\n');
        }
        return readGameArea.toString();
    }

    /**
     * Saves the current game data to a file at the given file path.
     * @param saveName The filepath to where the file should be saved
     * @throws IOException if the file cannot be written
     */
    public static void saveLevel(String saveName) throws IOException {

        FileWriter saveGame = null;
        try {
            // FileWriter overwrites an existing file. IO errors are passed on to the caller.
            saveGame = new FileWriter(saveName);
            //generate level String
            String saveData = LevelParser.levelToString();
            //write level to the file
            saveGame.write(saveData);
            saveGame.close();
        } catch (IOException e) {
            throw e;
        } finally {
            if (saveGame != null) {
                try {
                    saveGame.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
