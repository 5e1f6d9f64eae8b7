package sokoban.gui.dialogs;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stellt eine komplexe Grafik dar, welche aus mehreren simplen zusammengesetzt wird.
 */
public class ImageCompound {
    /** Pfade der darzustellenden Bilder */
    private String[] imagePaths;

    /** Breite des Bildes */
    private int width;

    /** Höhe des Bildes */
    private int height;

    /** Anzahl der Zeilen und Spalten auf die die Bilder verteilt werden */
    private int rowsAndCols;

    /** Die darzustellenden {@link BufferedImage}-Objekte */
    private BufferedImage[] images;

    /**
     * Erzeugt ein neues ImageCompound aus den Bildern unter den gegebenen Pfaden.
     * @param paths Pfade zu den Bildern die angezeigt werden sollen.
     * @throws IOException Wenn ein Bild nicht gefunden wurde.
     */
    public ImageCompound(String... paths) throws IOException {
        // The array is kept as given, and the images are loaded from it right away, so a missing
        // file fails here rather than later when the image is drawn.
        imagePaths = paths;

        initialize();
    }

    /**
     * Initialisiert die Klasse.
     * @throws IOException
     */
    private void initialize() throws IOException {
        // With null or no paths, images stays null and width, height and rowsAndCols stay 0.
        if (imagePaths == null || imagePaths.length < 1)
            return;

        // Bilder laden
        initializeImages();

        // Zeilen und Spaltenbelegung berechnen
        rowsAndCols = (int)Math.ceil(Math.sqrt(images.length));
        // The compound takes the size of the first image. Every image is shrunk into one cell of a
        // square grid, for example 9 images of 30x30 give a 3x3 grid of 10x10 cells on a 30x30
        // canvas.
        width = images[0].getWidth();
        height = images[0].getHeight();
    }

    /**
     * Lädt die übergebenen Bilder-Pfade.
     * @throws IOException
     */
    private void initializeImages() throws IOException {
        images = new BufferedImage[imagePaths.length];

        for (int i = 0; i < imagePaths.length; i++) {
            // ImageIO.read returns null when no reader can decode the file, and throws IOException
            // when the file cannot be read.
            images[i] = ImageIO.read(new File(imagePaths[i]));
            if (images[i] == null)
                throw new IOException("Bild konnte nicht gelesen werden: " + imagePaths[i]);
        }
    }

    /**
     * Zeichnet alle Bilder auf einen Grafiken Kontext.
     * @param g Kontext auf den gezeichnet werden soll.
     */
    private void paintImages(Graphics g) {
        for (int i = 0; i < images.length; i++) {
            paintImage(g, i);
        }
    }

    /**
     * Erzeugt ein Bild aus den gegebenen.
     * @return Das Bild welches alle gegebenen darstellt.
     */
    public Image getImage() {
        // ARGB keeps any area not covered by a cell transparent.
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        paintImages(img.getGraphics());

        return img;
    }

    /**
     * @return Breite des zusammengesetzten Bildes.
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return Höhe des zusammengesetzten Bildes.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Gibt ein bestimmtes Bild aus.
     * @param g Kontext auf den gezeichnet werden soll.
     * @param i Index des zu zeichnenden Bildes.
     */
    private void paintImage(Graphics g, int i) {
        // Cells are filled row by row, so with 3 columns index 4 lands in column 1, row 1. Integer
        // division truncates, so 32/3 gives cells of 10 pixels and leaves a 2-pixel strip.
        int col = i % rowsAndCols;
        int row = i / rowsAndCols;
        int imageWidth = images[i].getWidth() / rowsAndCols;
        int imageHeight = images[i].getHeight() / rowsAndCols;

        int posX = col * imageWidth;
        int posY = row * imageHeight;

        g.drawImage(images[i], posX, posY, imageWidth, imageHeight, null);
    }
}
