/*
 * Returns a copy of the filter preferences with only the sixth state replaced. The other six
 * components are kept as they were.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.core.common.preference.TriState

// Replaces the second to last filter state of the preferences.
internal fun filterPreferencesFlow3(
    preferences: NovelLibraryScreenModel.FilterPreferences,
    state: TriState,
): NovelLibraryScreenModel.FilterPreferences {
    // The seventh component is passed through, so only the sixth one changes.
    return preferences.copy(
        preferences.component1(),
        preferences.component2(),
        preferences.component3(),
        preferences.component4(),
        preferences.component5(),
        state,
        preferences.component7(),
    )
}
