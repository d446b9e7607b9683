/*
 * Loads glyph images from "/fonts/<code>.png" resources into a Hashtable keyed by Integer codes,
 * and records each image's width as a decimal String under the same key in a second table. Each
 * load method covers a fixed set of codes, and callers pick which sets to load. Resource failures
 * are swallowed, so a missing file leaves a gap in the tables rather than an error. The Devanagari
 * loader reads its codes from the devanagariChars field, which loadSpecialFonts clears, so the
 * call order on one instance matters.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class FontCache
{
    private Canvas canvas;
    /**
     * Maps an Integer code to its Image; the same keys are used in imageWidths.
     */
    private Hashtable images;
    /**
     * Widths are stored as Strings, for example an 11-pixel image is stored as "11", so readers
     * must parse them back to int.
     */
    private Hashtable imageWidths;
    /**
     * loadSpecialFonts sets it to null, so on the same instance loadDevanagariFonts must run
     * before it; otherwise length() throws NullPointerException.
     */
    private String devanagariChars;
    public FontCache(Canvas canvas)
    {
        this.canvas = canvas;
        // The code of each char here selects one resource pair in loadDevanagariFonts; keeping or
        // removing a char adds or drops those glyphs.
        this.devanagariChars = "\u0901\u0902\u0903\u0904\u0905\u0906\u0907\u0908\u0909" +
                     "\u090A\u090B\u090C\u090D\u090E\u090F\u0910\u0911\u0912\u0913\u0914\u0915" +
                     "\u0916\u0917\u0918\u0919\u091A\u091B\u091C\u091D\u091E\u091F\u0920\u0921" +
                     "\u0922\u0923\u0924\u0925\u0926\u0927\u0928\u0929\u092A\u092B\u092C\u092D" +
                     "\u092E\u092F\u0930\u0931\u0932\u0933\u0934\u0935\u0936\u0937\u0938\u0939" +
                     "\u093C\u093D\u093E\u093F\u0940\u0941\u0942\u0943\u0944\u0945\u0946\u0947" +
                     "\u0948\u0949\u094A\u094B\u094C\u094D\u0964\u0965\u0966\u0967\u0968\u0969" +
                     "\u096A\u096B\u096C\u096D\u096E\u096F";
        images = new Hashtable();
        imageWidths = new Hashtable();
    }
    
    
    public FontCache()
    {
        // Same setup as the other constructor, except that the canvas is a BlankCanvas created
        // with a null argument.
        this.canvas = new BlankCanvas(null);
        this.devanagariChars = "\u0901\u0902\u0903\u0904\u0905\u0906\u0907\u0908\u0909" +
                     "\u090A\u090B\u090C\u090D\u090E\u090F\u0910\u0911\u0912\u0913\u0914\u0915" +
                     "\u0916\u0917\u0918\u0919\u091A\u091B\u091C\u091D\u091E\u091F\u0920\u0921" +
                     "\u0922\u0923\u0924\u0925\u0926\u0927\u0928\u0929\u092A\u092B\u092C\u092D" +
                     "\u092E\u092F\u0930\u0931\u0932\u0933\u0934\u0935\u0936\u0937\u0938\u0939" +
                     "\u093C\u093D\u093E\u093F\u0940\u0941\u0942\u0943\u0944\u0945\u0946\u0947" +
                     "\u0948\u0949\u094A\u094B\u094C\u094D\u0964\u0965\u0966\u0967\u0968\u0969" +
                     "\u096A\u096B\u096C\u096D\u096E\u096F";
        images = new Hashtable();
        imageWidths = new Hashtable();
    }
    
    public final void loadDevanagariFonts()
    {
        for(int i=0;i<devanagariChars.length();i++)
        {
            char c=devanagariChars.charAt(i);
            try{
                images.put(new Integer(c),Image.createImage("/fonts/"+Integer.toString((int)c)+".png"));
                Image tempImage = (Image)images.get(new Integer(c));
                imageWidths.put(new Integer(c),Integer.toString(tempImage.getWidth()));
                // The variant key is the decimal code with "0" appended, parsed back to an int,
                // which equals code times ten: 2309 becomes 23090 and is loaded from
                // "/fonts/23090.png".
                images.put(new Integer(Integer.parseInt(""+(int)c+"0")),Image.createImage("/fonts/"+Integer.toString((int)c)+"0.png"));
                Image tempImage1 = (Image)images.get(new Integer(Integer.parseInt(""+(int)c+"0")));
                imageWidths.put(new Integer(Integer.parseInt(""+(int)c+"0")),Integer.toString(tempImage1.getWidth()));
            }
            catch(IOException ioe){
                continue;
            }
            catch(java.lang.NullPointerException npe){
                continue;
            }
        }
    }
    
    public final void loadFonts2419To2422()
    {
        // The try wraps the whole loop, so the first missing resource ends the method. For
        // example, if 2420.png is absent, 2419 stays loaded and 2421 and 2422 are never tried.
        try{
            for(int i=2419;i<=2422;i++)
            {
                images.put(new Integer(i),Image.createImage("/fonts/"+Integer.toString(i)+".png"));
                Image tempImage = (Image)images.get(new Integer(i));
                imageWidths.put(new Integer(i),Integer.toString(tempImage.getWidth()));
            }
        }
        catch(Exception e){
        }
    }
    
    public final void loadFonts23521To23525()
    {
        // Same stop-at-first-failure pattern as loadFonts2419To2422, over the five codes 23521 to
        // 23525 inclusive.
        try{
            for(int i=23521;i<=23525;i++)
            {
                images.put(new Integer(i),Image.createImage("/fonts/"+Integer.toString(i)+".png"));
                Image tempImage = (Image)images.get(new Integer(i));
                imageWidths.put(new Integer(i),Integer.toString(tempImage.getWidth()));
            }
        }
        catch(Exception e){
        }
    }
    
    public final void loadFonts23423To23426()
    {
        // Same stop-at-first-failure pattern over the four codes 23423 to 23426 inclusive.
        try{
            for(int i=23423;i<=23426;i++)
            {
                images.put(new Integer(i),Image.createImage("/fonts/"+Integer.toString(i)+".png"));
                Image tempImage = (Image)images.get(new Integer(i));
                imageWidths.put(new Integer(i),Integer.toString(tempImage.getWidth()));
            }
        }
        catch(Exception e){
        }
    }
    
    public final void loadFonts23428To23429()
    {
        // Same pattern over the two codes 23428 and 23429.
        try{
            for(int i=23428;i<=23429;i++)
            {
                images.put(new Integer(i),Image.createImage("/fonts/"+Integer.toString(i)+".png"));
                Image tempImage = (Image)images.get(new Integer(i));
                imageWidths.put(new Integer(i),Integer.toString(tempImage.getWidth()));
            }
        }
        catch(Exception e){
                    
        }
    }
    
    public final void loadPunctuationFonts()
    {
        // The five codes load in a fixed order under one try, so a failure at any of them leaves
        // every later code unloaded.
        try{
            images.put(new Integer(33),Image.createImage("/fonts/"+Integer.toString(33)+".png"));
            Image tempImage = (Image)images.get(new Integer(33));
            imageWidths.put(new Integer(33),Integer.toString(tempImage.getWidth()));
            images.put(new Integer(34),Image.createImage("/fonts/"+Integer.toString(34)+".png"));
            Image tempImage1 = (Image)images.get(new Integer(34));
            imageWidths.put(new Integer(34),Integer.toString(tempImage1.getWidth()));
            images.put(new Integer(39),Image.createImage("/fonts/"+Integer.toString(39)+".png"));
            Image tempImage2 = (Image)images.get(new Integer(39));
            imageWidths.put(new Integer(39),Integer.toString(tempImage2.getWidth()));
            images.put(new Integer(44),Image.createImage("/fonts/"+Integer.toString(44)+".png"));
            Image tempImage3 = (Image)images.get(new Integer(44));
            imageWidths.put(new Integer(44),Integer.toString(tempImage3.getWidth()));
            images.put(new Integer(46),Image.createImage("/fonts/"+Integer.toString(46)+".png"));
            Image tempImage4 = (Image)images.get(new Integer(46));
            imageWidths.put(new Integer(46),Integer.toString(tempImage4.getWidth()));
            
        }
        catch(Exception e){
            
        }
        
    }
    
    public final void loadAlphanumericFonts()
    {
        // The three ranges total 62 codes (10, 26 and 26) under a single try. A missing file in
        // the first range therefore also skips the second and third ranges.
        try{
            for(int i=48;i<=57;i++)
            {
                images.put(new Integer(i),Image.createImage("/fonts/"+Integer.toString(i)+".png"));
                Image tempImage = (Image)images.get(new Integer(i));
                imageWidths.put(new Integer(i),Integer.toString(tempImage.getWidth()));
            }
            for(int i=65;i<=90;i++)
            {
                images.put(new Integer(i),Image.createImage("/fonts/"+Integer.toString(i)+".png"));
                Image tempImage = (Image)images.get(new Integer(i));
                imageWidths.put(new Integer(i),Integer.toString(tempImage.getWidth()));
            }
            for(int i=97;i<=122;i++)
            {
                images.put(new Integer(i),Image.createImage("/fonts/"+Integer.toString(i)+".png"));
                Image tempImage = (Image)images.get(new Integer(i));
                imageWidths.put(new Integer(i),Integer.toString(tempImage.getWidth()));
            }
        }
        catch(Exception e){
            
        }
        
    }
    
    public final void loadSpecialFonts()
    {
        try{
            images.put(new Integer(234210),Image.createImage("/fonts/"+Integer.toString(234210)+".png"));
            Image tempImage = (Image)images.get(new Integer(234210));
            imageWidths.put(new Integer(234210),Integer.toString(tempImage.getWidth()));
            images.put(new Integer(23671),Image.createImage("/fonts/"+Integer.toString(23671)+".png"));
            Image tempImage1 = (Image)images.get(new Integer(23671));
            imageWidths.put(new Integer(23671),Integer.toString(tempImage1.getWidth()));
            // Code 32 gets an image but no width entry, so a width lookup for 32 returns null
            // unless some other code stores one.
            images.put(new Integer(32),Image.createImage("/fonts/"+Integer.toString(32)+".png"));
        }
        catch(Exception e){
            
        }
        // This runs even if the loads above failed. After it, loadDevanagariFonts on this instance
        // throws.
        devanagariChars = null;
    }
}
