/*
 * Draws a Sokoban board inside the framework's GamePanel by turning the element stack of each
 * board cell into the key of a registered image. loadSkin registers eleven images from a skin
 * directory under those keys, and setGamePanelContents draws nothing until all eleven are
 * registered and a board is set. The typed notifyLevelLoaded stores the board and hands its
 * dimensions to the framework. The board is then placed cell by cell through getElementName, while
 * clicks and resizes are passed on to the owning SokobanGuiWindow and its UI.
 */
package priratia.ui.gui;

import priratia.controller.EnumGameActions;
import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.game.GameBoardInterface;
import priratia.game.elements.Crate;
import priratia.game.elements.Empty;
import priratia.game.elements.GameElement;
import priratia.game.elements.Goal;
import priratia.game.elements.Nirvana;
import priratia.game.elements.Player;
import priratia.game.elements.Wall;
import priratia.template.ui.GamePanel;

import java.awt.Dimension;
import java.io.IOException;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Satisfies the graphical representation of the Sokoban gameIterface.
 */
public class SokobanGamePanel extends GamePanel {

    /**
     * Image keys used with registerImage and isImageRegistered, and returned by getElementName for
     * each cell; a key and its file must be registered together or skinLoaded fails.
     */
    protected static final String CRATE = "CRATE";
    protected static final String GOAL = "GOAL";
    protected static final String PLAYER = "PLAYER";
    protected static final String WALL = "WALL";
    protected static final String EMPTY = "EMPTY";
    protected static final String PLAYERONGOAL = "PLAYERONGOAL";
    protected static final String CRATEONGOAL = "CRATEONGOAL";
    protected static final String NIRVANA = "NIRVANA";

    /**
     * Variants picked only when the UI reports deadlock detection enabled and the Empty under the
     * cell is dead.
     */
    protected static final String DEAD_FLOOR = "DEADFLOOR";
    protected static final String DEAD_BOX = "DEADBOX";
    protected static final String DEAD_PLAYER = "DEADPLAYER";

    /**
     * File names appended directly to the skin path passed to loadSkin.
     */
    public static final String CRATE_FILE = "box.png";
    public static final String GOAL_FILE = "goal.png";
    public static final String PLAYER_FILE = "player.png";
    public static final String WALL_FILE = "wall.png";
    public static final String EMPTY_FILE = "floor.png";
    public static final String PLAYERONGOAL_FILE = "playerongoal.png";
    public static final String CRATEONGOAL_FILE = "boxongoal.png";
    public static final String NIRVANA_FILE = "nirvana.png";

    /**
     * DEAD_FLOOR is registered from DEADLOCK_FILE, so the key and file names differ here.
     */
    public static final String DEADLOCK_FILE = "dead.png";
    public static final String DEADBOX_FILE = "boxondead.png";
    public static final String DEADPLAYER_FILE = "playerondead.png";

    private static final long serialVersionUID = -1925500136132386376L;

    /**
     * Logs debug stuff.
     */
    private final static Logger LOG = Logger.getLogger(SokobanGamePanel.class);

    private static final int DEFAULT_HEIGHT = 200;
    private static final int DEFAULT_WIDTH = 200;

    /**
     * The framework representation of the sokoban field.
     */
    private GameBoardInterface board;

    /**
     * Supplies the UI used for clicks, the deadlock flag and new-game requests, and is told when
     * the panel is resized.
     */
    private SokobanGuiWindow myParentWindow;

    public SokobanGamePanel(SokobanGuiWindow theParentWindow) {
        super(theParentWindow);
        myParentWindow = theParentWindow;
        board = null;
        // Makes the window receive key events typed while this panel has focus.
        addKeyListener(myParentWindow);
    }

    @Override
    protected void entityClicked(int positionX, int positionY) {
        // Forwards the clicked cell coordinates unchanged, leaving the game logic to decide what a
        // click on that cell means.
        myParentWindow.getUI().frameworkAction(
                EnumGameActions.MOUSE_CLICK, positionX, positionY);
    }

    /*
     * (non-Javadoc)
     * 
     * @see priratia.ui.gui.GamePanel#panelResized()
     */
    @Override
    protected void panelResized() {

        Dimension newSize = getSize();
        // Only the call order matters here: the panel revalidates its own layout before the parent
        // window is notified.
        LOG.debug("panelResized -:- " + newSize);
        validate();
        myParentWindow.notifyGamePanelResized();
    }

