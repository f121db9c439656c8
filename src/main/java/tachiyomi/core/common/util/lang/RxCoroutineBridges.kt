/*
 * Bridges an RxJava 1 Observable into a suspending call. awaitSingle applies single() so the
 * upstream must emit exactly one item. awaitOne then subscribes and resumes the coroutine with the
 * first onNext, or with an exception on error or on completion without a value. It also ties the
 * Subscription to cancellation of the coroutine.
 */
package tachiyomi.core.common.util.lang

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable
import rx.Subscriber
import rx.Subscription
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Waits for the one value of this observable; no value or more than one is an error, and
 * cancelling the coroutine unsubscribes.
 */
suspend fun <T> Observable<T>.awaitSingle(): T = single().awaitOne()

private suspend fun <T> Observable<T>.awaitOne(): T = suspendCancellableCoroutine { cont ->
    cont.unsubscribeOnCancellation(
        subscribe(
            object : Subscriber<T>() {
                override fun onStart() {
                    // Requests one item, the only one awaitOne uses.
                    request(1)
                }

                override fun onNext(t: T) {
                    cont.resume(t)
                }

                override fun onCompleted() {
                    // After onNext has resumed, the continuation is no longer active, so the
                    // normal completion that follows is ignored.
                    if (cont.isActive) {
                        cont.resumeWithException(
                            IllegalStateException("Should have invoked onNext"),
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    if (cont.isActive) cont.resumeWithException(e)
                }
            },
        ),
    )
}

private fun <T> CancellableContinuation<T>.unsubscribeOnCancellation(sub: Subscription) =
    invokeOnCancellation { sub.unsubscribe() }
