package solitaire.grid;

/**
 * Triangular Grid class
 *
 */
public class GridTriangular extends Grid {

	/**
	 * Solitaire coordinate for a triangular grid
	 */
	GridTriangular() {
		// Six directions, numbered 0 to 5.
		super("Triangular",6);
	}

	/**
	 * Coordinate of the neighbor in a given direction
	 * @param dir direction to check, can be 0 to 5
	 */
	public Coord moveInDirection(Coord c,int dir) {
		// 0 is (1,0), 1 is (1,1), 2 is (0,1), 3 is (-1,0), 4 is (-1,-1), 5 is (0,-1); dir+3
		// negates the step.
		int dx = dir==0||dir==1 ? 1 : dir==3||dir==4 ? -1 : 0;
		int dy = dir==1||dir==2 ? 1 : dir==4||dir==5 ? -1 : 0;
		return new Coord(c.x()+dx,c.y()+dy);
	}

	/**
	 * Integer representation of opposite direction
	 * @param dir direction to check, can be 0 to 5
	 */
	public int oppositeDirection(int dir) {
		return (dir + 3) % 6;
	}
		
	/**
	 * Row height of a triangular grid with unit spacing.
	 */
	private double h = Math.sqrt(3) / 2;

	/**
	 * X value of coordinate
	 */
	public double getX(Coord c) {
		// Each row is shifted half a unit left per step in y, so (1,1) is drawn at x=0.5.
		return c.x() - c.y()/2.0;
	}

	/**
	 * Y value of coordinate
	 */
	public double getY(Coord c) {
		return c.y() * h;
	}
	
	/**
	 * Z value of coordinate
	 */
	public double getZ(Coord c) {
		return c.z();
	}
	
	/**
	 * Determine nearest coordinate in the grid
	 * @param x x-coordinate as double
	 * @param y y-coordinate as double
	 * @param z z-coordinate as double
	 */
	public Coord getNearestCoord(double x,double y,double z) {
		// Inverts getX()/getY(): x=0.5, y=0.866 gives sy=1 and sx=1, so (1,1).
		int zi = (int)Math.round(z);
		double sx = x;
		double sy = y / h;
		sx += sy/2;
		int xi = (int)Math.round(sx);
		int yi = (int)Math.round(sy);
		return new Coord(xi,yi,zi);
	}
	
	// --- three colourings ---
	
	/**
	 * Number of 3 colourings available for Triangular grids
	 */
	public int getNumberOf3Colourings() {
		return 1;
	}
	
	/**
	 * Determine colour value of grid at coordinate c in three colouring threecolouring
	 * @param threecolouring which three colouring to check
	 * @param c coordinate to evaluate
	 */
	public int getColour(int threecolouring, Coord c) {
		// Steps in the six directions change x+y by 1, 2, 1, -1, -2 or -1, so neighbours never
		// share a colour.
		// Java % can give a negative result, hence the correction, as in GridSquare.
		int col = (c.x() + c.y()) % 3;
		return col<0 ? col+3 : col;
	}

}
