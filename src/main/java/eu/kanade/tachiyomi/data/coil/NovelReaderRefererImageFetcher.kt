/*
 * Loads a NovelReaderRefererImage over OkHttp with a Referer header and hands the body to Coil as
 * a network image source. Factory gives every fetcher the same lazy call factory.
 */
package eu.kanade.tachiyomi.data.coil

import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import okhttp3.Call
import okhttp3.Request

/**
 * Fetches a [NovelReaderRefererImage] with its `Referer` header applied.
 */
class NovelReaderRefererImageFetcher(
    private val data: NovelReaderRefererImage,
    private val options: Options,
    private val callFactory: Lazy<Call.Factory>,
) : Fetcher {

    override suspend fun fetch(): FetchResult? {
        val request = Request.Builder()
            .url(data.url)
            .header("Referer", data.referer.trimEnd('/') + "/")
            .build()
        // Blocks inside the suspend call. A failed status closes the response and throws, for
        // example "HTTP 404".
        val response = callFactory.value.newCall(request).execute()
        val body = response.body
        if (!response.isSuccessful) {
            response.close()
            error("HTTP ${response.code}")
        }
        return SourceFetchResult(
            source = ImageSource(body.source(), options.fileSystem),
            mimeType = body.contentType()?.toString() ?: "image/*",
            dataSource = DataSource.NETWORK,
        )
    }

    class Factory(private val callFactoryLazy: Lazy<Call.Factory>) : Fetcher.Factory<NovelReaderRefererImage> {
        override fun create(data: NovelReaderRefererImage, options: Options, imageLoader: ImageLoader): Fetcher =
            NovelReaderRefererImageFetcher(data, options, callFactoryLazy)
    }
}
