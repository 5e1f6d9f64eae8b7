/*
 * Cuts a skin image into eight 25×25 tiles taken left to right along its top row and returns them
 * as images, icons or labels. All state is in static fields, so every instance shares the path set
 * by the latest constructor and the tiles from the latest load. getLabel wraps the icons built by
 * the last getIcon call, so getIcon must run first.
 */
package sokoban.support;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SkinExtractor {
        /**
         * Static, so creating a second extractor changes the file that earlier instances load too.
         */
        private static File PATH;
        private static BufferedImage IMAGE;
        private static BufferedImage[] PART;
        private static ImageIcon[] ICON;
        private static JLabel[] LABEL;
        
        public SkinExtractor(File file) throws URISyntaxException{
                PATH=file;
        }
       
        public Image[] get() throws IOException{
                load();
                split();
                return PART;
        }
        public JLabel[] getLabel() throws IOException{
                // Uses ICON as the last getIcon call left it; before any such call the array is
                // null and this throws.
                LABEL =new JLabel[ICON.length];
                for(int i=0;i<ICON.length;i++){
                        LABEL[i]=new JLabel(ICON[i]);
                }
                return LABEL;
        }
        public ImageIcon[] getIcon() throws IOException{
                load();
                // Each call reads and splits the file again, replacing the shared tiles.
                split();ICON= new ImageIcon[PART.length];
                for(int i=0;i<ICON.length;i++){
                        ICON[i]=new ImageIcon();
                        ICON[i].setImage((PART[i]));
                }
                return ICON;
        }
        private static void load() throws IOException{
            IMAGE= ImageIO.read(PATH);
        }
        private static void split(){
                // Tile i starts at x = 25*i, so the image must be at least 200 pixels wide and 25
                // high; for example, tile 7 covers x 175 to 199. A smaller image makes getSubimage
                // throw RasterFormatException.
                PART = new BufferedImage[8];
                PART[0]=IMAGE.getSubimage(0, 0,25,25);
                PART[1]=IMAGE.getSubimage(25, 0, 25, 25);
                PART[2]=IMAGE.getSubimage(50, 0, 25, 25);
                PART[3]=IMAGE.getSubimage(75, 0, 25, 25); 
                PART[4]=IMAGE.getSubimage(100, 0, 25, 25);
                PART[5]=IMAGE.getSubimage(125, 0, 25, 25);
                PART[6]=IMAGE.getSubimage(150, 0, 25, 25);
                PART[7]=IMAGE.getSubimage(175, 0, 25, 25);
        }
}
