/*
 * Exercises NovelReaderPreferences over a real AndroidPreferenceStore. It covers per-source
 * overrides layered over global values, typography presets that replace line height and margin,
 * and the rewrite of a legacy page transition name. Building fresh NovelReaderPreferences over the
 * same store shows that the values come from storage.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.core.common.preference.AndroidPreferenceStore

@RunWith(RobolectricTestRunner::class)
class NovelReaderPreferencesTest {

    /**
     * Shared by the class's tests. Any NovelReaderPreferences built over it reads the same stored
     * keys.
     */
    private val store = AndroidPreferenceStore(ApplicationProvider.getApplicationContext())
    private val preferences = NovelReaderPreferences(store)

    @Test
    fun sourceOverridesWinOverGlobalValuesOnlyForTheirSource() {
        preferences.fontSize().set(18)
        preferences.geminiApiKey().set("global-key")
        // Only the fields named in copy are overridden for source 1; every other field still
        // resolves to its global value.
        preferences.updateSourceOverride(1L) { it.copy(fontSize = 22, geminiApiKey = "source-key") }

        val overridden = preferences.resolveSettings(1L)
        assertEquals(22, overridden.fontSize)
        assertEquals("source-key", overridden.geminiApiKey)

        // Source 2 has no override, so resolution falls back to the global values, and
        // getSourceOverride gives null.
        val plain = preferences.resolveSettings(2L)
        assertEquals(18, plain.fontSize)
        assertEquals("global-key", plain.geminiApiKey)
        assertNull(preferences.getSourceOverride(2L))
        // Kept across store instances: the overrides are stored, not held in memory.
        assertEquals(22, NovelReaderPreferences(store).getSourceOverride(1L)?.fontSize)

        // Custom themes are expected to come back from storage equal to the list that was set.
        val theme = NovelReaderColorTheme(backgroundColor = "#000000", textColor = "#EEEEEE")
        preferences.customThemes().set(listOf(theme))
        assertEquals(listOf(theme), NovelReaderPreferences(store).resolveSettings(2L).customThemes)
    }

    @Test
    fun typographyPresetsDeriveSpacingFromTheFontSize() {
        preferences.fontSize().set(16)
        preferences.lineHeight().set(2.0f)
        // With GOLDEN at font size 16, the preset is expected to give line height 1.52 and margin
        // 29, ignoring the stored 2.0.
        preferences.typographyPreset().set(NovelReaderTypographyPreset.GOLDEN)

        val settings = preferences.resolveSettings(1L)
        assertEquals(1.52f, settings.lineHeight)
        assertEquals(29, settings.margin)

        // CUSTOM makes the stored line height apply again.
        preferences.typographyPreset().set(NovelReaderTypographyPreset.CUSTOM)
        assertEquals(2.0f, preferences.resolveSettings(1L).lineHeight)
    }

    @Test
    fun legacyBookTransitionReadsAsCurlAndIsRewritten() {
        // Writes the raw string directly under the preference key, bypassing the enum-typed
        // preference.
        store.getString("novel_reader_page_transition_style").set("BOOK")

        // Reading maps BOOK to CURL, and the next assertion expects the stored string to have been
        // rewritten to CURL.
        assertEquals(NovelPageTransitionStyle.CURL, preferences.pageTransitionStyle().get())
        assertEquals("CURL", store.getString("novel_reader_page_transition_style").get())
        // An unknown name falls back to the default style.
        store.getString("novel_reader_page_transition_style").set("SPIRAL")
        assertEquals(NovelPageTransitionStyle.SLIDE, preferences.pageTransitionStyle().get())
    }
}
