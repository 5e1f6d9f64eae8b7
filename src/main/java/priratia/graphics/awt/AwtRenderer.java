/*
 * Draws Sokoban game fields onto a double-buffered AWT canvas and turns keyboard and mouse input
 * into game actions. init sizes the canvas, attaches the listeners and starts a background thread
 * running renderLoop, which idles until startRenderLoop is called and at least one field has been
 * added. addGameField and removeGameField pause the loop through the renderSleep/inRenderLoop
 * handshake, then calculateSpace lays the fields out in a near-square grid, storing each field's
 * pixel origin and the shared tile size pixelPerField. The drawing loop, the HUD and the mouse hit
 * test getFieldOfPoint all read that layout, exchanging x and y for fields whose isSwap is true.
 */
package priratia.graphics.awt;

import priratia.entities.Aim;
import priratia.entities.Entity;
import priratia.exceptions.GameFieldException;
import priratia.exceptions.PathFinderException;
import priratia.exceptions.RendererException;
import priratia.game.Field;
import priratia.game.GameField;
import priratia.game.KeyAction;
import priratia.game.KeyAssociation;
import priratia.game.Sokoban;
import priratia.game.Solver;
import priratia.game.Sounds;
import priratia.graphics.GameWindow;
import priratia.graphics.Layer;
import priratia.graphics.Renderer;
import priratia.helper.Average;
import priratia.helper.PathFinder;
import priratia.helper.SoundManager;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.opengl.DisplayMode;

public class AwtRenderer extends Canvas implements Renderer {

	private static final long serialVersionUID = -1357761470979670392L;

	protected BufferStrategy strategy;
	
	protected boolean			renderLoopIsRunning = false;	
	/**
	 * Fields are drawn and hit-tested in this list order, and a field's index in it decides its
	 * grid cell in calculateSpace.
	 */
	protected List<GameField> 	gameFields = Collections.synchronizedList(new ArrayList<GameField>());
	/**
	 * Top-left pixel of each field's board, rebuilt by calculateSpace; renderLoop, the HUD and
	 * getFieldOfPoint add tile offsets to it.
	 */
	protected Map<GameField,Point> gameFieldsReferencePoint = Collections.synchronizedMap(new HashMap<GameField,Point>());
	protected GameWindow gameWindow;
	protected boolean	fullscreen;
	protected boolean	fpsVisible = false;
	protected int		width;
	protected int		height;
	/**
	 * Edge length in pixels of one tile, shared by drawing and hit-testing; it stays -1 until the
	 * first calculateSpace with at least one field.
	 */
	protected static int		pixelPerField = -1;
	
	protected boolean	isInitialized = false;
	protected boolean	allowWindowResize = false;
	protected boolean	allowUpscaling = false;
	
	protected boolean			activateFpsLimiter = true;
	
	protected Map<Integer,KeyAssociation> keyAssociations = Collections.synchronizedMap(new HashMap<Integer,KeyAssociation>());
	/**
	 * Lines for the top-left debug overlay; renderLoop fills it each frame and clears it after
	 * drawing, so entries last one frame.
	 */
	protected List<String> debugInfoPanel = Collections.synchronizedList(new ArrayList<String>());
	protected AwtKeyInputHandler keyInputHandler = null;
	protected AWTMouseInputHandler mouseInputHandler = new AWTMouseInputHandler();
	
	protected boolean showDebugInfos = true;
	
	// macro render loop management
	
	protected int 	stabilizedFramerate;
	/**
	 * Handshake with prepareRenderSleep: renderSleep asks the loop to idle, and inRenderLoop is
	 * true while a frame is being built, so a caller can wait for that frame to finish.
	 */
	protected volatile boolean		renderSleep = false;
	protected volatile boolean		inRenderLoop = false;
	protected final int		LOOP_SLEEP_MIN = 5;

	
	// scaling
	private int oldPixelPerField = 0; 
	/**
	 * Set to force a texture reload on the next frame even when the tile size has not changed.
	 */
	protected boolean		updateTextures = false;
	
	public AwtRenderer()
	{
		// Called for its side effect of creating the texture manager before any frame is drawn;
		// the frame-rate target starts at its maximum and the limiter adjusts it later.
		AwtTextureManager.getInstance(); // startup
		stabilizedFramerate = MAX_FRAMERATE;
	}

