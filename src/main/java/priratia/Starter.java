/*
 * Reads the command-line arguments, logs a startup banner naming the chosen mode, then starts
 * either a network client or a local game controller with optional network servers. Logging is
 * configured before anything else so that the parser error and banner go through the configured
 * log4j setup. In client mode, multiplayer is checked before spectator. In local mode, the
 * controller is built before any server because each server constructor takes it. Both server
 * kinds can run at once, each on its own port.
 */
package priratia;

import priratia.controller.Controller;
import priratia.controller.network.NetworkControllerAdapter;
import priratia.controller.network.NetworkSpectatorControllerAdapter;
import priratia.network.server.NetworkServerForMultiplayer;
import priratia.network.server.NetworkServerForSpectators;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Startklasse des Spiels
 * 
 * 
 */
public final class Starter {

    private static final Logger LOG = Logger
            .getLogger(Starter.class);

    /**
     * Default fuer den Netzwerkclient: true startet den Spectator-Modus.
     */
    public static final boolean DEFAULT_NETWORKCLIENT_MODE_IS_SPECTATOR = false;

    /**
     * Privater Konstruktor, erzeugt zur Klasse KEINE Instanzen
     */
    private Starter() {

    }

    /**
     * Hauptmethode
     * 
     * @param args
     *            Kommandozeilen Argumente
     */
    public static void main(String[] args) {
        // The path is a plain relative file name, so it is resolved against the process's working
        // directory.
        PropertyConfigurator
                .configure("priratia/config/logging.properties");

        ArgumentParser parser = null;

        // Invalid arguments end the process with exit code 2, so parser is never used while still
        // null.
        try {
            parser = new ArgumentParser(args);
        } catch (IllegalArgumentException e) {
            LOG.fatal("You entered illegal Arguments.");
            System.exit(2);
        }

        LOG.info("###################################");
        LOG.info("# Sokoban JCCF is starting.");
        // For a local server with both modes the banner reads "# Starting in NetworkServer-Mode [
        // Multiplayer-Mode (Port:p)  Spectator-Mode (Port:s) ]".
        StringBuffer sb = new StringBuffer();
        sb.append("# Starting in ");
        if (parser.isNetworkClient()) {
            sb.append("NetworkClientMode");
            sb.append(" Server-IP:");
            sb.append(parser.getNetClientServerIP());
            sb.append(" Server-Port:");
            sb.append(parser.getNetClientServerPort());
            sb.append(" Mode:");
            if (parser.isNetworkClientModeMultiplayer()) {
                sb.append("Multiplayer-Mode");
            } else if (parser.isNetworkClientModeSpectator()) {
                sb.append("Spectator-Mode");
            } else {
                sb.append(" unkown");
            }
        } else {// lokales Spiel, optional mit Netzwerk-Server

            // Without a client flag the game is local, and the server flags only add listeners on
            // top of it.
            if (parser.isNetworkServerModeMultiplayer()
                    || parser.isNetworkServerModeSpectator()) {
                sb.append("NetworkServer-Mode [");
                if (parser.isNetworkServerModeMultiplayer()) {
                    sb.append(" Multiplayer-Mode (Port:");
                    sb.append(parser.getNetworkMultiplayerPort());
                    sb.append(") ");
                }
                if (parser.isNetworkServerModeSpectator()) {
                    sb.append(" Spectator-Mode (Port:");
                    sb.append(parser.getNetworkSpectatorPort());
                    sb.append(") ");
                }
                sb.append(']');
            } else {
                sb.append("SinglePlayer-Mode");
            }

        }

        LOG.info(sb.toString());
        LOG.info(ArgumentParser.PARAMETER_HOW_TO);
        LOG.info("###################################");

        if (parser.isNetworkClient()) {
            // Multiplayer is tested first, so if both client modes were set, only the multiplayer
            // adapter is created.
            if (parser.isNetworkClientModeMultiplayer()) {
                // Multiplayer
                new NetworkControllerAdapter(parser.getNetClientServerIP(),
                        parser.getNetClientServerPort(),
                        parser.getNetworkClientUi());
            } else if (parser.isNetworkClientModeSpectator()) {
                // Spectator
                new NetworkSpectatorControllerAdapter(
                        parser.getNetClientServerIP(),
                        parser.getNetClientServerPort(),
                        parser.getNetworkClientUi());
            } else {
                // No client is started here, so main simply returns after logging.
                LOG.fatal("Should create a NetworkClient - but without a default ClientMode?"
                        + " Spectator or MultiPlayer is possible.");
            }
        } else {
            // The controller gets the UI list and the default-level flag from the parser, plus a
            // constant true.
            Controller controller = new Controller(
                    parser.getUiToShowArray(), parser.isLoadDefaultLevel(),
                    true);

            // Network Server erzeugen
            if (parser.isNetworkServerModeMultiplayer()) {
                // No reference to the server objects is kept; they are created only for their
                // construction with the shared controller.
                new NetworkServerForMultiplayer(controller,
                        parser.getNetworkMultiplayerPort());
            }
            if (parser.isNetworkServerModeSpectator()) {
                new NetworkServerForSpectators(controller,
                        parser.getNetworkSpectatorPort());
            }
        }
    }
}
