package dalsarix.ui;

import dalsarix.game.CheatMove;
import dalsarix.game.Direction;
import dalsarix.game.Field;
import dalsarix.game.Game;
import dalsarix.game.Level;
import dalsarix.game.Move;

import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.Point;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * The class DalsaRixPanel returns the panel on which you play your boxpuscherlevels; this should look like a chess desk, because all points inside this panel are matrix adressed.
 */
public class DalsaRixPanel extends GamePanel {
	private static final long serialVersionUID = -2614091112103079963L;

	private Game game;
    
    private DalsaRixUIInterface gameUI;
    
    private String pathToSkinDir = "data" + File.separator + "skins" + File.separator + "GdI Default";
    
    private String oldPathToSkinDir = "";
    
    

    public DalsaRixPanel(GameWindow theParentWindow) {
        super(theParentWindow);
        
        setAutosize(true);
        
        // Every other method uses gameUI and game, so the parent window must implement
        // DalsaRixUIInterface. Otherwise both stay null.
        if (theParentWindow instanceof DalsaRixUIInterface) {
            gameUI = (DalsaRixUIInterface) theParentWindow;
            game = gameUI.getGame();
        } else {
            System.err.println("Provided ParentWindow is not an instance of DalsaRixUIInterface!");
        }
    }

    /**
     * In level editor mode, places the selected editor element at the clicked point and redraws it and its neighbours;
     * otherwise calls game's movePlayer with given point
     * 
     * @see priratia.template.ui.GamePanel#entityClicked(int, int)
     */
    @Override
    protected void entityClicked(int positionX, int positionY) {
    	if(gameUI.isLevelEditorMode()) {
    		Field newField;
    		// Each element sets one flag of Field. boxOnGoal and playerOnGoal combine the box or
    		// player flag with the goal flag, and an unmatched selection becomes floor.
    		switch(gameUI.getEditorSelection()){
    		case wall:
    			newField = new Field(true,false,false,false);
    			break;
    		case player:
    			newField = new Field(false,false,true,false);
    			break;
    		case box:
    			newField = new Field(false,true,false,false);
    			break;
    		case goal:
    			newField = new Field(false,false,false,true);
    			break;
    		case boxOnGoal:
    			newField = new Field(false,true,false,true);
    			break;
    		case playerOnGoal:
    			newField = new Field(false,false,true,true);
    			break;
    		case floor:
    			newField = new Field(false,false,false,false);
    			break;
    		default:
    			newField = new Field(false,false,false,false);
    		}
    		
    		Point clicked = new Point(positionX,positionY);
    		Level level = game.getLevel();
    		level.changeField(clicked, newField);
    		
    		// Neighbours are redrawn too because a wall's image depends on which adjacent cells
    		// are walls. Neighbours outside the level are skipped.
    		try{
    			setEntityImage(clicked,chooseImage(clicked));
    			Point arroundClicked = Move.pointInDirection(clicked, Direction.UP);
    			if (!level.isPointOutsideTheLevel(arroundClicked))
    				setEntityImage(arroundClicked,chooseImage(arroundClicked));
    			arroundClicked = Move.pointInDirection(clicked, Direction.DOWN);
    			if (!level.isPointOutsideTheLevel(arroundClicked))
    				setEntityImage(arroundClicked,chooseImage(arroundClicked));
    			arroundClicked = Move.pointInDirection(clicked, Direction.LEFT);
    			if (!level.isPointOutsideTheLevel(arroundClicked))
    				setEntityImage(arroundClicked,chooseImage(arroundClicked));
    			arroundClicked = Move.pointInDirection(clicked, Direction.RIGHT);
    			if (!level.isPointOutsideTheLevel(arroundClicked))
    				setEntityImage(arroundClicked,chooseImage(arroundClicked));
    		}catch (ParameterOutOfRangeException e) {
    			e.printStackTrace();
    		}
    	}else
    		game.movePlayer(new Point(positionX, positionY));
        
    }

    @Override
    protected void panelResized() {

    }

    /**
     * Updates the tiles at once: setGamePanelContents clears the frame itself only when the
     * whole board has to be drawn anew, else it changes the icons of the tiles a move touched.
     */
    @Override
    public void redraw() {
        setGamePanelContents();
    }

