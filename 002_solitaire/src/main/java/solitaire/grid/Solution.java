/*
 * Holds an ordered sequence of moves, added to its own list from a MoveList or a collection when
 * it is built. get writes them as a bracketed "Solution" section that parse reads back, token by
 * token, until "]" or the end of input. toString(BoardShape) lays the moves out for display as
 * start-end hole labels.
 */
package solitaire.grid;

import fileMenu.Parser;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Moves that aren't necessarily adjacent.
 * Used to record solution sequences - ie, the moves in a shortest
 * solution.
 *
 */
public class Solution implements Iterable<Move> {
    private List<Move> list = new ArrayList<>();
    public Solution(MoveList movelist) {
        list.addAll(movelist.getMoves());
    }
    public Solution (Collection<Move> movelist) {
        list.addAll(movelist);
    }
    /** Writes the contents of the move list, in a text representation. */
    public void get(Writer w) throws IOException {
        w.write("Solution [");
        for (Move m : list) {
            w.write("  ");
            w.write(m.toString());
            w.write("\n");
        }
        w.write(']');
    }
    public static Solution parse(Parser pr) throws IOException {
        String s = pr.readString();
        if (!"Solution".equalsIgnoreCase(s))
            throw new IOException("Expected 'Solution'");
        pr.skipChar('[');
        List<Move> newlist = new ArrayList<>();
        for (;;) {
            s = pr.readString();
            // A null token means the input ran out, so an unclosed section still yields the moves
            // read so far; otherwise the token is pushed back so Move.parse can read it.
            if (s == null || s.equals("]")) break;
            pr.pushback();
            Move m = Move.parse(pr);
            newlist.add(m);
        }
        return new Solution(newlist);
    }

    /** Gets the transition moves as a string (for display) */
    public String toString(BoardShape shape) {
        StringBuilder sb = new StringBuilder();
        IGrid grid = shape.getGrid();
        int col = 0;
        for (Move mv : list) {
            Coord start = mv.getCoord();
            sb.append(shape.toString(start));
            int dir = mv.getDir();
            if (dir >= 0) {
                // The end hole is two steps from the start in the move's direction.
                Coord end = grid.moveInDirection(start, dir);
                end = grid.moveInDirection(end, dir);
                sb.append('-').append(shape.toString(end));
                // Five moves fit on a line: with seven moves, five are on the first line and two
                // on the next.
                if (++col == 5) {
                    col = 0;
                    sb.append("\n");
                } else {
                    sb.append(" ");
                }
            } else {
                // A move with a negative direction prints only its start hole plus "x", ends the
                // line and restarts the count of five.
                col = 0;
                sb.append("x\n");
            }
        }
        return sb.toString();
    }

    @Override
    public Iterator<Move> iterator() {
        return list.iterator();
    }
}
