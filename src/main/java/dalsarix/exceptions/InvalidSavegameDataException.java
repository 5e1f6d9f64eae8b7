/*
 * Checked exception type for savegame data, carrying no message or fields.
 */
package dalsarix.exceptions;

public class InvalidSavegameDataException extends Exception {
  private static final long serialVersionUID = 5137328136657962697L;
}
