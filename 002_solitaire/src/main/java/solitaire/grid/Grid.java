package solitaire.grid;

/**
 * Grid class
 *
 */
public abstract class Grid implements IGrid {
	
	private int numberOfDirections;
	private String name;

	/**
	 * Grid constructor
	 * @param nm name of the grid
	 * @param nod number of directions
	 */
	Grid(String nm,int nod) {
		name = nm;
		// Directions run from 0 to numberOfDirections-1.
		numberOfDirections = nod;
	}
	
	/**
	 * Get the number of directions of the grid
	 */
	public int getNumberOfDirections() {
		return numberOfDirections;
	}
	
	/**
	 * Get the name of the grid
	 */
	public String toString() {
		return name;
	}
	
	/**
	 * Opposite of a direction
	 * @param dir direction to check
	 */
	public abstract int oppositeDirection(int dir);
	
	/**
	 * Coordinate of the neighbor in a given direction
	 * @param c coordinate to move from
	 * @param dir direction to check 
	 */
	public abstract Coord moveInDirection(Coord c,int dir);
	
	/**
	 * X value of coordinate
	 */
	public double getX(Coord c) {
		// Default drawing position is the raw coordinate; GridTriangular overrides this.
		return c.x();
	}

	/**
	 * Y value of coordinate
	 */
	public double getY(Coord c) {
		return c.y();
	}
	
	/**
	 * Z value of coordinate
	 */
	public double getZ(Coord c) {
		return c.z();
	}

	// --- different available grids/grid shapes ---
	
	/**
	 * List of available grids
	 */
	private static Grid []grids = {
			new GridTriangular(),
			new GridSquare(),
			new GridSquareDiagonal()
	};

	/**
	 * Get the list of available grids
	 */
	public static Grid [] getGrids() {
		// Returns the shared array itself, so the grid instances are singletons and
		// BoardShape.setGrid() can compare them by identity.
		return grids;
	}
	
	/**
	 * Find a grid from the list of available grids
	 * @param s string to find
	 */
	public static Grid getGrid(String s) {
		for(Grid g: grids) {
			// The name written by BoardShape.get() is matched here ignoring case, so a saved grid
			// is found again.
			if( g.name.equalsIgnoreCase(s) )
				return g;
		}
		return null;
	}
	
}
