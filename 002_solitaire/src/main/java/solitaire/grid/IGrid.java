package solitaire.grid;

/**
 * Grid interface
 *
 */
public interface IGrid {

	/**
	 * Give valid number of directions in the grid
	 * @return number of directions possible
	 */
	public int getNumberOfDirections();
	
	/**
	 * Get the coordinate in the direction dir from c
	 * @param c coordinate to evaluate
	 * @param dir direction to evaluate starting from coordinate
	 * @return coordinate of neighbour of c in direction dir
	 */
	public Coord moveInDirection(Coord c,int dir);
	
	/**
	 * Give x value of coordinate
	 */
	public double getX(Coord c);

	/**
	 * Give y value of coordinate
	 */
	public double getY(Coord c);
	
	/**
	 * Give z value of coordinate
	 */
	public double getZ(Coord c);
	
	/**
	 * Integer representation of the opposite direction
	 * @param dir direction to check
	 * @return opposite of direction
	 */
	public int oppositeDirection(int dir);

	/**
	 * Give the nearest coordinate
	 * @param x x-coordinate as double
	 * @param y y-coordinate as double
	 * @param z z-coordinate as double
	 * @return nearest grid coordinate
	 */
	public Coord getNearestCoord(double x,double y,double z);
	
	/**
	 * Give the number of three colourings
	 * @return number of threecolourings
	 */
	public int getNumberOf3Colourings();
	
	/**
	 * Give the three colour value of a given coordinate c on the grid
	 * @param threecolouring which coloring to check
	 * @param c coordinate to check
	 * @return colour value of c in the three colouring
	 */
	public int getColour(int threecolouring, Coord c);
}
