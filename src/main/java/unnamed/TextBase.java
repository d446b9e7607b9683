package unnamed;

/**
 * TextBase is a base for iterating over the characters of a text. ranges
 * holds the first and last positions of the bold runs that inRange checks
 * against.
 */
public abstract class TextBase {

	short[][] ranges;

	public TextBase(String text) {
		setText(text);
		try {
			TextUtil.init(this);
		} catch (Exception e) {
		}
	}

	public abstract void setText(String text);

	public abstract String getText();

	public abstract char charAt(int pos);

	public abstract int length();

	public final byte inRange(int pos) {
		for (int i = 0; i < ranges.length; i++) {
			if (pos >= ranges[i][0] && pos <= ranges[i][1]) {
				return 1;
			}
		}
		return 0;
	}
}
