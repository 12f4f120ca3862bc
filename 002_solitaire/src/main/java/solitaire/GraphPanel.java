/*
 * Draws a peg-solitaire board on a zoomable panel and turns mouse input into hole, edge and
 * rubber-band selections for a listener. A board, position or resource count set through set()
 * fixes the grid, and paint places each coordinate at holeDistance times its grid position. With
 * no contents or weights it first draws a background lattice by walking outward from the hole
 * nearest the view centre, one sector per pair of adjacent directions. pressed, dragged, released
 * and paint share pressedX/pressedY, currentX/currentY and mouseDown, so pressed must come before
 * dragged or released.
 */
package solitaire;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import solitaire.grid.BoardPosition;
import solitaire.grid.BoardShape;
import solitaire.grid.Coord;
import solitaire.grid.IGrid;
import solitaire.grid.ResourceCount;

public class GraphPanel extends ZoomPanel implements IPaintable,IMouseHandler
{
  private Color bgColor, edgeColor, pegColor, pegColor2, gridColor, selColor, markColor;
  private IBoardPanelListener listener;
  private IGrid grid;
  private BoardShape board;
  private BoardPosition boardContents;
  private ResourceCount resourceCount;

  private boolean allowSelection=false;
  private List<Coord> selected=new ArrayList<Coord>();
  private List<Coord> markedHoles=new ArrayList<Coord>();
  private class Edge
  {
    Coord coord;
    int dir;
    public Edge(Coord c, int d) {coord=c; dir=d;}
    public Coord getCoord() {return coord;}
    public int getDir() {return dir;}
  }
  private List<Edge> markedEdges=new ArrayList<Edge>();

  public GraphPanel(IBoardPanelListener lst)
  {
    listener=lst;
    // Passes itself as mouse handler only when a listener was given, because released calls
    // listener methods without a null check.
    init(this,listener!=null ? this : null);
  }
  public void setColors(Color bg, Color eg, Color peg, Color peg2, Color grid, Color sel, Color mark)
  {
    bgColor=bg; edgeColor=eg; pegColor=peg; pegColor2=peg2; 
    gridColor=grid; selColor=sel; markColor=mark;
    setBackground(bgColor);
  }

  public void setAllowSelection(boolean al) {allowSelection=al;}

  /**
   * The board comes from the position first and from the resource count otherwise; both objects
   * are kept for drawing.
   */
  public void setBoardPosition(BoardPosition bp, ResourceCount rc)
  {
    set(bp!=null ? bp.getBoard() : rc!=null ? rc.getBoard() : null, bp, rc);
  }
  public void setBoardPosition(BoardPosition bp)
  {
    set(bp==null ? null : bp.getBoard(), bp, null);
  }
  public void setResourceCount(ResourceCount rc)
  {
    set(rc==null ? null : rc.getBoard(), null, rc);
  }
  public void setBoardShape(BoardShape bs)
  {
    set(bs, null, null);
  }
  /**
   * All three fields are replaced together, so setBoardPosition(bp) drops any resource count set
   * earlier.
   */
  private void set(BoardShape bs, BoardPosition bp, ResourceCount rc)
  {
    resourceCount=rc;
    boardContents=bp;
    board=bs;
    grid=board==null ? null : board.getGrid();
    resetView();
  }

  public void setSelectedHole(Coord c) {setHole(c,selected);}
  public void setSelectedHoles(Collection<Coord> c) {setHoles(c,selected);}
  public void setSelectedHoles(ResourceCount rc) {setHoles(rc,selected);}
  public void setMarkedHole(Coord c) {setHole(c,markedHoles);}
  public void setMarkedHoles(Collection<Coord> c) {setHoles(c,markedHoles);}
  public void setMarkedHoles(ResourceCount rc) {setHoles(rc,markedHoles);}

  private void setHole(Coord c, Collection<Coord> col)
  {
    col.clear();
    if (c!=null)
      col.add(c);
  }
  private void setHoles(Collection<Coord> c, Collection<Coord> col)
  {
    col.clear();
    col.addAll(c);
  }
  /**
   * Only holes with non-zero weight are taken; weights 0, 2 and -1 give the last two holes.
   */
  private void setHoles(ResourceCount rc, Collection<Coord> col)
  {
    col.clear();
    for (Coord c : rc.getBoard())
      if (rc.getWeight(c)!=0)
        col.add(c);
  }

  /**
   * Null coordinates are ignored, but duplicates are kept and drawn twice.
   */
  public void addMarkedEdge(Coord c, int d)
  {
    if (c!=null)
      markedEdges.add(new Edge(c,d));
  }
  public void clearMarkedEdges()
  {
    markedEdges.clear();
  }
   
  
  
  // drawing
  
