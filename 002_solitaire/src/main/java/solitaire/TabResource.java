/*
 * A tab for editing the puzzle's resource counts. A combo box lists the counts held by `puz`, the
 * buttons create and delete counts, and a text field renames the selected count. A click or a
 * selection on the graph panel writes the spinner's value as the weight of each hole involved.
 * `selectResourceCount` is the one place that reads the combo selection into
 * `currentResourceCount`, which every other handler then uses. After each weight change
 * `checkResourceCount` recomputes which edges the panel marks.
 */
package solitaire;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import solitaire.grid.BoardShape;
import solitaire.grid.Coord;
import solitaire.grid.IGrid;
import solitaire.grid.ResourceCount;

/**
 * A tab pane to define resources and their counts, and show errors in the resource counts
 */
public final class TabResource 
	extends MyTab 
	implements ActionListener, DocumentListener, IBoardPanelListener
	{
	private JButton clearButton;
	private JButton addButton;
	private JButton deleteButton;
	private JTextField description = new JTextField();
	private JSpinner valueSpinner;
	private JTextField rcTitle = new JTextField();
	private JComboBox<ResourceCount> rcList;
	private ResourceCount currentResourceCount;
	
	/**
	 * Instantiates the abstract tab with its name
	 */
	public TabResource()
		{
		super("Resource", "Set up resource counts");
		add(description, BorderLayout.NORTH);
		description.setEnabled(false);

		graphPanel = new GraphPanel(this);
		add(graphPanel);
		graphPanel.setAllowSelection(true);
		
		rcList = new JComboBox<ResourceCount>();
		rcList.addActionListener(this);
		rcList.setPreferredSize(new Dimension(90,0));
		addButton = new JButton("Create");
		addButton.addActionListener(this);
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);
		Box addDeleteBox = Box.createHorizontalBox();
		addDeleteBox.add(addButton);
		addDeleteBox.add(deleteButton);
		rcTitle.getDocument().addDocumentListener(this);
		// The spinner model starts at 0, has a minimum of -100, no maximum and a step of 1. `init`
		// and Clear All reset it to 1.
		valueSpinner = new JSpinner(new SpinnerNumberModel(0,-100,null,1));
		clearButton = new JButton("Clear All");
		clearButton.addActionListener(this);

		Box controlPanel = Box.createHorizontalBox();
		controlPanel.add(Box.createHorizontalGlue());
		controlPanel.add(rcList);
		controlPanel.add(Box.createHorizontalStrut(20));
		controlPanel.add(addDeleteBox);
		controlPanel.add(Box.createHorizontalStrut(20));
		controlPanel.add(rcTitle);
		controlPanel.add(Box.createHorizontalStrut(20));
		controlPanel.add(clearButton);
		controlPanel.add(Box.createHorizontalStrut(20));
		controlPanel.add(valueSpinner);
		controlPanel.add(Box.createHorizontalGlue());
		
		add(controlPanel, BorderLayout.SOUTH);
		}

	@Override
	protected void init()
		{
		// The listener is detached so that clearing and refilling the combo does not run
		// `selectResourceCount` once per item. The selection is read a single time afterwards,
		// when `DefaultComboBoxModel` has selected the first added item, or nothing if the list is
		// empty.
		rcList.removeActionListener(this);
		rcList.removeAllItems();
		for (ResourceCount rc : puz.getResourceCounts())
			{
			rcList.addItem(rc);
			}
		rcList.addActionListener(this);
		
		selectResourceCount();
		valueSpinner.setValue(1);
		
		description.setText(puz.getDescription());
		}

	@Override
	protected void exit()
		{
		}

	@Override
	public void actionPerformed(ActionEvent ae)
		{
		if (ae.getSource() == clearButton)
			{
			// Clear All empties the current count only when one exists, but it always drops the
			// marks and resets the spinner to 1.
			if (currentResourceCount != null)	currentResourceCount.clear();
			graphPanel.clearMarkedEdges();
			valueSpinner.setValue(1);
			graphPanel.repaint();
			}
		else if (ae.getSource() == addButton)
			{
			createResourceCount();
			}
		else if (ae.getSource() == deleteButton)
			{
			deleteResourceCount();
			}
		else if (ae.getSource() == rcList)
			{
			selectResourceCount();
			}
		}

	/**
	 * For every hole `c0` and direction `d` with an edge from `c0` to `c1` and another from `c1`
	 * to `c2`, both edges are marked when `v0 + v1 < v2`. For example, weights 1, 1, 3 are marked
	 * because 2 < 3, while 1, 2, 3 are not.
	 */
	private void checkResourceCount()
		{
		// Old marks are removed first, so that with no count selected the panel shows none.
		graphPanel.clearMarkedEdges();
		if (currentResourceCount == null)	return;
		
		BoardShape board = puz.getBoard();
		IGrid grid = board.getGrid();
		int nd = grid.getNumberOfDirections();
		
		for (Coord c0 : board)
			{
			for (int d=0; d<nd; ++d)
				{
				if (board.hasEdge(c0,d)) 
					{
					Coord c1 = grid.moveInDirection(c0, d);
					if (board.hasEdge(c1,d))
						{
						Coord c2 = grid.moveInDirection(c1, d);
						
						int v0 = currentResourceCount.getWeight(c0);
						int v1 = currentResourceCount.getWeight(c1);
						int v2 = currentResourceCount.getWeight(c2);
						
						if (v0+v1 < v2)
							{
							graphPanel.addMarkedEdge(c0, d);
							graphPanel.addMarkedEdge(c1, d);
							}
						}
					}
				}
			}
		}
	
	private void createResourceCount()
		{
		ResourceCount rc = puz.createResourceCount();
		// The listener is detached so that adding and selecting the item does not trigger
		// selection twice. `selectResourceCount` is then called once explicitly.
		rcList.removeActionListener(this);
		rcList.addItem(rc);
		rcList.setSelectedItem(rc);
		rcList.addActionListener(this);
		selectResourceCount();
		}

	private void deleteResourceCount()
		{
		if (currentResourceCount == null)
			{
			return;
			}
		int i = rcList.getSelectedIndex();
		puz.deleteResourceCount(currentResourceCount);
		rcList.removeActionListener(this);
		rcList.removeItem(currentResourceCount);
		// This keeps the old position but clamps it to the shortened list. With three items,
		// deleting index 2 selects index 1. Deleting the only item gives -1, which clears the
		// selection, so `currentResourceCount` becomes null.
		if (i >= rcList.getItemCount())	i = rcList.getItemCount()-1;
		rcList.setSelectedIndex(i);
		rcList.addActionListener(this);
		selectResourceCount();
		}
	
	private void selectResourceCount()
		{
		int i = rcList.getSelectedIndex();
		currentResourceCount = i >= 0 ? rcList.getItemAt(i) : null;
		graphPanel.setResourceCount(currentResourceCount);

		// The document listener is detached so that loading the new name does not call
		// `updateName` and write the text back into the count. A null text empties the field when
		// no count is selected.
		rcTitle.getDocument().removeDocumentListener(this);
		rcTitle.setText(currentResourceCount == null ? null : currentResourceCount.getName());
		rcTitle.setEnabled(currentResourceCount != null);
		rcTitle.getDocument().addDocumentListener(this);
		
		checkResourceCount();
		graphPanel.repaint();
		}
	
	@Override
	public void changedUpdate(DocumentEvent e)
		{
		updateName();
		}

	@Override
	public void insertUpdate(DocumentEvent e)
		{
		updateName();
		}

	@Override
	public void removeUpdate(DocumentEvent e)
		{
		updateName();
		}

	/**
	 * Each keystroke renames the count directly. The combo is repainted because it displays the
	 * count objects themselves.
	 */
	private void updateName()
		{
		if (currentResourceCount == null) return;
		
		currentResourceCount.setName(rcTitle.getText());
		rcList.repaint();
		}
	
	@Override
	public void holeClicked(Coord c)
		{
		if (currentResourceCount == null || !puz.getBoard().hasHole(c))
			{
			return;
			}
		// The cast relies on the model created in the constructor, which holds `Integer` values.
		int v = (Integer)valueSpinner.getValue();
		currentResourceCount.setWeight(c, v);
		
		checkResourceCount();
		graphPanel.repaint();
		}
	
	@Override
	public void edgeClicked(Coord c, int dir)
		{
		}
	
	@Override
	public void holesSelected(Collection<Coord> selectedHoles)
		{
		if (currentResourceCount == null) return;
		int v = (Integer)valueSpinner.getValue();
		for (Coord c : selectedHoles)
			{
			// Selected coordinates that are not holes on the board are skipped.
			if (puz.getBoard().hasHole(c))
				{
				currentResourceCount.setWeight(c, v);
				}
			}
		checkResourceCount();
		graphPanel.repaint();
		}
}
