/*
 * Implements both the game-side and UI-side controller interfaces with empty method bodies, so
 * test code such as the solver tests can hand a controller to level loading without any game or UI
 * event causing a reaction.
 */
package priratia.controller.test;

import priratia.controller.ControllerGameInterface;
import priratia.controller.ControllerUIInterface;
import priratia.controller.EnumGameActions;
import priratia.controller.EnumUIActions;
import priratia.game.GameDataInterface;
import priratia.game.GameInterface;
import priratia.ui.UserInterface;

import java.util.Date;

/**
 * Holds no state and every callback simply returns, so a fresh instance per loaded game behaves
 * the same as a shared one.
 */
public class DummyController implements ControllerGameInterface, ControllerUIInterface {

    public DummyController() {
    }

    @Override
    public void gameAction(EnumGameActions action) {

    }

    @Override
    public void gameAction(EnumGameActions action, int x, int y) {

    }

    @Override
    public void gameAction(EnumGameActions action, String path) {

    }

    @Override
    public void hasLost() {

    }

    @Override
    public void hasWon() {

    }

    public void paintBoard(GameInterface game) {

    }

    @Override
    public void uiAction(EnumUIActions action) {

    }

    @Override
    public void uiAction(EnumUIActions action, GameDataInterface game) {

    }

    @Override
    public void uiAction(EnumUIActions action, long time, Date date) {

    }

    @Override
    public void uiAction(EnumUIActions action, long time) {

    }

    @Override
    public void gameAction(EnumGameActions action, int num) {

    }

    @Override
    public void gameAction(EnumGameActions action, UserInterface ui) {

    }

    @Override
    public void uiAction(EnumUIActions action, String textKey) {

    }

}
