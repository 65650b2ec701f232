package app.resources;

/**
 * Helper class to wrap resource ids
 */
final public class ResourceIds {
    /**
     * Compile-time constant, so callers inline it; changing it means recompiling them.
     */
    public static final int layoutResId = 2131886136;
}
