/*
 * Tests the Play tab through a fresh MainPanel. Each test selects discs on the puzzle shared by
 * the tabs, switches to tab 2, renders the Play panel into a W by H image, and compares the pixels
 * with the render, difference and mouse helpers from PrineRexJobsTest. Renders are compared
 * against a start image: a clear change (over 1 or 2 percent of pixels) means pieces moved, and
 * almost no change (under 0.2 percent) means the start position is back.
 */
package prineRex.gui;

import static org.junit.jupiter.api.Assertions.*;
import static prineRex.gui.PrineRexJobsTest.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import prineRex.PrineRex;
import prineRex.data.Circle;
import prineRex.data.Puzzle;
import prineRex.grid.Grid;

/**
 * The Play tab: pieces built from the selected discs, turned by dragging, mixed and reset.
 */
class PanelPlayTest {
    private MainPanel main;
    private JTabbedPane tabs;
    private Puzzle puz;

    @BeforeEach
    void start() throws IOException {
        // zoom is static, so it is set again before every test. px and py in PrineRexJobsTest read
        // it too.
        PanelBase.zoom = 1800;
        main = new MainPanel(ImageIO.read(PrineRex.class.getResource("picture.png")));
        tabs = find(main, JTabbedPane.class);
        // The Puzzle is taken from tab 0, and every tab works on this same object.
        puz = ((MyTab) tabs.getComponentAt(0)).puz;
    }

    /** Selects the discs, each x,y,n of type 0, and enters the Play tab. */
    private PanelPlay play(int grid, int... discs) {
        // The discs argument holds groups of three numbers, x, y and n, all of type 0. The grid is
        // set first because a grid change drops any discs.
        puz.setGrid(Grid.grids[grid]);
        for (int i = 0; i < discs.length; i += 3)
            puz.toggleDisc(new Circle(discs[i], discs[i + 1], 0, discs[i + 2]));
        // Building the pieces when the Play tab is entered must finish within one second.
        // Otherwise the test fails instead of hanging.
        assertTimeoutPreemptively(Duration.ofSeconds(1), () -> tabs.setSelectedIndex(2));
        PanelPlay play = find((Container) tabs.getComponentAt(2), PanelPlay.class);
        // Gives the panel the size that render and the pixel helpers expect.
        play.setSize(W, H);
        return play;
    }

    private void click(String text) {
        button((Container) tabs.getComponentAt(2), text).doClick();
    }

    /**
     * Searches depth first and returns the first button whose text matches exactly, or null if
     * none matches.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    @Test
    void dragTurnsADiscAndMixAndResetWork() {
        // Two type-0 discs on grid 0, one centred at index 0,0 and one at 1,0.
        PanelPlay play = play(0, 0, 0, 0, 1, 0, 0);
        BufferedImage start = render(play);
        // From the left of the centre round to above it: a quarter turn
        drag(play, -0.5, 0, -0.45, -0.2, -0.35, -0.35, -0.2, -0.45, 0, -0.5);
        assertTrue(difference(start, render(play)) > 0.02);
        // The same path backwards. The angle dragged is minus a quarter turn, so the disc turns
        // back to the start position.
        drag(play, 0, -0.5, -0.2, -0.45, -0.35, -0.35, -0.45, -0.2, -0.5, 0);
        // Away from the discs, so that none is outlined as the one a press would turn
        mouse(play, MouseEvent.MOUSE_MOVED, -1.5, 1, 0);
        // Under 0.2 percent of pixels may still differ, which leaves room for small edge
        // differences.
        assertTrue(difference(start, render(play)) < 0.002);
        click("Mix");
        assertTrue(difference(start, render(play)) > 0.02);
        click("Reset");
        assertTrue(difference(start, render(play)) < 0.002);
    }

    @Test
    void orderTurnsOfADiscRestoreEveryPieceAndEachTurnFillsTheDiscs() throws IOException {
        // The first number of each design is the grid index. The rest are x, y, n groups for play.
        int[][] designs = {{0, 0, 0, 0, 1, 0, 0, 0, 1, 0}, {1, 0, 0, 0, 1, 0, 0, 1, 1, 0},
                {2, 0, 0, 0, 0, 0, 1, 1, 0, 0}};
        for (int[] design : designs) {
            // Each design needs a fresh panel. Without it, a design on the grid already set would
            // add its discs to the previous design's discs, because setGrid returns early when the
            // grid does not change.
            start();
            PanelPlay play = play(design[0], Arrays.copyOfRange(design, 1, design.length));
            BufferedImage start = render(play);
            // Every disc here is of type 0, so one order applies to all of them.
            int order = puz.getGrid().getOrder(0);
            for (int d = 0; d < puz.getDiscs().size(); d++) {
                play.turn(d, 1);
                BufferedImage turned = render(play);
                assertTrue(difference(start, turned) > 0.01, "disc " + d + " moved nothing");
                // The background may change by at most W*H/500, which is 480 pixels. A larger
                // change means the turned pieces left a gap or overlapped.
                assertEquals(background(start), background(turned), W * H / 500.0, "gap or overlap");
                // Together with the first turn this makes order single steps, a full revolution,
                // so every piece should be back where it started.
                for (int k = 1; k < order; k++)
                    play.turn(d, 1);
                assertTrue(difference(start, render(play)) < 0.002, Grid.grids[design[0]] + " disc " + d);
            }
        }
    }

    /** Pixels of the plain background, outside every disc. */
    private static int background(BufferedImage img) {
        // Counts only pure opaque white pixels.
        int n = 0;
        for (int x = 0; x < W; x++)
            for (int y = 0; y < H; y++)
                if (img.getRGB(x, y) == 0xffffffff)
                    n++;
        return n;
    }

    @Test
    void noDiscsGiveAnEmptyBoardThatMixAndResetLeave() {
        // No discs: the puzzle has no places and no pieces, and mix returns at once.
        PanelPlay play = play(0);
        BufferedImage start = render(play);
        click("Mix");
        click("Reset");
        // With nothing to turn, the image must match exactly, with no tolerance.
        assertEquals(0, difference(start, render(play)));
        assertEquals(W * H, background(start));
    }
}
