package priratia.graphics;

import priratia.exceptions.RendererException;
import priratia.game.GameField;
import priratia.game.KeyAssociation;

import java.awt.Color;

/**
 * Contract for a renderer that draws and updates several GameFields at once into a GameWindow.
 */
public interface Renderer {

    /**
     * Defines the Title of the Window
     */
    public static final String WINDOW_TITLE = "GAME";

    /**
     * Defines the max framerate which reaches if the renderer has no lags
     * if the performance of the target pc will be not sufficient it will drop
     * If that's isn't enough the game will slow down
     */
    public static final int MAX_FRAMERATE = 60;

    public static final Color BACKGROUND_COLOR = Color.BLACK;

    /**
     * Margins in pixels around the info panel. The bottom margin is 40, the other three are 10.
     */
    public static final int LAYOUT_INFO_PANEL_TOP = 10;
    public static final int LAYOUT_INFO_PANEL_BOTTOM = 40;
    public static final int LAYOUT_INFO_PANEL_LEFT = 10;
    public static final int LAYOUT_INFO_PANEL_RIGHT = 10;

    /**
     * Edge length in pixels of one field in the source images. AwtTextureManager cuts larger
     * images into squares of this size to form animation frames.
     */
    public static final int PIXEL_PER_FIELD = 40;
    public static final boolean ALLOW_UPSCALE = true;

    /**
     * Initializes the Renderer
     * @param target the GameWinsow where the framewill be rendered
     * @param fullscreen
     * @param width
     * @param height
     * @param debugInfos if it is true, some labels with debug informations will be shown up
     * @param tryAntialiasing
     */
    public void init(GameWindow target, boolean fullscreen, int width, int height, boolean debugInfos, boolean tryAntialiasing);

    /**
     * Initializes the Renderer
     * @param target the GameWinsow where the framewill be rendered
     * @param fullscreen if it is set to true, the Resolution specified by width and height will be taken else the resolution of the window will be taken
     * @param debugInfos if it is true, some labels with debug informations will be shown up
     */
    public void init(GameWindow target, boolean fullscreen, boolean debugInfos);

    /**
     * add a GameField to the renderer. This GameField will be displayed & updated simoultanious to other by the renderer added GameFields
     * @param gameField the new GameField to display/update
     * @throws RendererException will be thrown if two different GameFields want to use the same PlayerInfoPanel
     */
    public void addGameField(GameField gameField) throws RendererException;

    /**
     * removes a GameField from the renderer
     * @param gameField the GameField to remove
     */
    public void removeGameField(GameField gameField);

    /**
     * starts the loop of rendering frames
     */
    public void startRenderLoop();

    /**
     * stops the loop of rendering frames
     */
    public void stopRenderLoop();

    /**
     * Closes the fullscreen window and opens the normal window or vice versa
     */
    public void toggleWindows();

    /**
     * shows or hides the Fps Counter
     * @param showFps
     */
    public void setShowFps(boolean showFps);

    /**
     * adds a new KeyAssociation to the Renderer
     * @param keyAssociation
     */
    public void registerKey(KeyAssociation keyAssociation);

    /**
     * removes a KeyAssociation on the Renderer
     * @param keyAssociation
     */
    public void unRegisterKey(KeyAssociation keyAssociation);

    /**
     * This method prepares that all current renderthreads sleeps until breakUpRenderSleep called
     */
    public void prepareRenderSleep();

    /**
     * This method breaks up the sleep of all sleeping renderthreads
     */
    public void breakUpRenderSleep();
}
