package solitaire.grid;

import fileMenu.Parser;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * MoveList class
 *
 */
public class MoveList {

	private ChangedFlag changed = new ChangedFlag();
	private List<Move> list = new ArrayList<Move>();

	/**
	 * Number of moves applied so far; moves from this index on can be replayed.
	 */
	private int position = 0;
	private boolean isSolution = false;
	
	/** MoveList constructor
	 * @param cf changed flag to keep track of
	 */
	public MoveList(ChangedFlag cf) {
		changed = cf; 
	}

	/**
	 * Set to solution
	 * Clears the list, add all solution moves, sets to solution and to changed
	 * @param solution
	 */
	public void set(Solution solution) {
		// clear() sets position to 0, so the solution starts with no moves applied.
		clear();
		for(Move mv: solution) {
			list.add(mv);
		}
		isSolution = true;
		changed.setChanged();
	}
	
	/**
	 * Write all moves to the writer
	 * @param w the writer to add text to
	 */
	public void get(Writer w) throws IOException {
		// start with the word Movelist and the current position
		w.write("Movelist ");
		// Position is written before "[" because parse() reads it there.
		w.write(Integer.toString(position));
		w.write("[\n");
		// then whether it is a solution and a line per move
		w.write(isSolution ? "1" : "0");
		for(Move m: list) {
			w.write("  ");
			w.write(m.toString());
			w.write("\n");
		}
		w.write(']');
	}
	
	/**
	 * Parse the move list from the parser reader
	 * @param pr the parser for the file
	 * @param cf the flag to see if position has been changed
	 */
	public static MoveList parse(Parser pr,ChangedFlag cf) throws IOException {
		// read the word Movelist; the current position; and the opening bracket
		String s = pr.readString();
		if( !"Movelist".equalsIgnoreCase(s) )
			throw new IOException("Expected 'Movelist'");				
		int pos = pr.readNumber();
		pr.skipChar('[');
		// solution or not [0..1]
		boolean isSol = pr.readNumber(0,1)!=0;
		// read moves until closing bracket
		MoveList ml = new MoveList(cf);
		while(true) {
			s = pr.readString();
			if( s==null || s.equals("]") )
				break;
			pr.pushback();
			Move m = Move.parse(pr);
			// addMove() changes position and isSolution while loading, so both are restored from
			// the file below.
			ml.addMove(m,false);
		}
		ml.position = pos;
		ml.isSolution = isSol;
		return ml;
	}

	/**
	 * Clear the moves, the position and the solution
	 */
	public void clear() {
		list.clear();
		isSolution = false;
		position = 0;
	}

	/**
	 * Add a move
	 * @param m the move to add
	 * @param isSol whether the moves are a solution
	 */
	public void addMove(Move m,boolean isSol) {
		// The flag is set even when the move only replays the next stored one.
		changed.setChanged();
		if( position < list.size() ) {
			// Replaying the stored move keeps the rest: size 5, position 2 and a move equal to
			// entry 2 gives position 3, list unchanged.
			if( m.equals(list.get(position)) ) {
				position++;
				return;
			}
			// A different move drops the replay tail: size 5 at position 2 is cut to 2, the new
			// move makes size 3, position 3.
			while(position<list.size()) {
				list.remove(list.size()-1);
			}
		}
		list.add(m);
		position++;
		// The solution marker follows the newest added move.
		isSolution = isSol; 
	}
	
	/**
	 * Check if we can go forward
	 * Basically if position is less than size
	 * @return true if one can go forward in the list
	 */
	public boolean canForward() {
		if( position < list.size() )
			return true;
		return false;
	}

	/**
	 * Go one step backwards
	 * @return move stepped back over
	 */
	public Move backward() {
		// if we have not advanced, there is nothing to step back over
		if( position<=0 )
			return null;
		// set changed to true, decrement position; retrieve the move
		changed.setChanged();
		position--;
		// The returned move is the one to undo on the board.
		return list.get(position);
	}
	
	/**
	 * Check if we can go one step backwards
	 * @return true if there are moves before the current position
	 */
	public boolean canBackward() {
		if( position>0 )
			return true;
		return false;
	}

	/**
	 * Check if current list represents a solution
	 * @return true if solution
	 */
	public boolean isSolution() {
		return isSolution;
	}
	
	/**
	 * Resets the isSolution to false
	 */
	public void resetIsSolution() {
		isSolution=false;
	}
	
	/**
	 * Gets the current move at the position
	 */
	public Move getMove() {
		// check if current step is behind the last
		if( position>=list.size() )
			return null;
		// if not, return the move at the position
		return list.get(position);
	}
	
	/**
	 * Get all the moves
	 */
	public Collection<Move> getMoves() {
		// The live list is returned, not a copy.
		return list;
	}

	/**
	 * Gives everything as string in a good format
	 * Add a new line after five moves
	 * Also gives a * before the current move
	 * @param shape boardshape to use
	 * @return string with all moves in there 
	 */
	public String toString(BoardShape shape) {
		StringBuilder sb = new StringBuilder();
		IGrid grid = shape.getGrid();
		int col = 0;
		int mvcnt = 0;
		for(Move mv: list) {
			// "* " marks the move at index position, the next one to play; no mark appears when
			// position equals the size.
			if( mvcnt == position )
				sb.append("* ");
			Coord start = mv.getCoord();
			mvcnt++;
			sb.append(shape.toString(start));
			int dir = mv.getDir();
			if( dir>=0 ) {
				// The landing hole is two steps from the start.
				Coord end = grid.moveInDirection(start,dir);
				end = grid.moveInDirection(end,dir);
				sb.append('-').append(shape.toString(end));
				// Jumps are written five per line; a removal ends its line and starts the count again.
				if( ++col == 5 ) {
					col = 0;
					sb.append("\n");
				} else {
					sb.append(" ");
				}
			} else {
				col = 0;
				sb.append("x\n");
			}
		}
		return sb.toString();
	}
}
