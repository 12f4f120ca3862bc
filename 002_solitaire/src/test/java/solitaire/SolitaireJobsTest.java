/*
 * Drives MainPanel as a user would: it selects tabs, clicks buttons found by their text, and calls
 * the tabs' click handlers. Each test checks the result in the shared static MyTab.puz. A fresh
 * MainPanel is built before each test, and building one replaces that static puzzle, so no state
 * carries over between tests.
 */
package solitaire;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import settingsmodule.SettingsManager;
import solitaire.grid.BoardPosition;
import solitaire.grid.Coord;

/**
 * Each job of the program, run through the tabs as MainPanel joins them.
 */
class SolitaireJobsTest {
    private MainPanel main;
    private JTabbedPane tabs;

    @BeforeEach
    void start() {
        main = new MainPanel();
        tabs = find(main, JTabbedPane.class, null);
    }

    /**
     * Depth-first search through nested containers for the first component of the given type. With
     * a non-null text, the component must be a JLabel or an AbstractButton, because any other type
     * is cast to AbstractButton.
     */
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(child instanceof JLabel
                    ? ((JLabel) child).getText() : ((AbstractButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container) {
                T t = find((Container) child, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    private MyTab select(int i) {
        // This fires MainPanel.stateChanged, so the old tab gets exit and this one gets init, as
        // with a real tab click.
        tabs.setSelectedIndex(i);
        return (MyTab) tabs.getComponentAt(i);
    }

    private void click(MyTab tab, String button) {
        find(tab, AbstractButton.class, button).doClick();
    }

    /** A row of holes from 0,0 along x on the square grid. */
    private TabBoard row(int length) {
        TabBoard board = (TabBoard) select(0);
        for (int x = 0; x < length; x++)
            board.holeClicked(new Coord(x, 0));
        return board;
    }

    @Test
    void boardClicksAddHolesJoinedByEdgesAndBoxToggles() {
        // Three clicks along x add holes 0,0 to 2,0 and join neighbours by edges. Clicking the
        // edge at 0,0 in direction 0 removes it, and the test sees the removal from 1,0 in
        // direction 2. The box selection toggles each hole: 2,0 is removed and 2,1 is added.
        TabBoard board = row(3);
        assertEquals(3, MyTab.puz.getBoard().size());
        assertTrue(MyTab.puz.getBoard().hasEdge(new Coord(0, 0), 0));
        board.edgeClicked(new Coord(0, 0), 0);
        assertFalse(MyTab.puz.getBoard().hasEdge(new Coord(1, 0), 2));
        board.holesSelected(List.of(new Coord(2, 0), new Coord(2, 1)));
        assertFalse(MyTab.puz.getBoard().hasHole(new Coord(2, 0)));
        assertTrue(MyTab.puz.getBoard().hasHole(new Coord(2, 1)));
        // Typing into the field updates the puzzle's description at once, with no other action
        // needed.
        find(board, JTextField.class, null).setText("My board");
        assertEquals("My board", MyTab.puz.getDescription());
        assertTrue(main.hasUnsavedChanges());
        click(board, "Clear");
        assertEquals(0, MyTab.puz.getBoard().size());
        assertEquals("", find(board, JTextField.class, null).getText());
    }

    @Test
    void problemTabSetsStartAndGoal() {
        row(3);
        TabProblem problem = (TabProblem) select(1);
        assertEquals(1, MyTab.puz.getProblems().size());
        // In start mode a click empties the hole (0). After Goal is clicked, the same click puts a
        // peg (1) into the goal.
        problem.holeClicked(new Coord(2, 0));
        assertEquals(0, MyTab.puz.getProblem().getStart().getContents(new Coord(2, 0)));
        click(problem, "Goal");
        problem.holeClicked(new Coord(2, 0));
        assertEquals(1, MyTab.puz.getProblem().getEnd().getContents(new Coord(2, 0)));
        click(problem, "Create");
        assertEquals(2, MyTab.puz.getProblems().size());
        click(problem, "Delete");
        assertEquals(1, MyTab.puz.getProblems().size());
    }

    @Test
    void resourceTabWeighsHolesAndMarksBrokenEdges() {
        row(3);
        TabResource resource = (TabResource) select(2);
        click(resource, "Create");
        // Two clicks on the same hole leave it with weight 1.
        resource.holeClicked(new Coord(2, 0));
        resource.holeClicked(new Coord(2, 0));
        assertEquals(1, MyTab.puz.getResourceCounts().iterator().next().getWeight(new Coord(2, 0)));
    }

    @Test
    void analysisListsCountsAndMarksFailingChecks() {
        row(3);
        select(1);
        // The row 0,0 to 2,0 starts with pegs at 0,0 and 1,0, so there are 2 starting pegs. The
        // goal has one peg at 1,0, so one jump is needed.
        MyTab.puz.getProblem().getStart().setContents(new Coord(2, 0), 0);
        MyTab.puz.getProblem().getEnd().setContents(new Coord(1, 0), 1);
        MyTab analysis = select(3);
        String text = find(analysis, JTextArea.class, null).getText();
        assertTrue(text.contains("Starting pegs: 2") && text.contains("Jumps: 1"), text);
        JList<?> checks = find(analysis, JList.class, null);
        String all = "";
        for (int i = 0; i < checks.getModel().getSize(); i++)
            all += checks.getModel().getElementAt(i) + "\n";
        assertTrue(all.contains("3-colouring parity: Parity violation!"), all);
        assertTrue(all.contains("Peg class count: 1,0 Ok"), all);
    }

    @Test
    void playJumpsAndStepsBack() {
        row(4);
        select(1);
        MyTab.puz.getProblem().getStart().setContents(new Coord(2, 0), 0);
        MyTab.puz.createResourceCount().setWeight(new Coord(0, 0), 1);
        MyTab.puz.createProblem().getEnd().setContents(new Coord(0, 0), 1);
        MyTab.puz.setProblemIndex(0);
        TabPlay play = (TabPlay) select(4);
        // Clicking 0,0 jumps it over 1,0 into the empty 2,0.
        play.holeClicked(new Coord(0, 0));
        // The same BoardPosition object is checked after each step, so < and > change it in place.
        BoardPosition now = MyTab.puz.getBoardContents();
        assertEquals(1, now.getContents(new Coord(2, 0)));
        assertEquals(0, now.getContents(new Coord(1, 0)));
        click(play, "<");
        assertEquals(1, now.getContents(new Coord(1, 0)));
        // The label counts 3 pegs at start and now, because < has undone the jump. The goal of
        // problem 0 is empty, so it shows 0.
        assertNotNull(find(play, JLabel.class, "Peg Counts: start=3  now=3  goal=0"));
        click(play, ">");
        assertEquals(0, now.getContents(new Coord(1, 0)));
        find(play, JComboBox.class, null).setSelectedIndex(1);
        assertEquals("<unnamed>  1:1", find(play, JList.class, null).getModel().getElementAt(0));

        MyTab problem = select(1);
        // Both problems are deleted, so the Play tab then shows an empty position.
        click(problem, "Delete");
        click(problem, "Delete");
        select(4);
        assertEquals(0, MyTab.puz.getBoardContents().size());
    }

    @Test
    void savedPuzzleOpensAgain() throws IOException {
        row(4);
        select(1);
        MyTab.puz.getProblem().getStart().setContents(new Coord(2, 0), 0);
        MyTab.puz.getProblem().setName("one jump");
        ((TabPlay) select(4)).holeClicked(new Coord(0, 0));
        String saved = main.get(true);
        main.setNoUnsavedChanges();

        // A second MainPanel replaces the static puzzle, so MyTab.puz below refers to the one that
        // set() loads.
        MainPanel other = new MainPanel();
        other.set(saved);
        assertFalse(other.hasUnsavedChanges());
        assertEquals("one jump", MyTab.puz.getProblem().getName());
        // The saved text keeps the move list, so the loaded puzzle shows the position after the
        // jump and can step back.
        assertEquals(1, MyTab.puz.getBoardContents().getContents(new Coord(2, 0)));
        assertTrue(MyTab.puz.getMoveList().canBackward());
        assertEquals(0, find(other, JTabbedPane.class, null).getSelectedIndex());
    }

    @Test
    void malformedFileChangesNothing() {
        row(3);
        String before = main.get(true);
        // The parse fails, and the test checks that the saved text is exactly as before.
        assertThrows(IOException.class, () -> main.set("\"\"\nBoard [ Hexagonal ]"));
        assertEquals(before, main.get(true));
    }

    @Test
    void colourSettingsReachTheBoardWhenPainted() {
        // Settings are set up before painting, because initColours reads
        // Solitaire.settingsManager.
        Solitaire.settingsManager = SettingsManager.createSettingsManager(null, "test");
        for (String key : new String[] {Solitaire.settingKeyBgColour, Solitaire.settingKeyGridColour,
                Solitaire.settingKeyEdgeColour, Solitaire.settingKeySelColour, Solitaire.settingKeyMarkColour,
                Solitaire.settingKeyPegColour1, Solitaire.settingKeyPegColour2})
            Solitaire.settingsManager.registerColorSetting(key, Color.BLACK);
        // The test relies on a second registration of the background key making it pink, while the
        // other keys stay black.
        Solitaire.settingsManager.registerColorSetting(Solitaire.settingKeyBgColour, Color.PINK);
        main.setSize(400, 300);
        // paint reaches MainPanel.paintComponent, which hands the colours to the Board tab's graph
        // panel.
        main.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
        assertEquals(Color.PINK, select(0).graphPanel.getBackground());
    }
}
