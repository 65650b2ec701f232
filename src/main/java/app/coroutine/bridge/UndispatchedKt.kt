/*
 * Runs suspend blocks at once on the calling thread, without going through a dispatcher first.
 * startCoroutineUndispatched puts the completion's thread context in place around the first run
 * and reports an immediate value or throw through the completion itself. undispatchedOrReturn
 * instead tries to finish its ScopeCoroutine straight away and hands the caller the value, the
 * exception, or COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutine.bridge

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

public fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
        // The probe may return a wrapped continuation, and every resume below uses that returned
        // one.
        val actualCompletion = probeCoroutineCreated(completion)
        val result = try {
            val context = completion.context
            val oldValue = updateThreadContext(context, null)
            try {
                startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
            } finally {
                // Restored in finally so a throwing first step still leaves the thread's previous
                // context intact.
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            actualCompletion.resumeWith(Result.failure(e))
            return
        }
        // A suspended start is resumed later by the coroutine machinery, so only an immediate
        // value completes here.
        if (result !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            actualCompletion.resumeWith(Result.success(result as T))
        }
}

internal fun <T, R> ScopeCoroutine<T>.undispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
        // A throw from the first step becomes a CompletedExceptionally state, so it goes through
        // the same completion path as a normal result.
        val result = try { block.startCoroutineUninterceptedOrReturn(receiver, this) } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

        val state = makeCompletingOnce(result)
        // COMPLETING_WAITING_CHILDREN means children are still running, so the caller must suspend
        // rather than return a value now.
        if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        if (state is CompletedExceptionally) throw state.cause
        return state.unboxState()
}
