/*
 * TextBase backed by a plain String; each accessor reads the field that setText assigns while the
 * superclass constructor runs.
 */
package unnamed;

public final class StringText extends TextBase {

	private String text;

	public StringText(String text) {
		super(text);
	}

	public final int length() {
		return text.length();
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}

	public final char charAt(int pos) {
		return text.charAt(pos);
	}

}
