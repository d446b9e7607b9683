/*
 * Builds a read-only about screen from text lines: fixed product lines, a registration line and a
 * remaining-trial line chosen from LicenseStore state, and the version read by MainMidlet. It also
 * adds one Back menu item. The form registers itself as its own selection listener, so picking
 * Back reaches onSelect, which shows the panel passed to the constructor.
 */
package unnamed;

import dorrorex.BasePanel;
import dorrorex.ListPanel;
import dorrorex.MainMidlet;
import dorrorex.MenuItem;
import dorrorex.Screen;
import dorrorex.SelectionListener;

public final class AboutForm extends BasePanel implements SelectionListener
{
    private ListPanel owner;
    private MenuItem backCommand = new MenuItem("Back");
    
    public AboutForm(ListPanel owner) 
    {
        super("About Us");
        this.owner = owner;
        this.addText("English-English Dictionary\n");
        this.addText("Full Release\n");
        if(LicenseStore.isSmsEnabled())
            this.addText("RGISTERED VERSION\n");
        else
            this.addText("UNRGISTERED VERSION\n");
        this.addText("Dictionary Version:\n");
        this.addText(MainMidlet.readMidletVersion());
        this.addText("Trial Remaining:\n");
        // SMS-enabled state wins over the unlocked check, so an SMS-enabled licence shows
        // "INFINITE" even when it is also unlocked; a licence that is neither shows "0".
        if(LicenseStore.isSmsEnabled())
            this.addText("INFINITE");
        else if(LicenseStore.isUnlocked())
            this.addText(""+LicenseStore.getRemaining());
        else
            this.addText("0");
        
        addMenuItem(backCommand);
        setSelectionListener(this);
    }
    
    public final void onSelect(MenuItem c) {
        // Compares by reference, so only the MenuItem instance created for this form matches.
        if (c == backCommand) {
            Screen.show(owner);
        }
    }
}
