/*
 * Holds a theme's name and the file paths of its board images and sounds, and exposes them through
 * two maps with fixed keys. The entity map has avatar, aim, box, box_og, wall and floor, plus
 * markedField when a constructor takes that path. The sound map has cheat, finish, redo, stuck,
 * tada, undo, walk and wall. Each constructor first stores the paths in private fields and then
 * puts them into the maps. Apart from the theme name, the maps are the only way the paths are
 * read.
 */
package priratia.game;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Theme stores the paths for Textures and Music as Strings
 *  
 */
public class Theme implements Serializable {

	/**
	 * Fixed so that a serialized Theme stays readable as long as its fields stay compatible;
	 * changing the value makes Theme objects saved earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 822381895092574636L;
	
	// Für alle Elemente des Spiels in Paaren: "Name, Pfad"
    private String themeName;
	private String avatarPath;
    private String boxPath;
    private String aimPath;
    private String box_ogPath;
    private String wallPath;
    private String floorPath;
    private String markedFieldPath;
    
    /**
     * Field initializers run before any constructor body, so every constructor can put into this
     * map directly.
     */
    private HashMap<String, String> entitiesfilePaths = new HashMap<String, String>();

    /**
     * Returns the live map, not a copy, so a caller's put or remove changes this theme's paths;
     * replacing the map by the setter leaves the individual path fields unchanged.
     */
    public HashMap<String, String> getEntitiesfilePaths() {
        return entitiesfilePaths;
    }

    public void setEntitiesfilePaths(HashMap<String, String> entitiesfilePaths) {
        this.entitiesfilePaths = entitiesfilePaths;
    }

    // Musik
    private String cheatSoundPath;
    private String finishSoundPath;
    private String redoSoundPath;
    private String stuckSoundPath;
    private String tadaSoundPath;
    private String undoSoundPath;
    private String walkSoundPath;
    private String wallSoundPath;
    
    
    /**
     * Also the live map; after a constructor without sound paths it is empty, so get("walk")
     * returns null.
     */
    public HashMap<String, String> getSoundFilePaths() {
        return soundFilePaths;
    }

    public void setSoundFilePaths(HashMap<String, String> soundFilePaths) {
        this.soundFilePaths = soundFilePaths;
    }


    /**
     * Declared after its accessors, but it is still initialized before any constructor body runs,
     * so the sound puts below never find it null.
     */
    private HashMap<String, String> soundFilePaths = new HashMap<String, String>();
    

    public String getThemeName() {
        return themeName;
    }


    public Theme(String themeName,
            String avatarfilePath, String boxfilePath, String aimfilePath, String box_offilePath,
            String wallfilePath, String floorfilePath, String markedFieldPath, String cheatSoundfilePath, String finishSoundfilePath,
            String redoSoundfilePath, String stuckSoundfilePath, String tadaSoundfilePath,
            String undoSoundfilePath, String walkSoundfilePath, String wallSoundfilePath){
        
        // Forwards to the fifteen-argument constructor, which has no marked-field parameter, so
        // markedFieldPath is left out of the list and stored afterwards.
        this(themeName, avatarfilePath, boxfilePath, aimfilePath, box_offilePath, wallfilePath, floorfilePath, cheatSoundfilePath, finishSoundfilePath, 
                redoSoundfilePath, stuckSoundfilePath, tadaSoundfilePath, undoSoundfilePath, walkSoundfilePath, wallSoundfilePath);
        this.markedFieldPath = markedFieldPath;
        
        // Put after delegation, so the entity map ends with seven keys; a null path still creates
        // the key with a null value, which HashMap allows.
        entitiesfilePaths.put("markedField", this.markedFieldPath);

    }
	
	public Theme(String themeName,
			String avatarfilePath, String boxfilePath, String aimfilePath, String box_offilePath,
			String wallfilePath, String floorfilePath, String cheatSoundfilePath, String finishSoundfilePath,
			String redoSoundfilePath, String stuckSoundfilePath, String tadaSoundfilePath,
			String undoSoundfilePath, String walkSoundfilePath, String wallSoundfilePath) {
	    
	    this.themeName = themeName;
	    this.avatarPath = avatarfilePath;
		this.boxPath = boxfilePath;
        this.aimPath = aimfilePath;
        this.box_ogPath = box_offilePath;
        this.wallPath = wallfilePath;
        this.floorPath = floorfilePath;

        this.cheatSoundPath = cheatSoundfilePath;
        this.finishSoundPath = finishSoundfilePath;
        this.redoSoundPath = redoSoundfilePath;
        this.stuckSoundPath = stuckSoundfilePath;
        this.tadaSoundPath = tadaSoundfilePath;
        this.undoSoundPath = undoSoundfilePath;
        this.walkSoundPath = walkSoundfilePath;
        this.wallSoundPath = wallSoundfilePath;
        
        
        // The key "wall" is used here for the wall image and below for the wall sound; they do not
        // collide because the two maps are separate.
        this.entitiesfilePaths.put("avatar", this.avatarPath);
        this.entitiesfilePaths.put("aim", this.aimPath);
        this.entitiesfilePaths.put("box", this.boxPath);
        this.entitiesfilePaths.put("box_og", this.box_ogPath);
        this.entitiesfilePaths.put("wall", this.wallPath);
        this.entitiesfilePaths.put("floor", this.floorPath);
        
        this.soundFilePaths.put("cheat", this.cheatSoundPath);
        this.soundFilePaths.put("finish", this.finishSoundPath);
        this.soundFilePaths.put("redo", this.redoSoundPath);
        this.soundFilePaths.put("stuck", this.stuckSoundPath);
        this.soundFilePaths.put("tada", this.tadaSoundPath);
        this.soundFilePaths.put("undo", this.undoSoundPath);
        this.soundFilePaths.put("walk", this.walkSoundPath);
        this.soundFilePaths.put("wall", this.wallSoundPath);
        
    }
	

	
	/**
	 * Image-only variant: the sound fields stay null and soundFilePaths stays empty.
	 */
	public Theme(String themeName, String avatarfilePath, String boxfilePath, String aimfilePath, String box_offilePath,
            String wallfilePath, String floorfilePath) {
	    
	    this.themeName = themeName;
	    this.avatarPath = avatarfilePath;
	    this.boxPath = boxfilePath;
        this.aimPath = aimfilePath;
        this.box_ogPath = box_offilePath;
        this.wallPath = wallfilePath;
        this.floorPath = floorfilePath;
        
        this.entitiesfilePaths.put("avatar", this.avatarPath);
        this.entitiesfilePaths.put("aim", this.aimPath);
        this.entitiesfilePaths.put("box", this.boxPath);
        this.entitiesfilePaths.put("box_og", this.box_ogPath);
        this.entitiesfilePaths.put("wall", this.wallPath);
        this.entitiesfilePaths.put("floor", this.floorPath);
        
    }
	
    public Theme(String themeName, String avatarfilePath, String boxfilePath, String aimfilePath, String box_offilePath,
            String wallfilePath, String floorfilePath, String markedFieldPath){    
        this(themeName, avatarfilePath, boxfilePath, aimfilePath, box_offilePath, wallfilePath, floorfilePath);
        this.markedFieldPath = markedFieldPath;
        
        entitiesfilePaths.put("markedField", this.markedFieldPath);
    }		

	
}
