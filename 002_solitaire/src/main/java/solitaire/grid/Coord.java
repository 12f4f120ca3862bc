package solitaire.grid;

import fileMenu.Parser;

import java.io.IOException;

/**
 * Coord class
 * A hole's position on a grid; z is 0 on the flat grids
 *
 */
public final class Coord implements Comparable<Coord> {

	private final int x, y, z;

	public Coord(int x,int y) {
		this(x,y,0);
	}

	public Coord(int x,int y,int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int x() {
		return x;
	}

	public int y() {
		return y;
	}

	public int z() {
		return z;
	}

	public boolean equals(Object o) {
		if( !(o instanceof Coord) )
			return false;
		Coord c = (Coord) o;
		return x==c.x && y==c.y && z==c.z;
	}

	public int hashCode() {
		return (x*31+y)*31+z;
	}

	/**
	 * Orders by x, then y, then z
	 */
	public int compareTo(Coord c) {
		if( x!=c.x )
			return Integer.compare(x,c.x);
		if( y!=c.y )
			return Integer.compare(y,c.y);
		return Integer.compare(z,c.z);
	}

	/**
	 * Text representation x,y,z as parse() reads it
	 */
	public String toString() {
		return x+","+y+","+z;
	}

	/**
	 * Parses a coordinate from file
	 * @param pr the file parser
	 * @return the parsed coordinate
	 */
	public static Coord parse(Parser pr) throws IOException {
		int x = pr.readNumber(Integer.MIN_VALUE);
		int y = pr.readNumber(Integer.MIN_VALUE);
		int z = pr.readNumber(Integer.MIN_VALUE);
		return new Coord(x,y,z);
	}
}
