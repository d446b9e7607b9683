/*
 * Checks bold markup and wrapping of StringText: the markup is taken out of the text, and WordWrap
 * rows end at a space, within a word too long for the line, or at a newline.
 */
package dorrorex;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.StringText;
import unnamed.TextBase;
import unnamed.WordWrap;

public class TextTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		// wrapping measures the text with the bitmap fonts that the start loads
		Emulator.start(null);
	}

	@Test
	public void boldMarkupIsTakenOutAndItsRunsAreBold() {
		TextBase text = new StringText("Eng <b>Mar</b> Dictionary");
		assertEquals("Eng Mar Dictionary", text.getText());
		// "<b>" comes after four plain characters and "</b>" after seven, so the bold run covers
		// positions 4 to 6.
		assertEquals(0, text.inRange(3));
		assertEquals(1, text.inRange(4));
		assertEquals(1, text.inRange(6));
		assertEquals(0, text.inRange(7));
		assertEquals(0, new StringText("plain").inRange(0));
	}

	private static String[] rows(String s, int width) {
		WordWrap wrap = new WordWrap(new StringText(s), width);
		wrap.wrap();
		String[] rows = new String[wrap.getLineCount()];
		for (int i = 0; i < rows.length; i++) {
			// A row's end is its last position, hence the +1 for substring.
			rows[i] = s.substring(wrap.getRowStart(i), wrap.getRowEnd(i) + 1);
		}
		return rows;
	}

	@Test
	public void aLineBreaksAtTheLastSpaceThatFits() {
		int width = TextMetrics.stringWidth("aaaa bbbb", 0) + 3;
		// The width fits "aaaa bbbb" but not the next word, so the line breaks after the second
		// space, which stays on the first row.
		assertArrayEquals(new String[] { "aaaa bbbb ", "cccc" }, rows("aaaa bbbb cccc", width));
	}

	@Test
	public void aWordWiderThanTheLineBreaksWithinIt() {
		int width = TextMetrics.stringWidth("abcde", 0) + 1;
		assertArrayEquals(new String[] { "abcde", "fghij" }, rows("abcdefghij", width));
	}

	@Test
	public void aNewlineEndsTheLine() {
		assertArrayEquals(new String[] { "ab\n", "cd" }, rows("ab\ncd", 100));
	}
}
