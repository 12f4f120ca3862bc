package solitaire.grid;

import fileMenu.Parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Data for a puzzle - the shape, problems in that shape, and ways of
 * viewing the problems.
 *
 */
public class Puzzle {
    /** Has the puzzle (or anything that aggregates it) been changed since it was last saved? */
    private ChangedFlag changed = new ChangedFlag();
    /** Short description */
    private String desc = "";
    /** Notes about the puzzle */
    private String notes = "";
    /** Shape of the board for this puzzle */
    private BoardShape board;
    /** List of problems for this puzzle */
    private List<Problem> problems = new ArrayList<>();
    /** Index into the list of problems for the currently-selected problem */
    private int currentProblemIndex = -1;
    /** Current position of the board */
    private BoardPosition boardPos;
    /** Current move list */
    private MoveList movelist = new MoveList(changed);
    /** List of resources */
    private List<ResourceCount> resourceCounts = new ArrayList<>();

    /**
     * Going through setGrid means board and boardPos are never null once the constructor returns,
     * since board starts out null.
     */
    public Puzzle() {
        // By default, use a grid from the list as the board shape
        setGrid(Grid.getGrids()[1]);
    }
    /** Sets the grid associated with a puzzle */
    public void setGrid(IGrid g) {
        // If no board or board grid has changed, then create a new shape
        // and empty location.
        if (board == null || board.getGrid() != g) {
            // The position is built over the new shape, and problems made for the old shape are
            // dropped along with the current index.
            board = new BoardShape(changed, g);
            boardPos = new BoardPosition(changed, board);
            problems.clear();
            currentProblemIndex = -1;
        }
    }
    /** Creates a new problem */
    public Problem createProblem() {
        // The problem shares this puzzle's change flag, so later edits to it also mark the puzzle
        // unsaved. The new problem becomes the current one.
        Problem pb = new Problem(changed, board);
        pb.setName("<unnamed>");
        problems.add(pb);
        currentProblemIndex = problems.size()-1;
        changed.setChanged();
        return pb;
    }
    /** Deletes a specified problem */
    public void deleteProblem(Problem pb) {
        int i = problems.indexOf(pb);
        problems.remove(pb);
        // Deleting another problem keeps the current one and the position played for it; one
        // listed before it moves it up by one, and the index follows.
        if (i != currentProblemIndex) {
            if (i >= 0 && i < currentProblemIndex)
                currentProblemIndex--;
            changed.setChanged();
            return;
        }
        // Clamps the index into the shrunken list: index 2 of 3 problems becomes 1, and deleting
        // the only problem leaves -1 (none).
        currentProblemIndex = Math.min(currentProblemIndex, problems.size()-1);
        // The position played belonged to the deleted problem; the next initialise() loads the
        // start of the problem now current, or an empty board if none is left.
        problemChanged();
    }
    /** Gets all the problems */
    public Collection<Problem> getProblems() {
        // This is the live list, so changes made through it do not set the change flag.
        return problems;
    }
    /** Creates a new resource */
    public ResourceCount createResourceCount() {
        ResourceCount rc = new ResourceCount(changed, board);
        rc.setName("<unnamed>");
        resourceCounts.add(rc);
        changed.setChanged();
        return rc;
    }
    /** Deletes a specified resource */
    public void deleteResourceCount(ResourceCount rc) {
        resourceCounts.remove(rc);
        changed.setChanged();
    }
    /** Gets all the resources */
    public Collection<ResourceCount> getResourceCounts() {
        return resourceCounts;
    }
    /** Returns if the puzzle (or anything that aggregates it) has been changed */
    public boolean hasUnsavedChanges() {
        return changed.hasUnsavedChanges();
    }
    /** Tells the Puzzle it's been saved. Resets the change flag. */
    public void setNoUnsavedChanges() {
        changed.setSaved();
    }
    /** Clears the current layout of the puzzle, also removing all problems.
     *  Leaves an empty grid with no notes, etc.
     */
    public void clear(){
        // Passing null resets the description and notes to empty strings.
        board.clear();
        shapeChanged();
        setDescription(null);
        setNotes(null);
    }

    /** Has the board been initialised for the current problem? */
    private boolean initialised = false;
    /** The shape of the puzzle has changed; get rid of all problems and the like. */
    public void shapeChanged() {
        problems.clear();
        currentProblemIndex = -1;
        resourceCounts.clear();
        // Drops the played position and moves, and forces the next initialise() to reload.
        problemChanged();
    }
    /** The problem has changed - wipe the current contents of the board. */
    public void problemChanged() {
        boardPos.clear();
        movelist.clear();
        initialised = false;
        changed.setChanged();
    }
    /** Initialises the board for the current problem, if not already done. */
    public void initialise() {
        // Only the first call after problemChanged() loads the start position; later calls keep
        // the position being played.
        if (!initialised) {
            if (currentProblemIndex >= 0) {
                boardPos.setContents(problems.get(currentProblemIndex).getStart());
            } else {
                boardPos.clear();
            }
            movelist.clear();
            initialised = true;
        }
    }

