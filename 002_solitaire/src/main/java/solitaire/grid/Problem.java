package solitaire.grid;

import fileMenu.Parser;

import java.io.IOException;
import java.io.Writer;

/**
 * Problem class
 *
 */
public class Problem {

	private ChangedFlag changed;
	private BoardPosition start;
	private BoardPosition end;
	private Solution solution;
	private String name = "";
	
	// --- constructor and some get methods ---
	
	/**
	 * Problem constructor
	 * @param cf changed flag to keep track of
	 * @param brd the board to use
	 */
	Problem(ChangedFlag cf,BoardShape brd) {
		changed = cf;
		// Start and end share the problem's flag and board shape.
		start = new BoardPosition(changed,brd);
		end = new BoardPosition(changed,brd);
		solution = null;
		// A new problem starts with every hole full and an empty end position.
		start.fill();
	}
	
	public BoardPosition getStart() {
		return start;
	}
	
	public BoardPosition getEnd() {
		return end;
	}
	
	public Solution getSolution() {
		return solution;
	}
	
	/**
	 * Set the solution
	 * @param sol the solution
	 */
	public void setSolution(Solution sol) {
		solution = sol;
		// The flag is set even when the same solution is set again.
		changed.setChanged();
	}
	
	/**
	 * Set the name
	 * @param s the name
	 */
	public void setName(String s) {
		if( !name.equals(s) ) {
			name = s;
			changed.setChanged();
		}
	}
	
	/**
	 * Get the name
	 * @return name as string
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the string representation of the problem
	 */
	public String toString() {
		// " *" marks problems that have a solution.
		return solution==null?name:name+" *";
	}
	
	// --- reading from/writing to text files
	
	/**
	 * Text representation of the Problem
	 * First the name, then starting position, then end position, then the solution if applicable
	 * Surrounded by brackets
	 * @param w writer to use
	 */
	public void get(Writer w) throws IOException {
		w.write("Problem [\n");
		// The name is encoded here and decoded in parse().
		w.write(Parser.encode(name));
		w.write("\n");
		start.get(w);
		end.get(w);
		if( solution != null ) {
			solution.get(w);
		}
		w.write("]\n");
	}
	
	/**
	 * Read in problem from text file
	 * Checks if file starts with Problem and reads in boardposition objects
	 * @param pr parser
	 * @param cf changed flag
	 * @param bs boardshape
	 * @return problem with filled up start and end
	 */
	public static Problem parse(Parser pr,ChangedFlag cf,BoardShape bs) throws IOException {
		// check if first part is "Problem" and skip the opening bracket
		String s = pr.readString();
		if( !"Problem".equalsIgnoreCase(s) )
			throw new IOException("Expected 'Problem'");				
		pr.skipChar('[');
		// read in name, start and end of problem
		Problem p = new Problem(cf,bs);
		p.name = Parser.decode(pr.readString());
		// These replace the positions made by the constructor, including its filled start.
		p.start = BoardPosition.parse(pr,cf,bs);
		p.end = BoardPosition.parse(pr,cf,bs);
		// read in solution if there is one
		s = pr.readString();
		// Pushed back so Solution.parse() reads the "Solution" word itself, and so "]" stays for
		// skipChar() when there is none.
		pr.pushback();
		p.solution = "Solution".equalsIgnoreCase(s) ? Solution.parse(pr) : null;
		// read closing bracket
		pr.skipChar(']');
		return p;
	}
	
	// other methods
	
	/**
	 * Reset the positions
	 * Set the start to full and the end to empty
	 */
	public void clear() {
		// Reset only when start is not full or end is not empty.
		if( !end.isEmpty() || !start.isFull() ) {
			start.fill();
			end.clear();
		}
	}

}
