// Example: does an applet host's part for solitaire.Solitaire, since Java 17 has no applet viewer.
// It creates the applet, calls init() and start(), and shows it in a window of an applet's size.
// Run it with the program's jar on the class path (see README.md).

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import solitaire.Solitaire;

public class SolitaireAppletHost
{
  public static void main(String[] args)
  {
    Solitaire applet=new Solitaire();
    applet.init();
    applet.start();
    JFrame frame=new JFrame(applet.getAppletInfo());
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    frame.getContentPane().add(applet);
    frame.setSize(800,600);
    frame.setVisible(true);
  }
}
