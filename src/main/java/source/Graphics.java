/*
 * Owns the LWJGL window, the per-skin texture tables and the per-frame drawing of a game in which
 * crates are pushed onto endfields. The constructor must run createDisplay, buildTextures,
 * initOpenGL and buildFont in that order, because texture loading needs the GL context and the
 * font lists need the loaded font texture. Each frame the caller invokes renderScene, which
 * branches on the scenestatus string: it positions the camera, draws the level through drawLevel,
 * drives path-following and input through the shared Game objects, and switches states, such as
 * game to waiting on a win or loadnext to game or endgame. printConsole overlays debug and result
 * text using glPrint and glPrintBackground, which draw in a fixed 1024x768 pixel space and restore
 * the blend and matrix state afterwards.
 */
package source;

import exceptions.MapLoadFailedException;
import exceptions.ParsingFailureException;
import exceptions.WrongSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;

import org.lwjgl.LWJGLException;
import org.lwjgl.devil.IL;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

public class Graphics
{
	/**
	 * Chosen in createDisplay: the first available 1024x768 mode at 24 or 32 bits per pixel, or a
	 * 0x0 mode when none matches.
	 */
	private DisplayMode displayMode;
	/**
	 * Static, so it is shared by all instances; glPrint adds a character code to it to find that
	 * character's list, so buildFont must set it before any text is printed.
	 */
	static int base; // first display list of the font
	/**
	 * Frame counter for the moving state: renderScene raises it from 0 to 10 and resets it to 0 on
	 * the frame it reaches 10, so one move spans 11 frames.
	 */
	static int movingstepper = 0;
	static float [] selectedfloor = { -1,-1 }; // z.B: { 2 , 2 } ausgewaehlte Position auf dem Feld

	/**
	 * Selects the branch renderScene runs each frame. Only game, moving, loadnext, endgame,
	 * waiting and menu are handled; any other value leaves the frame cleared with nothing drawn.
	 */
	private String scenestatus = "game"; // z.B. = menu, game, waiting, endgame, moving, loadnext
	/**
	 * The index in this list is the skin number: buildTextures appends four maps, each mapping the
	 * same 22 names to texture ids, so textureSkin must stay in 0..3.
	 */
	private LinkedList<HashMap<String,Integer> > textures = new LinkedList<HashMap<String,Integer>>(); // This is a list of the skins (one map per skin)
	private int textureSkin = 0; // Standard ist 0
	/**
	 * Matches the four maps buildTextures adds; setTextureSkin does not compare against it, so
	 * callers must keep the skin number below this count.
	 */
	private int maxSkins = 4; // Max Skins !
	private long time_used_to_win = 0; // Zeit in Milisenkunden bis gewonnen


	/**
	 * Returns the name-to-id map of the active skin; a textureSkin outside the loaded range makes
	 * the list lookup throw IndexOutOfBoundsException.
	 */
	public HashMap<String,Integer> getTextures() {
		return textures.get(textureSkin);
	}

	public int getMaxSkins() {
		return maxSkins;
	}

	public int getTextureSkin() {
		return textureSkin;
	}

	public long getTime_used_to_win() {
		return time_used_to_win;
	}

	public String getScenestatus() {
		return scenestatus;
	}

	public DisplayMode getDisplayMode() {
		return displayMode;
	}

	/**
	 * Takes effect on the next renderScene call; the string must match one of the handled names
	 * exactly, since renderScene compares with equals.
	 */
	public void setScenestatus(String scenestatus) {
		this.scenestatus = scenestatus;
	}

	public void setTime_used_to_win(long time_used_to_win) {
		this.time_used_to_win = time_used_to_win;
	}

	/**
	 * Takes effect on the next draw, because glPrint, glPrintBackground and getTextures look up
	 * the current skin on each call; the font display lists hold no texture binding, so they work
	 * with every skin's font.
	 */
	public void setTextureSkin(int textureSkin) {
		this.textureSkin = textureSkin;
	}

	/**
	 * Order matters: textures are uploaded into the GL context made by createDisplay, and
	 * buildFont binds the font texture that buildTextures loaded. Any failure, such as a missing
	 * image, propagates out and the object is never constructed.
	 */
	public Graphics(String wndTitle) throws LWJGLException, FileNotFoundException, URISyntaxException {
		// Create and show the Frame
		createDisplay(wndTitle);
		// Load and generate all textures that UPE uses
		buildTextures();
		// Initialize the OpenGL-Part
		initOpenGL();
		// Font for Text
		buildFont();
	}


