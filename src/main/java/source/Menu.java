/*
 * Runs the main menu as a rotating box whose five faces are the front screen, a highscore face
 * (left), a settings face (right), a down face and a load/save face (up). checkInput reads LWJGL
 * mouse and keyboard events. It turns a left click in the menu scene into a pending 3D position
 * and edits the username while editing is on. The next drawMenu call consumes that click through
 * checkmouse, which may start a transition. drawMenu then advances the string-named status state
 * machine through a 100-frame rotation, draws the box and prints text for the idle face. The
 * status, frame counter, pending click and username with its '|' cursor are the state these steps
 * share.
 */
package source;

import exceptions.MapLoadFailedException;
import exceptions.ParsingFailureException;
import exceptions.WrongSyntaxException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedList;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

public class Menu {
	/**
	 * Step counter for the current transition, 0 to 99. drawMenu also borrows it as the loop index
	 * while listing highscores and resets it to 0 afterwards, so it is 0 when a transition starts.
	 */
	private int frame = 0;
	/**
	 * Menu state: one of five idle faces (front, left, right, down, up) or a transition such as
	 * front_to_left. checkmouse starts transitions and drawMenu ends them after 100 frames.
	 */
	private String status = "front_idle";
	/**
	 * Pending click position in 3D menu coordinates, set by checkInput or setMenu_mouse_coords.
	 * checkmouse clears it after one pass, so each click is handled once.
	 */
	private float[] menu_mouse_coords = null;
	/**
	 * True while the username field takes keystrokes; set by clicking the field and cleared by
	 * Return or by any later click.
	 */
	private boolean editusername = false;
	/**
	 * While editing, holds a '|' cursor marking the insertion point. The cursor is stripped, and
	 * an empty result becomes default, when editing ends.
	 */
	private String username = "default";
	/**
	 * Set to load or save when the up face is opened and reset to empty when the up_to_front
	 * rotation finishes.
	 */
	private String load_or_save="";
	/**
	 * Zero-based index into the level files whose highscores the left face shows; highscore rows
	 * store this plus one as their level number.
	 */
	private int activehighscoreside = 0;
	private int mousePressed = 0; //(0 = none, 1 = left, 2 = middle and 3 = right)
	public boolean debug_console = false;
	public boolean animations=true;
	public boolean enable_sounds = true;

	public String getStatus() {
		return status;
	}
	
