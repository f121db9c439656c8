package eu.kanade.domain.source.novel.interactor

import tachiyomi.core.common.preference.Preference

class ToggleNovelSourcePin(
    private val pinnedSources: Preference<Set<String>>,
) {
    /** Ids are stored as strings: a pinned id is unpinned and any other id is pinned. */
    fun await(sourceId: Long) {
        val key = sourceId.toString()
        val pinned = pinnedSources.get()
        pinnedSources.set(if (key in pinned) pinned - key else pinned + key)
    }
}
