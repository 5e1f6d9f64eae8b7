package sokoban;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.template.ui.GamePanel;
import priratia.template.ui.GameWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class StudentPanel extends GamePanel 
{
	private static final long serialVersionUID = 1L;
	private StudentWindow parentWindow;
	private int buttonSize;
	
	public StudentPanel(GameWindow theParentWindow)
	{
		super(theParentWindow);
		this.parentWindow = (StudentWindow) theParentWindow;
		loadTheme("tux");
	}
	
	@Override
	protected void entityClicked(int positionX, int positionY)
	{
		parentWindow.getController().delayedMove(50, parentWindow.getController().movePlayerToPos(positionX, positionY));
	}
	
	@Override
	public void panelResized()
	{	
		int statusbar = 17;
		int height = parentWindow.getController().getCurrentLevel().getHeight() + 1;
		int width = parentWindow.getController().getCurrentLevel().getWidth();
		getParentWindow().setSize(width * buttonSize, height * buttonSize + statusbar);
	}
	
	@Override
	protected void setGamePanelContents() {
		try {
			if (parentWindow.getController() != null) {
				for(int i = 0; i < parentWindow.getController().getCurrentLevel().getHeight(); i++)
				{
					for(int j = 0; j < parentWindow.getController().getCurrentLevel().getWidth(); j++)
					{
						if(parentWindow.getController().getCurrentLevel().getLvl()[i][j] == '\u0000')
							this.placeEntity(" ");
						else this.placeEntity(String.valueOf(parentWindow.getController().getCurrentLevel().getLvl()[i][j]));
					}
				}
			}
		} catch (ParameterOutOfRangeException p) {
			System.err.println(p);
		}
		
	}
	
	public void loadTheme(String theme){
		
		try {
			BufferedImage image = ImageIO.read(new File("sprites/" + theme + "/player.png"));
			buttonSize = image.getWidth();
			if(this.isImageRegistered("#")){
				this.unregisterImage("#");
			}
			this.registerImage("#", "sprites/" + theme + "/wall.png");
			if(this.isImageRegistered("$")){
				this.unregisterImage("$");
			}
			this.registerImage("$", "sprites/" + theme + "/box.png");
			if(this.isImageRegistered("*")){
				this.unregisterImage("*");
			}
			this.registerImage("*", "sprites/" + theme + "/boxongoal.png");
			if(this.isImageRegistered("@")){
				this.unregisterImage("@");
			}
			this.registerImage("@", "sprites/" + theme + "/player.png");
			if(this.isImageRegistered("+")){
				this.unregisterImage("+");
			}
			this.registerImage("+", "sprites/" + theme + "/playerongoal.png");
			if(this.isImageRegistered(".")){
				this.unregisterImage(".");
			}
			this.registerImage(".", "sprites/" + theme + "/goal.png");
			if(this.isImageRegistered(" ")){
				this.unregisterImage(" ");
			}
			this.registerImage(" ", "sprites/" + theme + "/floor.png");
			redraw();
		} catch (ParameterOutOfRangeException e) {
			System.err.println(e);
		} catch (InvalidOperationException e) {
			System.err.println(e);
		} catch (InternalFailureException e) {
			System.err.println(e);
		} catch (IOException e) {
			System.err.println(e);
		}	
	}

}
