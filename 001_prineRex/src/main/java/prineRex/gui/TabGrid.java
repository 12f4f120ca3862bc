/*
 * Builds the grid tab: an editable description field, a PanelGrid in the centre, and a grid
 * chooser with zoom buttons below. init brings the combo box, the panel and the description field
 * back in line with the puzzle, and exit forwards to the panel. actionPerformed sends zoom clicks
 * to the panel and passes a newly chosen grid to the panel's setGrid. Description edits go
 * straight into the shared Puzzle, and initColours pushes the background and circle colours into
 * the panel.
 */
package prineRex.gui;

import prineRex.PrineRex;
import prineRex.data.Puzzle;
import prineRex.grid.Grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Tab for setting the grid and circle size.
 */
public final class TabGrid extends MyTab
implements ActionListener, DocumentListener {

  private PanelGrid designPanel;

  private JComboBox<Grid> gridList;

  private JButton zoomInButton, zoomOutButton;
  
  private JTextField description = new JTextField();

  /**
   * Create a new TabGrid.
   *
   * @param puz the Puzzle being edited.
   */
  public TabGrid (Puzzle puz) {
    super (puz, "Grid", "Select the grid and circle size");

    // Every edit copies the full field text into the puzzle.
    description.getDocument().addDocumentListener(this);
    
    designPanel  = new PanelGrid(puz);

    // The choices come from Grid.grids. The current grid is selected before the listener is added,
    // because setSelectedItem fires an action event and this tab should not receive it during
    // construction.
    gridList = new JComboBox<Grid>(Grid.grids);
    gridList.setSelectedItem(puz.getGrid());
    gridList.addActionListener(this);

    zoomInButton = new JButton("+");
    zoomInButton.addActionListener(this);

    zoomOutButton = new JButton("-");
    zoomOutButton.addActionListener(this);

    JPanel controlPanel = new JPanel();
    controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));
    // The grid chooser comes first in the row, followed by the zoom-out and zoom-in buttons, with
    // no glue.
    controlPanel.add(gridList);
    controlPanel.add(zoomOutButton);
    controlPanel.add(zoomInButton);

    JLabel text = new JLabel("Choose a grid below, then set circle size(s) by dragging them. Drag an active centre to add a concentric circle.");

    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(text, BorderLayout.WEST);
    southPanel.add(controlPanel, BorderLayout.SOUTH);

    this.setLayout(new BorderLayout());
    this.add(description, BorderLayout.NORTH);
    this.add(designPanel);
    this.add(southPanel, BorderLayout.SOUTH);
  }

  protected void init () {
    // The listener is still attached here, so setSelectedItem calls actionPerformed. The identity
    // check there stops setGrid from running when the selection already matches the puzzle's grid.
    gridList.setSelectedItem(puz.getGrid());
    designPanel.init();

    // The listener is detached so that the intermediate remove event from setText cannot store an
    // empty description.
    description.getDocument().removeDocumentListener(this);
    description.setText(puz.getDescription());
    description.getDocument().addDocumentListener(this);
  }

  protected void exit () {
    designPanel.exit();
  }

  public void initColours () {
    Color bgColour  = PrineRex.settingsManager.getColorSetting("bgcolor");

    Color c1 = PrineRex.settingsManager.getColorSetting("circlecolor1");
    Color c2 = PrineRex.settingsManager.getColorSetting("circlecolor2");
    Color c3 = PrineRex.settingsManager.getColorSetting("circlecolor3");
    Color c4 = PrineRex.settingsManager.getColorSetting("circlecolor4");

    // Unlike the circles tab, only the background and the four circle colours are set here.
    designPanel.setBackground(bgColour);
    designPanel.setCircleColours(c1, c2, c3, c4);
  }

  public void actionPerformed (ActionEvent ae) {
    if (ae.getSource() == zoomInButton) {
      designPanel.zoomIn();
    } else if (ae.getSource() == zoomOutButton) {
      designPanel.zoomOut();
    } else if (ae.getSource() == gridList) {
      Grid g = (Grid)gridList.getSelectedItem();
      // Picking the grid the puzzle already holds, including the resync done in init, does
      // nothing. Only a different Grid object reaches setGrid.
      if (g != puz.getGrid()) {
        designPanel.setGrid(g);
      }
    }
  }

  // Implementation of DocumentListener interface
  
  public void changedUpdate (DocumentEvent arg0) {
    puz.setDescription(description.getText());
  }

  public void insertUpdate (DocumentEvent arg0) {
    puz.setDescription(description.getText());
  }

  public void removeUpdate (DocumentEvent arg0) {
    puz.setDescription(description.getText());
  }
}
