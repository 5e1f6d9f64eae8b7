/*
 * Runs a modal level editor dialog around one EditableLevel, which it alone replaces on new or
 * open and changes through undo, redo, wall bounding and clicks. Clicks on the
 * LevelEditorGamePanel arrive in entityClicked, go to the level in its current edit mode, and
 * every change ends in redrawGame, which draws the level's current field onto the panel. The panel
 * reports back through resizeWindow and skinChanged, so the dialog sizes itself and gives the mode
 * buttons their icons from the active skin. The saved flag, cleared on every edit and set only by
 * a successful save, decides with level.levelChanged() whether close, open and new ask before
 * discarding work.
 */
package sokoban.gui.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

import sokoban.gui.ErrorHandler;
import sokoban.gui.exceptions.SkinException;
import sokoban.gui.exceptions.SkinLoadException;
import sokoban.gui.skins.Skin;
import sokoban.gui.skins.Skins;
import sokoban.io.FileOutput;
import sokoban.io.Paths;
import sokoban.io.exceptions.LevelSaveException;
import sokoban.level.Coordinate;
import sokoban.level.EditMode;
import sokoban.level.EditableLevel;
import sokoban.level.Levels;
import sokoban.level.exceptions.LevelSyntaxException;

/**
 * Der Leveleditor, welcher es dem Benutzer erlaubt komplexe oder leichte Levels für das Sokoban-Spiel zu erzeugen.
 */
public class LevelEditorWindow extends JDialog {
    /** serialVersionUID */
    private static final long serialVersionUID = -6454210010248450233L;

    /** Abstand in Pixel */
    private static final int GAP = 10;

    /** Spielpanel auf welchem das Feld gezeichnet wird */
    private LevelEditorGamePanel gamePanel;

    /** Das aktuelle Level */
    private EditableLevel level;

    /** Bedienelemente */
    private Component editButtons, skinsMenu;

    /** Verfügbare skins */
    private Skin[] skins;

    /** Buttons with global operations on the level */
    private Component manageButtons;

    /** Buttons fuer das Hinzufuegen von Bodenfeldern */
    private JToggleButton floorBtn;

    /** Button for adding crates */
    private JToggleButton crateBtn;

    /** Button for adding walls */
    private JToggleButton wallBtn;

    /** Button for adding the player */
    private JToggleButton playerBtn;

    /** Button for adding walls around the playing field */
    private JButton boundingsBtn;

    /** Hat das level nach dem ändern gespeichert? */
    private boolean saved = false;

    /**
     * Erzeugt einen neuen Leveleditor, welcher modal geöffnet wird.
     */
    public LevelEditorWindow(Frame window) {
        // The third argument makes the dialog modal, so the frame that shows it is blocked until
        // the editor is hidden again.
        super(window, "Sokoban - Leveleditor", true);

        // The level has to exist before the components are built, because the skin application and
        // redrawGame below both read from it.
        initializeLevel();

        initializeComponents();

        // Draws the starting 10 by 10 level once, so the panel has content and a size when the
        // dialog first appears.
        redrawGame();
    }

