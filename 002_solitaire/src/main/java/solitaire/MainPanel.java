/*
 * Builds five tabs that share one Puzzle in the static MyTab.puz, and keeps only the selected tab
 * initialised: a selection change calls exit on the old tab, then init on the new one. It is also
 * the document that FileMenu saves, opens and clears. Opening or clearing installs a new Puzzle
 * and returns to the Board tab.
 */
package solitaire;

import fileMenu.ISavableAspect;
import fileMenu.ISavableDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solitaire.grid.Puzzle;

/**
 * Holds the tabs and the one Puzzle they share. Only the selected tab is kept initialised, through
 * init and exit.
 */
public final class MainPanel extends JPanel implements ChangeListener, ISavableDocument
{
  private int currentTab;
  private MyTab tabPanels[];
  private JTabbedPane tabSet;

  public MainPanel()
  {
    setPreferredSize(new Dimension(1000, 700));
    // Set before any tab is built or initialised. The field is static, so every tab shares it.
    MyTab.puz=new Puzzle();
    tabSet=new JTabbedPane();
    tabPanels=new MyTab[] {
      new TabBoard(),
      new TabProblem(),
      new TabResource(),
      new TabAnalysis(),
      new TabPlay(),
    };
    setLayout(new BorderLayout());
    add(tabSet);
    for (MyTab tab : tabPanels)
      tabSet.addTab(tab.getLabel(), null, tab, tab.getDescription());

    currentTab=0;
    tabSet.setSelectedIndex(currentTab);
    tabPanels[currentTab].init();
    // The listener is added last, so neither addTab nor this selection reaches stateChanged, which
    // would call exit on a tab never initialised.
    tabSet.addChangeListener(this);
  }

  public void stateChanged(ChangeEvent ce)
  {
    tabPanels[currentTab].exit();
    int i=tabSet.getSelectedIndex();
    tabPanels[i].init();
    currentTab=i;
    repaint();
  }

  public void paintComponent(Graphics g)
  {
    // Colours are pushed into the current tab on every paint, so changed settings show at the next
    // repaint.
    tabPanels[currentTab].initColours();
    super.paintComponent(g);
  }

  /**
   * Selects the Board tab for a new or loaded puzzle, without stateChanged.
   */
  private void showPuzzle(Puzzle p)
  {
    tabPanels[currentTab].exit();
    MyTab.puz=p;
    // Unhooked while selecting, so stateChanged does not run exit and init a second time.
    tabSet.removeChangeListener(this);
    currentTab=0;
    tabSet.setSelectedIndex(currentTab);
    tabSet.addChangeListener(this);
    tabPanels[currentTab].init();
    Solitaire.updateTitle();
    repaint();
  }

  // ISavableDocument
  public String get(boolean allowLarge) {return MyTab.puz.get();}
  public void set(String input) throws IOException
  {
    // Puzzle.parse throws before showPuzzle runs, so a malformed text leaves the current puzzle
    // and tab untouched.
    showPuzzle(Puzzle.parse(new StringReader(input)));
  }
  public void clear() {showPuzzle(new Puzzle());}
  public boolean hasUnsavedChanges() {return MyTab.puz.hasUnsavedChanges();}
  public void setNoUnsavedChanges()
  {
    MyTab.puz.setNoUnsavedChanges();
    Solitaire.updateTitle();
  }
  public String getServerDir() {return "solitaire";}
  public String getFileExtension() {return "sol";}
  public String getFileExtensionDesc() {return "Solitaire puzzle file";}
  public ISavableAspect[] getSavables() {return null;}
}
