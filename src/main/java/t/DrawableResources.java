/*
 * Holds a single fixed int identifier as a compile-time constant for callers.
 */
package t;

public final class DrawableResources {

    public static final int resourceId = 0x7f080148;
}
