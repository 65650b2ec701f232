package app.random

import java.util.Random

/** A [RandomSource] that draws from a [java.util.Random] supplied by the subclass. */
public abstract class PlatformRandomSource : RandomSource() {
    public abstract val random: Random

    override fun nextInt(): Int = random.nextInt()
}
