package priratia.gui;

import priratia.base.ResourceManager;
import priratia.graphic.base.Font;
import priratia.graphic.base.FontDescriptor;
import priratia.graphic.base.FontManager;
import priratia.graphic.base.Texture;
import priratia.graphic.base.TextureDescriptor;
import priratia.graphic.base.TextureManager;

import java.awt.geom.AffineTransform;
import java.io.FileInputStream;

import org.lwjgl.opengl.GL11;

import static org.lwjgl.opengl.GL11.*;

/**
 * Anzeige von Text, eventuell mit einem Bild vor dem Text.
 */
public class Label extends Component {
	/** beide Labelbackgrounds sollen gerendert werden. */
	public static final int CAP_BOTH = 0;
	/** keiner der Labelbackgrounds soll gerendert werden. */
	public static final int CAP_NONE = 1;
	/** nur die linke Labelbackground soll gerendert werden. */
	public static final int CAP_LEFT = 2;
	/** nur die rechte Labelbackground soll gerendert werden. */
	public static final int CAP_RIGHT = 3;
	/** kein Backgrounds rendern. */
	public static final int NONE = 4;
	
	/** Standard-Java-Schriftart an der die restlichen Schriftarten angepasst werden. */
	private static java.awt.Font _javaFont = null;
	
	protected ResourceManager<Texture>.Resource _backgroundLeft = null;
	protected ResourceManager<Texture>.Resource _backgroundMiddle = null;
	protected ResourceManager<Texture>.Resource _backgroundRight = null;

	private ResourceManager<Texture>.Resource _icon = null;

	protected ResourceManager<Font>.Resource _font	;
	private String _text;
	
	public Label(float x, float y, float width, float height,final String text) throws Exception {
		super(x, y, width, height);
		initialize(x, y, width, height, text, CAP_NONE);
	}

	public Label(float x, float y, float width, float height,final String text, int cap) throws Exception {
		super(x, y, width, height);
		initialize(x, y, width, height, text,cap);
	}
	
	private void initialize(float x, float y, float width, float height,final String text, int cap)throws Exception {
		// The TrueType font is loaded from disk only once and shared by every label. If the file
		// is missing or unreadable, the first label constructor throws.
		if ( _javaFont == null ) {
			FileInputStream fontStream = new FileInputStream("res/fonts/AMERIKA_.ttf");
			try {
				_javaFont = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, fontStream);
			} finally {
				fontStream.close();
			}
		}
		
		// The font is sized from the label height at construction time, so a later size change
		// does not rescale the text. The foreground alpha of 0.8 relies on the blending enabled in
		// render.
		this.setFont(_javaFont, new float[]{1, 1, 1, 0.8f}, new float[]{1, 0, 0, 0});
		// The constructor stores the text unchanged, while setText passes it through the font's
		// displayedString.
		_text = text;

