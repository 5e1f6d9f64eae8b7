/*
 * Turns a screen point into a world position from the current OpenGL matrices, viewport and depth,
 * and plans player moves on the level grid. findRoute first calls isReachable, whose recursive
 * flood fill over reachmap decides whether the target can be reached. Only then does it number
 * cells outward from the player in movemap and walk back from the target along falling numbers.
 * Both grids are static and rebuilt on each call, so every caller shares them.
 */
package source;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

public class Logics
{
	/**
	 * Scratch space for one 4x4 matrix; both matrix reads reuse it, so each read must rewind it
	 * first.
	 */
	private FloatBuffer tmp_FloatBuffer = BufferUtils.createFloatBuffer(16);
	/**
	 * Sized 16 although the viewport query fills only four ints.
	 */
	private IntBuffer tmp_IntBuffer = BufferUtils.createIntBuffer(16);
	
	/**
	 * Read from Game.level once, when the class is initialised.
	 */
	static char[][] map = Game.level.getRawlvldata();
	/**
	 * Route grid: "#" is a box, decimal strings are step counts from the player, and after
	 * numbering the boxes become "-1".
	 */
	static String[][] movemap = null;
	/**
	 * Copy of the level grid; the flood fill overwrites every cell it reaches with '#'.
	 */
	static char[][] reachmap = null;

