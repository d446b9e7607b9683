/*
 * Canvas whose constructor ignores its renderer argument and whose paint draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class BlankCanvas extends Canvas {

	public BlankCanvas(DevanagariRenderer render) {
	}

	protected final void paint(Graphics g) {
	}
}
