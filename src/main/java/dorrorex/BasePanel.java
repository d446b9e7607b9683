/*
 * Keeps an ordered list of Items in a scrolling panel, tracks the focused one by index, and routes
 * keys either to the panel's own focus and scroll logic or to that item. Up (-1) and down (-2)
 * first jump focus to the nearest item in that direction whose isFocusable() is true, and only shift
 * the offset by 20 pixels when there is none. Exactly one item carries focused=true once items
 * exist. Painting draws only the items that overlap the clip, then draws and clears a pending
 * WordList.current once.
 */
package dorrorex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ContentItem;
import unnamed.Item;
import unnamed.WordList;

/**
 * A <code>BasePanel</code> is a vertical panel containing
 * text and image <code>Item</code> subelements. The panel
 * scrolls with the up and down navigation keys, and other
 * key events are passed on to the currently focused item.
 */
public class BasePanel extends ListPanel {

    /**
     * Items in display order; selectedIndex is a position in this vector.
     */
    private Vector items;

    /**
     * Starts at 0 and stays 0 while the panel is empty; getCursorY and getLineHeight read it
     * without a size check, so they need at least one item.
     */
    private int selectedIndex;
    /**
     * The height of all items together, which each item grows as it is added; the scrolling in
     * navigate uses the inherited offset.
     */
    private int itemsHeight;

    /**
     * <code>BasePanel</code> constructor. Creates an empty list of
     * items.
     * @param n the title for the panel
     */
    public BasePanel(String n) {
        super(n);
        items = new Vector();
    }

    /**
     * Paints items of the panel. If there are no items in the panel,
     * then a centered message is drawn instead.
     *
     * @param g the <code>Graphics</code> context
     * @param y the vertical offset of the items
     */
    public final void paintItems(Graphics g, int y) {
        if (items.size() == 0) {
            // centered, bold, black
            TextMetrics.drawText(g, LineWrapper.getString(4), width >> 1, y + 10, 0, 1, 0);
        } else {
            for (int i = 0; i < items.size(); i++) {
                Item item;
                // Skips items whose bottom edge, shifted by y, lies above the clip top; for
                // example an item at y 40, height 20, painted with y -70 ends at -10 and is
                // skipped when the clip top is 0.
                if ((item = getItem(i)).y + item.getHeight() + y >= clipY) {
                    // Breaking here relies on items being laid out top to bottom: every item after
                    // the first one that starts below the clip bottom is left unpainted.
                    if (item.y + y > clipY + clipHeight) {
                        break;
                    }

                    try {
                        // Each item starts from the panel's clip rectangle rather than whatever
                        // the previous item left behind; the following clipRect with the same
                        // values does not narrow it further.
                        g.setClip(clipX, clipY, clipWidth, clipHeight);
                        g.clipRect(clipX, clipY, clipWidth, clipHeight);
                        item.paint(g, item.y + y);
                    } catch (Exception e) {
                        // ensure that even if we have some rendering error,
                        // the UI runs fine.
                    }
                }
            }

            // if there is an image that has to be drawn at this point.
            if (WordList.current != null) {
                // Drawn after all items so it sits on top of them, then cleared so the next paint
                // does not draw it again; with an empty panel it is neither drawn nor cleared.
                WordList.current.paintList(g);
                WordList.current = null;
            }
        }
    }

    /**
     * Sets the height of all items together.
     * @param height the new height
     */
    public final void setItemsHeight(int height) {
        itemsHeight = height;
    }

    /**
     * Returns the height of all items together.
     * @return int
     */
    public final int getItemsHeight() {
        return itemsHeight;
    }

    /**
     * Returns the vertical position of the selected item
     * plus its cursor position.
     * @return int
     */
    public final int getCursorY() {
        // Cursor position in panel coordinates: the item's top plus the cursor offset inside that
        // item.
        return getItem(selectedIndex).y + getItem(selectedIndex).getCursorY();
    }

    /**
     * Returns the line height of the selected item.
     * @return int
     */
    public final int getLineHeight() {
        return getItem(selectedIndex).getLineHeight();
    }

    /**
     * navigate method - this is called when a navigation
     * key is received by the <code>BasePanel</code>. If there is
     * a focusable item in the key's direction it gets the focus,
     * otherwise the panel scrolls by 20 pixels.
     * @param key the key value for this key event
     */
    public final void navigate(int key) {
        int i;
        // A focus jump takes priority over scrolling; left and right keys match no branch and do
        // nothing here.
        if ((i = findFocusable(key)) != -1) {
            selectItem(i);
        } else if (key == -2) {
            // Down lowers the offset by 20 and up raises it by 20; focus is then checked again
            // against the new scroll position.
            setOffset(offset - 20);
            moveFocus(key);
        } else if (key == -1) {
            setOffset(offset + 20);
            moveFocus(key);
        }
    }

    /**
     * moveFocus method. Moves the focus to a focusable item in
     * the key's direction if there is one, otherwise moves the
     * selection by one when the selected item is not visible.
     * @param key the key value for this key event
     */
    private void moveFocus(int key) {
        int i;
        if ((i = findFocusable(key)) != -1) {
            selectItem(i);
        }
        else if (!getItem(selectedIndex).isVisible()) {
            moveSelection(key);
        }
    }

