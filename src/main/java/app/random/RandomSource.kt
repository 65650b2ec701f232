package app.random

import app.random.impl.RandomImplProvider
import java.io.Serializable

public abstract class RandomSource() {

    /** Returns the next random integer from this source of randomness. */
    public abstract fun nextInt(): Int

    /**
     * The companion is itself a serializable source.
     */
    public companion object DefaultRandomSource : RandomSource(), Serializable {

        /**
         * Resolved once when the companion initialises. Every nextInt call delegates to this same
         * instance.
         */
        private val Default: RandomSource = RandomImplProvider.Default.getImplementationFromContext()

        override fun nextInt(): Int {
            return Default.nextInt()
        }
    }
}
