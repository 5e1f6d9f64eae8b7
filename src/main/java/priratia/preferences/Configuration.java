/*
 * Holds the game's user preferences in one serializable object: a map of named themes and the
 * selected one, on/off flags for sound, time, steps, tip and auto, and, for each of two players,
 * nine key codes with a matching display name. The constructor fills the theme map with four
 * built-in themes, selects the one stored under "Simpsons", turns every flag on and assigns
 * default keys, deriving each name from its code. Everything else is getters and setters over
 * these fields. Nothing ties a code setter to its name setter, so callers must update both of a
 * pair together.
 */
package priratia.preferences;

import priratia.game.Theme;

import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Configuration class.
 * It encapsulates all relevant game configurations.
 * (including skins, keyboard keys and sound)
 */

public class Configuration implements Serializable {
    /**
     * Fixed stream version, so that saved copies of this class can still be read back after
     * changes that keep their fields compatible. Serializing an instance also writes currentSkin
     * and every Theme in themeList, so Java serialization fails with NotSerializableException
     * unless those objects are serializable.
     */
    private static final long serialVersionUID = -1473453788873177624L;

    //constructor initializes all key configurations (values of Key_Listener and names)
    public Configuration(){
        // The theme map must be filled before the lookup on the next line. The themeList field
        // initializer has already run by this point, because Java runs field initializers before
        // the constructor body, even though the field is declared at the bottom of the class.
        initializeThemeList();
        // The lookup succeeds only if the Simpsons theme's getThemeName returns exactly
        // "Simpsons", since initializeThemeList keys the map by that value. Otherwise get returns
        // null and currentSkin starts out null.
        this.currentSkin = themeList.get("Simpsons");
        // All five flags start out on. The tip flag has no is-getter and is read through
        // getShowTip.
        this.sound = true;
        this.showTime = true;
        this.showSteps = true;
        this.tip = true;
        this.auto = true;

        //initial configuration for keys player 1
        this.upKeyPlayer1 = KeyEvent.VK_UP;
        this.downKeyPlayer1 = KeyEvent.VK_DOWN;
        this.rightKeyPlayer1 = KeyEvent.VK_RIGHT;
        this.leftKeyPlayer1 = KeyEvent.VK_LEFT;
        this.pauseKeyPlayer1 = KeyEvent.VK_P;
        this.undoKeyPlayer1 = KeyEvent.VK_BACK_SPACE;
        this.redoKeyPlayer1 = KeyEvent.VK_ENTER;
        this.restartKeyPlayer1 = KeyEvent.VK_N;
        this.quitKeyPlayer1 = KeyEvent.VK_Q;
        // Each name is computed once, here, with KeyEvent.getKeyText, which returns AWT's readable
        // label for the code. For example, VK_UP gives a label such as "Up". Later key-code
        // setters leave these strings untouched.
        this.upKeyNamePlayer1 = KeyEvent.getKeyText(upKeyPlayer1);
        this.downKeyNamePlayer1 = KeyEvent.getKeyText(downKeyPlayer1);
        this.leftKeyNamePlayer1 = KeyEvent.getKeyText(leftKeyPlayer1);
        this.rightKeyNamePlayer1 = KeyEvent.getKeyText(rightKeyPlayer1);
        this.pauseKeyNamePlayer1 = KeyEvent.getKeyText(pauseKeyPlayer1);
        this.undoKeyNamePlayer1 = KeyEvent.getKeyText(undoKeyPlayer1);
        this.redoKeyNamePlayer1 = KeyEvent.getKeyText(redoKeyPlayer1);
        this.restartKeyNamePlayer1 = KeyEvent.getKeyText(restartKeyPlayer1);
        this.quitKeyNamePlayer1 = KeyEvent.getKeyText(quitKeyPlayer1);

        //initial configuration for keys player 2
        this.upKeyPlayer2 = KeyEvent.VK_W;
        this.downKeyPlayer2 = KeyEvent.VK_S;
        this.rightKeyPlayer2 = KeyEvent.VK_D;
        this.leftKeyPlayer2 = KeyEvent.VK_A;
        this.pauseKeyPlayer2 = KeyEvent.VK_T;
        this.undoKeyPlayer2 = KeyEvent.VK_E;
        this.redoKeyPlayer2 = KeyEvent.VK_R;
        this.restartKeyPlayer2 = KeyEvent.VK_Z;
        this.quitKeyPlayer2 = KeyEvent.VK_U;
        // Same derivation as for player 1, so each player 2 name matches its code only until a
        // setter changes one without the other.
        this.upKeyNamePlayer2 = KeyEvent.getKeyText(upKeyPlayer2);
        this.downKeyNamePlayer2 = KeyEvent.getKeyText(downKeyPlayer2);
        this.leftKeyNamePlayer2 = KeyEvent.getKeyText(leftKeyPlayer2);
        this.rightKeyNamePlayer2 = KeyEvent.getKeyText(rightKeyPlayer2);
        this.pauseKeyNamePlayer2 = KeyEvent.getKeyText(pauseKeyPlayer2);
        this.undoKeyNamePlayer2 = KeyEvent.getKeyText(undoKeyPlayer2);
        this.redoKeyNamePlayer2 = KeyEvent.getKeyText(redoKeyPlayer2);
        this.restartKeyNamePlayer2 = KeyEvent.getKeyText(restartKeyPlayer2);
        this.quitKeyNamePlayer2 = KeyEvent.getKeyText(quitKeyPlayer2);
    }

