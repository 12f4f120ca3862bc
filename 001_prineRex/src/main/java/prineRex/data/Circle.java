package prineRex.data;

/**
 * A centre on the lattice: index x,y, centre type t, and which centre n of that type at x,y.
 */
public final class Circle {
	private int x, y, t, n;

	public Circle(int x, int y, int t, int n) {
		set(x, y, t, n);
	}

	public Circle(Circle c) {
		this(c.x, c.y, c.t, c.n);
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getT() { return t; }
	public int getN() { return n; }

	public void set(int x, int y, int t, int n) {
		this.x=x; this.y=y; this.t=t; this.n=n;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Circle)) return false;
		Circle c=(Circle)o;
		return x==c.x && y==c.y && t==c.t && n==c.n;
	}

	public int hashCode() {
		return ((x*31+y)*31+t)*31+n;
	}
}
