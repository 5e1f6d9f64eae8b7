package priratia.template.ui;

import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.game.SokobanGame;
import priratia.language.Language;
import priratia.level.Level;

/**
 * Draws the level grid using images registered under the seven ids box, boxongoal, player,
 * playerongoal, wall, goal and floor.
 */
public class SokobanPanel extends GamePanel {

	
	
	// Dateiname des zu ladenden Skins
	private String skinDirectory = "src/skins/sprites";
	
	public SokobanPanel(GameWindow theParentWindow) {
		super(theParentWindow);
		
		// Images must be registered before the first draw, because setGamePanelContents places
		// tiles by these ids.
		registerAllImages(skinDirectory);
		setAutosize(true);
	}

	@Override
	protected void entityClicked(int positionX, int positionY) {
		// Do something when user clicks the level
		
		// Status Bar aktualisieren.
		SokobanGame.getSokobanGame().clearStatusMessage();	
		
		// Gehe zum übergebenen Punkt
		SokobanGame.getSokobanGame().moveToPoint(positionX, positionY);
		
		((SokobanWindow) getParentWindow()).getStatusBar().setStatusMessage(SokobanGame.getSokobanGame().getGameStatus());
		((SokobanWindow) getParentWindow()).redrawPanel();
	
		((SokobanWindow) getParentWindow()).getStepsTimeBar().setStatusMessage(Language.currentSteps+": " + SokobanGame.getSokobanGame().getSteps());
	}

	
	@Override
	protected void setGamePanelContents() {
		
		/*
		 * HINT:
		 * Call placeEntity(imageId) to fill the grid. Notice that the grid-size might not fit the level-size!
		 * (You can use the constants' getters to determine the level-size)
		 */
		// Level wird geholt
		Level level;
		
		try {
			level = SokobanGame.getSokobanGame().getLevel();
			// With no level loaded, nothing is placed.
			if(level != null) { 
				
				// Iteriere ueber gesamtes Level
				for (int y = 0; y < level.getHeight(); y++) {
					for (int x = 0; x < level.getWidth(); x++) {
						if (level.getEntity(x, y) == null)
							placeEntity("floor");
						else {
								// Setze die Bilder an die entsprechenden Stellen (siehe Kommentare) -> wird von zeichen gelesen
								// Das setzen der Bilder passiert alles durch die Methode placeEntity (id muss vorhanden sein)
								// dazu mehr in registerAllImages
								switch(level.getEntity(x, y).toChar()) {
									case '@': // Player
										placeEntity("player");
										break;
									case '#': // Wall
										placeEntity("wall");
										break;
									case '$': // Box
										placeEntity("box");
										break;
									case '.': // Goal
										placeEntity("goal");
										break;
									case '*': // BoxOnGoal
										placeEntity("boxongoal");
										break;
									case '+': // PlayerOnGoal
										placeEntity("playerongoal");
										break;
									case ' ': // Floor
										placeEntity("floor");
										break;
									default:
										break;
								
								}	
							}
						}
					}	
			}
		} catch (ParameterOutOfRangeException e) {
			// An exception here stops the remaining cells from being placed.
			e.printStackTrace();
		}
		
		
		
	}

	
	@Override
	public void panelResized() {
			
	}
		
	
	/**
	 * The file names match the ones the skin chooser requires. The first failing registration
	 * skips all the later ones.
	 */
	public void registerAllImages(String dir) {
		
		try {
			registerImage("box", dir + "/box.png");
			registerImage("boxongoal", dir + "/boxongoal.png");
			registerImage("player", dir + "/player.png");
			registerImage("playerongoal", dir + "/playerongoal.png");
			registerImage("wall", dir + "/wall.png");
			registerImage("goal", dir + "/goal.png");
			registerImage("floor", dir + "/floor.png");
		} catch (InvalidOperationException e) {
			e.printStackTrace();
		} catch (ParameterOutOfRangeException e) {
			e.printStackTrace();
		}
	}
	
	public void unregisterAllImages() {
		
		try {
			unregisterImage("box");
			unregisterImage("boxongoal");
			unregisterImage("player");
			unregisterImage("playerongoal");
			unregisterImage("wall");
			unregisterImage("goal");
			unregisterImage("floor");
		} catch (InvalidOperationException e) {
			e.printStackTrace();
		} catch (ParameterOutOfRangeException e) {
			e.printStackTrace();
		}
	}
	
	public void setSkinDirectory(String file) {
		skinDirectory = file;
	}


}
