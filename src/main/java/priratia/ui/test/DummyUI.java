/*
 * Implements UserInterface with methods that all do nothing, so controller code can run without
 * any display.
 */
package priratia.ui.test;

import priratia.controller.ControllerUIInterface;
import priratia.controller.EnumUIActions;
import priratia.controller.highscore.HighscoreEntry;
import priratia.game.GameDataInterface;
import priratia.ui.UserInterface;

import java.util.Date;
import java.util.LinkedList;

public class DummyUI implements UserInterface {

    /**
     * The controller argument is accepted and discarded.
     */
    public DummyUI(ControllerUIInterface controller) {

    }

    @Override
    public void gameAction(EnumUIActions action) {

    }

    @Override
    public void gameAction(EnumUIActions action, GameDataInterface gameData) {

    }

    /**
     * Like every other method here, this ignores its argument.
     */
    public void displayText(String string) {

    }

    public void inform(String string) {

    }

    @Override
    public void gameAction(EnumUIActions action, long value) {

    }

    @Override
    public void gameAction(EnumUIActions action, long value, Date date) {

    }

    @Override
    public void gameAction(EnumUIActions action, LinkedList<HighscoreEntry> entries) {

    }

    @Override
    public void gameAction(EnumUIActions action, String key) {

    }

}