	private void createDisplay(String wndTitle) throws LWJGLException {
		DisplayMode[] modes = Display.getAvailableDisplayModes(); // Get all possible Display-Modes of PCs Monitor

		// Size of the Window for UPE
		displayMode = new DisplayMode(0,0);
		// displayMode can be changed (this width/height (1024x768) is a "must have")
		for (int i = 0; i < modes.length; i++)
		{
			// Takes the first mode that is exactly 1024x768 at 24 or 32 bits per pixel; the break
			// keeps the earliest match in the list, and if none matches, the 0x0 mode set above is
			// kept.
			if (modes[i].getWidth()== 1024
					&& modes[i].getHeight()== 768
					&& (modes[i].getBitsPerPixel()==24 || modes[i].getBitsPerPixel()==32))
			{
				displayMode = modes[i];
				break;
			}
		}

		// The mode must be set before Display.create so the window opens at that size.
		Display.setDisplayMode(displayMode); // Change the Size of the Window to standard
		Display.setVSyncEnabled(true);       // Vsync on
		Display.setTitle(wndTitle);          // Title of the Window
		Display.setFullscreen(false);        // No Fullscreen

		// Mouse and Keyboard are created after Display.create because LWJGL input needs an
		// existing display; CloseWindow tears these down in the reverse order.
		Display.create(); // Create the Window
		IL.create(); // Image Library for Devil
		Mouse.create(); // Create the Mouse (move and mouse buttons)
		Keyboard.create(); // Create the Keyboard
	}

