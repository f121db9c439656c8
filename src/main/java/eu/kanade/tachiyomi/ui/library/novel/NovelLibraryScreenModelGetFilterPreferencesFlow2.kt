/*
 * Returns a copy of the filter preferences with only the seventh state replaced. The first six
 * components are carried over unchanged.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.core.common.preference.TriState

// Replaces the last filter state of the preferences.
internal fun filterPreferencesFlow2(
    preferences: NovelLibraryScreenModel.FilterPreferences,
    state: TriState,
): NovelLibraryScreenModel.FilterPreferences {
    // If state already equals the seventh value, the copy equals the input.
    return preferences.copy(
        preferences.component1(),
        preferences.component2(),
        preferences.component3(),
        preferences.component4(),
        preferences.component5(),
        preferences.component6(),
        state,
    )
}
