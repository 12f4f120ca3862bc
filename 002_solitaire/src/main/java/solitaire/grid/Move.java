package solitaire.grid;

import fileMenu.Parser;

import java.io.IOException;

/**
 * Move class
 *
 */
public class Move {

	private Coord coord;
	private int dir;
	/**
	 * Colour of the jumped peg, or of the removed peg when dir is negative.
	 */
	private int peg;
	
	/**
	 * Move constructor
	 * @param c starting coordinate of the move
	 * @param d direction of the move
	 * @param p removed peg value of the move
	 */
	public Move(Coord c,int d,int p) {
		coord = c;
		dir = d;
		peg = p;
	}
	
	/**
	 * Get the starting coordinate of the move
	 * @return coordinate
	 */
	public Coord getCoord() {
		return coord;
	}
	
	/**
	 * Get the direction of the move
	 * @return direction of the move
	 */
	public int getDir() {
		return dir;
	}
	
	/**
	 * Get the peg value removed by the move
	 * @return the number that is removed
	 */
	public int getRemovedPeg() {
		return peg;
	}
	
	/**
	 * Checks if two moves are identical
	 */
	public boolean equals(Object m2) {
		if( m2==null || !(m2 instanceof Move) )
			return false;
		Move m = (Move) m2;
		// All three fields must match; MoveList.addMove() uses this to decide between replaying
		// and truncating.
		if( coord.equals(m.coord) && dir==m.dir && peg==m.peg )
			return true;
		return false;
	}
	
	/**
	 * Gives the string representation of a move
	 * @return string of the move
	 */
	public String toString() {
		// Fields in the order parse() reads them.
		return coord+","+dir+","+peg;
	}
	
	/**
	 * Parses a move from file
	 * @param pr the file parser
	 * @return the parsed move
	 */
	public static Move parse(Parser pr) throws IOException {
		Coord c = Coord.parse(pr);
		int d = pr.readNumber(-1);
		int p = pr.readNumber();
		return new Move(c,d,p);
	}

}