    /**
     * Builds the four built-in themes and stores each under its own getThemeName value. Each Theme
     * gets a name, seven image paths and eight sound paths, in the same order for every theme.
     */
    private void initializeThemeList(){
        // Only this theme supplies its own sound files. The other three reuse the shared
        // themes/soundsDefault sounds and differ only in images.
        Theme simpsons = new Theme("Simpsons","themes/simpsons/player.png","themes/simpsons/box.png","themes/simpsons/aim.png",
                "themes/simpsons/box_og.png", "themes/simpsons/wall.png","themes/simpsons/floor.png",
                "themes/simpsons/markedField.png","themes/simpsons/cheat.wav","themes/simpsons/finish.wav",
                "themes/simpsons/redo.wav","themes/simpsons/stuck.wav","themes/simpsons/tada.wav",
                "themes/simpsons/undo.wav","themes/simpsons/walk.wav","themes/simpsons/wall.wav");


        Theme retro = new Theme("Retro","themes/retro/player.png","themes/retro/box.png","themes/retro/aim.png",
                "themes/retro/box_og.png", "themes/retro/wall.png","themes/retro/floor.png",
                "themes/retro/markedField.png","themes/soundsDefault/cheat.wav","themes/soundsDefault/finish.wav",
                "themes/soundsDefault/redo.wav","themes/soundsDefault/stuck.wav","themes/soundsDefault/tada.wav",
                "themes/soundsDefault/undo.wav","themes/soundsDefault/walk.wav","themes/soundsDefault/wall.wav");

        Theme gdi = new Theme("GDI","themes/gdi/player.png","themes/gdi/box.png","themes/gdi/aim.png",
                "themes/gdi/box_og.png", "themes/gdi/wall.png","themes/gdi/floor.png",
                "themes/gdi/markedField.png","themes/soundsDefault/cheat.wav","themes/soundsDefault/finish.wav",
                "themes/soundsDefault/redo.wav","themes/soundsDefault/stuck.wav","themes/soundsDefault/tada.wav",
                "themes/soundsDefault/undo.wav","themes/soundsDefault/walk.wav","themes/soundsDefault/wall.wav");

        Theme link = new Theme("Link","themes/link/player.png","themes/link/box.png","themes/link/aim.png",
                "themes/link/box_og.png", "themes/link/wall.png","themes/link/floor.png",
                "themes/link/markedField.png","themes/soundsDefault/cheat.wav","themes/soundsDefault/finish.wav",
                "themes/soundsDefault/redo.wav","themes/soundsDefault/stuck.wav","themes/soundsDefault/tada.wav",
                "themes/soundsDefault/undo.wav","themes/soundsDefault/walk.wav","themes/soundsDefault/wall.wav");

        // HashMap.put replaces any entry with an equal key. If two themes reported the same name,
        // the later put would win and only three themes would remain.
        themeList.put(simpsons.getThemeName(),simpsons);
        themeList.put(retro.getThemeName(),retro);
        themeList.put(gdi.getThemeName(),gdi);
        themeList.put(link.getThemeName(),link);
    }

