package app.random

import java.util.Random

/** Keeps one [java.util.Random] per thread, made on the thread's first read. */
internal class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
