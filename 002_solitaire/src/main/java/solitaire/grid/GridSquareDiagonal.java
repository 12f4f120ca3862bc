package solitaire.grid;

/**
 * Square Diagonal Grid class
 *
 */
public class GridSquareDiagonal extends Grid {

	/**
	 * Solitaire coordinate for a Square Diagonal grid
	 */
	GridSquareDiagonal() {
		// Eight directions, numbered 0 to 7.
		super("Square with Diagonals",8);
	}
	
	// contains the directions for x and y
	private int [] dirs = {
			1,1, 0,1, -1,1, -1,0, -1,-1, 0,-1, 1,-1, 1,0
	};

	/**
	 * Coordinate of the neighbor in a given direction
	 * @param dir direction to check, can be 0 to 7
	 */
	public Coord moveInDirection(Coord c,int dir) {
		// dirs holds (dx,dy) pairs at index 2*dir: 0 is (1,1), 1 is (0,1), 4 is (-1,-1), 7 is
		// (1,0); pairs four apart are negated, which is why the opposite is dir ^ 4.
		int dx = dirs[dir+dir];
		int dy = dirs[dir+dir+1];
		return new Coord(c.x()+dx,c.y()+dy);
	}
	
	/**
	 * Integer representation of the opposite direction
	 * @param dir direction to check
	 */
	public int oppositeDirection(int dir) {
		// directions 0..7 go round, so the opposite is four steps further
		return dir ^ 4; 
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
	 * Number of 3-colourings is not implemented
	 */
	@Override
	public int getNumberOf3Colourings() {
		// No 3-colourings are offered for this grid.
		return 0;
	}
	
	/**
	 * Three colour value is not implemented
	 */
	@Override
	public int getColour(int threecolouring, Coord c) {
		return 0;
	}

}
