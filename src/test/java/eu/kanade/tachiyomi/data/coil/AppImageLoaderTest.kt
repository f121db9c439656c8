/*
 * Loads images through the app's SingletonImageLoader against a local ImageHostStub, which serves
 * only requests that carry the configured Referer. One test wraps the URL in
 * NovelReaderRefererImage, and the other passes a plain string. Memory and disk caching are
 * disabled so every load reaches the host.
 */
package eu.kanade.tachiyomi.data.coil

import androidx.test.core.app.ApplicationProvider
import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.CachePolicy
import eu.kanade.tachiyomi.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ImageHostStub

/** The App's image loader fetches novel reader images with their Referer, as the guarded image host wants. */
@RunWith(RobolectricTestRunner::class)
class AppImageLoaderTest {

    /**
     * The host is started for each test instance, and stop() shuts it down after each test.
     */
    private val host = ImageHostStub(allowedReferer = "https://novels.example/").start()

    @After
    fun stop() = host.stop()

    private fun load(data: Any) = runBlocking {
        val app = ApplicationProvider.getApplicationContext<App>()
        SingletonImageLoader.get(app).execute(
            ImageRequest.Builder(app).data(data).memoryCachePolicy(CachePolicy.DISABLED).diskCachePolicy(CachePolicy.DISABLED).build(),
        )
    }

    @Test
    fun novelReaderImageIsFetchedWithItsReferer() {
        // The referer is sent with one trailing slash, however it was given.
        val result = load(NovelReaderRefererImage("${host.baseUrl}/cover.png", "https://novels.example"))
        assertTrue(result.toString(), result is SuccessResult)
        // Width 8 is the width of the image the host served.
        assertEquals(8, result.image!!.width)
    }

    @Test
    fun aPlainUrlOfTheGuardedHostFails() {
        val result = load("  ${host.baseUrl}/cover.png ")
        assertTrue(result is ErrorResult)
        // The surrounding spaces do not stop the request: the host counts exactly one, and without
        // the Referer the load ends in an ErrorResult.
        assertEquals(1, host.requests)
    }
}
