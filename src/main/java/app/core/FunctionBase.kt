package app.core

/** The function types' common supertype, under the name the app's function interfaces use. */
public typealias FunctionBase<R> = kotlin.Function<R>
