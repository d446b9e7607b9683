/*
 * Contract for one-off deferred work that Screen's loop runs once it is past its trigger time.
 */
package dorrorex;

/**
 * Task run by the screen thread once its trigger time has passed.
 */
public interface TimedTask {
    public void run();
    public long getTriggerTime();
}
