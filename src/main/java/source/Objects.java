/*
 * Draws the level's pieces, a skybox, debug axes and a menu cube with immediate-mode OpenGL quads,
 * using textures looked up by name in Game.graphics. Level objects arrive as float arrays of grid
 * x, grid z and, where used, a quarter-turn count. Each is placed at its grid position minus the
 * level center from Game.level, so the level is centered on the origin. Each routine moves the
 * modelview matrix with translate and rotate calls, then undoes them in reverse order rather than
 * pushing and popping, so the matrix is as it was when the next object is drawn. DrawFloor also
 * records the tile under the mouse in Graphics.selectedfloor, which is shared state.
 */
package source;

import java.util.LinkedList;

import static org.lwjgl.opengl.GL11.*;

public class Objects
{
	/**
	 * Draws a textured box for a crate given as {x, z, quarter turns}, tinted green when it stands
	 * on an end field.
	 */
	public static void DrawCrate(float[] crate)
	{
		LinkedList<float[]> endfields = Game.level.getEndfields();
		
		glEnable(GL_TEXTURE_2D);
		
			// Grid position minus level center, e.g. crate (5, 3) with center (4, 2) is moved to
			// (1, 0, 1).
			glTranslatef(crate[0] - Game.level.getLvlcenter()[0], 0, crate[1] - Game.level.getLvlcenter()[1]);
			// crate[2] counts quarter turns, so 2 turns the box by 180 degrees.
			glRotatef(crate[2] * 90, 0, 1, 0);
			
				glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("crate"));
				
				glBegin(GL_QUADS);
				// White is set first and only replaced by green if an end field matches both
				// coordinates exactly; duplicate matches just set green again.
				glColor3f(1, 1, 1);
				for (int i = 0; i < endfields.size(); i++)
				{
					if (endfields.get(i)[0] == crate[0] && endfields.get(i)[1] == crate[1])
						glColor3f(0, 1, 0);
				}
				// Six faces of a box 0.96 wide and 1 high, inset 0.02 from each tile edge; bottom
				// face first, top face last.
				glTexCoord3f(0, 0, 0);
				glVertex3f(-0.48f, 0, -0.48f);
				glTexCoord3f(1, 0, 0);
				glVertex3f(-0.48f, 0, 0.48f);
				glTexCoord3f(1, 1, 0);
				glVertex3f(0.48f, 0, 0.48f);
				glTexCoord3f(0, 1, 0);
				glVertex3f(0.48f, 0, -0.48f);
				
				glTexCoord3f(1, 1, 0);
				glVertex3f(-0.48f, 0, -0.48f);
				glTexCoord3f(1, 0, 0);
				glVertex3f(0.48f, 0, -0.48f);
				glTexCoord3f(0, 0, 0);
				glVertex3f(0.48f, 1, -0.48f);
				glTexCoord3f(0, 1, 0);
				glVertex3f(-0.48f, 1, -0.48f);
					
				glTexCoord3f(0, 1, 0);
				glVertex3f(-0.48f, 0, -0.48f);
				glTexCoord3f(0, 0, 0);
				glVertex3f(-0.48f, 0, 0.48f);
				glTexCoord3f(1, 0, 0);
				glVertex3f(-0.48f, 1, 0.48f);
				glTexCoord3f(1, 1, 0);
				glVertex3f(-0.48f, 1, -0.48f);
				
				glTexCoord3f(0, 0, 0);
				glVertex3f(0.48f, 0, -0.48f);
				glTexCoord3f(0, 1, 0);
				glVertex3f(0.48f, 0, 0.48f);
				glTexCoord3f(1, 1, 0);
				glVertex3f(0.48f, 1, 0.48f);
				glTexCoord3f(1, 0, 0);
				glVertex3f(0.48f, 1, -0.48f);
				
				glTexCoord3f(1, 0, 0);
				glVertex3f(-0.48f, 0, 0.48f);
				glTexCoord3f(1, 1, 0);
				glVertex3f(0.48f, 0, 0.48f);
				glTexCoord3f(0, 1, 0);
				glVertex3f(0.48f, 1, 0.48f);
				glTexCoord3f(0, 0, 0);
				glVertex3f(-0.48f, 1, 0.48f);
				
