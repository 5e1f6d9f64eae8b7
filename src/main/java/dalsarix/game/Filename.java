package dalsarix.game;

import java.io.File;

/**
 * FileName-description:<br>
 * P.e.: "Level_1.sav" = name: Level number: 1 extension: .sav"
 */
public class Filename {

  String path;
  int number;
  String name;
  String extension;

  /**
   * checks file and creates class to store its information safe
   * 
   * @param file
   *          the file to check and store it information if correct
   */
  public Filename(File file) {
    // For example, "Level_12.sav" gives name Level, number 12 and extension .sav, while "map.sok"
    // gives name map and number -1.
    String fileName = file.getName();
    // File.getParent returns null for a bare file name without a directory.
    this.path = file.getParent();
    int extensionIdx = fileName.lastIndexOf(".");
    if (extensionIdx == -1) {
      this.name = fileName;
      this.number = -1;
      this.extension = null;

    }
    else {

      // The extension includes the dot and starts at the last dot.
      this.extension = fileName.substring(extensionIdx);

      // A .sok file never gets a number, even when its name has an underscore.
      if (!extension.equalsIgnoreCase(".sok")) {

        // find name and number
        int endOfNameIdx = fileName.lastIndexOf("_");

        // an underscore inside the extension is no number separator
        if (endOfNameIdx == -1 || endOfNameIdx > extensionIdx) {

          this.name = fileName.substring(0, extensionIdx);
          this.number = -1;
        }
        else {

          this.name = fileName.substring(0, endOfNameIdx);
          String afterName = fileName.substring((endOfNameIdx + 1), fileName.length());
          // These are the characters between the last underscore and the first dot after it.
          String numberAsString = afterName.substring(0, afterName.indexOf("."));

          try {

            // Math.abs turns "Level_-3.sav" into number 3.
            this.number = Math.abs(Integer.parseInt(numberAsString));

            // find private extension
            if (afterName.indexOf(".") != afterName.lastIndexOf(".")) {
              // For example, "Level_2.x.sav" gets the extension ".x.sav".
              this.extension = afterName.substring(afterName.indexOf("."), afterName.length());
            }
          }
          catch (NumberFormatException e) {

            // When this part is not a number, as in "Level_a.sav", the whole text before the last
            // dot becomes the name.
            this.number = -1;
            this.name = fileName.substring(0, extensionIdx);
          }

        }
      }
      else {

        this.name = fileName.substring(0, extensionIdx);
        this.number = -1;
      }
    }
  }

  /**
   * 
   * 
   * @return private extension
   */
  public String getExtension() {
    return this.extension;
  }

  /**
   * 
   * 
   * @return the name of the file
   */
  public String getName() {
    return this.name;
  }

  /**
   * 
   * 
   * @return the number (if existing) or -1
   */
  public int getNumber() {
    return this.number;
  }

  /**
   * 
   * 
   * @return path to file
   */
  public String getPath() {
    return this.path;
  }
}
