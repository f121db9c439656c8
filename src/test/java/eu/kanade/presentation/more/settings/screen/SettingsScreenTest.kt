/*
 * Exercises the download settings screen and the settings search under Robolectric, with a fresh
 * Injekt scope filled from PreferenceModule. The first test clicks a switch and reads the
 * preference back from the store. The second calls settingsSearchResults with a matching query, a
 * blank query and a query that misses. The third renders the results list inside a Navigator and
 * taps a result to open its category.
 */
package eu.kanade.presentation.more.settings.screen

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.di.PreferenceModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.registry.default.DefaultRegistrar

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun setUp() {
        // A new scope for each test keeps preference objects from earlier tests out. The module is
        // imported right after, so the store exists before any screen is composed.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.importModule(PreferenceModule(ApplicationProvider.getApplicationContext<Application>()))
    }

    @Test
    fun downloadsCategoryWritesItsSwitchThroughTheStore() {
        compose.setContent { Navigator(SettingsDownloadScreen) }
        // Read with default true before anything writes the key, so it starts true.
        val wifiOnly = Injekt.get<PreferenceStore>().getBoolean("pref_download_only_over_wifi_key", true)
        assertTrue(wifiOnly.get())

        // The switch is found by its displayed text; the click must write false under the same
        // key.
        compose.onNodeWithText("Download notifier text only wifi").performClick()
        compose.waitForIdle()

        assertFalse(wifiOnly.get())
    }

    @Test
    fun searchFindsAnItemByTitleWithItsBreadcrumbs() {
        // Each starting value differs from what that query should yield: blank starts empty to
        // catch a null, and none starts null to catch an empty list. A passing assertion therefore
        // shows the composition really assigned the value.
        var hits: List<SettingsSearchResult>? = emptyList()
        var blank: List<SettingsSearchResult>? = emptyList()
        var none: List<SettingsSearchResult>? = null
        // settingsSearchResults is composable, so it can only be called inside setContent.
        compose.setContent {
            hits = settingsSearchResults("speed limit", listOf(SettingsDownloadScreen))
            blank = settingsSearchResults("  ", listOf(SettingsDownloadScreen))
            none = settingsSearchResults("backup", listOf(SettingsDownloadScreen))
        }
        compose.waitForIdle()

        assertEquals(1, hits!!.size)
        val hit = hits!!.single()
        assertEquals("Download speed limit", hit.title)
        // The breadcrumbs name the category and then its group, joined by " > ".
        assertEquals("Category downloads > Category general", hit.breadcrumbs)
        assertEquals(SettingsDownloadScreen, hit.route)
        // A blank query gives null; a query with no match gives an empty list.
        assertNull(blank)
        assertEquals(emptyList<SettingsSearchResult>(), none)
    }

    @Test
    fun tappingASearchResultOpensItsCategory() {
        val searchPage = object : eu.kanade.presentation.util.Screen() {
            @androidx.compose.runtime.Composable
            override fun Content() {
                val results = settingsSearchResults("speed", listOf(SettingsDownloadScreen))
                // SettingsSearchResultsContent returns a function, which is then invoked with the
                // results.
                SettingsSearchResultsContent(
                    state = androidx.compose.foundation.lazy.rememberLazyListState(),
                    modifier = androidx.compose.ui.Modifier,
                    values = androidx.compose.foundation.layout.PaddingValues(),
                    hasActiveQuery = true,
                    isHighlighted = { false },
                )(results)
            }
        }
        compose.setContent { Navigator(searchPage) }

        // Tapping the breadcrumb text should open the download category, which the next check sees
        // through its switch text.
        compose.onNodeWithText("Category downloads > Category general").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("Download notifier text only wifi").assertExists()
    }
}
