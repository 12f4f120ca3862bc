/*
 * Grid with two centres per cell: n 0 at (1.5x, (2y−x)·√3/2), and n 1 half a unit further in x and
 * √3/2 less in y. rotate turns a circle a third of a turn about a centre circle.
 */
package prineRex.grid;

import prineRex.data.Circle;

import java.awt.Point;
import java.awt.geom.Point2D;

public class GridTriangular extends Grid {
	public GridTriangular() {
		super("(3) Triangular", new int[] {2}, new int[] {3});
	}

	static final double hlfRt3=Math.sqrt(3)/2;
	public Point2D getCentre(int x, int y, int t, int n, Point2D reuse) {
		Point2D p=reuse==null?new Point2D.Double(): reuse;
		if (n==0)
			p.setLocation(1.5*x, (2*y-x)*hlfRt3);
		else
			p.setLocation(1.5*x+0.5, (2*y-x-1)*hlfRt3);
		return p;
	}

	@Override
	public Point getNearestCentre(double x, double y, int t, int n, Point reuse) {
		Point p=reuse==null?new Point(): reuse;
		if (n==0) {
			// Inverts the n 0 placement: x=round(x/1.5), then y=round((y/hlfRt3+x)/2).
			p.x=(int)Math.floor(x/1.5+0.5);
			p.y=(int)Math.floor(((y/hlfRt3)+p.x)/2.0+0.5);
		} else {
			p.x=(int)Math.floor((x-0.5)/1.5+0.5);
			p.y=(int)Math.floor(((y/hlfRt3)+p.x+1)/2.0+0.5);
		}
		return p;
	}

	@Override
	public void rotate(Circle centre, Circle circle) {
		int x0=circle.getX()-centre.getX(), y0=circle.getY()-centre.getY(), x1=-y0, y1=x0-y0;
		// Going between n 0 and n 1 shifts the result by one row. For example, with centre n 0 and
		// circle n 1 both in cell (0,0), the circle lands in cell (0,1).
		if (circle.getN()==0&&centre.getN()!=0)
			y1--;
		else if (circle.getN()!=0&&centre.getN()==0)
			y1++;
		circle.set(x1+centre.getX(), y1+centre.getY(), circle.getT(), circle.getN());
	}
}
