/*
 * Builds the play tab: a read-only description field, a PanelPlay in the centre, and Mix and Reset
 * buttons below. init refreshes the shown description from the puzzle and then initialises the
 * panel. exit does nothing. actionPerformed routes each button to the matching panel method, and
 * initColours sets the edge and selected-edge colours.
 */
package prineRex.gui;

import prineRex.PrineRex;
import prineRex.data.Puzzle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Tab for playing the puzzle.
 */
public final class TabPlay extends MyTab
implements ActionListener {

  private PanelPlay playPanel;
  
  private JButton mixButton, resetButton;

  private JTextField description = new JTextField();

  /**
   * Create a new TabPlay.
   *
   * @param puz the Puzzle being edited.
   */
  public TabPlay (Puzzle puz, Image pi) {
    super (puz, "Play", "Play the puzzle");

    // The field is read-only, so this tab registers no document listener and never writes the
    // description back.
    description.setEditable(false);
    
    // The Image argument goes directly to the play panel; this class keeps no reference to it.
    playPanel = new PanelPlay(puz, pi);

    mixButton = new JButton("Mix");
    mixButton.addActionListener(this);

    resetButton = new JButton("Reset");
    resetButton.addActionListener(this);

    JPanel controlPanel = new JPanel();
    controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));

    // Leading glue places Mix and Reset at the right end of the row.
    controlPanel.add(Box.createHorizontalGlue());
    controlPanel.add(mixButton);
    controlPanel.add(resetButton);

    JLabel text = new JLabel("Play with the puzzle. Click and drag pieces to move them.");

    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(text, BorderLayout.WEST);
    southPanel.add(controlPanel, BorderLayout.SOUTH);

    this.setLayout(new BorderLayout());
    this.add(description, BorderLayout.NORTH);
    this.add(playPanel);
    this.add(southPanel, BorderLayout.SOUTH);
  }

  protected void init () {
    // The text is copied on each init, so it shows whatever description the puzzle holds at that
    // moment.
    description.setText(puz.getDescription());
    playPanel.init();
  }

  protected void exit () {
    // Nothing to do.
  }

  public void initColours () {
    Color edgeColour = PrineRex.settingsManager.getColorSetting("edgecolor");
    Color selectedEdgeColour = PrineRex.settingsManager.getColorSetting("edgeselcolor");

    playPanel.setColours(edgeColour, selectedEdgeColour);
  }

  public void actionPerformed (ActionEvent ae) {
    // Buttons are told apart by identity; any other source leaves the panel untouched.
    if (ae.getSource() == resetButton) {
      playPanel.reset();
    } else if (ae.getSource() == mixButton) {
      playPanel.mix();
    }
  }
}
