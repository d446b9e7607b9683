/*
 * Wraps either a string or an image as a focusable item. initLayout word-wraps the text to the
 * item width, paint draws the wrapped lines or the image centred horizontally, and getHeight
 * reports the space either needs. A text item paints nothing and is only 3 pixels tall until
 * initLayout has built its wrapper.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ContentItem extends Item {

	private String text;
	private Image image;
	private WordWrap wrapper;

	public ContentItem(Object data) {
		if (data instanceof String) {
			text = (String) data;
		} else if (data instanceof Image) {
			image = (Image) data;
		}
	}

	public final void initLayout() {
		if (text != null) {
			try {
				// Wraps to the width minus 5 pixels; any failure leaves wrapper null, so the text
				// then neither paints nor adds height.
				wrapper = new WordWrap(new StringText(text), width - 5);
				wrapper.wrap();
			} catch (Exception e) {
			}
		}
	}

	public final void handleKey(int key) {
	}

	public final void paint(Graphics g, int y) {
		if (wrapper != null) {
			dorrorex.TextMetrics.drawTextBlock(g, wrapper, x + 2, y + 3, 1, 0,
					dorrorex.TextMetrics.getLineHeight());
		} else if (image != null) {
			// Centres the image: with width 100 and an image 40 wide, it is drawn at x + 50 - 20 =
			// x + 30.
			g.drawImage(image, x + (width >> 1) - (image.getWidth() >> 1),
					y + 3, Graphics.TOP | Graphics.LEFT);
		}

	}

	public final int getHeight() {
		int h = 3;
		if (image != null) {
			h += image.getHeight();
		} else if (wrapper != null) {
			h += dorrorex.TextMetrics.getLineHeight() * wrapper.getLineCount();
		}
		return h;
	}

	public final int getAlignment() {
		return 0;
	}

	public final int getLineCount() {
		return lines;
	}

	public final boolean isFocusable() {
		return true;
	}

	public final boolean handlesKey(int key_code) {
		return false;
	}

	public final String getLabel() {
		return "";
	}
}
