/*
 * Provides the tab for editing the board: a description field, a grid-type combo box, a Clear
 * button and a GraphPanel that reports clicks to this tab. Hole and edge clicks, and rubber-band
 * selections, toggle parts of the puzzle's board and then call shapeChanged. The description field
 * writes its text back on every document event. init reloads all controls from the puzzle with
 * their listeners detached. exit creates a problem if none exists yet, so later tabs always find
 * one.
 */
package solitaire;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import solitaire.grid.Coord;
import solitaire.grid.Grid;

public final class TabBoard extends MyTab implements ActionListener, DocumentListener, IBoardPanelListener {

    // grid combobox, clear button and description field
    private JComboBox<Grid> gridlist;
    private JButton clearButton;
    private JTextField description = new JTextField();

    public TabBoard() {
        super("Board", "Edit the board");
        add(description, BorderLayout.NORTH);
        description.getDocument().addDocumentListener(this);
        graphPanel = new GraphPanel(this);
        add(graphPanel);
        graphPanel.setAllowSelection(true);
        clearButton = new JButton("Clear");
        clearButton.addActionListener(this);
        gridlist = new JComboBox<Grid>(Grid.getGrids());
        gridlist.addActionListener(this);

        Box controlPanel = Box.createHorizontalBox();
        controlPanel.add(gridlist);
        controlPanel.add(clearButton);
        add(controlPanel, BorderLayout.SOUTH);
    }

    protected void init() {
        // setSelectedItem fires an action event. Without detaching the listener, init would call
        // setGrid again on the puzzle it is only displaying.
        gridlist.removeActionListener(this);
        gridlist.setSelectedItem(puz.getBoard().getGrid());
        gridlist.addActionListener(this);
        graphPanel.setBoardShape(puz.getBoard());
        showDescription();
    }

    private void showDescription() {
        // setText fires document events that would write the same text straight back through
        // setDescription, so the listener is removed for the update.
        description.getDocument().removeDocumentListener(this);
        description.setText(puz.getDescription());
        description.getDocument().addDocumentListener(this);
    }

    protected void exit() {
        if (puz.getProblems().isEmpty()) {
            puz.createProblem();
        }
    }

    // ActionListener
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == clearButton) {
            puz.clear();
            showDescription();
            graphPanel.repaint();
        } else if (ae.getSource() == gridlist) {
            // The chosen grid replaces the puzzle's grid, and the panel is then pointed at the
            // board returned afterwards.
            puz.setGrid(gridlist.getItemAt(gridlist.getSelectedIndex()));
            graphPanel.setBoardShape(puz.getBoard());
            graphPanel.repaint();
        }
    }

    // DocumentListener
    public void changedUpdate(DocumentEvent e) {
        puz.setDescription(description.getText());
    }

    public void insertUpdate(DocumentEvent e) {
        puz.setDescription(description.getText());
    }

    public void removeUpdate(DocumentEvent e) {
        puz.setDescription(description.getText());
    }

    // IBoardPanelListener
    public void holeClicked(Coord c) {
        puz.getBoard().toggleHole(c);
        puz.shapeChanged();
        repaint();
    }

    public void edgeClicked(Coord c, int dir) {
        puz.getBoard().toggleEdge(c, dir);
        puz.shapeChanged();
        repaint();
    }

    public void holesSelected(Collection<Coord> selectedHoles) {
        for (Coord c : selectedHoles) {
            puz.getBoard().toggleHole(c);
        }
        // Every selected hole is toggled, so holes in the selection that existed are removed and
        // missing ones are added. shapeChanged is skipped when nothing was selected.
        if (!selectedHoles.isEmpty()) {
            puz.shapeChanged();
        }
        repaint();
    }
}
