package solitaire.grid;

import fileMenu.Parser;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * BoardShape class
 * Contains the shape of the board: its grid, holes and edges
 *
 */
public class BoardShape implements Iterable<Coord> {

	/**
	 * Replaced by the owner's flag in the constructor, so all parts of a file share one flag.
	 */
	private ChangedFlag changed = new ChangedFlag();
	IGrid grid;
	
	// boardshape is coordinate with array of directions
	private Map<Coord,ArrayList<Integer>> boardShape = new HashMap<Coord,ArrayList<Integer>>();
	// cached minimum coordinate, reset whenever holes change
	private Coord minimum = null;

	// --- constructor ---
	
	/**
	 * BoardShape constructor:
	 * @param cf flag that is set when the boardshape is modified
	 * @param g the grid to use
	 */
	BoardShape(ChangedFlag cf, IGrid g) {
		changed = cf;
		grid = g;
	}

	/**
	 * Number of holes on the board.
	 */
	public int size() {
		return boardShape.size();
	}
	
	// --- reading from/writing to text files
	
	/**
	 * Text representation of the Boardshape
	 * Puts the contents of the underlying hashmap in the format
	 *   Board [
	 *     <grid-name>
	 *     <coord>(<direction>,...)
  	 *   ]
	 * @param w writer to use
	 */
	public void get(Writer w) throws IOException {
		w.write("Board [\n  ");
		w.write(Parser.encode(grid.toString()));
		w.write("\n");
		// HashMap order is not fixed, so hole lines can come out in any order; each edge is
		// written at both of its holes.
		for(Map.Entry<Coord,ArrayList<Integer>> pair: boardShape.entrySet()) {
			w.write("  "+pair.getKey()+"(");
			boolean first = true;
			for(int d : pair.getValue()) {
				if( !first )
					w.write(',');
				w.write(Integer.toString(d));
				first = false;
			}
			w.write(")\n");
		}
		w.write("]\n");
	}

	
	/**
	 * Parse the board shape from a text file
	 * @param pr the file parser
	 * @param cf flag that is set when the board is changed
	 * @return a new board shape
	 */
	public static BoardShape parse(Parser pr,ChangedFlag cf) throws IOException {
		// check if first part is "Board" and skip the opening bracket
		String s = pr.readString();
		if( !"Board".equalsIgnoreCase(s) )
			throw new IOException("Expected 'Board'");				
		pr.skipChar('[');
		// check if next word is the name of the grid
		String gs = Parser.decode(pr.readString());
		IGrid g = Grid.getGrid(gs);
		if( g==null )
			throw new IOException("Expected grid name");
		// we now know the grid we can create an empty board shape
		BoardShape brd = new BoardShape(cf,g);
		// read the rest of the file, one hole per line
		while(true) {
			// read the coordinate at the beginning, which corresponds to a hole
			// if the coordinate is a ], we are done
			s = pr.readString();
			if( s==null || s.equals("]") )
				break;
			// read in one coordinate, make it a hole and skip the opening bracket (
			pr.pushback();
			// Holes are added without edges because edges come only from the listed directions,
			// not from every neighbour.
			Coord c = Coord.parse(pr);
			// add hole without edges (they are added later)
			brd.addHoleNoEdges(c);
			pr.skipOpenBracket();
			// read in one or more direction, add edges
			while(true) {
				// the direction or a closing bracket
				s = pr.readString();
				if( s==null || s.equals(")") )
					break;
				pr.pushback();
				// get the direction and add the edge
				int d = pr.readNumber();
				// addEdge() needs both ends to be holes already, so an edge to a hole listed later
				// is dropped here and added when that hole lists the opposite direction; the
				// second listing of an edge finds it present and does nothing.
				brd.addEdge(c,d);
				s = pr.readString();
				if( s==null || s.equals(")") )
					break;
				pr.pushback();
			}
		}
		return brd;
	}	
	
	/**
	 * Remove all holes and edges
	 */
	public void clear() {
		if( !boardShape.isEmpty() ) {
			boardShape.clear();
			// The cached minimum depends on the holes, so it is reset with them.
			minimum = null;
			changed.setChanged();
		}
	}
	
	/**
	 * Set the grid
	 * @param g the new grid
	 */
	public void setGrid(IGrid g) {
		if( grid!=g) {
			// Holes and direction numbers only fit the grid they were made for (4, 6 or 8
			// directions), so the shape is emptied before switching.
			clear();
			grid = g;
		}
	}
	
	/**
	 * Get the grid
	 * @return the grid
	 */
	public IGrid getGrid() {
		return grid;
	}
	
	// --- hole-related functions ---
	
	/**
	 * Toggle a hole: if on, it is removed; if off, it is added
	 * @param c the hole
	 */
	public void toggleHole(Coord c) {
		if( hasHole(c) )
			removeHole(c);
		else
			addHole(c);
	}
	
	/**
	 * Toggle an edge: if on, it is removed; if off, it is added
	 * @param c the hole
	 * @param d the edge at the hole to toggle
	 */
	public void toggleEdge(Coord c,int d) {
		if( hasEdge(c,d) )
			removeEdge(c,d);
		else
			addEdge(c,d);
	}

	/**
	 * Remove one hole
	 * @param c the hole to remove
	 */
	private void removeHole(Coord c) {
		// check if the coordinate is really a hole, if not, nothing to do
		if( !boardShape.containsKey(c) )
			return;
		// check in all directions and remove edges
		for(int d=0;d<grid.getNumberOfDirections();d++) {
			// removeEdge() also removes the neighbour's opposite direction, so no hole keeps an
			// edge into the removed one.
			removeEdge(c,d);
		}
		// remove hole coordinate and do the rest
		boardShape.remove(c);
		minimum = null;
		changed.setChanged();
	}
	
