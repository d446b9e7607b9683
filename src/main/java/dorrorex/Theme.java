/*
 * Supplies a constant zero byte through a single static accessor.
 */
package dorrorex;

public final class Theme  {

    public static byte getStamp() { return 0; }
}