				glTexCoord3f(1, 0, 0);
				glVertex3f(-0.48f, 1, -0.48f);
				glTexCoord3f(1, 1, 0);
				glVertex3f(-0.48f, 1, 0.48f);
				glTexCoord3f(0, 1, 0);
				glVertex3f(0.48f, 1, 0.48f);
				glTexCoord3f(0, 0, 0);
				glVertex3f(0.48f, 1, -0.48f);
				glEnd();

			// Undo the rotation before the translation, the reverse of how they were applied.
			glRotatef(-crate[2] * 90, 0, 1, 0);
		glTranslatef(-(crate[0] - Game.level.getLvlcenter()[0]), 0, -(crate[1] - Game.level.getLvlcenter()[1]));
		glDisable(GL_TEXTURE_2D);

	}
	/**
	 * Draws a thin wall slab of the given height on each side of the wall tile that borders a
	 * floor or end field; with no such neighbor it draws nothing.
	 */
	public static void DrawWalls(float[] wall,float height)
	{
		LinkedList<float[]> floors = Game.level.getFloors();
		LinkedList<float[]> endfields = Game.level.getEndfields();
		// One flag per side, set to 1 when a walkable tile lies there; index i later selects a
		// rotation of 90 * (i + 1) degrees.
		int[] foundfloors = new int[4];
		float xlvlcenter = Game.level.getLvlcenter()[0];
		float ylvlcenter = Game.level.getLvlcenter()[1];
		
		// Neighbors are compared after the same center subtraction, so it cancels out, but the
		// floats must still match exactly.
		float x = wall[0] - xlvlcenter;
		float z = wall[1] - ylvlcenter;
		
		glEnable(GL_TEXTURE_2D);
		
			glTranslatef(x, 0, z);
			glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("wall"));
			glColor3f(1,1,1);
					
			for (int i = 0; i < floors.size(); i++)
			{
				if (floors.get(i)[0] - xlvlcenter == x - 1 && floors.get(i)[1] - ylvlcenter == z)
					foundfloors[3] = 1; //rechts
				
				if (floors.get(i)[0] - xlvlcenter == x + 1 && floors.get(i)[1] - ylvlcenter == z)
					foundfloors[1] = 1; //links
				
				if (floors.get(i)[0] - xlvlcenter == x && floors.get(i)[1] - ylvlcenter == z - 1)
					foundfloors[2] = 1; //vorne
								
				if (floors.get(i)[0] - xlvlcenter == x && floors.get(i)[1] - ylvlcenter == z + 1)
					foundfloors[0] = 1; //hinten
			}
			
			// End fields count as walkable neighbors just like floors, setting the same flags.
			for (int i = 0; i < endfields.size(); i++)
			{
				if (endfields.get(i)[0] - xlvlcenter == x - 1 && endfields.get(i)[1] - ylvlcenter == z)
					foundfloors[3] = 1; //rechts
				
				if (endfields.get(i)[0] - xlvlcenter == x + 1 && endfields.get(i)[1] - ylvlcenter == z)
					foundfloors[1] = 1; //links
				
				if (endfields.get(i)[0] - xlvlcenter == x && endfields.get(i)[1] - ylvlcenter == z - 1)
					foundfloors[2] = 1; //vorne
								
				if (endfields.get(i)[0] - xlvlcenter == x && endfields.get(i)[1] - ylvlcenter == z + 1)
					foundfloors[0] = 1; //hinten
			}
		
			// The slab is modeled on the -x side; turning by 90 * (i + 1) about y moves it toward
			// the flagged neighbor, e.g. i = 3 turns 360 degrees and leaves it facing x - 1, while
			// i = 0 turns 90 degrees and moves it to the +z side, facing z + 1.
			for (int i = 0; i < 4; i++)
			{
				if (foundfloors[i] == 1)
				{
					glRotatef(90 * (i + 1), 0, 1, 0);
							
					// Six quads form a box from x -0.5 to -0.4 spanning the full tile in z, from y
					// 0 up to height.
					glBegin(GL_QUADS);	
					//Seiten, Breite = 0.1f
					glTexCoord3f(0, 0, 0);
					glVertex3f(-0.5f, 0, -0.5f);
					glTexCoord3f(1, 0, 0);
					glVertex3f(-0.5f, 0, 0.5f);
					glTexCoord3f(1, 1, 0);
					glVertex3f(-0.4f, 0, 0.5f);
					glTexCoord3f(0, 1, 0);
					glVertex3f(-0.4f, 0, -0.5f);
							
					glTexCoord3f(1, 1, 0);
					glVertex3f(-0.5f, 0, -0.5f);
					glTexCoord3f(1, 0, 0);
					glVertex3f(-0.4f, 0, -0.5f);
					glTexCoord3f(0, 0, 0);
					glVertex3f(-0.4f, height, -0.5f);
					glTexCoord3f(0, 1, 0);
					glVertex3f(-0.5f, height, -0.5f);
							
					glTexCoord3f(0, 1, 0);
					glVertex3f(-0.5f, 0, -0.5f);
					glTexCoord3f(0, 0, 0);
					glVertex3f(-0.5f, 0, 0.5f);
					glTexCoord3f(1, 0, 0);
					glVertex3f(-0.5f, height, 0.5f);
					glTexCoord3f(1, 1, 0);
					glVertex3f(-0.5f, height, -0.5f);
								
					glTexCoord3f(0, 0, 0);
					glVertex3f(-0.4f, 0, -0.5f);
					glTexCoord3f(0, 1, 0);
					glVertex3f(-0.4f, 0, 0.5f);
					glTexCoord3f(1, 1, 0);
					glVertex3f(-0.4f, height, 0.5f);
					glTexCoord3f(1, 0, 0);
					glVertex3f(-0.4f, height, -0.5f);
							
					glTexCoord3f(1, 1, 0);
					glVertex3f(-0.5f, 0, 0.5f);
					glTexCoord3f(1, 0, 0);
					glVertex3f(-0.4f, 0, 0.5f);
					glTexCoord3f(0, 0, 0);
					glVertex3f(-0.4f, height, 0.5f);
					glTexCoord3f(0, 1, 0);
					glVertex3f(-0.5f, height, 0.5f);
							
					glTexCoord3f(0, 0, 0);
					glVertex3f(-0.5f, height, -0.5f);
					glTexCoord3f(1, 0, 0);
					glVertex3f(-0.5f, height, 0.5f);
					glTexCoord3f(1, 1, 0);
					glVertex3f(-0.4f, height, 0.5f);
					glTexCoord3f(0, 1, 0);
					glVertex3f(-0.4f, height, -0.5f);
					glEnd();
								
					// Each side's rotation is undone before the next flag is checked, so every
					// side starts from the wall's translated frame.
					glRotatef(-90 * (i + 1), 0, 1, 0);
				}
			}
		glTranslatef(-x, 0, -z);
		glDisable(GL_TEXTURE_2D);
	}
	/**
	 * Draws one floor or end-field tile given as {x, z, quarter turns} and marks it selected when
	 * the mouse is over it.
	 */
	public static void DrawFloor(float[] floor, String ObjType)
	{
		// Matched by substring; if ObjType contains neither word, whatever texture was bound
		// before stays bound.
		if (ObjType.contains("floor"))
			glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("floor"));
		else if (ObjType.contains("endfield"))
			glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("endfield"));
		
		glColor3f(1, 1, 1);
		
		// Hover test in centered coordinates using mouse x (index 0) and z (index 2), strictly
		// inside the tile's half-unit square; e.g. tile (5, 3) with center (4, 2) accepts x and z
		// in (0.5, 1.5), and a point exactly on an edge selects neither tile.
		if (Game.input.getMouse3DCoords()[0] > floor[0] - Game.level.getLvlcenter()[0] - 0.5f && Game.input.getMouse3DCoords()[0] < floor[0] - Game.level.getLvlcenter()[0] + 0.5f &&
			Game.input.getMouse3DCoords()[2] > floor[1] - Game.level.getLvlcenter()[1] - 0.5f && Game.input.getMouse3DCoords()[2] < floor[1] - Game.level.getLvlcenter()[1] + 0.5f)
		{
			// Stores absolute grid coordinates, not centered ones; if several tiles matched in one
			// frame, the last one drawn wins, and nothing here clears it.
			Graphics.selectedfloor = new float[]{floor[0], floor[1]};
			// Blue tint replaces white for the hovered tile.
			glColor3f(0, 0, 1);
		}
		
		glEnable(GL_TEXTURE_2D);
		
			glTranslatef(floor[0] - Game.level.getLvlcenter()[0], 0, floor[1] - Game.level.getLvlcenter()[1]);
			// The square is symmetric, so the quarter turns only change how the texture is
			// oriented.
			glRotatef(floor[2] * 90, 0, 1, 0);
			
			glBegin(GL_QUADS);
				glTexCoord3f(0, 0, 0);
				glVertex3f(-0.5f, 0, -0.5f);
				glTexCoord3f(1, 0, 0);
				glVertex3f(-0.5f, 0, 0.5f);
				glTexCoord3f(1, 1, 0);
				glVertex3f(0.5f, 0, 0.5f);
				glTexCoord3f(0, 1, 0);
				glVertex3f(0.5f, 0, -0.5f);
			glEnd();

			glRotatef(-floor[2] * 90, 0, 1, 0);
		
			glTranslatef(-(floor[0] - Game.level.getLvlcenter()[0]), 0, -(floor[1] - Game.level.getLvlcenter()[1]));
		glDisable(GL_TEXTURE_2D);

	}
	/**
	 * Draws the player as one flat upright textured quad 0.8 wide and 1 high at its grid position.
	 */
	public static void DrawPlayer(float[] player)
	{
		// Blending is switched on only around this quad and off again at the end.
		glEnable(GL_BLEND);
		glEnable(GL_TEXTURE_2D);
			
			glTranslatef(player[0] - Game.level.getLvlcenter()[0], 0, player[1] - Game.level.getLvlcenter()[1]);
			
			// Turns the quad by the negated horizontal mouse angle; the matching positive turn
			// below restores the matrix.
			glRotatef(-Game.input.getXmouserotate(), 0, 1, 0);
			
				glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("player"));
				
				glBegin(GL_QUADS);
				glColor3f(1, 1, 1);
				// Texture t runs from 1 at the base to 0 at the top, so the image is flipped
				// vertically.
				glTexCoord3f(0, 1, 0);
				glVertex3f(-0.4f, 0, 0);
				glTexCoord3f(1, 1, 0);
				glVertex3f( 0.4f, 0, 0);
				glTexCoord3f(1, 0, 0);
				glVertex3f( 0.4f, 1, 0);
				glTexCoord3f(0, 0, 0);
				glVertex3f(-0.4f, 1, 0);
				glEnd();
					
			glRotatef(Game.input.getXmouserotate(), 0, 1, 0);
			
			glTranslatef(-(player[0] - Game.level.getLvlcenter()[0]), 0, -(player[1] - Game.level.getLvlcenter()[1]));
		glDisable(GL_TEXTURE_2D);
		glDisable(GL_BLEND);
	}
	/**
	 * Draws six inward textured faces of a box centered on (x, 0, z), reaching width to each side
	 * in x and z and height up and down in y; vertices are computed directly, with no matrix
	 * change.
	 */
	public static void DrawSkyBox(float x, float z, float width, float height)
	{
		glEnable(GL_TEXTURE_2D);
			glColor3f(1, 1, 1);
				
				glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("sky_bottom"));
				glBegin(GL_QUADS);
					glTexCoord3f(0, 0.999f, 0);
					glVertex3f(x - width, -height, z - width);
					glTexCoord3f(0.999f, 0.999f, 0);
					glVertex3f(x - width, -height, z + width);
					glTexCoord3f(0.999f, 0, 0);
					glVertex3f(x + width, -height, z + width);
					glTexCoord3f(0, 0, 0);
					glVertex3f(x + width, -height, z - width);
				glEnd();
					
					glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("sky_left"));
					glBegin(GL_QUADS);
					glTexCoord3f(0, 1, 0);
					glVertex3f(x - width, -height, z - width);
					glTexCoord3f(1, 1, 0);
					glVertex3f(x + width, -height, z - width);
					glTexCoord3f(1, 0, 0);
					glVertex3f(x + width, height, z - width);
					glTexCoord3f(0, 0, 0);
					glVertex3f(x - width, height, z - width);
					glEnd();
						
					glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("sky_back"));
					glBegin(GL_QUADS);
					glTexCoord3f(1, 1, 0);
					glVertex3f(x - width, -height, z - width);
					glTexCoord3f(0, 1, 0);
					glVertex3f(x - width, -height, z + width);
					glTexCoord3f(0, 0, 0);
					glVertex3f(x - width, height, z + width);
					glTexCoord3f(1, 0, 0);
					glVertex3f(x - width, height, z - width);
					glEnd();
						
					glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("sky_front"));
					glBegin(GL_QUADS);
					glTexCoord3f(0, 1, 0);
					glVertex3f(x + width, -height, z - width);
					glTexCoord3f(1, 1, 0);
					glVertex3f(x + width, -height, z + width);
					glTexCoord3f(1, 0, 0);
					glVertex3f(x + width, height, z + width);
					glTexCoord3f(0, 0, 0);
					glVertex3f(x + width, height, z - width);
					glEnd();
						
					glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("sky_right"));
					glBegin(GL_QUADS);
					glTexCoord3f(1, 1, 0);
					glVertex3f(x - width, -height, z + width);
					glTexCoord3f(0, 1, 0);
					glVertex3f(x + width, -height, z + width);
					glTexCoord3f(0, 0, 0);
					glVertex3f(x + width, height, z + width);
					glTexCoord3f(1, 0, 0);
					glVertex3f(x - width, height, z + width);
					glEnd();
						
					glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("sky_top"));
					glBegin(GL_QUADS);
					glTexCoord3f(1, 0, 0);
					glVertex3f(x - width, height, z - width);
					glTexCoord3f(1, 1, 0);
					glVertex3f(x - width, height, z + width);
					glTexCoord3f(0, 1, 0);
					glVertex3f(x + width, height, z + width);
					glTexCoord3f(0, 0, 0);
					glVertex3f(x + width, height, z - width);
				glEnd();
			
		glDisable(GL_TEXTURE_2D);
	}
	/**
	 * Draws three lines of length 2 from the origin without changing texture state, and leaves the
	 * current color blue.
	 */
	public static void drawAxes()
	{
		glBegin(GL_LINES);
			glColor3f(1.0f, 0.0f, 0.0f);    // red y-axis
			glVertex3f(0.0f, 0.0f, 0.0f);
			glVertex3f(0.0f, 2.0f, 0.0f);
			 
			// Green line along x.
			glColor3f(0.0f, 1.0f, 0.0f);
			glVertex3f(0.0f, 0.0f, 0.0f);
			glVertex3f(2.0f, 0.0f, 0.0f);
			 
			// Blue line along z.
			glColor3f(0.0f, 0.0f, 1.0f);
			glVertex3f(0.0f, 0.0f, 0.0f);
			glVertex3f(0.0f, 0.0f, 2.0f);
		glEnd();
	}
	/**
	 * Draws a unit cube centered on the current origin, each face with its own menu texture, plus
	 * two on/off overlays on the +x face.
	 */
	public static void DrawMenuBox(float[] position)
	{
		glEnable(GL_TEXTURE_2D);
				
				glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("menu_about"));	
				glBegin(GL_QUADS);
				glColor3f(1, 1, 1);
				
				glTexCoord3f(0, 0.999f, 0);
				glVertex3f(-0.5f, -0.5f, -0.5f);
				glTexCoord3f(0,0,0);
				glVertex3f(-0.5f, -0.5f, 0.5f);
				glTexCoord3f(0.999f, 0, 0);
				glVertex3f(0.5f, -0.5f, 0.5f);
				glTexCoord3f(0.999f, 0.999f, 0);
				glVertex3f(0.5f, -0.5f, -0.5f);
				glEnd();
				
				
				glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("menu_blank"));	
				glBegin(GL_QUADS);
				glTexCoord3f(1, 1, 0);
				glVertex3f(-0.5f, -0.5f, -0.5f);
				glTexCoord3f(0, 1, 0);
				glVertex3f(0.5f, -0.5f, -0.5f);
				glTexCoord3f(0, 0, 0);
				glVertex3f(0.5f, 0.5f, -0.5f);
				glTexCoord3f(1, 0, 0);
				glVertex3f(-0.5f, 0.5f, -0.5f);
				glEnd();
				
				
				glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("menu_highscores"));	
				glBegin(GL_QUADS);
					glTexCoord3f(0, 0.999f, 0);
					glVertex3f(-0.5f, -0.5f, -0.5f);
					glTexCoord3f(0.999f, 0.999f, 0);
					glVertex3f(-0.5f, -0.5f, 0.5f);
					glTexCoord3f(0.999f, 0, 0);
					glVertex3f(-0.5f, 0.5f, 0.5f);
					glTexCoord3f(0, 0, 0);
					glVertex3f(-0.5f, 0.5f, -0.5f);
				glEnd();
					
					glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("menu_options"));	
					glBegin(GL_QUADS);
					glTexCoord3f(0.999f, 0.998f, 0);
					glVertex3f(0.5f, -0.5f, -0.5f);
					glTexCoord3f(0, 0.998f, 0);
					glVertex3f(0.5f, -0.5f, 0.5f);
					glTexCoord3f(0, 0, 0);
					glVertex3f(0.5f, 0.5f, 0.5f);
					glTexCoord3f(0.999f, 0, 0);
					glVertex3f(0.5f, 0.5f, -0.5f);
					glEnd();
			// Blending is on only while the two on/off overlays are drawn.
			glEnable(GL_BLEND);
			if (Game.menu.debug_console)	
				glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("menu_on"));
			else
				glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("menu_off"));
			
			// Placed at x 0.501, just outside the +x face at 0.5, so it shows in front of the
			// options texture; it is a square about 0.08 on a side.
			glBegin(GL_QUADS);
			glTexCoord3f(1, 1, 0);
			glVertex3f(0.501f, 0.210f, -0.085f);
			glTexCoord3f(0, 1, 0);
			glVertex3f(0.501f, 0.210f, -0.005f);
			glTexCoord3f(0, 0, 0);
			glVertex3f(0.501f, 0.290f, -0.005f);
			glTexCoord3f(1, 0, 0);
			glVertex3f(0.501f, 0.290f, -0.085f);
			glEnd();
		
			
			
			// Same overlay for the sounds flag, drawn lower on the same face.
			if (Game.menu.enable_sounds)	
				glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("menu_on"));
			else
				glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("menu_off"));
			
			glBegin(GL_QUADS);
			glTexCoord3f(1, 1, 0);
			glVertex3f(0.501f, 0.054f, 0.080f);
			glTexCoord3f(0, 1, 0);
			glVertex3f(0.501f, 0.054f, 0.158f);
			glTexCoord3f(0, 0, 0);
			glVertex3f(0.501f, 0.134f, 0.158f);
			glTexCoord3f(1, 0, 0);
			glVertex3f(0.501f, 0.134f, 0.0808f);
			glEnd();
			
			glDisable(GL_BLEND);
				
				glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("menu_front"));	
				glBegin(GL_QUADS);
				glTexCoord3f(0.999f, 0, 0);
				glVertex3f(0.5f, 0.5f, 0.5f);
				glTexCoord3f(0.999f, 0.998f, 0);
				glVertex3f(0.5f, -0.5f, 0.5f);
				glTexCoord3f(0, 0.998f, 0);
				glVertex3f(-0.5f, -0.5f, 0.5f);
				glTexCoord3f(0, 0, 0);
				glVertex3f(-0.5f, 0.5f, 0.5f);
				glEnd();
				
				// If the value is neither "load" nor "save", no new texture is bound and the top
				// face reuses menu_front.
				if (Game.menu.getLoad_or_save().equals("load"))
					glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("menu_load"));
				else if (Game.menu.getLoad_or_save().equals("save"))
					glBindTexture(GL_TEXTURE_2D, Game.graphics.getTextures().get("menu_save"));
					
				glBegin(GL_QUADS);
				glTexCoord3f(0, 0, 0);
				glVertex3f(-0.5f, 0.5f, -0.5f);
				glTexCoord3f(0, 0.999f, 0);
				glVertex3f(-0.5f, 0.5f, 0.5f);
				glTexCoord3f(0.999f, 0.999f, 0);
				glVertex3f(0.5f, 0.5f, 0.5f);
				glTexCoord3f(0.999f, 0, 0);
				glVertex3f(0.5f, 0.5f, -0.5f);
				glEnd();
		
		glDisable(GL_TEXTURE_2D);
	}	
}
