/*
 * Analyses the current puzzle in a tab and shows checks on whether the goal position can be
 * reached from the start. Each time the tab is initialised, doAnalysis rebuilds a list of Check
 * entries from three sources: 3-colouring parity counts, peg-class counts over reachable hole
 * sets, and the puzzle's own resource counts. Peg and jump totals go into the text area. Selecting
 * a check, or switching between the Start and Goal radio buttons, runs selectionUpdated, which
 * shows the chosen position in the graph panel with the check's weighting applied.
 */
package solitaire;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import solitaire.grid.BoardPosition;
import solitaire.grid.BoardShape;
import solitaire.grid.Coord;
import solitaire.grid.IGrid;
import solitaire.grid.Problem;
import solitaire.grid.ResourceCount;

public final class TabAnalysis extends MyTab implements ListSelectionListener, ActionListener {

    /**
     * Draws checks flagged bad in red. A selected bad check gets a red background, and an
     * unselected one gets red text; all other checks use the list's normal colours.
     */
    class MyCellRenderer extends JLabel implements ListCellRenderer<Check> {

        public Component getListCellRendererComponent(JList<? extends Check> list, Check value, int index, boolean isSelected, boolean cellHasFocus) {
            String s = value.toString();
            setText(s);

            if (value.isBad()) {
                if (isSelected) {
                    setBackground(Color.RED);
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(Color.RED);
                }
            } else if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            setOpaque(true);
            return this;
        }
    }

    /**
     * One analysis result holds its display text, the weighting it was computed from and a bad
     * flag. isColouring selects how the weighting is displayed: as marked holes for generated
     * checks, or as weights for user-supplied counts.
     */
    private class Check {

        private String name;
        private ResourceCount rc;
        private boolean bad;
        private boolean isColouring;

        Check(ResourceCount resCount, String checkName, boolean isBad, boolean colouring) {
            name = checkName;
            rc = resCount;
            bad = isBad;
            isColouring = colouring;
        }

        public String toString() {
            return name;
        }

        ResourceCount getResCount() {
            return rc;
        }

        boolean isBad() {
            return bad;
        }

        boolean isColouring() {
            return isColouring;
        }
    }

    private JTextField description = new JTextField();
    private DefaultListModel<Check> listModel = new DefaultListModel<Check>();
    private JList<Check> checks = new JList<Check>(listModel);
    private JTextArea textArea = new JTextArea();
    private ButtonGroup buttongroup = new ButtonGroup();
    private JRadioButton startBox;
    private JRadioButton endBox;

    public TabAnalysis() {
        super("Analysis", "Analyse the problem");
        add(description, BorderLayout.NORTH);
        // No panel listener is passed, because this tab only displays positions and never edits
        // them.
        graphPanel = new GraphPanel(null);
        add(graphPanel);

        textArea.setEditable(false);

        // make the radio buttons
        startBox = new JRadioButton("Start");
        endBox = new JRadioButton("Goal");
        startBox.setSelected(true);

        startBox.addActionListener(this);
        endBox.addActionListener(this);

        Box box1 = Box.createVerticalBox();
        box1.add(startBox);
        box1.add(endBox);
        buttongroup.add(startBox);
        buttongroup.add(endBox);

        Box controlPanel = Box.createHorizontalBox();
        controlPanel.add(Box.createHorizontalGlue());
        controlPanel.add(box1);
        controlPanel.add(Box.createHorizontalGlue());
        controlPanel.add(new JScrollPane(textArea));
        controlPanel.add(Box.createHorizontalGlue());
        controlPanel.add(new JScrollPane(checks));
        controlPanel.add(Box.createHorizontalGlue());
        checks.setCellRenderer(new MyCellRenderer());
        checks.addListSelectionListener(this);
        add(controlPanel, BorderLayout.SOUTH);
    }

    protected void init() {
        description.setText(puz.getDescription());
        description.setEnabled(false);

        // The selection listener is detached while the list model is cleared and refilled, so
        // selectionUpdated does not run on a half-built list. Selecting index 0 afterwards fires
        // one update for the finished list.
        checks.removeListSelectionListener(this);
        doAnalysis();
        checks.addListSelectionListener(this);

        checks.setSelectedIndex(0);
    }

    protected void exit() {
    }

