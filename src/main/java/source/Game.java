/*
 * Starts the game: the constructor builds every subsystem into static fields that other classes
 * reach through Game, starts the menu sound loop, then renders and updates the display until
 * close_request is true, after which it stops all sounds and closes the window. Any of the listed
 * checked exceptions is printed and the constructor returns.
 */
package source;

import exceptions.EmptyFolderException;
import exceptions.MapLoadFailedException;
import exceptions.ParsingFailureException;
import exceptions.WrongSyntaxException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;

public class Game {
    
    public static Level level = null;
    public static Graphics graphics = null;
    public static Input input = null;
    public static Logics logics = null;
    public static Menu menu = null;
    public static Timer timer = null;
    public static Highscore highscore = null;
    public static Sounds sound = null;
    
    static boolean close_request = false;

    public Game(String startingstatus){
        
        try {
        	// Level must come first, because the Highscore constructor reads Game.level to find
        	// its file.
        	level = new Level("levels/");
            graphics = new Graphics("Guidoban 3D | v1.0 | beta");
            graphics.setScenestatus(startingstatus);
            input = new Input();
            logics = new Logics();
            menu = new Menu();
            timer = new Timer();
            highscore = new Highscore();
            sound = new Sounds();
            sound.loop("menu");

            // Gameloop
            
            while(close_request == false){
            	// The loop runs on the calling thread, so neither the constructor nor main returns
            	// until it ends.
            	graphics.renderScene();
                Display.update();
            }
            
            sound.stopall();
            graphics.CloseWindow();
        	
        } catch (MapLoadFailedException e) {
			e.printStackTrace();
		} catch (EmptyFolderException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (LWJGLException e) {
			e.printStackTrace();
		} catch (WrongSyntaxException e) {
			e.printStackTrace();
		} catch (ParsingFailureException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
    }

    public static void main(String[] args) {

          // The starting scene name is passed straight to the graphics scene status.
          new Game("menu");
    }
}