    public void notifyLevelLoaded(GameBoardInterface newBoard)
            throws InternalFailureException {
        LOG.debug("notifyLevelLoaded: a new level is setted");
        this.board = newBoard;

        // Passing null clears any explicitly set maximum and minimum size, so the new level's size
        // is not limited by bounds left over from the previous one.
        setMaximumSize(null);
        setMinimumSize(null);

        LOG.debug("Notify inherit method.");
        try {
            // A null board is still reported to the framework, as a 0 by 0 level, so the previous
            // map is not kept as the current one.
            if (board == null) {
                LOG.info("Passed board is null");
                super.notifyLevelLoaded(0, 0);
            } else {
                // Calls the superclass overload directly, because this class's own int overload
                // always throws.
                super.notifyLevelLoaded(newBoard.getWidth(), newBoard
                        .getHeight());
            }
        } catch (ParameterOutOfRangeException e) {
            LOG.error("Framework complains.", e);
        }
        validate();
        repaint();
        LOG.debug("notifyLevelLoaded is finished");

    }

    /**
     * <em><b>Never</b></em> use directly the <i>panel.notifyLevelLoaded(x,y)</i> method - use the typed file to do
     * that.
     * 
     * @param width
     * @param height
     * 
     * @deprecated
     */
    @Override
    public void notifyLevelLoaded(int width, int height) {

        // Always fails, so framework sizing can only come from the typed overload above, which
        // keeps the stored board and the grid dimensions in step.
        throw new RuntimeException("Illegal call to a framework method.");
    }

