/*
 * Square lattice where cell (x,y) sits at the point (x,y). Centres round to the nearest integers,
 * and rotate turns a circle a quarter turn about a centre, keeping its t and n.
 */
package prineRex.grid;

import prineRex.data.Circle;

import java.awt.Point;
import java.awt.geom.Point2D;

public class GridSquare extends Grid {
	public GridSquare() {
		super("(4) Square", new int[] {1}, new int[] {4});
	}

	public Point2D getCentre(int x, int y, int t, int n, Point2D reuse) {
		Point2D p=reuse==null?new Point2D.Double(): reuse;
		p.setLocation(x, y);
		return p;
	}

	@Override
	public Point getNearestCentre(double x, double y, int t, int n, Point reuse) {
		Point p=reuse==null?new Point(): reuse;
		p.x=(int)Math.floor(x+0.5);
		p.y=(int)Math.floor(y+0.5);
		return p;
	}

	@Override
	public void rotate(Circle centre, Circle circle) {
		// Maps (x0,y0) to (−y0,x0), so offset (2,1) becomes (−1,2).
		int x0=circle.getX()-centre.getX(), y0=circle.getY()-centre.getY(), x1=-y0, y1=x0;
		circle.set(x1+centre.getX(), y1+centre.getY(), circle.getT(), circle.getN());
	}
}