	public float[] get3DMouseCoords(float[] screenPosition)
	{
		tmp_FloatBuffer.rewind();
	    GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, tmp_FloatBuffer);
	    float[][] mvArray = new float[4][4];
	    for(int x = 0; x < 4; x++)
	        for(int y = 0; y < 4; y++)
	            mvArray[x][y] = tmp_FloatBuffer.get();
	    // The copy loop above left the position at 16, so rewinding lets the projection matrix
	    // reuse the same storage.
	    tmp_FloatBuffer.rewind();
	    FloatBuffer prBuffer = tmp_FloatBuffer;
	    GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, prBuffer);
	    float[][] prArray = new float[4][4];
	    for(int x = 0; x < 4; x++)
	        for(int y = 0; y < 4; y++)
	            prArray[x][y] = prBuffer.get();
	    tmp_IntBuffer.rewind();
	    GL11.glGetInteger(GL11.GL_VIEWPORT, tmp_IntBuffer);
	    // Copies all 16 entries; only the first four (x, y, width, height) hold the viewport.
	    int[] vpArray = new int[tmp_IntBuffer.capacity()];
	    for(int i = 0; i < vpArray.length; i++)
	        vpArray[i] = tmp_IntBuffer.get();

	    float[] result = new float[4];
	    // Holds the single GL_FLOAT depth value, which getFloat(0) reads in native byte order.
	    ByteBuffer bufferZdepth = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder());
		bufferZdepth.clear();
	    GL11.glReadPixels((int) screenPosition[0], (int) screenPosition[1], 1, 1, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, bufferZdepth);
	    FloatBuffer resultBuffer = BufferUtils.createFloatBuffer(4);
	    // The depth under the cursor fixes where along the view ray the unprojected point lies.
	    GLU.gluUnProject(screenPosition[0], screenPosition[1], bufferZdepth.getFloat (0), toBuffer(mvArray), toBuffer(prArray), IntBuffer.wrap(vpArray), resultBuffer);
	    resultBuffer.get(result);

	    // menu and board both use the world coordinates as they are (Objects.DrawFloor compares
	    // with level-centred coordinates)
	    return new float[]{result[0], result[1], result[2]};
	}

	/**
	 * Puts a matrix copied out column by column back into a buffer in the same order.
	 */
	private static FloatBuffer toBuffer(float[][] matrix)
	{
		FloatBuffer buffer = BufferUtils.createFloatBuffer(16);
		// Each inner array holds four consecutive values as GL returned them, so writing them in
		// order restores the original 16-float layout.
		for (float[] column : matrix)
			buffer.put(column);
		buffer.rewind();
		return buffer;
	}
	
	public static LinkedList<float[]> findRoute(float[] dest)
	{
		// An unreachable target returns null without building movemap.
		if (isReachable(dest))
		{
			//fill movemap first
			char[][] floordata = Game.level.getRawfloordata();
			movemap = new String[Game.level.getRawlvlheight()][Game.level.getRawlvlwidth()];
			for (int i=0; i<floordata.length; i++)
			{
				movemap[i]=new String[floordata[i].length];
				for (int j=0; j<floordata[i].length; j++)
					movemap[i][j]=floordata[i][j]+"";
			}			
			char[][] lvldata = Game.level.getRawlvldata();
			for (int i=0; i<lvldata.length; i++)
				for (int j=0; j<lvldata[i].length; j++)
					if (lvldata[i][j]=='$' || lvldata[i][j]=='*')
						movemap[i][j]="#";
			int dist = 0;
			// Positions are x then y, so index [1] picks the row.
			movemap[(int)Game.level.getPlayer()[1]][(int)Game.level.getPlayer()[0]]="0";
			// Breadth-first wavefront: each pass gives dist+1 to the open neighbours ("_" or "|")
			// of every cell at dist, until the target is numbered. A target two steps away gets
			// "2" on the second pass, leaving dist at 2.
			while (movemap[(int)dest[1]][(int)dest[0]].equals("_") || movemap[(int)dest[1]][(int)dest[0]].equals("|"))
			{
				for (int j=0; j<movemap.length; j++)
				{
					for (int i=0; i<movemap[j].length; i++)
					{
							if (movemap[j][i].equals(Integer.toString(dist)))
							{
								fillmovemap(j, i, dist);
							}
					}
				}
				dist++;
			}
			// One more pass at the final dist, and boxes become "-1", so the backtrack can parse
			// blocked cells.
			for (int j=0; j<movemap.length; j++)
			{
				for (int i=0; i<movemap[j].length; i++)
				{
					if (movemap[j][i].equals(Integer.toString(dist)))
					{
						fillmovemap(j, i, dist);
					}
					else if (movemap[j][i].equals("#"))
					{
						movemap[j][i] = "-1";
					}
				}
			}
			//create path
			dist = Integer.parseInt(movemap[(int)dest[1]][(int)dest[0]]);
			LinkedList<float[]> movelist = new LinkedList<float[]>();
			movelist.addFirst(new float[]{dest[0],dest[1]});
			// Steps to a lower-numbered neighbour, trying up, down, right, then left, and prepends
			// it. For a target at 2 the list becomes player, middle cell, target; at i=0 nothing
			// is added.
			for (int i=dist; i>=0; i--)
			{
				// backtrack
				if (Integer.parseInt(movemap[(int)(dest[1] - 1)][(int)dest[0]]) < i && Integer.parseInt(movemap[(int)(dest[1] - 1)][(int)dest[0]])!=-1)
				{
					movelist.addFirst(new float[]{dest[0],dest[1]-1});
					dest = new float[]{dest[0],dest[1]-1};
				}
				else if (Integer.parseInt(movemap[(int)(dest[1] + 1)][(int)dest[0]]) < i && Integer.parseInt(movemap[(int)(dest[1] + 1)][(int)dest[0]])!=-1)
				{
					movelist.addFirst(new float[]{dest[0],dest[1]+1});
					dest = new float[]{dest[0],dest[1]+1};
				}
				else if (Integer.parseInt(movemap[(int)dest[1]][((int)dest[0]) + 1]) < i && Integer.parseInt(movemap[(int)dest[1]][(int)(dest[0] + 1)])!=-1)
				{
					movelist.addFirst(new float[]{dest[0]+1,dest[1]});
					dest = new float[]{dest[0]+1,dest[1]};
				}
				else if (Integer.parseInt(movemap[(int)dest[1]][((int)dest[0]) - 1]) < i && Integer.parseInt(movemap[(int)dest[1]][(int)(dest[0] - 1)])!=-1)
				{
					movelist.addFirst(new float[]{dest[0]-1,dest[1]});
					dest = new float[]{dest[0]-1,dest[1]};
				}
			}
			return movelist;
		}
		else
		{
			return null;
		}
	}
	
	public static boolean isReachable(float[] dest)
	{
		char[][] lvldata = Game.level.getRawlvldata();
		reachmap = new char[Game.level.getRawlvlheight()][Game.level.getRawlvlwidth()];
		for (int i=0; i<lvldata.length; i++)
		{
			reachmap[i]=new char[lvldata[i].length];
			for (int j=0; j<lvldata[i].length; j++)
			{
				reachmap[i][j]=lvldata[i][j];
			}
		}
		markreachable((int)Game.level.getPlayer()[1], (int)Game.level.getPlayer()[0]);
		// The first test is needed because cells that are '#' in the level already hold '#' in the
		// copy.
		if (lvldata[(int)dest[1]][(int)dest[0]]!='#' && reachmap[(int)dest[1]][(int)dest[0]]=='#')
			return true;
		else
			return false;
	}
	
	/**
	 * x is the row and y the column. Marking a cell before recursing stops it from being entered
	 * twice. Only ' ', '+' and '.' cells are entered.
	 */
	public static void markreachable(int x, int y)
	{
		reachmap[x][y]='#';
		if (reachmap[x - 1][y] == ' ' || reachmap[x - 1][y] == '+' || reachmap[x - 1][y] == '.')
				markreachable(x - 1, y);
		if (reachmap[x + 1][y] == ' ' || reachmap[x + 1][y] == '+' || reachmap[x + 1][y] == '.')
				markreachable(x + 1, y);
		if (reachmap[x][y - 1] == ' ' || reachmap[x][y - 1] == '+' || reachmap[x][y - 1] == '.')
				markreachable(x, y - 1);
		if (reachmap[x][y + 1] == ' ' || reachmap[x][y + 1] == '+' || reachmap[x][y + 1] == '.')
				markreachable(x, y + 1);
	}
	
	/**
	 * Only unnumbered floor cells are labelled, so each cell keeps its first and smallest
	 * distance.
	 */
	public static void fillmovemap(int x, int y, int dist)
	{
		if (movemap[x - 1][y].equals("_") || movemap[x - 1][y].equals("|"))
			movemap[x - 1][y] = Integer.toString(dist+1);
		if (movemap[x + 1][y].equals("_") || movemap[x + 1][y].equals("|"))
			movemap[x + 1][y] = Integer.toString(dist+1);
		if (movemap[x][y - 1].equals("_") || movemap[x][y - 1].equals("|"))
			movemap[x][y - 1] = Integer.toString(dist+1);
		if (movemap[x][y + 1].equals("_") || movemap[x][y + 1].equals("|"))
			movemap[x][y + 1] = Integer.toString(dist+1);
	}
	
}
