package prineRex.gui;

import prineRex.data.Circle;
import prineRex.data.Puzzle;
import prineRex.grid.Grid;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The circle puzzle itself. The selected discs' circles, and their images under the turns of every
 * disc they reach into, cut the union of the discs into pieces; each piece carries the part of the
 * picture it covers in the start position. Dragging round a disc's centre turns it.
 */
public class PanelPlay extends PanelBase {
	/** A cut circle: a centre and one ring of its type. */
	private record Cut(Circle centre, int ring) {}
	/** A selected disc: its lattice centre, and its centre, radius and turn order in grid units. */
	private record Disc(Circle circle, Point2D centre, double radius, int order) {}

	private BufferedImage picture;
	private Color edgeColour=Color.BLACK, selectedEdgeColour=Color.RED;
	private Random random=new Random();

	// The discs, in grid units
	private List<Disc> discs=new ArrayList<>();
	private Rectangle2D bounds;

	// The places, the pieces' shapes in the start position; inside[d][i] when place i lies in disc
	// d, and turn[d][i] the place that one step of disc d carries it to
	private List<Area> places=new ArrayList<>();
	private boolean[][] inside;
	private int[][] turn;

	// Where each piece is now, and the turns that brought it there
	private int[] place=new int[0];
	private AffineTransform[] moved;

	private int activeDisc=-1;
	private boolean dragging;
	private double lastAngle, dragAngle;

