package unnamed;

import dorrorex.Command;
import dorrorex.CommandListener;
import dorrorex.ItemListScreen;
import dorrorex.MainMidlet;
import dorrorex.Navigator;
import dorrorex.ScreenBase;

public final class AboutScreen extends ItemListScreen implements CommandListener
{
    private ScreenBase owner;
    private Command backCommand = new Command("Back");
    
    public AboutScreen(ScreenBase owner) 
    {
        super("About Us");
        this.owner = owner;
        this.addText("English-English Dictionary\n");
        this.addText("Full Release\n");
        // Registration status is checked separately for the label and for the trial line.
        if(LicenseInfo.isRegistered())
            this.addText("RGISTERED VERSION\n");
        else
            this.addText("UNRGISTERED VERSION\n");
        this.addText("Dictionary Version:\n");
        // If MIDlet-Version is absent this is null, and addText adds nothing.
        this.addText(MainMidlet.readMidletVersion());
        this.addText("Trial Remaining:\n");
        // Registered shows INFINITE; an active trial shows the remaining count; otherwise it shows
        // 0.
        if(LicenseInfo.isRegistered())
            this.addText("INFINITE");
        else if(LicenseInfo.isTrialActive())
            this.addText(""+LicenseInfo.getTrialRemaining());
        else
            this.addText("0");
        
        addCommand(backCommand);
        setCommandListener(this);
    }
    
    public final void commandAction(Command c) {
        if (c == backCommand) {
            Navigator.show(owner);
        }
    }
}
