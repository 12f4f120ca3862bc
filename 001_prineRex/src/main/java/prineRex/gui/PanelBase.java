package prineRex.gui;

import prineRex.data.Puzzle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

public abstract class PanelBase extends JPanel implements MouseInputListener {
	protected Puzzle puz;

	// Zoom shared by all panels; negative until first painted
	protected static double zoom=-1.0f;

	protected Color[] colors={Color.BLACK, Color.BLUE, Color.RED, Color.GREEN};
	/**
	 * At the 0.1 drawing scale these strokes are 1.5 and 3 pixels wide.
	 */
	protected final Stroke line=new BasicStroke(15);
	protected final Stroke thickline=new BasicStroke(15*2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	public PanelBase(Puzzle puzzle) {
		puz=puzzle;
		setLayout(null);
		setBackground(Color.WHITE);
	}

	public void init() {
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	public void exit() {
		removeMouseListener(this);
		removeMouseMotionListener(this);
	}

	// ********************************************************
	// Zoom
	// ********************************************************

	public void zoomIn()  {
		// 1.25 and 0.8 cancel each other, so zooming in then out restores the scale.
		zoom*=1.25f;
		repaint();
	}
	public void zoomOut() {
		zoom*=0.8;
		repaint();
	}

	public void setCircleColours(Color c1, Color c2, Color c3, Color c4) {
		colors[0]=c1; colors[1]=c2; colors[2]=c3; colors[3]=c4; repaint();
	}

	// ********************************************************
	// Graphics
	// ********************************************************

	public void paintComponent(Graphics g) {
		// Window not properly initialized yet
		if (getWidth()<=0) return;

		// Initialise the zoom to something vaguely sensible
		if (zoom<0) zoom=getWidth()*3.0f;

		super.paintComponent(g);
		Graphics2D g2=(Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.translate(getWidth()/2, getHeight()/2);
		// Drawing units are tenths of a pixel with the origin at the panel centre. The first zoom
		// of width*3 makes one grid unit 0.3 of the width, for example 180 px at 600.
		g2.scale(0.1, 0.1);
		paintCircles(g2);
	}

	// Grid position of a panel pixel, the inverse of the mapping above
	protected double toGridX(int x) { return (x-getWidth()/2)*10/zoom; }
	protected double toGridY(int y) { return (y-getHeight()/2)*10/zoom; }

	// Paint the circles of every type that lie within view
	public void paintCircles(Graphics2D g2) {
		g2.setStroke(line);

		for (int t=0; t<puz.getGrid().getNumTypes(); t++) {
			// colors has four entries, so t must stay below 4.
			g2.setColor(colors[t]);

			// start 0,0, fan out until two positions seem to go off edge
			int x0=0, y0=0;
			while (true) {
				// Climbs towards positive x and y, diagonal first, to find the row where drawing
				// starts.
				if (isVisible(x0+1, y0+1, t)) { x0++; y0++; continue; }
				if (isVisible(x0, y0+1, t)) { y0++; continue; }
				if (isVisible(x0+1, y0, t)) { x0++; continue; }
				break;
			}

			// Draw row by row going down, each row leftwards from its visible right end,
			// until no visible position remains in the next row
			int x;
			do {
				// Each row is drawn as one unbroken run, and the first invisible position ends it.
				for (x=x0; isVisible(x, y0, t); x--) drawCircles(g2, x, y0, t);
				y0--;
				if (isVisible(x0, y0, t)) {
					for (; isVisible(x0+1, y0, t); x0++) {}
				} else {
					// Steps left looking for the row's right end, giving up one past where the
					// last row ended. The outer loop stops when this search fails.
					for (--x0; x0>=x-1&&!isVisible(x0, y0, t); x0--) {}
				}
			} while (x0>=x-1);
		}
	}

	private boolean isVisible(int x, int y, int t) {
		for (int n=0; n<puz.getGrid().getNumCentres(t); n++) {
			if (isVisible(x, y, t, n)) return true;
		}
		return false;
	}
	protected Point2D p;
	private boolean isVisible(int x, int y, int t, int n) {
		p=puz.getGrid().getCentre(x, y, t, n, p);
		// The margin is the first radius of type t plus one unit, so each type needs at least one
		// radius.
		double r=(1+puz.getRadii()[t][0])*zoom;
		double d=Math.abs(p.getX()*zoom);
		if (d>r+5*getWidth()) return false;//size might be 0
		d=Math.abs(p.getY()*zoom);
		if (d>r+5*getHeight()) return false;//size might be 0
		return true;
	}

	// Draw all circles of type t at grid position x,y.
	private void drawCircles(Graphics2D g2, int x, int y, int t) {
		int centreCount=puz.getGrid().getNumCentres(t);
		int radiusCount=puz.getRadii()[t].length;
		for (int n=0; n<centreCount; n++)
			for (int r=0; r<radiusCount; r++)
				drawCircle(g2, x, y, t, n, r, true);
	}

	// Draw one circle at grid position x,y, and its centre if asked or if it has no such radius.
	protected void drawCircle(Graphics2D g2, int x, int y, int t, int n, int rr, boolean drawCentre) {
		double[] radii=puz.getRadii()[t];
		p=puz.getGrid().getCentre(x, y, t, n, p);
		p.setLocation(p.getX()*zoom, p.getY()*zoom);
		boolean dc=drawCentre;
		// An index past the radii list draws only the centre marker.
		if (rr<radii.length) {
			double r=radii[rr]*zoom;
			g2.drawOval((int)(p.getX()-r), (int)(p.getY()-r), (int)(r+r), (int)(r+r));
		} else
			dc=true;
		if (dc) {
			g2.drawRect((int)p.getX()-5, (int)p.getY()-5, 10, 10);
		}
	}

	protected void fillCircle(Graphics2D g2, int x, int y, int t, int n, int rr) {
		double[] radii=puz.getRadii()[t];
		double r=0;
		// An out-of-range rr leaves r at 0, giving a zero-size fill.
		if (rr<radii.length)
			r=radii[rr]*zoom;
		p=puz.getGrid().getCentre(x, y, t, n, p);
		p.setLocation(p.getX()*zoom, p.getY()*zoom);
		g2.fillOval((int)(p.getX()-r), (int)(p.getY()-r), (int)(r+r), (int)(r+r));
	}

	// ********************************************************
	// Input
	// ********************************************************

	protected boolean mouseDown=false;

	// MouseListener interface
	public void mousePressed(MouseEvent e) { mouseDown=true; repaint(); }
	public void mouseReleased(MouseEvent e) { mouseDown=false; repaint(); }
	public void mouseClicked(MouseEvent e) { }

	// Whether the mouse is over the panel
	protected boolean mouseInside=true;
	public void mouseEntered(MouseEvent e) { mouseInside=true; }
	public void mouseDragged(MouseEvent e) { }
}
