/*
 * Game window that turns key events into calls on SokoGameGraphic, with moves passed as 'u', 'd',
 * 'l' or 'r'. It also sizes itself to the current level from the level dimensions and the panel's
 * tile size. It reports failures while loading a level as critical exceptions.
 */
package priratia.gui;

import priratia.SokobanGame;
import priratia.exceptions.InternalFailureException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.event.KeyEvent;

/**
 * Fenster des jWiNe Sokoban Games
 */
public class SokoWindow extends GameWindow {

    private static final long serialVersionUID = 1L;
    /**
     * Verwaltet das Spiel
     */
    SokobanGame sokoGame;

    SokoGameGraphic sgg;

    boolean firstDeadlock = false;

    boolean soundEnabled = true;

    // Fuer die Cheats
    String sCheatInit = "osjy,x#";
    String sCheatTyped = "";
    int[] iCheatPlaceHolder = {3, 5};

    // ------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------

    /**
     * Konstruktor. Erstellt ein neues SokoWindow Objekt
     * @param sg
     *        Zu verwaltendes Spielfeld
     */
    public SokoWindow(SokoGameGraphic sgg, SokobanGame sg) {
        super("Sokoban");
        this.sokoGame = sg;
        this.sgg = sgg;

        // The panel is built here, after sgg is assigned, because the earlier call made during
        // super returned null.
        gamePanel = createGamePanel();

        add(this.gamePanel);
        gamePanel.redraw();
    }

    // ------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------

    /**
     * Stellt ein neues Level dar.
     */
    public void notifyLevelLoaded() {
        try {
            // Both failures from the base class are passed to sgg as critical exceptions rather
            // than being thrown to the caller.
            super.notifyLevelLoaded(sgg.getLevelWidth(), sgg.getLevelHeight());
        } catch (InternalFailureException e) {
            sgg.criticalException(e);
        } catch (ParameterOutOfRangeException e) {
            sgg.criticalException(e);
        }
    }

    /**
     * Erstellt ein neues JWiNeSokoPanel.
     * @return ein neues JWiNeSokoPanel
     */
    @Override
    protected GamePanel createGamePanel() {
        // Waehrend super() ist sgg noch null; der Konstruktor erstellt das Panel danach.
        if (sgg == null) {
            return null;
        }
        return sgg.createGamePanel(this);
    }

    /**
     * Stellt die Groesse des Fensters passend zum Level ein.
     */
    public void setTheSize() {
        // Each column takes the icon width plus one pixel, so 10 columns of 32-pixel tiles give
        // 330. The cast requires the panel to be a SokoPanel.
        final int panelWidth =
                sgg.getLevelWidth() * (((SokoPanel) gamePanel).getIconWidth() + 1);

        // Each row takes the icon height plus five pixels, so 8 rows of 32-pixel tiles give 296.
        // Adding the 26-pixel menu allowance makes a window height of 322.
        final int panelHeight =
                sgg.getLevelHeight() * (((SokoPanel) gamePanel).getIconHeight() +5);

        final int menuPanelHeight = 26;

        this.setSize(panelWidth, panelHeight + menuPanelHeight);

    }

    @Override
    protected void keyDownPressed() {
        sgg.moveWorker('d');
    }

    @Override
    protected void keyLeftPressed() {
        sgg.moveWorker('l');

    }

    @Override
    protected void keyNewGamePressed() {
        sgg.restartLevel();
    }

    @Override
    protected void keyOtherPressed(KeyEvent pKey) {
        // Cheat-Engine anwerfen
        sgg.unhandledKeyPressed(pKey.getKeyChar());
    }

    protected void keyQuitPressed() {
        // Ends the JVM at once, without notifying sgg.
        System.exit(0);
    }

    @Override
    protected void keyRedoPressed() {
        sgg.redo();
    }

    @Override
    protected void keyRightPressed() {
        sgg.moveWorker('r');
    }

    @Override
    protected void keyUndoPressed() {
        sgg.undo();
    }

    @Override
    protected void keyUpPressed() {
        sgg.moveWorker('u');
    }
}
