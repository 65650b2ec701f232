package app.functions

/**
 * One-argument function, contravariant in its parameter and covariant in its result.
 */
public interface UnaryFunction<in P1, out R> : Function<R> {
    /** Invokes the function with the specified argument. */
    public operator fun invoke(p1: P1): R
}
