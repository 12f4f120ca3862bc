/*
 * Lets a panel paint content within a given area and report its extent.
 */
package solitaire;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface IPaintable
{
  public void paint(Graphics2D g2, double x1, double y1, double x2, double y2);
  public Rectangle2D getBoundingRectangle();
}
