/*
 * Holds a menu option's name and a vector of child items; hasSubItems reports whether that vector is
 * non-empty, so an item without children counts as a leaf.
 */
package dorrorex;

import java.util.Vector;

/**
 * MenuItem - represents one menu option with a name
 * and a list of sub-menu items.
 */
public final class MenuItem {

    String label; // menu item name
    Vector items; // submenu items

    /**
     * Create a new menuitem with name specified.
     *
     * @param n menu item name
     */
    public MenuItem(String n) {
        label = n;
        items = new Vector();
    }

    /**
     * hasSubItems - returns true if this item
     * has some sub-menu items.
     * @return boolean
     */
    final boolean hasSubItems() { return items.size() > 0; }
}
