/*
 * Shows four lines of keypad instructions under the title Help, with a single Back menu item; the
 * form is its own selection listener, so choosing Back shows the owner screen again.
 */
package unnamed;

import dorrorex.BasePanel;
import dorrorex.ListPanel;
import dorrorex.MenuItem;
import dorrorex.Screen;
import dorrorex.SelectionListener;

public final class HelpForm extends BasePanel implements SelectionListener
{
    private ListPanel owner;
    private MenuItem backCommand = new MenuItem("Back");
    
    public HelpForm(ListPanel owner) 
    {
        super("Help");
        this.owner = owner;
        this.addText("Type the first letters of an English word on the keypad.\n");
        this.addText("Pick the word from the list with Up and Down.\n");
        this.addText("Press Submit to read its Marathi meaning.\n");
        this.addText("Clear deletes the last letter.\n");
        
        addMenuItem(backCommand);
        setSelectionListener(this);
    }
    
    public final void onSelect(MenuItem c) {
        // Unlike Back in ResultForm, this leaves the owner's word field as it was.
        if (c == backCommand) {
            Screen.show(owner);
        }
    }
}
