/*
 * Starts a suspend function or continuation through its interceptor with cancellable resumption,
 * so the dispatcher decides where the first step runs. Both entry points wrap the start in
 * runSafely, which on any throwable resumes the completion with that failure and then rethrows it
 * to the caller.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutine.bridge

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

internal fun <T> Continuation<Unit>.startCoroutineCancellable(completion: Continuation<T>) =
    runSafely(completion) {
        intercepted().resumeCancellableWith(Result.success(Unit))
    }

public fun <R, T> (suspend (R) -> T).startCoroutineCancellableWith(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
    runSafely(completion) { createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation) }

// Completes the continuation with the failure, then rethrows it to the caller.
private fun failAndRethrow(completion: Continuation<*>, e: Throwable) {
    completion.resumeWith(Result.failure(e))
    throw e
}

/**
 * The completion receives the error before it propagates, so both the awaiting continuation and
 * the direct caller observe the same throwable.
 */
private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        failAndRethrow(completion, e)
    }
}
