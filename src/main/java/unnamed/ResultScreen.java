package unnamed;

import dorrorex.Command;
import dorrorex.CommandListener;
import dorrorex.ItemListScreen;
import dorrorex.Navigator;
import dorrorex.ScreenBase;

/**
 * Shows a lookup result as text lines, with Back returning to the owner screen.
 */
public final class ResultScreen extends ItemListScreen implements CommandListener{
    private Command backCommand= new Command("Back");
    private ScreenBase owner;
    public ResultScreen(ScreenBase owner, String query, String result) {
        super("Result");
        this.owner = owner;
        this.addText( "Your word \"" + query + "\"");
        this.addText("Result: \n" );
        // addText drops a null or empty result, so no line appears for it.
        this.addText( result );
        addCommand(backCommand);
        setCommandListener(this);
    }
    
    public final void commandAction(Command c) {
        // owner must be a DictionaryScreen, or the cast throws ClassCastException. Its input is
        // cleared before the owner is shown again.
        if (c == backCommand) {
            ((DictionaryScreen) owner ).input.clear();
            Navigator.show(owner);
        }
    }
}
