/*
 * Starts and ends the application around calls into VservManager, built from a fresh static config
 * table, and sets up the shared MIDlet, canvas and display state that the rest of the UI reads.
 * startApp runs the start sequence once and later only asks for a repaint once
 * VservManager.startMainApp is true. constructorMainApp must run before anything that reads
 * mainMidlet or mainCanvas, such as canvas sizes or font loading. exitMidlet lowers the license
 * counter first and then hands off to showAtEnd.
 */
package dorrorex;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DictionaryHost;
import unnamed.LicenseStore;

/**
 * MIDlet class of the application. An ad is shown through
 * <code>VservManager</code> at start and at exit.
 */
public class MainMidlet extends MIDlet {
    
    /**
     * Set only by constructorMainApp; exitMidlet, the property readers and TextMetrics.readMetrics
     * all dereference it.
     */
    public static MainMidlet mainMidlet;
    /**
     * Screen.getCanvasWidth and getCanvasHeight read this, so it must be assigned before any
     * layout or font code runs.
     */
    public static Screen mainCanvas;
    private static Display display;
    /**
     * Set on the first startApp call and never cleared, so later calls made before
     * VservManager.startMainApp turns true return without building a second config.
     */
    static boolean isStartInstanceRunning;
    
    static Hashtable configHashTable;

    // Resume the main application by requesting a repaint
    public void startMainApp() {
        Screen.requestRepaint();
	}

    // Decrease the counter kept by the license store on every exit
    public void destroyApp(boolean unconditional) {
        // Subtracts one on every call, including the call made from exitMidlet; no lower bound is
        // applied here.
        LicenseStore.setRemaining(LicenseStore.getRemaining() - 1);
    }

    public void pauseMainApp() {
	}

    public static void exitMidlet() {
		// The counter is lowered before the config is built, so it drops even if the code that
		// follows throws.
		mainMidlet.destroyApp(false);

        // Replaces the shared static table, so the start-time settings are not carried over; only
        // the template value differs from startApp.
        configHashTable = new Hashtable();
        
		// Obligatory Parameter 
		configHashTable.put("zoneId", "YOUR_ZONE_ID");

		//mandatory parameter
		configHashTable.put("showAds", "true"); // showAds = true if you want to display an ad, false otherwise
		
		//optional parameter
		configHashTable.put("staticAdOnlyOnFailure", "false");
		
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		
		configHashTable.put("staticAdTemplate", "staticAd_end.txt");

		configHashTable.put("staticAdPosition","0");
		
		configHashTable.put("viewMandatory","true");
		
		//optional parameter - screen types (width x height) for which an ad is shown
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");

		// Requires mainMidlet to be set, so exitMidlet depends on constructorMainApp having run.
		new VservManager(mainMidlet, configHashTable).showAtEnd();
	}

    public static String readMidletCID() {
        return mainMidlet.getAppProperty("CID");
    }

    public static String readMidletSmsAddress() {
        return mainMidlet.getAppProperty("SMS-Address");
    }

    public static String readMidletVersion() {
        return mainMidlet.getAppProperty("MIDlet-Version");
    }

    public void pauseApp() {
		// Pause events that arrive before the main app has started are ignored.
		if (!VservManager.startMainApp) {
			return;
		}
		pauseMainApp();
	}

    public void constructorMainApp() {
        mainMidlet = this;
        // The MIDlet reference is assigned before the canvas is created, so code run during
        // construction can already reach it.
        new LicenseStore();

        // create the screen
        mainCanvas = new Screen();

        // get the device's display
        display = Display.getDisplay(mainMidlet);

        // The canvas is made current before the first panel is shown; show only sets
        // currentScreen and queues a repaint.
        display.setCurrent(mainCanvas);
        //Shows DictionaryHost
        Screen.show(new DictionaryHost());
    }

    protected void startApp() {
		// Once the flag is set, a resume only queues a repaint and the start sequence is not run
		// again.
		if (VservManager.startMainApp) {
            startMainApp();
			return;
		}
		if (isStartInstanceRunning) {
			return;
		}
		isStartInstanceRunning = true;

        configHashTable = new Hashtable();
        
		//mandatory parameter
		configHashTable.put("showAds", "true"); // showAds = true if you want to display an ad, false otherwise
		
		//optional parameter
		configHashTable.put("staticAdOnlyOnFailure", "false");
		
		// Obligatory Parameters 
		configHashTable.put("zoneId", "YOUR_ZONE_ID");

		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		
		configHashTable.put("staticAdTemplate", "staticAd_start.txt");
		
		configHashTable.put("staticAdPosition", "0");
		
		configHashTable.put("viewMandatory","true");
		
		//optional parameter - screen types (width x height) for which an ad is shown
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");

        // Passes this instance directly, because mainMidlet may not be assigned yet at this point.
        new VservManager(this, configHashTable).showAtStart();
	}
}
