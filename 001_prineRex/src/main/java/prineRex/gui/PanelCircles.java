package prineRex.gui;

import prineRex.data.Circle;
import prineRex.data.Puzzle;
import prineRex.grid.Grid;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Map;

/**
 * The lattice with the selected discs filled. A click on a centre selects or deselects a disc
 * there; a shift-click on a selected centre moves its disc to the next ring.
 */
public class PanelCircles extends PanelBase {
	private Color fillColour=Color.YELLOW, highlightColour=Color.RED;

	public PanelCircles(Puzzle puzzle) {
		super(puzzle);
	}

	public void setColours(Color fill, Color highlight) {
		fillColour=fill;
		highlightColour=highlight;
		repaint();
	}

	public void paintCircles(Graphics2D g2) {
		g2.setColor(fillColour);
		for (Map.Entry<Circle, Integer> d : puz.getDiscs().entrySet()) {
			Circle c=d.getKey();
			fillCircle(g2, c.getX(), c.getY(), c.getT(), c.getN(), d.getValue());
		}
		super.paintCircles(g2);
		g2.setColor(highlightColour);
		for (Circle c : puz.getDiscs().keySet()) {
			p=puz.getGrid().getCentre(c.getX(), c.getY(), c.getT(), c.getN(), p);
			g2.fillRect((int)(p.getX()*zoom)-40, (int)(p.getY()*zoom)-40, 80, 80);
		}
	}

	// Acts on the centre nearest to the press, within 8 pixels.
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		double x=toGridX(e.getX()), y=toGridY(e.getY()), best=80/zoom;
		Grid g=puz.getGrid();
		Circle hit=null;
		for (int t=0; t<g.getNumTypes(); t++)
			for (int n=0; n<g.getNumCentres(t); n++) {
				Point near=g.getNearestCentre(x, y, t, n, null);
				Point2D c=g.getCentre(near.x, near.y, t, n, null);
				if (c.distance(x, y)<best) {
					best=c.distance(x, y);
					hit=new Circle(near.x, near.y, t, n);
				}
			}
		if (hit==null) return;
		if (e.isShiftDown() && puz.getDiscs().containsKey(hit))
			puz.nextRing(hit);
		else
			puz.toggleDisc(hit);
		repaint();
	}

	public void mouseExited(MouseEvent e) { mouseInside=false; }
	public void mouseMoved(MouseEvent e) { }
}
