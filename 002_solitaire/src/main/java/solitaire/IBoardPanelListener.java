/*
 * Receives hole clicks, edge clicks and rubber-band hole selections from GraphPanel.
 */
package solitaire;

import java.util.Collection;

import solitaire.grid.Coord;

public interface IBoardPanelListener
{
  public void holeClicked(Coord c);
  public void edgeClicked(Coord c, int d);
  public void holesSelected(Collection<Coord> c);
}
