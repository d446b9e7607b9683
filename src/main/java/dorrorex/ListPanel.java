/*
 * Shows a panel, sized to the canvas by default, with wrapped heading text above a scrollable list
 * that a subclass paints, a soft-key bar at the bottom and popup menus built from MenuItems.
 * handleKey works as a state machine over three levels: the plain panel, the item menu (inSubMenu)
 * and a chosen item's sub-items (inDetail); other keys go to the subclass through canHandle and
 * onKey. paint draws header, text, list, scroll bar and soft keys in that order, then any open
 * popups on top. Choices reach the SelectionListener through notifyListener.
 */
package dorrorex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.StringText;
import unnamed.TextBase;
import unnamed.WordWrap;

public abstract class ListPanel
{
	private TextBase text;
	private WordWrap layout;
	
	public int left, top, width, height;
	
	/**
	 * inDetail is only set while inSubMenu is true, and handleKey tests inDetail first so the
	 * innermost popup gets the keys.
	 */
	private boolean inSubMenu, inDetail;
	
	private Vector items;
	/**
	 * Index of the highlighted menu entry; it never reaches the last item, which belongs to key
	 * -7.
	 */
	private int selected;
	private SelectionListener listener;
	
	private int firstVisible = 0;
	/**
	 * Most rows a popup shows at once; firstVisible and detailFirst scroll so the selection stays
	 * inside this window.
	 */
	private int visibleCount = 7;
	
	private int detailSelected;
	private int detailFirst;
	
	/**
	 * Item that key -5 selects outside the menu, also shown as the middle soft-key label.
	 */
	private MenuItem extraItem;
	
	/**
	 * Vertical scroll of the list, zero or negative, kept in range by setOffset and added to the
	 * list's y when items are painted.
	 */
	int offset;
	
	/**
	 * Clip rectangle of the list area, captured during paint just before paintItems.
	 */
	int clipX, clipY, clipWidth, clipHeight;
	
	/**
	 * Theme stamp the layout was built with; paint compares it to notice a theme change.
	 */
	private byte themeStamp;
	
	public ListPanel(String text)
	{
		items = new Vector();
		left = 0;
		top = 0;
		width = Screen.getCanvasWidth();
		height = Screen.getCanvasHeight();
		
		themeStamp = Theme.getStamp();
		
		setText(text);
	}
	
