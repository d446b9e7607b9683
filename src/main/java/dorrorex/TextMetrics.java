/*
 * Renders text from bitmap font sheets; loadFonts must run first, because every width or draw call
 * reads the metrics and images it loads. A character maps to a glyph index (uppercase, lowercase,
 * digits, then the symbols in glyphChars), and that index selects a row of offset x, offset y,
 * width and height in the normal or bold metrics. drawChar clips to that box and shifts the whole
 * sheet so the glyph lands at x, y, while strings advance one pixel past each glyph and save and
 * restore the clip around the run. Sheet choice, line height and bar heights all switch at a
 * canvas width of 176.
 */
package dorrorex;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.TextBase;
import unnamed.WordWrap;

/**
 * Draws text with bitmap fonts.
 */
public final class TextMetrics {
    // glyph bitmaps for each colour and font
    // metrics arrays hold per glyph: bitmap x, y, width, height
    private static Image[] fontImages;
    /**
     * One row per glyph index, with columns at GLYPH_OFFSET_X through GLYPH_HEIGHT; null until
     * loadFonts succeeds, so measuring a non-space character before then throws
     * NullPointerException.
     */
    private static short[][] normalMetrics;
    private static short[][] boldMetrics;

    /**
     * Order must match the sheet: the character at position n here is glyph 62 + n.
     */
    private static String glyphChars = ".,'?!\"-()@/:_;+&%*=<>$[]{}\\~^#|";

    /**
     * loadFonts method - to load all required font metrics and images
     */
    public static void loadFonts() {
        // Even slots hold bold and odd slots normal, in pairs for black, red and white; slots 6
        // and 7 share the one grey image.
        fontImages = new Image[8];

        // get path based on canvas size
        // use large fonts for large screens,
        // small ones for others
        String fontPath;
        // Screens under 176 pixels wide use the small sheets; getLineHeight and the bar height
        // getters use the same cut, so text and bars stay matched.
        if (Screen.getCanvasWidth() < 176) {
            fontPath = "/fontSmall";
        } else {
            fontPath = "/fontLarge";
        }

        // A failure stops loading at that step and is swallowed: fields set before it keep their
        // values and later ones stay null.
        try {
            // load paragraph glyph metrics - bitmap position, size
            normalMetrics = readMetrics(fontPath + "/fontNormal.cpl");
            boldMetrics = readMetrics(fontPath + "/fontBold.cpl");

            // set colour glyph bitmaps
            fontImages[0] = Image.createImage(fontPath + "/fontBoldBlack.png");
            fontImages[1] = Image.createImage(fontPath + "/fontNormalBlack.png");
            fontImages[2] = Image.createImage(fontPath + "/fontBoldRed.png");
            fontImages[3] = Image.createImage(fontPath + "/fontNormalRed.png");
            fontImages[4] = Image.createImage(fontPath + "/fontBoldWhite.png");
            fontImages[5] = Image.createImage(fontPath + "/fontNormalWhite.png");
            fontImages[6] = Image.createImage(fontPath + "/fontNormalGrey.png");
            // use the grey image as the bold grey image
            fontImages[7] = fontImages[6];
        } catch (Exception e) {
            // ensure that even if we have some loading error,
            // the UI runs fine.
        }
    }

    /**
     * readMetrics method - reads in and fills up the array
     * of metrics for fonts as they appear in the bitmap font
     * image.
     */
    private static short[][] readMetrics(String fontMetricsName) throws IOException {
        // Reads a big-endian short glyph count, a short column count, then count times columns
        // shorts in glyph order; glyphIndex goes up to 92 ('|' is 62 + 30), so the file needs at
        // least 93 rows of at least 4 columns. A missing resource gives a null stream, the first
        // read throws, and loadFonts' catch ends loading.
        DataInputStream dis = new DataInputStream(MainMidlet.mainMidlet.getClass().getResourceAsStream(fontMetricsName));
        try {
            // fill up the array of font characters
            short noGlyphs = dis.readShort();
            short glyphAttributes = dis.readShort();
            short[][] metrics = new short[noGlyphs][glyphAttributes];

            // we now read them in glyph arrangement order
            for (int i = 0; i < noGlyphs; i++) {
                for (int j = 0; j < glyphAttributes; j++) {
                    metrics[i][j] = dis.readShort();
                }
            }

            return metrics;
        } finally {
            dis.close();
        }
    }