    // add new Theme to the themeList
    public void addThemeToList (Theme theme){
        // Adding a theme whose name already exists replaces the old entry. currentSkin still holds
        // the old object if that theme was selected, because it is a separate reference. A null
        // theme throws NullPointerException when getThemeName is called on it.
        themeList.put(theme.getThemeName(),theme);
    }

    /**
     * Returns the live map, not a copy. Changes a caller makes to it change this configuration's
     * theme list and are included when the object is serialized.
     */
    public HashMap<String, Theme> getThemeList() {
        return themeList;
    }

    /**
     * Replaces the map reference outright, with no check that currentSkin is among the new themes.
     * After passing null, addThemeToList throws NullPointerException.
     */
    public void setThemeList(HashMap<String, Theme> themeList) {
        this.themeList = themeList;
    }

    /**
     * The selected theme. It may be null if the "Simpsons" lookup in the constructor found nothing
     * or a caller set null.
     */
    public Theme getCurrentSkin() {
        return currentSkin;
    }

    /**
     * Stores the given object as is. It need not be one of the values in themeList.
     */
    public void setCurrentSkin(Theme currentSkin) {
        this.currentSkin = currentSkin;
    }

    /**
     * Sound flag, on by default.
     */
    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    /**
     * Reads the same field as getShowTime. Both accessors exist for callers that use either naming
     * style.
     */
    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isShowSteps() {
        return showSteps;
    }

    public void setShowSteps(boolean showSteps) {
        this.showSteps = showSteps;
    }

    /**
     * Key codes are the int constants of java.awt.event.KeyEvent, such as VK_UP. Setting a code
     * does not change its matching name field.
     */
    public int getUpKeyPlayer1() {
        return upKeyPlayer1;
    }

    public void setUpKeyPlayer1(int upKeyPlayer1) {
        this.upKeyPlayer1 = upKeyPlayer1;
    }

    public int getDownKeyPlayer1() {
        return downKeyPlayer1;
    }

    public void setDownKeyPlayer1(int downKeyPlayer1) {
        this.downKeyPlayer1 = downKeyPlayer1;
    }

    public int getRightKeyPlayer1() {
        return rightKeyPlayer1;
    }

    public void setRightKeyPlayer1(int rightKeyPlayer1) {
        this.rightKeyPlayer1 = rightKeyPlayer1;
    }

    public int getLeftKeyPlayer1() {
        return leftKeyPlayer1;
    }

    public void setLeftKeyPlayer1(int leftKeyPlayer1) {
        this.leftKeyPlayer1 = leftKeyPlayer1;
    }

    public int getPauseKeyPlayer1() {
        return pauseKeyPlayer1;
    }

    public void setPauseKeyPlayer1(int pauseKeyPlayer1) {
        this.pauseKeyPlayer1 = pauseKeyPlayer1;
    }

    /**
     * "Step back" is the undo key. This getter and its setter read and write undoKeyPlayer1, and
     * there is no separate getUndoKeyPlayer1.
     */
    public int getStepBackKeyPlayer1() {
        return undoKeyPlayer1;
    }

