package solitaire.grid;

/**
 * Square Grid class
 *
 */
public class GridSquare extends Grid {

	/**
	 * Solitaire coordinate for a Square grid
	 */
	GridSquare() {
		// Four directions, numbered 0 to 3.
		super("Square",4);
	}

	/**
	 * Coordinate of the neighbor in a given direction
	 * @param dir direction to check, can be 0 to 3
	 */
	public Coord moveInDirection(Coord c,int dir) {
		// 0 is +x, 1 is +y, 2 is -x, 3 is -y; any other value returns the same position.
		int dx = dir==0 ? 1 : dir==2 ? -1 : 0;
		int dy = dir==1 ? 1 : dir==3 ? -1 : 0;
		return new Coord(c.x()+dx,c.y()+dy);
	}
	
	/**
	 * Integer representation of the opposite direction
	 * @param dir direction to check
	 */
	public int oppositeDirection(int dir) {
		// directions 0..3 go round, so the opposite is two steps further
		return dir ^ 2; 
	}

	/**
	 * Determine nearest coordinate in the grid
	 * @param x x-coordinate as double
	 * @param y y-coordinate as double
	 * @param z z-coordinate as double
	 */
	public Coord getNearestCoord(double x,double y,double z) {
		// Nearest coordinate is plain rounding in each axis.
		int xi = (int)Math.round(x);
		int yi = (int)Math.round(y);
		int zi = (int)Math.round(z);
		return new Coord(xi,yi,zi);
	}
	
	// --- three colorings ---
	
	/**
	 * Number of 3-colorings available for square grid
	 */
	public int getNumberOf3Colourings() {
		return 2;
	}
	
	/**
	 * Get the three colouring value of a given coordinate c on the grid
	 * @param threecolouring which three colouring to use
	 * @param c coordinate to get color value from
	 */
	public int getColour(int threecolouring, Coord c) {
		// Java % can give a negative result, hence the correction: x=0, y=2 in colouring 1 gives
		// -2 % 3 = -2, then 1.
		int col = threecolouring == 0 ? (c.x() + c.y()) : (c.x() - c.y());
		col %= 3;
		if( col<0)
			col +=3;
		return col;
	}

}
