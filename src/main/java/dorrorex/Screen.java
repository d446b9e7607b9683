/*
 * Drives the UI from one full-screen canvas: a background thread started in the constructor wakes
 * about every 100 ms to repeat long presses, run due timed tasks and carry out queued repaints.
 * Key events and repaint requests only set static fields that this loop reads. Keys and painting
 * go first to the current panel and then to the first stacked HighlightPanel, which takes keys
 * instead of the current panel while present. All of this state is static and shared by every
 * Screen's loop thread.
 */
package dorrorex;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.DevanagariRenderer;

/**
 * MIDlet specific canvas class for drawing the application.
 * Implements runnable for repaints, key repeats and timed tasks.
 */
public final class Screen extends Canvas implements Runnable {

    /**
     * Painted first on every repaint, and receives keys only while screenStack is empty.
     */
    private static ListPanel currentScreen;
    private static DevanagariRenderer renderer;
    /**
     * Set by keyPressed and cleared by any keyReleased; while it is true, run treats the press as
     * long once 700 ms have passed.
     */
    private static boolean keyHeld;

    private static int heldKeyCode;
    private static long keyPressTime;
    /**
     * repaintPending causes one repaint on the next pass; fullRefreshPending becomes another
     * repaintPending without a sleep, giving two back-to-back repaints.
     */
    private static boolean repaintPending, fullRefreshPending;

    /**
     * Holds only HighlightPanels; element 0 is the one painted on top and receiving keys, so later
     * entries wait until earlier ones are removed.
     */
    private static Vector screenStack = new Vector();
    /**
     * Each task is run once by the loop and then removed.
     */
    private static Vector timedTasks = new Vector();

    /**
     * Stops paint from being entered again while a paint is already in progress.
     */
    private boolean painting;

    /**
     * new <code>Screen</code> constructor. Switches to full screen
     * mode and starts the main loop thread.
     */
    public Screen() {
        super();

        // Full-screen mode gives the panels the whole canvas, which the size getters report.
        setFullScreenMode(true);

        // start run(), the main loop
        new Thread(this).start();
        renderer = new DevanagariRenderer(this);
    }

    public static DevanagariRenderer getRenderer() {
        return renderer;
    }

