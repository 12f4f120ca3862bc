/*
 * Starts the solitaire program either as an applet through init or as a desktop window through
 * main. Both build a settings manager, a MainPanel and a menu bar with file and settings menus.
 * getMenu registers default colours under the setting keys and adds a colour editor. The static
 * fields frame, mainPanel and fileMenu are shared by the static helpers, and window closing goes
 * through the file menu's exit handling.
 */
package solitaire;

import fileMenu.FileMenu;
import fileMenu.ISavableDocument;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import settingsmodule.SettingsManager;
import settingsmodule.SettingsMenu;

public class Solitaire extends JApplet
{
  public static SettingsManager settingsManager;

  public static final String
    settingKeyBgColour="bgcolor",
    settingKeyGridColour="gridcolor",
    settingKeyEdgeColour="edgecolor",
    settingKeySelColour="selcolor",
    settingKeyMarkColour="markcolor",
    settingKeyPegColour1="pegcolor1",
    settingKeyPegColour2="pegcolor2",
    settingKeyFontColour="fontcolor";

  private static JFrame frame;
  private static MainPanel mainPanel;
  private static FileMenu fileMenu;

  public void init()
  {
    // If the system look and feel cannot be set, the failure is ignored and the default stays.
    try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); } catch (Exception e) {}
    settingsManager=SettingsManager.createSettingsManager(this,"solitaire");
    mainPanel=new MainPanel();
    getContentPane().add(mainPanel);
    setJMenuBar(getMenu(true,mainPanel));
  }

  public String getAppletInfo()
  {
    return "Solitaire, by Sam Placeholder";
  }

  public static void main(String[] args)
  {
    try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); } catch (Exception e) {}
    settingsManager=SettingsManager.createSettingsManager(Solitaire.class);
    frame=new JFrame();
    // The window does not close by itself; windowClosing hands over to attemptClose.
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    mainPanel=new MainPanel();
    frame.getContentPane().add(mainPanel);
    frame.setJMenuBar(getMenu(false,mainPanel));
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e) {attemptClose();}
    });
    frame.pack();
    frame.setVisible(true);

    // Called after getMenu, because updateTitle reads fileMenu.
    updateTitle();
  }

  private static JMenuBar getMenu(boolean isApplet, ISavableDocument savable)
  {
    JMenuBar menuBar=new JMenuBar();
    // In applet mode frame is still null here, because only main creates it.
    fileMenu=new FileMenu(isApplet,savable,frame);
    menuBar.add(fileMenu);
    JMenu smenu=new SettingsMenu(isApplet,settingsManager);
    initialiseSettingsMenu(smenu);
    menuBar.add(smenu);
    return menuBar;
  }

  private static void initialiseSettingsMenu(JMenu smenu)
  {
    // Default colours are registered on each getMenu call.
    settingsManager.registerColorSetting(settingKeyBgColour,Color.WHITE);        
    settingsManager.registerColorSetting(settingKeyGridColour,Color.LIGHT_GRAY); 
    settingsManager.registerColorSetting(settingKeyEdgeColour, Color.BLACK);   
    settingsManager.registerColorSetting(settingKeyPegColour1, Color.YELLOW);  
    settingsManager.registerColorSetting(settingKeyPegColour2, Color.ORANGE);      
    settingsManager.registerColorSetting(settingKeySelColour, Color.GREEN); 
    settingsManager.registerColorSetting(settingKeyMarkColour, Color.BLUE); 
    settingsManager.registerColorSetting(settingKeyFontColour, Color.WHITE);        

    smenu.addSeparator();
    JMenuItem menuItem=new JMenuItem("Edit colours",KeyEvent.VK_C);
    smenu.add(menuItem);
    menuItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {editColours();}});
  }

  static SolitaireColorOptionsDialog colorOptionsDialog;
  static void editColours()
  {
    // The dialog is built on first use and reused afterwards; the panel is repainted after
    // showDialog returns.
    if (colorOptionsDialog==null)
    {
      colorOptionsDialog=new SolitaireColorOptionsDialog(frame);
    }
    colorOptionsDialog.showDialog();
    mainPanel.repaint();
  }

  public static void updateTitle()
  {
    // Does nothing in applet mode, where frame stays null.
    if (frame!=null)
      frame.setTitle("Solitaire: "+fileMenu.getFileString());
  }

  static void attemptClose()
  {
    fileMenu.menuExit();
  }

}
