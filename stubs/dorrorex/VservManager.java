/*
 * Stand-in for VservManager of the ad SDK, which is not to be had here. It shows no ad:
 * showAtStart starts the application at once, as the SDK does once its start ad is over, and
 * showAtEnd ends the MIDlet, as the SDK does after its exit ad.
 */
package dorrorex;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public final class VservManager {

    /**
     * Set once the application has been started.
     */
    public static boolean startMainApp;

    private final MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        ((MainMidlet) midlet).constructorMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
