package unnamed;

import dorrorex.LineWrapper;

/**
 * A text laid out in rows no wider than a given width. Each row is the range of positions from
 * its first to its last character.
 */
public final class WordWrap {

	private TextBase text;
	private int width;
	// no rows until the text is wrapped
	private short[][] lines = new short[0][];

	public WordWrap(TextBase text, int width) {
		this.text = text;
		this.width = width;
	}

	public final void wrap() {
		LineWrapper.wrap(this, width);
	}

	public final TextBase getText() {
		return text;
	}

	public final void setLines(short[][] lines) {
		this.lines = lines;
	}

	public final int getLineCount() {
		return lines.length;
	}

	public final int getRowStart(int row) {
		return lines[row][0];
	}

	public final int getRowEnd(int row) {
		return lines[row][1];
	}
}
