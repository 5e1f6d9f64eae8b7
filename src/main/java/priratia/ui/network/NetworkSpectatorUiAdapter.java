package priratia.ui.network;

import priratia.controller.ControllerMultiUIInterface;
import priratia.controller.EnumGameActions;
import priratia.controller.EnumUIActions;
import priratia.controller.highscore.HighscoreEntry;
import priratia.game.GameDataInterface;
import priratia.network.SpectatorActionFilter;
import priratia.network.container.NetworkContainer;
import priratia.network.container.NetworkGameActionContainer;
import priratia.ui.UserInterface;

import java.net.Socket;
import java.util.Date;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Special adapter for handling very small networks and connections between
 * the NetworkServer (...) and the {@link NetworkSpectatorUi}.
 * It will get from the {@link NetworkSpectatorUi} textual or graphical (and here stateful)
 * game actions and will handle them. It will restrain and filter the (incoming) logically per
 * network design and logically executable data-flow from the game for the specific Spectator-Ui client.
 */
public class NetworkSpectatorUiAdapter extends NetworkUiAdapter implements UserInterface {

    /**
     * The Loggers instance of this classes.
     */
    private static final Logger LOG = Logger.getLogger(NetworkSpectatorUiAdapter.class);

    /**
     * Constructor for a new network adapter for a {@link NetworkSpectatorUi}, given by its {@link Socket}.
     * 
     * @param sock The socket for the network communication.
     * @param aController The controller for to get all current needed data
     */
    public NetworkSpectatorUiAdapter(Socket sock, ControllerMultiUIInterface aController) {
        // The superclass constructor already starts the network thread. This subclass adds no
        // fields, so that thread cannot read one before it is initialised.
        super("NetworkSpectatorUiAdapter", sock, aController);
    }

    @Override
    public void gameAction(EnumUIActions action) {
        // A spectator cannot be asked for a name, so the controller is told at once. These two
        // actions are never sent over the network and never go through the filter.
        if (action == EnumUIActions.ASK_PLAYERNAME) {
            myController.gameAction(EnumGameActions.PLAYERNAME_ASK_NOT_POSSIBLE, this);
        } else if (action == EnumUIActions.ASK_PLAYERNAME_FOR_HIGHSCORE) {
            myController.gameAction(EnumGameActions.PLAYERNAME_FOR_HIGHSCORE_ASK_NOT_POSSIBLE, this);
        } else {
            // Other actions are forwarded only if the spectator filter allows them. Rejected ones
            // are only logged.
            if (SpectatorActionFilter.filterUiActions(action)) {
                super.gameAction(action);
            } else {
                LOG.info("This gameAction is not needed for a SpectatorUI:" + action);
            }
        }
    }

    /**
     * The filtered overloads all follow the same pattern. The overload taking a text key is not
     * overridden, so those actions reach the spectator without filtering.
     */
    @Override
    public void gameAction(EnumUIActions action, GameDataInterface gameData) {
        if (SpectatorActionFilter.filterUiActions(action)) {
            super.gameAction(action, gameData);
        } else {
            LOG.info("This gameAction is not needed for a SpectatorUI:" + action);
        }
    }

    @Override
    public void gameAction(EnumUIActions action, long num) {
        if (SpectatorActionFilter.filterUiActions(action)) {
            super.gameAction(action, num);
        } else {
            LOG.info("This gameAction is not needed for a SpectatorUI:" + action);
        }
    }

    @Override
    public void gameAction(EnumUIActions action, long num, Date date) {
        if (SpectatorActionFilter.filterUiActions(action)) {
            super.gameAction(action, num, date);
        } else {
            LOG.info("This gameAction is not needed for a SpectatorUI:" + action);
        }
    }

    @Override
    public void gameAction(EnumUIActions action, LinkedList<HighscoreEntry> entries) {
        if (SpectatorActionFilter.filterUiActions(action)) {
            super.gameAction(action, entries);
        } else {
            LOG.info("This gameAction is not needed for a SpectatorUI:" + action);
        }
    }

    @Override
    protected void handleInput(NetworkContainer actionContainer) {
        // Game actions from a spectator pass the spectator filter first. The base class then
        // applies its own isPossibleToTransfer check.
        if (actionContainer instanceof NetworkGameActionContainer) {
            NetworkGameActionContainer gameActionContainer = (NetworkGameActionContainer) actionContainer;
            if (SpectatorActionFilter.filterGameActions(gameActionContainer.getGameAction())) {
                super.handleInput(gameActionContainer);
            } else {
                LOG.info("This GameAction is not allowed to fire for a SpectatorUI:" + gameActionContainer);
            }
        } else {
            // Unlike the base class, no ERROR message is sent back to the client here.
            LOG.error("The incoming Object was a NetworkContainer but not a NetworkGameActionContainer."
                    + " Illegal for a NetworkUiAdapter. Will be ignored.");
        }
    }
}
