package priratia.registry;

import priratia.gamearea.GameArea;
import priratia.gui.Console;
import priratia.gui.MessageTypes;

import java.util.HashMap;
import java.util.Vector;

/**
 * Central store for program data and options.
 * It makes data saving/management easy!
 * 
 * Backend is {@link HashMap}
 * 
 */
public final class Registry {
	private static HashMap<String, Object> data;
	
	/**
	 * Convenience variable, actually the same as storing it in data 
	 */
	public static GameArea gameArea;

	/**
	 * Options are tracked by the hash code of their name, so two names with equal hash codes count
	 * as the same option.
	 */
	private static Vector<Integer> areOptions; // Option's names hashcodes are stored here
	
	static {
		data = new HashMap<String, Object>();
		areOptions = new Vector<Integer>();
		gameArea = new GameArea();
	}

	/**
	 * Will attempt to load config from default config file
	 */
	public static void load() {
		load("config.cfg");
	}

	/**
	 * Will attempt to load config from specified config file
	 * 
	 * @param filename string path to the file
	 */
	public static void load(String filename) {
		TextConfigWorker.load(filename);
	}

	/**
	 * Saves options to the default config file when the instance is finalized
	 */
	@Override
	public void finalize() {
		save();
	}

	/**
	 * Will attempt to save config to default config file
	 */
	public static void save() {
		save("config.cfg");
	}

	/**
	 * Will attempt to save config to specified config file
	 * NOTE: it will override
	 * 
	 * @param filename string path to the file
	 */
	public static void save(String filename) {
		TextConfigWorker.save(data, filename);
	}

	/**
	 * Set registry data
	 * 
	 * @param name string name like "levelPass" or "settingIsSound"
	 * @param value variable or value of any type
	 */
	public static void setData(String name, Object value) {
		if ("gameArea".equals(name)) { // Keep the convenience variable in sync
			gameArea = (GameArea) value;
		}
			
		// The value also goes into the map, so has() and save() see this name like any other
		// entry.
		data.put(name, value);
	}

	/**
	 * Marks a name as an option so that save() writes it. Adding the same name again keeps a
	 * single entry.
	 */
	public static void addOptionKey(String name){
		int hash = name.hashCode();
		if (!areOptions.contains(hash))
			areOptions.add(hash);
	}
	
	/**
	 * Add an option (will add it into option-list)
	 * Option vars will be saved in the config file
	 * 
	 * @param name string name like "levelPass" or "settingIsSound"
	 * @param value variable or value of any type
	 */
	public static void setOption(String name, Object value) {
		// Stores the value before registering the key. hasOption needs both before the entry is
		// saved.
		setData(name, value);
		addOptionKey(name);
	}

	/**
	 * Get registry data
	 * 
	 * @param name string name like "levelPass" or "settingIsSound"
	 * @return object stored in registry, push it into your desired cast: (int)Registry.get("settingIsSound")
	 */
	@SuppressWarnings("unchecked")
	public static <E> E get(String name) {
		if ("gameArea".equals(name)) { // Convenience variable
			return (E) gameArea;
		}
		
		// A missing name yields null. E is erased, so this cast checks nothing, and a wrong type
		// shows up where the caller uses the result.
		E result = null;
		try {
			result = (E) data.get(name);
		} catch (ClassCastException e) {
			Console.println("Wrong request to the registry", MessageTypes.ERROR);
		}
		return result;
	}

	/**
	 * Check if the registry has the entry
	 * 
	 * @param name string name to retrieve
	 * @return boolean true if it exists and false if not
	 */
	public static boolean has(String name) {
		return data.containsKey(name);
	}

	/**
	 * Check if the registry has the option
	 * 
	 * @param name string option name to retrieve
	 * @return boolean true if it exists and false if not
	 */
	public static boolean hasOption(String name){
		// True only for names that hold data and were registered through setOption or
		// addOptionKey. Only these are written to the config file.
		if (has(name) && areOptions.contains(name.hashCode()))
			return true;
		else
			return false;
	}
}
