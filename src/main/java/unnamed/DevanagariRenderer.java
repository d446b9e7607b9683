package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A class that renders Unicode-encoded Devanagari and ASCII text into an Image.
 *  
 **/
public final class DevanagariRenderer
{	
	/**
	 * The <code>Canvas</code> object whose width is used by <code>renderText()</code>.
	 * 
	 * @see		#renderText()
	 **/
	private Canvas canvas;
	
	/**
	 * The image that will hold the result of the <code>renderText()</code> method.
	 * 
	 * @see		#renderText()
	 **/
	private Image renderedImage;
	
	/**
	 * A <code>Hashtable</code> containing all the glyphs used to draw
	 * words. It is indexed by glyph ID's and each item is an 
	 * <code>Image</code> containing a glyph.
	 * 
	 * @see		#glyphWidths
	 **/
	private Hashtable glyphImages;
	
	/**
	 * A <code>Hashtable</code> containing the width of all the glyphs used to draw
	 * words. It is indexed by glyph ID's and each item is a 
	 * <code>String</code> with the width of the corresponding glyph.
	 * 
	 * @see		#glyphImages
	 * @see		#glyphWidth()
	 **/
	private Hashtable glyphWidths;	

	/**
	 * A boolean indicating whether or not the input text (passed to
	 * <code>renderText()</code> is raw Unicode text or Unicode text
	 * in the form \\uXXXX (where XXXX is the 4 digit hex value of the 
	 * Unicode character). This variable is set by <code>renderText()</code>.
	 * 
	 * @see		#renderText()
	 */
	private boolean rawText;
	
	/**
	 * A boolean indicating whether or not to perform image masking using
	 * <code>filterBackgroundColor()</code>.
	 * 
	 * @see		#renderToImage()
	 * @see		#filterBackgroundColor()
	 */
	private boolean maskEnabled;
	
	/**
	 * A string that contains all the supported Unicode Devanagari characters.
	 * 
	 */
	private static String devanagariChars;
	
	/**
	 * A vector that holds the tokens that <code>buildTokens()</code> creates by parsing
	 * the text string it gets passed. These tokens can then be used by the
	 * <code>renderToImage()</code> method to create the image for the passed text.
	 **/
	private Vector tokens;
	
	/**
	 * The boolean that indicates whether or not a render job is pending.
	 */
	private boolean needsLayout;
	
	/**
	 * The canvas width. 15 pixels of it are kept free at the right edge
	 * when the text is laid out.
	 */
	private short canvasWidth;		
	
	/**
	 * The start line.
	 */
	private int startLine;
	
	/**
	 * The line count.
	 */
	private int lineCount;
	
	/**
	 * The start token.
	 */
	private int startToken;
	
	/**
	 * The end token.
	 */
	private int endToken;
	
	
	/**
	 * The constructor for <code>DevanagariRenderer</code> objects. This will
	 * initialize all necessary <code>Hashtables</code> and set the
	 * canvas width correspondingly.
	 * 
	 * @param canvas		The canvas from the MIDlet
	 * @see					javax.microedition.lcdui.Canvas
	 */
	public DevanagariRenderer(Canvas canvas)
	{
		this.canvas = canvas;
		
		this.tokens = new Vector();
		
		this.needsLayout = false; 		
		
		this.startLine = -1;
		
		this.lineCount = -1;
		
		
		//The supported Devanagari characters in Unicode (sorted numerically).
		//The glyph images in /fonts/ are named after their code points.
		devanagariChars = "\u0901\u0902\u0903\u0904\u0905\u0906\u0907\u0908\u0909\u090A\u090B\u090C\u090D\u090E\u090F\u0910\u0911\u0912\u0913\u0914\u0915\u0916\u0917\u0918\u0919\u091A\u091B\u091C\u091D\u091E\u091F\u0920\u0921\u0922\u0923\u0924\u0925\u0926\u0927\u0928\u0929\u092A\u092B\u092C\u092D\u092E\u092F\u0930\u0931\u0932\u0933\u0934\u0935\u0936\u0937\u0938\u0939\u093C\u093D\u093E\u093F\u0940\u0941\u0942\u0943\u0944\u0945\u0946\u0947\u0948\u0949\u094A\u094B\u094C\u094D\u0964\u0965\u0966\u0967\u0968\u0969\u096A\u096B\u096C\u096D\u096E\u096F";
		
        // To define the usable canvas width to allow for a final padding
       	canvasWidth = (short)(canvas.getWidth());
			
        //The hashtable for all the glyph images
		glyphImages = new Hashtable();
		
		//The hashtable for all the glyph widths
		glyphWidths = new Hashtable();
	}

	public DevanagariRenderer()
	{
		this.canvas = new BlankCanvas(this);
		
		this.tokens = new Vector();
		
		this.needsLayout = false;
		
		this.startLine = -1;
		
		this.lineCount = -1;
		
		//The supported Devanagari characters in Unicode (sorted numerically).
		//The glyph images in /fonts/ are named after their code points.
		devanagariChars = "\u0901\u0902\u0903\u0904\u0905\u0906\u0907\u0908\u0909\u090A\u090B\u090C\u090D\u090E\u090F\u0910\u0911\u0912\u0913\u0914\u0915\u0916\u0917\u0918\u0919\u091A\u091B\u091C\u091D\u091E\u091F\u0920\u0921\u0922\u0923\u0924\u0925\u0926\u0927\u0928\u0929\u092A\u092B\u092C\u092D\u092E\u092F\u0930\u0931\u0932\u0933\u0934\u0935\u0936\u0937\u0938\u0939\u093C\u093D\u093E\u093F\u0940\u0941\u0942\u0943\u0944\u0945\u0946\u0947\u0948\u0949\u094A\u094B\u094C\u094D\u0964\u0965\u0966\u0967\u0968\u0969\u096A\u096B\u096C\u096D\u096E\u096F";

       	// To define the usable canvas width to allow for a final padding
       	canvasWidth = (short)(canvas.getWidth());
		//The hashtable for all the glyph images
		glyphImages = new Hashtable();
		
		//The hashtable for all the glyph widths
		glyphWidths = new Hashtable();
	}	
	
	
	
	
	
	/**
	 * Load all the required Devanagari glyphs. This method should be called
	 * before using <code>renderText()</code>. For every supported character
	 * it loads its glyph and the glyph of its second form from the
	 * /fonts/ directory of the jar file.
	 * 
	 * @see		#renderText()
	 */
	public final void loadDevanagariGlyphs() {
		for (int i = 0 ; i < devanagariChars.length() ; i++) 
		{
			char curChar = devanagariChars.charAt(i);			
			try 
			{
				//The 1. part of every Devanagari letter font file
				glyphImages.put(new Integer(curChar), Image.createImage("/fonts/" + ((int) curChar) + ".png"));
				Image curImg = (Image) glyphImages.get(new Integer(curChar));
				
				glyphWidths.put(new Integer(curChar), Integer.toString(curImg.getWidth()));
				
				//The 2. part of every Devanagari letter font file
				glyphImages.put(new Integer(Integer.parseInt(((int) curChar) + "0")), Image.createImage("/fonts/" 
					+ ((int) curChar) + "0.png"));
				Image curImg2 = (Image) glyphImages.get(new Integer(Integer.parseInt(((int) curChar) + "0")));
				
				glyphWidths.put(new Integer(Integer.parseInt(((int) curChar) + "0")), Integer.toString(curImg2.getWidth()));
			}
			catch (IOException e){}
			catch (NullPointerException npe){} 
		} 
	}
	