    /**
     * Loads or reloads the contents of a puzzle from a char stream.
     * Throws an IOException if there are serious problems with the
     * file - it can't be a puzzle at all.
     */
    public static Puzzle parse(Reader r) throws IOException {
        BufferedReader br = new BufferedReader(r);
        Puzzle p = new Puzzle();
        // Read the description
        Parser pr = new Parser(br);
        // The description line must come first and the board shape second; parse relies on that
        // order.
        p.desc = Parser.decode(pr.readString());
        p.board = BoardShape.parse(pr, p.changed);
        // The remaining sections are optional; stop at the first
        // unrecognised keyword.
        for (;;) {
            // Peeks at the next keyword and pushes it back so each section parser reads its own
            // keyword. An unknown keyword or the end of input ends the loop.
            String s = pr.readString(true);
            pr.pushback();
            if ("Resource".equalsIgnoreCase(s)) {
                ResourceCount rc = ResourceCount.parse(pr, p.changed, p.board);
                p.resourceCounts.add(rc);
            } else if ("Problem".equalsIgnoreCase(s)) {
                Problem pb = Problem.parse(pr, p.changed, p.board);
                p.problems.add(pb);
            } else if ("Position".equalsIgnoreCase(s)) {
                p.boardPos = BoardPosition.parse(pr, p.changed, p.board);
            } else if ("Movelist".equalsIgnoreCase(s)) {
                p.movelist = MoveList.parse(pr, p.changed);
            } else if ("Notes".equalsIgnoreCase(s)) {
                // Notes has no section parser, so its keyword is consumed here.
                pr.readString();
                p.notes = Parser.decode(pr.readString());
            } else if ("ProblemIndex".equalsIgnoreCase(s)) {
                pr.readString(); // Skip over keyword
                p.currentProblemIndex = pr.readNumber(0);
            } else {
                break;
            }
        }
        // Building the parts sets the shared change flag, so it is reset to make a freshly loaded
        // puzzle count as saved. initialised stays true so the loaded position and move list are
        // not replaced by the problem's start.
        p.setNoUnsavedChanges();
        p.initialised = true;
        return p;
    }
    /**
     * Gets the entire contents of the current puzzle
     * in a string.
     */
    public String get() {
        Writer w = new StringWriter();
        try {
            // Description then board shape must lead, matching parse. The later sections may come
            // in any order because parse loops over keywords.
            w.write(Parser.encode(desc)+"\n");
            board.get(w);
            boardPos.get(w);
            for (ResourceCount rc : resourceCounts) {
                rc.get(w);
            }
            for (Problem pb : problems) {
                pb.get(w);
            }
            if (currentProblemIndex >= 0) {
                w.write("ProblemIndex " + currentProblemIndex + "\n");
            }
            movelist.get(w);
            // Empty notes are not written; parse then keeps the default empty string.
            if (!notes.isEmpty()) {
                w.write("Notes ");
                w.write(Parser.encode(notes));
                w.write("\n");
            }

            return w.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only if writing failed.
        return "";
    }
    /** Gets the current board shape */
    public BoardShape getBoard() {
        return board;
    }
    /** Gets the current problem, or null if none is selected */
    public Problem getProblem() {
        // An index of -1 means no problem is selected.
        return currentProblemIndex < 0 ? null : problems.get(currentProblemIndex);
    }
    /** Sets the index of the current problem */
    public void setProblemIndex(int index) {
        currentProblemIndex = index;
        // Wipes the position and moves; the next initialise() loads the new problem's start.
        problemChanged();
    }
    public int getProblemIndex() {
        return currentProblemIndex;
    }
    /** Gets the current position on the board */
    public BoardPosition getBoardContents() {
        return boardPos;
    }
    /** Sets the description for the puzzle. */
    public void setDescription(String text) {
        // Null counts as empty, and the flag is set only on a real change.
        String newtext = text == null ? "" : text;
        if (!desc.equals(newtext)) {
            desc = newtext;
            changed.setChanged();
        }
    }
    /** Sets the notes for the puzzle. */
    public void setNotes(String text) {
        String newtext = text == null ? "" : text;
        if (!notes.equals(newtext)) {
            notes = newtext;
            changed.setChanged();
        }
    }
    /** Gets the description for the puzzle. */
    public String getDescription() {
        return desc;
    }
    /** Gets the notes for the puzzle. */
    public String getNotes() {
        return notes;
    }
    /** Gets the move list for the puzzle. */
    public MoveList getMoveList() {
        return movelist;
    }
    /** Does a move from a given position and records it in the move list. */
    public void domove(Coord coord, int dir) {
        Move m = boardPos.domove(coord, dir);
        // isSolved() sees the position after this move.
        movelist.addMove(m, isSolved());
    }
    /** Undoes the most recent move. */
    public void undomove() {
        Move m = movelist.backward();
        boardPos.undomove(m);
    }
    /** Tells whether or not the current position is a solution to the current problem. */
    public boolean isSolved() {
        if (currentProblemIndex < 0) return false;
        BoardPosition end = getProblem().getEnd();
        // An empty end position accepts any position with exactly one piece left.
        if (end.isEmpty() && boardPos.size() == 1) return true;
        return boardPos.equals(end);
    }
}
