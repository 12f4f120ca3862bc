/*
 * Runs the editor tab for problems: creating, deleting and renaming them, and editing a problem's
 * start or goal position. getCurrentPos picks the start or the goal according to the radio
 * buttons, and the Clear, Fill, Copy and Invert buttons change that BoardPosition in place and
 * repaint. When code changes the combo-box or the title field itself, it detaches its own listener
 * first, so selectProblem and updateName fire only for user edits. Clicking or area-selecting
 * holes cycles their contents, calls puz.problemChanged, and removes the problem's stored
 * solution.
 */
package solitaire;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import solitaire.grid.BoardPosition;
import solitaire.grid.Coord;
import solitaire.grid.Problem;

//************************************************
//Tab to set up a problem
//************************************************

public final class TabProblem extends MyTab 
        implements ActionListener,
                   DocumentListener,
                   IBoardPanelListener 
{
    
    //*************************
    //variables
    //*************************
    
    private JButton addButton;
    private JButton deleteButton;
    /**
     * Each keystroke in this field renames the current problem through the DocumentListener
     * methods.
     */
    private JTextField problemTitle=new JTextField();
    private JComboBox<Problem> problemList;
    private ButtonGroup buttongroup=new ButtonGroup();
    private JButton clearButton;
    private JButton fillButton;
    private JButton copyButton;
    private JButton complementButton;
    private JTextField description=new JTextField();
    private JRadioButton startBox;
    private JRadioButton endBox;
    private JCheckBox twoColourBox;
    
 
    //*************************
    //constructor
    //*************************
    
    public TabProblem() {
        super("Problem","Set up a problem");
        add(description,BorderLayout.NORTH);
        description.setEnabled(false);

        //GraphPanel
        graphPanel=new GraphPanel(this);
        add(graphPanel);
        graphPanel.setAllowSelection(true);
        
        //start creating the south panel
        
        //combo box
        problemList=new JComboBox<>();
        problemList.addActionListener(this);
        problemList.setPreferredSize(new Dimension(90,0));
        
        //first button panel
        addButton=new JButton("Create");
        addButton.addActionListener(this);
        
        deleteButton=new JButton("Delete");
        deleteButton.addActionListener(this);
        
        Box box0=Box.createHorizontalBox();
        box0.add(addButton);
        box0.add(deleteButton);
        
        //problem title
        problemTitle.getDocument().addDocumentListener(this);
        
        //second button panel
        clearButton=new JButton("Clear");
        clearButton.addActionListener(this);
        
        fillButton=new JButton("Fill");
        fillButton.addActionListener(this);
        
        copyButton=new JButton("Copy Goal");
        copyButton.addActionListener(this);
        
        complementButton=new JButton("Invert");
        complementButton.addActionListener(this);
        
        Box box1=Box.createVerticalBox();
        Box box2=Box.createVerticalBox();
        box1.add(clearButton);
        box1.add(fillButton);
        box2.add(copyButton);
        box2.add(complementButton);
        
        Box box3=Box.createHorizontalBox();
        box3.add(box1);
        box3.add(box2);
        
        //radio button group
        startBox=new JRadioButton("Start");
        endBox=new JRadioButton("Goal");
        // Start is selected first, so getCurrentPos returns the start position until Goal is
        // chosen.
        startBox.setSelected(true);
        startBox.addActionListener(this);
        endBox.addActionListener(this);
        
        Box box4=Box.createVerticalBox();
        box4.add(startBox);
        box4.add(endBox);
        
        // The ButtonGroup keeps exactly one of the two selected. getCurrentPos checks only endBox.
        buttongroup.add(startBox);
        buttongroup.add(endBox);
        
        //twocolour boxes
        twoColourBox=new JCheckBox("Use Two Peg Colours");
        
        //create main panel and add it to the Problem tab
        Box controlPanel=Box.createHorizontalBox();
        controlPanel.add(Box.createHorizontalGlue());
        controlPanel.add(problemList);
        controlPanel.add(Box.createHorizontalStrut(20));
        controlPanel.add(box0);
        controlPanel.add(Box.createHorizontalStrut(20));
        controlPanel.add(problemTitle);
        controlPanel.add(Box.createHorizontalStrut(20));
        controlPanel.add(box3);
        controlPanel.add(Box.createHorizontalStrut(20));
        controlPanel.add(box4);
        controlPanel.add(Box.createHorizontalStrut(20));
        controlPanel.add(twoColourBox);
        controlPanel.add(Box.createHorizontalGlue());
        
        add(controlPanel,BorderLayout.SOUTH);
    }
    
    
    //*************************
    //inherits from MyTab
    //*************************
    
    @Override
    protected void init() {
        //set up the problem list
        problemList.removeActionListener(this);
        // The action listener was detached just above, so refilling the combo does not fire
        // selectProblem. selectProblem is then called explicitly after the listener is attached
        // again.
        problemList.removeAllItems();
        for (Problem pb : puz.getProblems())
            problemList.addItem(pb);
        
        Problem pb=puz.getProblem();
        problemList.setSelectedItem(pb);
        problemList.addActionListener(this);
        
        selectProblem();
        graphPanel.setBoardPosition(getCurrentPos());
        // This tab is also registered on the description's document, and setText would reach
        // updateName through it. The listener is therefore detached around the update.
        description.getDocument().removeDocumentListener(this);
        description.setText(puz.getDescription());
        description.getDocument().addDocumentListener(this);
    }
    
    
    @Override
    protected void exit() {
    }
    
    
    //*************************
    //inherits from ActionListener
    //*************************
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        // The position is read once before the branch. It is null when there is no current
        // problem, and every branch that edits it returns early in that case. Create needs no
        // position.
        BoardPosition pos=getCurrentPos();
        
        //add button
        if (ae.getSource()==addButton) {
            createProblem();
        }
        
        //delete button
        else if (ae.getSource()==deleteButton) {
            if (pos==null)
                return;
            deleteProblem();
        }
        
        //problem combo-box
        else if (ae.getSource()==problemList) {
            selectProblem();
        }
        
        //clear button
        else if (ae.getSource()==clearButton) {
            if (pos==null)
                return;
            pos.clear();
            graphPanel.repaint();
        }
        
        //fill button
        else if (ae.getSource()==fillButton) {
            if (pos==null)
                return;
            pos.fill();
            graphPanel.repaint();
        }
        
        //Copy button
        else if (ae.getSource()==copyButton) {
            if (pos==null)
                return;
            Problem problem=puz.getProblem();
            // Copies the other position into the one being edited. Editing Start copies Goal, and
            // editing Goal copies Start. The button label is switched to match when the radio
            // buttons change.
            BoardPosition otherPos=(endBox.isSelected()?
                    problem.getStart():
                    problem.getEnd());
            pos.setContents(otherPos);
            graphPanel.repaint();
        }
        
        //Complement button
        else if (ae.getSource()==complementButton) {
            if (pos==null)
                return;
            pos.invert();
            graphPanel.repaint();
        }
        
        //Start/End radio buttons
        else if (ae.getSource()==startBox || ae.getSource()==endBox) {
            if (pos==null)
                return;
            graphPanel.setBoardPosition(getCurrentPos());
            copyButton.setText(ae.getSource()==startBox?"Copy Goal ":"Copy Start");
            graphPanel.repaint();
        }
    }
    
    
    //*************************
    //private methods
    //*************************
    
    //creates a new problem and selects it
    private void createProblem() {
        // The new problem is named "<unnamed>" and selected while the listener is detached.
        // selectProblem then loads it into the panel and the title field.
        Problem pb=puz.createProblem();
        pb.setName("<unnamed>");
        
        problemList.removeActionListener(this);
        problemList.addItem(pb);
        problemList.setSelectedItem(pb);
        problemList.addActionListener(this);
        selectProblem();
    }
    
    
    //deletes the current problem
    private void deleteProblem() {
        // The index is taken before removal and clamped afterwards. For example, deleting index 2
        // of three problems leaves two, so index 1 is selected. Deleting the only problem gives
        // -1, which clears the selection.
        int i=problemList.getSelectedIndex();
        Problem pb=puz.getProblem();
        if (pb==null)
            return;
        
        puz.deleteProblem(pb);
        
        problemList.removeActionListener(this);
        problemList.removeItem(pb);
        if (i>=problemList.getItemCount())
            i=problemList.getItemCount()-1;
        problemList.setSelectedIndex(i);
        problemList.addActionListener(this);
        selectProblem();
    }
    
    
    //returns the 'current position' (start or goal of the current problem)
    private BoardPosition getCurrentPos() {
        Problem problem=puz.getProblem();
        if (problem==null)
            return null;
        // Returns the goal when Goal is selected and the start otherwise.
        return endBox.isSelected()?problem.getEnd():problem.getStart();
    }
    
    
    //puzzle combo-box changed
    private void selectProblem() {
        // Fill, Clear and the radio buttons are enabled only while there is a current problem.
        int i=problemList.getSelectedIndex();
        
        if (puz.getProblemIndex()!=i)
            puz.setProblemIndex(i);
        Problem problem=puz.getProblem();
        boolean havepos=problem!=null;
        fillButton.setEnabled(havepos);
        clearButton.setEnabled(havepos);
        startBox.setEnabled(havepos);
        endBox.setEnabled(havepos);
        
        //show the current position
        graphPanel.setBoardPosition(getCurrentPos());

        // The title is set with the listener detached, so loading a name is not written back as a
        // rename. With no problem, the text is null and the field is disabled.
        problemTitle.getDocument().removeDocumentListener(this);
        problemTitle.setText(problem==null?null:problem.getName());
        problemTitle.setEnabled(problem!=null);
        problemTitle.getDocument().addDocumentListener(this);
        
        graphPanel.repaint();
    }
    
    
    //*************************
    //inherits from DocumentListener
    //*************************
    
    @Override
    public void changedUpdate(DocumentEvent e) {
        updateName();
    }
    
    
    @Override
    public void insertUpdate(DocumentEvent e) {
        updateName();
    }
    
    
    @Override
    public void removeUpdate(DocumentEvent e) {
        updateName();
    }
    
    
    private void updateName() {
        Problem pb=puz.getProblem();
        if (pb==null)
            return;
        // Copies the whole title into the current problem on every edit. The combo is then
        // repainted so its entry shows the new name.
        pb.setName(problemTitle.getText());
        problemList.repaint();
    }
    
    
    //*************************
    //IBoardPanelListener
    //*************************
    
    @Override
    public void holeClicked(Coord c) {
        // Every peg edit marks the problem as changed and removes its stored solution. After that,
        // the Load button in the play tab stays disabled until a solution is saved again.
        changePeg(c);
        puz.problemChanged();
        puz.getProblem().setSolution(null);
        repaint();
    }
    
    
    //change the 'current position' (or the selected holes)
    //depending on whether we are playing with 1 or 2 colors
    private void changePeg(Coord c) {
        BoardPosition bp=getCurrentPos();
        // Contents below zero are left unchanged. With two colours the value cycles 0→1→2→0. With
        // one colour, 0→1 and 1→0, and a 2 left from two-colour mode becomes (2+1)%2 = 1.
        int v=bp.getContents(c);
        if (v<0)
            return;
        if (twoColourBox.isSelected())
            v=(v+1)%3;    //use two peg colours: 0,1,2
        else
            v=(v+1)%2;    //use only 1 peg colour: 0,1
        bp.setContents(c,v);
    }
    
    
    @Override
    public void edgeClicked(Coord c, int dir) {
    }
    
    
    @Override
    public void holesSelected(Collection<Coord> selectedHoles) {
        // Each selected hole is cycled once, then the change and the removal of the solution
        // happen once for the whole batch.
        for (Coord c : selectedHoles) {
            changePeg(c);
        }
        puz.problemChanged();
        puz.getProblem().setSolution(null);
        repaint();
    }
}