	/**
	 * Load the ligature glyphs. This method should be called
	 * before using <code>renderText()</code>. 
	 * 
	 * @see		#renderText()
	 */
	public final void loadLigatureGlyphs()  {
		try  {
			//Load the ligature glyphs 2419 to 2422
			for (int i = 2419 ; i <= 2422 ; i++)  {
				glyphImages.put(new Integer(i), Image.createImage("/fonts/" + i + ".png"));
				Image curImg = (Image) glyphImages.get(new Integer(i));
				
				glyphWidths.put(new Integer(i), Integer.toString(curImg.getWidth()));
			} 
		}
		catch (Exception e){} 
	} 
	
	/**
	 * Load the ra sign glyphs. This method should be called
	 * before using <code>renderText()</code>. 
	 * 
	 * @see		#renderText()
	 */
	public final void loadRaSignGlyphs()  {
		try  {
			//Load the ra sign glyphs 23521 to 23525
			for (int i = 23521 ; i <= 23525 ; i++)  { 
				
				glyphImages.put(new Integer(i), Image.createImage("/fonts/" + i + ".png"));
				Image curImg = (Image) glyphImages.get(new Integer(i));
				
				glyphWidths.put(new Integer(i), Integer.toString(curImg.getWidth()));
			} 
		}
		catch (Exception e){} 
	}
	
	/**
	 * Load the da conjunct glyphs. This method should be called
	 * before using <code>renderText()</code>. 
	 * 
	 * @see		#renderText()
	 */
	public final void loadDaConjunctGlyphs()  {
		try  {
			//Load the da conjunct glyphs 23423 to 23426
			for (int i = 23423 ; i <= 23426 ; i++)  {
				
				glyphImages.put(new Integer(i), Image.createImage("/fonts/" + i + ".png"));
				Image curImg = (Image) glyphImages.get(new Integer(i));
				
				glyphWidths.put(new Integer(i), Integer.toString(curImg.getWidth()));  
			} 
		}
		catch (Exception e){} 
	}
	
	/**
	 * Load the da-ma and da-ya conjunct glyphs. This method should be called
	 * before using <code>renderText()</code>. 
	 * 
	 * @see		#renderText()
	 */
	public final void loadDaMaAndDaYaGlyphs() { 	
		try  {
			//Load the da conjunct glyphs 23428 and 23429
			for (int i = 23428 ; i <= 23429 ; i++)  {
				glyphImages.put(new Integer(i), Image.createImage("/fonts/" + i + ".png"));
				Image curImg = (Image) glyphImages.get(new Integer(i));
				
				glyphWidths.put(new Integer(i), Integer.toString(curImg.getWidth()));
			} 
		}
		catch (Exception e){} 
	}
	
	/**
	 * Load the necessary punctuation glyphs for English text. This method should be called
	 * before using <code>renderText()</code>. It loads the glyphs for ! " ' , and .
	 * from the /fonts/ directory of the jar file.
	 * 
	 * @see		#renderText()
	 */
	public final void loadPunctuationGlyphs()  {
		try  {
			//!
            glyphImages.put(new Integer(0x21), Image.createImage("/fonts/" +  0x21 + ".png"));
            Image image = (Image) glyphImages.get(new Integer(0x21));
            
            glyphWidths.put(new Integer(0x21), Integer.toString(image.getWidth()));
            
            //"
            glyphImages.put(new Integer(0x22), Image.createImage("/fonts/" +  0x22 + ".png"));
            image = (Image) glyphImages.get(new Integer(0x22));
            
            glyphWidths.put(new Integer(0x22), Integer.toString(image.getWidth()));
            
            //'
            glyphImages.put(new Integer(0x27), Image.createImage("/fonts/" +  0x27 + ".png"));
            image = (Image) glyphImages.get(new Integer(0x27));
            
            glyphWidths.put(new Integer(0x27), Integer.toString(image.getWidth()));
            
            //,
            glyphImages.put(new Integer(0x2C), Image.createImage("/fonts/" +  0x2C + ".png"));
            image = (Image) glyphImages.get(new Integer(0x2C));
            
            glyphWidths.put(new Integer(0x2C), Integer.toString(image.getWidth()));
            
            //.
            glyphImages.put(new Integer(0x2E), Image.createImage("/fonts/" +  0x2E + ".png"));
            image = (Image) glyphImages.get(new Integer(0x2E));
            
            glyphWidths.put(new Integer(0x2E), Integer.toString(image.getWidth()));
		} 
		catch (Exception e){} 
	} 
	 
	
	/**
	 * Load the necessary ASCII character glyphs for English text.
	 * It will load glyphs for the following characters:
	 * ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0-9
	 * 
	 * @see		#renderText()
	 */
	public final void loadAsciiGlyphs() { 	
		try  {
			//0-9
			for (int i = 0x30 ; i <= 0x39 ; i++)  {
                glyphImages.put(new Integer(i), Image.createImage("/fonts/" + i + ".png"));
	            Image image = (Image) glyphImages.get(new Integer(i));
	            
	            glyphWidths.put(new Integer(i), Integer.toString(image.getWidth()));
            }
	        //A-Z
	        for (int i = 0x41 ; i <= 0x5A ; i++)  {
                glyphImages.put(new Integer(i), Image.createImage("/fonts/" + i + ".png"));
	            Image image = (Image) glyphImages.get(new Integer(i));
	            
	            glyphWidths.put(new Integer(i), Integer.toString(image.getWidth()));
	        }
            //a-z
	        for (int i = 0x61 ; i <= 0x7A ; i++)  {
    	        glyphImages.put(new Integer(i), Image.createImage("/fonts/" + i + ".png"));
	            Image image = (Image) glyphImages.get(new Integer(i));
	            
	            glyphWidths.put(new Integer(i), Integer.toString(image.getWidth()));
	        }
        }
	    catch (Exception e){} 
	}
	