	public String getLoad_or_save() {
		return load_or_save;
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setMenu_mouse_coords(float[] menu_mouse_coords) {
		this.menu_mouse_coords = menu_mouse_coords;
	}
	
	/**
	 * Draws the menu and calculates the animation process
	 * @throws IOException 
	 * @throws URISyntaxException 
	 */
	public void drawMenu() throws IOException, URISyntaxException, MapLoadFailedException, WrongSyntaxException, ParsingFailureException {
		
		// Handling the click before the state switch lets a newly started transition render its
		// first frame in this same call.
		checkmouse();
		
		float y;
		
		GL11.glTranslatef(0.0f, 0.0f, -1.8f);
		
		if(status.equals("front_to_left")){
			// y runs from 0 to about 450 degrees over frames 0..99. Since 450 is 90 modulo 360,
			// the last frame lands on the next idle face's orientation. The return transitions
			// offset by 90 so they end near 0 modulo 360.
			y = menu_moving_function(frame);
			frame = frame + 1;
			// The rotation below still uses y from frame 99 (about 449.9); the idle pose takes
			// over on the next call.
			if(frame == 100){
				frame = 0;
				status = "left_idle";
			}
			GL11.glRotatef(y, 0.0f,1.0f, 0.0f);
		}else if(status.equals("front_to_right")){
			y = menu_moving_function(frame);
			frame = frame + 1;
			if(frame == 100){
				status = "right_idle";
				frame = 0;
			}
			GL11.glRotatef(-y, 0.0f, 1.0f, 0.0f);
		}else if(status.equals("front_to_down")){
			y = menu_moving_function(frame);
			frame = frame + 1;
			if(frame == 100){
				frame = 0;
				status = "down_idle";
			}
			GL11.glRotatef(-y, 1.0f, 0.0f, 0.0f);
		}else if(status.equals("front_to_up")){
			y = menu_moving_function(frame);
			frame = frame + 1;
			if(frame == 100){
				frame = 0;
				status = "up_idle";
			}
			GL11.glRotatef(y, 1.0f, 0.0f, 0.0f);
		}else if(status.equals("left_to_front")){
			y = menu_moving_function(frame);
			frame = frame + 1;
			if(frame == 100){
				frame = 0;
				status = "front_idle";
			}
			// -y+90 starts at 90, matching left_idle, and ends near -360, which faces front.
			GL11.glRotatef(-y+90, 0.0f, 1.0f, 0.0f);
		}else if(status.equals("right_to_front")){
			y = menu_moving_function(frame);
			frame = frame + 1;
			if(frame == 100){
				frame = 0;
				status = "front_idle";
			}
			GL11.glRotatef(y-90, 0.0f, 1.0f, 0.0f);
		}else if(status.equals("down_to_front")){
			y = menu_moving_function(frame);
			frame = frame + 1;
			if(frame == 100){
				frame = 0;
				status = "front_idle";
			}
			GL11.glRotatef(y-90, 1.0f, 0.0f, 0.0f);
		}else if(status.equals("up_to_front")){
			y = menu_moving_function(frame);
			frame = frame + 1;
			if(frame == 100){
				frame = 0;
				status = "front_idle";
				// load_or_save keeps its value for the whole rotation back and is cleared only
				// once the box faces front again.
				load_or_save = "";
			}
			GL11.glRotatef(-y+90, 1.0f, 0.0f, 0.0f);
		}else if(status.equals("front_idle")){
			GL11.glTranslatef(0.0f, 0.0f, 0.0f);
			GL11.glRotatef(0, 0.0f,1.0f, 0.0f);
		}else if(status.equals("left_idle")){
			GL11.glTranslatef(0.0f, 0.0f, 0.0f);
			GL11.glRotatef(90, 0.0f,1.0f, 0.0f);
		}else if(status.equals("right_idle")){
			GL11.glTranslatef(0.0f, 0.0f, 0.0f);
			GL11.glRotatef(-90, 0.0f,1.0f, 0.0f);
		}else if(status.equals("down_idle")){
			GL11.glTranslatef(0.0f, 0.0f, 0.0f);
			GL11.glRotatef(-90, 1.0f,0.0f, 0.0f);
		}else if(status.equals("up_idle")){
			GL11.glTranslatef(0.0f, 0.0f, 0.0f);
			GL11.glRotatef(90, 1.0f,0.0f, 0.0f);
		}
		// The box is drawn under whatever rotation the branch above applied.
		Objects.DrawMenuBox(new float[]{0.0f,0.0f});
		
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		
		// Resetting the matrix makes the text below use fixed screen positions unaffected by the
		// rotation, which is why text is printed only in idle states.
		GL11.glLoadIdentity();
		
		if(status.equals("front_idle")){
			Game.graphics.glPrint(480, 56, username);
		}else if(status.equals("right_idle")){
			// The skin index is shown one-based.
			Game.graphics.glPrint(445, 495, Integer.toString(Game.graphics.getTextureSkin()+1));
		}else if(status.equals("left_idle")){
			LinkedList<String[]> highscore = Game.highscore.getHighscore();
			int x = 490;
			// The heading is the file name of the selected level.
			Game.graphics.glPrint(370, 560, Game.level.getFilesinfolder()[activehighscoreside].getName());

			frame = 0;
			while(frame < highscore.size()){
				// Only rows whose first column equals the one-based level number are shown.
				// Columns 1 to 4 go to fixed x positions, starting at height 490, and each shown
				// row moves 33 units lower.
				if(highscore.get(frame)[0].equals(Integer.toString(activehighscoreside+1))){
					Game.graphics.glPrint(300, x, highscore.get(frame)[1]);
					Game.graphics.glPrint(482, x, highscore.get(frame)[2]);
					Game.graphics.glPrint(554, x, highscore.get(frame)[3]);
					Game.graphics.glPrint(665, x, highscore.get(frame)[4]);
					x = x - 33;
				}
				frame++;
			}
			frame = 0;
			
		}
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_BLEND);
	}
	
