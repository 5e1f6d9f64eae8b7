package priratia.gui;

import priratia.LoadSave;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.Point;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * Panel welches das jWineSokoban-Spielfeld zeichnet.
 */
public class SokoPanel extends GamePanel {

    private static final long serialVersionUID = 1L;
    /**
     * Skin directories are resolved below this relative path. The shared overlay masks are read
     * from here directly, not from a skin directory.
     */
    private File skinsPath = new File("res" + File.separator + "skins");
    private File skinPath;
    private String levelString = "";
    private SokoGameGraphic sgg;

    // ------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------

    /**
     * Konstruktor. Erzeugt ein SokoPanel
     * @param pParentWindow
     * Fenster aus welchem das Panel ausgeführt wird.
     *
     * @param pSkin
     * Skin welcher standardmäßig benutzt werden soll
     *
     * @param pLevel
     * Zu spielendes Level
     */
    public SokoPanel(SokoGameGraphic sgg, GameWindow pParentWindow, String pSkin, String pLevel) {
        super(pParentWindow);
        this.sgg = sgg;
        // This runs while skinPath is still null, so no old images are unregistered. It also runs
        // before levelString holds pLevel, so the redraw inside loadSkin still sees the empty
        // level.
        loadSkin(pSkin);
        levelString = pLevel;
    }

    // ------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------

    /**
     * Setzt das Level welches gespielt werden soll
     *
     * @param pLevel
     * Zu spielendes Level
     */
    public void setLevel(String pLevel) {
        levelString = pLevel;
        // The panel is redrawn at once so it shows the new level.
        redraw();
    }

    /**
     * Bindet das intern gebrauchte Icon zu dem gewünschte Bild
     * Es wird erst nach einer GIF-Datei gesucht, falls diese
     * nicht gefunden wird, wird nach einer PNG-Datei mit
     * identischem Namen gesucht.
     *
     * Die benoetigte Bild-Datei wird aus dem aktuellen
     * Skin-Verzeichnis ausgelesen.
     *
     * @param pIdentifier
     * Bild, welches zu einem GameIcon gemacht werden soll.
     *
     * @return
     * true, wenn irgendein Bild zum binden verwendet wurde,
     * false, wenn extra-Bild nicht gefunden wurde.
     */
    private boolean registerImage(String pIdentifier) throws ParameterOutOfRangeException, InvalidOperationException {
        // Prüfen, welcher Image-Dateityp vorliegt
        File img = new File(skinPath, pIdentifier + ".gif");

        // A GIF takes precedence over a PNG of the same name. When neither exists, nothing is
        // registered and false is returned; registerImages ignores that result.
        if (img.exists()) {
            // This calls the inherited two-argument overload, not this method.
            registerImage(pIdentifier, img.getPath());
            return true;
        } else {
            img = new File(skinPath, pIdentifier + ".png");
            if (img.exists()) {
                registerImage(pIdentifier, img.getPath());
                return true;
            }
        }

        return false;
    }

    /**
     * Bindet das intern gebrauchte Icon zu dem gewünschte Bild.
     * Dabei wird noch ein Overlay-Image hinzugefuegt.
     * Es wird erst nach einer GIF-Datei gesucht, falls diese
     * nicht gefunden wird, wird nach einer PNG-Datei mit
     * identischem Namen gesucht.
     *
     * Die benoetigte Bild-Datei wird aus dem aktuellen
     * Skin-Verzeichnis ausgelesen, das Overlayimage befindet sich
     * im Sokoskins-Verzeichnis
     *
     * @param pIdentifier
     * Bild, welches zu einem GameIcon gemacht werden soll.
     *
     * @param pOverlayImage
     * Bild, welches als Overlay verwendet werden soll.
     *
     * @return
     * true, wenn irgendein Bild zum binden verwendet wurde,
     * false, wenn extra-Bild nicht gefunden wurde.
     */
    private boolean registerOverlayImage(String pIdentifier, String pOverlayImage) throws ParameterOutOfRangeException, InvalidOperationException {
        // Prüfen, welcher Image-Dateityp vorliegt
        File img = new File(skinPath, pIdentifier + ".gif");
        // Only the base image is checked for existence. The overlay is always taken as a PNG from
        // skinsPath and is shared by all skins.
        File overlayFile = new File(skinsPath, pOverlayImage + ".png");

        if (img.exists()) {
            // The key is identifier_overlay, so player with mask1 gives player_mask1.
            // unregisterImages and getIconIdentifier rely on the same keys.
            registerOverlayImage(pIdentifier + "_" + pOverlayImage, overlayFile, img);
            return true;
        } else {
            img = new File(skinPath, pIdentifier + ".png");
            if (img.exists()) {
                registerOverlayImage(pIdentifier + "_" + pOverlayImage, overlayFile, img);
                return true;
            }
        }

        return false;
    }

