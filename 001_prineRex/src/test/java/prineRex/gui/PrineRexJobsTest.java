/*
 * Drives each job of the program through the tabs of a real MainPanel. Mouse events are dispatched
 * straight to the panels at positions given in grid units, and the results are checked on the
 * shared Puzzle, the saved text or rendered images. The static helpers find components, convert
 * grid units to pixels, send presses and drags, render a component and measure how much two images
 * differ; PanelPlayTest reuses them. Each test starts from a new panel built in start.
 */
package prineRex.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import prineRex.PrineRex;
import prineRex.data.Circle;
import prineRex.data.Puzzle;
import prineRex.grid.Grid;
import settingsmodule.SettingsManager;

/**
 * Each job of the program, run through the tabs as MainPanel joins them, with the mouse events a
 * user's clicks and drags send.
 */
class PrineRexJobsTest {
    /**
     * The size the panels are given and the size of every rendered image.
     */
    static final int W = 600, H = 400;
    private MainPanel main;
    private JTabbedPane tabs;

    @BeforeEach
    void start() throws IOException {
        PanelBase.zoom = 1800; // 180 pixels a grid unit
        main = new MainPanel(ImageIO.read(PrineRex.class.getResource("picture.png")));
        tabs = find(main, JTabbedPane.class);
    }

    /**
     * Searches depth first in component order and returns the first match, or null if there is
     * none.
     */
    static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    <T extends PanelBase> T panel(int tab, Class<T> type) {
        // The tab is selected before the panel is looked up, and the panel is sized so that px and
        // py line up with its centre.
        tabs.setSelectedIndex(tab);
        T p = find((Container) tabs.getComponentAt(tab), type);
        p.setSize(W, H);
        return p;
    }

    Puzzle puz() {
        // Tab 0 holds the Puzzle that all tabs share.
        return ((MyTab) tabs.getComponentAt(0)).puz;
    }

    static int px(double gx) {
        // Takes grid 0,0 to be the panel's centre, at zoom/10 pixels per unit. For example,
        // px(0.75) is 300+0.75*180, which is 435.
        return (int) Math.round(W / 2 + gx * PanelBase.zoom / 10);
    }

    static int py(double gy) {
        return (int) Math.round(H / 2 + gy * PanelBase.zoom / 10);
    }