	@Override
	public void init(final GameWindow gameWindow, boolean fullscreen, int width, int height, boolean allowWindowResize, boolean allowUpscaling) {
		
		// A second call is ignored, so the canvas setup, listeners and render thread exist once.
		if(isInitialized) return;
		
		// Only windowed mode is drawn here; a fullscreen request ends the process.
		if(fullscreen)
		{
			System.out.println("fullscreen no supported by awtRenderer");
			System.exit(1);
		}
		
		this.fullscreen = fullscreen;
		this.width = width;
		this.height = height;
		this.gameWindow = gameWindow;
		this.allowWindowResize = allowWindowResize;
		this.allowUpscaling = allowUpscaling;
		
		// With resizing allowed, the window is asked for the size and the canvas takes whatever
		// size the display mode actually reports.
		if(allowWindowResize)
			changeWindowSize(width, height);
		else
			setBounds(0, 0, width, height);

		gameWindow.addRenderer(this);
		setIgnoreRepaint(true);
		requestFocus();
		// Two buffers: each frame is drawn to the back buffer and flipped by strategy.show() at
		// the end of renderLoop.
		createBufferStrategy(2);
		this.strategy = getBufferStrategy();
		
		
		// The key listener is created and attached on its own thread, so key events arriving
		// before that thread runs find no listener.
		Thread t = new Thread(new Runnable(){public void run(){
			keyInputHandler = new AwtKeyInputHandler();
			addKeyListener(keyInputHandler);
		}});
		t.start();
		t.setPriority(Thread.MAX_PRIORITY);
		
		addMouseListener(mouseInputHandler);
		
		isInitialized = true;
		// The render thread starts now but draws nothing until startRenderLoop sets
		// renderLoopIsRunning and a field exists; a RendererException from it ends the process.
		Thread loopThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					renderLoop();
				} catch (RendererException e){
					e.printStackTrace();
					System.out.println("render stack error");
					System.exit(1);
				}
			}
		});
		loopThread.start();
		loopThread.setPriority(Thread.MIN_PRIORITY);
	}
	
	@Override
	public void init(final GameWindow gameWindow, boolean allowWindowResize, boolean allowUpscaling) {
		final DisplayMode displayMode = gameWindow.getCurrentDisplayMode();
		// Fullscreen is inferred from a positive bit depth in the current display mode, which
		// makes the five-argument init exit.
		boolean fullscreen = displayMode.getBitsPerPixel() > 0;
		init(gameWindow, fullscreen, displayMode.getWidth(), displayMode.getHeight(), allowWindowResize, allowUpscaling);
	}
	
	protected void changeWindowSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		// The requested size may not be granted, so width and height are read back from the
		// display mode actually in effect.
		gameWindow.setDisplayMode(new DisplayMode(width, height));
		DisplayMode newDisplayMode = gameWindow.getCurrentDisplayMode();
		this.width = newDisplayMode.getWidth();
		this.height = newDisplayMode.getHeight();
		this.setBounds(0, 0, this.width, this.height);
	}	
	
	@Override
	public void addGameField(GameField gameField) throws RendererException {
		// Adding before init throws, whereas removeGameField just returns; a field already present
		// is ignored.
		if(!isInitialized)
			throw new RendererException("you have to initialize the renderer");
		if(gameFields.contains(gameField))
			return;
		// The loop is parked before the list changes so no frame reads a half-built layout;
		// calculateSpace clears renderLoopIsRunning, so startRenderLoop must be called again
		// afterwards.
		prepareRenderSleep();
		gameFields.add(gameField);
		calculateSpace();
		breakUpRenderSleep();
	}

	@Override
	public void removeGameField(GameField gameField) {
		if(!isInitialized) return;
		if(gameFields.contains(gameField))
		{
			// Same pause, change and relayout sequence as addGameField, so drawing again needs
			// startRenderLoop afterwards.
			prepareRenderSleep();
			gameFields.remove(gameField);
			calculateSpace();
			breakUpRenderSleep();
		}
	}

	@Override
	public void startRenderLoop() {
		// A second call while running does nothing; this flag is what lets the render thread draw.
		if(renderLoopIsRunning)
			return;
		gameWindow.setVisible(true);
		gameWindow.requestFocus();
		requestFocus();
		renderLoopIsRunning = true;
	}

	@Override
	public void stopRenderLoop() {
		renderLoopIsRunning = false;		
	}
	
	protected void calculateSpace()
	{
		// Layout leaves the loop stopped; callers restart it with startRenderLoop.
		stopRenderLoop();
		gameFieldsReferencePoint.clear();
		int gameFieldNum = gameFields.size();
		if(gameFieldNum == 0)
			return;
		
		// Grid example: 3 fields give an edge of ceil(sqrt 3) = 2, ceil(3/2) = 2 rows and 2
		// columns because 3 >= 2; a single field gives 1 row and 1 column.
		double gridEdgeLength = Math.ceil(Math.sqrt(gameFieldNum));
		double usedGridRows = Math.ceil(gameFieldNum / gridEdgeLength);
		double usedGridColumn = (gameFieldNum >= gridEdgeLength) ? gridEdgeLength : gridEdgeLength - gameFieldNum;
		
		// Every cell is sized for the largest side of any field, so all cells are square and
		// equal.
		int maxGameFieldSize = 0;
		for(GameField gameField : gameFields)
		{
			maxGameFieldSize = Math.max(gameField.sizeX(), maxGameFieldSize);
			maxGameFieldSize = Math.max(gameField.sizeY(), maxGameFieldSize);
		}
		if(allowWindowResize) {
			// Requested window size is columns times (largest side * PIXEL_PER_FIELD plus left and
			// right panel widths), and likewise rows with the top and bottom panels.
			int width = (int)usedGridColumn*(maxGameFieldSize*PIXEL_PER_FIELD + LAYOUT_INFO_PANEL_LEFT + LAYOUT_INFO_PANEL_RIGHT);
			int height = (int)usedGridRows*(maxGameFieldSize*PIXEL_PER_FIELD + LAYOUT_INFO_PANEL_TOP + LAYOUT_INFO_PANEL_BOTTOM);
			changeWindowSize(width,height);
		}
		// Each cell keeps 20 pixels of horizontal and 50 of vertical margin. Example: 800x600
		// canvas, 2 columns, 2 rows, largest side 10: (800-40)/20 = 38 and (600-100)/20 = 25, so
		// tiles are 25 pixels.
		pixelPerField = (this.width - (int)usedGridColumn*20) / ((int)usedGridColumn*maxGameFieldSize);
		pixelPerField = Math.min(pixelPerField, (this.height - (int)usedGridRows*50) / ((int)usedGridRows*maxGameFieldSize));
		// Without upscaling, tiles never exceed PIXEL_PER_FIELD even when the window has room.
		if(!allowUpscaling && pixelPerField > PIXEL_PER_FIELD)
			pixelPerField = PIXEL_PER_FIELD;
		
		gameFieldsReferencePoint.clear();
		
	    double usedWidth = (20 + pixelPerField*maxGameFieldSize) * usedGridColumn;
		double usedHeight = (50 + pixelPerField*maxGameFieldSize) * usedGridRows;
		// Half the unused space on each axis is added to every origin so the whole grid is centred
		// in the canvas.
		int heighCorrection = (this.height-(int)usedHeight)/2;
		int widthCorrection = (this.width -(int)usedWidth )/2;
		
		int i=0;
		for(GameField gameField : gameFields)
		{
			int fillUpHeight;
			int fillUpWidth;
			// Smaller fields are centred in their cell; a swapped field is drawn with sizeY across
			// and sizeX down, so the padding axes exchange too.
			if(gameField.isSwap())
			{
				fillUpHeight = ((maxGameFieldSize-gameField.sizeX())*pixelPerField)/2;
				fillUpWidth  = ((maxGameFieldSize-gameField.sizeY())*pixelPerField)/2;
			}
			else
			{
				fillUpWidth  = ((maxGameFieldSize-gameField.sizeX())*pixelPerField)/2;
				fillUpHeight = ((maxGameFieldSize-gameField.sizeY())*pixelPerField)/2;				
			}
			// Column is i % edge and row floor(i / edge), plus a 10-pixel inset: with an edge of 2
			// the fourth field (i = 3) lands in column 1, row 1.
			Point p = new Point((int)((20 + pixelPerField*maxGameFieldSize)*(i%gridEdgeLength))+10+fillUpWidth+widthCorrection, (int)((50+pixelPerField*maxGameFieldSize)*Math.floor(i/gridEdgeLength))+10+fillUpHeight+heighCorrection);
			gameFieldsReferencePoint.put(gameField, p);
			i++;
		}
	}
	
	protected void renderLoop() throws RendererException
	{
		if(!isInitialized)
			throw new RendererException("you have to initialize the renderer");
		
		// Initial sleep is one frame period at MAX_FRAMERATE in milliseconds; the limiter then
		// nudges it by one each frame.
		int loopSleep = (int)((1.000/MAX_FRAMERATE)*1000.000);
		Average debugAvgFps = new Average(60, 60);
		Average rTimeAvg	= new Average(60,1);
		long loopTime = System.currentTimeMillis();
		
		// HUD switches are read once here and refreshed only while the loop idles, so a change
		// shows after the next pause.
		boolean showTime = Sokoban.activecConfiguration.getShowTime();
		boolean showTips = Sokoban.activecConfiguration.getShowTip();
		boolean showSteps = Sokoban.activecConfiguration.getShowSteps();
		
		
		while(true)
		{
			inRenderLoop = true;
			// Idle while stopped, paused by prepareRenderSleep or empty; inRenderLoop is cleared
			// so a waiting prepareRenderSleep can return, and loopTime is reset so the idle span
			// is not counted as one long frame.
			if(!renderLoopIsRunning || renderSleep || gameFields.size() == 0)
			{
				inRenderLoop = false;
				showTime = Sokoban.activecConfiguration.getShowTime();
				showTips = Sokoban.activecConfiguration.getShowTip();
				showSteps = Sokoban.activecConfiguration.getShowSteps();
				try{
					Thread.sleep(100);
				} catch (Exception exc){
				}
				loopTime = System.currentTimeMillis();
				continue;
			}
			
			// scaling
			if(pixelPerField != oldPixelPerField || updateTextures)
			{
				// Textures are rebuilt at the tile size whenever layout changed it or
				// updateTextures was set; oldPixelPerField starts at 0, so a first layout with a
				// positive tile size triggers a reload. Entities of every field Sokoban knows are
				// refreshed, not only the ones drawn here.
				oldPixelPerField = pixelPerField;
				updateTextures = false;
				AwtTextureManager.getInstance().changeSkin(pixelPerField);
				for(GameField gameField : Sokoban.getInstance().getGameFields())
					gameField.updateEntityTextures();
			}
			
			inRenderLoop = true;
			long loopDelta = System.currentTimeMillis() - loopTime;
			loopTime = System.currentTimeMillis();
			
			
			// Instant frame rate from this frame's duration, with 0.1 keeping the divisor above
			// zero. Example: 20 ms gives round(1000/20.1) = 50; 0 ms gives 10000, the cap.
			double fps = Math.round(1000.00/((loopDelta)+0.1));
			if(fps > 10000.00)
				fps = 10000.00;
			debugAvgFps.push(fps);
			fps = debugAvgFps.avg();
			// rTime averages how much of each frame went beyond the planned sleep, i.e. drawing
			// and scheduling time.
			rTimeAvg.push(Math.round(loopDelta+0.1)-loopSleep);
			double rTime = rTimeAvg.avg();

			

			if(activateFpsLimiter)	{
				// Sleep shrinks by 1 ms when the frame overran the budget 1000/stabilizedFramerate
				// and grows by 1 otherwise; the target rate rises while sleep still leaves
				// headroom and falls, while above 10, when sleep gets very short. Sleep is then
				// held at LOOP_SLEEP_MIN or more.
				loopSleep += (loopDelta > (1000/stabilizedFramerate)) ? -1 : 1;
				if(loopSleep*fps - rTime*2 > 1.00  && stabilizedFramerate + 1 <= MAX_FRAMERATE)
				{
					stabilizedFramerate++;
				}
				else if(loopSleep < 3 && stabilizedFramerate > 10)
				{
					stabilizedFramerate--;
				}
				if(loopSleep < LOOP_SLEEP_MIN)
					loopSleep = LOOP_SLEEP_MIN;
			}else{
				// With the limiter off the loop never sleeps between frames.
				loopSleep = 0;
			}
		
			AWTEvent event = EventQueue.getCurrentEvent();
			if(event != null)
				System.out.println("there is an event");
				
			// Each frame starts by clearing the whole back buffer to BACKGROUND_COLOR.
			Graphics2D g = (Graphics2D)strategy.getDrawGraphics();
			g.setColor(BACKGROUND_COLOR);
			g.fillRect(0, 0, width, height);
			
			for(GameField gameField : gameFields)
			{
				boolean swap = gameField.isSwap();
				Point ref = gameFieldsReferencePoint.get(gameField);
				// Layers are drawn in the order getLayer returns them, so later layers cover
				// earlier ones.
				for(Layer layer : gameField.getLayer())
				{
					for(Entity entity : layer.getEntities())
					{
						// The entity picks its texture given the elapsed milliseconds; it must be
						// an AwtTexture here or the cast fails.
						AwtTexture texture = (AwtTexture)entity.getTexture(loopDelta);
						
						int x;
						int y;
						
						// Entity coordinates are in tiles and may be fractional, with x and y
						// exchanged for swapped fields. Example: entity at (2.5, 1), 25-pixel
						// tiles, origin (10,10) draws at (72, 35).
						if(!swap)
						{
							x = (int)(entity.getX() * pixelPerField)+ref.x;
							y = (int)(entity.getY() * pixelPerField)+ref.y;
						}
						else
						{
							x = (int)(entity.getY() * pixelPerField)+ref.x;
							y = (int)(entity.getX() * pixelPerField)+ref.y;
						}
						
						// Rotation in degrees is taken modulo 360 and converted to radians,
						// pivoting on the tile centre; 90 becomes pi/2. The inverse rotation
						// afterwards restores the transform so the next entity is unaffected.
						double rotate = 0.00;
						if(entity.rotation != 0)
						{
							rotate = entity.rotation % 360;			
							rotate = (rotate/180.00)*Math.PI;
						}
						if(rotate != 0.00)
							g.rotate(rotate, x+pixelPerField/2, y+pixelPerField/2);
						
						texture.draw(g, x, y, pixelPerField, pixelPerField);
						
						if(rotate != 0.00)
							g.rotate(-rotate, x+pixelPerField/2, y+pixelPerField/2);
						 
						
					}
				}
				
				boolean showDebugInfos = Sokoban.showDebugInfos;			
				
				
				g.setColor(Color.white);
							
				// Empty strings keep the HUD layout arithmetic working when steps are hidden: they
				// draw nothing and measure zero width.
				String stepsString = "";
				String stepsBoxString = "";
				
				if(showSteps)
				{
					stepsString = gameField.hudStepsMove()+" steps";
					stepsBoxString = gameField.hudStepsMoveBox()+" box movements";
				}
				
				Sokoban.activecConfiguration.getShowTip();
				
				FontMetrics fontMetrics = g.getFontMetrics();
				
				int stepsStringWidth = fontMetrics.stringWidth(stepsString);
				int stepsBoxStringWidth = fontMetrics.stringWidth(stepsBoxString);
				
				// The HUD baseline sits 20 pixels below the board's bottom edge; a swapped board
				// is sizeX tiles tall.
				int y;
				if(gameField.isSwap())
					y = ref.y+pixelPerField*gameField.sizeX()+20;
				else
					y = ref.y+pixelPerField*gameField.sizeY()+20;
				g.drawString(stepsString, ref.x, y);
				g.drawString(stepsBoxString, ref.x+stepsStringWidth+10, y);
				
				// Time is placed after both step strings with 10-pixel gaps, whether or not those
				// strings are shown.
				if(showTime)
				{
					String timeString = gameField.hudSeconds()+" sec";
					g.drawString(timeString,  ref.x+stepsStringWidth+10+stepsBoxStringWidth+10, y);
				}
				
				// The isDeadLock field gates the check and isDeadLock() performs it; the warning
				// is drawn 10 pixels above the board.
				if(showTips && gameField.isDeadLock && gameField.isDeadLock())
				{
					g.setColor(Color.red);
					g.drawString("Deadlock!", ref.x, ref.y-10);
				}				
			}
			
			// FPS is listed once when fpsVisible or this renderer's showDebugInfos is set,
			// alongside tile size, sleep and rTime, each on its own 20-pixel row.
			if(Sokoban.showDebugInfos)
			{
				if(fpsVisible)
					debugInfoPanel.add(fps+" FPS");
				
				
				if(this.showDebugInfos)
				{
					debugInfoPanel.add(pixelPerField+" PPF");
					if(!fpsVisible)
						debugInfoPanel.add(fps+" FPS");
					debugInfoPanel.add(loopSleep+" lSlp");
					debugInfoPanel.add(rTime+" rTime");
				}
				
				g.setColor(Color.red);
				int i=0;
				for(String s:debugInfoPanel)
				{
					g.drawString(s, 10, i++*20+10);
				}
			}
			// Cleared even when the overlay is off, so nothing queued there carries into the next
			// frame.
			debugInfoPanel.clear();
			
			if(Sokoban.showDebugInfos)
			{
				// coord lines 
				
				g.setColor(Color.yellow);
				// Yellow guide lines mark the horizontal centre and quarters and the vertical
				// centre.
				g.drawLine(width/2, 0, width/2, height);
				g.drawLine(0, height/2, width, height/2);
				
				g.drawLine(width/4, 0, width/4, height);
				g.drawLine(3*width/4, 0, 3*width/4, height);				
			}
			
			
			// Releasing the graphics then calling show() presents the back buffer; inRenderLoop is
			// cleared before sleeping so a waiting prepareRenderSleep is not held up by the sleep.
			g.dispose();
			strategy.show();			
			
			inRenderLoop = false;
			try{
				Thread.sleep(loopSleep);	
			} catch (Exception exc){
			}
			
		}
	}
	
	/* (non-Javadoc)
	 * @see priratia.graphics.Renderer#setShowFps(boolean)
	 */
	@Override
	public void setShowFps(boolean visible) {
		this.fpsVisible = visible;
	}
	
	/* (non-Javadoc)
	 * @see priratia.graphics.Renderer#registerKey(priratia.game.KeyAssociation)
	 */
	@Override
	public void registerKey(KeyAssociation keyAssociation)
	{
		// Keyed by code, so registering a second association with the same code replaces the
		// first.
		keyAssociations.put(keyAssociation.getKeyCode(), keyAssociation);
	}
	
	/* (non-Javadoc)
	 * @see priratia.graphics.Renderer#unRegisterKey(priratia.game.KeyAssociation)
	 */
	@Override
	public void unRegisterKey(KeyAssociation keyAssociation)
	{
		// Removes whatever association holds this key code, even a different object than the one
		// passed.
		keyAssociations.remove(keyAssociation.getKeyCode());
	}
	
	
	/**
	 * Returns the tile under the first board rectangle containing the pixel, or null when none
	 * does or the lookup throws. Example: origin (10,10), 25-pixel tiles, unswapped, pixel (70,40)
	 * gives tile (2,1).
	 */
	protected Field getFieldOfPoint(int x, int y)
	{
		Field field = null;

		for(GameField gameField : gameFields)
		{
			Point ref = gameFieldsReferencePoint.get(gameField);
			Rectangle r = new Rectangle();
			if(gameField.isSwap())
				r.setBounds(ref.x, ref.y, pixelPerField * gameField.sizeY(), pixelPerField * gameField.sizeX());
			else
				r.setBounds(ref.x, ref.y, pixelPerField * gameField.sizeX(), pixelPerField * gameField.sizeY());
			if(!r.contains(x, y))
				continue;
			
			// we are in this gameField
			int field_x;
			int field_y;
			
			// Swapped boards map screen y to field x and screen x to field y, mirroring the
			// drawing in renderLoop.
			if(gameField.isSwap())
			{
				field_x = (y - ref.y) / pixelPerField;
				field_y = (x - ref.x) / pixelPerField;
			}
			else
			{
				field_x = (x - ref.x) / pixelPerField;
				field_y = (y - ref.y) / pixelPerField;
			}
			
			try{
				field = Field.getField(gameField, field_x, field_y);
			} catch (GameFieldException e){
				return null;
			}
			
			break;
		}
		
		return field;
	}

	/* (non-Javadoc)
	 * @see priratia.graphics.Renderer#toggleWindows()
	 */
	@Override
	public void toggleWindows() {
		// Switches between the game window and the Sokoban main window; hiding also stops drawing,
		// showing restarts it.
		if(renderLoopIsRunning)
		{
			stopRenderLoop();
			gameWindow.setVisible(false);
			Sokoban.getInstance().setVisible(true);
		}
		else
		{
			gameWindow.setVisible(true);
			Sokoban.getInstance().setVisible(false);
			startRenderLoop();
		}
	}
	
	@Override
	public void prepareRenderSleep() {
		// The flag is set first, then the caller polls every 20 ms until the render thread
		// finishes its current frame; the loop stays idle until breakUpRenderSleep.
		renderSleep = true;
		while(inRenderLoop){
			try{
				Thread.sleep(20);
			} catch (Exception exc){
			}
		}
	}
	@Override
	public void breakUpRenderSleep() {
		renderSleep = false;
	}
	
	private class AWTMouseInputHandler extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			super.mouseClicked(e);
			Field field = getFieldOfPoint(e.getX(), e.getY());
			// no field found or field empty
			if(field == null || field.getEntities().size() == 0)
				return;
		
			GameField gameField = field.getGameField();
			// Fields played by a Solver ignore mouse input.
			if(gameField.getPlayer() instanceof Solver)
				return;
			
			int x = gameField.getAvatar().getFieldX();
			int y = gameField.getAvatar().getFieldY();
			
			// a box next to the avatar is pushed directly
			try{
				// Clicking a box on a tile next to the avatar pushes it in one move from the
				// avatar toward the box: avatar at x 5, box at x 4 sends Left.
				if(field.hasBox() && field.getNeighbours().contains(Field.getField(gameField, x, y)))
				{
					if(x > field.x)
						gameField.recieveAction(KeyAction.Left);
					else if(x < field.x)
						gameField.recieveAction(KeyAction.Right);
					else if(y > field.y)
						gameField.recieveAction(KeyAction.Up);
					else if(y < field.y)
						gameField.recieveAction(KeyAction.Down);
					return;
				}
			} catch (GameFieldException exc){
				
			}
			
			// otherwise walk to the clicked field
			try{
				// Otherwise a path from the avatar to the clicked tile is queued as a list of
				// moves; a PathFinderException plays the wall sound.
				PathFinder pathFinder = new PathFinder(Field.getField(gameField, x, y), field);
				if(pathFinder.hasFoundPath())
					field.getGameField().addEvent(pathFinder.getFoundPath());
				
			} catch (PathFinderException pathEx){
				SoundManager.getInstance().playSound(Sounds.wall.toString());
			} catch (GameFieldException gameEx){
				if(Sokoban.showDebugInfos)
					gameEx.printStackTrace();
			}
		}
		@Override
		public void mouseDragged(MouseEvent e) {
			super.mouseDragged(e);
		}
		@Override
		public void mouseEntered(MouseEvent e) {
			super.mouseEntered(e);
		}
		@Override
		public void mouseExited(MouseEvent e) {
			super.mouseExited(e);
		}
		@Override
		public void mouseMoved(MouseEvent e) {
			super.mouseMoved(e);
		}
		@Override
		public void mousePressed(MouseEvent e) {
			super.mousePressed(e);
			// Press position is kept so mouseReleased can tell a drag from a click.
			clicked_start_x = e.getX();
			clicked_start_y = e.getY();
		}
		
		protected int clicked_start_x = 0;
		protected int clicked_start_y = 0;
		protected int clicked_end_x = 0;
		protected int clicked_end_y = 0;
		
		@Override
		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);
			clicked_end_x = e.getX();
			clicked_end_y = e.getY();
			
			// Only drags are handled here; a release at the press position is left to
			// mouseClicked.
			if(clicked_end_x != clicked_start_x || clicked_end_y != clicked_start_y)
			{
				
				Field field_start = getFieldOfPoint(clicked_start_x, clicked_start_y);
				Field field_end = getFieldOfPoint(clicked_end_x,clicked_end_y);
				// A drag is a push when it starts on a box and ends on an adjacent free tile of
				// the same field.
				if(field_start != null && field_end != null && field_start != field_end && field_start.getGameField() == field_end.getGameField() 
						&& field_start.hasBox() && !field_end.hasBox() && !field_end.hasWall() && field_start.getNeighbours().contains(field_end))
				{
					Field avatarField = null;
					
					// The avatar must stand opposite the drag direction. Example: box (4,3)
					// dragged to (5,3) gives diff_x = -1, avatar tile (3,3) and key Right.
					int diff_x = field_start.x - field_end.x;
					int diff_y = field_start.y - field_end.y;
					
					try{
						avatarField = Field.getField(field_start.getGameField(),field_start.x+diff_x , field_start.y + diff_y);
					} catch (GameFieldException exc){
					}
					
					if(avatarField != null && !avatarField.hasBox() && !avatarField.hasWall())
					{
						GameField gameField = field_start.getGameField();
						if(gameField.getPlayer() instanceof Solver)
							return;
						PathFinder pathFinder = null;
						try {
							pathFinder = new PathFinder(Field.getField(gameField, gameField.getAvatar().getFieldX(), gameField.getAvatar().getFieldY()), avatarField);
							if(pathFinder.hasFoundPath())
							{
								// set direction key
								KeyAction keyAction = null;
								if(diff_x == -1)
									keyAction = KeyAction.Right;
								else if(diff_x == 1)
									keyAction = KeyAction.Left;
								else if(diff_y == 1)
									keyAction = KeyAction.Up;
								else
									keyAction = KeyAction.Down;
								// The path to the pushing position plus one push move is queued; a
								// missing path or any caught failure falls through to the wall
								// sound.
								List<KeyAction> todo = pathFinder.getFoundPath();
								todo.add(keyAction);
								gameField.addEvent(todo);
								return;
							}
						} catch (PathFinderException ex){
						} catch (GameFieldException ex){}
					}
				}
				SoundManager.getInstance().playSound(Sounds.wall.toString());
			}
		}
		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			super.mouseWheelMoved(e);
		}

	}
	
	
	private class AwtKeyInputHandler extends KeyAdapter {
		/**
		 * Progress through the key sequence O, S, J, x digit, comma, y digit, backslash; 0 means
		 * no sequence in progress.
		 */
		protected int lastPressedKeyCode = 0;
		
		@Override
		public void keyPressed(KeyEvent e) {
			super.keyPressed(e);
			
			
			// cheat programming
			
			if(lastPressedKeyCode == KeyEvent.VK_O && e.getKeyCode() == KeyEvent.VK_S)
				lastPressedKeyCode = KeyEvent.VK_S;
			else if(lastPressedKeyCode == KeyEvent.VK_S && e.getKeyCode() == KeyEvent.VK_J)
				lastPressedKeyCode = KeyEvent.VK_J;
			else if(lastPressedKeyCode == KeyEvent.VK_J && e.getKeyCode() == KeyEvent.VK_COMMA)
				lastPressedKeyCode = KeyEvent.VK_COMMA;
			else if(lastPressedKeyCode == KeyEvent.VK_J)
			{
				// While waiting after J, each key whose text parses as an integer overwrites
				// cheat_x, so only the last one counts; any other key resets the sequence.
				try{
					cheat_x = Integer.valueOf(KeyEvent.getKeyText(e.getKeyCode()));
				} catch (NumberFormatException exc) {
					lastPressedKeyCode = 0;
				}
			}
			else if(lastPressedKeyCode == KeyEvent.VK_COMMA && e.getKeyCode() == KeyEvent.VK_BACK_SLASH)
			{
				// The backslash completes the sequence and applies it to the first field in
				// Sokoban's list, if that tile exists.
				lastPressedKeyCode = 0;
				System.out.println(cheat_x+"|"+cheat_y);
				GameField gameField = Sokoban.getInstance().getGameFields().get(0);
				
				Field field = null;
				try{
					field = Field.getField(gameField, cheat_x, cheat_y);
				} catch (Exception exc){
				}
				
				if(field != null){ // das feld ist erlaubt
					// prüfe ob das feld von einem der targets (mind 1) aus erreichbar ist
					
					 
					boolean isValid = false;
					// The tile is accepted only if PathFinder finds a path from it to at least one
					// aim; an exception for one aim moves on to the next.
					for(Aim aim : gameField.getAims())
					{
						try{
							PathFinder pathFinder = new PathFinder(field, Field.getField(gameField, aim.getFieldX(),aim.getFieldY()), true);
							if(pathFinder.hasFoundPath())
							{
									isValid = true;
									break;
							}
						} catch (Exception exc){
							continue;
						}
					}
					
					if(isValid)
						gameField.cheat(field);
				}	
			}	
			else if(lastPressedKeyCode == KeyEvent.VK_COMMA)
			{
				try{
					cheat_y = Integer.valueOf(KeyEvent.getKeyText(e.getKeyCode()));
				} catch (NumberFormatException exc) {
					lastPressedKeyCode = 0;
				}
			}
			else if(e.getKeyCode() == KeyEvent.VK_O)
				lastPressedKeyCode = KeyEvent.VK_O;
			else{
				lastPressedKeyCode = 0;
			}
				
			
		
			
			// Associations are dispatched on every press, independent of the sequence state above.
			if(keyAssociations.containsKey(e.getKeyCode()))
			{
				keyAssociations.get(e.getKeyCode()).keyPressed();
			}
		}
		
		protected int cheat_x = 0;
		protected int cheat_y = 0;
		
		@Override
		public void keyReleased(KeyEvent e) {
			super.keyReleased(e);
			if(keyAssociations.containsKey(e.getKeyCode()))
			{
				keyAssociations.get(e.getKeyCode()).keyReleased();
			}
		}
		@Override
		public void keyTyped(KeyEvent e) {
			super.keyTyped(e);
			// Typed events carry no key code, so one is derived from the character to find the
			// association.
			int typedKeyCode = KeyEvent.getExtendedKeyCodeForChar(e.getKeyChar());
			if(keyAssociations.containsKey(typedKeyCode))
			{
				keyAssociations.get(typedKeyCode).keyTyped();
			}
		}
	}
	
}
