/*
 * Runs the play tab, where the user works through the current problem by clicking holes or by
 * stepping along the shared move list. init refills the problem combo-box with its own listener
 * detached, resets the puzzle and the board, and sets the goal value of each resource count.
 * Button presses go through actionPerformed, which calls forward and backward to replay or undo
 * moves through puz. Each press ends by refreshing the buttons, the resource list, the peg counts
 * and the panel. Hole clicks go through holeClicked, which keeps selected and marked as two-click
 * state: the first click finds the legal jumps and the second click picks one. initList must fill
 * rcEndValues before updateList reads it by index.
 */
package solitaire;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import solitaire.grid.BoardPosition;
import solitaire.grid.Coord;
import solitaire.grid.IGrid;
import solitaire.grid.Move;
import solitaire.grid.MoveList;
import solitaire.grid.Problem;
import solitaire.grid.ResourceCount;
import solitaire.grid.Solution;

//************************************************
//Tab that allows you to play the game.
//************************************************

public final class TabPlay extends MyTab 
        implements ActionListener,IBoardPanelListener
{
    
    //*************************
    //variables
    //*************************
    
    private MoveList movelist;
    
    private JButton startButton;
    private JButton endButton;
    private JButton forwardButton;
    private JButton backwardButton;
    private JButton movesButton;
    private JButton loadSolButton;
    private JButton saveSolButton;
    private JLabel status=new JLabel();
    private JTextField description=new JTextField();
    /**
     * The list starts with an empty untyped model. updateList casts it to DefaultListModel<String>
     * and rebuilds it after every change.
     */
    private JList<String> rcList=new JList<>(new DefaultListModel());
    private JComboBox<Problem> problemList;

    /**
     * init sets this to false, so the first paint after each init resets the panel view once.
     */
    private boolean hasRendered;
    /**
     * Holds the goal value of each resource count, in the order puz.getResourceCounts() iterates.
     * updateList pairs entries by position, so the collection's size and order must stay as they
     * were when initList ran.
     */
    int[] rcEndValues;
    /**
     * Holds the hole chosen by a first click. It is null when no move is waiting for a second
     * click.
     */
    private Coord selected;
    
    //*************************
    //constructor
    //*************************
    
    public TabPlay() {
        super("Play","Play/solve the graph.");
        add(description,BorderLayout.NORTH);
        description.setEditable(false);

        //GraphPanel
        graphPanel=new GraphPanel(this);
        add(graphPanel);
        
        //button panel
        startButton=new JButton("<<");
        backwardButton=new JButton("<");
        forwardButton=new JButton(">");
        endButton=new JButton(">>");
        movesButton=new JButton("Show movelist");
        loadSolButton=new JButton("Load Solution");
        saveSolButton=new JButton("Save Solution");
        
        Box buttonPanel=Box.createHorizontalBox();
        
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(rcList);
        buttonPanel.add(Box.createHorizontalStrut(20));
        buttonPanel.add(startButton);
        buttonPanel.add(backwardButton);
        buttonPanel.add(forwardButton);
        buttonPanel.add(endButton);
        buttonPanel.add(Box.createHorizontalStrut(10));
        buttonPanel.add(movesButton);
        buttonPanel.add(Box.createHorizontalStrut(10));       
        buttonPanel.add(loadSolButton);
        buttonPanel.add(saveSolButton);
        buttonPanel.add(Box.createHorizontalGlue());
        
        startButton.addActionListener(this);
        backwardButton.addActionListener(this);
        forwardButton.addActionListener(this);
        endButton.addActionListener(this);
        movesButton.addActionListener(this);
        loadSolButton.addActionListener(this);
        saveSolButton.addActionListener(this);
        
        //problem combo-box
        JLabel label=new JLabel(" ",JLabel.CENTER);
        
        problemList=new JComboBox<>();
        problemList.addActionListener(this);

        Box problembox=Box.createHorizontalBox();
        problembox.add(label);
        problembox.add(problemList);
        
        //status
        Box statusbox=Box.createHorizontalBox();
        statusbox.add(status);
        
        //create South panel
        Box southPanel=Box.createVerticalBox();
        southPanel.add(problembox);
        southPanel.add(statusbox);
        southPanel.add(buttonPanel);
        add(southPanel,BorderLayout.SOUTH);
    }
    
    
    //*************************
    //inherits from MyTab
    //*************************
    
    @Override
    protected void init() {
        movelist=puz.getMoveList();
        graphPanel.setBackground(getBackground());
        description.setText(puz.getDescription());
        
        // The listener is detached while the combo is refilled, so adding items and setting the
        // selection do not fire actionPerformed and selectProblem halfway through. selectProblem
        // is called explicitly once the combo is complete.
        problemList.removeActionListener(this);
        problemList.removeAllItems();
        for (Problem pb : puz.getProblems())
            problemList.addItem(pb);
        
        Problem pb=puz.getProblem();
        problemList.setSelectedItem(pb);
        problemList.addActionListener(this);
        
        selectProblem();
        puz.initialise();
        setButtonStatus();
        initList();
        graphPanel.setBoardPosition(puz.getBoardContents());
        // Clearing the flag makes the next paintComponent call graphPanel.resetView once.
        hasRendered=false;
        revalidate();
    }
    
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!hasRendered) {
            hasRendered=true;
            graphPanel.resetView();
        }
    }
    
    
    private void setButtonStatus() {
        //set backward and forward buttons based on whether we can move backward/forward
        startButton.setEnabled(movelist.canBackward());
        backwardButton.setEnabled(movelist.canBackward());
        forwardButton.setEnabled(movelist.canForward());
        endButton.setEnabled(movelist.canForward());
        
        //set status of solution buttons
        Problem pb=puz.getProblem();
        loadSolButton.setEnabled(pb!=null && pb.getSolution()!=null);
        saveSolButton.setEnabled(movelist.isSolution());
    }

    
    @Override
    protected void exit() {
    }
    
    
    //*************************
    //my private methods
    //*************************
    
    private void selectProblem() {
        // JComboBox gives -1 when nothing is selected. setProblemIndex is called only when the
        // index differs from the puzzle's current one.
        int i=problemList.getSelectedIndex();
        if (puz.getProblemIndex()!=i)
            puz.setProblemIndex(i);
        puz.initialise();
        graphPanel.setBoardPosition(puz.getBoardContents());
        updateStatus();
        graphPanel.repaint();
    }
    
    
    private void forward() {
        if (!movelist.canForward())
            return;
        // Replays the move the list yields at its current point by passing its coordinate and
        // direction to puz.domove. This method never changes movelist directly.
        Move m=movelist.getMove();
        puz.domove(m.getCoord(),m.getDir());
    }
    
    
    private void backward() {
        if (!movelist.canBackward())
            return;
        // Undoing goes through puz.undomove and is guarded only by movelist.canBackward.
        puz.undomove();
    }
    
    
    /**
     * Drops the pending two-click state and clears the selected hole, marked holes and marked
     * edges on the panel. The step buttons call it first, so no highlight is left on holes that
     * the step changes.
     */
    private void clearSelection() {
        selected=null;
        marked.clear();
        graphPanel.setSelectedHole(selected);
        graphPanel.setMarkedHoles(marked.keySet());
        graphPanel.clearMarkedEdges();
    }
    
    
    private void showMoves() {
        String s=movelist.toString(puz.getBoard());
        JOptionPane.showMessageDialog(this,s);
    }
    
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        //handle button presses
        if (ae.getSource()==startButton) {
            clearSelection();
            // The loop ends only when a backward call changes what movelist.canBackward reports.
            // The loop on the end button depends on forward in the same way.
            while (movelist.canBackward()) {
                backward();
            }
        }
        else if (ae.getSource()==backwardButton) {
            clearSelection();
            backward();
        }
        else if (ae.getSource()==forwardButton) {
            clearSelection();
            forward();
        }
        else if (ae.getSource()==endButton) {
            clearSelection();
            while (movelist.canForward()) {
                forward();
            }
        }
        else if (ae.getSource()==movesButton) {
            showMoves();
        }
        else if (ae.getSource()==loadSolButton) {
            loadSolution();
        }
        else if (ae.getSource()==saveSolButton) {
            saveSolution();
        }
        else if (ae.getSource()==problemList) {
            selectProblem();
            // The goal values belong to the problem just chosen.
            initList();
        }
    
        //update buttons
        setButtonStatus();
        // Every event ends here, including Show movelist and the two solution buttons. The
        // resource list is shown against rcEndValues, then the peg counts and the panel are
        // refreshed.
        updateList();
        updateStatus();
        graphPanel.repaint();
    }
    
    
    private void loadSolution() {
        Problem pb=puz.getProblem();
        if (pb==null)
            return;
        Solution sol=pb.getSolution();
        if (sol==null)
            return;
        // Clears the selection, then calls puz.problemChanged and puz.initialise, then
        // movelist.set installs the stored moves. No move is applied here, so the user replays the
        // solution with the > or >> buttons.
        clearSelection();
        puz.problemChanged();
        puz.initialise();
        movelist.set(sol);
        movelist.resetIsSolution();
    }
    
    
    private void saveSolution() {
        Problem pb=puz.getProblem();
        if (pb==null)
            return;
        // Replaces any solution the problem already held with one built from the current move
        // list.
        Solution sol=new Solution(movelist);
        pb.setSolution(sol);
        movelist.resetIsSolution();
    }
    
    
    private void initList() {
        Collection<ResourceCount> rcs=puz.getResourceCounts();
        // The array is sized to the current collection. For example, three resource counts give
        // three entries, each being rc.calculate on the problem's end position. With no problem,
        // calculate receives null.
        rcEndValues=new int[rcs.size()];
        Problem problem=puz.getProblem();
        BoardPosition endPos=problem==null?null:problem.getEnd();
        int i=0;
        for (ResourceCount rc : rcs) {
            rcEndValues[i++]=rc.calculate(endPos);
        }
        updateList();
    }
    
    
    private void updateStatus() {
        // With no problem there are no start and goal counts to show.
        if (puz.getProblem()==null) {
            status.setText("");
            return;
        }
        BoardPosition pos=puz.getBoardContents();
        // Holes with contents 1 or 2 count as pegs, so both peg colours are included. For example,
        // 10 holes of value 1 and 3 of value 2 give now=13.
        int pegsnow=pos.count(1)+pos.count(2);
        pos=puz.getProblem().getStart();
        int pegsstart=pos.count(1)+pos.count(2);
        pos=puz.getProblem().getEnd();
        int pegsend=pos.count(1)+pos.count(2);
        status.setText("Peg Counts: start="+pegsstart+"  now="+pegsnow
                +"  goal="+pegsend);
    }
    
    
    private void updateList() {
        Collection<ResourceCount> rcs=puz.getResourceCounts();
        
        //clear the list
        DefaultListModel<String> model=(DefaultListModel<String>)rcList.getModel();
        model.removeAllElements();
        
        BoardPosition pos=puz.getBoardContents();
        int i=0;
        for (ResourceCount rc : rcs) {
            int v=rc.calculate(pos);
            // Each entry reads "name  current:goal". For example, a count that is 5 now with a
            // goal of 1 shows as "5:1" after its name.
            model.addElement(rc.getName()+"  "+v+":"+rcEndValues[i++]);
        }
        
        rcList.repaint();
    }
    
    
    //*************************
    //IBoardPanelListener
    //*************************
    
    private Map<Coord,Integer> marked=new HashMap<>();
    
    
    /**
     * A first click on a hole with several jumps marks their landing holes. A second click on one
     * of the marked holes performs that jump. With exactly one jump the move is made at once, and
     * on a full board with no jumps the clicked peg is removed.
     */
    @Override
    public void holeClicked(Coord c) {
        IGrid grid=puz.getBoard().getGrid();
    
        boolean madeMove=false;
        
        //no hole previously selected?
        if (selected==null) {
            //remember the hole clicked
            selected=c;
            
            //check for possible moves and build the map
            marked.clear();
            // For each direction d that canMove allows, the landing hole is two steps along d,
            // past the jumped hole, and the map stores that landing hole with d. If two directions
            // land on the same hole, the later direction replaces the earlier one.
            int nd=grid.getNumberOfDirections();
            BoardPosition boardContents=puz.getBoardContents();
            for (int d=0; d<nd; ++d) {
                if (boardContents.canMove(selected,d)) {
                    Coord c2=selected;
                    c2=grid.moveInDirection(c2,d);
                    c2=grid.moveInDirection(c2,d);
                    marked.put(c2,d);
                }
            }
                    
            //there's no possible moves??
            if (marked.size()==0) {
                //if the board is filled, it means we should pick up a peg
                if (boardContents.isFull()) {
                    // Direction -1 asks puz.domove to take the peg at c off a full board. On a
                    // board that is not full, a click with no jumps only drops the selection.
                    puz.domove(c,-1);
                    madeMove=true;
                }
                selected=null;
            }
            
            //just 1 possible move?
            //then make the move and reset everything
            else if (marked.size()==1) {
                // The map holds exactly one entry here, so this loop makes exactly one move.
                for (int d : marked.values()) {
                    puz.domove(selected,d);
                }
                madeMove=true;
                selected=null;
                marked.clear();
            }
        }
        
        //there is a marked peg
        else {
            // Only a marked landing hole makes a move. Any other click, including a second click
            // on the selected hole, cancels the selection.
            if (marked.containsKey(c)) {
                int d=marked.get(c);
                puz.domove(selected,d);
                madeMove=true;
            }
            
            //clear everything
            selected=null;
            marked.clear();
        }
        
        //update the GraphPanel
        graphPanel.setSelectedHole(selected);
        graphPanel.setMarkedHoles(marked.keySet());
        graphPanel.clearMarkedEdges();
        // Each pending jump is drawn as two edges in direction d: one from the selected hole and
        // one from the hole being jumped.
        if (!marked.isEmpty()) {
            for (int d : marked.values()) {
                graphPanel.addMarkedEdge(selected,d);
                Coord c2=grid.moveInDirection(selected,d);
                graphPanel.addMarkedEdge(c2,d);
            }
        }
        
        setButtonStatus();
        updateList();
        repaint();
        
        //did the user make a move?
        if (madeMove) {
            // A click that makes no move leaves the status and the solved check as they were.
            updateStatus();
            // The status and the solved check run only after a move. A click that removes a peg
            // also counts as a move.
            if (puz.isSolved()) {
                JOptionPane.showMessageDialog(this,"You have solved it!");
            }
        }
    }
    
    
    /**
     * Edge clicks and multi-hole selections do nothing in this tab.
     */
    @Override
    public void edgeClicked(Coord c, int dir) {
    }
    
    
    @Override
    public void holesSelected(Collection<Coord> selectedHoles) {
    }
    
}