    /**
     * findFocusable method - looks for a focusable element
     * in the direction indicated by key (-2 down, -1 up).
     * @param key the key value for this key event
     */
    private int findFocusable(int key) {
        // if we have to scan downwards..
        if (key == -2) {
            // Returns the nearest candidate below: with selectedIndex 1, item 2 not focusable and
            // item 3 focusable, this returns 3.
            for (int i = selectedIndex + 1; i < items.size(); i++) {
                // if the item can be navigated, lets go!
                if (getItem(i).isFocusable()) {
                    return i;
                }
            }
            return -1;
        } else if (key == -1) {
            // Same scan upwards, stopping at index 0; any key other than -1 or -2 ends at -1.
            for (int i = selectedIndex - 1; i >= 0; i--) {
                // if the item can be navigated, lets go!
                if (getItem(i).isFocusable()) {
                    return i;
                }
            }
        }

        // no new selection found
        return -1;
    }

    /**
     * moveSelection method - selects the next (-2) or
     * previous (-1) item, unless the selection is already
     * at that end of the list.
     * @param key the key value for this key event
     */
    public final void moveSelection(int key) {
        // Clamped at both ends: with 5 items and selectedIndex 4, down does nothing.
        if (key == -2) {
            // we already are at the extreme, so can't go ahead
            if (selectedIndex == items.size() - 1) {
                return;
            } // else simply select the next item down
            else {
                selectItem(selectedIndex + 1);
            }
        } // we are asked to go up
        else if (key == -1) {
            if (selectedIndex == 0) {
                return;
            } // else simply select the next item up
            else {
                selectItem(selectedIndex - 1);
            }
        }
    }

    /**
     * selectItem method - moves the focus from the currently
     * selected item to the item at the given index.
     * @param nselect the item number to be selected
     */
    private void selectItem(int nselect) {
        if (nselect == selectedIndex) {
            return;
        }

        // The old item is cleared before the index changes, which keeps exactly one item focused.
        getItem(selectedIndex).focused = false;
        selectedIndex = nselect;
        getItem(selectedIndex).focused = true;
    }

    /**
     * getItem method - returns the sub-element item for
     * the panel which is present at the index specified
     * within the panel. Index starts from 0.
     * @param index the position of the required item
     */
    private Item getItem(int index) {
        // Casts without a check; everything enters through addItem as an Item, and an index out of
        // range throws ArrayIndexOutOfBoundsException from Vector.
        return (Item) items.elementAt(index);
    }

    /**
     * canHandle method - returns whether the focused
     * item can handle the key. Returns false if the panel
     * is empty.
     * @param key the key value for this key event
     */
    public final boolean canHandle(int key) {
        if (items.size() == 0) {
            return false;
        } // else, call the item's method
        else {
            // Whether the key is handled is decided entirely by the focused item's handlesKey.
            return getItem(selectedIndex).handlesKey(key);
        }
    }

    /**
     * reset method - resets every item of the panel.
     */
    public final void reset() {
        for (int i = 0; i < items.size(); i++) {
            getItem(i).reset();
        }
    }

    /**
     * onKey method - dispatches the key to the currently
     * focused item, if any.
     * @param key the key value for this key event
     */
    public final void onKey(int key) {
        if (items.size() == 0) {
            return;
        }

        // Passes even navigation keys to the item's own navigate, unlike onAction, which keeps
        // them for the panel.
        getItem(selectedIndex).navigate(key);
    }

    /**
     * onAction method - navigation keys (-1 to -4) are
     * handled by the panel itself, all other keys go to
     * the currently focused item.
     * @param key the key value for this key event
     */
    public final void onAction(int key) {
        // navigation keys
        if (key == -1 || key == -2
                || key == -3 || key == -4) {
            // handleKey is inherited; onAction reaches it only for the four navigation codes.
            handleKey(key);
            return;
        }

        // else this key has something to do with the sub-element
        if (items.size() == 0) {
            return;
        }

        // Non-navigation keys go to the focused item as digits; an empty panel drops them.
        getItem(selectedIndex).handleDigit(key);
    }

    /**
     * addText method - called to insert simple text items
     * into the panel. Null or empty text is ignored.
     * @param text the text to add
     */
    public final void addText(String text) {
        if (text == null) {
            return;
        } else if (text.equals("")) {
            return;
        }

        // Text and images are both wrapped in ContentItem, so they take part in focus like any
        // other item.
        Item item = new ContentItem(text);
        this.addItem(item);
    }

    /**
     * addImage method - called to insert a standalone
     * image into the panel.
     * @param img the image to add
     */
    public final void addImage(Image img) {
        if (img == null) {
            return;
        }

        Item item = new ContentItem(img);
        this.addItem(item);
    }

    /**
     * Adds an item to the panel.
     * @param item the item to add
     */
    public final void addItem(Item item) {
        // Appending keeps display order; the following assignment focuses the item only when it is
        // the first one, so later items start unfocused.
        items.addElement(item);

        // first item is selected by default
        item.focused = items.size() == 1;
        // Links the item to this panel before the offset reset and focus check that follow.
        item.attachTo(this);

        // if the first item is static and focused, move the focus
        // to the next focusable item
        setOffset(0);
        // Every add resets the scroll to the top; if item 0 is static and still focused, focus
        // moves to the first item below it whose isFocusable() is true, and with no such item item 0
        // keeps it.
        if (!getItem(0).isFocusable()) {
            Item currentItem = getItem(0);
            if (currentItem.focused) {
                int i;
                if ((i = findFocusable(-2)) != -1) {
                    selectItem(i);
                }
            }
        }
    }

    /**
     * getTitle method - returns the display text of the
     * selected element in the panel, or an empty string
     * if the panel is empty.
     */
    public final String getTitle() {
        // An empty panel gives an empty title instead of reading the item at selectedIndex.
        if (items.size() == 0) {
            return "";
        } else {
            return getItem(selectedIndex).getLabel();
        }
    }
}