    /**
     * drawText method - draws a string according to
     * whatever settings have been indicated by the user.
     *
     *
     * param g the graphics context
     * param s the string to draw
     * param x the X coordinate
     * param y the Y coordinate
     * param alignment 0 centres, 2 right-aligns, other values left-align
     * param font the font to use - 0 normal, other values bold
     * param color the text color - 0 black, 1 white, 2 red, 3 grey
     */
    public static void drawText(Graphics g, String s, int x, int y, int alignment, int font, int color) {
        // horizontal alignment
        if (alignment == 0) {
            // Centring subtracts half the pixel width: a 41-pixel string at x 88 starts at 68.
            x -= stringWidth(s, font) >> 1;
        } else if (alignment == 2) {
            x -= stringWidth(s, font);
        }

        // store clip rectangle locally
        int clipLeftX = g.getClipX();
        int clipTopY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        // now loop through the string to be drawn
        for (int i = 0; i < s.length(); i++) {
            // x advances by each glyph's width plus one pixel, the same step stringWidth uses, so
            // alignment and drawing agree.
            char c = s.charAt(i);

            // find out the size of character
            short glyphWidth = charWidth(c, font);

            // If current x position + the characters width is less than the clip-left variable, there
            // is no reason to draw it. Just increment the X location.
            if (x + glyphWidth < clipLeftX) {
                // Increase the draw position value by the width of this last character drawn, plus a
                // one pixel of padding
                x += glyphWidth + 1;
                continue;
            }

            // If x is beyond the right edge of the clip, no further characters can be drawn.
            if (x > clipLeftX + clipWidth) {
                break;
            }

            // and set clip
            g.setClip(clipLeftX, clipTopY, clipWidth, clipHeight);

            // ok, should draw this letter as it is within clip
            drawChar(g, c, x, y, font, color);

            // Increase the draw position right to the right end of the character just drawn plus pad by one pixel
            x += glyphWidth + 1;
        }

        // unset back the clip
        g.setClip(clipLeftX, clipTopY, clipWidth, clipHeight);
    }

    /**
     * drawTextRange method - similar to the above method
     * drawText(), but draws a range of a text string
     * instead, with the font of each character taken from
     * the <code>TextBase</code> object. The text range is
     * between letters begstr and endstr.
     *
     * param g the graphics context
     * param s the text object to draw
     * param begstr the beginning character of the range
     * param endstr the last character of the text range
     * param x the X coordinate
     * param y the Y coordinate
     * param alignment 0 centres, 2 right-aligns, other values left-align
     * param color the text color - 0 black, 1 white, 2 red, 3 grey
     */
    public static void drawTextRange(Graphics g, TextBase s, int begstr, int endstr, int x, int y, int alignment, int color) {
        // horizontal alignment
        if (alignment == 0) {
            // rangeWidth keeps the trailing one-pixel gap that stringWidth drops, so the offset
            // here is worked out from a width one pixel larger than the drawn text.
            x -= rangeWidth(s, begstr, endstr) >> 1;
        } else if (alignment == 2) {
            x -= rangeWidth(s, begstr, endstr);
        }

        // store clip rectangle locally
        int clipLeftX = g.getClipX();
        int clipTopY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        // now loop through the string to be drawn
        for (int i = begstr; i <= endstr && i < s.length(); i++) {
            char c = s.charAt(i);

            // find out the size of character
            short glyphWidth = charWidth(c, s.inRange(i));

            // If current x position + the characters width is less than the clip-left variable, there
            // is no reason to draw it. Just increment the X location.
            if (x + glyphWidth < clipLeftX) {
                // Increase the draw position value by the width of this last character drawn, plus a
                // one pixel of padding
                x += charWidth(c, s.inRange(i)) + 1;
                continue;
            }

            // If x is beyond the right edge of the clip, no further characters can be drawn.
            if (x > clipLeftX + clipWidth) {
                break;
            }

            // and set clip
            g.setClip(clipLeftX, clipTopY, clipWidth, clipHeight);

            // ok, should draw this letter as it is within clip
            drawChar(g, c, x, y, s.inRange(i), color);

            // Increase the draw position right to the right end of the character just drawn plus pad by one pixel
            x += glyphWidth + 1;
        }

        // unset back the clip
        g.setClip(clipLeftX, clipTopY, clipWidth, clipHeight);
    }

    /**
     * stringWidth method - here we return the length of
     * a string in pixels on top of the current font metrics
     * being used. We allow one pixel space between characters.
     *
     * param s the string we want to know the length of
     * param font the current font
     * return the string length in pixels
     */
    public static int stringWidth(String s, int font) {
        // Kept as a short, so a width above 32767 pixels wraps to a negative value; for "Hi" with
        // widths 6 and 2 the total is 7 + 3 - 1 = 9.
        short strwid = 0;

        // now loop through the string
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            // find out the size of character add one pixel space between the characters,
            short glyphWidth = charWidth(c, font);
            glyphWidth++;
            strwid += glyphWidth;
        }

        // discount the trailing pixel
        if (strwid > 0) {
            strwid--;
        }