	/**
	 * Loads the remaining special glyphs and the space glyph, then releases
	 * the list of supported Devanagari characters.
	 */ 
	public final void loadExtraGlyphs()
	{
		try
		{	
			glyphImages.put(new Integer(234210), Image.createImage("/fonts/234210.png"));
			Image curImg = (Image) glyphImages.get(new Integer(234210));
			glyphWidths.put(new Integer(234210), Integer.toString(curImg.getWidth()));
			
			glyphImages.put(new Integer(23671), Image.createImage("/fonts/23671.png"));
			Image curImg2 = (Image) glyphImages.get(new Integer(23671));
			glyphWidths.put(new Integer(23671), Integer.toString(curImg2.getWidth()));

			//space
			glyphImages.put(new Integer(32), Image.createImage("/fonts/32.png"));
		}
		catch (Exception e){} 
		devanagariChars = null;
	}
	
	/**
	 * Builds a vector of all the tokens in the string that resemble single
	 * Unicode characters. Those tokens will then be converted into ID's
	 * for all glyph images that need to be rendered so that the correct
	 * ligatures will be picked automatically. This method is based on the
	 * Hindi Devanagari script characteristics of Unicode (for other
	 * languages it will fail). Afterwards the tokens are rendered into
	 * <code>renderedImage</code>.
	 *
	 * @param strString		The string that is to be parsed and put into the tokens vector.
	 **/
	private synchronized void buildTokens(String strString)
	{
		tokens.removeAllElements();
		
		//Remove blank spaces on both sides
		strString = strString.trim();

		Vector unicodeNums = new Vector();
		
		char[] strArr;
		
		if(rawText)
		{
			strArr = strString.toCharArray();
		}
		else
		{
			while(strString.indexOf("\\u") != -1)
			{	
				String hexDigits = strString.substring(strString.indexOf("\\u")+2, strString.indexOf("\\u")+6);
				if(hexDigits.length() != 0)
				{	
					unicodeNums.addElement(hexDigits);
				}	
				// Drops the consumed escape. If text follows an escape before the next one, only a
				// single leading space survives as token "20"; other characters are lost.
				strString = strString.substring(strString.indexOf("\\u")+6);
	
				if((strString.length() != 0) && strString.substring(0,1).equals(" "))
				{
					// Stored as hex "20", so the parse below yields 0x20 = 32, the space token
					// that renderToImage splits words on.
					unicodeNums.addElement("20");
				}
			}
	
			// The array only fixes the loop length; in escaped mode the values come from
			// unicodeNums, and strArr[i-1] below always reads '\0'.
			strArr = new char[unicodeNums.size()];
		}
		
		// Not reset per character, so a branch whose lastElement() throws on an empty vector keeps
		// the previous character's value.
		int lastTokensElement = -1;
		
		for (int i=0; i < strArr.length; i++)
		{
			int curUniNum;
			if(rawText)
			{	
				curUniNum = strArr[i];
			}	
			else
			{	
				curUniNum = Integer.valueOf(unicodeNums.elementAt(i).toString(), 16).intValue();
			}
			
			//If it's a consonant
			if((curUniNum >= 2325) && (curUniNum <= 2361))
			{	
				try
				{	
					lastTokensElement = Integer.parseInt(tokens.lastElement().toString());
				}
				catch (Exception e){}
				
				// 23810 is the virama token, so a consonant following consonant plus virama turns
				// that earlier consonant into its half form, e.g. "2325" becomes "23250", and the
				// new consonant replaces the virama token.
				if ((lastTokensElement != -1) && (lastTokensElement == 23810))
				{	
					String temp = tokens.elementAt(tokens.size()-2).toString();
					
					tokens.setElementAt(temp+"0",(tokens.size()-2));
					
					tokens.setElementAt(Integer.toString(curUniNum),(tokens.size()-1));
				}
				else
				{	
					tokens.addElement(Integer.toString(curUniNum));
				}	
			}
			//If it's the dependent vowel sign aa
			else if(curUniNum == 2366)
			{
				try
				{	
					lastTokensElement = Integer.parseInt(tokens.lastElement().toString());
				}
				catch (Exception e){}
				if((lastTokensElement != -1) && (lastTokensElement >= 2325) && (lastTokensElement <= 2361) && (strArr[i-1] != '\u5c6c'))
				{
					tokens.addElement(curUniNum + "0");
				}
				else
				{
					tokens.addElement(Integer.toString(curUniNum)); 
				}
			}
			//If it's the dependent vowel sign i, which is drawn before its consonant
			else if(curUniNum == 2367)
			{	
				try
				{	
					lastTokensElement = Integer.parseInt(tokens.lastElement().toString());
				}
				catch (Exception e){}
					
				// Ka, ra and pha take the alternate i glyph 23671, all other consonants take
				// 23670. In both cases the sign goes in front of the consonant and any half
				// consonants (23250..23610) just before it, so the whole cluster sits to its
				// right.
				if((lastTokensElement == 2325) || (lastTokensElement == 2352) || (lastTokensElement == 2347))
				{
					int position = tokens.size()-1;

					for(int x = tokens.size()-2; x >= 0; x--)
					{
						lastTokensElement = Integer.parseInt(tokens.elementAt(x).toString());
											
						if((lastTokensElement >= 23250) && (lastTokensElement <= 23610))
						{	
						    position--;
						}
						else
						{	
							break;
						}
					}
					
					// position starts at the consonant's own index and moves back one slot for
					// each half consonant before it; e.g. tokens [23500, 2340] put 23671 at index
					// 0.
					tokens.insertElementAt("23671", position);
				}
				else if((lastTokensElement >= 2325) && (lastTokensElement <= 2361))
				{	
					int position = tokens.size()-1;
					
					for(int x = tokens.size()-2; x >= 0; x--)
					{
						lastTokensElement = Integer.parseInt(tokens.elementAt(x).toString());

						if((lastTokensElement >= 23250) && (lastTokensElement <= 23610))
						{	
							position--;
						}
						else
						{	
							break;
						}
					}
					tokens.insertElementAt("23670", position);
				}
				else
				{	
					tokens.addElement(Integer.toString(curUniNum));
					
				}
			}	
			//If it's the dependent vowel sign ii
			else if(curUniNum == 2368)
			{	
				try
				{	
					lastTokensElement = Integer.parseInt(tokens.lastElement().toString());
				}
				catch (Exception e){}
					
				if((lastTokensElement != -1) && (lastTokensElement >= 2325) && (lastTokensElement <= 2361) && (strArr[i-1] != '\u5c6c'))
				{
					tokens.addElement(curUniNum + "0");
				}
				else
				{
					tokens.addElement(Integer.toString(curUniNum));
				}	
			}
			//If it's the dependent vowel sign u or uu
			else if((curUniNum == 2369) || (curUniNum == 2370))
			{	
				try
				{	
					lastTokensElement = Integer.parseInt(tokens.lastElement().toString());
				}
				catch (Exception e){}
					
				if((lastTokensElement != -1) && (lastTokensElement >= 2325) && (lastTokensElement <= 2361) && (strArr[i-1] != '\u5c6c'))
				{
					tokens.addElement(curUniNum + "0");
				}
				else
				{
					tokens.addElement(Integer.toString(curUniNum));
				}
			}
			//If it's a dependent vowel e; or ai;
			else if((curUniNum == 2375) || (curUniNum == 2376))
			{
				try
				{	
					lastTokensElement = Integer.parseInt(tokens.lastElement().toString());
				}
				catch (Exception e){}
					
				if((lastTokensElement != -1) && (lastTokensElement >= 2325) && (lastTokensElement <= 2361) && (strArr[i-1] != '\u5c6c'))
				{
					tokens.addElement(curUniNum + "0");
				}
				else
				{
					tokens.addElement(Integer.toString(curUniNum));
				}
			}
			//If it's a dependent vowel o;
			else if((curUniNum >= 2377) && (curUniNum <= 2380))
			{
				try
				{	
					lastTokensElement = Integer.parseInt(tokens.lastElement().toString());
				}
				catch (Exception e){}
					
				if((lastTokensElement != -1) && (lastTokensElement >= 2325) && (lastTokensElement <= 2361) && (strArr[i-1] != '\u5c6c'))
				{
					tokens.addElement(curUniNum + "0");
				}
				else
				{
					tokens.addElement(Integer.toString(curUniNum));
				}
			}
			//If it's a dependent vowel r;
			else if(curUniNum == 2371)
			{	
				try
				{	
					lastTokensElement = Integer.parseInt(tokens.lastElement().toString());
				}
				catch (Exception e){}
				if((lastTokensElement != -1) && (lastTokensElement >= 2325) && (lastTokensElement <= 2361))
				{
					tokens.addElement(curUniNum + "0");
				}
				else
				{
					tokens.addElement(Integer.toString(curUniNum));
				}
			}
			//If it's the virama
			else if(curUniNum == 2381)
			{
				try
				{	
					lastTokensElement = Integer.parseInt(tokens.lastElement().toString());
				}
				catch (Exception e){}
				if((lastTokensElement != -1) && (lastTokensElement >= 2325) && (lastTokensElement <= 2361)  && (strArr[i-1] != '\u5c6c'))
				{
					tokens.addElement(curUniNum + "0");
				}
				else
				{
					tokens.addElement(Integer.toString(curUniNum));
				}
			}
			//If it's a space
			else if(curUniNum == 0x20)
			{	
				tokens.addElement(Integer.toString(curUniNum));
			}
			//If it's an independent vowel
			else if((curUniNum >= 2308) && (curUniNum <= 2324))
			{	
				tokens.addElement(Integer.toString(curUniNum));
			}
			//If it's the anusvara
			else if(curUniNum == 2306)
			{
				try
				{	
					lastTokensElement = Integer.parseInt(tokens.lastElement().toString());
				}
				catch (Exception e){}
				// The anusvara gets its combining form 23060 after a consonant, after the
				// aa/i/ii/u/uu, e/ai and o/au second-form signs, and after an independent vowel
				// from 2309 to 2324.
				if(
					((lastTokensElement != -1) && (lastTokensElement >= 2325) && (lastTokensElement <= 2361)) || 
					((lastTokensElement >= 23660) && (lastTokensElement <= 23700)) ||
					((lastTokensElement >= 23750) && (lastTokensElement <= 23760)) ||
					((lastTokensElement >= 23780) && (lastTokensElement <= 23800))
				  )
				{
					tokens.addElement(curUniNum + "0");
				}
			    else if
			      	  (
				       (lastTokensElement != -1) && 
				       (lastTokensElement >= 2309) && 
				       (lastTokensElement <= 2324)
					  )	
			    {
			    	tokens.addElement(curUniNum + "0");
			    }
			    else
			    {	
				   	tokens.addElement(Integer.toString(curUniNum));
				}		
			}
	  		//If it's something else entirely	
			else
			{
				tokens.addElement(Integer.toString(curUniNum));
			}
		}
		
		//From here on, sequences of tokens are replaced by the ID's of
		//ligature and conjunct glyphs
		
		//Half ka followed by ssa becomes ligature 2419
		
		int index = 0;
		// Every fusion pass below scans with indexOf from fromIndex and walks on until indexOf
		// returns -1. A fused pair shrinks the vector by one, so fromIndex = index+1 moves past
		// the new ligature. elementAt(index+1) is read with no bounds check, so a half-form token
		// as the last token throws ArrayIndexOutOfBoundsException.
		int fromIndex = 0;
		
		while(index != -1)
		{
			 index = tokens.indexOf("23250", fromIndex);
			 
			 if((index != -1) && tokens.elementAt(index+1).toString().equals("2359"))
			 {
			 	tokens.setElementAt("2419",index);
			 	tokens.removeElementAt(index+1);
			 }
			 fromIndex = index+1;
		}
		
		//Half ta followed by ra becomes ligature 2420
		
		index = 0;
		fromIndex = 0;
		
		while(index != -1) 
		{
			 index = tokens.indexOf("23400", fromIndex);
			 
			 if((index != -1) && tokens.elementAt(index+1).toString().equals("2352"))
			 {
			 	tokens.setElementAt("2420",index);
			 	tokens.removeElementAt(index+1);
			 }
			 fromIndex = index+1;
		}
		
		//Half ja followed by nya becomes ligature 2421
		
		index = 0;
		fromIndex = 0;
		
		while(index != -1) 
		{
			 index = tokens.indexOf("23320", fromIndex);
			 
			 if((index != -1) && tokens.elementAt(index+1).toString().equals("2334"))
			 {
			 	tokens.setElementAt("2421",index);
			 	tokens.removeElementAt(index+1);
			 }
			 fromIndex = index+1;
		}
	
		//Half sha followed by ra becomes ligature 2422
		
		index = 0;
		fromIndex = 0;
		
		while(index != -1) 
		{
			 index = tokens.indexOf("23580", fromIndex);
			 
			 if((index != -1) && tokens.elementAt(index+1).toString().equals("2352"))
			 {
			 	tokens.setElementAt("2422",index);
			 	tokens.removeElementAt(index+1);
			 }
			 fromIndex = index+1;
		}
		
		//Half da followed by da, dha, na, ba, ma, ya or va becomes a da conjunct glyph
		index = 0;
		int secondID = -1;
		fromIndex = 0;
		
		while(index != -1)
		{
			 // 23420 is half da. Depending on the next consonant it becomes one of the da conjunct
			 // glyphs loaded by loadDaConjunctGlyphs, loadDaMaAndDaYaGlyphs and loadExtraGlyphs,
			 // e.g. half da then 2344 gives 23425.
			 index = tokens.indexOf("23420", fromIndex);
			 
			 if(index != -1)
			 {	
			 	secondID = Integer.parseInt(tokens.elementAt(index+1).toString());
			 }
			 if((index != -1) && (secondID == 2342))
			 {
			 	tokens.setElementAt("23423",index);
			 	tokens.removeElementAt(index+1);
			 }
			 else if((index != -1) && (secondID == 2343))
			 {
			 	tokens.setElementAt("23424",index);
			 	tokens.removeElementAt(index+1);
			 }
			 else if((index != -1) && (secondID == 2344))
			 {
			 	tokens.setElementAt("23425",index);
			 	tokens.removeElementAt(index+1);
			 }
			 else if((index != -1) && (secondID == 2348))
			 {
			 	tokens.setElementAt("23426",index);
			 	tokens.removeElementAt(index+1);
			 }
			 else if((index != -1) && (secondID == 2350))
			 {
			 	tokens.setElementAt("23428",index);
			 	tokens.removeElementAt(index+1);
			 }
			 else if((index != -1) && (secondID == 2351))
			 {
			 	tokens.setElementAt("23429",index);
			 	tokens.removeElementAt(index+1);
			 }
			 else if((index != -1) && (secondID == 2357))
			 {
			 	tokens.setElementAt("234210",index);
			 	tokens.removeElementAt(index+1);
			 }
			 
			 fromIndex = index+1;
		}
		
		//A half consonant followed by ra becomes the full consonant with a ra sign below
		index = 0;
		 
		fromIndex = 0;
		 
		while(index != -1) 
		{
			 // This pass undoes a half consonant followed by ra. substring(0,4) strips the
			 // trailing "0" (23400 becomes 2340), and the ra becomes the sign 23521 below it, or
			 // 23525 for the half forms 23350..23380.
			 index = tokens.indexOf("2352",fromIndex);
			 int previousID = -1;
			 
			 if((index > 0))
			 {	
			 	previousID = Integer.parseInt(tokens.elementAt(index-1).toString()); 
			 }	
		 
			 // previousID stays -1 when ra is the first token, so nothing changes there.
			 if((index != -1) && (previousID >= 23250) && (previousID <= 23610))
			 {	
		 		if((previousID >= 23350) && (previousID <= 23380))
		 		{
		 			tokens.setElementAt(Integer.toString(previousID).substring(0,4),index-1); 
		 			tokens.setElementAt("23525",index);
		 		}
		 		else
		 		{	
			 		tokens.setElementAt(Integer.toString(previousID).substring(0,4),index-1); 
			 		tokens.setElementAt("23521",index);
		 		}	
			 }	
		 
			 fromIndex = index+1;
		}
		
		//Ra followed by the u or uu sign becomes a combined glyph
		index = 0;
		secondID = -1;
		
		fromIndex = 0;
		
		while(index != -1)
		{
			 index = tokens.indexOf("2352",fromIndex);
			 // Unlike the other passes this checks bounds, so a ra at the end is safe: it has no
			 // following token to fuse, and secondID is reset so an earlier ra's sign is not used.
			 secondID = -1;
			 if(index != -1 && (index+1 < tokens.size()))
			 {	
			 	secondID = Integer.parseInt(tokens.elementAt(index+1).toString()); 
			 }
			 if((index != -1) && (secondID == 23690))
			 {
			 	tokens.setElementAt("23523",index);
			 	tokens.removeElementAt(index+1);
			 }
			 else if((index != -1) && (secondID == 23700))
			 {
			 	tokens.setElementAt("23524",index);
			 	tokens.removeElementAt(index+1);
			 }
			 fromIndex = index+1;
		}
		
		//Half ra before a consonant is moved behind it as the sign 23522
		index = 0;
		int nextID = -1;
		fromIndex = 0;
		 
		
		while(index != -1)
		{
			 // 23520 is half ra, the reph. It moves behind the consonant that follows, and behind
			 // that consonant's aa, ii or o-sign token if present, so 23522 is drawn relative to
			 // the correct preceding glyph.
			 index = tokens.indexOf("23520",fromIndex);
			 
			 if(index != -1)
			 {	
			 	secondID = Integer.parseInt(tokens.elementAt(index+1).toString());
			 }
			 
			 if((index != -1) && (secondID >= 2325) && (secondID <= 2361))
			 {
			 	nextID = 0;
			 	
			 	try
			 	{	
			 		// nextID stays 0 when the consonant is the last token, which selects the
			 		// two-token rearrangement.
			 		nextID = Integer.parseInt(tokens.elementAt(index+2).toString()); 
			 	}
			 	catch(Exception e){}
			 	
			 	
			 	if((nextID == 23660) || (nextID == 23680) || ((nextID >= 23770) && (nextID <= 23800)))
			 	{	
			 		tokens.setElementAt(Integer.toString(secondID),index);
			 		tokens.setElementAt(Integer.toString(nextID),index+1);
			 		tokens.setElementAt("23522",index+2);
			 	}
			 	else
			 	{	
				 	tokens.setElementAt(Integer.toString(secondID),index);
				 	tokens.setElementAt("23522",index+1);
			 	}
			 }
			 else if((index != -1) && (secondID >= 23250) && (secondID <= 23610))
			 {
			 	// If the next token is itself a half consonant it is restored to its full form
			 	// plus an inserted virama; the slot after that virama is then overwritten by
			 	// 23522, so the consonant that followed is replaced.
			 	tokens.setElementAt(Integer.toString(secondID).substring(0,4),index);
			 	tokens.insertElementAt("23810",index+1);
			 	tokens.setElementAt("23522",index+2);
			 }
			 
			 fromIndex = index+1;
			 
		}	
		
		//Render to image
		try
		{	
			//Note that this needs to happen before the tokens vector has been erased!!!!
			renderToImage();
			
			//Reset the 'needsLayout' flag, since a re- layout is not needed anymore
			needsLayout = false;
		}	
		catch (Exception e)
		{
			System.err.println("Error during image creation");
			renderedImage = null;
		}
		
		// Cleared after rendering so the token strings don't outlive the call.
		tokens.removeAllElements();
		
		System.gc();
	}
	
