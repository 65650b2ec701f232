/*
 * Holds three fixed int identifiers as compile-time constants, inlined wherever referenced.
 */
package t;

public final class LayoutResources {

    public static final int firstResourceId = 0x7f0d0083;

    public static final int secondResourceId = 0x7f0d0084;

    public static final int thirdResourceId = 0x7f0d0085;
}
