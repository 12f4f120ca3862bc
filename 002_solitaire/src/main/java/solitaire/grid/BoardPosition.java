package solitaire.grid;

import fileMenu.Parser;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * BoardPosition class
 * Contains the location of all the pegs on the board (0=empty, 1=full)
 *
 */
public class BoardPosition {

	/**
	 * The same flag object is shared with the owner, so any change here marks the whole file as
	 * unsaved.
	 */
	private ChangedFlag changed = new ChangedFlag();
	BoardShape board;
	/**
	 * Only holes with a stored colour are kept; a hole with no entry reads as colour 0 in
	 * getContents().
	 */
	private Map<Coord,Integer> boardContents = new HashMap<Coord,Integer>();
	
	// --- constructor ---
	
	/**
	 * BoardPosition constructor:
	 * @param cf flag that is set when the boardposition is modified
	 * @param brd the board shape to use
	 */
	BoardPosition(ChangedFlag cf,BoardShape brd) {
		changed = cf;
		board = brd;
	}
	
	// --- getting the board and the number of pegs ---
	
	/**
	 * Get the boardshape
	 * @return the boardshape belonging to the position
	 */
	public BoardShape getBoard() {
		return board;
	}
	
	/**
	 * Number of stored coordinates of the position
	 * @return the number of stored coordinates, as size of underlying hashmap
	 */
	public int size() {
		return boardContents.size();
	}
	
	/**
	 * Number of pegs having a given colour in a BoardPosition
	 * @param colour colour value
	 * @return number of pegs having that colour
	 */
	public int count(int colour) {
		int count=0;
		// Only stored entries are counted, so holes with no entry are never included, not even for
		// colour 0.
		for(int c : boardContents.values()) {
			if( c == colour ) {
				count++;
			}
		}
		return count;
	}

	// --- reading from/writing to text files
	
	/**
	 * Text representation of the BoardPosition
	 * Puts the contents of the underlying hashmap in the format
	 *   Position [
	 *     <coord> <colour>
	 *     ...
  	 *   ]
	 * @param w writer to use
	 */
	public void get(Writer w) throws IOException {
		w.write("Position [\n");
		// HashMap order is not fixed, so the line order of the written position can differ between
		// runs.
		for(Map.Entry<Coord,Integer> pair: boardContents.entrySet()) {
			w.write("  ");
			w.write(pair.getKey().toString());
			w.write(" ");
			w.write(pair.getValue().toString());
			w.write("\n");
		}
		w.write("]\n");
	}
	
	/**
	 * Read boardposition from text file
	 * Checks if the first part is Position, then reads the contents in pairs: coordinate followed by number
	 * @param pr parser for the file
	 * @param cf flag that is set when the board is changed
	 * @param bs boardshape
	 * @return boardposition
	 */
	public static BoardPosition parse(Parser pr,ChangedFlag cf,BoardShape bs) throws IOException {
		// check if first part is "Position" and skip the opening bracket
		String s = pr.readString();
		if( !"Position".equalsIgnoreCase(s) )
			throw new IOException("Expected 'Position'");				
		pr.skipChar('[');
		// read the rest of the file
		BoardPosition bp = new BoardPosition(cf,bs);
		// The loop ends on "]" or at end of input, so a missing closing bracket ends the position
		// without an error.
		while(true) {
			s = pr.readString();
			if( s == null || s.equals("]") )
				break;
			// read in one coordinate
			pr.pushback();
			Coord c = Coord.parse(pr);
			// get its color
			int d = pr.readNumber();
			// set the color
			bp.setContents(c,d);
		}
		return bp;
	}
	
	// --- simple methods related to colors ---
	
	/**
	 * Remove all data, so all non-zero positions are removed
	 */
	public void clear() {
		if( !boardContents.isEmpty() ) {
			boardContents.clear();
			// The flag is set only when something was actually removed.
			changed.setChanged();
		}
	}
	
	/**
	 * Set the contents to same as those of other boardposition
	 * @param p boardposition to use
	 */
	public void setContents(BoardPosition p) {
		 clear();
		 boardContents.putAll(p.boardContents);
		 // The flag is set even when the copied contents equal the old ones.
		 changed.setChanged();
	}

	/**
	 * Get the color value at a certain coordinate
	 * @param c1 coordinate to get value from
	 * @return -1 if the coordinate is not a hole, color otherwise
	 */
	public int getContents(Coord c1) {
		// if coordinate does not correspond with hole, return -1 
		if( !board.hasHole(c1) )
			return -1;
		// get the value
		Integer p = boardContents.get(c1);
		// if null is returned, there is no value set which means color 0
		return p==null ? 0 : p.intValue();
	}
	
	/**
	 * Set the contents of a coordinate to a certain value
	 * Does nothing if the coordinate is not in a hole
	 * @param c1 coordinate to use
	 * @param p value to set to
	 */
	public void setContents(Coord c1,int p) {
		// get current value at coordinate
		int oldp = getContents(c1);
		// cannot set for non-holes
		if( oldp<0 )
			return;
		// if value changed, tell flag
		if( oldp != p ) {
			// Put followed by remove for 0 keeps zero out of the map, so an emptied hole looks
			// like one that was never set.
			changed.setChanged();
			boardContents.put(c1,p);
			if( p==0 )
				boardContents.remove(c1);
		}
	}
	