	/**
	 * Builds one map per skin and appends the maps in order, so list position 0..3 equals the skin
	 * number. Each image is resolved through the system class loader and opened as a File, so the
	 * resource must exist as a plain file on disk: a missing resource makes getResource return
	 * null and toURI throw a NullPointerException. Skins differ in the floor, endfield, crate,
	 * wall and six sky images; the font, player and menu images are the same files, loaded again
	 * for every skin.
	 */
	private void buildTextures() throws FileNotFoundException, URISyntaxException { // Load and generate each Texture
		HashMap<String,Integer> tex = new HashMap<String,Integer>();
		// 0. Skin
		tex.put("font", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/font.bmp").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("floor", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/floor1.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("endfield", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/endfield1.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("crate", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/crate1.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("player", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/mashimaro-02.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("sky_bottom", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/down1.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("sky_top", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/up1.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("sky_left", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/left1.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("sky_right", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/right1.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("sky_front", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/front1.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("sky_back", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/back1.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("wall", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/wall1.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("menu_front", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_front.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("menu_options", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_options.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("menu_about", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_about.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("menu_load", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_load.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("menu_save", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_save.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("menu_highscores", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_highscores.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("menu_blank", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_blank.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("menu_on", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/on.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("menu_off", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/off.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex.put("game_menu", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/game_menu.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		// The map is added only after all 22 entries have loaded, so an exception partway through
		// leaves the earlier skins in the list and this one absent.
		textures.add(tex);

		// 1. Skin
		HashMap<String,Integer> tex2 = new HashMap<String,Integer>();
		tex2.put("font", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/font.bmp").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("floor", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/floor2.png").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("endfield", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/endfield2.png").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("crate", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/crate2.png").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("player", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/mashimaro-02.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("sky_bottom", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/down2.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("sky_top", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/up2.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("sky_left", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/left2.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("sky_right", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/right2.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("sky_front", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/front2.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("sky_back", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/back2.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("wall", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/wall2.png").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("menu_front", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_front.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("menu_options", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_options.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("menu_about", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_about.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("menu_load", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_load.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("menu_save", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_save.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("menu_highscores", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_highscores.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("menu_blank", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_blank.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("menu_on", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/on.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("menu_off", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/off.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex2.put("game_menu", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/game_menu.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		textures.add(tex2);

		// 2. Skin
		HashMap<String,Integer> tex3 = new HashMap<String,Integer>();
		tex3.put("font", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/font.bmp").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("floor", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/floor3.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("endfield", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/endfield3.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("crate", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/crate3.png").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("player", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/mashimaro-02.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("sky_bottom", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/down3.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("sky_top", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/up3.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("sky_left", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/left3.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("sky_right", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/right3.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("sky_front", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/front3.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("sky_back", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/back3.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("wall", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/wall3.png").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("menu_front", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_front.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("menu_options", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_options.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("menu_about", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_about.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("menu_load", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_load.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("menu_save", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_save.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("menu_highscores", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_highscores.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("menu_blank", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_blank.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("menu_on", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/on.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("menu_off", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/off.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex3.put("game_menu", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/game_menu.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		textures.add(tex3);

		// 3. Skin
		HashMap<String,Integer> tex4 = new HashMap<String,Integer>();
		tex4.put("font", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/font.bmp").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("floor", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/floor4.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("endfield", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/endfield4.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("crate", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/crate4.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("player", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/mashimaro-02.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("sky_bottom", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/down4.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("sky_top", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/up4.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("sky_left", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/left4.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("sky_right", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/right4.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("sky_front", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/front4.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("sky_back", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/back4.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("wall", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/wall4.png").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("menu_front", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_front.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("menu_options", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_options.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("menu_about", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_about.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("menu_load", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_load.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("menu_save", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_save.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("menu_highscores", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_highscores.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("menu_blank", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/menu_blank.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("menu_on", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/on.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("menu_off", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/off.gif").toURI()) ), false, TextureManager.FILTER_LINEAR));
		tex4.put("game_menu", TextureManager.loadTexture(new FileInputStream (new File (ClassLoader.getSystemClassLoader().getResource("img/game_menu.jpg").toURI()) ), false, TextureManager.FILTER_LINEAR));
		// After this call the list holds four maps, matching maxSkins.
		textures.add(tex4);

	}

	/**
	 * Must run after Display.create, because every call here needs the current GL context.
	 */
	private void initOpenGL() { // Set the OpenGL Viewport, Perspective, Colors, Depth-Buffer and Blending
		// The viewport spans the whole window; with the 1024x768 mode, the aspect ratio passed
		// below is 1024/768, about 1.333.
		GL11.glViewport(0, 0, Display.getDisplayMode().getWidth(), Display.getDisplayMode().getHeight());
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// 45 degree vertical field of view, near plane 0.1 and far plane 100, so geometry closer
		// than 0.1 or farther than 100 units from the camera is clipped.
		GLU.gluPerspective(45.0f, (float) Display.getDisplayMode().getWidth()
				/ (float) Display.getDisplayMode().getHeight(), 0.1f, 100.0f);
		// Left in modelview mode, which renderScene and glPrint rely on when they load the
		// identity and translate.
		GL11.glMatrixMode(GL11.GL_MODELVIEW); //OpenGL Matrix
		GL11.glLoadIdentity();
		GL11.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);  // Black
        GL11.glClearDepth(1.0f);                    // Depth-Buffer bei 1
        // LEQUAL with a clear depth of 1 lets a later fragment at equal depth replace an earlier
        // one, so a coplanar quad drawn later shows over the one drawn before it.
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        // Primitive Blending (for Text)
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        GL11.glShadeModel(GL11.GL_SMOOTH);         // Smooth
        GL11.glEnable(GL11.GL_TEXTURE_2D);         // Enable Textures
        GL11.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL11.GL_NICEST); // Perspective Nicest
	}

	/**
	 * Runs once per frame with the GL context current; each state draws its own view. The
	 * transitions made here are game to waiting on a win, moving back to game after 11 frames, and
	 * loadnext to game or endgame; moving, loadnext and menu are entered only through
	 * setScenestatus, never by this class.
	 */
	public void renderScene()
	throws WrongSyntaxException, ParsingFailureException, MapLoadFailedException, URISyntaxException, IOException
	{
		// Clear View
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		// Resets the modelview matrix so the camera translation below does not accumulate over
		// frames.
		GL11.glLoadIdentity();  // ModelView



		/**  SCENE: INGAME */
		if(scenestatus.equals("game"))
		{
			// Camdistance ist 0.5+ deshalb bei - alles -2 und nur +
			GL11.glTranslatef(0.0f, 0.0f, -( ((Game.level.getCamdistance()-0.5f)*2) + 2) );
			// The rotation is applied after the distance translation, so the level turns about its
			// origin while staying at the chosen distance from the camera.
			Game.input.CameraPanorama(); // ROTIERE AUCH DEN INPUT ! (damit dieser das gleiche bekommt)
			drawLevel();  // Draw the Scene
			// Used time advances only in the game and moving states, so time spent in waiting,
			// endgame or menu is not added here.
			Game.timer.updateUsedTime();

			// Moving d. Char der Pfeilrichtung
			// 1. Hole den Path
			LinkedList<float[]> path_list = Game.input.getMoving_path();
			// 2. Mindestens Laenge 2, dann den naechsten Schritt ausfuehren
			if (path_list!=null && path_list.size()>1)
			{
				// Path-following: each frame consumes one waypoint by dropping the current one and
				// comparing it with the next. For example, orig {2,3} and dest {3,3} raise x, so
				// keyRightPressed fires; orig {2,3} and dest {2,2} lower y, so keyUpPressed fires.
				// A path of n points issues n-1 steps over n-1 frames, and a list of one point is
				// left untouched.
				float[] orig = path_list.getFirst();
				path_list.removeFirst();
				float[] dest = path_list.getFirst();
				// Each axis is checked on its own, so a waypoint pair that differs in both x and y
				// fires two key calls in one frame.
				if ( orig[0] < dest[0] ) Game.input.keyRightPressed();
				if ( orig[0] > dest[0] ) Game.input.keyLeftPressed();
				if ( orig[1] < dest[1] ) Game.input.keyDownPressed();
				if ( orig[1] > dest[1] ) Game.input.keyUpPressed();
			}
			// Writes the shortened list back so the next frame continues from the waypoint just
			// reached; a null path is written back unchanged.
			Game.input.setMoving_path(path_list);
			Game.input.checkInput();      // Check for Key and Mouse-Input
			printConsole();

			/* Gewonnen ? */
			if (Game.level.iswon() == true)
			{
				// Entering waiting on a win stops the time updates and path steps of the game
				// branch; printConsole then shows the result table for this level.
				scenestatus = "waiting";
				Game.sound.play("finish");
				// Zeroing both rotation accelerations keeps the camera from drifting while the
				// result screen is shown.
				Game.input.setXmouserotateacc(0); // Stop the camera rotation
				Game.input.setYmouserotateacc(0);
			}

		}

		// Call for the Moving-Procedure, when the player moves over a field
		else if (scenestatus.equals("moving"))
		{
			// Alte Stellung / Neue Stellung
			GL11.glTranslatef(0.0f, 0.0f, -( ((Game.level.getCamdistance()-0.5f)*2) + 2) );
			Game.input.CameraPanorama(); // ROTIERE AUCH DEN INPUT ! (damit dieser das gleiche bekommt)
			drawLevel();  // Draw the Scene
			Game.timer.updateUsedTime();
			// After drawing, the player position is recomputed from elements 0 and 1 of the
			// moving-player array as the base position and elements 2 and 3 as the move offset,
			// scaled by movingstepper; the new position is therefore drawn in the following frame.
			printConsole();
			// Move the player in 10 fixed steps
			// Rueber bewegen
			Game.level.setPlayer(new float [] { Game.input.getMoving_player()[0]+Game.input.getMoving_player()[2]*1/10*movingstepper, Game.input.getMoving_player()[1]+Game.input.getMoving_player()[3]*1/10*movingstepper });
			// Kiste verschieben, falls Kisten-Bewegung
			if (Game.input.getMoving_crate() != null)
			{
				// When a crate moves with the player, element 0 of the moving-crate array is the
				// crate's index in the list and elements 1 and 2 are its x and y offset from the
				// player; the crate's third value is copied over, so only its position changes.
				LinkedList<float[]> crates = Game.level.getCrates();
				crates.set( Game.input.getMoving_crate()[0] , new float [] { Game.level.getPlayer()[0] + Game.input.getMoving_crate()[1] + Game.input.getMoving_crate()[1]*1/10*movingstepper, Game.level.getPlayer()[1] + Game.input.getMoving_crate()[2] + Game.input.getMoving_crate()[2]*1/10*movingstepper, crates.get(Game.input.getMoving_crate()[0])[2] } );
				Game.level.setCrates(crates);
			}

			// Nach 10 Schritten fertig
			if (movingstepper != 10)
				movingstepper++;
			else
			{
				// Resetting to 0 here readies the counter for the next move; the position set on
				// this final frame uses movingstepper 10 and is drawn by the following game frame.
				movingstepper = 0; // Reset, da fertig
				scenestatus = "game";
			}
		}

		// Lade die neue Map, nachdem alles geprueft wurde
		else if (scenestatus.equals("loadnext"))
		{
			// getActivelvl is zero-based: with 3 level files, an active index of 1 gives 2 < 3 and
			// loads the next map, while index 2 gives 3 < 3 and switches to endgame instead.
			// Nothing is drawn in this frame; the screen is only cleared.
			if ( (Game.level.getActivelvl()+1) < Game.level.getFilesinfolder().length )
			{
				Game.level.loadNextMap();		// lade die naechste level
				Game.timer.setWaitedTime(0);	// setzte uesbrige Zeit zurueck
				// Waited time and start time are reset together before play resumes in the game
				// state.
				Game.timer.setStartTime(System.currentTimeMillis());
				Game.level.setDeadlockstatus(false); // Deadlock Zuruecksetzen
				Game.sound.stopall(); // Stop all sounds
				Game.sound.randomloop(); // Start a random music loop
				scenestatus = "game";           // Neuen Scenenstatus separieren
			}
			else
			{
				scenestatus = "endgame";
				// loadNextMap is still called after the last level, once the state has already
				// become endgame.
				Game.level.loadNextMap();
			}

		}
		else if (scenestatus.equals("endgame"))
		{
			// The camera is pushed back by (camdistance - 0.5) * 2 + 2: a camdistance of 1.5 gives
			// (1.0 * 2) + 2 = 4 units, and 0.5 gives the minimum of 2.
			GL11.glTranslatef(0.0f, 0.0f, -( ((Game.level.getCamdistance()-0.5f)*2) + 2) );
			Game.input.CameraPanorama(); // ROTIERE AUCH DEN INPUT ! (damit dieser das gleiche bekommt)
			drawLevel();  // Draw the Scene
			printConsole();
			Game.input.checkInput(); // Check for Key and Mouse-Input
		}
		else if (scenestatus.equals("waiting"))
		{
			// Waiting redraws the scene without advancing the used time or the path, while
			// checkInput still runs every frame.
			GL11.glTranslatef(0.0f, 0.0f, -( ((Game.level.getCamdistance()-0.5f)*2) + 2) );
			Game.input.CameraPanorama(); // ROTIERE AUCH DEN INPUT ! (damit dieser das gleiche bekommt)
			drawLevel();  // Draw the Scene
			printConsole();
			Game.input.checkInput(); // Check for Key and Mouse-Input
		}
		else if (scenestatus.equals("menu"))
		{
			// The menu replaces the 3D scene: no camera translation or level drawing happens in
			// this state.
			Game.menu.drawMenu();
			// Waited time is updated only once a stop time has been recorded, that is, when
			// getStopTime returns more than 0.
			if (Game.timer.getStopTime()>0) Game.timer.updateWaitedTime(); // Update Waited Time
			printConsole();
			Game.menu.checkInput(); // Check for Menu-Input
		}

	}


	/** =======================================================================
	 * Console (debug) and status texts
	 * ========================================================================*/
	public void printConsole()
	{
		// Overlay pass that runs after the frame's scene: it enables blending and texturing for
		// its text and disables both again at the end.
		GL11.glEnable(GL11.GL_BLEND); // enable blend for the font
		GL11.glEnable(GL11.GL_TEXTURE_2D); // enable texture mapping
		// Drops the camera translation and rotation left by renderScene; glPrint loads its own
		// matrices as well.
		GL11.glLoadIdentity();

		if(Game.menu.debug_console == true)
		{
			// The console box spans x 0..300 and y 425..795 in the 1024x768 text space, whose
			// origin is the bottom-left corner; the rows below step down 20 px from height - 20.
			glPrintBackground(0,425,300,370,new float [] { 0.5f, 0.5f, 0.5f } ); // Background for Console [rgb]

			glPrint(0, Display.getDisplayMode().getHeight()-20, "Camera-Rotation-X: " + Game.input.getXmouserotate() );
			glPrint(0, Display.getDisplayMode().getHeight()-40, "Camera-Rotation-Y: " + Game.input.getYmouserotate() );
			glPrint(0, Display.getDisplayMode().getHeight()-60, "Player Position: " + Game.level.getPlayer()[0] + " | "+ Game.level.getPlayer()[1] );
			glPrint(0, Display.getDisplayMode().getHeight()-80, "Crates-Count: " + Game.level.getCrates().size() );
			glPrint(0, Display.getDisplayMode().getHeight()-100, "Endfield-Count: " + Game.level.getEndfields().size() );
			// The level size is derived from the center as (center + 0.5) * 2, so a center of
			// {3.5, 2.5} prints 8x6.
			glPrint(0, Display.getDisplayMode().getHeight()-120, "Field (inc. walls): " +(int) ((Game.level.getLvlcenter()[0]+0.5)*2) + "x" + (int) ((Game.level.getLvlcenter()[1]+0.5)*2) ); // Field = center *2

			// Show Level
			glPrint(0, Display.getDisplayMode().getHeight()-140, "Level: "+ (Game.level.getActivelvl()+1) ); // 1+ because of getActiveLVL-Count beginns with 0
			glPrint(0, Display.getDisplayMode().getHeight()-160, "X: "+ Game.input.getMouse3DCoords()[0] );
			glPrint(0, Display.getDisplayMode().getHeight()-180, "Y: "+ Game.input.getMouse3DCoords()[1] );
			glPrint(0, Display.getDisplayMode().getHeight()-200, "Z: "+ Game.input.getMouse3DCoords()[2] );
			// Anzahl der Schritte
			glPrint(0, Display.getDisplayMode().getHeight()-220, "Steps: "+ Game.input.getStepcount() );
			// Redo Undo Count, active Redo Undo
			glPrint(0, Display.getDisplayMode().getHeight()-240, "Redo/Undos Count: "+ Game.input.getRedo_undo().size() );
			glPrint(0, Display.getDisplayMode().getHeight()-260, "Active Redo/Undo: "+ Game.input.getActive_redo_undo() );

			// Print the last, pressed Key
			glPrint(0, Display.getDisplayMode().getHeight()-280, "Pressed Key: "+ Game.input.getPressedkey() );

			// Time played
			glPrint(0, Display.getDisplayMode().getHeight()-300, "Time played: "+ Game.timer.showUsedTime() + " sec"); // Show as sec

			// Real-Time played
			glPrint(0, Display.getDisplayMode().getHeight()-320, "Real-Time played: "+ Game.timer.getUsedTimeFormat() );

			// Show Skinnumber
			glPrint(0, Display.getDisplayMode().getHeight()-340, "Skin: "+ Game.graphics.getTextureSkin() );
		}

		/** Write the Information (time used, count used etc.) */
		if ( scenestatus.equals("waiting") )
		{
			// Result screen: a background panel, the current run's row at y 550, then this level's
			// stored highscores in rows below it.
			int activelvl = Game.level.getActivelvl();

			/** A BACKGROUND FOR THE INFORMATION AND ALL HIGHSCORES */
			glPrintBackground(270,100,480,600,new float [] { 0.2f, 0.2f, 0.2f } ); // Background for the information [rgb]

			// Placed at a fixed offset from the middle: with a width of 1024, the text starts at x
			// 412.
			glPrint(Display.getDisplayMode().getWidth()/2-100, Display.getDisplayMode().getHeight()-140, "YOU CLEARED LEVEL "+(activelvl+1));
			glPrint(Display.getDisplayMode().getWidth()/2 - 180, Display.getDisplayMode().getHeight()-160,"Press any key or click to continue !");


			// Colored-Rectangle
			int x = 550;
			// Columns shared by the current row and the highscore rows: name at x 300, steps at
			// 482, time at 554 and date at 665.
			glPrintBackground(300,x,420,20,new float [] { 0.6f, 0.6f, 0.6f } ); // Background for the current result [rgb]

			// Current result
			glPrint(300, x, Game.menu.getUsername() );
			// Steps and time are printed as plain numbers through toString; the date cell is
			// assembled below.
			glPrint(482, x, Integer.toString(Game.input.getStepcount()) );
			glPrint(554, x, Long.toString(Game.timer.getUsedTime()) );
			// Datum (heute)
			String month = Integer.toString( java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1 );
			// Calendar.MONTH counts from 0, hence the +1 above; single-digit values get a leading
			// 0, so 7 becomes 07 and the cell reads day.month with two digits each.
			if ( Integer.parseInt(month) < 10 )
				month = "0" + month; // set 0 as string

			String day = Integer.toString( java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH) );
			if ( Integer.parseInt(day) < 10 )
				day = "0" + day; // set 0 as string

			glPrint(665, x, day+"."+month );

			// For all HighscoreEntries
			x = 490;
			// Each highscore entry is an array whose element 0 is the 1-based level number as a
			// string and whose elements 1 to 4 are name, steps, time and date. Only rows of the
			// active level are printed, 33 px apart going down from y 490; for example, active
			// index 0 matches entries whose element 0 is "1".
			for (int i=0; i<Game.highscore.getHighscore().size(); i++)
			{
				// Only the entries of the active level
				if ( Game.highscore.getHighscore().get(i)[0].equals( Integer.toString( Game.level.getActivelvl()+1 ) ) )
				{
					glPrint(300, x, Game.highscore.getHighscore().get(i)[1] );
					glPrint(482, x, Game.highscore.getHighscore().get(i)[2] );
					glPrint(554, x, Game.highscore.getHighscore().get(i)[3] );
					glPrint(665, x, Game.highscore.getHighscore().get(i)[4] );
					// Each matching row moves the next one down, so the fifth matching row lands
					// at 490 - 4 * 33 = 358.
					x -= 33;
				}
			}
		}
		else if ( scenestatus.equals("endgame") )
		{
			glPrint(Display.getDisplayMode().getWidth()/2-100, Display.getDisplayMode().getHeight()-140, "YOU CLEARED ALL LEVELS");
		}
		// Deadlocked
		if (Game.level.getDeadlockstatus() == true && !scenestatus.equals("endgame") && !scenestatus.equals("waiting") && !scenestatus.equals("moving") && !scenestatus.equals("menu") ) // Not in endgame, waiting, moving or menu
		{
			// The checks exclude endgame, waiting, moving and menu, so within renderScene the
			// deadlock warning appears only in the game state.
			glPrint(Display.getDisplayMode().getWidth()/2-90, Display.getDisplayMode().getHeight()-140, "DEADLOCK FOUND !");
			glPrint(Display.getDisplayMode().getWidth()/2-230, Display.getDisplayMode().getHeight()-160, "This cannot be finished - Use the Undo-Key");
		}


		// printConsole leaves both texturing and blending disabled when it returns.
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_BLEND);
	}

	/* Draw the Level with Objects (Floors, Walls, Player, Crates) */
	public void drawLevel() {

		// Draw the Skybox
		Objects.DrawSkyBox(0.0f,0.0f,4*(Game.level.getCamdistance()-0.5f),4*(Game.level.getCamdistance()-0.5f));

		// 0.Axes
		if (Game.menu.debug_console)
			Objects.drawAxes();

		// Floors + Walls + Crates
		LinkedList<float[]> floors = Game.level.getFloors();
		// The skybox above is sized 4 * (camdistance - 0.5), which is 4 units for a camdistance of
		// 1.5, so it grows with the camera distance.
		LinkedList<float[]> walls = Game.level.getWalls();
		LinkedList<float[]> crates = Game.level.getCrates();
		// Draw order is floors, endfields, crates, walls, then the player. With the LEQUAL depth
		// test, an endfield quad coplanar with a floor quad is drawn later and wins, so target
		// fields show over plain floor.
		LinkedList<float[]> endfields = Game.level.getEndfields();

		// 1.Floors
        for (int i = 0; i < floors.size(); ++i)
        	Objects.DrawFloor(floors.get(i), "floor" );
        // 2.Endfields (Destination-Floors)
        for (int i = 0; i < endfields.size(); ++i)
        	Objects.DrawFloor(endfields.get(i), "endfield" );

        // 3.Crates
        for (int i = 0; i < crates.size(); ++i)
        	Objects.DrawCrate(crates.get(i));

        // 4.Walls
        for (int i = 0; i < walls.size(); ++i)
        	Objects.DrawWalls(walls.get(i), 0.6f); // Wall height 0.6

        // 5. Render Player
        Objects.DrawPlayer(Game.level.getPlayer());
	}

    /**
     * Releases input, then the image library, then the window, the reverse of createDisplay;
     * nothing should render after this call.
     */
    public void CloseWindow() {
    	Mouse.destroy();
    	Keyboard.destroy();
    	IL.destroy();
        Display.destroy();
    }


	/* =======================================================================
	 * Text Stuff:
	 * ========================================================================*/
	public void buildFont() // Generate the Font (one display list per char, 256 chars)
	{
        // Builds 256 display lists from a 16x16 glyph grid in the font texture. Each character
        // code maps to a cell: u = (code % 16) / 16 and v = (code / 16) / 16, with rows counted
        // from the top of the texture. For example, code 65 gives u 0.0625 and v 0.25, so its quad
        // samples s 0.0625..0.125 and t 0.6875..0.75.
        base = GL11.glGenLists(256); // Create 256 display lists
        // This binding is not recorded into the lists; glPrint binds the current skin's font
        // texture before calling them.
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, textures.get(textureSkin).get("font") );
        for (int loop =0; loop<256; loop++)         // via loop every single Char
        {
            float u = (loop % 16)/16.0f;            // 0 - 15, therefor 0 to 1 x-axe
            float v = (loop / 16)/16.0f;            // 0 - 15, therefor 0 to 1 y-axe
            // List base + loop belongs to character code loop, a mapping that glPrint relies on.
            GL11.glNewList(base + loop, GL11.GL_COMPILE);
            GL11.glBegin(GL11.GL_QUADS);
            // Each glyph is a 16x16 px quad; t is flipped by 1 - v so that row 0 of the grid is
            // read from the top of the texture.
            GL11.glTexCoord2f(u, 1 - v - 0.0625f);
            	GL11.glVertex2i(0,  0);
            GL11.glTexCoord2f(u + 0.0625f, 1 - v - 0.0625f);
            	GL11.glVertex2i(16, 0);
            GL11.glTexCoord2f(u + 0.0625f, 1 - v);
            	GL11.glVertex2i(16, 16);
            GL11.glTexCoord2f(u, 1 - v);
            	GL11.glVertex2i(0,  16);
            GL11.glEnd();
            // The translate is compiled into the list, so calling consecutive lists advances 10 px
            // per character, and the 16 px glyphs overlap by 6 px.
            GL11.glTranslated(10, 0, 0); // Advance to the next char (10 px)
            GL11.glEndList();
        }
	}

	/**
	 * Draws text at pixel position (x, y), with the origin at the bottom-left, in a fixed 1024x768
	 * space whatever the window size. Each character's code selects list base + code, so only
	 * codes 0..255 have a list built by buildFont, and the lists' own 10 px translates lay out the
	 * string. Both matrices are pushed and popped, so the caller's view is unchanged.
	 */
	public void glPrint(int x, int y, String text)                            // Print Text
	{
	    // GL_ZERO with GL_SRC_COLOR multiplies the framebuffer by the glyph color: white texels
	    // leave the background as it is and black texels darken it to black.
	    GL11.glBlendFunc(GL11.GL_ZERO, GL11.GL_SRC_COLOR);                   // Multiply blending for the font
	    GL11.glBindTexture(GL11.GL_TEXTURE_2D, textures.get(textureSkin).get("font") );                          // Select font texture
	    // Without this, scene geometry already in the depth buffer would hide the text.
	    GL11.glDisable(GL11.GL_DEPTH_TEST);                                 // prevent overlaping
	    GL11.glMatrixMode(GL11.GL_PROJECTION);
	    GL11.glPushMatrix();                                               // Projection-Matrix
	    GL11.glLoadIdentity();
	    // With this fixed ortho, one unit equals one pixel only in the 1024x768 mode chosen by
	    // createDisplay.
	    GL11.glOrtho(0.0, 1024.0, 0.0, 768.0, -1.0, 1.0);                 // View-Size the text in px (Full-Screen)
	    GL11.glMatrixMode(GL11.GL_MODELVIEW);
	    GL11.glPushMatrix();                                               // Model-Matrix
	    GL11.glLoadIdentity();
	    GL11.glTranslated(x, y, 0);                                        // Position the Text on Screen
	    for (int i = 0; i < text.length(); i++)                            // Loop for Text
	    {
	        GL11.glCallList(base + text.charAt(i));                         // Draw the char's display list
	    }
	    // Projection is popped first while in projection mode, then modelview, matching the two
	    // pushes above.
	    GL11.glMatrixMode(GL11.GL_PROJECTION);
	    GL11.glPopMatrix();                                                // Recover Projection-Matrix
	    GL11.glMatrixMode(GL11.GL_MODELVIEW);
	    GL11.glPopMatrix();                                                // Recover Model-Matrix
	    GL11.glEnable(GL11.GL_DEPTH_TEST);
	    // Restores the blend function set by initOpenGL, which other drawing expects.
	    GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA); // Set Blending again
	}

	// Render a colored background rectangle
	public void glPrintBackground(int x, int y, int width, int height, float [] color)                            // Print Background
	{
	    // Additive blending adds the rectangle color, weighted by its alpha, to what is already
	    // drawn, so a grey of 0.5 brightens the scene behind it instead of covering it.
	    GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);                   // Additive blending
	    GL11.glBindTexture(GL11.GL_TEXTURE_2D, textures.get(textureSkin).get("game_menu") ); // Select background texture
	    GL11.glDisable(GL11.GL_DEPTH_TEST);                                 // prevent overlaping
	    GL11.glMatrixMode(GL11.GL_PROJECTION);
	    GL11.glPushMatrix();                                               // Projection-Matrix
	    GL11.glLoadIdentity();
	    GL11.glOrtho(0.0, 1024.0, 0.0, 768.0, -1.0, 1.0);                 // View-Size in px (Full-Screen)
	    GL11.glMatrixMode(GL11.GL_MODELVIEW);
	    GL11.glPushMatrix();                                               // Model-Matrix
	    GL11.glLoadIdentity();
	    // x and y are the lower-left corner; width and height extend right and up in the 1024x768
	    // pixel space.
	    GL11.glTranslated(x, y, 0);                                        // Position the Background on Screen

	    // The color tints the quad; it is reset to white below so later textured drawing is not
	    // tinted by it.
	    GL11.glColor3f(color[0],color[1],color[2]);
        GL11.glBegin(GL11.GL_QUADS);
        	GL11.glVertex2i(0,  0);
        	GL11.glVertex2i(width, 0);
        	GL11.glVertex2i(width, height);
        	GL11.glVertex2i(0,  height);
        GL11.glEnd();

	    GL11.glColor3f(1.0f,1.0f,1.0f);

	    GL11.glMatrixMode(GL11.GL_PROJECTION);
	    GL11.glPopMatrix();                                                // Recover Projection-Matrix
	    GL11.glMatrixMode(GL11.GL_MODELVIEW);
	    GL11.glPopMatrix();                                                // Recover Model-Matrix
	    GL11.glEnable(GL11.GL_DEPTH_TEST);
	    // As in glPrint, the blend function and depth test are put back to the values set in
	    // initOpenGL.
	    GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA); // Set Blending again
	}


}
