/*
 * Moves a source id into or out of the disabled set, where ids are stored as decimal strings.
 */
package eu.kanade.domain.source.novel.interactor

import tachiyomi.core.common.preference.Preference

class ToggleNovelSource(
    private val disabledSources: Preference<Set<String>>,
) {
    fun await(sourceId: Long) {
        // Set plus and minus ignore duplicates and absent keys.
        val isInactive = sourceId.toString() in disabledSources.get()
        disabledSources.set(
            if (isInactive) {
                disabledSources.get() - sourceId.toString()
            } else {
                disabledSources.get() + sourceId.toString()
            },
        )
    }
}
