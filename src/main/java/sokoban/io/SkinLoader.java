package sokoban.io;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import sokoban.gui.exceptions.SkinException;
import sokoban.gui.exceptions.SkinLoadException;
import sokoban.gui.skins.Skin;

/**
 * Lädt die verfügbaren Skins aus dem Skin-Verzeichnis.
 */
public class SkinLoader
{
	
	/**
	 * Lädt alle gültigen Skins aus dem Skin-Verzeichnis in die übergebene Map und Liste.
	 * 
	 * @param skinsMap Map von Skinname auf Skin
	 * @param skinsList Liste aller Skins
	 * @throws SkinException
	 */
	public static void loadSkins(HashMap<String, Skin> skinsMap, ArrayList<Skin> skinsList) throws SkinException
	{
		try
		{
			File skinsFolder = new File(Paths.SKINS_BASE_PATH);
			if(skinsFolder.isDirectory())
			{
				// Only subdirectories count, and each directory name is taken as the skin name.
				// Skins that fail validation are skipped without an error.
				for(File file : skinsFolder.listFiles())
				{
					if(file.isDirectory())
					{
						Skin skin = new Skin(file.getName());
						if(validateSkin(skin))
						{
							skinsList.add(skin);
							skinsMap.put(skin.getName(), skin);
						}
					}
				}
			}
			else
			{
				// A missing folder is an error, while an empty folder just leaves the map and the
				// list unchanged.
				throw new SkinLoadException("Skins-Verzeichnis konnte nicht gefunden werden!");
			}
		}
		catch(SecurityException ex)
		{
			throw new SkinLoadException("Sicherheitskonflikt aufgetreten!", ex);
		}
	}
	
	/**
	 * Prüft, ob alle Dateien des Skins vorhanden und lesbar sind.
	 */
	public static boolean validateSkin(Skin skin)
	{
		// The second element of each entry is taken as the file path. One missing or unreadable
		// file rejects the whole skin.
		for(String[] path : skin.getAll())
		{
			File file = new File(path[1]);
			if(!file.isFile() || !file.canRead())
				return false;
		}
		return true;
	}
}