    /**
     * Bindet alle notwendigen Icons aus dem Skin-Verzeichnis und dem Sokoskins-Verzeichnis.
     */
    private void registerImages() throws ParameterOutOfRangeException, InvalidOperationException {

        // es wird angenommen, dass diese Bilder definitiv existieren!
        registerImage("floor");
        registerImage("wall");
        registerImage("box");
        registerImage("goal");
        registerImage("player");

        registerImage("boxongoal");
        registerImage("playerongoal");

        // These lines register four combined icons: player and playerongoal, each with mask1 and
        // mask2. A combined icon is skipped when its base image is missing from the skin
        // directory.
        registerOverlayImage("player", "mask1");
        registerOverlayImage("player", "mask2");

        registerOverlayImage("playerongoal", "mask1");
        registerOverlayImage("playerongoal", "mask2");
    }

    /**
     * Loescht alle intern gebundenen Icons.
     */
    private void unregisterImages() throws ParameterOutOfRangeException, InvalidOperationException {
        // This must name every key bound by registerImages, including the four combined ones, so a
        // skin change leaves no icon of the old skin bound.
        unregisterImage("floor");
        unregisterImage("wall");
        unregisterImage("box");
        unregisterImage("goal");

        unregisterImage("boxongoal");

        unregisterImage("player");
        unregisterImage("playerongoal");

        unregisterImage("player_mask1");
        unregisterImage("player_mask2");

        unregisterImage("playerongoal_mask1");
        unregisterImage("playerongoal_mask2");
    }

    /**
     * Gibt<br>
     * File -> new GuiPopup(dasSkinDescriptionFile);<br>
     * aus.
     */
    private void printSkinInfo(String pSkin) {
        // The file is read from skinPath, so loadSkin must set skinPath before calling this. A
        // missing skin.desc is ignored; other read errors are reported as non-critical.
        File skinDesc = new File(skinPath, "skin.desc");
        try {
            new GuiPopup(LoadSave.readFile(skinDesc));
        } catch (FileNotFoundException fnf) {
            // Keine Beachtung finden
        } catch (IOException ioe) {
            sgg.nonCriticalException("Fehler beim Lesen der Skin-Datei! Evtl keine Berechtigung oder Datei besch\u221a\u00a7digt?");
        }
    }

