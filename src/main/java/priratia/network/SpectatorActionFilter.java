package priratia.network;

import priratia.controller.EnumGameActions;
import priratia.controller.EnumUIActions;

import org.apache.log4j.Logger;

/**
 * 
 * A SpectatorActionFilter filters from the kind of actions, that are allowed to
 * receive or send to
 * a Spectator.
 * 
 */
public final class SpectatorActionFilter {

  private static final Logger LOG = Logger.getLogger(SpectatorActionFilter.class);

  private SpectatorActionFilter() {
  }


  /**
   * Filters for actions sent to the UserInterface.
   * 
   * @param action action that should be allowed to take effect.
   * @return true if actions is allowed, false otherwise.
   */
  public static boolean filterUiActions(EnumUIActions action) {

    // A null action makes this switch throw a NullPointerException. Every UI action except the two
    // name prompts passes, including any constant added later.
    switch (action) {
      /*
       * I'm a spectator. I'm not allowed to set a name for the server.
       */
      case ASK_PLAYERNAME:
      case ASK_PLAYERNAME_FOR_HIGHSCORE:

        LOG.debug(action + " is NOT allowed to receive for a SpectatorUI. Will be ignored.");
        return false;

      default:
        LOG.debug(action + " IS allowed to receive for a SpectatorUI, will be passed.");
        return true;
    }

  }


  /**
   * Filters for game actions of a spectator.
   * 
   * @param action action that should be allowed to take effect.
   * @return true if actions is allowed, false otherwise.
   */
  public static boolean filterGameActions(EnumGameActions action) {

    // Only the six actions listed as allowed pass. Any constant missing from both lists falls to
    // default, is logged as an error and rejected, so a new game action stays blocked for a
    // spectator until it is listed here.
    switch (action) {
      /*
       * I'm a spectator. I'm not allowed to send game actions.
       */
      case LOAD_GAME:
      case LOAD_LEVEL:
      case LOAD_LEVELSET:
      case SAVE:
      case MOUSE_CLICK:
      case GO_DOWN:
      case GO_LEFT:
      case GO_RIGHT:
      case GO_UP:
      case NEW:
      case NEXT_LEVEL:
      case PAUSE:
      case REDO:
      case RESET_GLOBAL:
      case SOLVE:
      case UNDO:
      case CHEAT:
      case SET_GUI_SLEEPTIME:
      case PLAYERNAME:
      case PLAYERNAME_FOR_HIGHSCORE:
      case CONTINUE:

        LOG.debug(action + " is NOT allowed for a SpectatorUI. Will be ignored.");
        return false;

      // all above are not allowed.
      // all actions below are allowed..

      case QUIT:
      case ABOUT:
      case ASK_FOR_NEW_GAME:
      case PLAYERNAME_ASK_NOT_POSSIBLE:
      case PLAYERNAME_FOR_HIGHSCORE_ASK_NOT_POSSIBLE:
      case ASK_FOR_HIGHSCORE:
        return true;
      default:
        LOG.error("Unkown GameAction. Will be filtered. " + action);
        return false;
    }
  }
}
