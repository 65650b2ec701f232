package app.types

/** A Kotlin class reference, under the name the app's reflection helpers use. */
public typealias KClassRef<T> = kotlin.reflect.KClass<T>
