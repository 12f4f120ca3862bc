package prineRex.data;

import prineRex.PrineRex;
import prineRex.grid.Grid;

import fileMenu.Parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The puzzle that all tabs share: a grid, the ring radii of each centre type, the selected discs
 * (a centre and one ring of its type) and a description.
 */
public class Puzzle {
	private static final double DEFAULT_RADIUS=0.75;

	private Grid grid;
	private double[][] radii;
	private Map<Circle, Integer> discs=new LinkedHashMap<>();
	private String description="";
	private boolean changed=false;

	public Puzzle() {
		clear();
	}

	/** Default grid and radii, no discs, empty description; saved. */
	public void clear() {
		grid=Grid.grids[0];
		radii=defaultRadii(grid);
		discs.clear();
		description="";
		resetChangedFlag();
	}

	private static double[][] defaultRadii(Grid g) {
		double[][] r=new double[g.getNumTypes()][];
		for (int t=0; t<r.length; t++) r[t]=new double[] {DEFAULT_RADIUS};
		return r;
	}

	private void setChanged() {
		// The title shows the star only when the flag flips.
		if (!changed) {
			changed=true;
			PrineRex.updateTitle();
		}
	}

	public boolean hasUnsavedChanges() { return changed; }

	public void resetChangedFlag() {
		if (changed) {
			changed=false;
			PrineRex.updateTitle();
		}
	}

	public Grid getGrid() { return grid; }

	/** A new grid gets default radii for its types, and the discs are dropped. */
	public void setGrid(Grid g) {
		if (g==grid) return;
		grid=g;
		radii=defaultRadii(g);
		discs.clear();
		setChanged();
	}

	/** Ring radii, indexed [type][ring]. */
	public double[][] getRadii() { return radii; }

	public void setRadius(int t, int ring, double r) {
		if (radii[t][ring]!=r) {
			radii[t][ring]=r;
			setChanged();
		}
	}

	/** Adds a concentric ring to every centre of type t; returns its index. */
	public int addRadius(int t, double r) {
		radii[t]=Arrays.copyOf(radii[t], radii[t].length+1);
		radii[t][radii[t].length-1]=r;
		setChanged();
		return radii[t].length-1;
	}

	/** The selected discs: each centre with the ring of its type that bounds the disc. */
	public Map<Circle, Integer> getDiscs() { return discs; }

	/** Selects a disc of the first ring at the centre, or deselects the one there. */
	public void toggleDisc(Circle c) {
		if (discs.remove(c)==null) discs.put(new Circle(c), 0);
		setChanged();
	}

	/** Moves the disc at the centre to the next ring of its type, after the last to the first. */
	public void nextRing(Circle c) {
		Integer ring=discs.get(c);
		if (ring==null) return;
		discs.put(c, (ring+1)%radii[c.getT()].length);
		setChanged();
	}

	public String getDescription() { return description; }

	public void setDescription(String text) {
		String s=text==null ? "" : text;
		if (!description.equals(s)) {
			description=s;
			setChanged();
		}
	}

	/**
	 * The save text:
	 *   Grid "name"
	 *   Radii (r,r,...)       one line per centre type
	 *   Disc x,y,t,n ring     one line per selected disc
	 *   Description "text"
	 */
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("Grid ").append(Parser.encode(grid.toString())).append('\n');
		for (double[] r : radii) {
			sb.append("Radii (");
			for (int i=0; i<r.length; i++) sb.append(i>0 ? "," : "").append(r[i]);
			sb.append(")\n");
		}
		for (Map.Entry<Circle, Integer> d : discs.entrySet()) {
			Circle c=d.getKey();
			sb.append("Disc ").append(c.getX()).append(',').append(c.getY()).append(',').append(c.getT())
				.append(',').append(c.getN()).append(' ').append(d.getValue()).append('\n');
		}
		sb.append("Description ").append(Parser.encode(description)).append('\n');
		return sb.toString();
	}

	/** Reads what toString() writes; on bad input an IOException, and the puzzle is unchanged. */
	public void set(String input) throws IOException {
		Parser pr=new Parser(new BufferedReader(new StringReader(input)));
		expect(pr, "Grid");
		String name=Parser.decode(pr.readString(false));
		Grid g=null;
		for (Grid gr : Grid.grids)
			if (gr.toString().equals(name)) g=gr;
		if (g==null) throw new IOException("Unknown grid "+name);
		double[][] r=new double[g.getNumTypes()][];
		for (int t=0; t<r.length; t++) {
			expect(pr, "Radii");
			pr.skipOpenBracket();
			List<Double> list=new ArrayList<>();
			for (String s=pr.readString(false); !s.equals(")"); s=pr.readString(false)) {
				try {
					list.add(Double.parseDouble(s));
				} catch (NumberFormatException e) {
					throw new IOException("Expected a radius, found '"+s+"'");
				}
				if (!(list.get(list.size()-1)>0)) throw new IOException("Radius must be positive");
			}
			if (list.isEmpty()) throw new IOException("Type "+t+" has no radius");
			r[t]=list.stream().mapToDouble(Double::doubleValue).toArray();
		}
		Map<Circle, Integer> d=new LinkedHashMap<>();
		String desc="";
		for (String s=pr.readString(); s!=null; s=pr.readString()) {
			if (s.equals("Disc")) {
				int x=pr.readNumber(Integer.MIN_VALUE), y=pr.readNumber(Integer.MIN_VALUE);
				int t=pr.readNumber(0, r.length-1);
				int n=pr.readNumber(0, g.getNumCentres(t)-1);
				d.put(new Circle(x, y, t, n), pr.readNumber(0, r[t].length-1));
			} else if (s.equals("Description")) {
				desc=Parser.decode(pr.readString(false));
			} else {
				throw new IOException("Unexpected '"+s+"'");
			}
		}
		grid=g;
		radii=r;
		discs=d;
		description=desc;
		resetChangedFlag();
	}

	private static void expect(Parser pr, String keyword) throws IOException {
		String s=pr.readString();
		if (!keyword.equals(s)) throw new IOException("Expected '"+keyword+"', found '"+s+"'");
	}
}