    /**
     * Updates the GamePanels content, by reading the fields from game's level and calling chooseImage method
     * 
     * The whole GamePanel is dismantled and recreated if the skin changed, the level editor mode is active or there is
     * neither a last nor an undone move; otherwise only the entities affected by the last and the undone move are updated.
     * 
     * @see priratia.template.ui.GamePanel#setGamePanelContents()
     * @see dalsarix.ui.DalsaRixPanel#chooseImage
     */
    @Override
    protected void setGamePanelContents() {
    	// Images are registered only on the first call. A skin change re-registers them through
    	// setPathToSkinDir.
    	registerSkinImages(false);
    	boolean forceRedraw = false;
    	if (!oldPathToSkinDir.equals(getPathToSkinDir())){
    		forceRedraw = true;
    		oldPathToSkinDir = getPathToSkinDir();
    	}
    	forceRedraw = forceRedraw || gameUI.isLevelEditorMode();
        Level level = game.getLevel();
        Move lastMove = level.getLastPlayerMove(true);
        Move undoneMove = level.getLastUndonePlayerMove(true);
        // The whole board is rebuilt when no move is recorded, after a skin change, or in editor
        // mode. Otherwise only the cells touched by the last and the undone move are repainted.
        if (forceRedraw || (lastMove == null && undoneMove == null)){
	        clearFrame();
	        Field[][] map = level.getField();
	        // Entities are placed row by row, the same order setEntityImage assumes with its x +
	        // y*layoutWidth index.
	        for(int y=0;y<map.length;y++){
	        	for(int x=0;x<map[y].length;x++){
	        		try {
	        			placeEntity(chooseImage(new Point(x,y)));
	        		} catch (ParameterOutOfRangeException e){
	        			System.err.println("setGamePanelContents: "+e.toString());
	    		    	e.printStackTrace();
	        		}
	        		entities.lastElement().setToolTipText(x+","+y);
	        	}
	        }
        } else {
        	updateEffectedEntitiesByThisMove(lastMove);
        	updateEffectedEntitiesByThisMove(undoneMove);
        }
        
        resizePanel();
    }
    
    private void updateEffectedEntitiesByThisMove(Move move){
    	if(move == null) return;
    	// A cheat move can jump anywhere, so only its start and end points are repainted.
    	if (move instanceof CheatMove){
    		CheatMove cheatMove = (CheatMove) move;
    		try{
    			setEntityImage(cheatMove.fromPoint,chooseImage(cheatMove.fromPoint));
    			setEntityImage(cheatMove.toPoint,chooseImage(cheatMove.toPoint));
    		} catch (ParameterOutOfRangeException e){
		    	System.err.println("updateEffected cheat: "+e.toString());
		    	e.printStackTrace();
	    	}
    		
    	} else {
    		// Repaints the cells from one step behind to two steps ahead of the player's current
    		// position. This covers both a forward move, where the box lies one ahead, and an
    		// undone push, where the box came back from two ahead to one ahead.
    		Direction reverse = move.direction.reverse();
    		Point player = game.getLevel().getPlayerPosition();
	    	Point oldPlayer = Move.pointInDirection(player, reverse);
	    	// If any of these cells lies outside the level, chooseImage throws and the remaining
	    	// cells in this block are not repainted.
	    	try{
	    		setEntityImage(player,chooseImage(player));
	    		setEntityImage(oldPlayer,chooseImage(oldPlayer));
	    		Point box = Move.pointInDirection(player, move.direction);
		    	setEntityImage(box,chooseImage(box));
		    	if(move.boxMoved){
		    		Point oldBox = Move.pointInDirection(box, move.direction);
		    		setEntityImage(oldBox,chooseImage(oldBox));
		    	}
	    	} catch (ParameterOutOfRangeException e){
		    	System.err.println("updateEffected normal: "+e.toString());
		    	e.printStackTrace();
	    	}
    	}
    }
    
    private void registerSkinImages(boolean override)
    {
    	try {
			// "floor" serves as the marker that the skin is already registered. Passing override
			// forces a reload.
			if (!override && isImageRegistered("floor") )
				return;
		} catch (ParameterOutOfRangeException e) {
			System.err.println("something in registerSkinImages went really wrong...");
			e.printStackTrace();
		}
    	
    	String[] neededImages = {"floor", "wall", "box", "boxongoal", "goal", "player", "playerongoal"};
		for (String image : neededImages)
			registerRequiredImage(image);
    	
    	// Optional images fail silently. chooseImage falls back to the base name whenever a
    	// variant is not registered.
    	String[] directionImagesForPlayer = {"down","left","right","up"};
		for (String image : directionImagesForPlayer)
		{
			registerOptionalImage("player-" + image);
			registerOptionalImage("playerongoal-" + image);
		}
		
		// These suffixes follow chooseImage's append order of up, down, left, right. A file named
		// "wall-down-up.png" would never be looked up.
		String[] directionImagesForObjects = {
				"down","left","right","up",
				"down-left","down-right","up-down","left-right",
				"up-left","up-right","up-down-left","up-down-right","down-left-right","up-left-right","up-down-left-right",
				};
		for (String image : directionImagesForObjects)
		{
			registerOptionalImage("wall-" + image);
		}
    }
    
    private void registerImage(String image) throws ParameterOutOfRangeException, InvalidOperationException
    {
    	// Unregistering first lets a new skin replace the image under the same identifier.
    	if (this.isImageRegistered(image))
    		this.unregisterImage(image);
    	
    	this.registerImage(image, pathToSkinDir + File.separator + image + ".png");
    }
    
    private boolean registerOptionalImage(String image)
    {
    	try{
			registerImage(image);
			return true;
		} catch (ParameterOutOfRangeException e) {
			return false;
		} catch (InvalidOperationException e) {
			return false;
		}
    }
    