    /**
     * L√§dt einen Skin wie von
     * GamePanel.loadSkin(String pSkin) erwartet.
     *
     * @param pSkin Name des Skin-Verzeichnisses
     */
    public void loadSkin(String pSkin) {
        try {
            // skinPath is null only before the first skin is loaded, when there is nothing to
            // unregister. Failures here are printed and loading goes on.
            if (skinPath != null) {
                unregisterImages();
            }
        } catch (ParameterOutOfRangeException e) {
            e.printStackTrace();
        } catch (InvalidOperationException e) {
            e.printStackTrace();
        }

        try {
            // skinPath must be set first, because printSkinInfo and both registering methods
            // resolve their files against it.
            skinPath = new File(skinsPath, pSkin);
            printSkinInfo(pSkin);
            registerImages();
            redraw();
        } catch (ParameterOutOfRangeException e) {
            e.printStackTrace();
        } catch (InvalidOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ordnet das gegebene Zeichen einem Icons zu.
     *
     * @param c Zeichen des Spielfelds.
     * @return Name des Icon, welches dem Zeichen entspricht
     */
    protected String getIconIdentifier(char c) {
        String identifier = "";
        // '0' and '1' are the player with mask1 and mask2; '=' and '!' are playerongoal with mask1
        // and mask2. Any character not listed yields an empty identifier.
        switch (c) {
            case ' ':
                identifier = "floor";
                break;
            case '#':
                identifier = "wall";
                break;
            case '$':
                identifier = "box";
                break;
            case '.':
                identifier = "goal";
                break;
            case '*':
                identifier = "boxongoal";
                break;
            case '@':
                identifier = "player";
                break;
            case '+':
                identifier = "playerongoal";
                break;
            case '0':
                identifier = "player_mask1";
                break;
            case '1':
                identifier = "player_mask2";
                break;
            case '!':
                identifier = "playerongoal_mask2";
                break;
            case '=':
                identifier = "playerongoal_mask1";
                break;
            default:
                break;
        }
        return identifier;
    }

    /**
     * Reagiert auf Klick auf einen Entity
     */
    @Override
    protected void entityClicked(int positionX, int positionY) {
        // The Point gets positionY as its x and positionX as its y.
        sgg.moveTo(new Point(positionY, positionX));

    }

    /**
     * Tut etwas wenn die GamePanel in der Groesse veraendert wurde.
     * In diesem Falle wird die Fenstergroesse auf das Level zugeschnitten.
     */
    @Override
    protected void panelResized() {
        ((SokoWindow) getParentWindow()).setTheSize();
    }

    /**
     * Liefert die Player-Bilddatei des aktuellen Skins, GIF vor PNG wie in registerImage.
     */
    private File playerImageFile() {
        File img = new File(skinPath, "player.gif");
        if (!img.exists()) {
            img = new File(skinPath, "player.png");
        }
        return img;
    }

    /**
     * Bestimmt die taktgebende Spielfeldkacheln Breite.
     * Diese ist auf der ganzen Tafel Konstant
     */
    public int getIconWidth() {
        // The tile width is taken from the player image of the current skin only, so every tile
        // of a skin is assumed to share that size.
        ImageIcon image = new ImageIcon(playerImageFile().getPath());

        return image.getIconWidth();
    }

    /**
     * Bestimmt die taktgebende Hoehe der Spielfeldkacheln
     */
    public int getIconHeight() {
        // The height comes from the same source as getIconWidth: the player image.
        ImageIcon image = new ImageIcon(playerImageFile().getPath());

        return image.getIconHeight();
    }

    /**
     * Setzt den Inhalt des GamePanels. Soll das Spielfeld sein.
     * levelString enthaelt das eigentliche Spielfeld.
     */
    @Override
    protected void setGamePanelContents() {
        // Every row is padded to maxWidth with floor tiles. At '\n' the counter equals the row
        // length plus one, so maxWidth minus the length floor tiles are placed. With maxWidth 5,
        // the row "###" gets 2.
        int maxWidth = sgg.getLevelWidth();
        int actualWidthPosition = 0;
        // A last row without a trailing '\n' is placed but not padded.
        for(int i=0;i<this.levelString.length(); i++){
            actualWidthPosition++;
            if(this.levelString.charAt(i) == '\n'){             //Alle RÑ¤der ausfÑ¼llen
                for(int counter=maxWidth-actualWidthPosition;counter >=0 ;counter--){
                    try {
                        this.placeEntity(getIconIdentifier(' '));       //Die Ñ¤userste Feld/Wand
                    } catch (ParameterOutOfRangeException e) {
                        e.getStackTrace();
                    }
                }
                actualWidthPosition = 0;
            }
            else{
            //Jeder andere Durchgang setze Entity
                try {
                    this.placeEntity(getIconIdentifier(levelString.charAt(i)));
                } catch (ParameterOutOfRangeException e) {
                    e.getStackTrace();
                }
            }

        }
    }

    /**
     * Getter zu Bestimmen der Breite des Levels
     *
     * @return Maximale Breite
     */
    public int getWidthOfLevel1() {
        // Row lengths are counted including their '\n', and the newline is subtracted at the end.
        // "####\n#  #\n" gives 5 - 1 = 4. Characters after the last '\n' are not counted, and an
        // empty level gives -1.
        int maxWidth = 0;
        int tempMaxWidth = 0;
        for(int i=0; i < this.levelString.length();i++){
            tempMaxWidth++;
            if(this.levelString.charAt(i) == '\n'){
                if(maxWidth < tempMaxWidth){
                    maxWidth = tempMaxWidth;
                }
                tempMaxWidth=0;
            }
        }
        return maxWidth-1;                  //'\n' nicht berÑ¼ksichtigen
    }

    /**
     * Getter zu Bestimmen der Hoehe des Levels
     *
     * @return HÑ¶he des Feldes
     */
    public int getHeightOfLevel1() {
        // split drops trailing empty strings, so a final '\n' adds no row. An empty level still
        // yields 1.
        String[] temp = this.levelString.split("\n");
        return temp.length;
    }

}
