package sokoban.gui.dialogs;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import sokoban.exceptions.ParameterOutOfRangeException;
import sokoban.gui.OpticalGamePanel;

/**
 * Spezialisiert das {@link OpticalGamePanel}, welches eigentlich für das Spiel gedacht ist, um die Aktionen des
 * Editors durchführen zu können.
 */
public class LevelEditorGamePanel extends OpticalGamePanel implements MouseListener {
    /** serialVersionUID */
    private static final long serialVersionUID = -6191947871273908949L;

    /** Das zugehörige Fenster */
    private LevelEditorWindow parentWindow = null;

    /**
     * Erzeugt eine neue Instanz eines Optischen Spielpanels mit Editorunterstützung.
     * @param theParentWindow Fenster das dieses Panel enthält.
     */
    public LevelEditorGamePanel(LevelEditorWindow theParentWindow) {
        // The window must not be null, because clicks, resizes and skin changes are all forwarded
        // to it.
        parentWindow = theParentWindow;
    }

    /*
     * (non-Javadoc)
     * @see sokoban.gui.OpticalGamePanel#placeEntity(java.lang.String)
     */
    @Override
    protected JLabel placeEntity(String imageIdentifier) throws ParameterOutOfRangeException {
        // Every tile label made here gets this panel as its listener, so presses on any tile reach
        // mousePressed.
        JLabel btn = super.placeEntity(imageIdentifier);

        btn.addMouseListener(this);

        return btn;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {}

    @Override
    public void mouseEntered(MouseEvent evt) {}

    @Override
    public void mouseExited(MouseEvent evt) {}

    @Override
    public void mousePressed(MouseEvent evt) {
        // The label's position in entities is read as row-major order. With layoutWidth 10, index
        // 23 gives column 3, row 2. Sources that are not tile labels are ignored.
        if (evt.getSource() instanceof JLabel && entities.contains(evt.getSource())) {
            int index = entities.indexOf(evt.getSource());

            int col = index % layoutWidth;
            int row = index / layoutWidth;

            parentWindow.entityClicked(col, row);
        }
    }

    @Override
    public void mouseReleased(MouseEvent evt) {}

    /**
     * @return Gibt das Fenster zurück, welches dieses Panel enthält.
     */
    public LevelEditorWindow getParentWindow() {
        return parentWindow;
    }

    /* (non-Javadoc)
     * @see sokoban.gui.OpticalGamePanel#panelResized()
     */
    @Override
    protected void panelResized() {
        // The window resizes itself around the new panel size.
        parentWindow.resizeWindow();
    }

    /* (non-Javadoc)
     * @see sokoban.gui.OpticalGamePanel#skinChanged()
     */
    @Override
    protected void skinChanged() {
        // Forwarding the skin lets the window put matching icons on its edit buttons.
        parentWindow.skinChanged(getSkin());
    }

    /**
     * @return Liefert die Anzahl der Zeilen des GamePanels.
     */
    public int getRows() {
        return layoutHeight;
    }

    /**
     * @return Liefert die Anzahl der Spalten des GamePanels.
     */
    public int getColumns() {
        return layoutWidth;
    }
}