    /**
     * run method - basically the main loop for the engine.
     * Every 100 milliseconds it handles long key presses,
     * runs due timed tasks and repaints the screen if a
     * repaint was requested.
     */
    public final void run() {
        // Any exception that escapes a pass ends the loop and its thread, so a throwing task or
        // onAction stops all later repaints and long presses.
        try {
            while (true) {
                long now = System.currentTimeMillis();
                // While a key stays down past 700 ms, every pass sends it again through onAction,
                // so holding repeats it: held for 1 s, it fires on roughly three passes.
                if (keyHeld && now - keyPressTime > 700) {
                    int key = heldKeyCode;
                    // now it is safe to trigger a longpress
                    // dispatch this to the required key event receiver
                    Screen.requestRepaint();

                    // Long-press repeats follow the same routing as keyPressed: the top stacked
                    // panel first, otherwise the current screen.
                    if (getTopScreen() != null) {
                        Screen.getTopScreen().onAction(key);
                    } else if (currentScreen != null) {
                        currentScreen.onAction(key);
                    }
                }

                // run the timed tasks whose time has come
                if (timedTasks.size() != 0) {
                    // Removing during the forward scan shifts the next task into index i, and that
                    // task is then skipped until the next pass; a task runs only when now is
                    // strictly past its trigger time.
                    for (int i = 0; i < timedTasks.size(); i++) {
                        if (now > ((TimedTask) timedTasks.elementAt(i)).getTriggerTime()) {
                            TimedTask currentTimedTask;
                            (currentTimedTask = (TimedTask) timedTasks.elementAt(i)).run();
                            timedTasks.removeElement(currentTimedTask);
                        }
                    }
                }

                // check for repaint
                if (repaintPending) {
                    // The flag is cleared before painting, so a request made during the paint
                    // survives to the next pass; serviceRepaints blocks until paint has returned.
                    repaintPending = false;
                    // trigger a repaint
                    repaint();

                    // force the repaint to complete now
                    serviceRepaints();
                }

                // a full refresh sets up another repaint
                // and skips the sleep
                if (fullRefreshPending) {
                    fullRefreshPending = false;
                    repaintPending = true;
                    continue;
                }

                // sleep a bit so that we don't hog resources
                if (System.currentTimeMillis() < now + 100) {
                    // Sleeps only what is left of the 100 ms slot counted from now; a pass that
                    // took longer goes straight on.
                    try {
                        Thread.sleep(now + 100 - System.currentTimeMillis());
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * keyPressed method - this is called when a key press
     * event is received by the Canvas object. The key is
     * remembered for long press detection and dispatched to
     * the top screen if there is one, else to the current screen.
     */
    protected final void keyPressed(int code) {
        // trigger a redraw operation
        Screen.requestRepaint();
        int ch = code;
        // map game actions to the navigation codes
        if ((code < KEY_NUM0) || (code > KEY_NUM9)) {
            int action = 0;
            if ((action = getGameAction(code)) != 0) {
                switch (action) {
                    case UP:
                        ch = -1;
                        break;
                    case DOWN:
                        ch = -2;
                        break;
                    case LEFT:
                        ch = -3;
                        break;
                    case RIGHT:
                        ch = -4;
                        break;
                    default:
                        break;
                }
            }

        }

        // now dispatch the event to the appropriate object
        keyHeld = true;
        // The code is kept for long-press repeats before dispatch; the first press goes to
        // handleKey and repeats go to onAction.
        Screen.heldKeyCode = ch;
        keyPressTime = System.currentTimeMillis();

        // While any HighlightPanel is stacked, the current screen gets no keys at all.
        if (getTopScreen() != null) {
            getTopScreen().handleKey(ch);
        } else if (currentScreen != null) {
            currentScreen.handleKey(ch);
        }
    }

    /**
     * keyReleased method - This is called when a key release
     * event is received by the Canvas object. We simply set
     * the key held status to off, which ends a long press.
     */
    protected final void keyReleased(int keyCode) {
        // Any release ends the long press, even a release of a key other than heldKeyCode.
        keyHeld = false;
    }

    /**
     * requestRepaint method - queues a repaint request. The
     * actual repaint is done later in the run() method.
     */
    public static void requestRepaint() {
        // Only sets a flag, so any thread may call it; the repaint itself happens in run within
        // about 100 ms.
        repaintPending = true;
    }

    public static void requestFullRefresh() {
        fullRefreshPending = true;
    }

    /**
     * paint method - implementation of the Canvas method
     * paint(). Paints the current screen, then the top screen
     * if there is one, and resets the clip.
     *
     * @param g the graphics context
     */
    public final void paint(Graphics g) {
        // if no screen explicitly set, let's not come in
        if (currentScreen == null) {
            // Nothing is drawn until show has set a current panel.
            return;
        }
        // safe call to prevent painting from multiple events
        if (painting) {
            return;
        }

        // Exceptions from a panel's paint are swallowed, and the finally block clears painting so
        // later paints are not blocked.
        try {
            // go ahead, handle the screen
            painting = true;
            // dispatch it off to the current screen
            currentScreen.paint(g);

            // check for a top screen
            if (getTopScreen() != null) {
                // Drawn after the current screen so it overlays it.
                getTopScreen().paint(g);
            }
            // set graphics clip back to normal
            resetClip(g);
        } catch (Exception e) {

        } finally {
            painting = false;
        }
    }

    /**
     * show method - a <code>HighlightPanel</code> is added
     * to the stack of top screens, any other panel becomes the
     * current screen.
     * @param panel the panel to become visible
     */
    public static void show(ListPanel panel) {
        // Placement depends on type: HighlightPanels pile up in screenStack, and any other panel
        // replaces currentScreen and leaves the stack untouched.
        if (panel instanceof HighlightPanel) {
            screenStack.addElement(panel);
        } else {
            currentScreen = panel;
        }
        // trigger a repaint of the screen
        requestRepaint();
    }

    /**
     * dismiss method - this method is used by any screen to
     * remove itself from the stack of top screens.
     */
    public static void dismiss(ListPanel panel) {
        // remove the screen from our internal holder
        screenStack.removeElement(panel);

        // repaint once more
        requestRepaint();
    }

    /**
     * getTopScreen method returns the current top screen if any
     * or null if no screen is present. Used during event dispatch
     * and repaint processing.
     */
    private static ListPanel getTopScreen() {
        if (screenStack.size() == 0) {
            return null;
        } else {
            // Element 0 is the earliest panel still stacked, so it stays on top until it is
            // removed.
            return ((ListPanel) (screenStack.elementAt(0)));
        }
    }

    /**
     * drawSoftKeys method - draws the soft-key bar of the
     * current screen again, over whatever was painted on it.
     */
    public static void drawSoftKeys(Graphics g) {
        currentScreen.paintSoftKeys(g);
    }

    /**
     * The task runs on the loop thread, on the first pass after its trigger time.
     */
    public static void scheduleTask(TimedTask tt) {
        timedTasks.addElement(tt);
    }

    /**
     * getCanvasHeight method - returns the canvas height.
     */
    public static int getCanvasHeight() {
        // Reads MainMidlet.mainCanvas, so it throws NullPointerException if called before that
        // field is assigned.
        return MainMidlet.mainCanvas.getHeight();
    }

    /**
     * getCanvasWidth method - returns the canvas width.
     */
    public static int getCanvasWidth() {
        return MainMidlet.mainCanvas.getWidth();
    }

    /**
     * resetClip method sets the clip rectangle on the graphics
     * object back to the entire screen.
     */
    public static void resetClip(Graphics g) {
        g.setClip(0, 0, MainMidlet.mainCanvas.getWidth(),
                MainMidlet.mainCanvas.getHeight());
    }

    /**
     * showNotify method - requests a repaint when the canvas
     * becomes visible.
     */
    public final void showNotify() {
        Screen.requestRepaint();
    }
}
