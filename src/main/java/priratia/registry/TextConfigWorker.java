package priratia.registry;

import priratia.gui.Console;
import priratia.gui.MessageTypes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Kind of converter/serializer/deserializer to save/load registry data into config file using the following format:
 * key_name<separator>class_name<separator>value_to_string<linebreak>
 * Example:
 * ruokatavainen : class java.lang.String : torttupala
 * 
 */
class TextConfigWorker {
	/**
	 * The spaces belong to the separator. A value containing " : " splits into extra fields on
	 * load, and only the first three are read.
	 */
	static final String separator = " : ";

	/**
	 * Save Registry data to the file
	 * 
	 * @param data HashMap data to save (got from {@link Registry})
	 * @param filename String filename/filepath
	 */
	static void save(HashMap<String, Object> data, String filename) {
		StringBuffer output = new StringBuffer();

		// Get all keys, convert associated values to string and concatenate them
		for (Map.Entry<String, Object> e : data.entrySet()) {
			String key = e.getKey();
			// Plain data stays in memory; only options reach the file.
			if (!Registry.hasOption(key)) continue; // Skip non-option keys
			Object o = e.getValue();
			if (o == null) continue; // Options of unsupported types were loaded without a value
			String representation = o.toString();
			// Gives text such as "class java.lang.Integer", which is exactly what load() compares
			// against.
			String className = o.getClass().toString();
			output.append(key).append(separator).append(className).append(separator).append(representation).append('\n');
		}

		try (FileWriter fw = new FileWriter(filename)) {
			fw.write(output.toString());
		} catch (IOException e) {
			System.out.println("Cannot write config to file");
			e.printStackTrace();
		}
	}

	/**
	 * Load data from the file to the Registry
	 * 
	 * @param filename String filename/filepath
	 */
	static void load(String filename) {
		try (Scanner fileWorker = new Scanner(new File(filename))) { // Open config file for reading

			String dataLine;
			// The first line is read unconditionally. An empty file makes nextLine throw
			// NoSuchElementException, reported below as "no entry".
			do { // At least one entry needed (at least for our format)
				dataLine = fileWorker.nextLine().trim();

				// Split line into fields
				String[] elements = dataLine.split(separator);
				// Blank lines and lines with fewer than three fields are skipped.
				if (elements.length < 3) {
					continue; // Damn, some invalid input, our own saves shouldn't have such!
				}

				String optionName = elements[0];
				String optionClassName = elements[1];
				String optionValueString = elements[2];
				
				// Do some tedious conversion based on type
				Object optionValue = null;
				// Only these four types are rebuilt. Any other type leaves optionValue null, and
				// the option is still registered with null.
				try {
					if (optionClassName.equals("class java.lang.String")) optionValue = optionValueString;
					else if (optionClassName.equals("class java.lang.Boolean")) optionValue = optionValueString.equals("true");
					else if (optionClassName.equals("class java.lang.Integer")) optionValue = Integer.valueOf(optionValueString);
					else if (optionClassName.equals("class java.lang.Double")) optionValue = Double.valueOf(optionValueString);
					else Console.println("Config file read: new option type '" + optionClassName + "', tell Robin to implement support for it", MessageTypes.MESSAGE);
				} catch (NumberFormatException nfe) {
					Console.println("Config file read: invalid value for option '" + optionName + "'", MessageTypes.MESSAGE);
					continue;
				}

				Registry.setOption(optionName, optionValue);
			} while (fileWorker.hasNextLine());

		} catch (NoSuchElementException e) {
			Console.println("Config file read failed: no entry", MessageTypes.MESSAGE);
		} catch (FileNotFoundException e1) {
			Console.println("Config file read failed: no file", MessageTypes.MESSAGE);
		}
	}
}