        return strwid;
    }

    /**
     * rangeWidth method - same as above method, but for a
     * range of values in the specified <code>TextBase</code>
     * instead. Here we return the length of range between
     * the chars. specified by begstr and endstr.
     *
     * param s the <code>TextBase</code> object to query
     * param begstr the beginning character
     * param endstr the ending character
     * return short the range width
     */
    public static short rangeWidth(TextBase s, int begstr, int endstr) {
        // Each character adds its width plus one and the last gap is not removed: widths 6 and 2
        // give 10, where stringWidth gives 9.
        short strwid = 0;

        // now loop through the range
        for (int i = begstr; i <= endstr && i < s.length(); i++) {
            char c = s.charAt(i);
            // find out the size of character and add
            // one space pixel between consecutive letters
            short chrwid = charWidth(c, s.inRange(i));
            chrwid++;
            strwid += chrwid;
        }

        return strwid;
    }

    /**
     * drawTextBlock method - draws every row of a word
     * wrapped text block using the drawTextRange() method,
     * skipping rows that are off the screen.
     *
     * param g the graphics context
     * param block the <code>WordWrap</code> object to draw
     * param x the X coordinate
     * param y the Y coordinate
     * param alignment the alignment for each row
     * param color the text color
     * param delta the vertical distance between rows in pixels
     */
    public static void drawTextBlock(Graphics g, WordWrap block, int x, int y, int alignment, int color, int delta) {
        for (int i = 0; i < block.getLineCount(); i++) {
            // Row i is placed at y + i * delta and skipped when it ends more than 15 pixels above
            // 0 or starts below the canvas; with y -40 and delta 12, row 2 at -16 is skipped and
            // row 3 at -4 is drawn.
            int row_y = y + i * delta;

            // draw a row of text only if it is within the screen
            if (row_y + 15 >= 0 && row_y <= Screen.getCanvasHeight()) {
                drawTextRange(g, block.getText(), block.getRowStart(i), block.getRowEnd(i), x, row_y, alignment, color);
            }
        }
    }

    /**
     * charWidth method - provides the width of an individual
     * character as per the bitmap font's glyph metrics. This
     * returns 3 for a space or any character that is not in
     * the font map, and 0 for a newline.
     *
     * param c the character to check
     * param font is the required font
     * return short the character width
     */
    public static short charWidth(char c, int font) {
        // map the char into the current map
        int i;

        // is it a space or unknown?
        if ((i = glyphIndex(c)) == SPACE_GLYPH) {
            // Unknown characters share SPACE_GLYPH with the space, so they take 3 pixels while
            // drawChar draws nothing for them.
            return 3;
        } // else is it a newline?
        else if (i == NEWLINE_GLYPH) {
            return 0;
        } // ok simply return the width
        else {
            // Any font value other than NORMAL_FONT reads the bold metrics.
            if (font == NORMAL_FONT) {
                return normalMetrics[i][GLYPH_WIDTH];
            } else {
                return boldMetrics[i][GLYPH_WIDTH];
            }
        }
    }

    /**
     * drawChar method - draws a char at the position specified
     * on the current graphics context. Only the glyph's part of
     * the font bitmap is drawn, by clipping to the glyph size.
     *
     * param g the graphics context
     * param c the character to draw
     * param x the X coordinate
     * param y the Y coordinate
     * param font the font to draw
     * param color the colour of text - 0 black, 1 white, 2 red, 3 grey
     */
    public static void drawChar(Graphics g, char c, int x, int y, int font, int color) {
        int offsetx, offsety, glyphWidth, glyphHeight;

        // draw a space character - nothing to do
        if (c == ' ') {
            return;
        } // draw a newline character - nothing to do
        else if (c == '\n') {
            return;
        }

        // else we map the char into the current map
        int i;

        // is the character valid?
        if ((i = glyphIndex(c)) == -1) {
            // This covers unknown characters; space and newline already returned above.
            return;
        }

        // The following clipRect intersects with the caller's clip, leaving only the glyph box
        // visible; drawText and drawTextRange restore the clip afterwards, so a direct caller of
        // drawChar has to restore it itself.
        if (font == NORMAL_FONT) {
            offsetx = normalMetrics[i][GLYPH_OFFSET_X];
            offsety = normalMetrics[i][GLYPH_OFFSET_Y];
            glyphWidth = normalMetrics[i][GLYPH_WIDTH];
            glyphHeight = normalMetrics[i][GLYPH_HEIGHT];
        } else {
            offsetx = boldMetrics[i][GLYPH_OFFSET_X];
            offsety = boldMetrics[i][GLYPH_OFFSET_Y];
            glyphWidth = boldMetrics[i][GLYPH_WIDTH];
            glyphHeight = boldMetrics[i][GLYPH_HEIGHT];
        }

        // clip stuff - act no further if char outside clip
        g.clipRect(x, y, glyphWidth, glyphHeight);

        // look for the appropriate colour and font image
        int imageIndex = 0;
        // A colour outside 0–3 keeps imageIndex 0, bold black, whatever the font.
        switch (color) {
            case 0:
                // black
                imageIndex = font == NORMAL_FONT ? 1 : 0;
                break;
            case 1:
                // white
                imageIndex = font == NORMAL_FONT ? 5 : 4;
                break;
            case 2:
                // red
                imageIndex = font == NORMAL_FONT ? 3 : 2;
                break;
            case 3:
                // grey
                imageIndex = font == NORMAL_FONT ? 7 : 6;
                break;
            default:
                break;
        }
        // The whole sheet is drawn shifted by the glyph's offset: a glyph stored at (30,12) and
        // drawn at (100,50) puts the sheet at (70,38), and the clip lets only that glyph show.
        Image fontImage = fontImages[imageIndex];

        // draw the bitmap displaced so that the glyph lies at x, y
        g.drawImage(fontImage, x - offsetx, y - offsety, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * glyphIndex method - converts a character into its index
     * in the bitmap glyph metrics table. Returns -1 for a space
     * or an unknown character and -2 for a newline.
     *
     * param c the character to map
     * return int the character number in the array
     */
    private static int glyphIndex(char c) {
        // the glyphs in the bitmap begin with the uppercase letters.

        // space character
        if (c == ' ') {
            return SPACE_GLYPH;
        } // newline character
        else if (c == '\n') {
            return NEWLINE_GLYPH;
        } // uppercase letters
        else if (c >= 'A' && c < 'A' + 26) {
            // Uppercase takes 0–25, lowercase 26–51, digits 52–61 and symbols 62 onward; 'c' gives
            // 28, '7' gives 59 and '@', tenth in glyphChars, gives 71.
            return 0 + (c - 'A');
        } // lowercase letters follow the 26 uppercase ones
        else if (c >= 'a' && c < 'a' + 26) {
            return 26 + (c - 'a');
        } // numbers follow the 52 letters
        else if (c >= '0' && c < '0' + 10) {
            return 52 + (c - '0');
        }
        // symbols follow the letters and the 10 numbers
        int index;
        if ((index = glyphChars.indexOf(c)) != -1) {
            return 62 + index;
        } // error - out of range or does not exist
        // Any other character, such as a tab or an accented letter, gives -1 and is then measured
        // as a space.
        return -1;
    }

    /**
     * getLineHeight method - determine the height of one
     * line of text.
     */
    public static int getLineHeight() {
        // 11 pixels with the small sheets and 12 with the large ones, using the same 176 cut as
        // loadFonts.
        return Screen.getCanvasWidth() < 176 ? 11 : 12;
    }

    /**
     * getHeaderHeight method - determines the height of the
     * header bar.
     */
    public static int getHeaderHeight() {
        return (Screen.getCanvasWidth() < 176) ?
                HEADER_HEIGHT_SMALL :
                HEADER_HEIGHT_LARGE;
    }

    /**
     * getTitleHeight method - determines the height of the
     * title bar.
     * @return int
     */
    public static int getTitleHeight() {
        return (Screen.getCanvasWidth() < 176) ?
                TITLE_BAR_HEIGHT_SMALL :
                TITLE_BAR_HEIGHT_LARGE;
    }

    /**
     * getRowHeight method - determines the height of the
     * footer bar.
     */
    public static int getRowHeight() {
        return (Screen.getCanvasWidth() < 176) ?
                FOOTER_HEIGHT_SMALL :
                FOOTER_HEIGHT_LARGE;
    }

    // dimensions of the bars displayed at the top and bottom of the screen.
    public static final int TITLE_BAR_HEIGHT_SMALL = 13;
    public static final int TITLE_BAR_HEIGHT_LARGE = 15;

    public static final int HEADER_HEIGHT_SMALL = 13;
    public static final int HEADER_HEIGHT_LARGE = 15;

    public static final int FOOTER_HEIGHT_SMALL = 15;
    public static final int FOOTER_HEIGHT_LARGE = 16;

    // special glyph indices and the sections of the glyph metrics
    public final static int SPACE_GLYPH = -1;
    public final static int NEWLINE_GLYPH = -2;
    /**
     * Column indices into each metrics row in the order readMetrics stores them; each row must
     * hold at least four values.
     */
    public final static int GLYPH_OFFSET_X = 0;
    public final static int GLYPH_OFFSET_Y = 1;
    public final static int GLYPH_WIDTH = 2;
    public final static int GLYPH_HEIGHT = 3;

    // the normal font; any other value means bold
    public final static int NORMAL_FONT = 0;
}
