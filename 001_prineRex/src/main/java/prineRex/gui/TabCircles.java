/*
 * Builds the circle-selection tab: an editable description field on top, a PanelCircles in the
 * centre, and a help label with zoom buttons below. init loads the puzzle's description into the
 * field and then hands over to the panel, and exit only forwards to the panel. The tab listens to
 * its own description field and writes the whole text back to the shared Puzzle on every document
 * change. One actionPerformed handles both zoom buttons. initColours reads colour settings and
 * pushes them into the panel.
 */
package prineRex.gui;

import prineRex.PrineRex;
import prineRex.data.Puzzle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Tab for selecting the circles in the puzzle.
 */
public final class TabCircles extends MyTab
implements ActionListener, DocumentListener {

  private PanelCircles designPanel;

  private JButton zoomInButton, zoomOutButton;

  private JTextField description = new JTextField();

  /**
   * Create a new TabCircles.
   *
   * @param puz the Puzzle being edited.
   */
  public TabCircles (Puzzle puz) {
    super (puz, "Circles", "Select the circles");

    description.getDocument().addDocumentListener(this);

    // The panel receives the same Puzzle reference as this tab, so both work on one model.
    designPanel  = new PanelCircles(puz);

    zoomInButton = new JButton("+");
    zoomInButton.addActionListener(this);

    zoomOutButton = new JButton("-");
    zoomOutButton.addActionListener(this);

    JPanel controlPanel = new JPanel();
    controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));

    // Leading glue pushes the two zoom buttons to the right end of the row.
    controlPanel.add(Box.createHorizontalGlue());
    controlPanel.add(zoomOutButton);
    controlPanel.add(zoomInButton);

    JLabel text = new JLabel("Select/deselect discs by clicking centres. Shift-click to change concentric ring selection.");

    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(text, BorderLayout.WEST);
    southPanel.add(controlPanel, BorderLayout.SOUTH);

    this.setLayout(new BorderLayout());
    this.add(description, BorderLayout.NORTH);
    this.add(designPanel);
    this.add(southPanel, BorderLayout.SOUTH);
  }

  protected void init () {
    designPanel.init();

    // The listener is detached while the text is replaced. setText fires a remove event and then
    // an insert event, and the remove event alone would otherwise write an empty description into
    // the puzzle before the real text arrives.
    description.getDocument().removeDocumentListener(this);
    description.setText(puz.getDescription());
    description.getDocument().addDocumentListener(this);
  }

  protected void exit () {
    designPanel.exit();
  }

  public void initColours () {
    // Colours are read from the settings on each call, so calling this again applies any changed
    // settings.
    Color bgColour    = PrineRex.settingsManager.getColorSetting("bgcolor");
    Color fillColour  = PrineRex.settingsManager.getColorSetting("fillcolor");
    Color highlightColour = PrineRex.settingsManager.getColorSetting("centreselcolor");

    Color c1 = PrineRex.settingsManager.getColorSetting("circlecolor1");
    Color c2 = PrineRex.settingsManager.getColorSetting("circlecolor2");
    Color c3 = PrineRex.settingsManager.getColorSetting("circlecolor3");
    Color c4 = PrineRex.settingsManager.getColorSetting("circlecolor4");

    // The fill and centre-selection colours go in as one pair, and the four circle colours go in
    // separately.
    designPanel.setColours(fillColour, highlightColour);
    designPanel.setBackground(bgColour);
    designPanel.setCircleColours(c1, c2, c3, c4);
  }

  public void actionPerformed (ActionEvent ae) {
    // The source is compared by identity, so events from any other component are ignored.
    if (ae.getSource() == zoomInButton) {
      designPanel.zoomIn();
    } else if (ae.getSource() == zoomOutButton) {
      designPanel.zoomOut();
    }
  }

  // Implementation of DocumentListener interface
  
  public void changedUpdate (DocumentEvent arg0) {
    // All three callbacks copy the entire text rather than the changed range, so any kind of edit
    // leaves the puzzle matching the field.
    puz.setDescription(description.getText());
  }

  public void insertUpdate (DocumentEvent arg0) {
    puz.setDescription(description.getText());
  }

  public void removeUpdate (DocumentEvent arg0) {
    puz.setDescription(description.getText());
  }
}
