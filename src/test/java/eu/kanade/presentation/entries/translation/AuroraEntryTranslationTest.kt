/*
 * Runs rememberAuroraEntryTranslation against a local TranslationStubServer, whose base URL is
 * passed through a system property. A fresh Injekt scope holds only a NetworkHelper. Two compose
 * tests read the state the function produces: one for a title plus description, and one for a
 * blank title. The last test calls shouldTranslateAuroraEntry and
 * googleTranslationLanguageSuggestions directly, with no UI.
 */
package eu.kanade.presentation.entries.translation

import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import android.os.LocaleList
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationService
import org.junit.Assert.assertEquals
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.ui.reader.novel.translation.TRANSLATION_BASE_URL_PROPERTY
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.TranslationStubServer
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.fullType
import uy.kohesive.injekt.registry.default.DefaultRegistrar

@RunWith(RobolectricTestRunner::class)
class AuroraEntryTranslationTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private lateinit var stub: TranslationStubServer

    @Before
    fun setUp() {
        // The stub starts before the property is set, because the property's value is the stub's
        // base URL.
        stub = TranslationStubServer().start()
        System.setProperty(TRANSLATION_BASE_URL_PROPERTY, stub.baseUrl)
        // Injekt is replaced before NetworkHelper is registered, so the translation code gets only
        // this helper.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.addSingleton(fullType<NetworkHelper>(), NetworkHelper(compose.activity))
    }

    @After
    fun tearDown() {
        // Clearing the property stops later tests from being sent to the stopped stub.
        System.clearProperty(TRANSLATION_BASE_URL_PROPERTY)
        stub.stop()
    }

    @Test
    fun `a japanese entry shows its title and description in the device language`() {
        compose.setContent {
            val state = rememberAuroraEntryTranslation(
                title = "Kimi no Na wa",
                description = "Two strangers swap bodies.",
                sourceLanguage = "ja",
                enableTranslation = true,
                allowedSourceFamilies = setOf("ja", "zh", "ko"),
            )
            // titleTranslated is printed last so the wait below can match the suffix "| true" once
            // translation has finished.
            Text("${state.title} | ${state.description} | ${state.titleTranslated}")
        }
        // The target is the app or system language, sent as its language code.
        val target = GoogleTranslationService.normalizeGoogleLanguage(
            resolveGoogleTranslationTargetLanguage(null, LocaleList.getDefault()[0]),
            allowAuto = false,
        )
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("| true", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        // The expected text shows the stub's reply format: the target code in brackets, then the
        // input upper-cased.
        compose.onNodeWithText("[$target] KIMI NO NA WA | [$target] TWO STRANGERS SWAP BODIES. | true").assertExists()
        // Title and description go out in one request.
        assertEquals(listOf("POST /translate_a/single"), stub.requests)
    }

    @Test
    fun `an entry without a title gets its description translated as the description`() {
        var shown: AuroraEntryTranslationState? = null
        compose.setContent {
            // Positional arguments: empty title, the description, source language "ja",
            // translation on, and only "ja" allowed.
            shown = rememberAuroraEntryTranslation("", "Two strangers swap bodies.", "ja", true, setOf("ja"))
        }
        compose.waitUntil(30_000) { shown?.descriptionTranslated == true }
        // The empty title stays empty; only the description is translated.
        assertEquals("", shown!!.title)
        assertTrue(shown!!.description!!.endsWith("] TWO STRANGERS SWAP BODIES."))
    }

    @Test
    fun `entries are translated only from allowed families into another language`() {
        // "zh-Hant" passes because its family "zh" is allowed and the target is "en".
        assertTrue(shouldTranslateAuroraEntry(true, "zh-Hant", "en", setOf("zh")))
        assertFalse(shouldTranslateAuroraEntry(false, "zh", "en", setOf("zh")))
        assertFalse(shouldTranslateAuroraEntry(true, "ko", "en", setOf("zh", "ja")))
        // "en" into "en-us" is treated as the same language, so nothing is translated.
        assertFalse(shouldTranslateAuroraEntry(true, "en", "en-us", setOf("en")))
        // The language "all" is refused even when listed as allowed.
        assertFalse(shouldTranslateAuroraEntry(true, "all", "en", setOf("all")))
        // Suggestions match the typed text against language names: "jap" gives only Japanese, and
        // "Russian" is expected to give none.
        assertEquals(listOf("Japanese"), googleTranslationLanguageSuggestions("jap"))
        assertEquals(emptyList<String>(), googleTranslationLanguageSuggestions("Russian"))
    }
}
