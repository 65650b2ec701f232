/*
 * Holds one fixed int identifier as a compile-time constant, inlined where used.
 */
package t;

public final class ColorResources {

    public static final int resourceId = 0x7f0600e1;
}
