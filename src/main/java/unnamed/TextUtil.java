package unnamed;

import java.util.Vector;

/**
 * Reads the markup of a text: the runs between <b> and </b> are bold.
 */
final class TextUtil {

	/**
	 * Takes the markup out of the text and sets its ranges to the first and last position of
	 * each bold run.
	 */
	static void init(TextBase text) {
		String s = text.getText();
		StringBuffer plain = new StringBuffer();
		Vector runs = new Vector();
		int start = 0;
		int i = 0;
		while (i < s.length()) {
			if (s.startsWith("<b>", i)) {
				start = plain.length();
				i += 3;
			} else if (s.startsWith("</b>", i)) {
				runs.addElement(new short[] { (short) start, (short) (plain.length() - 1) });
				i += 4;
			} else {
				plain.append(s.charAt(i++));
			}
		}
		text.setText(plain.toString());
		text.ranges = new short[runs.size()][];
		runs.copyInto(text.ranges);
	}
}
