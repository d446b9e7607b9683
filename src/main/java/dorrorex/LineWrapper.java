/*
 * Breaks a WordWrap's text into lines no wider than a pixel width and returns them through
 * setLines as [start, end] index pairs. wrap walks the characters once and breaks at the last
 * space, or at the overflowing character when there is none; newlines force a break. The static
 * lines vector is created by wrap, filled through addLine and cleared afterwards, so addLine works
 * only inside wrap.
 */
package dorrorex;

import java.util.Vector;

import unnamed.TextBase;
import unnamed.WordWrap;

public final class LineWrapper
{
	private static Vector lines;
	
	public static String getString(int id)
	{
		return StringTable.labels[id];
	}
	
	public static void wrap(WordWrap wrap, int lineWidth)
	{
		// A zero width returns before setLines, leaving the layout's lines untouched.
		if (lineWidth == 0)
		{
			return;
		}

		TextBase text = wrap.getText();
		int startOfLine = 0;
		int lastSpace = 0;
		int currentWidth = lineWidth;
		
		lines = new Vector();
		
		for (int i = 0; i < text.length(); i++)
		{
			char c;
			
			switch (c = text.charAt(i))
			{
				case ' ':
				{
					lastSpace = i;
				}

				default:
				{
					// Each character costs its width plus one pixel of spacing; spaces fall
					// through from the case above and are charged too.
					int charLength = TextMetrics.charWidth(c, text.inRange(i)) + 1;
					currentWidth -= charLength;

					if (currentWidth <= 0)
					{
						if (lastSpace == startOfLine)
						{
							//No spaces in line
							addLine(startOfLine, i);
							
							startOfLine = i + 1;
							lastSpace = i + 1;
							currentWidth = lineWidth;
						}
						else
						{
							addLine(startOfLine, lastSpace);
							startOfLine = lastSpace + 1;

							currentWidth = lineWidth - TextMetrics.rangeWidth(text, startOfLine, i);
							// Makes lastSpace equal the new startOfLine, so the carried-over
							// fragment counts as having no space until another one appears.
							lastSpace++;
						}
					}
					
					break;
				}
				case '\n':
				{
					addLine(startOfLine, i);
					
					startOfLine = i + 1;
					lastSpace = i + 1;
					currentWidth = lineWidth;
					break;
				}
			}
		}

		// Adds the tail unless the text ended right after a newline; empty text gives no lines.
		if (startOfLine != text.length())
		{
			addLine(startOfLine, text.length() - 1);
		}
		
		short[][] ranges;
		ranges = new short[lines.size()][];
		
		for (int i = 0; i < lines.size(); i++)
		{
			ranges[i] = (short[]) lines.elementAt(i);
		}
		
		wrap.setLines(ranges);
		lines = null;
	}
	
	private static void addLine(int start, int end)
	{
		lines.addElement(new short[] { (short) start, (short) end });
	}
}
