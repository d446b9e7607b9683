package unnamed;

import javax.microedition.lcdui.Graphics;

import dorrorex.KeyLabels;
import dorrorex.Painter;
import dorrorex.TextMetrics;

/**
 * A text field typed on the keypad by multi-tap: pressing the same key again soon after cycles
 * the last character through the key's letters, another key starts a new character. The hint is
 * shown while the field is empty.
 */
public class InputBase extends Item {

	// how long a key press waits for the same key to cycle its character, in milliseconds
	private static final int MULTI_TAP_TIME = 1000;

	private String title;
	private EditableText text;
	private int maxSize;
	private int mode;
	private int rows;
	private String hint;

	private int lastKey;
	private long lastKeyTime;
	private int labelIndex;

	public InputBase(String title, String text, int maxSize, int mode, int rows, String hint) {
		this.title = title;
		this.text = new EditableText(text);
		this.maxSize = maxSize;
		this.mode = mode;
		this.rows = rows;
		this.hint = hint;
	}

	public final String getText() {
		return text.getText();
	}

	public final void setText(String s) {
		text.setText(s);
		lastKey = 0;
	}

	public final void clear() {
		setText("");
	}

	public boolean handlesKey(int key) {
		return key == -8 || KeyLabels.getKeyLabel(key, mode) != null;
	}

	public void handleKey(int key) {
		String s = getText();
		if (key == -8) {
			if (s.length() > 0) {
				setText(s.substring(0, s.length() - 1));
			}
			return;
		}
		String label = KeyLabels.getKeyLabel(key, mode);
		if (label == null || label.length() == 0) {
			return;
		}
		long now = System.currentTimeMillis();
		if (key == lastKey && now - lastKeyTime < MULTI_TAP_TIME) {
			labelIndex = (labelIndex + 1) % label.length();
			s = s.substring(0, s.length() - 1);
		} else if (s.length() < maxSize) {
			labelIndex = 0;
		} else {
			return;
		}
		setText(s + label.charAt(labelIndex));
		lastKey = key;
		lastKeyTime = now;
	}

	/**
	 * A long press puts the key's digit in place of the character being typed.
	 */
	public final void handleDigit(int key) {
		String digit = KeyLabels.getKeyLabel(key, 0);
		String s = getText();
		if (digit == null || digit.length() == 0 || s.length() == 0) {
			return;
		}
		setText(s.substring(0, s.length() - 1) + digit);
	}

	public final void initLayout() {
	}

	public void paint(Graphics g, int y) {
		int lineHeight = TextMetrics.getLineHeight();
		TextMetrics.drawText(g, title, x + 2, y + 2, 1, 1, 0);
		int boxY = y + lineHeight + 4;
		Painter.drawRect(g, focused ? 0x006400 : 0x000000, x + 2, boxY, width - 5, rows * lineHeight + 4);
		if (getText().length() == 0) {
			TextMetrics.drawText(g, hint, x + 4, boxY + 3, 1, 0, 3);
		} else {
			TextMetrics.drawText(g, getText(), x + 4, boxY + 3, 1, 0, 0);
		}
	}

	public final int getHeight() {
		return (rows + 1) * TextMetrics.getLineHeight() + 10;
	}

	public final boolean isFocusable() {
		return true;
	}

	public final String getLabel() {
		return "";
	}
}
