/*
 * Checks that AnixartTrackerSync writes imported rows into a Shikimori user's anime list, running
 * against a local ShikimoriStub server. The server is seeded with two titles, one user and a
 * sign-in code for that user. The API is pointed at the server through a system property before
 * any ShikimoriApi is built. A test signs in by exchanging the code, passes rows to sync, and then
 * compares the returned Report with the user's stored rates.
 */
package eu.kanade.tachiyomi.data.anixart

import eu.kanade.tachiyomi.data.track.shikimori.ShikimoriApi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ShikimoriStub
import tachiyomi.data.anixart.AnixartRow

@RunWith(RobolectricTestRunner::class)
class AnixartTrackerSyncTest {

    private val stub = ShikimoriStub().start()
    private val user = ShikimoriStub.User(7, "viewer")

    init {
        System.setProperty(ShikimoriApi.BASE_URL_PROPERTY, stub.baseUrl)
        stub.animes += ShikimoriStub.Title(20, "Shingeki no Kyojin", "Атака титанов", "tv", 25)
        stub.animes += ShikimoriStub.Title(21, "Shingeki no Kyojin Season 2", "Атака титанов 2", "tv", 12)
        stub.users[7] = user
        // This entry is what lets accessToken("code-7") resolve to user 7.
        stub.codes["code-7"] = 7
    }

    @After
    fun tearDown() {
        stub.stop()
        // The property is cleared after the server stops, so later tests do not build an API
        // against its dead address.
        System.clearProperty(ShikimoriApi.BASE_URL_PROPERTY)
    }

    private fun row(original: String, status: String, rating: String) =
        AnixartRow(1, "", original, emptyList(), "", status, rating)

    @Test
    fun `matched rows with a status are written to the user's list`() = runBlocking {
        val api = ShikimoriApi(OkHttpClient())
        api.accessToken("code-7")
        val report = AnixartTrackerSync(api).sync(
            listOf(
                row("Shingeki no Kyojin", "Смотрю", "5"),
                row("Shingeki no Kyojin Season 2", "Отложено", "4"),
                row("Kimi no Na wa", "Просмотрено", ""),
            ),
        )
        // Only the first row is written. The third title is not on the server, and the second
        // matches title 21 but is still counted as skipped.
        assertEquals(AnixartTrackerSync.Report(synced = 1, skipped = 2, failed = 0), report)
        val rate = user.animeRates.single()
        assertEquals(20L, rate.title.id)
        assertEquals("watching", rate.status)
        // The row's rating "5" is stored as score 10.
        assertEquals(10, rate.score)
    }

    @Test
    fun `without sign-in every row is skipped`() = runBlocking {
        val report = AnixartTrackerSync(ShikimoriApi(OkHttpClient())).sync(listOf(row("Shingeki no Kyojin", "Смотрю", "5")))
        assertEquals(AnixartTrackerSync.Report(0, 1, 0), report)
        assertEquals(0, user.animeRates.size)
    }
}