	/**
	 * Draws the tokens into the rendered image, wrapping words at the canvas width.
	 */
	private void renderToImage()  {
		//The number of tokens
		int tokenCount = tokens.size();
		
		//At first we assume only a partial image will be created
		startToken = -1;
		// First pass: work out line breaks. With startLine set, it records the token range for
		// lines startLine .. startLine+lineCount-1.
		endToken = tokenCount;
		
		int curX = 0;
		int curY = 0;
		
		//A new word is going to start at the index+1 of the previous space token
		int newWordStart = 0;
		//The index of the next space token
		int indexOfSpace = 0;
		//The index of where the word ends (usually this is indexOfSpace)
		int newWordEnd = 0;
		//The sum of all the glyph widths of each individual glyph in the word 
		int xIncrement = 0;
		
		//First of all, find out how many lines this text takes
		while((newWordStart < tokenCount) && (indexOfSpace != -1))
		{
			xIncrement = 0;
			
			//Position of the next space token "32" in the token vector
			indexOfSpace = tokens.indexOf("32", newWordStart);
			
			//No more "32" in the vector. 
			//In that case the end of the current word needs to be the end of the 
			//vector (tokenCount)
			if(indexOfSpace == -1)
			{	
				newWordEnd = tokenCount;
			}
			//Find and save the index of the next "32" as the new word end
			else
			{	
				newWordEnd = indexOfSpace;
			}	
	
			//Add up all the glyph widths in the new word (according to the modifications in tokens)
			for(int i = newWordStart; i < newWordEnd; i++)
			{	
				xIncrement += glyphWidth(Integer.parseInt(tokens.elementAt(i).toString()));
			}
			
			//If the new word doesn't fit in the canvas width anymore
			if((curX+xIncrement) > (canvasWidth-15))
			{	
				curX = 0;
				curY += 19;
				
				// curY reaches (startLine+1)*19 just as the first word of line startLine+1 is
				// placed, so startToken is that word's index. This is 1-based relative to the
				// first line, which is line 0.
				if((startLine != -1) && (curY == (startLine*19)+19))
				{
					startToken = newWordStart;
				}
				if((startLine != -1) && (curY == ((startLine+lineCount)*19)+19))
				{
					endToken = newWordStart;
					break;
				}
			}
			
			//The current x-position is now one space-width (4 points) further to the right
			curX += xIncrement;
			// A fixed 4 px gap between words. Space tokens are never drawn or measured, since the
			// word loops stop at the "32" index.
			curX += 4;
		
			//The new word start is the former word's end+1 (the word's end being the space)
			newWordStart = indexOfSpace+1;
		}
		
		//19 is the line height. Add the number of lines as calculated inside the while loop 
		//in order to know how high the image needs to be.
		int finalImageHeight = curY+19;
		
		if(startLine == -1)
		{
			startToken = 0;
			endToken = tokenCount;
		}
		else
		{
			// Both constructors set startLine to -1 and nothing shown changes it, so this branch
			// only runs if startLine is set elsewhere.
			finalImageHeight = lineCount * 19;
		}
		
		//Make sure the image is not 0 pixels high
		if(finalImageHeight == 0)
		{	
			// An empty token list still leaves curY+19 = 19, so this fallback only triggers for
			// lineCount 0.
			finalImageHeight = 38;
		}	
		
		//The new image, as wide as the usable canvas width and 
		//as high as the lines that will be needed
		renderedImage = Image.createImage(canvasWidth-15, finalImageHeight);
	
		//The graphics object from the new image above
		Graphics newImageGraphics = renderedImage.getGraphics();
		
		
		//Reset everything for the second run
		curX = 0;
		curY = 0;
		indexOfSpace = 0;
		
		//Draw every token into newImageGraphics
		//(similar loop as in the line-number counter above)
		
		newWordStart = startToken;
		
		while((newWordStart < endToken) && (indexOfSpace != -1))
	   	{			
			xIncrement = 0;
			
			//Position of the next space token "32" in the token vector
			indexOfSpace = tokens.indexOf("32", newWordStart);
			
			//No more "32" in the vector. 
			//In that case the end of the current word needs to be the end of the 
			//vector
			if(indexOfSpace == -1)
			{	
				// A partial range that ends mid-vector still draws its last word up to the real
				// end, since endToken is always a word start.
				newWordEnd = tokenCount;
			}
			//Find and save the index of the next "32" as the new word end
			else
			{	
				newWordEnd = indexOfSpace;
			}	

			//Add up all the glyph widths in the new word (according to the modifications in tokens)
			for(int i = newWordStart; i < newWordEnd; i++)
			{	
				xIncrement += glyphWidth(Integer.parseInt(tokens.elementAt(i).toString()));
			}
			
			//If the new word doesn't fit in the canvas width anymore
		    if((curX+xIncrement) > (canvasWidth-15))
		    {
			    curX = 0;
			
			    //Move to the next line
			    curY += 19;
		    }
		
			//Draw the new word into newImageGraphics by drawing every glyph into it	
			for(int i = newWordStart; i < newWordEnd; i++)
			{	
				// Passing i-1 lets drawGlyph place a combining sign relative to the previous
				// token, e.g. ka or pha, which need a larger left shift.
				curX += drawGlyph(newImageGraphics, Integer.parseInt(tokens.elementAt(i).toString()), curX, curY, (i-1));
			}
	
		   	curX += 4;
		   	
		   	//The new word start is the former word's end+1 (the word's end being the space)
			newWordStart = indexOfSpace+1;
		}
		
	
		//In case the text fits into one line, crop the image 
		//to the text's actual width
		if(curY+19 == 19)
		{	
			// Crops a one-line result to the drawn width minus the trailing 4 px gap. For empty
			// text curX-4 is 0, which createImage rejects; buildTokens then catches that and sets
			// renderedImage to null.
			renderedImage = Image.createImage(renderedImage, 0, 0, curX-4, curY+19, 0);
		}
		
		//Filter the background out and fill a new image with the mask-filtered image/word
		if(maskEnabled)
		{	
			renderedImage = filterBackgroundColor(renderedImage);
		}
	}	

