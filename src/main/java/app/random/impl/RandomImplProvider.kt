package app.random.impl

import app.random.RandomSource
import app.random.ThreadLocalRandomSource

/** Chooses the [RandomSource] that [RandomSource.DefaultRandomSource] hands every call to. */
public open class RandomImplProvider {
    public open fun getImplementationFromContext(): RandomSource = ThreadLocalRandomSource()

    public companion object Default : RandomImplProvider()
}