    private void doAnalysis() {
        listModel.clear();

        // get grid and problem
        BoardShape shape = puz.getBoard();
        Problem problem = puz.getProblem();
        // Without a problem only the board size is shown and the list stays empty. No check can be
        // selected then, so selectionUpdated never reads the missing problem.
        if (problem == null) {
            textArea.setText("Board size: " + shape.size());
            return;
        }
        IGrid grid = shape.getGrid();

        // List of weightings
        List<ResourceCount> counts = new ArrayList<ResourceCount>();

        // Get all vital information
        StringBuilder sb = new StringBuilder();
        sb.append("Board size: ").append(shape.size()).append("\n");
        BoardPosition pos1 = problem.getStart();
        BoardPosition pos2 = problem.getEnd();
        int c11 = pos1.count(1);
        int c12 = pos1.count(2);
        int c21 = pos2.count(1);
        int c22 = pos2.count(2);
        // The two counts are shown separately only when any count(2) is nonzero. For example,
        // start 32 + 0 and end 1 + 0 print "Starting pegs: 32" and "Ending pegs: 1".
        if (c12 == 0 && c22 == 0) {
            sb.append("Starting pegs: ").append(c11).append("\n");
            sb.append("Ending pegs: ").append(c21).append("\n");
        } else {
            sb.append("Starting pegs: ").append(c11).append('+').append(c12).append('=').append(c11 + c12).append("\n");
            sb.append("Ending pegs: ").append(c21).append('+').append(c22).append('=').append(c21 + c22).append("\n");
        }
        // The number of jumps is the drop in total count; for the example above it is 32 - 1 = 31.
        sb.append("Jumps: ").append(c11 + c12 - c21 - c22).append("\n");

        // weight with each of the grid's 3-colourings
        int num3Col = grid.getNumberOf3Colourings();
        for (int threecol = 0; threecol < num3Col; threecol++) {

            // weight with colours to get two checks per colouring
            ResourceCount rc1 = new ResourceCount(shape);
            ResourceCount rc2 = new ResourceCount(shape);
            // Each colouring gives two weightings. rc1 counts every hole whose colour is not 0,
            // and rc2 every hole whose colour is not 1.
            for (Coord c : shape) {
                int col = grid.getColour(threecol, c);
                if (col != 0) {
                    rc1.setWeight(c, 1);
                }
                if (col != 1) {
                    rc2.setWeight(c, 1);
                }
            }
            counts.add(rc1);
            counts.add(rc2);
        }

        for (ResourceCount rc : counts) {
            int v1 = rc.calculate(pos1);
            int v2 = rc.calculate(pos2);
            boolean bad = false;
            String name = "3-colouring parity: ";
            // A count that is higher at the goal than at the start is flagged bad. If the start is
            // full or the goal empty, the parity test is skipped. Otherwise an odd sum is a
            // violation: v1 = 10 with v2 = 3 gives 13 and fails, while v2 = 4 passes.
            if (v1 < v2) {
                name += v1 + "," + v2 + " Increases!";
                bad = true;
            } else if (pos1.isFull() || pos2.isEmpty()) {
                name += "Ignored";
            } else {
                if ((v1 + v2) % 2 != 0) {
                    name += "Parity violation!";
                    bad = true;
                } else {
                    name += "Ok";
                }
            }
            listModel.addElement(new Check(rc, name, bad, true));
        }

        // find the peg-classes
        counts.clear();
        SortedSet<Coord> current = new TreeSet<Coord>();
        SortedSet<Coord> remaining = new TreeSet<Coord>();

        // build remaining
        for (Coord c : shape) {
            remaining.add(c);
        }

        // find the connected components of this
        while (!remaining.isEmpty()) {
            ResourceCount rc = new ResourceCount(shape);
            Coord c = remaining.first();
            remaining.remove(c);
            current.add(c);
            while (!current.isEmpty()) {
                c = current.first();
                current.remove(c);
                rc.setWeight(c, 1);

                int d;
                // A hole two steps away joins the class only if both edges in direction d exist
                // and the middle hole is present. The class thus collects the holes linked to the
                // first one by such straight two-step moves.
                for (d = 0; d < grid.getNumberOfDirections(); d++) {
                    if (shape.hasEdge(c, d)) {
                        Coord c1 = grid.moveInDirection(c, d);
                        if (shape.hasHole(c1) && shape.hasEdge(c1, d)) {
                            Coord c2 = grid.moveInDirection(c1, d);
                            if (shape.hasHole(c2) && remaining.contains(c2)) {
                                current.add(c2);
                                remaining.remove(c2);
                            }
                        }
                    }
                }
            }
            counts.add(rc);
        }

        // test the peg-class checks
        for (ResourceCount rc : counts) {
            int v1 = rc.calculate(pos1);
            int v2 = rc.calculate(pos2);
            boolean bad = false;
            String name = "Peg class count: " + v1 + "," + v2 + ' ';
            // A class count is flagged bad only if it grows from start to goal. There is no parity
            // or ignore case here.
            if (v1 < v2) {
                name += "Increases!";
                bad = true;
            } else {
                name += "Ok";
            }
            listModel.addElement(new Check(rc, name, bad, true));
        }

        // test the user supplied checks
        for (ResourceCount rc : puz.getResourceCounts()) {
            int v1 = rc.calculate(pos1);
            int v2 = rc.calculate(pos2);
            boolean bad = false;
            String name = "Resource count - " + rc.getName() + ": " + v1 + "," + v2 + ' ';
            if (v1 < v2) {
                name += "Increases!";
                bad = true;
            } else {
                name += "Ok";
            }
            listModel.addElement(new Check(rc, name, bad, false));
        }


        // push the analysis to the text area
        textArea.setText(sb.toString());
    }

    // ListSelectionListener
    public void valueChanged(ListSelectionEvent lse) {
        selectionUpdated();
    }
    // ActionListener

    public void actionPerformed(ActionEvent e) {
        selectionUpdated();
    }

    private void selectionUpdated() {
        // Both the list and the radio buttons call this method, so changing either one redraws
        // with the current pair of check and position.
        Check check = checks.getSelectedValue();
        if (check == null) {
            graphPanel.setBoardPosition(null);
        } else {
            BoardPosition bp = startBox.isSelected() ? puz.getProblem().getStart() : puz.getProblem().getEnd();
            // Generated checks highlight their weighted holes. User counts pass their weights with
            // the position and clear any single marked hole left from a previous selection.
            if (check.isColouring()) {
                graphPanel.setBoardPosition(bp);
                graphPanel.setMarkedHoles(check.getResCount());
            } else {
                graphPanel.setBoardPosition(bp, check.getResCount());
                graphPanel.setMarkedHole(null);
            }
        }
        graphPanel.repaint();
    }
}
