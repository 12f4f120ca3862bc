package solitaire.grid;

import fileMenu.Parser;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Resource count.  Counts the total value of pieces on a board.  Each
 * possible location can have its value stored. The total count is the sum of
 * all weights of all pieces.
 *
 */
public class ResourceCount {
    /** Has the resource been changed? */
    private ChangedFlag changed;
    /** Name of the resource */
    private String name = "";
    /** Shape of the underlying board */
    private BoardShape board;
    /** Weights for each board position */
    private Map<Coord, Integer> boardCounts = new HashMap<>();

    /** Creates a new empty resource count set */
    public ResourceCount(BoardShape brd) {
        // A standalone counter gets its own flag, so its changes mark no puzzle unsaved.
        this.changed = new ChangedFlag();
        this.board = brd;
    }

    /** Creates a resource for a puzzle */
    ResourceCount(ChangedFlag cf, BoardShape brd) {
        // Shares the puzzle's flag, so edits here mark the puzzle unsaved.
        this.changed = cf;
        this.board = brd;
    }

    /** Sets the name of the counter */
    public void setName(String s) {
        if (!name.equals(s)) {
            name = s;
            changed.setChanged();
        }
    }
    /** Gets the name of the counter */
    public String getName() {
        return name;
    }
    /** Gets the description of the counter */
    @Override
    public String toString() {
        return name;
    }
    /** Gets the board this count is for */
    public BoardShape getBoard() {
        return board;
    }

    /** Writes out an text description of the weights. */
    public void get(Writer w) throws IOException {
        w.write("Resource [\n");
        w.write(Parser.encode(name));
        w.write("\n");
        // HashMap order, so the output order of entries is not fixed.
        for (Map.Entry<Coord,Integer> pair : boardCounts.entrySet()) {
            w.write("  ");
            w.write(pair.getKey().toString());
            w.write(" ");
            w.write(pair.getValue().toString());
            w.write("\n");
        }
        w.write("]\n");
    }
    /** Parses an input stream into a resource definition, starting at the "Resource" keyword. */
    public static ResourceCount parse(Parser pr, ChangedFlag cf, BoardShape bs) throws IOException {
        String s = pr.readString();
        if (!"Resource".equalsIgnoreCase(s))
            throw new IOException("Expected 'Resource'");
        pr.skipChar('[');
        ResourceCount rc = new ResourceCount(cf, bs);
        // Weights go through setWeight, which ignores coordinates that are not holes and does not
        // store zero weights.
        rc.name = Parser.decode(pr.readString());
        for (;;) {
            s = pr.readString();
            if (s == null || s.equals("]")) break;
            pr.pushback();
            Coord c = Coord.parse(pr);
            int weight = pr.readNumber(-100);
            rc.setWeight(c, weight);
        }
        return rc;
    }

    /** Resets all counters to zero */
    public void clear() {
        if (!boardCounts.isEmpty()) {
            boardCounts.clear();
            changed.setChanged();
        }
    }
    /** Copies the weights from another resource count */
    public void setWeights(ResourceCount other) {
        clear();
        // Entries are copied as they are, so coordinates that are not holes on this board may be
        // kept; getWeight and isEmpty ignore them. The flag is set even if nothing differs.
        boardCounts.putAll(other.boardCounts);
        changed.setChanged();
    }
    /** Gets the weight at a point. */
    public int getWeight(Coord c) {
        // Coordinates that are not holes always weigh 0, whatever the map holds.
        if (!board.hasHole(c)) {
            return 0;
        }
        Integer weight = boardCounts.get(c);
        return weight == null ? 0 : weight;
    }
    /** Sets the weight at a point */
    public void setWeight(Coord c, int weight) {
        if (!board.hasHole(c)) {
            return;
        }
        int oldWeight = getWeight(c);
        if (oldWeight != weight) {
            changed.setChanged();
            // A zero weight is removed right away, so setWeight never leaves a 0 in the map.
            boardCounts.put(c, weight);
            if (weight == 0) {
                boardCounts.remove(c);
            }
        }
    }

    /** Is the resource empty (no non-zero values set)? */
    public boolean isEmpty() {
        // Only board coordinates count, so stray entries for other coordinates do not make this
        // non-empty.
        for (Coord c : board) {
            Integer count = boardCounts.get(c);
            if (count != null && count != 0) return false;
        }
        return true;
    }
    
    /** Sums the weights of all full positions on the board */
    public int calculate(BoardPosition bp) {
        // A null position sums to 0. Full holes weighted 3 and -1 give 2; empty holes add nothing.
        if(bp==null){return 0;}
        int total = 0;
        for (Coord c : board) {
            if (bp.isFull(c)) {
                Integer count = boardCounts.get(c);
                if (count != null) {
                    total += count;
                }
            }
        }
        return total;
    }
}