	/**
	 * Draw a single glyph image for the token represented by "id"
	 * at a new location into the passed Graphics object. Signs that combine
	 * with the previous glyph are shifted relative to it.
	 *
	 * @param g			The graphics to draw on
	 * @param id		The token id of the glyph that is to be drawn.
	 * @param curx		The leftmost x coordinate where the glyph should be drawn.
	 * @param cury		The top y coordinate of the current line.
	 * @param curTokenPosition	The position of the previous token in the token vector
	 * @return			The x advance for the next glyph
	 * @see		javax.microedition.lcdui.Graphics
	 * @throws	IllegalArgumentException
	 **/
	private int drawGlyph(Graphics g, int id, int curx, int cury, int curTokenPosition)
	{
		// This condition reduces to id == -1.
		if ((id != 32) && (id == -1))
		{
			throw new IllegalArgumentException("unsupported character");
		}
		
		//The key of the glyph image
		Integer imgIndex = new Integer(id);
		
		//The image to be drawn
		Image img;
		
		//The previous token in tokens
		int prevTokenInt = -1;
		
		//The x advance
		int xInc = 0;
		
		try
		{	
			// A missing glyph gives a null img. drawImage or getWidth then throws, the catch below
			// swallows it, and the glyph has zero advance but may already be partly drawn.
			img = (Image) glyphImages.get(imgIndex);
			
			//Consonants, ligatures and conjuncts
			if
			  (
			   ((id >= 2325) && (id <= 2361)) || 
			   ((id >= 2419) && (id <= 2422)) || 
			   ((id >= 23423 && id <= 23426)) || 
			   ((id >= 23428 && id <= 23429)) ||  
			   (id == 234210)  
			  ) 	   	
			{	
				g.drawImage(img, curx, cury, Graphics.TOP | Graphics.LEFT);
				xInc = img.getWidth();
			}
			//aa sign after a consonant
			else if(id == 23660)
			{	
				g.drawImage(img, curx, cury, Graphics.TOP | Graphics.LEFT);
				xInc = img.getWidth();
			}
			//i sign before a consonant
			else if(id == 23670)
			{	
				g.drawImage(img, curx, cury, Graphics.TOP | Graphics.LEFT);
				// The i sign is drawn in front of the consonant it was moved before, and only 5 px
				// advance is used so that the consonant overlaps the glyph.
				xInc = 5;
			}
			//i sign before ka, ra or pha
			else if(id == 23671)
			{	
				g.drawImage(img, curx, cury, Graphics.TOP | Graphics.LEFT);
				xInc = 5;
			}
			//ii sign after a consonant
			else if(id == 23680)
			{	
				g.drawImage(img, curx-3, cury, Graphics.TOP | Graphics.LEFT);
				xInc = img.getWidth()-3;
			}	
			//u sign after a consonant
			else if(id == 23690)
			{	
				try
				{	
					prevTokenInt = Integer.parseInt(tokens.elementAt(curTokenPosition).toString());
				}
				catch (Exception e){}
				if ((prevTokenInt != 2325) && (prevTokenInt != 2347))
				{
					// Signs with zero advance hang back into the preceding glyph. Ka (2325) and
					// pha (2347) get larger offsets for their wider right part. +13 puts the sign
					// below the consonant within the 19 px line.
					g.drawImage(img, curx-6, cury+13, Graphics.TOP | Graphics.LEFT);
				}
				else
				{	
					g.drawImage(img, curx-10, cury+13, Graphics.TOP | Graphics.LEFT);
				}	
				xInc = 0;
			}
			//uu sign after a consonant
			else if(id == 23700)
			{	
				try
				{	
					prevTokenInt = Integer.parseInt(tokens.elementAt(curTokenPosition).toString());
				}
				catch (Exception e){}
				if ((prevTokenInt != 2325) && (prevTokenInt != 2347))
				{
					g.drawImage(img, curx-3, cury+13, Graphics.TOP | Graphics.LEFT);
				}
				else
				{	
					g.drawImage(img, curx-7, cury+13, Graphics.TOP | Graphics.LEFT);
				}
				xInc = 0;
			}
			//e or ai sign after a consonant
			else if((id == 23750) || (id == 23760))
			{	
				try
				{	
					prevTokenInt = Integer.parseInt(tokens.elementAt(curTokenPosition).toString());
				}
				catch (Exception e){}
				if ((prevTokenInt != 2325) && (prevTokenInt != 2347))
				{
					g.drawImage(img, curx-6, cury, Graphics.TOP | Graphics.LEFT);
				}
				else
				{	
					g.drawImage(img, curx-10, cury, Graphics.TOP | Graphics.LEFT);
				}	
				xInc = 0;
			}
			//o signs after a consonant
			else if 
			  (
			   ((id >= 23770) && (id <= 23800)) 	   
			  ) 
			{	
				g.drawImage(img, curx-2, cury, Graphics.TOP | Graphics.LEFT);
				xInc = img.getWidth()-2;
			}
			//virama after a consonant
			else if(id == 23810)
			{	
				try
				{	
					prevTokenInt = Integer.parseInt(tokens.elementAt(curTokenPosition).toString());
				}
				catch (Exception e){}
				if ((prevTokenInt != 2325) && (prevTokenInt != 2347))
				{
					g.drawImage(img, curx-4, cury+13, Graphics.TOP | Graphics.LEFT);
				}
				else
				{	
					g.drawImage(img, curx-7, cury+13, Graphics.TOP | Graphics.LEFT);
				}	
				xInc = 0;
			}
			//ra sign below a consonant
			else if(id == 23521)
			{	
				try
				{	
					prevTokenInt = Integer.parseInt(tokens.elementAt(curTokenPosition).toString());
				}
				catch (Exception e){}
				if ((prevTokenInt != 2325) && (prevTokenInt != 2347))
				{
					g.drawImage(img, curx-6, cury+10, Graphics.TOP | Graphics.LEFT);
				}
				else
				{	
					g.drawImage(img, curx-10, cury+10, Graphics.TOP | Graphics.LEFT);
				}	
				xInc = 0;
			}
			//half ra drawn above the previous consonant
			else if(id == 23522)
			{	
				try
				{	
					prevTokenInt = Integer.parseInt(tokens.elementAt(curTokenPosition).toString());
				}
				catch (Exception e){}
				if ((prevTokenInt != 2325) && (prevTokenInt != 2347))
				{
					g.drawImage(img, curx-3, cury, Graphics.TOP | Graphics.LEFT);
				}
				else
				{	
					g.drawImage(img, curx-7, cury, Graphics.TOP | Graphics.LEFT);
				}	
				xInc = 0;
			}
			//ra sign below tta, ttha, dda or ddha
			else if(id == 23525)
			{	
				g.drawImage(img, curx-6, cury+13, Graphics.TOP | Graphics.LEFT);
				xInc = 0;
			}	
			//vocalic r sign after a consonant
			else if(id == 23710)
			{	
				g.drawImage(img, curx-3, cury+13, Graphics.TOP | Graphics.LEFT);
				xInc = 0;
			}
			//anusvara after a consonant, vowel or vowel sign
			else if(id == 23060)
			{
				try
				{	
					prevTokenInt = Integer.parseInt(tokens.elementAt(curTokenPosition).toString());
				}
				catch (Exception e){}
				
				// The id test can never be true here because id is 23060; only the previous-token
				// test decides this branch.
				if
				  (	
					((prevTokenInt != -1) && (prevTokenInt >= 2325) && (prevTokenInt <= 2361)) || 
					(id >= 2419 && id <= 2422)
				  )
				{
				    g.drawImage(img, curx-3, cury+1, Graphics.TOP | Graphics.LEFT);
					xInc = 0;
				}
			    else if
				      (	
					   ((prevTokenInt >= 23660) && (prevTokenInt <= 23700)) ||
					   ((prevTokenInt >= 23750) && (prevTokenInt <= 23760)) ||
					   ((prevTokenInt >= 23780) && (prevTokenInt <= 23800))
				      )
			    {
			       	g.drawImage(img, curx-1, cury+1, Graphics.TOP | Graphics.LEFT);
			       	xInc = 0;
			    }
			    else if
			      	  (
				       (prevTokenInt != -1) && 
				       (prevTokenInt >= 2309) && 
				       (prevTokenInt <= 2324)
					  )	
			    {
			    	g.drawImage(img, curx-2, cury+1, Graphics.TOP | Graphics.LEFT);
			    	xInc = 0;
			    }
			    else
			    {	
					g.drawImage(img, curx-2, cury+1, Graphics.TOP | Graphics.LEFT);
			    	xInc = 0;
				}		
			}	
			//Half consonants
			else if((id >= 23250) && (id <= 23610))
			{	
				g.drawImage(img, curx, cury, Graphics.TOP | Graphics.LEFT);
				// Half forms advance one pixel less than their image so they join the next
				// consonant. glyphWidth subtracts the same pixel, keeping layout and drawing in
				// step.
				xInc = img.getWidth()-1;
			}
			//Lowercase characters, aligned at the baseline
			else if ((id >= 97) && (id <= 122))
			{
				if 
				  (
				   ((id >= 97) && (id <= 102)) ||
				   ((id >= 104) && (id <= 105)) ||
				   ((id >= 107) && (id <= 111)) ||
				   ((id >= 114) && (id <= 120)) ||
				   (id == 122) 
				  )
				{
					// BOTTOM anchors at cury+13 align lowercase letters on a shared baseline.
					// Descender letters sit 2 px lower, and lowercase letters in neither list are
					// not drawn.
					g.drawImage(img, curx, cury+13, Graphics.BOTTOM | Graphics.LEFT);
					xInc = img.getWidth();
				}
				//The lowercase characters g, j, p, q, y with descenders
				else if((id == 103) || (id == 106) || (id == 112) || (id == 113) || (id == 121))
				{	
					g.drawImage(img, curx, cury+15, Graphics.BOTTOM | Graphics.LEFT);
					xInc = img.getWidth();
				}
			}
			//All other characters
			else
			{	
				g.drawImage(img, curx, cury, Graphics.TOP | Graphics.LEFT);
				xInc = img.getWidth();
			}	
		}
		catch (Exception e) {}
		
		//The x advance for the next glyph
		return xInc;
	}