	public void handleKey(int e)
	{
		if (this.inDetail)
		{
			MenuItem parent = (MenuItem) this.items.elementAt(this.selected);
			Vector subitems = parent.items;
			
			switch (e)
			{
				case -1: //move up
				{
					this.detailSelected--;
					
					// Wrapping up from the first sub-item jumps to the last and scrolls it into
					// the bottom row; e.g. 10 sub-items and visibleCount 7 give detailSelected 9
					// and detailFirst 3.
					if (this.detailSelected < 0)
					{
						this.detailSelected = subitems.size() - 1;
						
						if (this.detailSelected > this.detailFirst + this.visibleCount - 1)
						{
							this.detailFirst = this.detailSelected - this.visibleCount + 1;
						}
					}
					
					if (this.detailSelected < this.detailFirst)
					{
						this.detailFirst = this.detailSelected;
					}
					
					break;
				}
				case -2: //move down
				{
					this.detailSelected++;
					
					// Wrapping down past the last sub-item returns to the top and resets
					// scrolling.
					if (this.detailSelected > subitems.size() - 1)
					{
						this.detailSelected = 0;
						this.detailFirst = 0;
					}
					
					if (this.detailSelected > this.detailFirst + this.visibleCount - 1)
					{
						this.detailFirst = this.detailSelected - this.visibleCount + 1;
					}
					
					break;
				}
				// -7 and -3 close only the detail popup, leaving the menu open.
				case -7: case -3:
				{
					this.inDetail = false;
					break;
				}
				// -5 clears both popups before notifying, so the listener sees the panel back in
				// its plain state.
				case -5:
				{
					this.inDetail = false;
					this.inSubMenu = false;
					
					notifyListener((MenuItem) subitems.elementAt(this.detailSelected));
				}
			}

			return;
		}
		
		// The menu lists every item except the last, so the selection runs over 0 to items.size()
		// - 2.
		if (this.inSubMenu)
		{
			switch (e)
			{
				case -1: //move up
				{
					this.selected--;
					
					if (this.selected < 0)
					{
						// Wraps to the last menu entry; e.g. 5 items give index 3.
						this.selected = this.items.size() - 2;
						
						if (this.selected > this.firstVisible + this.visibleCount - 1)
						{
							this.firstVisible = this.selected - this.visibleCount + 1;
						}
					}
					
					if (this.selected < this.firstVisible)
					{
						this.firstVisible = this.selected;
					}
					
					break;
				}
				
				case -2: //move down
				{
					this.selected++;
					
					if (this.selected >= this.items.size() - 1)
					{
						this.selected = 0;
						this.firstVisible = 0;
					}
					
					if (this.selected > this.firstVisible + this.visibleCount - 1)
					{
						this.firstVisible = this.selected - this.visibleCount + 1;
					}
					
					break;
				}
				
				// -4 opens the detail popup only for items with sub-items; otherwise it does
				// nothing.
				case -4:
				{
					MenuItem item = (MenuItem) this.items.elementAt(this.selected);
					
					if (item.hasSubItems())
					{
						this.inDetail = true;
						this.detailSelected = 0;
						this.detailFirst = 0;
						
						break;
					}
					
					break;
				}
				
				case -7:
				{
					this.inSubMenu = false;
					break;
				}
				
				// -6 and -5 open the sub-items when present, otherwise close the menu and report
				// the item.
				case -6: case -5:
				{
					MenuItem item = (MenuItem) this.items.elementAt(this.selected);
					
					if (item.hasSubItems())
					{
						this.inDetail = true;
						this.detailSelected = 0;
						this.detailFirst = 0;
						
						break;
					}
					
					this.inSubMenu = false;
					
					notifyListener(item);
				}
			}
		}
		else
		{
			// In the plain state -5 goes to the extra item when one is set; without one it reaches
			// onKey below.
			if (e == -5 && this.extraItem != null)
			{
				notifyListener(this.extraItem);
				
				return;
			}

			if (e == -6)
			{
				// More than two items open the menu; with one or two, -6 selects the first item
				// directly, matching the soft-key labels painted for those cases.
				if (this.items.size() > 2) //draw menu
				{
					this.inSubMenu = true;
					
					this.selected = 0;
					this.firstVisible = 0;
				}
				else if (this.items.size() != 0)
				{
					notifyListener((MenuItem) this.items.elementAt(0));
				}
			}
			else if (e == -7)
			{
				// -7 selects the last item only when there are at least two; a single item is
				// reachable through -6 alone.
				if (this.items.size() > 1)
				{
					notifyListener((MenuItem) this.items.elementAt(this.items.size() - 1));
				}
			}
			else
			{
				// canHandle is consulted first for -3 and -4 only, and onKey then receives every
				// remaining key.
				if (e == -3 || e == -4)
				{
					canHandle(e);
				}

				onKey(e);
			}
		}
	}
	
	public abstract void onKey(int kc);
	
	public void paint(Graphics g)
	{
		// Rebuilds the wrapped text and resets the subclass once per Theme stamp change, then
		// stores the new stamp so this runs once.
		if (this.themeStamp != Theme.getStamp())
		{
			rebuildLayout();
			
			reset();
			
			this.themeStamp = Theme.getStamp();
		}
		
		int y = top;
		
		Screen.resetClip(g);
		
		// HighlightPanel gets a 5-pixel strip instead of the 15-pixel label bar; getListHeight
		// uses the same 5 or 15, so the two must change together.
		if (this instanceof HighlightPanel)
		{
			Painter.fillRect(g, getBackColor(), this.left, this.top, this.width, 5);
			
			y += 5;
		}
		else
		{
			//draw textbox label
			Painter.drawGradientBar(g, 0x6400, 0x66cd00, this.left, this.top, this.width, 15, false);
			
			TextMetrics.drawText(g, LineWrapper.getString(5), this.left + (this.width >> 1), y + 2, 0, 0, 1);
			
			y += 15;
		}
		
		//draw text
		{
			g.setClip(this.left, this.top, this.width, this.height);
			
			// Fills behind the wrapped lines to exactly the height that getContentHeight later
			// adds to y.
			Painter.fillRect(g, this.getBackColor(), this.left, y, this.width, layout.getLineCount() * TextMetrics.getLineHeight());
			
			TextMetrics.drawTextBlock(g, layout, left + (width >> 1), y + 2, 0, this instanceof HighlightPanel ? 0 : 2, TextMetrics.getLineHeight());
		}
		
		y += this.getContentHeight();
		
		//draw background for list
		{
			g.setClip(this.left, this.top, this.width, this.height);
			
			// Fills from below the text down to the soft-key bar, then leaves a 3-pixel gap before
			// the list.
			Painter.fillRect(g, this instanceof HighlightPanel ? 0x00fff7cc : 0x00ffffff, this.left, y, this.width, this.getBottom() - y);
			
			y += 3;
		}
		
		//draw list
		{
			// Limits drawing to the list height and keeps item drawing 4 pixels clear of the right
			// edge, where the scroll bar goes.
			g.setClip(this.left, y, this.width - 3 - 1, this.getListHeight());

			clipX = g.getClipX();
			clipY = g.getClipY();
			clipWidth = g.getClipWidth();
			clipHeight = g.getClipHeight();

			// Items are drawn shifted by offset, which is zero or negative, so scrolling moves
			// them up under the clip.
			paintItems(g, y + this.offset);
			
			g.setClip(this.left, this.top, this.width, this.height);

			int x = this.left + this.width;
			int itemsHeight = getItemsHeight();
			int listHeight = this.getListHeight();
			
			// -offset turns the non-positive offset into the scrolled distance the scroll bar
			// takes.
			Painter.drawScrollBar(g, x, y, itemsHeight, listHeight, -this.offset);

			paintSoftKeys(g);
			
			//render submenu
			if (this.inSubMenu)
			{
				// The menu popup holds all items but the last, sits with its bottom on the
				// soft-key bar and is 20 pixels narrower than the panel.
				this.paintList(g, this.items, this.items.size() - 1, this.selected, this.firstVisible, this.left, this.getBottom(), this.width - 20);
			}
			
			if (this.inDetail)
			{
				MenuItem parent = (MenuItem) this.items.elementAt(this.selected);
				Vector subitems = parent.items;
				
				// Aligns the detail popup's top with the selected menu row: t counts rows from
				// that row to the menu bottom and u is the detail row count. E.g. row height 20, 5
				// menu rows, selected 1, firstVisible 0, 3 sub-items: t = 4, u = 3, reqHeight =
				// bottom - 20, minus 5 gives bottom - 25, so the popup's top is at bottom - 85, 5
				// pixels above the selected row.
				int t = Math.min(this.items.size() - 1, this.visibleCount) - (this.selected - this.firstVisible);
				int u = Math.min(subitems.size(), this.visibleCount);
				int reqHeight = this.getBottom() - t * TextMetrics.getRowHeight() + u * TextMetrics.getRowHeight();
				
				if (reqHeight > this.getBottom())
				{
					reqHeight = this.getBottom();
				}
				
				reqHeight -= 5;
				
				this.paintList(g, subitems, subitems.size(), this.detailSelected, this.detailFirst, 30, reqHeight, this.width - 40);
			}
		}
	}
	