	public PanelPlay(Puzzle puzzle, Image image) {
		super(puzzle);
		picture=new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		picture.getGraphics().drawImage(image, 0, 0, null);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void setColours(Color edge, Color selectedEdge) {
		edgeColour=edge;
		selectedEdgeColour=selectedEdge;
		repaint();
	}

	/** Builds the puzzle from the selected discs, in its start position. */
	public void init() {
		Grid g=puz.getGrid();
		double[][] radii=puz.getRadii();
		discs.clear();
		Set<Cut> cuts=new LinkedHashSet<>();
		Deque<Cut> queue=new ArrayDeque<>();
		Area union=new Area();
		for (Map.Entry<Circle, Integer> d : puz.getDiscs().entrySet()) {
			Circle c=d.getKey();
			Disc disc=new Disc(c, g.getCentre(c.getX(), c.getY(), c.getT(), c.getN(), null),
				radii[c.getT()][d.getValue()], g.getOrder(c.getT()));
			discs.add(disc);
			union.add(new Area(circle(disc.centre(), disc.radius())));
			Cut cut=new Cut(c, d.getValue());
			if (cuts.add(cut)) queue.add(cut);
		}
		bounds=union.getBounds2D();

		// Each cut circle that reaches inside a disc is cut again at its images under that disc's
		// turns, until no new circle appears.
		while (!queue.isEmpty()) {
			Cut cut=queue.poll();
			Circle c=cut.centre();
			Point2D p=g.getCentre(c.getX(), c.getY(), c.getT(), c.getN(), null);
			double r=radii[c.getT()][cut.ring()];
			for (Disc disc : discs) {
				if (Math.abs(p.distance(disc.centre())-r)>=disc.radius()-1e-9) continue;
				Circle image=new Circle(c);
				for (int k=1; k<disc.order(); k++) {
					g.rotate(disc.circle(), image);
					Cut next=new Cut(new Circle(image), cut.ring());
					if (cuts.add(next)) queue.add(next);
				}
			}
		}

		// The places: the union cut by every circle into the parts inside and outside it
		List<Ellipse2D> circles=new ArrayList<>();
		for (Cut cut : cuts) {
			Circle c=cut.centre();
			circles.add(circle(g.getCentre(c.getX(), c.getY(), c.getT(), c.getN(), null), radii[c.getT()][cut.ring()]));
		}
		places.clear();
		if (!union.isEmpty()) places.add(union);
		for (Ellipse2D e : circles) {
			Area cutArea=new Area(e);
			List<Area> next=new ArrayList<>();
			for (Area a : places) {
				if (!a.getBounds2D().intersects(e.getBounds2D())) { next.add(a); continue; }
				Area in=new Area(a), out=new Area(a);
				in.intersect(cutArea);
				out.subtract(cutArea);
				if (area(in)>1e-6) next.add(in);
				if (area(out)>1e-6) next.add(out);
			}
			places=next;
		}

		// A point well inside each place tells which discs hold it and where their turns carry it.
		int n=places.size(), nd=discs.size();
		Point2D[] points=new Point2D[n];
		for (int i=0; i<n; i++) points[i]=innerPoint(places.get(i), circles);
		inside=new boolean[nd][n];
		turn=new int[nd][n];
		for (int d=0; d<nd; d++)
			for (int i=0; i<n; i++) {
				inside[d][i]=points[i].distance(discs.get(d).centre())<discs.get(d).radius();
				turn[d][i]=i;
				if (!inside[d][i]) continue;
				Point2D q=step(d).transform(points[i], null);
				for (int j=0; j<n; j++)
					if (places.get(j).contains(q)) turn[d][i]=j;
			}
		reset();
	}

	private static Ellipse2D circle(Point2D c, double r) {
		return new Ellipse2D.Double(c.getX()-r, c.getY()-r, r+r, r+r);
	}

	// The area of a shape, from its outline
	private static double area(Area a) {
		double sum=0, x0=0, y0=0, px=0, py=0;
		double[] c=new double[6];
		for (PathIterator it=a.getPathIterator(null, 1e-4); !it.isDone(); it.next()) {
			int type=it.currentSegment(c);
			if (type==PathIterator.SEG_MOVETO) { x0=px=c[0]; y0=py=c[1]; continue; }
			if (type==PathIterator.SEG_CLOSE) { c[0]=x0; c[1]=y0; }
			sum+=px*c[1]-c[0]*py;
			px=c[0]; py=c[1];
		}
		return Math.abs(sum)/2;
	}

	// Of a grid of points over the place, the one inside it that is farthest from every circle
	private static Point2D innerPoint(Area a, List<Ellipse2D> circles) {
		Rectangle2D b=a.getBounds2D();
		Point2D best=new Point2D.Double(b.getCenterX(), b.getCenterY());
		double bestDepth=-1;
		for (int i=0; i<24; i++)
			for (int j=0; j<24; j++) {
				double x=b.getX()+(i+0.5)*b.getWidth()/24, y=b.getY()+(j+0.5)*b.getHeight()/24;
				if (!a.contains(x, y)) continue;
				double depth=Double.MAX_VALUE;
				for (Ellipse2D e : circles)
					depth=Math.min(depth, Math.abs(Point2D.distance(x, y, e.getCenterX(), e.getCenterY())-e.getWidth()/2));
				if (depth>bestDepth) { bestDepth=depth; best.setLocation(x, y); }
			}
		return best;
	}

	// One step of disc d: a turn of 360/order degrees about its centre
	private AffineTransform step(int d) {
		Point2D c=discs.get(d).centre();
		return AffineTransform.getRotateInstance(2*Math.PI/discs.get(d).order(), c.getX(), c.getY());
	}

	/** Turns disc d by k steps, either way, moving the pieces inside it. */
	void turn(int d, int k) {
		int order=discs.get(d).order();
		for (int s=((k%order)+order)%order; s>0; s--)
			for (int i=0; i<place.length; i++)
				if (inside[d][place[i]]) {
					place[i]=turn[d][place[i]];
					moved[i].preConcatenate(step(d));
				}
		repaint();
	}

	/** Many random turns of random discs. */
	public void mix() {
		if (discs.isEmpty()) return;
		for (int m=0; m<200; m++) {
			int d=random.nextInt(discs.size());
			turn(d, 1+random.nextInt(discs.get(d).order()-1));
		}
	}

	/** Every piece back to its start position. */
	public void reset() {
		place=new int[places.size()];
		moved=new AffineTransform[places.size()];
		for (int i=0; i<place.length; i++) {
			place[i]=i;
			moved[i]=new AffineTransform();
		}
		repaint();
	}

	// Draws the pieces with their parts of the picture, then the discs' rims.
	public void paintCircles(Graphics2D g2) {
		Graphics2D g=(Graphics2D)g2.create();
		g.scale(zoom, zoom);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		for (int i=0; i<place.length; i++) {
			Graphics2D gp=(Graphics2D)g.create();
			if (dragging && inside[activeDisc][place[i]]) {
				Point2D c=discs.get(activeDisc).centre();
				gp.rotate(dragAngle, c.getX(), c.getY());
			}
			gp.transform(moved[i]);
			gp.setPaint(new TexturePaint(picture, bounds));
			gp.fill(places.get(i));
			gp.dispose();
		}
		g.dispose();
		g2.setStroke(line);
		for (int d=0; d<discs.size(); d++) {
			g2.setColor(d==activeDisc ? selectedEdgeColour : edgeColour);
			Point2D c=discs.get(d).centre();
			double r=discs.get(d).radius()*zoom;
			g2.drawOval((int)(c.getX()*zoom-r), (int)(c.getY()*zoom-r), (int)(r+r), (int)(r+r));
		}
	}

	// The disc holding the grid point whose centre is nearest, or -1
	private int discAt(double x, double y) {
		int found=-1;
		double best=Double.MAX_VALUE;
		for (int d=0; d<discs.size(); d++) {
			double dist=discs.get(d).centre().distance(x, y);
			if (dist<discs.get(d).radius() && dist<best) { best=dist; found=d; }
		}
		return found;
	}

	private double angle(MouseEvent e) {
		Point2D c=discs.get(activeDisc).centre();
		return Math.atan2(toGridY(e.getY())-c.getY(), toGridX(e.getX())-c.getX());
	}

	public void mouseMoved(MouseEvent e) {
		int d=discAt(toGridX(e.getX()), toGridY(e.getY()));
		if (d!=activeDisc) {
			activeDisc=d;
			repaint();
		}
	}

	public void mousePressed(MouseEvent e) {
		activeDisc=discAt(toGridX(e.getX()), toGridY(e.getY()));
		dragging=activeDisc>=0;
		if (dragging) {
			lastAngle=angle(e);
			dragAngle=0;
		}
		super.mousePressed(e);
	}

	public void mouseDragged(MouseEvent e) {
		if (!dragging) return;
		double a=angle(e), da=a-lastAngle;
		// The change since the last event, taken the short way round
		dragAngle+=Math.atan2(Math.sin(da), Math.cos(da));
		lastAngle=a;
		repaint();
	}

	/** On release the disc turns by the whole number of steps nearest to the angle dragged. */
	public void mouseReleased(MouseEvent e) {
		if (dragging) {
			dragging=false;
			turn(activeDisc, (int)Math.round(dragAngle*discs.get(activeDisc).order()/(2*Math.PI)));
		}
		super.mouseReleased(e);
	}

	public void mouseExited(MouseEvent e) {
		mouseInside=false;
		if (!dragging && activeDisc>=0) {
			activeDisc=-1;
			repaint();
		}
	}
}
