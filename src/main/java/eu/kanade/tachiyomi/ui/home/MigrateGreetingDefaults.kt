/*
 * A boolean flag in the same preference store gates the work. Six greeting settings are compared
 * against a fixed set of old values, and three of them are rewritten only if all six match.
 */
package eu.kanade.tachiyomi.ui.home

/**
 * Runs once: moves greeting settings that still match the old defaults to the new ones.
 */
internal fun HomeHubTab.migrateGreetingDefaults() {
    val migratedPref = userProfilePreferences.preferenceStore.getBoolean("user_profile_greeting_defaults_v026_migrated", false)
    if (migratedPref.get()) return
    val store = userProfilePreferences.preferenceStore

    val fontPref = store.getString("user_profile_greeting_font", "default")
    val sizePref = store.getInt("user_profile_greeting_font_size", 12)
    val colorPref = store.getString("user_profile_greeting_color", "theme")
    val customPref = store.getString("user_profile_greeting_custom_color_hex", "#FFFFFF")
    val decorationPref = store.getString("user_profile_greeting_decoration", "sparkle")
    val italicPref = store.getBoolean("user_profile_greeting_italic", true)

    val atOldDefaults =
        fontPref.get() == "default" &&
            sizePref.get() == 12 &&
            colorPref.get() == "theme" &&
            customPref.get() == "#FFFFFF" &&
            decorationPref.get() == "none" &&
            italicPref.get() == false

    // Font, size and custom hex are only compared and are never rewritten.
    if (atOldDefaults) {
        colorPref.set("accent")
        decorationPref.set("sparkle")
        italicPref.set(true)
    }

    // Set even when nothing matched, so later calls return at the first check.
    migratedPref.set(true)
}