	/**
	 * Draws the soft-key bar: the left, middle and right labels over the bar at the bottom.
	 */
	final void paintSoftKeys(Graphics g)
	{
		//draw simple text bar with left right middle
		String midText = "";
		String leftText = "";
		String rightText = "";
		
		// In the menu the side labels are fixed strings 1 and 6 and the middle stays empty.
		if (this.inSubMenu)
		{
			leftText = LineWrapper.getString(1);
			rightText = LineWrapper.getString(6);
		}
		else
		{
			// Labels mirror handleKey: one or two items are named directly, while more than two
			// show string 2 on the left for opening the menu and the last item on the right.
			if (this.items.size() == 1)
			{
				leftText = ((MenuItem) this.items.elementAt(0)).label;
				rightText = "";
			}
			else if (this.items.size() == 2)
			{
				leftText = ((MenuItem) this.items.elementAt(0)).label;
				rightText = ((MenuItem) this.items.elementAt(1)).label;
			}
			else if (this.items.size() > 1)
			{
				leftText = LineWrapper.getString(2);
				rightText = ((MenuItem) this.items.elementAt(this.items.size() - 1)).label;
			}
			
			// The middle shows the extra item's label when set, otherwise the subclass title.
			if (this.extraItem != null)
			{
				midText = this.extraItem.label;
			}
			else
			{
				midText = this.getTitle();
			}
		}
		
		g.setClip(this.left, this.top, this.width, this.height);
		
		// The bar fills the last row height of the panel, starting at getBottom.
		Painter.drawGradientBar(g, 0x66cd00, 0x6400, this.left, this.getBottom(), this.width, TextMetrics.getRowHeight(), false);
		
		TextMetrics.drawText(g, leftText, this.left + 5, this.getBottom() + 2, 1, 0, 1);
		TextMetrics.drawText(g, rightText, this.width - 5, this.getBottom() + 2, 2, 0, 1);
		TextMetrics.drawText(g, midText, this.width >> 1, this.getBottom() + 2, 0, 0, 1);
	}
	
	private int getContentHeight()
	{
		return this.layout.getLineCount() * TextMetrics.getLineHeight();
	}
	
	public final int getOffset()
	{
		return this.offset;
	}
	
	public final void setOffset(int offset)
	{
		// Clamps offset into [min(listHeight - itemsHeight, 0), 0]. For example, with a list 100
		// high and items 250 high, offset ranges from -150 to 0.
		int minOffset;
		
		if ((minOffset = -getItemsHeight() + this.getListHeight()) > 0)
		{
			minOffset = 0;
		}
		
		if (offset > 0)
		{
			offset = 0;
		}
		
		if (offset < minOffset)
		{
			offset = minOffset;
		}
		
		this.offset = offset;
	}
	