	/**
	 * Returns the x advance of the glyph for the token represented by "id".
	 *
	 * @param id		The token id of the glyph whose width is to be determined.
	 * @return			The glyph's x advance in pixels
	 **/
	private int glyphWidth(int id)
	{
		//The key of the glyph width
		Integer imgIndex = new Integer(id);
		
		//The new width
		int xInc = 0;
		
		// Returns the same advance drawGlyph produces for each ID. A change to one must go into
		// both, or line wrapping and drawing disagree. A missing width entry, such as the space
		// glyph, throws NullPointerException and is read as 0.
		try
		{	
			//Consonants
			if((id >= 2325) && (id <= 2361))
			{	
				xInc = Integer.parseInt(glyphWidths.get(imgIndex).toString());
			}
			//aa sign after a consonant
			else if(id == 23660)
			{	
				xInc = Integer.parseInt(glyphWidths.get(imgIndex).toString());
			}
			//i sign before a consonant
			else if(id == 23670)
			{	
				xInc = 5;
			}
			//i sign before ka, ra or pha
			else if(id == 23671)
			{	
				xInc = 5;
			}
			//ii sign after a consonant
			else if(id == 23680)
			{	
				xInc = Integer.parseInt(glyphWidths.get(imgIndex).toString())-3;
			}	
			else if(id == 23690)
			{	
				xInc = 0;
			}	
			else if(id == 23700)
			{	
				xInc = 0;
			}
			//e or ai sign after a consonant
			else if((id == 23750) || (id == 23760))
			{	
				xInc = 0;
			}
			//o signs after a consonant
			else if 
			  (
			   ((id >= 23770) && (id <= 23800)) 
			  ) 
			{	
				xInc = Integer.parseInt(glyphWidths.get(imgIndex).toString())-2;
			}
			//virama after a consonant
			else if(id == 23810)
			{	
				xInc = 0;
			}
			//ra sign below a consonant
			else if(id == 23521)
			{	
				xInc = 0;
			}
			//half ra drawn above the previous consonant
			else if(id == 23522)
			{	
				xInc = 0;
			}
			//ra sign below tta, ttha, dda or ddha
			else if(id == 23525)
			{	
				xInc = 0;
			}	
		    //anusvara after a consonant, vowel or vowel sign
			else if(id == 23060)
			{
				xInc = 0;
		    }
			//vocalic r sign after a consonant
			else if(id == 23710)
			{	
				xInc = 0;
			}	
			//Half consonants
			else if((id >= 23250) && (id <= 23610))
			{	
				xInc = Integer.parseInt(glyphWidths.get(imgIndex).toString())-1; 
			}
			//All other characters
			else
			{	
				xInc = Integer.parseInt(glyphWidths.get(imgIndex).toString());
			}	
		}
		catch (Exception e) {}
		
		//The x advance for the next glyph
		return xInc;
	}
	
