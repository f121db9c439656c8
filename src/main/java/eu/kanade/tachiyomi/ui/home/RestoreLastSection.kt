/*
 * Picks a replacement only when the current section is not in sections. It uses the saved key if
 * fromKey parses it and that section is still listed, and otherwise the first section.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableState
import tachiyomi.core.common.preference.Preference

internal fun HomeHubTab.restoreLastSection(
    sections: List<HomeHubSection>,
    homeHubLastSectionPreference: Preference<String>,
    selectedSection: MutableState<HomeHubSection>,
) {
    if (selectedSection.value !in sections) {
        val saved = HomeHubSection.fromKey(homeHubLastSectionPreference.get())
        // An empty sections list makes first() throw.
        val restored = saved?.takeIf { it in sections } ?: sections.first()
        selectedSection.value = restored
    }
}
