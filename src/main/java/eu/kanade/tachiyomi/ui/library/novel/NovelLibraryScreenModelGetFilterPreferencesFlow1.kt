package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.core.common.preference.TriState

// Combines the preference values into filter preferences; the last two states start disabled.
internal fun filterPreferencesFlow1(
    flag: Boolean,
    firstState: TriState,
    secondState: TriState,
    thirdState: TriState,
    fourthState: TriState,
): NovelLibraryScreenModel.FilterPreferences {
    // The sixth and seventh states always start DISABLED; filterPreferencesFlow2 and
    // filterPreferencesFlow3 overwrite them later.
    return NovelLibraryScreenModel.FilterPreferences(
        flag,
        firstState,
        secondState,
        thirdState,
        fourthState,
        TriState.DISABLED,
        TriState.DISABLED,
    )
}
