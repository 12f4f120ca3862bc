/*
 * Checks the model without any Swing: board positions, jumps, undo and redo, problem deletion,
 * grid colourings and the save format read back by Puzzle.parse. Most tests build a small board
 * with toggleHole on a fresh Puzzle and add a problem with createProblem.
 */
package solitaire.grid;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

/**
 * The rules that the tabs rest on: positions, moves, colourings and the save format.
 */
class PuzzleRulesTest {

    /** A plus of five holes round 0,0 on the given grid, with one problem. */
    private static Puzzle plus(int grid) {
        Puzzle p = new Puzzle();
        p.setGrid(Grid.getGrids()[grid]);
        for (int[] d : new int[][] {{0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}})
            p.getBoard().toggleHole(new Coord(d[0], d[1]));
        // A problem is created here because later calls to getProblem need one.
        p.createProblem();
        return p;
    }

    @Test
    void invertedGoalIsReachedAndMarksUnsaved() {
        Puzzle p = new Puzzle();
        for (int x = 0; x < 4; x++)
            p.getBoard().toggleHole(new Coord(x, 0));
        Problem pb = p.createProblem();
        pb.getStart().setContents(new Coord(2, 0), 0);
        pb.getEnd().fill();
        // The goal is filled and then 1,0 is emptied, giving pegs at 0,2,3. Inverting it leaves
        // one peg, at 1,0, and marks the puzzle unsaved.
        pb.getEnd().setContents(new Coord(1, 0), 0);
        p.setNoUnsavedChanges();
        pb.getEnd().invert();
        assertTrue(p.hasUnsavedChanges());

        p.initialise();
        p.domove(new Coord(0, 0), 0);
        assertFalse(p.isSolved());
        // After 0,0 jumps into 2,0, pegs remain at 2,0 and 3,0. Then 3,0 jumps over 2,0 into 1,0,
        // which matches the inverted goal.
        p.domove(new Coord(3, 0), 2);
        assertTrue(p.isSolved());
        assertTrue(p.getMoveList().isSolution());
    }

    @Test
    void deletingAnotherProblemKeepsTheCurrentOneAndItsPosition() {
        Puzzle p = plus(1);
        Problem first = p.getProblem();
        p.createProblem();
        Problem third = p.createProblem();
        third.getStart().setContents(new Coord(1, 0), 0);
        p.initialise();
        // -1,0 jumps over 0,0 into 1,0, which the third problem's start left empty.
        p.domove(new Coord(-1, 0), 0);
        p.deleteProblem(first);
        assertSame(third, p.getProblem());
        assertEquals(1, p.getMoveList().getMoves().size());
        // Deleting the current problem moves the index to 0. The next initialise then starts with
        // an empty move list.
        p.deleteProblem(third);
        assertEquals(0, p.getProblemIndex());
        p.initialise();
        assertEquals(0, p.getMoveList().getMoves().size());
    }

    @Test
    void triangularColouringIsNeverNegative() {
        IGrid g = Grid.getGrids()[0];
        // Expects colour 2 for x=-1, where a plain remainder of a negative number could come out
        // negative.
        assertEquals(2, g.getColour(0, new Coord(-1, 0)));
        for (int d = 0; d < 6; d++) {
            Coord c = g.moveInDirection(new Coord(-2, -1), d);
            // Each of the six neighbours of -2,-1 must get a colour different from its own.
            assertNotEquals(g.getColour(0, new Coord(-2, -1)), g.getColour(0, c));
        }
    }

    @Test
    void everyGridOpensAgainWithItsBoard() throws IOException {
        for (int i = 0; i < Grid.getGrids().length; i++) {
            Puzzle p = plus(i);
            // The description holds quotes, a comma, a newline and brackets, so it must survive
            // Parser.encode and decode as one token.
            p.setDescription("two words, \"quoted\"\n(and more)");
            Puzzle q = Puzzle.parse(new StringReader(p.get()));
            // assertSame shows that parsing maps a grid back to the same shared instance.
            assertSame(p.getBoard().getGrid(), q.getBoard().getGrid());
            assertEquals(5, q.getBoard().size());
            // On grid 2 the edge from -1,0 towards 0,0 is numbered 7; on the other grids it is 0.
            assertTrue(q.getBoard().hasEdge(new Coord(-1, 0), q.getBoard().getGrid() == Grid.getGrids()[2] ? 7 : 0));
            assertEquals(p.getDescription(), q.getDescription());
        }
    }

    @Test
    void replayingAStoredMoveKeepsTheRestAndAnotherDropsIt() {
        Puzzle p = new Puzzle();
        for (int x = 0; x < 6; x++)
            p.getBoard().toggleHole(new Coord(x, 0));
        p.createProblem().getStart().setContents(new Coord(2, 0), 0);
        p.initialise();
        p.domove(new Coord(0, 0), 0);
        p.domove(new Coord(3, 0), 2);
        p.undomove();
        p.undomove();
        // Doing the stored first move again keeps the later stored move, so canForward stays true.
        p.domove(new Coord(0, 0), 0);
        assertTrue(p.getMoveList().canForward());
        p.undomove();
        // 4,0 jumps over 3,0 into the empty 2,0. This differs from the stored move, so the moves
        // after it are dropped and one move remains.
        p.domove(new Coord(4, 0), 2);
        assertFalse(p.getMoveList().canForward());
        assertEquals(1, p.getMoveList().getMoves().size());
        assertEquals(new Move(new Coord(4, 0), 2, 1), p.getMoveList().getMoves().iterator().next());
    }

    @Test
    void jumpsNeedBothEdgesAndAnEmptyHoleOnTheBoard() {
        Puzzle p = plus(1);
        BoardPosition pos = p.getProblem().getStart();
        assertFalse(pos.canMove(new Coord(-1, 0), 0));
        pos.setContents(new Coord(1, 0), 0);
        assertTrue(pos.canMove(new Coord(-1, 0), 0));
        // From 0,0 the landing hole 2,0 is not on the board.
        assertFalse(pos.canMove(new Coord(0, 0), 0));
        p.getBoard().toggleEdge(new Coord(0, 0), 0);
        // Removing the edge from 0,0 in direction 0 blocks the jump, because it leads from the
        // jumped hole to the landing hole.
        assertFalse(pos.canMove(new Coord(-1, 0), 0));
    }

    @Test
    void badNumbersInAFileAreRejected() {
        String good = plus(1).get();
        assertThrows(IOException.class,
                () -> Puzzle.parse(new StringReader(good.replace("Movelist 0[\n0", "Movelist 0[\n2"))));
        // A problem index that is not a number fails through Parser.readNumber.
        assertThrows(IOException.class, () -> Puzzle.parse(new StringReader(good.replace("ProblemIndex 0", "ProblemIndex x"))));
    }
}