		// The left cap is loaded only for CAP_BOTH, CAP_LEFT or an unlisted cap value. The middle
		// is loaded for every value except NONE.
		if ( cap != CAP_RIGHT && cap != CAP_NONE && cap != NONE) _backgroundLeft = TextureManager.getInstance().getInstance(new TextureDescriptor("res/textures/gui/btn_normal_l.png", GL_LINEAR, GL_LINEAR));
		if ( cap != NONE) _backgroundMiddle = TextureManager.getInstance().getInstance(new TextureDescriptor("res/textures/gui/btn_normal.png", GL_LINEAR, GL_LINEAR));
		if ( cap != CAP_LEFT && cap != CAP_NONE && cap != NONE) _backgroundRight = TextureManager.getInstance().getInstance(new TextureDescriptor("res/textures/gui/btn_normal_r.png", GL_LINEAR, GL_LINEAR));
		
	}

	/**
	 * Ermitteln der Standard-Java-Schriftart.
	 * 
	 * @return Standard-Java-Schriftart
	 */
	public static java.awt.Font getJavaFont() {
		return _javaFont;
	}

	/**
	 * Setzen der Hintergrundtexturen des Labels.
	 * 
	 * @param backgroundLeft linke Background des Labels
	 * @param backgroundMiddle mittlere Background des Labels
	 * @param backgroundRight rechte Background des Labels
	 */	
	public void setBackgroundTexture(ResourceManager<Texture>.Resource backgroundLeft,
			ResourceManager<Texture>.Resource backgroundMiddle,ResourceManager<Texture>.Resource backgroundRight) {
		_backgroundLeft = backgroundLeft;
		_backgroundMiddle = backgroundMiddle;
		_backgroundRight = backgroundRight;
	}
	
	/**
	 * Setzen eines Bildes, welches vor dem Text gerendert wird.
	 * 
	 * @param icon ein Bild, welches vor dem Text des Labels gerendert wird.
	 */
	public void setIconTexture(ResourceManager<Texture>.Resource icon) {
		_icon = icon;
	}

	/**
	 * Ermitteln des Bildes, welches vor dem Text gerendert wird.
	 * 
	 * @return ein Bild, welches vor dem Text des Labels gerendert wird.
	 */
	public ResourceManager<Texture>.Resource getIconTexture() {
		return _icon;
	}
	
	/**
	 * Setzen des angezeigten Textes.
	 */
	public void setText(final String text) {
		// This needs _font to be set. The constructor guarantees that, because initialize calls
		// setFont first.
		_text = ( (Font)_font.getInstance() ).displayedString(text);
	}

	/**
	 * Setzen der Schriftart, mit welcher der Text gerendert werden soll.
	 * 
	 * @param font benutzte Schrift zum rendern
	 * @param fgColor Vordergrundfarbe des Textes
	 * @param bgColor Hintergrundfarbe des Textes
	 * @throws Exception 
	 */
	public void setFont(java.awt.Font font, final float[] fgColor, final float[] bgColor) throws Exception {
		font = font.deriveFont(java.awt.Font.BOLD);
		// The int cast truncates. For example, a resolution of 600 and a height of 0.05 give 30
		// pixels, which is used as the glyph scale.
		int pixelsHeight = (int)( getResolution() * getHeight() );
		AffineTransform trans = new AffineTransform();
		trans.scale(pixelsHeight, pixelsHeight);
		font = font.deriveFont(trans);	
		
		_font = FontManager.getInstance().getInstance(new FontDescriptor(font, fgColor, bgColor));
	}

	/**
	 * Ermitteln des angezeigten Textes.
	 */
	public String getText() {
		return _text;
	}

	/**
	 * Ermitteln der Schriftart, mit welcher der Text gerendert wird.
	 * 
	 * @return Schriftart
	 */
	public ResourceManager<Font>.Resource getFont() {
		return _font;
	}

	/**
	 * Ein Label kann nicht fokussiert werden, da es nicht bedienbar ist.
	 */
	public boolean isFocusable() {
		return false;
	}
	
	protected void renderBackground(ResourceManager<Texture>.Resource backgroundLeft, ResourceManager<Texture>.Resource backgroundMiddle, ResourceManager<Texture>.Resource backgroundRight) {
		// render the background here

		float capLeftWidth = 0;
		if ( backgroundLeft != null ) {
			// The cap keeps its image aspect ratio at the label height. A 16x32 image on a label
			// of height 40 gives a width of 20.
			capLeftWidth = ((float)((Texture)backgroundLeft.getInstance()).getImageWidth() / ((Texture)backgroundLeft.getInstance()).getImageHeight()) * getHeight();
			
			glLoadIdentity();
			glTranslatef(getX(), getY(), 0);
			glScaled(capLeftWidth, getHeight(), 0);
			((Texture)backgroundLeft.getInstance()).bind();
			renderQuad();
		}
		
		float capRightWidth = 0;
		if ( backgroundRight != null ) {
			capRightWidth = ((float)((Texture)backgroundRight.getInstance()).getImageWidth() / ((Texture)backgroundRight.getInstance()).getImageHeight()) * getHeight();
			
			glLoadIdentity();
			glTranslatef(getX() + getWidth() - capRightWidth, getY(), 0);
			glScaled(capRightWidth, getHeight(), 0);
			((Texture)backgroundRight.getInstance()).bind();
			renderQuad();		
		}

		// The middle piece is drawn last and spans only the space left between the caps. An absent
		// cap contributes width 0.
		if ( backgroundMiddle != null ) {
			glLoadIdentity();
			glTranslatef(getX() + capLeftWidth, getY(), 0);
			glScaled(getWidth() - capLeftWidth - capRightWidth, getHeight(), 0);
			((Texture)backgroundMiddle.getInstance()).bind();		
			renderQuad();
		}
	}
	
	protected void renderIconText() {
		// render the icon here
		glLoadIdentity();
		// The icon is inset by 0.3 heights on x and 0.1 heights on y. It is always drawn as a
		// 0.8-height square, whatever its aspect ratio.
		glTranslatef(getX() + getHeight() * 0.1f + getHeight() / 5, getY() + getHeight() * 0.1f, 0);
		glScaled(getHeight() * 0.8f, getHeight() * 0.8f, 0);

		float iconWidth = 0;
		if ( _icon != null ) {
			// This width only shifts the text. It does not change the icon quad set up above.
			iconWidth = ((float)((Texture)_icon.getInstance()).getImageWidth() / ((Texture)_icon.getInstance()).getImageHeight()) * getHeight();
			((Texture)_icon.getInstance()).bind();
			renderQuad();
		}
		
		// render the text here
		glLoadIdentity();
		glTranslatef(getX() + iconWidth / 2, getY(), 0);
		// The text is centred in the width minus half the icon width. calcTextWidth is multiplied
		// by the height, so it is in height units. With width 200, no icon and text width 100, the
		// text starts 50 in.
		float spacing = (getWidth() - iconWidth / 2 - ( (Font)_font.getInstance() ).calcTextWidth(_text) * getHeight());
		glTranslatef(spacing / 2, 0, 0);
		glScaled(getHeight(), getHeight(), 0);
		((Font)_font.getInstance()).render(_text);
	}
	
	/**
	 * Rendern einer Textur auf einem Rechteck.
	 */
	protected void renderQuad() {
		// This draws a unit quad with texture coordinate (0,0) at the origin. The caller's
		// translate and scale set its place and size.
		glBegin(GL_QUADS); {
			 glTexCoord2f(0, 0); glVertex3f(0, 0, 0);
			 glTexCoord2f(0, 1); glVertex3f(0, 1, 0);
			 glTexCoord2f(1, 1); glVertex3f(1, 1, 0);
			 glTexCoord2f(1, 0); glVertex3f(1, 0, 0);
		} glEnd();
	}

	/**
	 * {@inheritDoc}
	 */
	public void render() {
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		// Each piece calls glLoadIdentity, so the caller's modelview matrix is saved here and
		// restored at the end.
		GL11.glPushMatrix();
		GL11.glEnable(GL11.GL_BLEND);

		renderBackground(_backgroundLeft, _backgroundMiddle, _backgroundRight);
		renderIconText();
		
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glPopMatrix();
	}

}