    /**
     * Changes only the code. Call setStepBackKeyNamePlayer1 as well so the displayed label still
     * matches.
     */
    public void setStepBackKeyPlayer1(int stepBackKeyPlayer1) {
        this.undoKeyPlayer1 = stepBackKeyPlayer1;
    }

    public int getUpKeyPlayer2() {
        return upKeyPlayer2;
    }

    public void setUpKeyPlayer2(int upKeyPlayer2) {
        this.upKeyPlayer2 = upKeyPlayer2;
    }

    public int getDownKeyPlayer2() {
        return downKeyPlayer2;
    }

    public void setDownKeyPlayer2(int downKeyPlayer2) {
        this.downKeyPlayer2 = downKeyPlayer2;
    }

    public int getRightKeyPlayer2() {
        return rightKeyPlayer2;
    }

    public void setRightKeyPlayer2(int rightKeyPlayer2) {
        this.rightKeyPlayer2 = rightKeyPlayer2;
    }

    public int getLeftKeyPlayer2() {
        return leftKeyPlayer2;
    }

    public void setLeftKeyPlayer2(int leftKeyPlayer2) {
        this.leftKeyPlayer2 = leftKeyPlayer2;
    }

    public int getPauseKeyPlayer2() {
        return pauseKeyPlayer2;
    }

    public void setPauseKeyPlayer2(int pauseKeyPlayer2) {
        this.pauseKeyPlayer2 = pauseKeyPlayer2;
    }

    /**
     * Player 2's step-back accessors likewise map onto undoKeyPlayer2.
     */
    public int getStepBackKeyPlayer2() {
        return undoKeyPlayer2;
    }

    public void setStepBackKeyPlayer2(int stepBackKeyPlayer2) {
        this.undoKeyPlayer2 = stepBackKeyPlayer2;
    }

    /**
     * Name fields hold display text only. Nothing in this class recomputes them from the codes, so
     * a caller changing a key should pass something like KeyEvent.getKeyText(newCode) here.
     */
    public String getUpKeyNamePlayer1() {
        return upKeyNamePlayer1;
    }

    public void setUpKeyNamePlayer1(String upKeyNamePlayer1) {
        this.upKeyNamePlayer1 = upKeyNamePlayer1;
    }

    public String getDownKeyNamePlayer1() {
        return downKeyNamePlayer1;
    }

    public void setDownKeyNamePlayer1(String downKeyNamePlayer1) {
        this.downKeyNamePlayer1 = downKeyNamePlayer1;
    }

    public String getRightKeyNamePlayer1() {
        return rightKeyNamePlayer1;
    }

    public void setRightKeyNamePlayer1(String rightKeyNamePlayer1) {
        this.rightKeyNamePlayer1 = rightKeyNamePlayer1;
    }

    public String getLeftKeyNamePlayer1() {
        return leftKeyNamePlayer1;
    }

    public void setLeftKeyNamePlayer1(String leftKeyNamePlayer1) {
        this.leftKeyNamePlayer1 = leftKeyNamePlayer1;
    }

    public String getPauseKeyNamePlayer1() {
        return pauseKeyNamePlayer1;
    }

    public void setPauseKeyNamePlayer1(String pauseKeyNamePlayer1) {
        this.pauseKeyNamePlayer1 = pauseKeyNamePlayer1;
    }

    /**
     * Returns undoKeyNamePlayer1, the label paired with the step-back/undo key code.
     */
    public String getStepBackKeyNamePlayer1() {
        return undoKeyNamePlayer1;
    }

    public void setStepBackKeyNamePlayer1(String stepBackKeyNamePlayer1) {
        this.undoKeyNamePlayer1 = stepBackKeyNamePlayer1;
    }

    public String getUpKeyNamePlayer2() {
        return upKeyNamePlayer2;
    }