    /**
     * Erstellt die Bedienelemente.
     */
    private void initializeComponents() {
        // The mode buttons start without icons; they get their images later in skinChanged, once
        // the panel reports a skin change.
        editButtons = initializeEditButtons();
        manageButtons = initializeManageButtons();
        skinsMenu = initializeSkinsMenu();

        // The panel gets this dialog so it can forward field clicks, resizes and skin changes back
        // to entityClicked, resizeWindow and skinChanged.
        gamePanel = new LevelEditorGamePanel(this);

        // Stacked top to bottom: manage buttons, skin choice, the game field between two glues
        // that take up spare height, then the mode buttons.
        Box vBox = Box.createVerticalBox();
        vBox.add(manageButtons);

        vBox.add(skinsMenu);
        vBox.add(Box.createVerticalGlue());
        vBox.add(gamePanel);
        vBox.add(Box.createVerticalGlue());
        vBox.add(editButtons);

        add(vBox);

        // Bild setzen
        setResizable(false);
        try {
            // A failure to load the window icon is dropped, so a missing resource leaves the
            // default icon instead of stopping the editor.
            setIconImage(new ImageIcon(getClass().getResource("/sokoban/gui/resources/sokoban.png")).getImage());
        } catch (Exception ex) { }

        // Ersten Skin anwenden
        try {
            // The first skin from Skins.getAll() is applied at start; any error is passed to
            // ErrorHandler and the editor still opens.
            gamePanel.applySkin(Skins.getAll()[0]);
        } catch (Exception ex) {
            ErrorHandler.handle(getParent(), ex);
        }

        // Beim Schließen nachfragen, statt das Fenster direkt zu schließen
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Closing by the window frame goes through close(), so unsaved changes are asked about
        // before the dialog is hidden.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }

        });

        // ESC und H als close Event auf das ganze Fenster legen
        vBox.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "closeWindow");
        // Bound with WHEN_IN_FOCUSED_WINDOW on the outer box, ESC and H close the editor whichever
        // child component has the focus.
        vBox.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("H"), "closeWindow");
        vBox.getActionMap().put("closeWindow", new AbstractAction() {

            /** serialVersionUID */
            private static final long serialVersionUID = -2953185493258121580L;

            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }

        });
    }

    /**
     * Erstellt Buttons für das Managen des Levels.
     *
     * @return Gruppierung aller nötigen Buttons.
     */
    private Component initializeManageButtons() {
        // The seven icons come from the classpath under /sokoban/gui/resources, so the images must
        // ship with the application.
        JButton closeButton = new JButton(new ImageIcon(getClass().getResource("/sokoban/gui/resources/close.png")));
        JButton saveButton = new JButton(new ImageIcon(getClass().getResource("/sokoban/gui/resources/save.png")));
        JButton newButton = new JButton(new ImageIcon(getClass().getResource("/sokoban/gui/resources/new.png")));
        JButton openButton = new JButton(new ImageIcon(getClass().getResource("/sokoban/gui/resources/open.png")));
        JButton validateButton = new JButton(new ImageIcon(getClass().getResource("/sokoban/gui/resources/check.png")));
        JButton undoButton = new JButton(new ImageIcon(getClass().getResource("/sokoban/gui/resources/undo.png")));
        JButton redoButton = new JButton(new ImageIcon(getClass().getResource("/sokoban/gui/resources/redo.png")));

        closeButton.setToolTipText("Schlie\u221a\u00fcen");
        saveButton.setToolTipText("Speichern");
        newButton.setToolTipText("Neu");
        openButton.setToolTipText("\u221a\u00f1ffnen");
        validateButton.setToolTipText("\u221a\u00faberpr\u221a\u00bafen");
        undoButton.setToolTipText("R\u221a\u00backg\u221a\u00a7ngig");
        redoButton.setToolTipText("Wiederholen");

        undoButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                undo();
            }
        });

        redoButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                redo();
            }
        });

        validateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                validateLevel();
            }
        });

        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        newButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                makeNew();
            }
        });

        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });

        openButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                open();
            }
        });

        // Button order in the row, left to right: new, open, save, undo, redo, check, close.
        Box hBox = Box.createHorizontalBox();
        hBox.add(newButton);
        hBox.add(openButton);
        hBox.add(saveButton);
        hBox.add(undoButton);
        hBox.add(redoButton);
        hBox.add(validateButton);
        hBox.add(closeButton);

        return hBox;
    }

    /**
     * Redo-Aktion ausführen, wenn möglich.
     */
    private void redo() {
        // Marks the level unsaved after every redo call, even if there was nothing to redo.
        level.redo();
        saved = false;

        redrawGame();
    }

    /**
     * Führt eine Undo-Operation am Level aus, wenn möglich.
     */
    private void undo() {
        level.undo();
        saved = false;

        redrawGame();
    }

    /**
     * Prüft das Level auf seine Gültigkeit und zeigt bei Erfolg oder Mißerfolg eine Meldung an.
     */
    private void validateLevel() {
        try {
            // checkValid signals an invalid level by throwing LevelSyntaxException, whose message
            // is shown to the user in the warning.
            level.checkValid();

            JOptionPane.showMessageDialog(getContentPane(), "Level g\u221a\u00baltig!", "Level\u221a\u00baberpr\u221a\u00bafung",
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (LevelSyntaxException ex) {
            JOptionPane.showMessageDialog(getContentPane(), "Level ung\u221a\u00baltig:" + "\n" + ex.getMessage(),
                    "Level\u221a\u00baberpr\u221a\u00bafung", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Bietet das Speichern des aktuellen Level an.
     */
    private void save() {
        // The chooser starts in the working directory given by Paths, the same start used by
        // open().
        JFileChooser saveDialog = new JFileChooser(Paths.getWorkingDirectory());

        saveDialog.setFileFilter(new FileFilter() {

            @Override
            public String getDescription() {
                return "Sokoban Leveldateien (*.txt)";
            }

            @Override
            public boolean accept(File f) {
                // Shows directories so the user can navigate, and otherwise only names ending in
                // lower case .txt, as the check is case sensitive.
                if (!f.getName().endsWith(".txt") && !f.isDirectory())
                    return false;

                return true;
            }
        });

        int result = saveDialog.showSaveDialog(getContentPane());
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = saveDialog.getSelectedFile();

            // Appends .txt when missing, so a chosen name of level1 is written to level1.txt in
            // the same folder.
            if (!selectedFile.getName().endsWith(".txt")) {
                selectedFile = new File(selectedFile.getAbsolutePath() + ".txt");
            }

            if (selectedFile.exists()) {
                // If the user declines to overwrite, the whole save dialog opens again through
                // recursion, and the return keeps this call from writing too.
                if (!askForOverwrite()) {
                    save();

                    return;
                }
            }

            try {
                // The level's text form from toString() is what ends up in the file.
                FileOutput.saveLevel(level.toString(), selectedFile);

                // Set only after FileOutput.saveLevel returns without exception, so a failed write
                // leaves the level counted as unsaved.
                saved = true;
            } catch (LevelSaveException ex) {
                ErrorHandler.handle(this, ex);
            }
        }
    }

    /**
     * @return Ergebnis der Frage, ob die Datei überschrieben werden soll oder nicht.
     */
    private boolean askForOverwrite() {
        // showConfirmDialog offers Yes, No and Cancel; OK_OPTION has the same value as YES_OPTION,
        // so only Yes allows overwriting.
        int result = JOptionPane.showConfirmDialog(getContentPane(), "Die Datei existiert bereits. " +
                "Soll sie \u221a\u00baberschrieben werden?");

        if (result == JOptionPane.OK_OPTION)
            return true;

        return false;
    }

    /**
     * Öffnet ein neues Level.
     */
    private void open() {
        JFileChooser openDialog = new JFileChooser(Paths.getWorkingDirectory());

        openDialog.setFileFilter(new FileFilter() {

            @Override
            public String getDescription() {
                return "Sokoban Leveldateien (*.txt)";
            }

            @Override
            public boolean accept(File f) {
                if (!f.getName().endsWith(".txt") && !f.isDirectory())
                    return false;

                return true;
            }
        });

        // Cancelling the file choice returns before the discard question, so a cancelled open
        // never costs the current level.
        int result = openDialog.showOpenDialog(getContentPane());

        if (result != JFileChooser.APPROVE_OPTION)
            return;

        if (!askForDiscard())
            return;

        try {
            // Levels.getLevel reads the chosen file and the result is wrapped in a new
            // EditableLevel; if anything throws, the error is reported and the old level stays.
            level = new EditableLevel(Levels.getLevel(openDialog.getSelectedFile().getAbsolutePath()));
            // A freshly opened level starts in FLOOR mode, and the toggle buttons are set to
            // match.
            changeMode(EditMode.FLOOR);
        } catch (Exception ex) {
            ErrorHandler.handle(this, ex);
        }

        // Runs whether loading worked or not; after a failure it simply redraws the unchanged
        // level.
        redrawGame();
    }

    /**
     * Bietet ein aktuelles Level an, zu verwerfen und schließt den Editor.
     */
    private void close() {
        // Hiding the modal dialog ends the blocking call in the window that opened it; if the user
        // refuses to discard, the editor stays open.
        if (askForDiscard())
            setVisible(false);
    }

    /**
     * Initialisiert das Skin Menü.
     *
     * @return Container welcher alle Bedienelemente enthält.
     */
    private Component initializeSkinsMenu() {
        Box hBox = Box.createHorizontalBox();

        JLabel label = new JLabel("Skin: ");
        hBox.add(label);
        hBox.setBorder(new EmptyBorder(0, GAP, 0, GAP));

        JComboBox cb = new JComboBox();
        try {
            skins = Skins.getAll();
            // Skin names are added in the same order as the skins array, so the combo box index
            // later chooses the matching Skin.
            for (Skin skin : skins)
                cb.addItem(skin.getName());
        } catch (SkinException e) {
            ErrorHandler.handle(gamePanel, e);
        }

        // Event listening
        cb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                skinSelected((JComboBox) e.getSource());
            }
        });

        // The maximum height of 20 keeps the skin row from growing in the vertical box, leaving
        // the spare height to the glue around the game panel.
        hBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        hBox.setMinimumSize(new Dimension(20, 20));
        hBox.add(cb);

        return hBox;
    }

    /**
     * Wird aufgerufen, wenn ein neuer Skin ausgewählt wurde.
     * @param source Das Bedienelement von dem die Aktion kam.
     */
    private void skinSelected(JComboBox source) {
        // The selected index is taken as an index into skins, relying on the order in which the
        // names were added.
        int index = source.getSelectedIndex();

        Skin s = skins[index];

        try {
            gamePanel.applySkin(s);
        } catch (Exception ex) {
            ErrorHandler.handle(gamePanel, ex);
        }
    }

    /**
     * Erstellt Buttons, um die einzelnen Modi aufrufen zu können.
     */
    private Component initializeEditButtons() {
        // Feld zum hinzufügen
        floorBtn = new JToggleButton();
        // FLOOR starts selected to match the mode the editor is in at start, since changeMode is
        // not called for the initial level.
        floorBtn.setSelected(true);
        floorBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                changeMode(EditMode.FLOOR);
            }
        });
        floorBtn.setToolTipText("Zielfeld");

        crateBtn = new JToggleButton();
        crateBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                changeMode(EditMode.CRATE);
            }
        });
        crateBtn.setToolTipText("Kiste");

        wallBtn = new JToggleButton();
        wallBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                changeMode(EditMode.WALL);
            }
        });
        wallBtn.setToolTipText("Wand");

        playerBtn = new JToggleButton();
        playerBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                changeMode(EditMode.PLAYER);
            }
        });
        playerBtn.setToolTipText("Spieler");

        boundingsBtn = new JButton();
        boundingsBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addBoundings();
            }
        });
        // This is a plain JButton, not a toggle; it runs one action on the level and is never part
        // of the mode selection.
        boundingsBtn.setToolTipText("Spielfeld mit W\u221a\u00a7nden umgeben");

        Box hBox = Box.createHorizontalBox();
        hBox.setSize(GAP * 5, 40);

        hBox.add(floorBtn);
        hBox.add(crateBtn);
        hBox.add(wallBtn);
        hBox.add(playerBtn);
        hBox.add(boundingsBtn);

        return hBox;
    }

    /**
     * Bereitet das Level auf und fügt Wände um alle Bodenfelder herum. Das Level wird neu gezeichnet.
     */
    private void addBoundings() {
        // The level adds walls around its floor fields itself; the dialog only marks the change
        // unsaved and redraws.
        level.addWallBounding();
        saved = false;

        redrawGame();
    }

    /**
     * Wechselt in einen anderen Editiermodus.
     * @param mode Der neue Modus.
     */
    protected void changeMode(EditMode mode) {
        // The level is told first, then all four toggles are cleared and just the one for the new
        // mode is selected, so at most one looks pressed.
        this.level.changeMode(mode);
        deselectAllButtons();

        switch (mode) {
            case FLOOR:
                floorBtn.setSelected(true);
                break;
            case CRATE:
                crateBtn.setSelected(true);
                break;
            case PLAYER:
                playerBtn.setSelected(true);
                break;
            case WALL:
                wallBtn.setSelected(true);
                break;
            // Any other mode value leaves every toggle cleared.
            default:
                deselectAllButtons();
                break;
        }
    }

    /**
     * Lässt alle Buttons für die Editoraktion frei.
     */
    private void deselectAllButtons() {
        wallBtn.setSelected(false);
        playerBtn.setSelected(false);
        floorBtn.setSelected(false);
        crateBtn.setSelected(false);
    }

    /**
     * Erstellt ein neues Level, um zu editieren.
     */
    private void initializeLevel() {
        // A new editor always starts with a 10 by 10 level.
        this.level = new EditableLevel(10, 10);
    }

    /**
     * Passt die Maße des Fensters an das GamePanel an.
     */
    public void resizeWindow() {
        // Width is the widest of the four parts plus a GAP on each side; e.g. a 300 px panel and
        // rows at most 250 px wide give 300 + 20 = 320.
        int width = (int) (Math.max(Math.max(gamePanel.getWidth(), editButtons.getPreferredSize().getWidth()), Math
                .max(manageButtons.getPreferredSize().getWidth(), skinsMenu.getPreferredSize().getWidth())) + GAP * 2);
        // Height sums the panel and all three control rows plus seven GAPs; e.g. 300 + 40 + 20 +
        // 30 + 70 = 460 px.
        int height = (int) (gamePanel.getHeight() + editButtons.getPreferredSize().getHeight() + skinsMenu
                .getPreferredSize().getHeight() + manageButtons.getPreferredSize().getHeight() + GAP * 7);

        setSize(width, height);

        // Center window:
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the screen after each resize, using the size just set.
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }

    /**
     * Zeichnet das aktuelle Spielfeld des Levels neu.
     */
    public void redrawGame() {
        try {
            // The panel always draws the field returned by level.getActualField(), so any change
            // to the level shows only after this call.
            gamePanel.drawGame(level.getActualField());
        } catch (Exception e) {
            ErrorHandler.handle(this, e);
        }
    }

    /**
     * Wird aufgerufen, sobald das Level editiert wurde
     * @param positionX X Position im Level
     * @param positionY Y Position im Level
     */
    public void entityClicked(int positionX, int positionY) {
        // The panel computes col and row from the clicked label's index (col = index % width, row
        // = index / width), so x is the column and y the row.
        level.fieldClicked(new Coordinate(positionX, positionY));
        saved = false;

        redrawGame();
    }

    /**
     * Behandelt den Wechsel des Skins.
     * @param skin Ausgewählter Skin.
     */
    public void skinChanged(Skin skin) {
        // Called through the panel's skinChanged hook; the toggle icons follow the skin, with the
        // goal image standing for the floor mode.
        wallBtn.setIcon(new ImageIcon(skin.getWall()));
        playerBtn.setIcon(new ImageIcon(skin.getPlayer()));
        floorBtn.setIcon(new ImageIcon(skin.getGoal()));
        crateBtn.setIcon(new ImageIcon(skin.getCrate()));

        ImageCompound boundingsIcon;
        try {
            // Nine images with rowsAndCols = ceil(sqrt(9)) = 3 form a 3 by 3 grid: eight walls
            // with the floor at index 4, which is column 1, row 1, the centre.
            boundingsIcon = new ImageCompound(skin.getWall(), skin.getWall(),
                    skin.getWall(), skin.getWall(), skin.getFloor(), skin.getWall(),
                    skin.getWall(), skin.getWall(), skin.getWall());

            // Each tile is drawn at a third of its size, so with 30 by 30 tiles every piece is 10
            // by 10 and the icon is 30 by 30, the size of the first image.
            boundingsBtn.setIcon(new ImageIcon(boundingsIcon.getImage()));
            boundingsBtn.setSize(boundingsIcon.getWidth(), boundingsIcon.getHeight());
        } catch (IOException ex) {
            // A tile image that cannot be read is wrapped in a SkinLoadException and reported, and
            // the button keeps its previous icon.
            ErrorHandler.handle(this, new SkinLoadException("Fehler beim Laden der Bilder:", ex));
        }
    }

    /**
     * Erzeugt ein neues Level, nach dem die gewünschten Maße angegeben wurden.
     */
    public void makeNew() {
        JLabel lbl = new JLabel("Bitte Feldgr\u221a\u2202\u221a\u00fce angeben:");
        JLabel lblRow = new JLabel("Zeilen:");
        JLabel lblCol = new JLabel("Spalten:");

        // Both spinners start at the current field size and allow 1 to 30 in steps of 1.
        JSpinner spinnerRow = new JSpinner(new SpinnerNumberModel(gamePanel.getRows(), 1, 30, 1));
        JSpinner spinnerCol = new JSpinner(new SpinnerNumberModel(gamePanel.getColumns(), 1, 30, 1));

        Component[] components = new Component[] { lbl, lblRow, spinnerRow, lblCol, spinnerCol };

        int result = JOptionPane.showOptionDialog(getContentPane(), components, "Neues Level", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, null, null);

        // The discard question only follows OK in the size dialog, so cancelling the size dialog
        // never touches the level.
        if (result == JOptionPane.OK_OPTION) {
            if (!askForDiscard())
                return;

            // EditableLevel takes columns first, then rows: 8 rows and 12 columns become new
            // EditableLevel(12, 8).
            level = new EditableLevel((Integer)spinnerCol.getValue(), (Integer)spinnerRow.getValue());
            changeMode(EditMode.FLOOR);

            redrawGame();
        }
    }

    /**
     * @return <code>true</code>, wenn das Level nicht geändert wurde oder wenn der Benutzer akzeptiert dass die Änderungen
     * verworfen werden sollen, <code>false</code>, wenn der Benutzer kein Level löschen will.
     */
    private boolean askForDiscard() {
        // No question is asked when the level has no changes or was saved after its last change;
        // then discarding goes ahead.
        if (level.levelChanged() && !saved) {
            int result = JOptionPane.showConfirmDialog(getContentPane(), "Soll der aktuelle Level verworfen werden?");

            // Only Yes counts as consent; No, Cancel or closing the question keeps the current
            // level.
            if (result == JOptionPane.OK_OPTION)
                return true;
            else
                return false;
        }

        return true;
    }
}
