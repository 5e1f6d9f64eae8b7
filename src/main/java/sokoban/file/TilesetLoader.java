/*
 * Lists and loads tilesets from two sources under resources: .skn skin files, which are passed to
 * SKNFileLoader, and sprite folders holding one PNG per tile kind. A name from listTilesets is
 * what loadTileset expects. A name ending in .skn takes the skin path, and any other name is
 * treated as a sprite folder. Sprite images are registered with a shared MediaTracker and awaited
 * before the tileset is returned.
 */
package sokoban.file;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import sokoban.ui.graphic.Tileset;

public class TilesetLoader {
    /**
     * Collects every sprite image requested; waitForAll waits on all of them, including images
     * from earlier calls.
     */
    private MediaTracker mt;
    private final Component owner;

    /** Folder where skins are stored, standard resource folder */
    private static final String SKINDIRECTORY = "resources/skins";

    /** Folder where sprites are stored, standard resource folder */
    private static final String SPRITEDIRECTORY = "resources/sprites";
    private final static String IMAGE_CRATE_ON_TARGET = "boxongoal.png";
    private final static String IMAGE_PLAYER_ON_TARGET = "playerongoal.png";
    private final static String IMAGE_PLAYER = "player.png";
    private final static String IMAGE_CRATE = "box.png";
    private static final String IMAGE_TARGET = "goal.png";
    private static final String IMAGE_FLOOR = "floor.png";
    private static final String IMAGE_WALL = "wall.png";

    public TilesetLoader(Component target) {
        this.owner = target;
        this.mt = new MediaTracker(target);
    }

    /**
     * Returns a list of all tilesets in the resource folder
     * 
     * @return
     */
    public String[] listTilesets() {
        Vector<String> names = new Vector<String>();

        // listFiles returns null when the folder is missing; such a folder adds no names.
        File[] files = new File(SKINDIRECTORY).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(".skn")) {
                    return true;
                }
                else return false;
            }
        });

        // Skin files are listed by file name with the .skn suffix, which loadTileset uses to
        // choose the skin path.
        if (files != null) for (File f : files) {
            names.add(f.getName());
        }

        // folders for sprites
        files = new File(SPRITEDIRECTORY).listFiles();

        // Only subfolders count as sprite sets; plain files in the sprite folder are skipped.
        if (files != null) for (File f : files) {
            if (f.isDirectory()) {
                names.add(f.getName());
            }
        }

        return names.toArray(new String[names.size()]);
    }

    /**
     * Returns null for a missing file, so absent sprites become null slots. Toolkit loads images
     * asynchronously, which is why each one is added to the tracker.
     */
    private Image loadImage(String path) {
        if (!new File(path).exists()) {
            return null;
        }

        Image image = Toolkit.getDefaultToolkit().getImage(path);
        mt.addImage(image, 0);
        return image;
    }

    /**
     * Loads a tileset
     * 
     * @param name
     *            . Name of the skn file or folder
     * @return
     */
    public Tileset loadTileset(String name) {
        if (name.endsWith(".skn")) {
            return new SKNFileLoader(owner).loadTileset(SKINDIRECTORY + "/" + name);
        }

        // For example, "classic" becomes resources/sprites/classic/, and its wall is then read
        // from resources/sprites/classic/wall.png.
        name = SPRITEDIRECTORY + "/" + name + "/";

        Image wall = loadImage(name + IMAGE_WALL);
        Image[] floor = new Image[] {
            loadImage(name + IMAGE_FLOOR),
            loadImage(name + IMAGE_PLAYER),
            loadImage(name + IMAGE_CRATE)
        };
        Image[] target = new Image[] {
            loadImage(name + IMAGE_TARGET),
            loadImage(name + IMAGE_PLAYER_ON_TARGET),
            loadImage(name + IMAGE_CRATE_ON_TARGET)
        };
        Image overlayPlayer = null;
        Image overlayCrate = null;

        // Without a box-on-goal image, the box image moves from floor to the overlay slot, leaving
        // floor[2] null; the player is handled the same way when there is no player-on-goal image.
        if (target[2] == null) {
            overlayCrate = floor[2];
            floor[2] = null;
        }
        if (target[1] == null) {
            overlayPlayer = floor[1];
            floor[1] = null;
        }

        Tileset tileset = new Tileset(wall, floor, target, overlayPlayer, overlayCrate);
        try {
            // Waits until all tracked images finish loading; an interrupt is printed and the
            // tileset is returned anyway.
            mt.waitForAll();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        return tileset;
    }
}
