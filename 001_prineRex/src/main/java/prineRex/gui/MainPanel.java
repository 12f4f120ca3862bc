/*
 * Hosts three tabs that all edit or play one shared Puzzle, and routes load, save and clear
 * requests to that puzzle. stateChanged calls exit on the tab being left and init on the one
 * chosen. set and clear pause that listener while switching, so each pair runs once. Loading jumps
 * to the last tab and clearing to the first, and both refresh the window title.
 */
package prineRex.gui;

import prineRex.PrineRex;
import prineRex.data.Puzzle;

import fileMenu.ISavableAspect;
import fileMenu.ISavableDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class MainPanel extends JPanel implements ChangeListener/* for tabs */, ISavableDocument {
	/**
	 * Index of the tab whose init has run and whose exit is still owed.
	 */
	private int currentTab;
	private MyTab tabPanels[];
	private JTabbedPane tabSet;
	Puzzle puz=new Puzzle();

	public MainPanel(Image image) {
		setPreferredSize(new Dimension(600, 500));
		tabSet=new JTabbedPane();
		tabPanels=new MyTab[] {
			new TabGrid(puz),
			new TabCircles(puz),
			new TabPlay(puz, image),
		};

		setLayout(new BorderLayout());
		add(tabSet);

		JPanel southPanel=new JPanel(new BorderLayout());
		JLabel copy=new JLabel(" Written by Alex Sample, \u00a9 2006-2012");
		copy.setToolTipText(" email: puzzles@maker.example   website: www.maker.example/puzzles ");
		southPanel.add(copy, BorderLayout.EAST);
		southPanel.add(new JLabel("Version 1.35"), BorderLayout.WEST);
		add(southPanel, BorderLayout.SOUTH);

		for (int i=0; i<tabPanels.length; i++) {
			MyTab tab=tabPanels[i];
			tabSet.addTab(tab.getLabel(), null, tab, tab.getDescription());
		}

		currentTab=0;
		tabSet.setSelectedIndex(currentTab);
		tabPanels[currentTab].init();
		// Registered last, so adding tabs and the first selection never reach stateChanged before
		// init has run.
		tabSet.addChangeListener(this);
	}

	public void stateChanged(ChangeEvent ce) {
		tabPanels[currentTab].exit();
		int i=tabSet.getSelectedIndex();
		tabPanels[i].init();
		currentTab=i;
	}

	public void paintComponent(Graphics g) {
		// Runs before the superclass paint, so the current tab's colours are in place first.
		tabPanels[currentTab].initColours();
		super.paintComponent(g);
	}

	// For ISavableDocument
	public String get(boolean allowLarge) { return puz.toString(); }
	public void set(String input) throws IOException {
		puz.set(input);
		// The tab detaches only once the puzzle data is replaced, so a file that fails to load
		// leaves the tab working.
		tabPanels[currentTab].exit();
		// Detached so setSelectedIndex does not fire stateChanged, which would run exit and init
		// on the new tab ahead of the init below.
		tabSet.removeChangeListener(this);
		// The last tab is the play tab, built with the image.
		currentTab=tabPanels.length-1;
		tabSet.setSelectedIndex(currentTab);
		tabSet.addChangeListener(this);
		tabPanels[currentTab].init();
		PrineRex.updateTitle();
		repaint();
	}

	public boolean hasUnsavedChanges() { return puz.hasUnsavedChanges(); }
	public void setNoUnsavedChanges() {
		puz.resetChangedFlag();
		PrineRex.updateTitle();
	}

	public void clear() {
		tabPanels[currentTab].exit();
		puz.clear();
		tabSet.removeChangeListener(this);
		currentTab=0;
		tabSet.setSelectedIndex(currentTab);
		tabSet.addChangeListener(this);
		tabPanels[currentTab].init();
		PrineRex.updateTitle();
		repaint();
	}

	@Override public String getServerDir() { return "circle"; }
	@Override public String getFileExtension() { return "cir"; }
	@Override public String getFileExtensionDesc() { return "Circle puzzle file"; }
	@Override public ISavableAspect[] getSavables() { return null; }
}
