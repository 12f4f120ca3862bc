/*
 * Base for the main window's tabs: holds the shared puzzle, label and tooltip, and requires init,
 * exit and initColours, which MainPanel calls on selection, departure and repaint.
 */
package prineRex.gui;

import prineRex.data.Puzzle;

import javax.swing.JPanel;

public abstract class MyTab extends JPanel {
	protected Puzzle puz=null;
	private String label, descr;

	public MyTab(Puzzle puzzle, String tabLabel, String tabDescr) {
		puz=puzzle;
		label=tabLabel;
		descr=tabDescr;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription()  {
		return descr;
	}

	protected abstract void init();
	protected abstract void exit();
	abstract public void initColours();
}