	/**
	 * Check if a coordinate is empty
	 * @param c1 coordinate to check
	 * @return true if value is 0, false otherwise
	 */
	public boolean isEmpty(Coord c1) {
		// A non-hole gives -1, so it is neither empty nor full; canMove() relies on this to reject
		// landing off the board.
		return getContents(c1)==0;
	}

	/**
	 * Check if a coordinate is full
	 * @param c1 coordinate to check
	 * @return true if value is >0, false otherwise (including -1)
	 */
	public boolean isFull(Coord c1) {
		return getContents(c1)>0;
	}

	/**
	 * Check if all coordinates of boardshape are empty
	 * @return true if all values are 0, false otherwise
	 */
	public boolean isEmpty() {
		for(Coord c: board) {
			Integer p = boardContents.get(c);
			if( p!=null && p.intValue()>0 )
				return false;
		}
		return true;
	}

	/**
	 * Check if all coordinates of boardshape are full
	 * @return true if all values are non-zero, false otherwise
	 */
	public boolean isFull() {
		for(Coord c: board) {
			Integer p = boardContents.get(c);
			if( p==null || p.intValue() == 0 )
				return false;
		}
		return true;
	}

	/**
	 * Sets all values to one given value
	 * @param v value to set to
	 */
	private void fill(int v) {
		for(Coord c: board) {
			setContents(c,v);
		}
	}

	/**
	 * Inverse everything
	 */
	public void invert() {
		// if value is 0, set it to 1, otherwise to 0
		for(Coord c: board) {
			// 0 becomes 1 and any other colour, e.g. 2, becomes 0, which setContents() does not
			// store.
			setContents(c,getContents(c)==0 ? 1 : 0);
		}
	}
	
	/**
	 * Set everything to full, i.e. all values 1
	 */
	public void fill() {
		fill(1);
	}
	
	/**
	 * Empty the boardposition
	 */
	public void empty() {
		clear();
	}
	
	// --- moves of the pegs ---

	/**
	 * Checks if a certain move is possible
	 * @param c1 coordinate to move from
	 * @param dir direction to move
	 * @return true if three holes in a straight line have pegs like 110, false otherwise 
	 */
	public boolean canMove(Coord c1,int dir) {
		// find the three coordinates (in a straight line) in the direction
		IGrid grid = board.getGrid();
		// Neighbours are plain coordinate arithmetic, so c2 and c3 may lie off the board; the edge
		// checks below reject those.
		Coord c2 = grid.moveInDirection(c1,dir);
		Coord c3 = grid.moveInDirection(c2,dir);
		// check if the three coordinates are connected by edges
		if( board.hasEdge(c1,dir) && board.hasEdge(c2,dir) )
			return isFull(c1) && isFull(c2) && isEmpty(c3);
		return false;
	}

	/**
	 * Perform a move and store what happened in a move
	 * If the direction is negative, the peg at the starting hole is removed
	 * @param c1 coordinate to move from
	 * @param dir direction to move
	 * @return move
	 */
	public Move domove(Coord c1,int dir) {
		int peg;
		// A negative direction removes the peg at c1 instead of jumping; its colour is kept in the
		// Move so undomove() can restore it.
		if( dir < 0 ) {
			// if direction is negative, just remove the peg
			peg = getContents(c1);
			setContents(c1,0);
		} else {
			// otherwise get the three relevant coordinates
			IGrid grid = board.getGrid();
			Coord c2 = grid.moveInDirection(c1,dir);
			Coord c3 = grid.moveInDirection(c2,dir);
			peg = getContents(c2);
			// c3 must be set before c1 is cleared, otherwise the colour read from c1 would already
			// be 0.
			setContents(c3,getContents(c1));
			setContents(c2,0);
			setContents(c1,0);
		}
		// peg holds the jumped peg's colour for a jump and the removed peg's colour for a removal.
		return new Move(c1,dir,peg);
	}

	/**
	 * Undo a move
	 * Same procedure as domove() but in reverse
	 * @param m move to reverse
	 */
	public void undomove(Move m) {
		int dir = m.getDir();
		int peg = m.getRemovedPeg();
		Coord c1 = m.getCoord();
		if( dir < 0 ) {
			setContents(c1,peg);
		} else {
			IGrid grid = board.getGrid();
			Coord c2 = grid.moveInDirection(c1,dir);
			Coord c3 = grid.moveInDirection(c2,dir);
			// c3 is read before it is cleared, so the jumping peg's colour returns to c1.
			setContents(c1,getContents(c3));
			setContents(c2,peg);
			setContents(c3,0);
		}
	}
	
	// --- check if two positions are the same ---
	
	public boolean equals(BoardPosition bp2) {
		// positions must belong to the same board
		if( board != bp2.board )
			return false;
		// if size of map is not equal, the positions differ
		if( size() != bp2.size() )
			return false;
		// check for each entry if there is a different one
		for(Map.Entry<Coord,Integer> pair : boardContents.entrySet()) {
			// Equal size plus every entry matching means both maps hold the same entries.
			int c1 = pair.getValue();
			Integer c2 = bp2.boardContents.get(pair.getKey());
			if( c2 == null || c2.intValue()!=c1 )
				return false;
		}
		return true;
	}
	
}
