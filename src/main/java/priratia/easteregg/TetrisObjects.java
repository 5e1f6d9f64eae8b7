package priratia.easteregg;

/**
 * 
 * Like the TetrisGameHandling class, this class draws every 
 * possible element, if it is given its given Type and Orientation.
 * <p>
 * It is needed for creating a new element and for 
 * turning an existing elements position manually.
 *
 */
public class TetrisObjects {

	/**
	 * Shape number: 0 I, 1 J, 2 O, 3 L, 4 T, 5 Z, 6 S. Any other value matches no branch, so
	 * element stays null.
	 */
	public int type;
	/**
	 * After construction this stays 1-4; each step is a quarter turn to the right.
	 */
	public int orientation;
	/**
	 * Rows give the piece's height and columns its width. ' ' marks cells of the bounding box
	 * outside the shape.
	 */
	private char[][] element;

	public TetrisObjects(int type, int orientation)
	{
		//We set x to x-1 for turnElementRight()
		//so we get always get the right value
		//for orientation - otherwise orientation=1
		//comes out as second orientation
		this.type=type;
		// Worked numbers: passing 2 stores 1, and turnElementRight raises it back to 2. Passing 0
		// stores -1, which turnElementRight wraps to 4.
		this.orientation=orientation-1;
		turnElementRight();
	}
	
	//Methods for creating and turning the elements
	//(type and orientation)
	
	/**
	 * The method sets every field in a char array
	 * blank, ignoring all other characters that were in
	 * this array before. 
	 * 
	 * @param charArray the char array we want to empty
	 */
	public void setEmpty(char[][] charArray)
	{
		for(int i=0; i<charArray.length;i++)
		{
			for(int j=0; j<charArray[i].length;j++)
			{
				charArray[i][j] = ' ';
			}
		}
	}

	/**
	 * Returns the elements type (0-6)
	 * 
	 * @return the element identifier (type)
	 */
	public int getType() 
	{
		return type;
	}

	/**
	 * Returns the char array of the element
	 * in its current orientation.
	 * 
	 * @return element the fields of the element
	 */
	public char[][] getElement()
	{
		return element;
	}
	
