/*
 * Fills and outlines rectangles in a given RGB colour, draws a proportional scroll bar, and paints
 * horizontal gradient bars one line at a time. Each routine sets the Graphics colour itself and
 * leaves the last colour it used on g.
 */
package dorrorex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Misc painting routines.
 */

public final class Painter {
    public static Image images[];

    /**
     * Fills a rectangle with color.
     *
     * @param g Graphics context.
     * @param color The net RGB color to use.
     */
    public static void fillRect(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    /**
     * Draws a rectangle outline with color.
     *
     * @param color The net RGB color to use.
     */
    public static void drawRect(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(color);
        g.drawRect(x, y, w, h);
    }

    /**
     * Draw a scroll bar that is appropriate for the passed material.
     *
     * @param g The graphics context.
     * @param x The rightmost extent of the scrollbar, in pixels.
     * @param y The top of the scrollbar, in pixels.
     * @param total The total extent of the content.
     * @param showing The extent being shown on screen at the moment.
     * @param offset The current offset into the content.
     */
    public static void drawScrollBar(Graphics g, int x, int y, int total,
                                     int showing, int offset) {
        // Nothing is drawn when the content fits, which also keeps total - showing above zero in
        // the division below.
        if (total <= showing) return;
        // The thumb height is showing squared over total: showing 100 and total 400 give h 25, and
        // offset 150 gives top 75 * 150 / 300 = 37, clamped to the range 0 to showing - h.
        int h = (showing * showing) / total;
        int top = ((showing - h) * offset) / (total - showing);
        if (top < 0) top = 0;
        if (top > showing - h) top = showing - h;

        // Draw the light grey background part of the bar.
        fillRect(g, 0xDDDDDD, x - 3, y, 3, showing);
        // Draw the green foreground part of the bar. This is the part showing where
        // the current display frame lies in the content.
        fillRect(g, 0x228B22, x - 3, y + top, 3, h);
    }

    public static void drawGradientBar(Graphics g, int color1, int color2, int x, int y, int width, int height, boolean enhance) {
        if (height == 0) return;
        // Splits both colours into 0xRRGGBB channels.
        int r1 = (color1 >> 16) & 0xff,
                g1 = (color1 >> 8) & 0xff,
                b1 = (color1 >> 0) & 0xff,
                r2 = (color2 >> 16) & 0xff,
                g2 = (color2 >> 8) & 0xff,
                b2 = color2 & 0xff;
        // when enhanced, the gradient is mirrored from top and bottom
        int rows = enhance ? height >> 1 : height;
        // Enhanced mode runs half the height, rounded up, and mirrors each row from the bottom, so
        // the middle row is closest to color2; height 7 gives 4 rows, and row 3 draws the centre
        // line twice.
        if (enhance && (height % 2) != 0) rows++;
        for (int i = 0; i < rows; i++) {
            // Each channel is linear in i / rows, so the last row stops one step short of color2:
            // with 4 rows, red from 0 to 200 gives 0, 50, 100, 150.
            int rnew = r1 + (r2 - r1) * i / rows,
                    gnew = g1 + (g2 - g1) * i / rows,
                    bnew = b1 + (b2 - b1) * i / rows;
            g.setColor(rnew, gnew, bnew);
            g.drawLine(x, y + i, x + width, y + i);
            if (enhance) {
                g.drawLine(x, y + height - 1 - i, x + width, y + height - 1 - i);
            }
        }
    }
}
