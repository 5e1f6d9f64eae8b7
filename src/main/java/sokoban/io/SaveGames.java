package sokoban.io;

import java.util.Collections;
import java.util.LinkedList;

import sokoban.io.exceptions.SaveGameLoadException;
import sokoban.io.exceptions.SaveGameSaveException;

/**
 * Verwaltet die Liste aller Spielstände der Speicherdatei.
 */
public class SaveGames
{
	
	/**
	 * Enthält einzelne Datensätze zu allen Speicherständen. Diese werden nach dem Laden und nach jedem Hinzufügen sortiert.
	 */
	private static LinkedList<SaveGameEntry> entries;
	
	/**
	 * Getter für alle Spielstand-Einträge der Speicherdatei.
	 * 
	 * @return Datensätze, die innerhalb unserer Liste vorhanden sind.
	 * @throws SaveGameLoadException
	 */
	public static SaveGameEntry[] getEntries() throws SaveGameLoadException
	{
		// The first access loads the file, and load errors reach the caller.
		if(entries == null)
			load();
		SaveGameEntry[] result = new SaveGameEntry[entries.size()];
		return entries.toArray(result);
	}
	
	/**
	 * Lädt die aktuelle Liste <b>(entries)</b> mit allen innerhalb der Datei verfügbaren Spielständen.
	 * 
	 * @throws SaveGameLoadException Für Fehler beim Einlesen der Speicherdatei.
	 */
	public static void load() throws SaveGameLoadException
	{
		// This replaces the whole list in memory, so entries added and not yet saved are dropped.
		entries = FileInput.getSavedGameFile();
		sort();
	}
	
	/**
	 * Speichert den Inhalt von {@code entries} in der Spielstanddatei.
	 * 
	 * @throws SaveGameSaveException Für Fehler beim Speichern des Spielstandes in der Spielstanddatei.
	 */
	public static void save() throws SaveGameSaveException
	{
		// A list that could not be loaded is not written, so the file keeps its stored games.
		if(entries == null)
			throw new SaveGameSaveException("Spiel konnte nicht gepeichert werden!");
		FileOutput.saveGame(entries);
	}
	
	/**
	 * Leert die interne Liste der Spielstände.
	 */
	public static void clear()
	{
		// Creating an empty list here marks the list as loaded, so a later addEntry no longer
		// reads the file.
		if(entries == null)
			entries = new LinkedList<SaveGameEntry>();
		else
			entries.clear();
	}

	/**
	 * Fügt einen Spielstand hinzu, sofern er noch nicht vorhanden ist, und sortiert die Liste anschließend. Ist die Liste
	 * noch nicht geladen, wird sie zuvor aus der Datei geladen.
	 * 
	 * @param entry Der hinzuzufügende Spielstand-Datensatz.
	 * @return <code>true</code>, wenn der Spielstand hinzugefügt wurde.
	 */
	public static boolean addEntry(SaveGameEntry entry)
	{
		if(entries == null)
		{
			try
			{
				load();
			}
			catch(SaveGameLoadException ex)
			{
				// If loading fails, nothing is added and the list stays unloaded.
				return false;
			}
		}
		
		// Duplicates are detected by SaveGameEntry.equals, which compares the full serialized
		// line.
		if(!entries.contains(entry))
		{
			entries.add(entry);
			sort();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Sortiert die Liste bestehend aus allen Spielstandobjekten.
	 */
	private static void sort()
	{
		Collections.sort(entries);
	}

	/**
	 * Entfernt einen Spielstand aus der Liste.
	 * 
	 * @param saveGame Der zu entfernende Spielstand.
	 */
	public static void removeEntry(SaveGameEntry saveGame)
	{
		// The list must already be loaded or cleared before calling this.
		entries.remove(saveGame);
	}

}
