/*
 * Triangular lattice with four circle types per cell: t 0 at the lattice point, t 1 half a unit
 * right, and t 2 and t 3 half a row up and a quarter unit left or right. Nearest-cell rounding and
 * the half-turn rotate both adjust for these offsets.
 */
package prineRex.grid;

import prineRex.data.Circle;

import java.awt.Point;
import java.awt.geom.Point2D;

public class GridTriHexEdge extends Grid {
	public GridTriHexEdge() {
		super("(2222) Tri-Hex Edge", new int[] {1, 1, 1, 1}, new int[] {2, 2, 2, 2});
	}

	static final double hlfRt3=Math.sqrt(3)/2;
	public Point2D getCentre(int x, int y, int t, int n, Point2D reuse) {
		Point2D p=reuse==null?new Point2D.Double(): reuse;
		// Any t other than 0, 1 or 2 is placed as type 3.
		if (t==0)
			p.setLocation(x-y*0.5, y*hlfRt3);
		else if (t==1)
			p.setLocation(x-y*0.5+0.5, y*hlfRt3);
		else if (t==2)
			p.setLocation(x-y*0.5-0.25, (y+0.5)*hlfRt3);
		else
			p.setLocation(x-y*0.5+0.25, (y+0.5)*hlfRt3);
		return p;
	}

	@Override
	public Point getNearestCentre(double x, double y, int t, int n, Point reuse) {
		Point p=reuse==null?new Point(): reuse;
		if (t==0) {
			p.y=(int)Math.floor(y/hlfRt3+0.5);
			p.x=(int)Math.floor(x+0.5*p.y+0.5);
		} else if (t==1) {
			p.y=(int)Math.floor(y/hlfRt3+0.5);
			p.x=(int)Math.floor(x+0.5*p.y);
		} else if (t==2) {
			// Types 2 and 3 lie half a row up, so flooring y/hlfRt3 rounds their row.
			p.y=(int)Math.floor(y/hlfRt3);
			p.x=(int)Math.floor(x+0.5*p.y+0.75);
		} else {
			p.y=(int)Math.floor(y/hlfRt3);
			p.x=(int)Math.floor(x+0.5*p.y+0.25);
		}
		return p;
	}

	@Override
	public void rotate(Circle centre, Circle circle) {
		// A half turn negates the cell offset. For example, with centre t 0, a t 1 circle in the
		// same cell is at (0.5,0), turns to (−0.5,0) and lands in cell (−1,0), hence x1--.
		int x0=circle.getX()-centre.getX(), y0=circle.getY()-centre.getY(), x1=-x0, y1=-y0;
		if (centre.getT()==0) {
			if (circle.getT()==1)
				x1--;
			else if (circle.getT()==2)
				y1--;
			else if (circle.getT()==3) {
				x1--;y1--;
			}
		} else if (centre.getT()==1) {
			if (circle.getT()==0) {
				x1++;
			} else if (circle.getT()==2) {
				y1--;x1++;
			} else if (circle.getT()==3) {
				y1--;
			}
		} else if (centre.getT()==2) {
			if (circle.getT()==0) {
				y1++;
			} else if (circle.getT()==1) {
				y1++;x1--;
			} else if (circle.getT()==3) {
				x1--;
			}
		} else {
			if (circle.getT()==0) {
				x1++;y1++;
			} else if (circle.getT()==1) {
				y1++;
			} else if (circle.getT()==2) {
				x1++;
			}
		}
		circle.set(x1+centre.getX(), y1+centre.getY(), circle.getT(), circle.getN());
	}
}