    private void registerRequiredImage(String image)
    {
    	try {
			registerImage(image);
		} catch (ParameterOutOfRangeException e) {
			JOptionPane.showMessageDialog(this, "Internal malfunction of Field-to-Image processing:\n" + e.getMessage(), "Skin loading failed", JOptionPane.ERROR_MESSAGE);
		} catch (InvalidOperationException e) {
			JOptionPane.showMessageDialog(this, "The image " + image + ".png can't be loaded successfully:\n" + e.getMessage(), "Skin loading failed", JOptionPane.ERROR_MESSAGE);
		}
    }
    
    /**
     * Returns the String-corresponding image name of the Field in the given level at given point
     * 
     * @param point 
     * 			coordinates for the field to be looked up
     * @return
     * 			if field at coordinates is a one-image-solution (eg. goal) it is just returned by {@link dalsarix.game.Field#toImage() Field.toImage()|}
     * 			if field on the other hand is a multiple-image-solution (eg. wall) it looks for every neighbour-field. For every neighbour-field that has
     * 			the same image as the own it adds the direction to the name. it returns the filename + the following:
     * 			["-" +] [("up" | "down") + ["-"]] [("left" | "right") + ["-"]]
     * 			The image located in the skin-directoy must be named exactly the same (case-sensitive!).
     * 			eg.: "wall-up-down", "wall-up-left-right", "wall-down", "wall", "floor"
     * @throws ParameterOutOfRangeException 
     * 			Will be thrown if given point is right out the level.
     */
    private String chooseImage(Point point) throws ParameterOutOfRangeException{
    	Level level = game.getLevel();
    	if(level.isPointOutsideTheLevel(point))
    		throw new ParameterOutOfRangeException("update point is outside the level");
    	Field[][] map = level.getField();
    	// The map is indexed [row][column], that is [y][x].
    	String field = map[point.y][point.x].toImage();
    	
    	if((field == "player")||(field == "playerongoal")){ //first, if we have a player field, we need to look after his last move:
    		Move lastMove = level.getLastPlayerMove(true);
    		if (lastMove == null)
    			return field;
    		// The player image is turned toward its last move, for example "player" plus the
    		// move's image name, if the skin provides that variant.
    		String image = field + "-" + lastMove.toImage();
    		if (isImageRegistered(image))
    			return image;
    		else return field;
    	}else if(field == "wall"){
    		StringBuffer image = new StringBuffer(30);
    		image.append(field);
    		// Rows grow downward, so y - 1 is up. A wall with walls above and to the right becomes
    		// "wall-up-right".
    		if(isEqualFieldAt(point.x,point.y-1,field))
    			image.append("-up");
    		if(isEqualFieldAt(point.x,point.y+1,field))
    			image.append("-down");
    		if(isEqualFieldAt(point.x-1,point.y,field))
    			image.append("-left");
    		if(isEqualFieldAt(point.x+1,point.y,field))
    			image.append("-right");
    		if(isImageRegistered(image.toString()))
    			return image.toString();
    		else return field;
    	}else
    		return field;
    }
    
    /**
     * Checks, if a field at given coordinates is in the level and if it is, checks if the field is equal to given string
     * 
     * @param x the x coord
     * @param y the y coord
     * @param field the string to be checked
     * @return true, if the fiel at the coordinates is inside the level and is equal to the given string
     */
    private boolean isEqualFieldAt(int x, int y, String field){
    	Level level = game.getLevel();
    	if(level.isPointOutsideTheLevel(new Point(x,y)))
    		return false;
    	Field map[][] = level.getField();
    	return map[y][x].toImage().equals(field);
    }
    
    /**
     * Set the path to the skin directory, where all skin (example) images are located
     * 
     * The directory must contain exactly the following images: floor.png, wall.png, goal.png, box.png, boxongoal.png,
     * player.png and playerongoal.png. Optionally, there may be variants of the wall file, in here, several
     * directions are combined into the filename with "-"
     * 
     * For the wall, directionated verisons of the wall-image may be placed in, too.
     * The format of the filename is: wall-[up][-down][-left][-right].png
     * Accordingly, player-[up][-down][-left][-right].png and playerongoal-[up][-down][-left][-right].png are possible, too.
     * 
     * @param pathToSkinDir A string containing a relative path
     */
    public void setPathToSkinDir(String pathToSkinDir){
    	// The same path returns early so the images are not reloaded.
    	if (pathToSkinDir.equals(getPathToSkinDir())) return;
    	
    	this.pathToSkinDir = pathToSkinDir;
    	registerSkinImages(true);
    }
    
    public String getPathToSkinDir(){
    	return pathToSkinDir;
    }
    
    protected void setEntityImage(Point point, String imageIdentifier) throws ParameterOutOfRangeException
    {
    	if (imageIdentifier == null || imageIdentifier.equals(""))
        	throw new ParameterOutOfRangeException("ImageIdentifier invalid");
        
        // Get the image from the ImagePool
        ImageIcon img = images.get(imageIdentifier);

        if (img == null) 
        {
            throw new RuntimeException("An image with the identifier " + imageIdentifier + " could not be found");
        }
        
        // Entities are stored row-major. With layoutWidth 10, point (3,2) is entity 23.
        entities.get(point.x + point.y*layoutWidth).setIcon(img);
    }
}