	/**
	 * Add one hole
	 * @param c the hole to add
	 */
	private void addHole(Coord c) {
		// check if the coordinate is already a hole
		if( boardShape.containsKey(c) )
			return;
		// assign new array directions to hole and check all possible directions
		boardShape.put(c,new ArrayList<Integer>());
		for(int d=0;d<grid.getNumberOfDirections();d++) {
			// Connects the new hole to every neighbour that is already a hole; directions to
			// non-holes stay absent.
			addEdge(c,d);
		}
		minimum = null;
		changed.setChanged();
	}
	
	/**
	 * Add a single hole
	 * Does not check or add edges
	 * @param c hole to add
	 */
	private void addHoleNoEdges(Coord c) {
		if( !boardShape.containsKey(c) ) {
			boardShape.put(c,new ArrayList<Integer>());
			minimum=null;
			changed.setChanged();
		}		
	}
	
	/**
	 * Remove an edge at a hole; also on the other side
	 * @param c1 hole to use
	 * @param dir direction to check
	 */
	private void removeEdge(Coord c1,int dir) {
		// get the directions at the hole
		// if null or it does not contain the direction, then there is no edge to remove
		List<Integer> d1 = boardShape.get(c1);
		if( d1==null || !d1.contains(dir) )
			return;
		// remove the direction from the directions
		d1.remove(Integer.valueOf(dir));
		// do the same for the opposite direction
		Coord c2 = grid.moveInDirection(c1,dir);
		// The same edge seen from c2, e.g. on the square grid direction 1 at c1 is direction 3 at
		// c2.
		int dir2 = grid.oppositeDirection(dir);
		List<Integer> d2 = boardShape.get(c2);
		if( d2==null || !d2.contains(dir2) )
			return;
		d2.remove(Integer.valueOf(dir2));
		changed.setChanged();
	}
	
	/**
	 * Add an edge at a hole; also on the other side
	 * @param c1 hole to use
	 * @param dir direction to check
	 */
	private void addEdge(Coord c1,int dir) {
		// get the directions at the hole
		// if null or it already contains the direction, then there is no edge to add
		List<Integer> d1 = boardShape.get(c1);
		if( d1==null || d1.contains(dir) )
			return;
		// check next coordinate and the direction at that coordinate
		// if null or it already contains the direction, then there is no edge to add
		Coord c2 = grid.moveInDirection(c1,dir);
		List<Integer> d2 = boardShape.get(c2);
		int dir2 = grid.oppositeDirection(dir);
		// Both ends must be holes and the edge must be absent at both, so edges are always stored
		// in pairs.
		if( d2==null || d2.contains(dir2) )
			return;
		// for both coordinates add the direction
		d1.add(dir);
		d2.add(dir2);
		changed.setChanged();
	}
	
	/**
	 * Check if there is an edge, meaning, a direction
	 * @param c1 hole to check
	 * @param dir direction to check
	 */
	public boolean hasEdge(Coord c1,int dir) {
		List<Integer> d1 = boardShape.get(c1);
		if( d1==null || !d1.contains(dir) )
			return false;
		return true;
	}
	
	/**
	 * Check if there is a hole, meaning, a coordinate
	 * @param c1 hole to check
	 */
	public boolean hasHole(Coord c1) {
		return boardShape.containsKey(c1);
	}
	
	// --- methods involved in finding the minimum coordinate
	
	/**
	 * Get the minimum of the coordinates in a board
	 * @return minimum as coordinate
	 */
	private Coord getMinimum() {
		// if the minimum is not determined yet, do it
		if( minimum == null ) {
			// go through all coordinates and check each coordinate for minimum 
			// but take care, it can be 3 coordinate
			// and if there are no coordinates set to max
			int x = Integer.MAX_VALUE;
			int y = Integer.MAX_VALUE;
			int z = Integer.MAX_VALUE;
			for(Coord c: boardShape.keySet()) {
				x = Math.min(x,c.x());
				y = Math.min(y,c.y());
				z = Math.min(z,c.z());
			}
			// Cached until a hole is added or removed or the shape is cleared.
			minimum = new Coord(x,y,z);
		}
		return minimum;
	}
	
	/**
	 * Get the string corresponding with the coordinate, relative to the minimum coordinate
	 * @param c coordinate
	 * @return string of the coordinate, e.g. "c4"
	 */
	public String toString(Coord c) {
		// retrieve coordinates of the minimum
		Coord mn = getMinimum();
		// match with the given coordinate
		int x = c.x() - mn.x();
		int y = c.y() - mn.y();
		int z = c.z() - mn.z();
		StringBuilder sb = new StringBuilder();
		// x as one or two letters, y as number starting at 1, z as optional letter
		int x1 = x / 26;
		int x2 = x % 26;
		if( x1>0 )
			sb.append((char)('a'+x1-1));
		sb.append((char)('a'+x2));
		sb.append(y+1);
		if( z>0 )
			sb.append((char)('a'+z));
		return sb.toString();
	}
	
	/**
	 * Iterator over the holes
	 */
	@Override
	public Iterator<Coord> iterator() {
		// HashMap iterators are fail-fast, so adding or removing holes while iterating may throw
		// ConcurrentModificationException.
		return boardShape.keySet().iterator();
	}

}