	/**
	 * Advances the orientation by one and builds a new element array for it. A caller still
	 * holding the previous array keeps the previous shape.
	 */
	public void turnElementRight()
	{
		//increase the orientation and wrap around
		//from 4 back to 1
		orientation++;
		
		if(orientation>4)
		{
			orientation=1;
		}
		// Values below 1, e.g. from a constructor argument of 0, wrap to 4.
		if(orientation<1)
		{
			orientation=4;
		}
		
		//set every object to its correct element orientation
		//type
		if(type==0) //line
		{
			type=0;
			
			//orientation
			if(orientation==1||orientation==3) //odd number == horizontal line
			{
				//set 1x4 array
				element = new char[1][4];
				setEmpty(element);
				
				element[0][0] = 'I';
				element[0][1] = 'I';
				element[0][2] = 'I';
				element[0][3] = 'I';
			}
			if(orientation==2||orientation==4) //even number == vertical line
			{
				//set 4x1 array
				element = new char[4][1];
				setEmpty(element);
				
				element[0][0] = 'I';
				element[1][0] = 'I';
				element[2][0] = 'I';
				element[3][0] = 'I';
			}	
		
		}
		else if(type==1) //J
		{
			type=1;
			
			// J, L and T alternate between 2x3 and 3x2. Each turn changes the width, and
			// rotateObject checks that width against the right edge.
			if(orientation==1)
			{
				//set 2x3 array
				element = new char[2][3];
				setEmpty(element);
					
				element[0][0] = 'J';
				element[1][0] = 'J';
				element[1][1] = 'J';
				element[1][2] = 'J';
			}
			if(orientation==2)
			{
				//set 3x2 array
				element = new char[3][2];
				setEmpty(element);
				
				element[0][1] = 'J';
				element[1][1] = 'J';
				element[2][1] = 'J';
				element[2][0] = 'J';
			}
			if(orientation==3)
			{
				//set 2x3 array
				element = new char[2][3];
				setEmpty(element);
					
				element[0][0] = 'J';
				element[0][1] = 'J';
				element[0][2] = 'J';
				element[1][2] = 'J';
			}
			if(orientation==4)
			{
				//set 3x2 array
				element = new char[3][2];
				setEmpty(element);
				
				element[0][1] = 'J';
				element[0][0] = 'J';
				element[1][0] = 'J';
				element[2][0] = 'J';
			}
	
		}
		else if(type==2) //O
		{
			type=2;
			
				
			//no need to check for the orientation - the O element looks the same
			//in every orientation, so we just set an 2x2 Array
			element = new char[2][2];
			// The square is rebuilt on every turn even though its shape never changes.
			setEmpty(element);
			
			element[0][0] = 'O';
			element[0][1] = 'O';
			element[1][0] = 'O';
			element[1][1] = 'O';
			
		}
		else if(type==3) //L
		{
			type=3;
			
			//orientation
			if(orientation==1)
			{
				//set 2x3 array
				element = new char[2][3];
				setEmpty(element);
				
				element[0][2] = 'L';
				element[1][0] = 'L';
				element[1][1] = 'L';
				element[1][2] = 'L';
			}
			if(orientation==2)
			{
				//set 3x2 array
				element = new char[3][2];
				setEmpty(element);
					
				element[0][0] = 'L';
				element[0][1] = 'L';
				element[1][1] = 'L';
				element[2][1] = 'L';
			}
			if(orientation==3)
			{
				//set 2x3 array
				element = new char[2][3];
				setEmpty(element);
				
				element[0][0] = 'L';
				element[0][1] = 'L';
				element[0][2] = 'L';
				element[1][0] = 'L';
			}
			if(orientation==4)
			{
				//set 3x2 array
				element = new char[3][2];
				setEmpty(element);
				
				element[0][0] = 'L';
				element[1][0] = 'L';
				element[2][0] = 'L';
				element[2][1] = 'L';
			}
		}
		else if(type==4) //T
		{
			type=4;
			
			//orientation
			if(orientation==1)
			{
				//set 2x3 array
				element = new char[2][3];
				setEmpty(element);
		
						
				element[0][1] = 'T';
				element[1][0] = 'T';
				element[1][1] = 'T';
				element[1][2] = 'T';
			}
			if(orientation==2)
			{
				//set 3x2 array
				element = new char[3][2];
				setEmpty(element);
						
				element[1][0] = 'T';
				element[0][1] = 'T';
				element[1][1] = 'T';
				element[2][1] = 'T';
			}
			if(orientation==3)
			{
				//set 2x3 array
				element = new char[2][3];
				setEmpty(element);
						
				element[0][0] = 'T';
				element[0][1] = 'T';
				element[0][2] = 'T';
				element[1][1] = 'T';
			}
			if(orientation==4)
			{
				//set 3x2 array
				element = new char[3][2];
				setEmpty(element);
						
				element[0][0] = 'T';
				element[1][0] = 'T';
				element[2][0] = 'T';
				element[1][1] = 'T';
			}		
		}
		else if(type==5) //Z
		{
			type=5;
			
			//orientation
			if(orientation==1||orientation==3) //odd number == horizontal Z
			{
				//set 2x3 array
				element = new char[2][3];
				setEmpty(element);
							
				// Z and S have only two distinct shapes, so orientation 3 repeats 1 and 4 repeats
				// 2.
				element[0][1] = 'Z';
				element[0][2] = 'Z';
				element[1][0] = 'Z';
				element[1][1] = 'Z';
			}
			if(orientation==2||orientation==4) //even number == vertical Z
			{
				//set 3x2 array
				element = new char[3][2];
				setEmpty(element);
								
				element[0][0] = 'Z';
				element[1][0] = 'Z';
				element[1][1] = 'Z';
				element[2][1] = 'Z';
			}
		}
		else if(type==6) //S
		{
			type=6;
			
			
			//orientation
			if(orientation==1||orientation==3) //odd number == horizontal S
			{
				//set 2x3 array
				element = new char[2][3];
				setEmpty(element);
									
				element[0][0] = 'S';
				element[0][1] = 'S';
				element[1][1] = 'S';
				element[1][2] = 'S';
			}
			if(orientation==2||orientation==4) //even number == vertical S
			{
				//set 3x2 array
				element = new char[3][2];
				setEmpty(element);
				
				element[0][1] = 'S';
				element[1][0] = 'S';
				element[1][1] = 'S';
				element[2][0] = 'S';
			}
		}		
	}
}
