/*
 * Builds a background of a fixed frame size by tiling a bundled texture and drawing a named logo
 * centred near the top. getOUTPUT loads both images from the classpath. createImage then tiles the
 * texture over a canvas at least as large as the frame, draws the logo and crops to the frame
 * size. If either image is missing, getOUTPUT returns a black image of the frame size instead.
 */
package sokoban.support;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.imageio.ImageIO;

public class BackgroundImage {
	private int frame_width;
	private int frame_height;
	private BufferedImage source_image;
	private BufferedImage source_logo;
	private BufferedImage temp_image;
	private Image output_image;

	public BackgroundImage(int width, int height) {
		frame_width = width;
		frame_height = height;
	}

	public Image getOUTPUT(String logo) {
		try {
			// Catches every load failure, including a missing resource, so the caller always gets
			// an image. Because the fields keep their values across calls, a read that throws
			// leaves the previously loaded image in place.
			load(logo);
		} catch (Exception e) {
			System.err.println("GUI-Error: Background Image loading failed");
		}
		if (source_image != null && source_logo != null) {
			createImage();
		} else {
			output_image = new BufferedImage(frame_width, frame_height, BufferedImage.TYPE_INT_RGB);
		}
		return output_image;
	}

	private void load(String pic) throws IOException, URISyntaxException {
		source_image= ImageIO.read(ClassLoader.getSystemClassLoader().getResource("grafix/sokoban_bck.jpg"));
	    source_logo= ImageIO.read(ClassLoader.getSystemClassLoader().getResource("grafix/"+pic));

	}

	private void createImage() {
		// One extra tile per axis guarantees coverage. For example, an 800-pixel-wide frame with
		// 300-pixel tiles gives 800/300+1 = 3 tiles, 900 pixels, later cropped to 800.
		int y = ((frame_height / source_image.getHeight()) + 1);
		int x = ((frame_width / source_image.getWidth()) + 1);
		// Centres the logo horizontally; a logo wider than the frame gets a negative x and is
		// clipped on both sides.
		int posx = (frame_width - source_logo.getWidth()) / 2;
		temp_image = new BufferedImage((x * source_image.getWidth()),(y * source_image.getHeight()), BufferedImage.TYPE_INT_RGB);
		Graphics gra = temp_image.getGraphics();
		for (int row = 0; row < y; row++) {
			for (int col = 0; col < x; col++) {
				gra.drawImage(source_image, (col * source_image.getWidth()),(row * source_image.getHeight()), source_image.getWidth(), source_image.getHeight(), null);
			}
		}
		gra.drawImage(source_logo, posx, 40, source_logo.getWidth(),source_logo.getHeight(), null);
		// getSubimage shares pixel data with temp_image instead of copying it.
		output_image = temp_image.getSubimage(0, 0, frame_width,frame_height);
	}
}
