/*
 * Square lattice with four circle types per cell: t 0 at the corner, t 1 in the middle, and t 2
 * and t 3 on the edge midpoints. Rounding and rotation both allow for each type's half-unit
 * offset, and rotate makes a half turn about a centre circle.
 */
package prineRex.grid;

import prineRex.data.Circle;

import java.awt.Point;
import java.awt.geom.Point2D;

public class GridSquareEdge extends Grid {
	public GridSquareEdge() {
		super("(2222) Square Edge", new int[] {1, 1, 1, 1}, new int[] {2, 2, 2, 2});
	}

	public Point2D getCentre(int x, int y, int t, int n, Point2D reuse) {
		Point2D p=reuse==null?new Point2D.Double(): reuse;
		// A t outside 0..3 leaves p as given.
		if (t==0) p.setLocation(x, y);
		else if (t==1) p.setLocation(x+0.5, y+0.5);
		else if (t==2) p.setLocation(x+0.5, y);
		else if (t==3) p.setLocation(x, y+0.5);
		return p;
	}
	
	@Override
	public Point getNearestCentre(double x, double y, int t, int n, Point reuse) {
		Point p=reuse==null?new Point(): reuse;
		if (t==0) {
			p.x=(int)Math.floor(x+0.5);
			p.y=(int)Math.floor(y+0.5);
		} else if (t==1) {
			// With a 0.5 offset, rounding x−0.5 is the same as flooring x.
			p.x=(int)Math.floor(x);
			p.y=(int)Math.floor(y);
		} else if (t==2) {
			p.x=(int)Math.floor(x);
			p.y=(int)Math.floor(y+0.5);
		} else if (t==3) {
			p.x=(int)Math.floor(x+0.5);
			p.y=(int)Math.floor(y);
		}
		return p;
	}
	@Override
	public void rotate(Circle centre, Circle circle) {
		// Negating the offset gives the half turn between cells of one type, and the cases below
		// shift for differing types. For example, with centre t 0 and circle t 1 both in cell
		// (0,0), the circle sits at (0.5,0.5), turns to (−0.5,−0.5) and lands in cell (−1,−1).
		int x0=circle.getX()-centre.getX(), y0=circle.getY()-centre.getY(), x1=-x0, y1=-y0;
		if (centre.getT()==0) {
			if (circle.getT()==1) {
				x1--;y1--;
			} else if (circle.getT()==2) {
				x1--;
			} else if (circle.getT()==3) {
				y1--;
			}
		} else if (centre.getT()==1) {
			if (circle.getT()==0) {
				x1++;y1++;
			} else if (circle.getT()==2) {
				y1++;
			} else if (circle.getT()==3) {
				x1++;
			}
		} else if (centre.getT()==2) {
			if (circle.getT()==0) {
				x1++;
			} else if (circle.getT()==1) {
				y1--;
			} else if (circle.getT()==3) {
				x1++;y1--;
			}
		} else if (centre.getT()==3) {
			if (circle.getT()==0) {
				y1++;
			} else if (circle.getT()==1) {
				x1--;
			} else if (circle.getT()==2) {
				x1--;y1++;
			}
		}
		circle.set(x1+centre.getX(), y1+centre.getY(), circle.getT(), circle.getN());
	}
}
