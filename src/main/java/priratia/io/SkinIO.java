package priratia.io;

import priratia.GameConfig;
import priratia.exceptions.InvalidSkinPathException;

import java.io.File;
import java.util.HashMap;

/**
 * Finds and checks the skins below ./sprites/: a skin is a folder holding all tile images.
 */
public class SkinIO {

	/**
	 * The tiles every skin must hold.
	 */
	private final static String[] tiles = { "box.png", "boxongoal.png", "floor.png", "goal.png", "player.png",
			"playerongoal.png", "wall.png" };

	/**
	 * Tests whether ./sprites/ + skinSubDir holds all tiles. "" (or "./sprites/" itself) is the
	 * default skin.
	 * 
	 * @param skinSubDir subdirectory below ./sprites/, ending with "/"
	 * @throws InvalidSkinPathException if the folder or a tile is missing
	 */
	public static void testSkinDir(String skinSubDir) throws InvalidSkinPathException {
		if (skinSubDir == null)
			throw new InvalidSkinPathException("Skin path is null");
		if (skinSubDir.startsWith(GameConfig.SpritesPath))
			skinSubDir = skinSubDir.substring(GameConfig.SpritesPath.length());
		File dir = new File(GameConfig.SpritesPath + skinSubDir);
		if (!dir.isDirectory())
			throw new InvalidSkinPathException("No skin directory: " + dir.getPath());
		for (String tile : tiles) {
			if (!new File(dir, tile).isFile())
				throw new InvalidSkinPathException("Skin " + dir.getPath() + " lacks " + tile);
		}
	}

	/**
	 * @return the usable skins: key "" for the default skin in ./sprites/, "name/" for a
	 *         subfolder; the value is the name to display
	 */
	public static HashMap<String, String> getAvailableSkins() {
		HashMap<String, String> skins = new HashMap<String, String>();
		skins.put("", GameConfig.language == null ? "Default" : GameConfig.language.getString("Default"));
		File[] dirs = new File(GameConfig.SpritesPath).listFiles();
		if (dirs == null)
			return skins;
		for (File dir : dirs) {
			if (!dir.isDirectory())
				continue;
			try {
				testSkinDir(dir.getName() + "/");
				skins.put(dir.getName() + "/", dir.getName());
			} catch (InvalidSkinPathException e) {
				// kein vollstaendiger Skin
			}
		}
		return skins;
	}
}
