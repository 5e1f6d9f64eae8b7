/*
 * Holds the installed skins in static fields, loaded once on first demand through SkinLoader,
 * which fills both a name-keyed map and a list. The list is then sorted by name into an array.
 * getAll and getSkin trigger that load; later calls reuse the cached state.
 */
package sokoban.gui.skins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import sokoban.gui.exceptions.SkinException;
import sokoban.gui.exceptions.SkinNotFoundException;
import sokoban.io.SkinLoader;

public class Skins {

    public static final String DEFAULT_SKIN = "Base";
    private static HashMap<String, Skin> skinsMap = null;
    private static Skin[] skins = null;

    public static Skin[] getAll() throws SkinException {
        initSkins();
        // The cached array itself is returned, so changes made through it are seen by every later
        // caller.
        return skins;
    }

    
    private static void initSkins()
        throws SkinException {

        // The array doubles as the loaded flag; once set, the loader is not called again.
        if(skins != null) {
            return;
        }

        ArrayList<Skin> skinsList = new ArrayList<Skin>();
        skinsMap = new HashMap<String, Skin>();
        SkinLoader.loadSkins(skinsMap, skinsList);
        skins = new Skin[skinsList.size()];
        Collections.sort(skinsList);
        skinsList.toArray(skins);
    }

    public static boolean validateSkin(Skin skin) {
        return SkinLoader.validateSkin(skin);
    }

    public static Skin getSkin(String name)
    throws SkinException {
        initSkins();
        
        if(!skinsMap.containsKey(name)) {
            throw new SkinNotFoundException(new StringBuilder("Skin '").append(name).append("' ist nicht vorhanden!").toString());
        }
        
        return skinsMap.get(name);
    }

    
    /**
     * Answers from the map filled by an earlier getAll or getSkin call; this method does not
     * trigger loading itself.
     */
    public static boolean skinExists(String skin) {
        return skinsMap.containsKey(skin);
    }


}