    public void setUpKeyNamePlayer2(String upKeyNamePlayer2) {
        this.upKeyNamePlayer2 = upKeyNamePlayer2;
    }

    public String getDownKeyNamePlayer2() {
        return downKeyNamePlayer2;
    }

    public void setDownKeyNamePlayer2(String downKeyNamePlayer2) {
        this.downKeyNamePlayer2 = downKeyNamePlayer2;
    }

    public String getRightKeyNamePlayer2() {
        return rightKeyNamePlayer2;
    }

    public void setRightKeyNamePlayer2(String rightKeyNamePlayer2) {
        this.rightKeyNamePlayer2 = rightKeyNamePlayer2;
    }

    public String getLeftKeyNamePlayer2() {
        return leftKeyNamePlayer2;
    }

    public void setLeftKeyNamePlayer2(String leftKeyNamePlayer2) {
        this.leftKeyNamePlayer2 = leftKeyNamePlayer2;
    }

    public String getPauseKeyNamePlayer2() {
        return pauseKeyNamePlayer2;
    }

    public void setPauseKeyNamePlayer2(String pauseKeyNamePlayer2) {
        this.pauseKeyNamePlayer2 = pauseKeyNamePlayer2;
    }

    /**
     * Reads undoKeyNamePlayer2, keeping the step-back name paired with the undo key field.
     */
    public String getStepBackKeyNamePlayer2() {
        return undoKeyNamePlayer2;
    }

    public void setStepBackKeyNamePlayer2(String stepBackKeyNamePlayer2) {
        this.undoKeyNamePlayer2 = stepBackKeyNamePlayer2;
    }

    /**
     * Redo, restart and quit keys use their own field names directly in their accessors, unlike
     * the step-back/undo pair.
     */
    public int getRedoKeyPlayer1() {
        return redoKeyPlayer1;
    }

    public void setRedoKeyPlayer1(int redoKeyPlayer1) {
        this.redoKeyPlayer1 = redoKeyPlayer1;
    }

    public int getRedoKeyPlayer2() {
        return redoKeyPlayer2;
    }

    public void setRedoKeyPlayer2(int redoKeyPlayer2) {
        this.redoKeyPlayer2 = redoKeyPlayer2;
    }

    public String getRedoKeyNamePlayer1() {
        return redoKeyNamePlayer1;
    }

    public void setRedoKeyNamePlayer1(String redoKeyNamePlayer1) {
        this.redoKeyNamePlayer1 = redoKeyNamePlayer1;
    }

    public String getRedoKeyNamePlayer2() {
        return redoKeyNamePlayer2;
    }

    public void setRedoKeyNamePlayer2(String redoKeyNamePlayer2) {
        this.redoKeyNamePlayer2 = redoKeyNamePlayer2;
    }

    /**
     * Stores the tip flag. The parameter name points to a selectable control's state being passed
     * straight through.
     */
    public void setTip(boolean selected) {
        this.tip=selected;
    }

    /**
     * The only reader of the tip field, named get rather than is.
     */
    public boolean getShowTip(){
        return tip;
    }

    /**
     * Same field as isShowTime.
     */
    public boolean getShowTime(){
        return showTime;
    }

    /**
     * Same field as isShowSteps.
     */
    public boolean getShowSteps(){
        return showSteps;
    }

    /**
     * Restart and quit keys default to N and Q for player 1 and to Z and U for player 2.
     */
    public int getRestartKeyPlayer1() {
        return restartKeyPlayer1;
    }

    public void setRestartKeyPlayer1(int restartKeyPlayer1) {
        this.restartKeyPlayer1 = restartKeyPlayer1;
    }

    public int getQuitKeyPlayer1() {
        return quitKeyPlayer1;
    }

    public void setQuitKeyPlayer1(int quitKeyPlayer1) {
        this.quitKeyPlayer1 = quitKeyPlayer1;
    }

    public int getRestartKeyPlayer2() {
        return restartKeyPlayer2;
    }

