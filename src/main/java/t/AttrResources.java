/*
 * Holds two fixed int identifiers as compile-time constants, inlined wherever referenced.
 */
package t;

public final class AttrResources {

    public static final int firstResourceId = 0x7f04002f;

    public static final int secondResourceId = 0x7f0402e6;
}
