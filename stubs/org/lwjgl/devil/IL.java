/*
 * Stand-in for org.lwjgl.devil.IL, the LWJGL 1.x binding of the DevIL image library, which no
 * registry serves. source.Graphics only starts and stops it; its images are read by
 * source.TextureManager (ImageIO), so both calls do nothing.
 */
package org.lwjgl.devil;

public class IL
{
	public static void create()
	{
	}

	public static void destroy()
	{
	}
}