	/**
	 * Calculates the eased animation curve: a quadratic rise for the first half
	 * of the frames and a mirrored quadratic approach to 450 for the second half
	 * 
	 * @param frame
	 * @return y value of animation function
	 */
	private float menu_moving_function(int frame){
		float tmp;
		// Worked values: frame 0 gives 0, and frame 50 gives 15*15=225. Frame 51 gives
		// 450-14.7*14.7≈233.9, and frame 99 gives 450-0.09=449.91. The two halves meet near 225,
		// so the motion eases in and out symmetrically.
		if(frame <= 50){
			tmp = (float)frame;
			tmp = tmp * 0.3f;
			return tmp * tmp;
		}else{
			tmp = (float)(frame - 100);
			tmp = tmp * 0.3f;
			return -tmp * tmp + 450.0f;
		}
	}

	
	/**
	 * Checks the mouse and reacts accordingly
	 * 
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	private void checkmouse() throws IOException, URISyntaxException, MapLoadFailedException, WrongSyntaxException, ParsingFailureException {
		// Any click first ends username editing, stripping the cursor and falling back to default
		// on an empty name, before hit-testing.
		if(menu_mouse_coords != null){
			username = username.replace("|", "");
			if(username.length()<1){
				username = "default";
			}
			editusername = false;
			// Each branch tests a rectangle in menu coordinates plus the current face; the first
			// match wins. Several faces reuse the same rectangle and are told apart only by
			// status. This one is the front face's start button: it switches the scene to game and
			// swaps the music for a random in-game theme.
			if(menu_mouse_coords[0] > 0.126 && menu_mouse_coords[0] <0.360 && menu_mouse_coords[1] > -0.361 && menu_mouse_coords[1] < -0.298 && status.equals("front_idle")){
				Game.graphics.setScenestatus("game");
				Game.sound.stopall();
				Game.sound.randomloop();
				// The start time is set only when getStopTime returns 0.
				if(Game.timer.getStopTime() == 0){
					Game.timer.setStartTime(System.currentTimeMillis());
				}
			}else if(menu_mouse_coords[0] > 0.123 && menu_mouse_coords[0] <0.357 && menu_mouse_coords[1] > -0.361 && menu_mouse_coords[1] < -0.298 && status.equals("left_idle")){
				// Passes the one-based level number of the shown level.
				Game.highscore.delete_level(activehighscoreside+1);
			}else if(menu_mouse_coords[0] > -0.478 && menu_mouse_coords[0] <-0.415 && menu_mouse_coords[1] > -0.129 && menu_mouse_coords[1] < 0.140 && status.equals("front_idle")){
				status = "front_to_left";
			}else if(menu_mouse_coords[0] > -0.361 && menu_mouse_coords[0] <-0.127 && menu_mouse_coords[1] > -0.361 && menu_mouse_coords[1] < -0.298 && status.equals("left_idle")){
				status = "left_to_front";
			}else if(menu_mouse_coords[0] > 0.413 && menu_mouse_coords[0] <0.476 && menu_mouse_coords[1] > -0.129 && menu_mouse_coords[1] < 0.138 && status.equals("front_idle")){
				status = "front_to_right";
			}else if(menu_mouse_coords[0] > -0.361 && menu_mouse_coords[0] <-0.127 && menu_mouse_coords[1] > -0.361 && menu_mouse_coords[1] < -0.298 && status.equals("right_idle")){
				status = "right_to_front";
			}else if(menu_mouse_coords[0] > 0.022 && menu_mouse_coords[0] <0.058 && menu_mouse_coords[1] > 0.229 && menu_mouse_coords[1] < 0.267 && status.equals("right_idle")){
				debug_console = !debug_console;
			}else if(menu_mouse_coords[0] > -0.138 && menu_mouse_coords[0] <-0.100 && menu_mouse_coords[1] > 0.074 && menu_mouse_coords[1] < 0.113 && status.equals("right_idle")){
				// Flips the flag on Game.menu, then starts the menu music or stops all clips to
				// match.
				Game.menu.enable_sounds = !Game.menu.enable_sounds;
				if(Game.menu.enable_sounds){
					Game.sound.loop("menu");
				}else{
					Game.sound.stopall();
				}
			}else if(menu_mouse_coords[0] > 0.409 && menu_mouse_coords[0] <0.480 && menu_mouse_coords[1] > 0.405 && menu_mouse_coords[1] < 0.476 && status.equals("front_idle")){
				Game.close_request = true;
			}else if(menu_mouse_coords[0] > -0.361 && menu_mouse_coords[0] <-0.127 && menu_mouse_coords[1] > -0.361 && menu_mouse_coords[1] < -0.298 && status.equals("front_idle")){
				status= "front_to_down";
			}else if(menu_mouse_coords[0] > -0.361 && menu_mouse_coords[0] <-0.127 && menu_mouse_coords[1] > -0.361 && menu_mouse_coords[1] < -0.298 && status.equals("down_idle")){
				status= "down_to_front";
			}else if(menu_mouse_coords[0] > -0.361 && menu_mouse_coords[0] <-0.127 && menu_mouse_coords[1] > -0.361 && menu_mouse_coords[1] < -0.298 && status.equals("up_idle")){
				status= "up_to_front";
			}else if(menu_mouse_coords[0] > -0.200 && menu_mouse_coords[0] <-0.141 && menu_mouse_coords[1] > 0.140 && menu_mouse_coords[1] < 0.199 && status.equals("right_idle")){
				// Skin selection wraps: with 3 skins, previous from 0 goes to 2, and next from 2
				// goes to 0.
				if(Game.graphics.getTextureSkin() > 0){
					Game.graphics.setTextureSkin(Game.graphics.getTextureSkin()-1);
				}else{
					Game.graphics.setTextureSkin(Game.graphics.getMaxSkins()-1);
				}
			}else if(menu_mouse_coords[0] > -0.019 && menu_mouse_coords[0] <0.039 && menu_mouse_coords[1] > 0.140 && menu_mouse_coords[1] < 0.199 && status.equals("right_idle")){
				if(Game.graphics.getTextureSkin() < Game.graphics.getMaxSkins()-1){
					Game.graphics.setTextureSkin(Game.graphics.getTextureSkin()+1);
				}else{
					Game.graphics.setTextureSkin(0);
				}
			}else if(menu_mouse_coords[0] > -0.482 && menu_mouse_coords[0] <-0.405 && menu_mouse_coords[1] > -0.036 && menu_mouse_coords[1] < 0.039 && status.equals("left_idle")){
				// Level selection wraps around the number of level files in the same way.
				if(activehighscoreside > 0){
					activehighscoreside--;
				}else{
					activehighscoreside = Game.level.getFilesinfolder().length-1;
				}
			}else if(menu_mouse_coords[0] > 0.405 && menu_mouse_coords[0] <0.482 && menu_mouse_coords[1] > -0.036 && menu_mouse_coords[1] < 0.039 && status.equals("left_idle")){
				if(activehighscoreside < Game.level.getFilesinfolder().length-1){
					activehighscoreside++;
				}else{
					activehighscoreside = 0;
				}
			}else if(menu_mouse_coords[0] > -0.270 && menu_mouse_coords[0] <-0.037 && menu_mouse_coords[1] > -0.280 && menu_mouse_coords[1] < -0.215 && status.equals("front_idle")){
				// Load and save both open the up face, and loadGame or saveGame runs right away
				// within this call.
				status= "front_to_up";
				load_or_save = "load";
				Game.level.loadGame();
			}else if(menu_mouse_coords[0] > 0.036 && menu_mouse_coords[0] <0.268 && menu_mouse_coords[1] > -0.280 && menu_mouse_coords[1] < -0.215 && status.equals("front_idle")){
				status= "front_to_up";
				load_or_save = "save";
				Game.level.saveGame();
			}else if(menu_mouse_coords[0] > -0.054 && menu_mouse_coords[0] <0.161 && menu_mouse_coords[1] > -0.465 && menu_mouse_coords[1] < -0.431 && status.equals("front_idle")){
				editusername = true;
				// Appends the editing cursor at the end of the name.
				username = username + '|';
			}
		}
		// Cleared even when nothing matched, so a miss is discarded rather than retried next
		// frame.
		menu_mouse_coords = null;
	}
	
	/**
	 * Checks the input from keyboard and mouse and writes them into class Input
	 * @throws MapLoadFailedException 
	 * @throws FileNotFoundException 
	 * @throws WrongSyntaxException 
	 * @throws ParsingFailureException 
	 */
	public void checkInput() throws MapLoadFailedException, FileNotFoundException, WrongSyntaxException, ParsingFailureException {
		// Drains all queued mouse events; only the last button change survives.
		while (Mouse.next()) {
		    if (Mouse.getEventButton() != -1){
		         int btn = Mouse.getEventButton();
		         // LWJGL numbers left 0, right 1 and middle 2. These are remapped to the 1/3/2
		         // codes noted on mousePressed, and other buttons keep their raw index.
		         if(btn == 0){
		        	 btn = 1;
		         }else if(btn == 1){
		        	 btn = 3;
		         }else if(btn == 2){
		        	 btn = 2;
		         }
		         // A press stores the button, and a release clears it.
		         if (Mouse.getEventButtonState()){
		             mousePressed = btn;
		         }else{
		        	 mousePressed = 0;
		         }
		    }
		}
		// The 3D cursor position is refreshed on every call from the current pointer, whether or
		// not a button is down.
		Game.input.setMouse3DCoords(Game.logics.get3DMouseCoords(new float[]{Mouse.getX(), Mouse.getY()}));
		
		// A left press reaches the menu only in the menu scene. It is then cleared, so holding the
		// button does not repeat the action.
		if(mousePressed == 1){
			if(Game.graphics.getScenestatus().equals("menu")){
				 menu_mouse_coords = Game.input.getMouse3DCoords();
			}
			mousePressed = 0;
		}
		
		// Only one keyboard event is read per call, and only key presses while editing change
		// anything.
		if(Keyboard.next()){
			if(Keyboard.getEventKeyState()){
				int key = Keyboard.getEventKey();
				if(editusername){
					// Accepted keys are the KEY_1..KEY_0 range and the KEY_Q..KEY_M range, minus
					// left control, semicolon, left shift and Return, plus slash. The typed
					// character is inserted before the cursor. The length limit counts the cursor,
					// so a name holds at most 10 characters.
					if(((((key >= Keyboard.KEY_1 && key <= Keyboard.KEY_0) || (key >= Keyboard.KEY_Q && key <= Keyboard.KEY_M)) && key!=Keyboard.KEY_LCONTROL && key != Keyboard.KEY_SEMICOLON && key != Keyboard.KEY_LSHIFT && key != Keyboard.KEY_RETURN) || key == Keyboard.KEY_SLASH ) && username.length()<11){
						username = username.replace("|", Keyboard.getEventCharacter() + "|");
					}else if(key == Keyboard.KEY_BACK && username.length()>1 && username.indexOf("|") > 0){
						// Backspace drops the character just before the cursor. For ab|c the
						// cursor is at i=2: a is copied, then |c shifts down one place, giving
						// a|c.
						char[] user = username.toCharArray();
						char[] newuser = new char[user.length-1];
						for(int i = 0;i<user.length;i++){
							if(user[i] == '|'){
								for(int j = 0;j<i-1;j++){
									newuser[j] = user[j];
								}
								for(int j = i;j<user.length;j++){
									newuser[j-1] = user[j];
								}
							}
						}
						username = newuser[0]+"";
						for(int i = 1;i<newuser.length;i++){
							username = username + newuser[i];
						}
					}else if(key == Keyboard.KEY_RETURN){
						username = username.replace("|", "");
						if(username.length()<1){
							username = "default";
						}
						editusername = false;
					}else if(key==Keyboard.KEY_LEFT){
						// Left swaps the cursor with the character before it, so ab|c becomes
						// a|bc. At position 0 nothing happens.
						int posofpointer = username.indexOf("|");
						if(posofpointer > 0){
							String firstpart = username.substring(0,posofpointer);
							String secpart = username.substring(posofpointer+1,username.length());
							char changechar = firstpart.charAt(firstpart.length()-1);
							secpart = changechar + secpart;
							firstpart = firstpart.substring(0,posofpointer-1)+'|';
							username = firstpart + secpart;
						}
					}else if(key==Keyboard.KEY_RIGHT){
						int posofpointer = username.indexOf("|");
						// Right mirrors Left: a|bc becomes ab|c, unless the cursor is already
						// last.
						if(posofpointer < username.length()-1){
							String firstpart = username.substring(0,posofpointer);
							String secpart = username.substring(posofpointer+1,username.length());
							char changechar = secpart.charAt(0);
							secpart = '|' + secpart.substring(1,secpart.length());
							firstpart = firstpart + changechar;
							username = firstpart + secpart;
						}
					}else if(key==Keyboard.KEY_DECIMAL || key==Keyboard.KEY_DELETE){
						int posofpointer = username.indexOf("|");
						if(posofpointer < username.length()-1){
							// Removes the character after the cursor by replacing the cursor plus
							// that character with the cursor alone.
							username = username.replace("|"+username.charAt(posofpointer+1), "|");
						}
					}
				}
			}
		}
		Keyboard.poll();
		// A window close request sets Game.close_request, the same flag the front face's exit
		// button sets.
		if(Display.isCloseRequested()){
			Game.close_request = true;
		}				
	}
}
