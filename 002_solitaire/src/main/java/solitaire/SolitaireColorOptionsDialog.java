/*
 * Supplies the colour settings dialog for the solitaire game by handing the generic
 * ColorOptionsDialog a list of colour keys with display labels and a preview icon. The inner
 * PreviewIcon paints a small sample board, reading every colour through getColor by key, so each
 * setting is visible in context. Each drawing helper converts a cell index (i, j) to the pixel
 * centre of that cell and draws a disk, an edge or a number there.
 */
package solitaire;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JFrame;

import settingsmodule.ColorOptionsDialog;

public class SolitaireColorOptionsDialog extends ColorOptionsDialog {

    /**
     * The two arrays are parallel: entry k of colorKeys is the key whose label is entry k of
     * colorString, so "selcolor" is shown as "Source Colour". The keys must match the strings that
     * PreviewIcon passes to getColor.
     */
    private static String[] colorKeys = {"bgcolor", "edgecolor", "pegcolor1", "pegcolor2", "gridcolor",
        "selcolor", "markcolor", "fontcolor"};
    private static String[] colorString = {"Background Colour", "Edge Colour", "Peg Colour 1", "Peg Colour 2",
        "Grid Colour", "Source Colour", "Target Colour", "Number Colour"};

    /**
     * Paints a fixed sample of a 4 by 4 board on a 6 by 6 cell area. It shows background grid,
     * board edges, an example move, holes, pegs of both colours and a number. Later layers are
     * painted over earlier ones, so the drawing order sets what stays visible.
     */
    class PreviewIcon implements Icon {

        int cellSize = 30;          // size of drawing cells in pixels
        int lineWidth = 3;          // width of lines in pixels
        int holeradius = 8;         // radius of holes in pixels
        int pegradius = 5;          // radius of pegs in pixels
        /**
         * With cellSize 30 both sides are 180 pixels, leaving a one-cell margin around the board
         * cells 1 to 4.
         */
        int width = 6 * cellSize;   // the total icon width in pixels
        int height = 6 * cellSize;  // the total icon height in pixels

        public int getIconHeight() {
            return height;
        }

        public int getIconWidth() {
            return width;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {

            // fill the background
            g.setColor(getColor("bgcolor"));
            g.fillRect(x, y, width, height);

            // draw the grid
            g.setColor(getColor("gridcolor"));
            // Starting at -1 puts the first centre at 15 - 30 = -15, so grid lines coming from
            // outside still cross the icon's left and top margins.
            for (int i = -1; i < 6; i++) {
                for (int j = -1; j < 6; j++) {
                    drawEdgeVertical(g, i, j);
                    drawEdgeHorizontal(g, i, j);
                    drawHole(g, i, j);
                }
            }

            // draw board edges
            g.setColor(getColor("edgecolor"));
            // An edge runs from a cell to the next one. Vertical edges therefore stop at j = 3 and
            // horizontal edges at i = 3, which keeps them inside the 4 by 4 board.
            for (int i = 1; i < 5; i++) {
                for (int j = 1; j < 5; j++) {
                    if (j < 4) {
                        drawEdgeVertical(g, i, j);
                    }
                    if (i < 4) {
                        drawEdgeHorizontal(g, i, j);
                    }

                }
            }

            // mark example move
            g.setColor(getColor("markcolor"));
            // The two vertical edges link hole (2,1) through (2,2) to (2,3), and the two
            // horizontal edges link (2,3) through (3,3) to (4,3). These holes are the ones marked
            // and selected below.
            drawEdgeVertical(g, 2, 1);
            drawEdgeVertical(g, 2, 2);
            drawEdgeHorizontal(g, 2, 3);
            drawEdgeHorizontal(g, 3, 3);

            // draw holes
            g.setColor(getColor("edgecolor"));
            for (int i = 1; i < 5; i++) {
                for (int j = 1; j < 5; j++) {
                    drawHole(g, i, j);
                }
            }

            // draw marked holes
            g.setColor(getColor("markcolor"));
            drawHole(g, 2, 1);
            drawHole(g, 4, 3);

            // mark selected hole
            g.setColor(getColor("selcolor"));
            drawHole(g, 2, 3);

            // draw pegs
            g.setColor(getColor("pegcolor1"));
            // Pegs fill columns 1 to 3 of rows 2 to 4, drawn with radius 5 inside holes of radius
            // 8. Each hole's colour therefore stays visible as a ring, including around the
            // selected hole (2,3). Peg (1,2) is then overdrawn in the second peg colour.
            for (int i = 1; i < 4; i++) {
                for (int j = 2; j < 5; j++) {
                    drawPeg(g, i, j);
                }
            }
            g.setColor(getColor("pegcolor2"));
            drawPeg(g, 1, 2);

            // draw numbers
            g.setColor(getColor("fontcolor"));
            drawNumber(g, 3, 1, 2);
        }

        private void drawPeg(Graphics g, int i, int j) {
            drawDisk(g, i, j, pegradius);
        }

        private void drawHole(Graphics g, int i, int j) {
            drawDisk(g, i, j, holeradius);
        }

        private void drawDisk(Graphics g, int i, int j, int r) {
            // Centre of cell (i, j): for cell (2,1) this is x = 15 + 60 = 75 and y = 15 + 30 = 45.
            // A hole of radius 8 then fills the oval at (67,37) with size 16 by 16.
            int x = cellSize / 2 + cellSize * i;
            int y = cellSize / 2 + cellSize * j;
            g.fillOval(x - r, y - r, r * 2, r * 2);
        }

        private void drawEdgeVertical(Graphics g, int i, int j) {
            int x = cellSize / 2 + cellSize * i;
            int y = cellSize / 2 + cellSize * j;
            // The bar starts at this cell's centre and runs one cell down to the centre below. It
            // is shifted left by lineWidth / 2 = 1 so that the 3-pixel line sits centred on the
            // grid line.
            g.fillRect(x - lineWidth / 2, y, lineWidth, cellSize);
        }

        private void drawEdgeHorizontal(Graphics g, int i, int j) {
            int x = cellSize / 2 + cellSize * i;
            int y = cellSize / 2 + cellSize * j;
            g.fillRect(x, y - lineWidth / 2, cellSize, lineWidth);
        }

        private void drawNumber(Graphics g, int i, int j, int v) {
            int x = cellSize / 2 + cellSize * i;
            int y = cellSize / 2 + cellSize * j;
            String s = "" + v;

            FontMetrics fm = g.getFontMetrics();
            Rectangle2D r = fm.getStringBounds(s, g);
            // String bounds are measured from the baseline, so the centre Y is usually negative.
            // Subtracting it lowers the baseline so the digit's middle lands on the cell centre.
            // For example, bounds with y -12 and height 15 give centreY -4.5, truncated to -4, and
            // the text is drawn at y + 4.
            int dx = (int) r.getCenterX();
            int dy = (int) r.getCenterY();

            g.drawString(s, x - dx, y - dy);
        }
    }

    public SolitaireColorOptionsDialog(JFrame frame) {
        // The key and label arrays go to the base dialog together with the shared settings
        // manager. The preview is installed only after the base constructor has run.
        super(frame, Solitaire.settingsManager, colorKeys, colorString);
        setPreviewIcon(new PreviewIcon());
    }
}
