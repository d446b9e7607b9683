package unnamed;

import dorrorex.BasePanel;
import dorrorex.ListPanel;
import dorrorex.MenuItem;
import dorrorex.Screen;
import dorrorex.SelectionListener;

/**
 * Shows a lookup result: the word, and its meaning drawn as an image, with Back returning to the owner screen.
 */
public final class ResultForm extends BasePanel implements SelectionListener{
    private MenuItem backCommand= new MenuItem("Back");
    private ListPanel owner;
    public ResultForm(ListPanel owner, String query, String result) {
        super("Result");
        this.owner = owner;
        this.addText( "Your word \"" + query + "\"");
        this.addText("Result: \n" );
        // The meaning is Marathi, which the bitmap font cannot draw: the renderer draws it into an
        // image. addImage drops a null image, so no line appears for a meaning it cannot draw.
        this.addImage( Screen.getRenderer().renderText(result, true, true, false) );
        addMenuItem(backCommand);
        setSelectionListener(this);
    }
    
    public final void onSelect(MenuItem c) {
        // owner must be a MainForm, or the cast throws ClassCastException. Its input is
        // cleared before the owner is shown again.
        if (c == backCommand) {
            ((MainForm) owner ).wordField.clear();
            Screen.show(owner);
        }
    }
}
