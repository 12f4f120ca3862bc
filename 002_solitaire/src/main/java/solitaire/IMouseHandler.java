package solitaire;

/**
 * Pointer callbacks with double coordinates. GraphPanel compares these directly with its drawn
 * hole positions.
 */
public interface IMouseHandler
{
  public void entered();
  public void exited();
  public void clicked(double x, double y); // click and release at the same point
  public void pressed(double x, double y); // press down, possible start of drag
  public void released(double x, double y); // release after pressed
  public void dragged(double x, double y); // moving while buttondown
  public void moved(double x, double y); // moving while buttonup
}
