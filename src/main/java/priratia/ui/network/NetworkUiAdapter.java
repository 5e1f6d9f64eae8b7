package priratia.ui.network;

import priratia.controller.ControllerMultiUIInterface;
import priratia.controller.EnumUIActions;
import priratia.controller.highscore.HighscoreEntry;
import priratia.game.GameDataInterface;
import priratia.network.NetworkAdapter;
import priratia.network.container.NetworkContainer;
import priratia.network.container.NetworkGameActionContainer;
import priratia.network.container.NetworkUiActionContainer;
import priratia.ui.UserInterface;

import java.net.Socket;
import java.util.Date;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * This is a adapter for a network. It will get from the {@link NetworkUi} textual or graphical (and here stateful)
 * game actions and will handle them. The clients {@link NetworkUi}, and the remote's server objects cannot handle
 * a simple bit-wise information. So we need this adapter, which will encapsulate the bit-wise signal into one
 * {@link NetworkContainer}, which can be used further. sending that to the server and decode it there back so that
 * both ends (server-data & server-threads) and client-threads know which action will be gotten by them.
 */
public class NetworkUiAdapter extends NetworkAdapter implements UserInterface {

    /**
     * The Loggers instance of this classes.
     */
    private static final Logger LOG = Logger.getLogger(NetworkUiAdapter.class);

    /**
     * Saving the network adapters controller here.
     */
    protected ControllerMultiUIInterface myController;

    /**
     * Constructor for a new network adapter for a {@link NetworkUi}, given by its {@link Socket}.
     * 
     * @param sock The socket for the network communication.
     * @param aController The controller for to get all current needed data
     */
    public NetworkUiAdapter(Socket sock, ControllerMultiUIInterface aController) {
        // The default thread name, used when starting the thread and in the log.
        this("NetworkUiAdapter", sock, aController);
    }

    /**
     * Constructor for a new network adapter for a {@link NetworkUi}, given by its {@link Socket}.
     * 
     * @param name The name for this network thread, used for starting and in the Log.
     * @param sock The socket for the network communication.
     * @param aController The controller for to get all current needed data
     */
    protected NetworkUiAdapter(String name, Socket sock, ControllerMultiUIInterface aController) {
        // myController is assigned before start(), because the thread's callbacks (registration,
        // input handling) use it. Subclass constructor bodies run only after the thread has
        // started.
        super(name, sock);
        myController = aController;
        start();
    }

    @Override
    public void gameAction(EnumUIActions action) {
        // Each overload wraps its arguments in one NetworkUiActionContainer, so the remote side
        // receives the action and its data together.
        sendAction(new NetworkUiActionContainer(action));
    }

    @Override
    public void gameAction(EnumUIActions action, String textKey) {
        sendAction(new NetworkUiActionContainer(action, textKey));
    }

    @Override
    public void gameAction(EnumUIActions action, GameDataInterface gameData) {
        sendAction(new NetworkUiActionContainer(action, gameData));
    }

    @Override
    public void gameAction(EnumUIActions action, long num) {
        sendAction(new NetworkUiActionContainer(action, num));
    }

    @Override
    public void gameAction(EnumUIActions action, long num, Date date) {
        sendAction(new NetworkUiActionContainer(action, num, date));
    }

    @Override
    public void gameAction(EnumUIActions action, LinkedList<HighscoreEntry> entries) {
        sendAction(new NetworkUiActionContainer(action, entries));
    }

    /**
     * Registration waits until the connection is open, so the controller only pushes data to
     * adapters that have a live connection.
     */
    @Override
    protected void notifyConnectionOpened() {
        // Add me to the Controller for getting future informations from the Controller
        myController.registerUI(this);
    }

    /**
     * Unregistering stops the controller from calling this adapter after its connection is gone.
     */
    @Override
    protected void notifyConnectionClosed() {
        // Inform the server that one thread got lost
        myController.uiAction(EnumUIActions.WARNING, "net_ServerLostOneConnection");
        // Remove me from the Controller by stop being me informing me with data
        myController.unregisterUI(this);
    }

    @Override
    protected void handleInput(NetworkContainer actionContainer) {
        if (actionContainer instanceof NetworkGameActionContainer) {
            NetworkGameActionContainer gameActionContainer = (NetworkGameActionContainer) actionContainer;
            // A game action rejected here is only logged. Nothing is sent back to the client.
            if (isPossibleToTransfer(gameActionContainer.getGameAction())) {
                // Precedence is text, then numbers, then the UI marker. A container that has both
                // text and numbers is forwarded in its text form only. num2 is looked at only when
                // num1 is present.
                if (gameActionContainer.hasText()) {
                    myController.gameAction(gameActionContainer.getGameAction(), gameActionContainer.getText());
                } else if (gameActionContainer.hasNum1()) {
                    if (gameActionContainer.hasNum2()) {
                        myController.gameAction(gameActionContainer.getGameAction(), gameActionContainer.getNum1(),
                                gameActionContainer.getNum2());
                    } else {
                        myController.gameAction(gameActionContainer.getGameAction(), gameActionContainer.getNum1());
                    }
                } else if (gameActionContainer.hasUiMarker()) {
                    // This adapter is passed as the UI, so the controller can address its answer
                    // to this one client.
                    myController.gameAction(gameActionContainer.getGameAction(), this);
                } else {
                    myController.gameAction(gameActionContainer.getGameAction());
                }
            } else {
                LOG.warn("Seems that the NetworkControllerAdpater is stupid? Not allowed GameAction was transfered."
                        + actionContainer);
            }
        } else {
            LOG.error("The incoming Object was a NetworkContainer but not a NetworkGameActionContainer."
                    + " Illegal for a NetworkUiAdapter. Will be ignored:" + actionContainer);
            // An unknown container is reported back to the remote side with the "net_unkownObj"
            // key and is not processed.
            gameAction(EnumUIActions.ERROR, "net_unkownObj");
        }
    }
}
