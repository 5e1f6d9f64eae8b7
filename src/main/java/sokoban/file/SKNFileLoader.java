/*
 * Builds a tileset from a skin file laid out in bracketed sections. load reads the file line by
 * line and keeps the current section in a field. SKIN lines map keys to tile indices, and IMAGE
 * lines are Base64-decoded into a temporary file. The file is then read as one horizontal strip
 * whose height gives the square tile size. Each index is cut out as a tile, or chroma-keyed when
 * the Transparent flags mark it. The image, dimension and transparent fields are set by load and
 * read by the tile helpers, so the helpers only work once load has read the image.
 */
package sokoban.file;

import java.awt.Component;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import javax.imageio.ImageIO;

import sokoban.ui.graphic.SKNTileset;
import sokoban.ui.graphic.Tileset;

/**
 * Loader for Sokoban skins
 * 
 * The loader expects a *.skn file and uses its information to create a new
 * tileset for the sokoban field. Important for the look of the levels and the
 * graphical representations of the player and boxes
 * 
 */
public class SKNFileLoader {
    enum Direction {
        Up, Right, Down, Left
    }

    /**
     * Which block of the skin file the parser is in; NONE until a known header line is seen.
     */
    enum Section {
        NONE, DESCRIPTION, SKIN, IMAGE
    }

    /**
     * Index i holds the character for 6-bit value i: A-Z are 0-25, a-z 26-51, 0-9 52-61, then + is
     * 62 and / is 63.
     */
    private static char[] base64Chars;
    /**
     * Reverse lookup indexed by character code; -1 marks characters outside the Base64 alphabet.
     */
    private static byte[] base64Values;
    static {
        // standard base64 characters.
        base64Chars = new char[64];

        int i = 0;
        for (char ch = 'A'; ch <= 'Z'; ch++) {
            base64Chars[i++] = ch;
        }

        for (char ch = 'a'; ch <= 'z'; ch++) {
            base64Chars[i++] = ch;
        }

        for (char ch = '0'; ch <= '9'; ch++) {
            base64Chars[i++] = ch;
        }

        base64Chars[i++] = '+';
        base64Chars[i++] = '/';

        // to convert [a-zA-Z0-9+/] to byte values from 0 to 63.
        base64Values = new byte[128];

        // Filling with -1 first means any character not set below is rejected in decode.
        for (int j = 0; j < base64Values.length; j++) {
            base64Values[j] = -1;
        }

        for (int j = 0; j < 64; j++) {
            base64Values[base64Chars[j]] = (byte)j;
        }
    }

