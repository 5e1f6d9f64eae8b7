package priratia.game.utils;

import priratia.exceptions.NoSavegamesInDirectoryException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;

/**
 * Custom utility class that provides a static utility method to list all Savegames in a directory.
 */
public class GiveSavegameNamesUtilClass {

    /**
     * Returns a list of all Savegames in the given directory.
     * @param directory Directory where savegames are searched for
     * @return A list containing all savegame file names in the given directory.
     * @throws NoSavegamesInDirectoryException Thrown to indicate that there are no savegames in the given directory.
     * @throws IOException Thrown to indicate a problem while accessing the filesystem
     */
    public static LinkedList<String> getSavegameNames(File directory) throws NoSavegamesInDirectoryException, IOException {

        // check if the folder actually is a folder
        if (directory.isDirectory()) {

            // create the file and savegame lists
            File[] files = directory.listFiles();

            // get all files
            LinkedList<String> fileNames = new LinkedList<String>();
            LinkedList<String> savegameNames = new LinkedList<String>();

            // Subdirectories are skipped, so only plain file names are considered.
            for (File f : files) if (f.isFile()) fileNames.add(f.getName());

            // get all savegames from the list
            for (String f : fileNames) {
                StringReader read = new StringReader(f);
                // Moves to the last four characters so the reads below compare the extension. For
                // example, "level1.sok" skips 6 chars and then reads ".sok". The match is
                // case-sensitive, and && stops reading at the first mismatch.
                read.skip(f.length() - 4);
                if (read.read() == '.' && read.read() == 's' && read.read() == 'o' && read.read() == 'k') {
                    // add current file to the list of names of savegames if it is one
                    savegameNames.add(f);
                }
                read.close();
            }

            // An existing directory without any .sok file is reported as this exception, never as
            // an empty list.
            if (savegameNames.isEmpty()) {
                throw new NoSavegamesInDirectoryException();
            }

            return savegameNames;

        } else {
            // A path that is missing or is not a directory is reported as a plain IOException.
            throw new IOException();

        }

    }

}