	/*
	 * Render text from an input source.
     *<br>
     *This render method assumes the text having been passed in the form \\uXXXX.
     *
     * @param text		The text to be rendered
     * @return			The rendered image, or null if it could not be created
     */
	public final synchronized Image renderText(String text, boolean mask, boolean render, boolean unicode)
	{
		rawText = false;
		maskEnabled = mask;		
		
		// The width is read again on every call, so the layout follows the current canvas size,
		// e.g. after an orientation change.
		canvasWidth = (short)(canvas.getWidth());
      	
      	//buildTokens() turns all ligatures and combined characters into glyph ID's
      	//and will also call the rendering method.
      	buildTokens(text);
 	   	
 	   	// Null when rendering threw in buildTokens.
 	   	return renderedImage;
	}
	
		
	/**
	 * Keeps only the pixels whose color equals the top-left pixel of
	 * /fonts/23060.png; all other pixels become fully transparent.
	 *
	 * @return			The new image			
	 **/
	private static Image filterBackgroundColor(Image img)
	{	
		Image newImg = null;
		
		//Get the image's dimensions
		int imgHeight = img.getHeight();
		int imgWidth = img.getWidth();

		//The array of pixel values (integer)
		int[] pixel = new int[imgHeight*imgWidth]; 
		
		//Write the pixel values into the empty array, according to the image's size 
		img.getRGB(pixel, 0, imgWidth, 0, 0, imgWidth, imgHeight);
		
		//Load the glyph whose first pixel gives the keying color
		try
		{	
			// The keying color comes from a font file rather than a constant, so it matches
			// whatever ink color the glyph PNGs use. If the file is missing, newImg stays null and
			// the next getRGB throws NullPointerException, which buildTokens catches.
			newImg = Image.createImage("/fonts/23060.png"); 
		}
		catch (Exception e) {}
			
		int [] colorKeyingValue = new int[1];
		
		//Get the first pixel as RGB value
		newImg.getRGB(colorKeyingValue, 0, 1, 0, 0, 1, 1);
		
		int keyingValue = colorKeyingValue[0];
		
		for(int p = 0; p < pixel.length; p++)
		{	
			//Take this pixel out again
			if(pixel[p] != keyingValue)
			{	
				// 0x000000 has zero alpha, so with processAlpha true these pixels are fully
				// transparent. Only the exact key color survives; anti-aliased edge pixels are
				// dropped.
				pixel[p] = 0x000000;
			}	
		}
		
		newImg = Image.createRGBImage(pixel, imgWidth, imgHeight, true);
		
		return newImg;
	}	
}