	/**
	 * Surrounds the text with b tags before giving it to StringText, then rewraps at the current
	 * width, so calling it again after width changes wraps to the new width.
	 */
	public final void setText(String text)
	{
		this.text = new StringText("<b>" + text + "</b>");
		
		rebuildLayout();
	}
	
	private void rebuildLayout()
	{
		// Wraps 15 pixels narrower than the panel.
		layout = new WordWrap(text, width - 15);
		layout.wrap();
	}
	
	/**
	 * Null items are ignored; order matters, since the first and last items are bound to the soft
	 * keys.
	 */
	public final void addMenuItem(MenuItem item)
	{
		if (item == null)
		{
			return;
		}
		
		this.items.addElement(item);
	}
	
	public final void setDefaultMenuItem(MenuItem item)
	{
		this.extraItem = item;
	}
	
	public final void setSelectionListener(SelectionListener listener)
	{
		this.listener = listener;
	}
	
	public abstract void paintItems(Graphics g, int y);
	
	public abstract int getItemsHeight();
	
	/**
	 * Draws a popup of up to visibleCount rows upward from y, so y is its bottom edge; rows start
	 * at index first and the one equal to selected is highlighted.
	 */
	private void paintList(Graphics g, Vector items, int size, int selected, int first, int x, int y, int width)
	{
		int maxEntries = size;
		
		if (size > this.visibleCount)
		{
			maxEntries = this.visibleCount;
		}
		
		int height = maxEntries * TextMetrics.getRowHeight();
		y -= height;

		g.setClip(this.left, this.top, this.width, this.height);
		
		Painter.fillRect(g, 0x00ffffff, x, y, width, height);
		
		for (int i = first, o = 0; i < size && o < maxEntries; i++, o++)
		{
			int yy = y + TextMetrics.getRowHeight() * o;
			MenuItem item = (MenuItem) items.elementAt(i);
			
			boolean isselected = i == selected;
			
			if (isselected)
			{
				//draw highlight
				Painter.drawGradientBar(g, 0x00b4eeb4, 0x00bdfcc9, x, yy, width, TextMetrics.getRowHeight(), true);

				Painter.drawRect(g, 0x006400, x, yy, width, TextMetrics.getRowHeight() - 1);
			}
			
			TextMetrics.drawText(g, item.label, x + 10, yy + (TextMetrics.getRowHeight() >> 1) - (TextMetrics.getLineHeight() >> 1), 1, isselected ? 1 : 0, isselected ? 2 : 0);
			
			// A small square at the right marks items that open a sub-item list.
			if (item.hasSubItems())
			{
				Painter.fillRect(g, 0x00228b22, (x + width) - 10, yy + 3, 3, 3);
			}
		}
		
		g.setClip(this.left, this.top, this.width, this.height);
		
		// Popup scroll bar, with total, visible and scrolled heights in pixels computed from row
		// counts.
		Painter.drawScrollBar(g, x + width, y, size * TextMetrics.getRowHeight(), this.visibleCount * TextMetrics.getRowHeight(), first * TextMetrics.getRowHeight());
		
		Painter.drawRect(g, 0x000000, x, y, width, height);
	}
	
	public abstract int getCursorY();
	
	/**
	 * Space left for the list below the header and text, minus a 3-pixel gap above and a 3-pixel
	 * margin over the soft-key bar. E.g. top 0, height 320, row height 20, label bar 15, two text
	 * lines of 16: 300 - 47 - 6 = 247.
	 */
	public final int getListHeight()
	{
		return this.getBottom() - (this.top + ((this instanceof HighlightPanel ? 5 : 15) + this.getContentHeight())) - 3 - 3;
	}
	
	/**
	 * Top edge of the soft-key bar, one row height above the panel's bottom.
	 */
	private int getBottom()
	{
		return this.top + (this.height - TextMetrics.getRowHeight());
	}
	
	/**
	 * Selections are dropped when no listener is set.
	 */
	private void notifyListener(MenuItem item)
	{
		if (listener == null)
		{
			return;
		}
		
		listener.onSelect(item);
	}
	
	public abstract int getLineHeight();
	
	public abstract boolean canHandle(int keyCode);
	
	public abstract void reset();
	
	/**
	 * HighlightPanel gets its own background colour, the same one paint uses for its list area.
	 */
	private int getBackColor()
	{
		return this instanceof HighlightPanel ? 0x00fff7cc : 0x00FFFFFF;
	}
	
	public abstract void onAction(int type);
	
	public abstract String getTitle();
}
