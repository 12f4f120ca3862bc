package prineRex.grid;

import prineRex.data.Circle;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * A lattice of centres. Each centre type t has getNumCentres(t) centres at every index x,y, and
 * discs about them turn in steps of 360/getOrder(t) degrees.
 */
public abstract class Grid {
	/** One instance of each grid; a puzzle always holds one of these, so they compare by identity. */
	public static final Grid[] grids={
		new GridSquare(),
		new GridHexagonal(),
		new GridTriangular(),
		new GridSquareEdge(),
		new GridTriHexEdge(),
	};

	private String name;
	private int[] numCentres, orders;

	protected Grid(String gridName, int[] centresPerType, int[] turnOrders) {
		name=gridName;
		numCentres=centresPerType;
		orders=turnOrders;
	}

	public int getNumTypes() { return numCentres.length; }
	public int getNumCentres(int t) { return numCentres[t]; }
	public int getOrder(int t) { return orders[t]; }

	/** The position of centre n of type t at index x,y. */
	public abstract Point2D getCentre(int x, int y, int t, int n, Point2D reuse);
	/** The index of the centre n of type t nearest to the position x,y. */
	public abstract Point getNearestCentre(double x, double y, int t, int n, Point reuse);
	/** Turns circle about centre by one step of centre's type. */
	public abstract void rotate(Circle centre, Circle circle);

	public String toString() { return name; }
}
