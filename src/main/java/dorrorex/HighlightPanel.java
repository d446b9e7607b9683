/*
 * Shows a panel whose bottom edge slides up from below the canvas: each paint raises it by up to
 * 35 pixels and asks for another repaint until its bottom meets the canvas bottom, then draws an
 * outline.
 */
package dorrorex;

import javax.microedition.lcdui.Graphics;

public final class HighlightPanel extends BasePanel
{
	public HighlightPanel(String text)
	{
		super(text);
		width = Screen.getCanvasWidth() - 2;
		height = 105;
		left = (Screen.getCanvasWidth() >> 1) - (width >> 1);
		top = Screen.getCanvasHeight();
		
		setText(text);
	}
	
	public final void paint(Graphics g)
	{
		if (top > Screen.getCanvasHeight() - height)
		{
			top -= 35;
			
			if (top < Screen.getCanvasHeight() - height)
			{
				top = Screen.getCanvasHeight() - height;
			}
			
			Screen.requestRepaint();
		}
		
		try
		{
			super.paint(g);
		}
		catch (Exception e)
		{
		}
		
		Screen.resetClip(g);
		Painter.drawRect(g, 0, left, top, width - 1, height);
	}
}
