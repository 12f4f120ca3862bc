package solitaire;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import settingsmodule.SettingsManager;
import solitaire.grid.Puzzle;

/**
 * Base of the tabs. All tabs share the one puzzle, which MainPanel replaces on Open and New.
 * MainPanel calls init when this tab becomes selected and exit before another tab is selected.
 */
public abstract class MyTab extends JPanel
{
  protected static Puzzle puz;
  protected GraphPanel graphPanel;
  private String label, descr;

  public MyTab(String tabLabel, String tabDescr)
  {
    super(new BorderLayout());
    label=tabLabel;
    descr=tabDescr;
  }

  public String getLabel() {return label;}
  public String getDescription() {return descr;}

  protected abstract void init();
  protected abstract void exit();

  /**
   * Hands the colour settings to the board panel.
   */
  public void initColours()
  {
    SettingsManager sm=Solitaire.settingsManager;
    graphPanel.setColors(sm.getColorSetting(Solitaire.settingKeyBgColour),
      sm.getColorSetting(Solitaire.settingKeyEdgeColour),
      sm.getColorSetting(Solitaire.settingKeyPegColour1),
      sm.getColorSetting(Solitaire.settingKeyPegColour2),
      sm.getColorSetting(Solitaire.settingKeyGridColour),
      sm.getColorSetting(Solitaire.settingKeySelColour),
      sm.getColorSetting(Solitaire.settingKeyMarkColour));
  }
}
