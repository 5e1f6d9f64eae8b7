/*
 * Exception that carries a message and, through the second constructor, the underlying cause of a
 * missing directory or file.
 */
package sokoban.io.exceptions;

public class CannotFindDirectoryOrFileException extends Exception
{

	private static final long serialVersionUID = -4326267580415707975L;

	public CannotFindDirectoryOrFileException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public CannotFindDirectoryOrFileException(String message)
	{
		super(message);
	}

}
