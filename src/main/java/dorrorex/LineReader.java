/*
 * Reads text one line at a time, splitting on '\n' and dropping a trailing '\r', so LF and CRLF
 * endings both work. readLine fills a 128-char array and flushes each full chunk into a
 * StringBuffer, which its finally block empties so every call starts fresh. Mark is refused, and
 * close drops both buffers, so readLine must not follow close.
 */
package dorrorex;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class LineReader extends InputStreamReader
{
	private static int BUFFER_SIZE = 128;
	
	private StringBuffer line = new StringBuffer();
	private char[] chars = new char[LineReader.BUFFER_SIZE];
	
	public final String readLine() throws IOException
	{
		try
		{
			int pos = 0;
			// count keeps the total across chunk flushes, since pos resets; a 128-char last line
			// at end of stream has pos 0 but count 128 and is still returned.
			int count = 0;
			int ch;
			
			while ((ch = this.read()) != -1 && ch != '\n')
			{
				this.chars[pos++] = (char) ch;
				count++;
				
				// A full array is appended whole; e.g. a 300-char line flushes twice and the last
				// 44 chars are appended after the loop.
				if (pos == LineReader.BUFFER_SIZE)
				{
					this.line.append(this.chars);
					
					pos = 0;
				}
			}
			
			// Returns null at end of stream; an empty line ("\n" alone) gives "".
			if (count == 0 && ch == -1)
			{
				return null;
			}
			
			this.line.append(this.chars, 0, pos);
			
			// Only one final '\r' is removed, so a line holding just "\r" comes back as "".
			if (this.line.length() > 0 && this.line.charAt(this.line.length() - 1) == '\r')
			{
				this.line.deleteCharAt(this.line.length() - 1);
			}
			
			return line.toString();
		}
		finally
		{
			this.line.setLength(0);
		}
	}
	
	public final void mark(int n)
	throws IOException
	{
		throw new IOException("Mark is not supported.");
	}
	
	public final boolean markSupported()
	{
		return false;
	}
	
	public final void close() throws IOException
	{
		this.line = null;
		this.chars = null;
		
		super.close();
	}
	
	public LineReader(InputStream stream, String encoding) throws UnsupportedEncodingException
	{
		super(stream, encoding);
	}
	
	public LineReader(InputStream stream)
	{
		super(stream);
	}
}
