/*
 * Runs FetchShikimoriImportEntries and ShikimoriApi against a local Shikimori stub, whose address
 * is given to the API through a system property. setUp seeds one user with one anime rate and two
 * manga-list rates, one of them a light novel, and maps one sign-in code to that user. Each test
 * exchanges the code, or withholds it, and checks what the fetch returns or throws. tearDown stops
 * the stub and clears the property so it does not leak into later tests.
 */
package eu.kanade.tachiyomi.data.shikimori

import eu.kanade.tachiyomi.data.track.shikimori.ShikimoriApi
import eu.kanade.tachiyomi.data.track.shikimori.dto.SMOAuth
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ShikimoriStub
import tachiyomi.data.shikimori.ShikimoriImportMediaType

@RunWith(RobolectricTestRunner::class)
class FetchShikimoriImportEntriesTest {

    private val stub = ShikimoriStub()

    @Before
    fun setUp() {
        stub.start()
        // Set before any ShikimoriApi is built in the tests.
        System.setProperty(ShikimoriApi.BASE_URL_PROPERTY, stub.baseUrl)
        val user = ShikimoriStub.User(42, "reader")
        user.animeRates += ShikimoriStub.Rate(1, "watching", 8, 3, ShikimoriStub.Title(20, "Naruto", "Наруто", "tv", 220))
        user.mangaRates += ShikimoriStub.Rate(2, "completed", 9, 700, ShikimoriStub.Title(11, "Naruto", null, "manga", 700))
        // A light_novel title sits among the manga rates. The first test expects it under RANOBE
        // and not under MANGA.
        user.mangaRates += ShikimoriStub.Rate(3, "planned", 0, 0, ShikimoriStub.Title(12, "Overlord", "Повелитель", "light_novel", 0))
        stub.users[42] = user
        // Only this exact code resolves to user 42; "wrong" is refused with 400 in the third test.
        stub.codes["code-42"] = 42
    }

    @After
    fun tearDown() {
        stub.stop()
        System.clearProperty(ShikimoriApi.BASE_URL_PROPERTY)
    }

    @Test
    fun `signs in with the code and fetches each list`() = runBlocking {
        val api = ShikimoriApi(OkHttpClient())
        api.accessToken("code-42")
        val fetch = FetchShikimoriImportEntries(api)

        val anime = fetch.await(ShikimoriImportMediaType.ANIME).single()
        assertEquals("Наруто", anime.russian)
        assertEquals("watching", anime.status)
        assertEquals(3, anime.progress)
        assertEquals(220L, anime.totalCount)
        // The cover url is the stub's base plus the title id: title 20 gives
        // "<base>/system/animes/original/20.jpg".
        assertEquals("${stub.baseUrl}/system/animes/original/20.jpg", anime.thumbnailUrl)

        // Title 12, the light novel, is left out of MANGA, so only 11 remains.
        assertEquals(listOf(11L), fetch.await(ShikimoriImportMediaType.MANGA).map { it.remoteId })
        val ranobe = fetch.await(ShikimoriImportMediaType.RANOBE).single()
        assertEquals(12L, ranobe.remoteId)
        // The title was built with a total of 0, and that comes back as null.
        assertEquals(null, ranobe.totalCount)
    }

    @Test
    fun `no token or a rejected token means not logged in`() = runBlocking {
        val api = ShikimoriApi(OkHttpClient())
        expectNotLoggedIn(FetchShikimoriImportEntries(api))
        // The stub does not know this token, so it counts as rejected and must still read as not
        // logged in.
        api.oauth = SMOAuth("expired", "Bearer", 0, 0, null)
        expectNotLoggedIn(FetchShikimoriImportEntries(api))
    }

    @Test
    fun `an unknown code is refused`() = runBlocking {
        try {
            ShikimoriApi(OkHttpClient()).accessToken("wrong")
            fail()
        } catch (e: ShikimoriApi.HttpException) {
            assertEquals(400, e.code)
        }
    }

    @Test
    fun `going past the request limit is reported as rate limited`() = runBlocking {
        val api = ShikimoriApi(OkHttpClient())
        api.accessToken("code-42")
        // Lowered only after sign-in, so the token exchange is not limited. The fetch then runs
        // past two requests per minute and must fail with RateLimitedException.
        stub.requestsPerMinute = 2
        try {
            FetchShikimoriImportEntries(api).await(ShikimoriImportMediaType.ANIME)
            fail()
        } catch (_: FetchShikimoriImportEntries.RateLimitedException) {
        }
    }

    private suspend fun expectNotLoggedIn(fetch: FetchShikimoriImportEntries) {
        try {
            fetch.await(ShikimoriImportMediaType.ANIME)
            fail()
        } catch (_: FetchShikimoriImportEntries.NotLoggedInException) {
        }
    }
}
