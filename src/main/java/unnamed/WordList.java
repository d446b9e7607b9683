/*
 * Text field that suggests dictionary words as the user types and lets the arrow keys pick one.
 * Typing two or more characters names a dictionary resource after the first two letters and
 * schedules this object as a timed task. run then loads that resource into words and meanings when
 * the prefix has changed, filters the words by the typed text and requests a repaint. paint
 * records where the match list goes and how many rows fit, and paintList draws the visible window
 * of matches. commit copies the selected match into the field and closes the list.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class WordList extends InputBase implements dorrorex.TimedTask, dorrorex.SelectionListener {

	private boolean liveSearch = true;

	private Vector words;
	private Vector matches;
	/**
	 * -1 means that no match is selected; getSelected returns this value to callers.
	 */
	private int selected = -1;
	private int scroll;
	private boolean hasMatches = false;
	public Hashtable meanings = new Hashtable();
	private static String dictPath;
	/**
	 * visibleRows and listY are static: paint sets them while matches exist, and paintList and the
	 * key scrolling read them.
	 */
	private static int visibleRows = 5;
	private static int listY;
	public static WordList current;
	/**
	 * getTriggerTime places the scheduled search 250 ms after this time.
	 */
	private long lastSearchTime = 0;
	private String lastText;
	// the dictionary whose words are loaded
	private String loadedPath;

	private dorrorex.MenuItem okButton = new dorrorex.MenuItem("Ok");

	public WordList(String title, String text, int max, boolean liveSearch,
			String hint) {
		super(title, text, max, 1, 1, hint);
		this.liveSearch = liveSearch;

		words = new Vector();
		matches = new Vector();
		hasMatches = false;

		meanings = new Hashtable();

	}

	public final void refresh() {
		filterMatches(getText());
	}

	private static void setDictionary(String s) {

		dictPath = new StringBuffer().append("/dict/").append(s).append(".dict").toString();
	}

	// ////////////////////////// handleKey(key_code)
	// //////////////////////////////

	public final void handleKey(int keyCode) {

		/*
		 * Initialize the lastText string to the text before entering the
		 * character
		 */

		lastText = getText();

		// The inherited handler edits the text only when liveSearch is on.
		if (liveSearch)
			super.handleKey(keyCode);

		// -1 moves the selection up, -2 down; -5 is consumed as well
		if (hasMatches
				&& (keyCode == -1 || keyCode == -2 || keyCode == -5)) {
			if (keyCode == -1) {
				selected--;
				if (selected < -1) {
					// Moving up past -1 wraps to the last match and scrolls it to the bottom row:
					// 8 matches and 5 rows give selected 7 and scroll 3.
					selected = matches.size() - 1;
					if (selected > (scroll + visibleRows - 1))
						scroll = selected - visibleRows + 1;
				}
				if (selected < scroll)
					scroll = selected;
				// Moving up from the first match gives selected -1 and so scroll -1, which this
				// clamps back to zero.
				if (scroll < 0)
					scroll = 0;
			} else if (keyCode == -2) {
				selected++;
				if (selected >= matches.size()) {
					// Moving down past the last match returns to no selection and resets the
					// window to the top.
					selected = -1;
					scroll = 0;
				}
				// Keeps the selected row inside the window: selected 5, scroll 0 and 5 rows give
				// scroll 1.
				if (selected > (scroll + visibleRows - 1))
					scroll = (selected - visibleRows + 1);
			}
		} else if (!liveSearch && !hasMatches) {

			filterMatches("");

		} else {
			String s = getText();
			if (!s.equals(lastText)) {
				// A single character neither picks a dictionary nor schedules a search.
				if (s.length() == 1) {
				} else if (s.trim().length() > 1) {

					/*
					 * Selecting the subdictionary from the first two
					 * characters and scheduling the search
					 */
					setDictionary(s.trim().toLowerCase().substring(0, 2));
					// run does the loading and filtering; the timestamp set next fixes the trigger
					// time that getTriggerTime reports.
					dorrorex.Screen.scheduleTask(this);
					lastSearchTime = System.currentTimeMillis();
				}
			}
		}
	}

	public final int getSelected() {
		return selected;
	}

	// ///////////////////////////// LoadWords()
	// ///////////////////////////////

	private void loadWords() {

		// loadWords clears words, while run clears meanings before calling it, so both hold only
		// the newly loaded file.
		if (!words.isEmpty())
			words.removeAllElements();
		InputStream in = null;
		// A missing resource leaves words empty, so the filter then finds no matches.
		if ((in = getClass().getResourceAsStream(dictPath)) != null) {

			dorrorex.LineReader reader = null;
			try {
				in = new WrappedStream(in);
				reader = new dorrorex.LineReader(in, "UTF-8");
			} catch (UnsupportedEncodingException uee) {
				reader = new dorrorex.LineReader(in);
			} catch (Exception e) {
			}
			while (true) {
				try {
					// A NullPointerException, such as one from a null line, ends the loop just as
					// an EOFException does; any other IOException skips to the next line.
					String s = reader.readLine();
					// a blank line holds no word
					if (s.length() == 0)
						continue;

					s = new String(s.getBytes(), "UTF-8");
					// Each line is split at its first '=': abc=xyz stores the meaning xyz under
					// the word abc.
					String key = s.substring(0, s.indexOf("="));
					String value = s.substring(s.indexOf("=") + 1);
					System.out.println(key);
					meanings.put(key, value);
					words.addElement(key);
				} catch (NullPointerException npe) {
					break;
				} catch (EOFException end_of_file) {
					break;
				} catch (IOException ioe) {
					continue;
				}
			}
			try {
				reader.close();
			} catch (Exception e) {
			}
		}
	}

	// //////////////////////////////// filterMatches(keyword)
	// ////////////////////////////////

	private void filterMatches(String keyword) {
		keyword = keyword.toLowerCase();
		matches.removeAllElements();
		// Every filter resets the selection and the scroll, so a new search starts with nothing
		// picked.
		selected = -1;
		scroll = 0;
		String word;
		for (int i = 0; i < words.size(); i++) {
			word = getWord(i).toLowerCase();
			// The comparison ignores case, but the match keeps the word's own case; an empty
			// keyword matches every word.
			if (word.startsWith(keyword))
				matches.addElement(getWord(i));
		}
		if (matches.size() == 0)
			hasMatches = false;
		else
			hasMatches = true;
	}

	private String getWord(int index) {
		return (String) words.elementAt(index);
	}

	private String getMatch(int index) {
		return (String) matches.elementAt(index);
	}

	// ////////////////////////////// paint(g,y)
	// //////////////////////////////////
	public final void paint(Graphics g, int y) {

		super.paint(g, y);

		if (hasMatches) {
			current = this;

			// The list starts 3 pixels below this field, and one row height is held back: canvas
			// 320, listY 80 and row 20 give (320 - 100) / 20 = 11 rows.
			listY = (y + getHeight() + 3);

			visibleRows = (dorrorex.Screen.getCanvasHeight() - (listY + dorrorex.TextMetrics
					.getRowHeight()))
					/ dorrorex.TextMetrics.getRowHeight();
		}
	}

	private int visibleCount() {
		return ((matches.size() > visibleRows) ? visibleRows : matches
				.size());

	}

	// ////////////////////////////// paintList(g)////////////////////////////
	// for matching list
	public final void paintList(Graphics g) {
		int visible = visibleCount();
		// The clip and background cover only the rows actually shown, which is fewer than
		// visibleRows when there are few matches.
		int h = visibleCount() * dorrorex.TextMetrics.getRowHeight();
		g.setClip(x, listY, width, h);

		dorrorex.Painter.fillRect(g, 0xFFF7CC, x, listY, width, h);

		int j = 0;
		for (int i = scroll; i < matches.size() && j < visible; ++i, ++j) {

			// j counts rows from the top of the box, while i walks the matches starting at scroll.
			int top = listY + (dorrorex.TextMetrics.getRowHeight() * j);
			if (i == selected) {
				dorrorex.Painter.fillRect(g, 0x228B22, x, top, width,
						dorrorex.TextMetrics.getRowHeight());
			}
			// The text is centred vertically in its row, and the last argument is 1 only for the
			// selected row.
			dorrorex.TextMetrics.drawText(g, getMatch(i), x + 4, top
					+ (dorrorex.TextMetrics.getRowHeight() >> 1)
					- (dorrorex.TextMetrics.getLineHeight() >> 1),
					1, 0, i == selected ? 1 : 0);

		} 	// for
		dorrorex.Screen.drawSoftKeys(g);

		// All scrollbar arguments are in pixels: the full list height, the window height and the
		// scroll offset.
		dorrorex.Painter.drawScrollBar(g, x + width, listY, matches.size()
				* dorrorex.TextMetrics.getRowHeight(), visibleRows
				* dorrorex.TextMetrics.getRowHeight(), scroll
				* dorrorex.TextMetrics.getRowHeight());

		dorrorex.Painter.drawRect(g, 0, x, listY, width,
				h);
	}

	public final void commit() {
		if (selected != -1)
			setText(getMatch(selected));

		hasMatches = false;
		// the list is closed, so no word stays picked for the next Submit
		selected = -1;
	}

	public final boolean handlesKey(int i) {

		// While the list is open, this field claims every key code.
		if (hasMatches)

			return true;

		return super.handlesKey(i);

	}

	public final void onSelect(dorrorex.MenuItem mi) {
		if (mi == okButton)
			dorrorex.Screen.dismiss(null);
	}

	/*
	 * This function is used to regenerate the dictionary if a new subdictionary
	 * is required
	 */

	public final void run() {
		// xx never equals a loaded path, so text that is too short falls through to the checks
		// below.
		String currentPath = "xx";
		String current_text = getText();
		// if found the specified word length>1
		if (current_text.trim().length() > 1) {
			currentPath = new StringBuffer().append("/dict/").append(current_text.trim().toLowerCase().substring(0, 2)).append(".dict").toString();
		}

		/*
		 * If it is not the same subdictionary then it fetches the current
		 * entries from the LineReader and also reinitializes the chashtable
		 */

		if (!(currentPath.equals(loadedPath))) {
			// A single character returns without filtering; text whose trimmed length is one or
			// zero but whose raw length is greater skips loading and filters the words already
			// loaded.
			if (current_text.length() == 1) {
				return;
			} else if (current_text.trim().length() > 1) {
				String prefix = current_text.trim().toLowerCase().substring(0, 2);
				setDictionary(prefix);
				if (!(meanings.isEmpty()))
					meanings.clear();
				loadWords();
				// Recording the path lets later searches with the same first two letters skip
				// reloading.
				loadedPath = dictPath;
			}
		}

		filterMatches(current_text);
		// the matches are shown on the next repaint
		dorrorex.Screen.requestRepaint();
	}

	public final long getTriggerTime() {

		// The search fires 250 ms after the last scheduled keystroke.
		return (lastSearchTime + 250);
	}


}
