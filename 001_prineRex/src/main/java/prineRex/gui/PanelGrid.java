package prineRex.gui;

import prineRex.data.Puzzle;
import prineRex.grid.Grid;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * The lattice of circles. Dragging a rim sets that ring's radius for its whole type; dragging out
 * from a centre adds a concentric ring to its type.
 */
public class PanelGrid extends PanelBase {
	private int dragType=-1, dragRing=-1;
	private Point2D dragCentre;

	public PanelGrid(Puzzle puzzle) {
		super(puzzle);
	}

	public void setGrid(Grid g) {
		puz.setGrid(g);
		repaint();
	}

	// Finds the centre or rim nearest to the press, within 8 pixels.
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		double x=toGridX(e.getX()), y=toGridY(e.getY()), best=80/zoom;
		Grid g=puz.getGrid();
		double[][] radii=puz.getRadii();
		dragType=-1;
		for (int t=0; t<g.getNumTypes(); t++) {
			double max=0;
			for (double r : radii[t]) max=Math.max(max, r);
			int range=(int)Math.ceil(max)+1;
			for (int n=0; n<g.getNumCentres(t); n++) {
				Point near=g.getNearestCentre(x, y, t, n, null);
				for (int i=near.x-range; i<=near.x+range; i++)
					for (int j=near.y-range; j<=near.y+range; j++) {
						Point2D c=g.getCentre(i, j, t, n, null);
						double d=c.distance(x, y);
						if (d<best) { best=d; dragType=t; dragRing=-1; dragCentre=c; }
						for (int r=0; r<radii[t].length; r++)
							if (Math.abs(d-radii[t][r])<best) {
								best=Math.abs(d-radii[t][r]); dragType=t; dragRing=r; dragCentre=c;
							}
					}
			}
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (dragType<0) return;
		double d=dragCentre.distance(toGridX(e.getX()), toGridY(e.getY()));
		// A new ring starts once the drag leaves the centre's 8 pixels.
		if (dragRing<0) {
			if (d>80/zoom) dragRing=puz.addRadius(dragType, d);
		} else if (d>0) {
			puz.setRadius(dragType, dragRing, d);
		}
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		dragType=-1;
		super.mouseReleased(e);
	}

	public void mouseExited(MouseEvent e) { mouseInside=false; }
	public void mouseMoved(MouseEvent e) { }
}
