package dorrorex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.ListItem;
import unnamed.Overlay;
import unnamed.TextItem;

/**
 * A vertical list of ListItems with exactly one focused item at focusIndex. Methods that read the
 * focused item directly need a non-empty list.
 */
public class ItemListScreen extends ScreenBase
{
    private Vector items = new Vector();
    private int focusIndex;
    private int scrollOffset;
    
    public ItemListScreen(String title)
    {
        super(title);
    }
    
    public final void paint(Graphics graphics, int offsetY) 
    {
        int contentY;
        
        if(items.size() == 0)
        {       
            // When the list is empty, a placeholder is centred at half the width, for example
            // x=120 on a 240-wide screen.
            TextRenderer.drawText(graphics, TextTable.get(4), this.screenWidth>>1, 
                offsetY+10, 0, 1, 0);
            return;
        }
        else
        {
            contentY = offsetY;

            for (int i = 0; i < items.size(); i++) 
            {
                ListItem item = getItem(i);

                // Skip items that end above the visible area.
                if (item.y + item.height + contentY < y) 
                {
                    continue;
                }

                // Stop once an item starts below the visible area.
                if (item.y + contentY > y + height) 
                {
                    break;
                }
                try 
                {
                    // The clip is reset for each item, because an earlier item's paint may have
                    // changed it.
                    graphics.setClip(x, y, width, height);
                    graphics.clipRect(x, y, width, height);
                    item.paint(graphics, contentY);
                } 
                catch (Exception ex) 
                {
                    // An item that fails to paint is skipped so the rest still draw.
                    continue;
                }
            }
            
        }    
        
        // The overlay is drawn after the items so it sits on top. It is cleared so it is drawn
        // only once.
        if(Overlay.pending != null)
        {
            Overlay.pending.render(graphics);
            Overlay.pending = null;
        }
    }
    
    
    // Scrolling methods - START
    ////////////////////////////////////////////////////////////////////
    
    public final void setScrollOffset(int offset) 
    {
        scrollOffset = offset;
    }

    public final int getScrollOffset() 
    {
        return scrollOffset;
    }
    
    public final int getSelectedBottom() 
    {
        // Throws on an empty list, because elementAt(0) is out of range.
        return getItem(focusIndex).y + getItem(focusIndex).getHeight();
    }

    
    // Item navigation methods - START
    ////////////////////////////////////////////////////////////////////
    
    // Key -2 moves down, key -1 moves up.
    public final void handleKey(int key) 
    {
        // A selectable item in the key's direction takes priority over scrolling.
        int i = findSelectableIndex(key);
        if (i != -1) 
        {
            setFocusIndex(i);
            return;
        }
        
        // This will scroll the panel by a large amount, if no points
        // can be scrolled we need to make sure the focus is moved down
        // to the next selectable point.
        if(key == -2)
        {
            // With no selectable target, the list scrolls by 20 and focus may still step by one
            // item.
            scrollTo(scrollY-20);
            moveFocusByKey(key);
        }
        else if (key == -1)
        {
            scrollTo(scrollY+20);
            moveFocusByKey(key);
        }
    }
    
    // Navigates focus to the next valid focus point in either the 
    // up or down direction.
    private void moveFocusByKey(int k) 
    {
        int index = findSelectableIndex(k);
        if (index != -1) 
        {
            setFocusIndex(index);
        } 
        else 
        {
            // Focus steps onto a non-selectable neighbour unless the current item is a boundary.
            if (!getItem(focusIndex).isBoundary()) 
            {
                moveSelection(k);
            }
        }
    }

    // Finds the next selectable index in the requested direction. Returns
    // -1 if none found.
    private int findSelectableIndex(int key)
    {
        if (key == -2)
        {
            for (int i = focusIndex + 1; i < items.size(); i++) 
            {
                if (((ListItem)items.elementAt(i)).isSelectable()) 
                {
                    return i;
                }
            }
        }
        else if (key == -1) 
        {
            for (int i = focusIndex - 1; i >= 0; i--) 
            {
                if (((ListItem)items.elementAt(i)).isSelectable()) 
                {
                    return i;
                }
            }
        }

        return -1;
    }

    // Simply moves focus in one direction only. The safe way to do this is 
    // to use moveFocusByKey's method. This method will always try
    // and move focus regardless if the point is valid (eg boundary).
    public final void moveSelection(int key) 
    {
        if (key == -2) 
        {
            // Focus stops at either end; it never wraps around.
            if (focusIndex == items.size() - 1) { return; }
            setFocusIndex(focusIndex + 1);
        }
        else if (key == -1) 
        {
            if (focusIndex == 0) { return; }
            setFocusIndex(focusIndex - 1);
        }
    }
    
    private void setFocusIndex(int i) 
    {
        // Returning early on the same index avoids clearing and resetting the flag. Otherwise
        // exactly one item keeps selected == true.
        if (i == focusIndex) { return; }
        getItem(focusIndex).selected = false;
        focusIndex = i;
        getItem(focusIndex).selected = true;
    }
    
    private ListItem getItem(int index) 
    {
        return (ListItem) items.elementAt(index);
    }
    
    public final boolean handlePointer(int key) 
    {
        // An empty list reports the key as not consumed.
        if(items.size() == 0)
            return false;
        
        return getItem(focusIndex).consumesKey(key);
    }

    public final void resetItems()
    {
        for (int i = 0; i < items.size(); i++)
        {
            getItem(i).reset();
        }
    }
    
    public final void applyKey(int key)
    {
        if(items.size() == 0)
            return;
        
        getItem(focusIndex).applyKey(key);
    }
    
    // used to handle key code.
    public final void dispatchKey(int key)
    {
        // Keys -1 to -4 are the direction keys.
        if(key == -1 || key == -2
                || key == -3 || key == -4)
        {
            // Direction keys are handled even when the list is empty; other keys need a focused
            // item.
            handleSpecialKey(key);
        }
        else
        {
            if(items.size() == 0)
                return;
        
            getItem(focusIndex).handleKey(key);
        }
    }
    
    ////////////////////////////////////////////////////////////////////
    // Item navigation methods - END
    
    /**
     * Adds a new text label. If the text is null or empty it won't be added.
     */
    public final void addText(String text) 
    {
        if(text == null)
        {
            return;
        }
        
        if(text.equals(""))
        {
            return;
        }
        
        addItem(new TextItem(text));
    }


    public final void addItem(ListItem item) {
        items.addElement(item);
        // focusIndex starts at 0, so only the first item added is flagged as selected.
        if (items.size() == 1) {
            item.selected = true;
        } else {
            item.selected = false;
        }
        item.attach(this);
        // Every add scrolls the view back to the top.
        scrollTo(0);

        // This is checked on every add. While a header at index 0 still has focus, each later add
        // retries, so focus leaves the header as soon as a selectable item arrives below it.
        if (getItem(0).isHeader() && getItem(0).selected) {
            int index = findSelectableIndex(-2);
            if (index != -1) {
                setFocusIndex(index);
            }
        }
    }
    
   

    public final int getSelectedHeight() 
    {
        // Throws on an empty list.
        return getItem(focusIndex).getSelectedHeight();
    }

    public final String getSelectedText() 
    {
        if (items.size() == 0) 
        {
            // An empty list yields "" instead of throwing.
            return "";
        }
        return getItem(focusIndex).getText();
    }
}
