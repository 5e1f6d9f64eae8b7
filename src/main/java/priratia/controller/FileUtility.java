package priratia.controller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes whole text files.
 */
public final class FileUtility {

	private FileUtility() {
	}

	/**
	 * reads a text file. Every line ends with "\n" in the result, whatever
	 * line ends the file has ("\r\n" too).
	 * 
	 * @param file
	 *            the file to read
	 * @return the content of the file
	 * @throws FileNotFoundException
	 *             if the file does not exist
	 * @throws IOException
	 *             if the file could not be read
	 */
	public static String readFile(File file) throws IOException {
		if (!file.isFile()) {
			throw new FileNotFoundException("File not found: " + file.getPath());
		}
		StringBuilder content = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(file), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				content.append(line);
				content.append('\n');
			}
		} finally {
			in.close();
		}
		return content.toString();
	}

	/**
	 * writes the text to the file, an existing file is overwritten.
	 * 
	 * @param file
	 *            the file to write
	 * @param content
	 *            the text to write
	 * @throws IOException
	 *             if the file could not be written
	 */
	public static void writeFile(File file, String content) throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			out.write(content);
		} finally {
			out.close();
		}
	}
}