    @Override
    protected void setGamePanelContents() {
        LOG.debug("Try to set gamecontents. Current gameboard:" + board);
        if (!skinLoaded()) {
            LOG.error("No skin loaded");
            return;
        } else if (board == null) {
            LOG.debug("There is no board - display \"no-map info\"");
            return;
        } else {
            // Loops go row by row, y outer and x inner, so placeEntity is called once per cell in
            // row-major order; a 3 by 2 board yields six calls: (0,0), (1,0), (2,0), (0,1) and so
            // on.
            int width = board.getWidth();
            int height = board.getHeight();
            try {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        placeEntity(getElementName(board.getElements(x, y)));
                    }
                }
            } catch (ParameterOutOfRangeException e) {
                // A range error stops placing the remaining cells but is only logged.
                LOG.error(e);
            }
        }
        LOG.debug("map should be displayed.");
    }

    private boolean skinLoaded() {
        try {
            // True only if every one of the eleven keys is registered; one missing image, such as
            // DEAD_PLAYER, makes the whole skin count as not loaded.
            if (!(isImageRegistered(CRATE) && isImageRegistered(WALL)
                    && isImageRegistered(PLAYER) && isImageRegistered(GOAL)
                    && isImageRegistered(EMPTY) && isImageRegistered(NIRVANA)
                    && isImageRegistered(PLAYERONGOAL)
                    && isImageRegistered(CRATEONGOAL)
                    && isImageRegistered(DEAD_FLOOR)
                    && isImageRegistered(DEAD_BOX) 
                    && isImageRegistered(DEAD_PLAYER))) {
                return false;
            } else {
                return true;
            }
        } catch (ParameterOutOfRangeException e) {
            LOG.error("skin images were not registered succesfully.", e);
            return false;
        }
    }

    protected void loadSkin(String path) throws IOException {
        try {
            // Drops any earlier registrations first, so keys can be registered again from the new
            // path; failures here are only logged and the new registration is still attempted.
            if (isImageRegistered(SokobanGamePanel.PLAYER))
                unregisterImage(SokobanGamePanel.PLAYER);
            if (isImageRegistered(SokobanGamePanel.CRATEONGOAL))
                unregisterImage(SokobanGamePanel.CRATEONGOAL);
            if (isImageRegistered(SokobanGamePanel.GOAL))
                unregisterImage(SokobanGamePanel.GOAL);
            if (isImageRegistered(SokobanGamePanel.EMPTY))
                unregisterImage(SokobanGamePanel.EMPTY);
            if (isImageRegistered(SokobanGamePanel.NIRVANA))
                unregisterImage(SokobanGamePanel.NIRVANA);
            if (isImageRegistered(SokobanGamePanel.PLAYERONGOAL))
                unregisterImage(SokobanGamePanel.PLAYERONGOAL);
            if (isImageRegistered(SokobanGamePanel.CRATE))
                unregisterImage(SokobanGamePanel.CRATE);
            if (isImageRegistered(SokobanGamePanel.WALL))
                unregisterImage(SokobanGamePanel.WALL);
            if (isImageRegistered(SokobanGamePanel.DEAD_FLOOR))
                unregisterImage(SokobanGamePanel.DEAD_FLOOR);
            if (isImageRegistered(SokobanGamePanel.DEAD_BOX))
                unregisterImage(SokobanGamePanel.DEAD_BOX);
            if (isImageRegistered(SokobanGamePanel.DEAD_PLAYER))
                unregisterImage(SokobanGamePanel.DEAD_PLAYER);
        } catch (ParameterOutOfRangeException e1) {
            LOG.error("Could not change skin: no such image.", e1);
        } catch (InvalidOperationException e1) {
            LOG.error("Could not change skin: not allowed.", e1);
        }

        try {
            // The path is concatenated without a separator, so it must end with one: "skins/a/" +
            // "box.png" gives "skins/a/box.png", while "skins/a" would give "skins/abox.png".
            registerImage(CRATE, path + CRATE_FILE);
            registerImage(WALL, path + WALL_FILE);
            registerImage(PLAYER, path + PLAYER_FILE);
            registerImage(CRATEONGOAL, path + CRATEONGOAL_FILE);
            registerImage(GOAL, path + GOAL_FILE);
            registerImage(EMPTY, path + EMPTY_FILE);
            registerImage(NIRVANA, path + NIRVANA_FILE);
            registerImage(PLAYERONGOAL, path + PLAYERONGOAL_FILE);

            registerImage(DEAD_FLOOR, path + DEADLOCK_FILE);
            registerImage(DEAD_BOX, path + DEADBOX_FILE);
            registerImage(DEAD_PLAYER, path + DEADPLAYER_FILE);

            // After a successful skin change a new game is requested so the board is drawn again
            // with the new images; this is skipped while the UI is not yet set.
            if (myParentWindow.theUI != null)
                myParentWindow.theUI.frameworkAction(EnumGameActions.ASK_FOR_NEW_GAME);
        } catch (InvalidOperationException e) {
            LOG.error(e);
            throw new IOException("Could not load picture");
        } catch (ParameterOutOfRangeException e) {
            LOG.error(e);
            throw new IOException("Could not load picture");
        }
    }

    /**
     * Returns the specific image for each element.
     * 
     * @param list
     *            with the tile elements
     * @return the DEFINITION OF an image
     */
    private String getElementName(LinkedList<GameElement> list) {

        GameElement obj1;
        GameElement obj2;
        // Each cell holds one static element, or a Player or Crate together with the tile beneath
        // it.
        switch (list.size()) {
        case 0:
            LOG.fatal("No elements in one position of the GameBoard");
            // An empty key is returned for cells the mapping cannot handle, here and for more than
            // two elements.
            return "";
        case 1:
            // pop removes elements from the given list, so the list is emptied as it is examined.
            obj1 = list.pop();
            if (obj1 instanceof Wall)
                return WALL;
            if (obj1 instanceof Empty) {
                if (myParentWindow.theUI.isDeadlockDetectionEnabled() && ((Empty) obj1).isDead()) {
                    return DEAD_FLOOR;
                } else
                    return EMPTY;
            }
            if (obj1 instanceof Goal)
                return GOAL;
            if (obj1 instanceof Nirvana)
                return NIRVANA;
            // A single element of any other type leaves the switch and reaches the two-element
            // checks below.
            break;
        case 2:
            break;
        default:
            LOG.fatal("Found too much elements in the GameBoard");
            return "";
        }

        obj1 = list.pop();
        obj2 = list.pop();
        // Pairs are matched in either order, so [Player, Goal] and [Goal, Player] both give
        // PLAYERONGOAL; goal tiles are never shown as dead.
        if ((obj1 instanceof Goal && obj2 instanceof Player)
                || (obj1 instanceof Player && obj2 instanceof Goal))
            return PLAYERONGOAL;
        if ((obj1 instanceof Goal && obj2 instanceof Crate)
                || (obj1 instanceof Crate && obj2 instanceof Goal))
            return CRATEONGOAL;
        if ((obj1 instanceof Empty && obj2 instanceof Player)
                || (obj1 instanceof Player && obj2 instanceof Empty))
        {
            // The dead check looks at whichever of the two is the Empty: for [Player, dead Empty]
            // with detection on, obj2 is cast and DEAD_PLAYER is returned.
            if (obj1 instanceof Empty)
                if (myParentWindow.theUI.isDeadlockDetectionEnabled() && ((Empty) obj1).isDead())
                    return DEAD_PLAYER;
                else 
                    ;
            else
                if (myParentWindow.theUI.isDeadlockDetectionEnabled() && ((Empty) obj2).isDead())
                    return DEAD_PLAYER;
                else
                    ;
            // Reached when detection is off or the floor is not dead.
            return PLAYER;
        }
        if ((obj1 instanceof Empty && obj2 instanceof Crate)
                || (obj1 instanceof Crate && obj2 instanceof Empty))
        {
            // Same order-independent dead check as for the player, giving DEAD_BOX or CRATE.
            if (obj1 instanceof Empty)
                if (myParentWindow.theUI.isDeadlockDetectionEnabled() && ((Empty) obj1).isDead())
                    return DEAD_BOX;
                else ;
            else
                if (myParentWindow.theUI.isDeadlockDetectionEnabled() && ((Empty) obj2).isDead())
                    return DEAD_BOX;
                else ;
            return CRATE;
        }

        // Any other pair, such as Crate with Player, gets no image key.
        LOG.fatal("Found wrong elements in the GameBoard");
        return "";
    }

    public void doDefaultSize() {
        // Resets the panel to 200 by 200 pixels regardless of the loaded board's dimensions.
        setSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
    }
}
