package unnamed;

import javax.microedition.lcdui.Graphics;

import dorrorex.BasePanel;
import dorrorex.TextMetrics;

/**
 * An element of a BasePanel. Items are stacked top to bottom in the order they are added: y is
 * the item's top inside the panel's list, x and width its place across the panel.
 */
public abstract class Item {

	public int x, y, width;
	public boolean focused;
	int lines;

	private BasePanel panel;

	public abstract void initLayout();

	/**
	 * Draws the item with its top at y.
	 */
	public abstract void paint(Graphics g, int y);

	public abstract int getHeight();

	public abstract boolean isFocusable();

	public abstract boolean handlesKey(int key);

	public abstract void handleKey(int key);

	public abstract String getLabel();

	/**
	 * Places the item under those already in the panel and grows the height of the panel's
	 * items.
	 */
	public final void attachTo(BasePanel panel) {
		this.panel = panel;
		// the list is narrowed by the scroll bar and its gap
		x = panel.left;
		width = panel.width - 3 - 1;
		y = panel.getItemsHeight();
		initLayout();
		panel.setItemsHeight(y + getHeight());
	}

	/**
	 * A key the item takes is handled by it, any other moves the panel's focus or scrolls it.
	 */
	public final void navigate(int key) {
		if (handlesKey(key)) {
			handleKey(key);
		} else {
			panel.navigate(key);
		}
	}

	public final boolean isVisible() {
		int top = y + panel.getOffset();
		return top + getHeight() > 0 && top < panel.getListHeight();
	}

	public final void reset() {
		initLayout();
	}

	/**
	 * Called while a key is held down; a plain item does nothing with it.
	 */
	public void handleDigit(int key) {
	}

	public int getCursorY() {
		return 0;
	}

	public int getLineHeight() {
		return TextMetrics.getLineHeight();
	}
}
