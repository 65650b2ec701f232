package app.random

import java.util.Random

/** A [PlatformRandomSource] backed by the [java.util.Random] kept in [implStorage]. */
class ThreadLocalRandomSource internal constructor() : PlatformRandomSource() {
    /**
     * The storage is created once per source.
     */
    private val implStorage = RandomStorage()

    /**
     * Each read calls implStorage.get(), so no Random is cached here.
     */
    override val random: Random get() = implStorage.get()
}
