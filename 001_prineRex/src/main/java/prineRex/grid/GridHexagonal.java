/*
 * Hexagonal lattice where cell (x,y) sits at (x−y/2, y·√3/2). getNearestCentre inverts that
 * mapping, and rotate turns a circle 60° about a centre circle.
 */
package prineRex.grid;

import prineRex.data.Circle;

import java.awt.Point;
import java.awt.geom.Point2D;

public class GridHexagonal extends Grid {
	public GridHexagonal() {
		super("(6) Hexagonal", new int[] {1}, new int[] {6});
	}

	static final double hlfRt3=Math.sqrt(3)/2;
	public Point2D getCentre(int x, int y, int t, int n, Point2D reuse) {
		Point2D p=reuse==null?new Point2D.Double(): reuse;
		p.setLocation(x-0.5*y, y*hlfRt3);
		return p;
	}

	@Override
	public Point getNearestCentre(double x, double y, int t, int n, Point reuse) {
		Point p=reuse==null?new Point(): reuse;
		// The row comes first, then the column undoes that row's half-unit shift. For example,
		// (0.6, 0.9) gives row floor(1.54)=1, then column floor(1.6)=1.
		p.y=(int)Math.floor(y/hlfRt3+0.5);
		p.x=(int)Math.floor(x+0.5*p.y+0.5);
		return p;
	}

	@Override
	public void rotate(Circle centre, Circle circle) {
		int x0=circle.getX()-centre.getX(), y0=circle.getY()-centre.getY(), x1=x0-y0, y1=x0;
		circle.set(x1+centre.getX(), y1+centre.getY(), 0, 0);
	}
}
