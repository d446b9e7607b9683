package unnamed;

/**
 * EditableText is like a StringBuffer that you can also iterate over the
 * characters.
 */

public final class EditableText extends TextBase {

	StringBuffer buffer;

	public EditableText(String text) {
		super(text);
	}

	public final int length() {
		return buffer.length();
	}

	public final void setText(String text) {
		if (buffer == null) {
			buffer = new StringBuffer();
		}
		buffer.delete(0, buffer.length()); // clears string
		buffer.append(text);
	}

	public final String getText() {
		return buffer.toString();
	}

	public final char charAt(int pos) {
		return buffer.charAt(pos);

	}
}
