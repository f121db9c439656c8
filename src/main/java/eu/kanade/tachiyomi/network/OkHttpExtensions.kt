package eu.kanade.tachiyomi.network

import eu.kanade.tachiyomi.source.model.Page
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import rx.Observable
import rx.subscriptions.Subscriptions
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs the call on OkHttp's dispatcher and resumes with its response; cancelling the coroutine
 * cancels the call.
 */
suspend fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        enqueue(
            object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    continuation.resume(response) { _, _, _ -> response.close() }
                }

                override fun onFailure(call: Call, e: IOException) {
                    if (continuation.isCancelled) return
                    continuation.resumeWithException(e)
                }
            },
        )
        continuation.invokeOnCancellation { runCatching { cancel() } }
    }
}

/** Thrown by [awaitSuccess] for a response that is not 2xx. */
class HttpException(val code: Int) : IllegalStateException("HTTP error $code")

/** Like [await], but a response that is not 2xx is closed and thrown as [HttpException]. */
suspend fun Call.awaitSuccess(): Response {
    val response = await()
    if (!response.isSuccessful) {
        response.close()
        throw HttpException(response.code)
    }
    return response
}

/**
 * The call as an observable of its response, run when subscribed; a response that is not 2xx is
 * closed and sent as [HttpException]. Unsubscribing cancels the call.
 */
fun Call.asObservableSuccess(): Observable<Response> = Observable.unsafeCreate { subscriber ->
    val call = clone()
    subscriber.add(Subscriptions.create { call.cancel() })
    try {
        val response = call.execute()
        if (!response.isSuccessful) {
            response.close()
            throw HttpException(response.code)
        }
        if (!subscriber.isUnsubscribed) {
            subscriber.onNext(response)
            subscriber.onCompleted()
        }
    } catch (e: Throwable) {
        if (!subscriber.isUnsubscribed) subscriber.onError(e)
    }
}

/** A call of [request] past any cache, whose body reports its download into the page's progress (0-100). */
fun OkHttpClient.newCachelessCallWithProgress(request: Request, page: Page): Call = newBuilder()
    .cache(null)
    .addNetworkInterceptor { chain ->
        val response = chain.proceed(chain.request())
        val body = response.body
        val length = body.contentLength()
        val counting = object : ForwardingSource(body.source()) {
            var read = 0L
            override fun read(sink: Buffer, byteCount: Long): Long = super.read(sink, byteCount).also {
                if (it > 0) read += it
                page.progress = when {
                    it == -1L -> 100
                    length > 0 -> (100 * read / length).toInt()
                    else -> page.progress
                }
            }
        }
        response.newBuilder().body(counting.buffer().asResponseBody(body.contentType(), length)).build()
    }
    .build()
    .newCall(request)
