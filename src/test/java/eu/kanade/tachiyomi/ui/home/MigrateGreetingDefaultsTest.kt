/*
 * Calls HomeHubTab.migrateGreetingDefaults directly on the tab object's preference store, with no
 * activity or compose rule. setOldDefaults clears the done flag and writes every greeting setting
 * at its old default, leaving only the font size for the test to choose.
 */
package eu.kanade.tachiyomi.ui.home

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The v0.26 greeting migration moves only settings left entirely at the old defaults, once. */
@RunWith(RobolectricTestRunner::class)
class MigrateGreetingDefaultsTest {

    /**
     * A getter, so every access reads the store through HomeHubTab again.
     */
    private val store get() = HomeHubTab.userProfilePreferences.preferenceStore

    private fun setOldDefaults(fontSize: Int) {
        // Clearing the flag first lets each test run the migration anew.
        store.getBoolean("user_profile_greeting_defaults_v026_migrated", false).set(false)
        store.getString("user_profile_greeting_font", "default").set("default")
        store.getInt("user_profile_greeting_font_size", 12).set(fontSize)
        store.getString("user_profile_greeting_color", "theme").set("theme")
        store.getString("user_profile_greeting_custom_color_hex", "#FFFFFF").set("#FFFFFF")
        store.getString("user_profile_greeting_decoration", "sparkle").set("none")
        store.getBoolean("user_profile_greeting_italic", true).set(false)
    }

    @Test
    fun oldDefaultsMoveToTheNewOnes() {
        setOldDefaults(fontSize = 12)
        HomeHubTab.migrateGreetingDefaults()
        assertEquals("accent", store.getString("user_profile_greeting_color", "theme").get())
        assertEquals("sparkle", store.getString("user_profile_greeting_decoration", "sparkle").get())
        assertEquals(true, store.getBoolean("user_profile_greeting_italic", true).get())
        assertEquals(true, store.getBoolean("user_profile_greeting_defaults_v026_migrated", false).get())
    }

    @Test
    fun oneChangedSettingKeepsAllAndTheCheckDoesNotRunAgain() {
        // 14 differs from the old default of 12, so this one changed setting keeps every setting
        // as it was.
        setOldDefaults(fontSize = 14)
        HomeHubTab.migrateGreetingDefaults()
        assertEquals("theme", store.getString("user_profile_greeting_color", "theme").get())
        assertEquals("none", store.getString("user_profile_greeting_decoration", "sparkle").get())

        // Marked as done: a later call leaves even old defaults alone.
        store.getInt("user_profile_greeting_font_size", 12).set(12)
        HomeHubTab.migrateGreetingDefaults()
        assertEquals("theme", store.getString("user_profile_greeting_color", "theme").get())
    }
}