    /**
     * Decodes standard Base64 into bytes. The input length must be a multiple of 4, and the input
     * may end in '=' padding. For example, 8 characters with two trailing '=' give inLen 6 and
     * outLen 6*3/4 = 4 bytes.
     */
    public static byte[] decode(char[] encoded) {

        int inLen = encoded.length;

        if (inLen % 4 != 0) {
            throw new IllegalArgumentException(
                "Length of Base64 encoded input string is not a multiple of 4.");
        }

        // find '=' padding characters
        while (inLen > 0 && encoded[inLen - 1] == '=') {
            // Strip padding so inLen counts only data characters and outLen comes out right.
            inLen--;
        }

        // calculate nr of resulting bytes. A byte is encoded as 6 bits, so 4
        // encoded bytes can represent 3 resulting bytes. The '=' chars
        // indicate that only 2 resulting bytes or 1 resulting byte are
        // encoded in the last group of encoded bytes
        int outLen = inLen * 3 / 4;

        byte[] decoded = new byte[outLen];

        int inPos = 0;
        int outPos = 0;

        // Each pass consumes up to four characters and writes up to three bytes.
        while (true) {

            if (inPos >= inLen) {
                break;
            }

            // read bytes for pass
            int ch0 = encoded[inPos++];
            int ch1 = encoded[inPos++];

            // A short final group of 2 or 3 data characters is completed with 'A', which is value
            // 0, so the missing bits are zero; the outLen checks below keep those filler bytes
            // from being written.
            int ch2 = 'A';
            if (inPos < inLen) {
                ch2 = encoded[inPos++];
            }

            int ch3 = 'A';
            if (inPos < inLen) {
                ch3 = encoded[inPos++];
            }

            // Checked before indexing so base64Values, with 128 entries, is never read out of
            // range.
            if (ch0 > 127 || ch1 > 127 || ch2 > 127 || ch3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int v0 = base64Values[ch0];
            int v1 = base64Values[ch1];
            int v2 = base64Values[ch2];
            int v3 = base64Values[ch3];

            if (v0 < 0 || v1 < 0 || v2 < 0 || v3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            // the four 6 bit values v0 - v3 are combined into three 8 bit values
            int d0 = (v0 << 2) | (v1 >>> 4);
            int d1 = ((v1 & 0xf) << 4) | v2 >>> 2;
            int d2 = 0;
            d2 = ((v2 & 3) << 6) | v3;

            decoded[outPos++] = (byte)d0;

            // A padded last group carries only one or two real bytes; these checks stop writing at
            // outLen.
            if (outPos < outLen) {
                decoded[outPos++] = (byte)d1;
            }
            if (outPos < outLen) {
                decoded[outPos++] = (byte)d2;
            }
        }

        return decoded;
    }

    /**
     * Used to wait for the full decoded image; each extracted tile is registered with it as well.
     */
    private final MediaTracker mediaTracker;

    /**
     * Per-tile flags from the Transparent key, indexed by tile number; null when the key is
     * absent.
     */
    private boolean[] transparent;
    /**
     * Tile edge in pixels, taken from the image height; tiles sit side by side in one row.
     */
    private int dimension;

    private BufferedImage image;
    private Section section;

    public SKNFileLoader(Component target) {
        this.mediaTracker = new MediaTracker(target);

        this.section = Section.NONE;
    }

    /**
     * Creates transparent image
     * 
     * The transparent image is just a image where we convert the pixels to
     * transparent when they have the same color as the tile's bottom left
     * pixel. This way we can make images transparent that aren't transparent
     * with default methods.
     * 
     * @param index
     * @return
     */
    private BufferedImage createTransparent(int index) {
        BufferedImage bi = new BufferedImage(this.dimension, this.dimension,
            BufferedImage.TYPE_INT_ARGB);

        int x = index * this.dimension;
        int chroma = 0xFF000000 | this.image.getRGB(x, this.dimension - 1);
        for (int y = 0; y < this.dimension; y++) {
            // Each row is copied out of the strip, edited, and written into the new ARGB tile.
            int[] buf = new int[this.dimension];
            int[] line = this.image.getRGB(x, y, this.dimension, 1, buf, 0, this.dimension);

            for (int i = 0; i < this.dimension; i++) {
                int pixel = line[i];

                // Forcing alpha on both sides makes the match depend on RGB alone; matching pixels
                // become fully transparent, and the others keep their value.
                if ((0xFF000000 | pixel) == chroma) {
                    line[i] = 0x00000000;
                }
            }
            bi.setRGB(0, y, this.dimension, 1, line, 0, this.dimension);
        }
        return bi;
    }

    /**
     * Tile n spans x from n*dimension for one square; getSubimage shares pixels with the strip
     * rather than copying them.
     */
    private BufferedImage extractTile(int index) {
        BufferedImage subImage = this.image
            .getSubimage(index * this.dimension, 0, this.dimension, this.dimension);
        this.mediaTracker.addImage(subImage, 0);
        return subImage;
    }

    /**
     * Index variables start at -1, meaning no tile, except the 16 wallIndex entries, which default
     * to 0 and so select tile zero. A non-numeric value for any key except Wall_ throws
     * NumberFormatException out of load.
     */
    public Tileset load(File sknFile) throws IOException {
        int[] wallIndex = new int[16];
        int[] manDir = new int[] {
            -1, -1, -1, -1
        };
        int[] pushDir = new int[] {
            -1, -1, -1, -1
        };
        int floorIndex = -1;
        int goalIndex = -1;
        int packIndex = -1;
        int manIndex = -1;
        int packOnGoalIndex = -1;
        int manOnGoal = -1;
        int singleIndex = -1;
        int outsideIndex = -1;

        // the image
        File imageFile = File.createTempFile("temp", ".bmp");
        imageFile.deleteOnExit();
        FileOutputStream out = new FileOutputStream(imageFile);

        BufferedReader in = null;
        try {
        in = new BufferedReader(new FileReader(sknFile));
        String line = null;
        while ((line = in.readLine()) != null) {
            // A line without '=' gives key "" (the max with 0) and a value equal to the whole
            // trimmed line.
            int separatorIndex = line.indexOf("=");
            // keys and values
            String key = line.substring(0, Math.max(separatorIndex, 0)).trim();
            String value = line.substring(separatorIndex + 1).trim();

            // Header lines are recognised only through setSection; in NONE and DESCRIPTION every
            // other line is ignored.
            switch (this.section) {
                case NONE:
                    setSection(line);
                    break;

                case DESCRIPTION:
                    // description is ignored
                    setSection(line);
                    break;

                case SKIN:
                    // Wall names a single tile that replaces all 16 wall shapes when its index is
                    // above 0.
                    if (key.equals("Wall")) {// Single_Wall
                        singleIndex = Integer.parseInt(value);
                    }
                    else if (key.startsWith("Wall_")) {
                        try {
                            // The suffix after Wall_ is read as hex, so Wall_0 to Wall_F fill the
                            // 16 wall slots; suffixes that are not hex are skipped.
                            int i = Integer.parseInt(key.substring(5), 16);
                            wallIndex[i] = Integer.parseInt(value);
                        }
                        catch (NumberFormatException e) {}
                    }
                    else if (key.startsWith("Man_")) {
                        int i = Integer.parseInt(value);

                        // Man_Goal is the player on a goal. Up, Right, Down and Left fill manDir
                        // in that order, the same order the Push_ keys use below.
                        String dir = key.substring(4);
                        if (dir.equals("Goal")) {
                            manOnGoal = i;
                        }
                        else if (dir.equals("Up")) {
                            manDir[0] = i;
                        }
                        else if (dir.equals("Right")) {
                            manDir[1] = i;
                        }
                        else if (dir.equals("Down")) {
                            manDir[2] = i;
                        }
                        else if (dir.equals("Left")) {
                            manDir[3] = i;
                        }
                    }
                    else if (key.startsWith("Push_")) {
                        int i = Integer.parseInt(value);

                        String dir = key.substring(5);
                        if (dir.equals("Up")) {
                            pushDir[0] = i;
                        }
                        else if (dir.equals("Right")) {
                            pushDir[1] = i;
                        }
                        else if (dir.equals("Down")) {
                            pushDir[2] = i;
                        }
                        else if (dir.equals("Left")) {
                            pushDir[3] = i;
                        }
                    }
                    else if (key.equals("Floor")) {
                        floorIndex = Integer.parseInt(value);
                    }
                    else if (key.equals("Goal")) {
                        goalIndex = Integer.parseInt(value);
                    }
                    else if (key.equals("Pack")) {
                        packIndex = Integer.parseInt(value);
                    }
                    else if (key.equals("Pack_Goal")) {
                        packOnGoalIndex = Integer.parseInt(value);
                    }
                    else if (key.equals("Man")) {
                        manIndex = Integer.parseInt(value);
                    }
                    else if (key.equals("Outside")) {
                        outsideIndex = Integer.parseInt(value);
                    }
                    else if (key.equals("Transparent")) {
                        // One flag per character, '1' meaning transparent; position i refers to
                        // tile i.
                        this.transparent = new boolean[value.length()];
                        for (int i = 0; i < value.length(); i++) {
                            this.transparent[i] = value.charAt(i) == '1';
                        }
                    }
                    else if (key.equals("Image_File")) {
                        throw new UnsupportedOperationException("Can not handle external images");
                    }
                    else {
                        // Any other SKIN line, including a new header, goes to setSection, which
                        // switches blocks only on exact header text.
                        setSection(line);
                    }
                    break;

                case IMAGE:
                    // A header ends the image data. The stream is closed here and again in
                    // finally; a second close of a FileOutputStream has no further effect.
                    if (line.startsWith("[")) {
                        out.flush();
                        out.close();
                        this.section = Section.NONE;
                        setSection(line);
                    }
                    else {
                        // Each line must be whole Base64 groups, a multiple of 4 characters, or
                        // decode throws IllegalArgumentException out of load.
                        byte[] buf = decode(line.toCharArray());
                        out.write(buf);
                    }
                    break;
            } // end of switch

        }
        }
        finally {
            out.close();
            if (in != null) {
                in.close();
            }
        }

        // load image and create tileset
        this.image = ImageIO.read(imageFile);
        // ImageIO returns null when no reader accepts the data, for example when there was no
        // IMAGE block and the temp file is empty.
        if (this.image == null) {
            throw new IOException("Unsupported image format in skin file");
        }

        this.mediaTracker.addImage(this.image, 0);
        try {
            // An interrupt while waiting is printed, and loading continues with the image as it
            // is.
            this.mediaTracker.waitForAll();
        }
        catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // The strip's height sets the tile size: a 480x40 strip gives 40-pixel tiles numbered 0 to
        // 11.
        this.dimension = this.image.getHeight();

        BufferedImage[] walls = new BufferedImage[16];
        // With a single wall tile, every wall slot shares that one image; otherwise each slot uses
        // its own Wall_ index.
        BufferedImage plainWall = singleIndex > 0 ? makeSubimage(singleIndex) : null;

        for (int i = 0; i < walls.length; i++) {
            walls[i] = (plainWall != null ? plainWall : makeSubimage(wallIndex[i]));
        }

        BufferedImage overlayPlayer = null;
        BufferedImage overlayCrate = null;
        // Floor and target arrays are ordered empty, player, box; keys absent from the file leave
        // null entries.
        BufferedImage[] floor = new BufferedImage[] {
            makeSubimage(floorIndex), makeSubimage(manIndex), makeSubimage(packIndex),
        };

        BufferedImage[] target = new BufferedImage[] {
            makeSubimage(goalIndex), makeSubimage(manOnGoal), makeSubimage(packOnGoalIndex),
        };

        BufferedImage[] playerDir = new BufferedImage[] {
            makeSubimage(manDir[0]), makeSubimage(manDir[1]), makeSubimage(manDir[2]),
            makeSubimage(manDir[3]),
        };

        BufferedImage[] playerPush = new BufferedImage[] {
            makeSubimage(pushDir[0]), makeSubimage(pushDir[1]), makeSubimage(pushDir[2]),
            makeSubimage(pushDir[3]),
        };

        BufferedImage outside = makeSubimage(outsideIndex);

        // A player or box tile flagged transparent is also passed as the matching overlay argument
        // to SKNTileset.
        if (this.transparent != null && manIndex > 0 && this.transparent[manIndex]) {
            overlayPlayer = floor[1];
        }
        if (this.transparent != null && packIndex >= 0 && this.transparent[packIndex]) {
            overlayCrate = floor[2];
        }

        SKNTileset tileset = new SKNTileset(walls, floor, target, playerDir, playerPush,
            overlayPlayer, overlayCrate, outside);
        // The temp file is deleted once the tiles are built; the earlier deleteOnExit still
        // applies if load throws first.
        imageFile.delete();

        return tileset;
    }

    /**
     * Loads a tileset
     * 
     * @param sknFile
     * @return tileset or null
     */
    public Tileset loadTileset(String sknFile) {
        try {
            return load(new File(sknFile));
        }
        catch (IOException e) {
            // I/O failures are printed and reported as null; unchecked exceptions from parsing or
            // decoding still propagate to the caller.
            e.printStackTrace();
            return null;
        }
    }

    private BufferedImage makeSubimage(int index) {
        // A negative index means the key was absent and yields null. Flagged tiles are
        // chroma-keyed copies; the rest are shared subimages.
        if (index < 0) {
            return null;
        }
        if (this.transparent != null) {
            if (this.transparent[index]) {
                return createTransparent(index);
            }
        }
        return extractTile(index);
    }

    private void setSection(String line) {
        // Only an exact match switches blocks; any other line leaves the section unchanged.
        if (line.equals("[SKIN]")) {
            this.section = Section.SKIN;
        }
        else if (line.equals("[DESCRIBTION]")) {
            this.section = Section.DESCRIPTION;
        }
        else if (line.equals("[IMAGE]")) {
            this.section = Section.IMAGE;
        }
    }
}
