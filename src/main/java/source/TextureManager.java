package source;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Loads BMP, JPG, PNG and GIF images into OpenGL textures (RGBA, alpha kept). Rows are uploaded
 * in the file's own order: BMP bottom row first, all other formats top row first, as the texture
 * coordinates in Graphics and Objects expect.
 */
public class TextureManager
{
	static final int FILTER_LINEAR = GL11.GL_LINEAR;

	/**
	 * Returns the id of the new texture, bound to GL_TEXTURE_2D. mipmap is not used.
	 */
	static int loadTexture(InputStream in, boolean mipmap, int filter)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; )
				bytes.write(buf, 0, n);
			in.close();
			byte[] data = bytes.toByteArray();
			// a BMP stores its bottom row first
			boolean bottomUp = data.length > 1 && data[0] == 'B' && data[1] == 'M';
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
			if (img == null)
				throw new IOException("unknown image format");
			int w = img.getWidth();
			int h = img.getHeight();
			ByteBuffer pixels = BufferUtils.createByteBuffer(w * h * 4);
			for (int row = 0; row < h; row++)
			{
				int y = bottomUp ? h - 1 - row : row;
				for (int x = 0; x < w; x++)
				{
					int argb = img.getRGB(x, y);
					pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
				}
			}
			pixels.flip();
			int id = GL11.glGenTextures();
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
			GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, w, h, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
			return id;
		}
		catch (IOException e)
		{
			throw new RuntimeException("Texture could not be loaded: " + e.getMessage(), e);
		}
	}
}
