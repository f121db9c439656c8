/*
 * Stores the selected section's name in lower case, and writes only when it differs from the
 * stored key, so unchanged calls cause no write.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableState
import tachiyomi.core.common.preference.Preference

internal fun HomeHubTab.saveLastSection(
    homeHubLastSectionPreference: Preference<String>,
    selectedSection: MutableState<HomeHubSection>,
) {
    val key = selectedSection.value.name.lowercase()
    if (homeHubLastSectionPreference.get() != key) {
        homeHubLastSectionPreference.set(key)
    }
}