    static void mouse(Component c, int id, double gx, double gy, int modifiers) {
        // dispatchEvent delivers the event at once, so its effect can be checked on the next line.
        // Every event uses button 1 with a click count of 1.
        c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, px(gx), py(gy), 1, false, MouseEvent.BUTTON1));
    }

    /** Presses at the first grid point, drags through the others and releases at the last. */
    static void drag(Component c, double... points) {
        // The release goes to the last point, so the drag and the release report the same
        // position.
        mouse(c, MouseEvent.MOUSE_PRESSED, points[0], points[1], 0);
        for (int i = 2; i < points.length; i += 2)
            mouse(c, MouseEvent.MOUSE_DRAGGED, points[i], points[i + 1], 0);
        mouse(c, MouseEvent.MOUSE_RELEASED, points[points.length - 2], points[points.length - 1], 0);
    }

    static BufferedImage render(Component c) {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        // Paints into an off-screen image, without showing any window.
        c.paint(img.getGraphics());
        return img;
    }

    /** Share of pixels that differ clearly between two pictures. */
    static double difference(BufferedImage a, BufferedImage b) {
        int n = 0;
        for (int x = 0; x < W; x++)
            for (int y = 0; y < H; y++) {
                int p = a.getRGB(x, y), q = b.getRGB(x, y);
                // Compares the blue, green and red bytes, at shifts 0, 8 and 16. Any one of them
                // differing by more than 40 counts the pixel once; alpha is ignored.
                for (int s = 0; s < 24; s += 8)
                    if (Math.abs((p >> s & 255) - (q >> s & 255)) > 40) {
                        n++;
                        break;
                    }
            }
        return n / (double) (W * H);
    }

    @Test
    void gridTabChoosesGridsAndDragsRims() {
        PanelGrid grid = panel(0, PanelGrid.class);
        JComboBox<?> list = find((Container) tabs.getComponentAt(0), JComboBox.class);
        for (int i = 0; i < Grid.grids.length; i++) {
            list.setSelectedIndex(i);
            // Choosing a grid in the combo box sets it on the shared puzzle, and the puzzle gets
            // one radii array per centre type.
            assertSame(Grid.grids[i], puz().getGrid());
            assertEquals(Grid.grids[i].getNumTypes(), puz().getRadii().length);
        }
        list.setSelectedIndex(0);
        // The press is on the rim of ring 0 at the default radius 0.75, so dragging it out to 0.9
        // sets that ring's radius.
        drag(grid, 0.75, 0, 0.8, 0, 0.9, 0);
        assertEquals(0.9, puz().getRadii()[0][0], 0.01);
        // The press is on the centre. The drag to 0.2 is more than 80/1800 units away, so it adds
        // ring 1 at 0.2, and the move to 0.4 then resizes that ring.
        drag(grid, 0, 0, 0.2, 0, 0.4, 0);
        assertEquals(0.4, puz().getRadii()[0][1], 0.01);
        assertTrue(puz().hasUnsavedChanges());
    }

    @Test
    void circlesTabSelectsDiscsAndShiftClickMovesRing() {
        // A second ring is added first, so that a shift-click has another ring to move to.
        puz().addRadius(0, 0.3);
        PanelCircles circles = panel(1, PanelCircles.class);
        mouse(circles, MouseEvent.MOUSE_PRESSED, 1, 0, 0);
        // This press is 0.02 units, or 3.6 pixels, from the centre. That is within the 8-pixel
        // reach, so it selects centre 0,0.
        mouse(circles, MouseEvent.MOUSE_PRESSED, 0, 0.02, 0);
        Circle centre = new Circle(0, 0, 0, 0);
        assertEquals(0, puz().getDiscs().get(centre));
        mouse(circles, MouseEvent.MOUSE_PRESSED, 0, 0, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(1, puz().getDiscs().get(centre));
        // There are two rings, so moving on from ring 1 wraps back to ring 0.
        mouse(circles, MouseEvent.MOUSE_PRESSED, 0, 0, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(0, puz().getDiscs().get(centre));
        // Pressing at 1,0 again deselects the disc selected there first, which leaves only the
        // centre disc.
        mouse(circles, MouseEvent.MOUSE_PRESSED, 1, 0, 0);
        assertEquals(1, puz().getDiscs().size());
    }

    @Test
    void descriptionIsKeptAndEnteringTabsLeavesALoadedPuzzleSaved() throws IOException {
        find((Container) tabs.getComponentAt(0), JTextField.class).setText("my puzzle");
        assertEquals("my puzzle", puz().getDescription());
        // Reloads the saved text. After that, switching tabs must not count as a change, and the
        // text must still appear in tab 1's field.
        main.set(main.get(true));
        tabs.setSelectedIndex(0);
        tabs.setSelectedIndex(1);
        assertEquals("my puzzle", find((Container) tabs.getComponentAt(1), JTextField.class).getText());
        assertFalse(main.hasUnsavedChanges());
    }

    @Test
    void savedDesignOpensAgainOnThePlayTab() throws IOException {
        tabs.setSelectedIndex(0);
        find((Container) tabs.getComponentAt(0), JComboBox.class).setSelectedIndex(2);
        puz().setRadius(0, 0, 0.9);
        puz().toggleDisc(new Circle(0, 0, 0, 1));
        // Quotes and a newline check that the description survives the encode and decode round
        // trip.
        puz().setDescription("three \"words\"\nand a line");
        String saved = main.get(true);
        main.clear();
        assertEquals("", puz().getDescription());
        main.set(saved);
        assertSame(Grid.grids[2], puz().getGrid());
        assertEquals(0.9, puz().getRadii()[0][0]);
        assertEquals(0, puz().getDiscs().get(new Circle(0, 0, 0, 1)));
        assertEquals("three \"words\"\nand a line", puz().getDescription());
        // After loading a design the panel shows tab 2, the Play tab.
        assertEquals(2, tabs.getSelectedIndex());
        // Saving again must give the same text, character for character.
        assertEquals(saved, main.get(true));
    }

    @Test
    void malformedFileChangesNothingAndTheTabStillWorks() {
        PanelCircles circles = panel(1, PanelCircles.class);
        String before = main.get(true);
        // The four inputs are: an unknown grid, a radius that is not a number, a disc that names
        // ring 1 when its type has only one radius, and an empty radius list. Puzzle.set reads
        // into local variables and throws before assigning any field, so the saved text must stay
        // as it was.
        for (String bad : new String[] {"Grid \"none\"", "Grid \"(4) Square\"\nRadii (abc)",
                "Grid \"(4) Square\"\nRadii (0.5)\nDisc 0,0,0,0 1", "Grid \"(4) Square\"\nRadii ()"})
            assertThrows(IOException.class, () -> main.set(bad), bad);
        assertEquals(before, main.get(true));
        // The Circles tab must still respond after the failed loads.
        mouse(circles, MouseEvent.MOUSE_PRESSED, 0, 0, 0);
        assertEquals(1, puz().getDiscs().size());
    }

    @Test
    void colourSettingsReachThePanels() {
        // Replaces the program's settings manager before any panel is painted. Then every colour
        // key is registered black, apart from the two colours checked below.
        PrineRex.settingsManager = SettingsManager.createSettingsManager(null, "test");
        for (String key : new String[] {"bgcolor", "fillcolor", "centreselcolor", "circlecolor1", "circlecolor2",
                "circlecolor3", "circlecolor4", "edgecolor", "edgeselcolor"})
            PrineRex.settingsManager.registerColorSetting(key, Color.BLACK);
        PrineRex.settingsManager.registerColorSetting("bgcolor", Color.PINK);
        PrineRex.settingsManager.registerColorSetting("circlecolor1", Color.BLUE);
        PanelGrid grid = panel(0, PanelGrid.class);
        main.setSize(W, H);
        // The panels are painted once at full size before their colours are checked.
        main.paint(new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB).getGraphics());
        assertEquals(Color.PINK, grid.getBackground());
        BufferedImage img = render(grid);
        boolean blueRim = false;
        // The rim of ring 0 at radius 0.75 crosses row py(0) at about pixel 435. Two pixels either
        // side allow for rounding.
        for (int x = px(0.75) - 2; x <= px(0.75) + 2; x++)
            blueRim |= img.getRGB(x, py(0)) == Color.BLUE.getRGB();
        assertTrue(blueRim);
    }
}