  private int thickness=5, pegradius=10, holeradius=pegradius+thickness, holeDistance=2*holeradius+2*pegradius;
  /**
   * With thickness 5 and peg radius 10, holes have radius 15 and centres lie 50 apart, leaving 20
   * between hole rims.
   */
  private Stroke edgeStroke=new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
  /**
   * These shapes are reused for every draw; liesInHole also overwrites hole.
   */
  private Ellipse2D hole=new Ellipse2D.Double();
  private Line2D line=new Line2D.Double();
  private Rectangle2D rectangle=new Rectangle2D.Double();
  /**
   * One-pixel dashed stroke, 3 on and 3 off, for the rubber band.
   */
  private Stroke selStroke=new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 1, new float[]{3,3}, 0);

  /**
   * Contents and weight count as 0 when no position or resource count is set.
   */
  private void drawHole(Graphics2D g2, Coord c)
  {
    int contents=boardContents==null ? 0 : boardContents.getContents(c);
    int weight=resourceCount==null ? 0 : resourceCount.getWeight(c);
    drawHole(g2, c, contents, weight); 
  }
  /**
   * The hole disc takes the colour already set on g2. Contents 1 gives pegColor and above 1 gives
   * pegColor2, and g2 keeps that colour afterwards, so paint sets the colour again before each
   * hole.
   */
  private void drawHole(Graphics2D g2, Coord c, int contents, int weight)
  {
    double x=holeDistance*grid.getX(c);
    double y=holeDistance*grid.getY(c);
    g2.setStroke(edgeStroke);
    hole.setFrame(x-holeradius,y-holeradius,2*holeradius,2*holeradius);
    g2.fill(hole);
    if (contents>0)
    {
      g2.setColor(contents>1 ? pegColor2 : pegColor);
      hole.setFrame(x-pegradius,y-pegradius,2*pegradius,2*pegradius);
      g2.fill(hole);
    }
    if (weight!=0)
    {
      // Text is bgColor on an empty hole and edgeColor over a peg, so it contrasts with what it
      // sits on.
      g2.setColor(contents==0 ? bgColor : edgeColor);
      String s=""+weight;
      FontMetrics fm=g2.getFontMetrics();
      Rectangle2D r=fm.getStringBounds(s,g2);
      // Subtracting the centre of the string bounds centres the text on the hole; the bounds' y
      // centre lies above the baseline, so the baseline moves down.
      double dx=r.getCenterX(), dy=r.getCenterY();
      g2.drawString(s,(float)(x-dx),(float)(y-dy));
    }
  }
  /**
   * Draws from the centre of c1 to its neighbour in direction dir in the current colour, whether
   * or not the board holds that neighbour.
   */
  private void drawEdge(Graphics2D g2, Coord c1, int dir)
  {
    double x1=holeDistance*grid.getX(c1);
    double y1=holeDistance*grid.getY(c1);
    Coord c2=grid.moveInDirection(c1,dir);
    double x2=holeDistance*grid.getX(c2);
    double y2=holeDistance*grid.getY(c2);
    g2.setStroke(edgeStroke);
    line.setLine(x1,y1,x2,y2);
    g2.draw(line);
  }
  /**
   * Margin widens the view box: drawing passes holeDistance so partly visible holes are still
   * drawn, and selection passes 0 so only centres inside count. The comparisons are strict, so
   * with margin 0 a centre exactly on the border is excluded.
   */
  private boolean isInBounds(Coord c0, double x1, double y1, double x2, double y2, double margin)
  {
    double x0=holeDistance*grid.getX(c0);
    double y0=holeDistance*grid.getY(c0);
    if (x0+margin>x1 && x0-margin<x2 && y0+margin>y1 && y0-margin<y2)
      return true;
    return false;
  }
  /**
   * The outer loop steps along d1 from c0 and the inner loop along d2 from each row start. The
   * outer loop ends when a row start leaves the view, the inner loop at its first out-of-view
   * hole. Neighbouring sectors share a ray, so some holes are drawn twice.
   */
  private void drawQuadrantHoles(Graphics2D g2, Coord c0, int d1, int d2, double x1, double y1, double x2, double y2)
  {
    Coord c1=c0;
    while (isInBounds(c1,x1,y1,x2,y2,holeDistance))
    {
      drawHole(g2,c1);
      Coord c2=c1;
      for (;;)
      {
        c2=grid.moveInDirection(c2,d2);
        if (!isInBounds(c2,x1,y1,x2,y2,holeDistance))
          break;
        drawHole(g2,c2);
      }
      c1=grid.moveInDirection(c1,d1);
    }
  }
  /**
   * Same sector walk as drawQuadrantHoles, drawing each visited hole's edges in every direction.
   */
  private void drawQuadrantEdges(Graphics2D g2, Coord c0, int d1, int d2, double x1, double y1, double x2, double y2)
  {
    Coord c1=c0;
    while (isInBounds(c1,x1,y1,x2,y2,holeDistance))
    {
      drawEdges(g2,c1);
      Coord c2=c1;
      for (;;)
      {
        c2=grid.moveInDirection(c2,d2);
        if (!isInBounds(c2,x1,y1,x2,y2,holeDistance))
          break;
        drawEdges(g2,c2);
      }
      c1=grid.moveInDirection(c1,d1);
    }
  }
  private void drawEdges(Graphics2D g2, Coord c0)
  {
    int numdir=grid.getNumberOfDirections();
    for (int d=0; d<numdir; ++d)
      drawEdge(g2,c0,d);
  }

  private double pressedX, pressedY, currentX, currentY;
  private boolean mouseDown;

  /**
   * Converts panel units back to grid units by dividing by the hole spacing.
   */
  private Coord getNearestHole(double x, double y)
  {
    double xd=x/holeDistance;
    double yd=y/holeDistance;
    return grid.getNearestCoord(xd,yd,0);
  }
  /**
   * Tests against the outer hole radius, so a click on the rim counts as a hit.
   */
  private boolean liesInHole(Coord c, double x, double y)
  {
    double xd=holeDistance*grid.getX(c);
    double yd=holeDistance*grid.getY(c);
    hole.setFrame(xd-holeradius,yd-holeradius,2*holeradius,2*holeradius);
    return hole.contains(x,y);
  }
  /**
   * Builds a strip one stroke thick around the segment: (dy,-dx) is perpendicular and f scales it
   * to half the thickness. For a horizontal edge of length 50, dx=-50, dy=0 and f=0.05, so the
   * corners lie 2.5 above and below the line.
   */
  private boolean liesOnEdge(Coord c1, int dir, double x, double y)
  {
    double x1=holeDistance*grid.getX(c1);
    double y1=holeDistance*grid.getY(c1);
    Coord c2=grid.moveInDirection(c1,dir);
    double x2=holeDistance*grid.getX(c2);
    double y2=holeDistance*grid.getY(c2);
    double dx=x1-x2, dy=y1-y2;
    double f=thickness/Math.sqrt(dx*dx+dy*dy)/2;
    Path2D.Double path=new Path2D.Double();
    path.moveTo(x1+f*dy,y1-f*dx);
    path.lineTo(x1-f*dy,y1+f*dx);
    path.lineTo(x2-f*dy,y2+f*dx);
    path.lineTo(x2+f*dy,y2-f*dx);
    return path.contains(x,y);
  }
  /**
   * Unlike the drawing walk, an out-of-box step ends a loop only after three earlier steps (i or j
   * above 2). A start coordinate outside a small box can still reach holes inside it.
   */
  private void selectQuadrantHoles(Collection<Coord> coll, Coord c0, int d1, int d2, double x1, double y1, double x2, double y2)
  {
    Coord c1=c0;
    for (int i=0; ; ++i)
    {
      if (isInBounds(c1,x1,y1,x2,y2,0))
        coll.add(c1);
      else if (i>2)
        break;
      Coord c2=c1;
      for (int j=0; ; ++j)
      {
        c2=grid.moveInDirection(c2,d2);
        if (isInBounds(c2,x1,y1,x2,y2,0))
          coll.add(c2);
        else if (j>2)
          break;
      }
      c1=grid.moveInDirection(c1,d1);
    }
  }
  /**
   * The TreeSet removes holes found by overlapping sectors and keeps them ordered, so Coord must
   * be comparable. The walk starts at the hole nearest the box midpoint.
   */
  private Collection<Coord> getSelectedHoles(double x1, double y1, double x2, double y2)
  {
    Collection<Coord> coll=new TreeSet<Coord>();
    Coord c=getNearestHole((x1+x2)/2.0f,(y1+y2)/2.0f);
    double minx=Math.min(x1,x2), maxx=Math.max(x1,x2);
    double miny=Math.min(y1,y2), maxy=Math.max(y1,y2);
    int numdir=grid.getNumberOfDirections();
    for (int d=0; d<numdir; ++d)
      selectQuadrantHoles(coll,c,d,(d+1)%numdir,minx,miny,maxx,maxy);
    return coll;
  }


  /**
   * Layers are painted in order: lattice, board edges, marked edges, holes, marked holes, selected
   * holes, rubber band. Later layers cover earlier ones, so selection wins over marking.
   */
  public void paint(Graphics2D g2, double x1, double y1, double x2, double y2)
  {
    if (board==null)
      return;

    int numdir=grid.getNumberOfDirections();
    // The faint lattice is drawn only when a bare board shape is shown.
    if (boardContents==null && resourceCount==null)
    {
      Coord c0=getNearestHole((x1+x2)/2.0f,(y1+y2)/2.0f);
      g2.setColor(gridColor);
      for (int d=0; d<numdir; ++d)
        drawQuadrantEdges(g2,c0,d,(d+1)%numdir,x1,y1,x2,y2);
      for (int d=0; d<numdir; ++d)
        drawQuadrantHoles(g2,c0,d,(d+1)%numdir,x1,y1,x2,y2);
    }

    g2.setColor(edgeColor);
    // An edge reported from both of its ends is drawn twice in the same colour.
    for (Coord c : board)
      for (int d=0; d<numdir; ++d)
        if (board.hasEdge(c,d))
          drawEdge(g2,c,d);

    if (!markedEdges.isEmpty())
    {
      g2.setColor(markColor);
      for (Edge e : markedEdges)
        drawEdge(g2,e.getCoord(),e.getDir());
    }

    for (Coord c : board)
    {
      g2.setColor(edgeColor);
      drawHole(g2,c);
    }

    if (!markedHoles.isEmpty())
      for (Coord c : markedHoles)
      {
        g2.setColor(markColor);
        drawHole(g2,c);
      }

    if (!selected.isEmpty())
      for (Coord c : selected)
      {
        g2.setColor(selColor);
        drawHole(g2,c);
      }

    // temporary selection box
    if (mouseDown)
    {
      g2.setStroke(selStroke);
      g2.setColor(selColor);
      rectangle.setFrame(Math.min(pressedX,currentX),Math.min(pressedY,currentY),
        Math.abs(currentX-pressedX),Math.abs(currentY-pressedY));
      g2.draw(rectangle);
    }
  }

  /**
   * Bounds cover hole centres only, widened by a border. A single hole at (0,0) on a bare shape
   * gets a border of 3*50=150, giving -150..150 on both axes.
   */
  public Rectangle2D getBoundingRectangle()
  {
    if (board==null)
      return null;
    Rectangle2D bound=null;
    for (Coord c : board)
    {
      double x=holeDistance*grid.getX(c);
      double y=holeDistance*grid.getY(c);
      if (bound==null)
        bound=new Rectangle2D.Double(x,y, 0,0);
      else
      {
        double minx=Math.min(x,bound.getMinX());
        double maxx=Math.max(x,bound.getMaxX());
        double miny=Math.min(y,bound.getMinY());
        double maxy=Math.max(y,bound.getMaxY());
        bound.setRect(minx,miny,maxx-minx,maxy-miny);
      }
    }
    if (bound!=null)
    {
      // wider border when only the bare board shape is shown
      double border=boardContents==null && resourceCount==null ? 3*holeDistance : holeDistance;
      double minx=bound.getMinX()-border;
      double maxx=bound.getMaxX()+border;
      double miny=bound.getMinY()-border;
      double maxy=bound.getMaxY()+border;
      bound.setRect(minx,miny,maxx-minx,maxy-miny);
    }
    return bound;
  }


  // event listening
  
  public void entered() {}
  public void exited() {}
  
  /**
   * Remembers the press point as one corner of a possible rubber band.
   */
  public void pressed(double x, double y)
  {
    pressedX=x;
    pressedY=y;
  }
  public void clicked(double x, double y)
  {
  }
  /**
   * The rubber band starts only after moving more than 4 units (squared distance above 16) from
   * the press. Once started, it stays until release.
   */
  public void dragged(double x, double y)
  {
    if (allowSelection)
    {
      currentX=x;
      currentY=y;
      if (!mouseDown)
      {
        double dx=currentX-pressedX;
        double dy=currentY-pressedY;
        mouseDown=dx*dx+dy*dy>16;
      }
      repaint();
    }
  }
  public void moved(double x, double y)
  {
  }
  
  /**
   * After a drag the box contents are reported. Otherwise the hole nearest the release point is
   * hit-tested, then that hole's edges in direction order, and only the first hit edge is
   * reported. Without a grid, only the drag state is reset.
   */
  public void released(double x, double y)
  {
    if (grid==null)
      mouseDown=false;
    else if (mouseDown)
    {
      mouseDown=false;
      repaint();
      // mouseDown is cleared before repaint, so the next paint shows no rubber band.
      listener.holesSelected(getSelectedHoles(pressedX,pressedY,x,y));
    }
    else
    {
      Coord c=getNearestHole(x,y);
      if (liesInHole(c,x,y))
        listener.holeClicked(c);
      else
        for (int d=0; d<grid.getNumberOfDirections(); ++d)
          if (liesOnEdge(c,d,x,y))
          {
            listener.edgeClicked(c,d);
            return;
          }
    }
  }
}