    public void setRestartKeyPlayer2(int restartKeyPlayer2) {
        this.restartKeyPlayer2 = restartKeyPlayer2;
    }

    public int getQuitKeyPlayer2() {
        return quitKeyPlayer2;
    }

    public void setQuitKeyPlayer2(int quitKeyPlayer2) {
        this.quitKeyPlayer2 = quitKeyPlayer2;
    }

    public String getRestartKeyNamePlayer1() {
        return restartKeyNamePlayer1;
    }

    public void setRestartKeyNamePlayer1(String restartKeyNamePlayer1) {
        this.restartKeyNamePlayer1 = restartKeyNamePlayer1;
    }

    public String getQuitKeyNamePlayer1() {
        return quitKeyNamePlayer1;
    }

    public void setQuitKeyNamePlayer1(String quitKeyNamePlayer1) {
        this.quitKeyNamePlayer1 = quitKeyNamePlayer1;
    }

    public String getRestartKeyNamePlayer2() {
        return restartKeyNamePlayer2;
    }

    public void setRestartKeyNamePlayer2(String restartKeyNamePlayer2) {
        this.restartKeyNamePlayer2 = restartKeyNamePlayer2;
    }

    public String getQuitKeyNamePlayer2() {
        return quitKeyNamePlayer2;
    }

    public void setQuitKeyNamePlayer2(String quitKeyNamePlayer2) {
        this.quitKeyNamePlayer2 = quitKeyNamePlayer2;
    }

    /**
     * Auto flag, set to true in the constructor.
     */
    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isAuto() {
        return auto;
    }

    
    // all relevant attributes

    private Theme currentSkin;
    /**
     * Flag fields. Their defaults come from the constructor, not from these declarations, so a new
     * field added here starts at false unless the constructor sets it.
     */
    private boolean sound;
    private boolean showTime;
    private boolean showSteps;
    private boolean tip;
    private boolean auto;
    /**
     * Player key codes, nine actions for each of two players. Each has a matching String name
     * field below that must be kept in step by the caller.
     */
    private int upKeyPlayer1;
    private int downKeyPlayer1;
    private int rightKeyPlayer1;
    private int leftKeyPlayer1;
    private int pauseKeyPlayer1;
    private int undoKeyPlayer1;
    private int redoKeyPlayer1;
    private int restartKeyPlayer1;
    private int quitKeyPlayer1;
    private int upKeyPlayer2;
    private int downKeyPlayer2;
    private int rightKeyPlayer2;
    private int leftKeyPlayer2;
    private int pauseKeyPlayer2;
    private int undoKeyPlayer2;
    private int redoKeyPlayer2;
    private int restartKeyPlayer2;
    private int quitKeyPlayer2;
    /**
     * Display labels for the key codes above. They are strings as produced by KeyEvent.getKeyText
     * at construction or as later set by callers.
     */
    private String upKeyNamePlayer1;
    private String downKeyNamePlayer1;
    private String rightKeyNamePlayer1;
    private String leftKeyNamePlayer1;
    private String pauseKeyNamePlayer1;
    private String undoKeyNamePlayer1;
    private String redoKeyNamePlayer1;
    private String restartKeyNamePlayer1;
    private String quitKeyNamePlayer1;
    private String upKeyNamePlayer2;
    private String downKeyNamePlayer2;
    private String rightKeyNamePlayer2;
    private String leftKeyNamePlayer2;
    private String pauseKeyNamePlayer2;
    private String undoKeyNamePlayer2;
    private String redoKeyNamePlayer2;
    private String restartKeyNamePlayer2;
    private String quitKeyNamePlayer2;
    /**
     * Theme registry keyed by theme name. It is created at declaration so it already exists when
     * the constructor calls initializeThemeList, and getThemeList hands out this same instance.
     */
    private HashMap<String,Theme> themeList = new HashMap<>();
}
