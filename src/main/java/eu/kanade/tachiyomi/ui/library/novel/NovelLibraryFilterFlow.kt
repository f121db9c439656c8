/*
 * Turns a stream of library filter preference snapshots into a stream of booleans that say whether
 * any filtering is in effect, emitting one value for each upstream snapshot.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tachiyomi.core.common.preference.TriState

/**
 * Emits true when downloaded-only mode is on or any library filter is not disabled.
 */
class NovelLibraryFilterFlow(
    private val upstream: Flow<NovelLibraryScreenModel.FilterPreferences>,
) : Flow<Boolean> {

    /**
     * Each call to collect starts its own collection of upstream, so separate collectors do not
     * share progress.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { preferences ->
            val hasActiveFilters = preferences.downloadedOnly ||
                listOf(
                    preferences.downloadedFilter,
                    preferences.unreadFilter,
                    preferences.startedFilter,
                    preferences.bookmarkedFilter,
                    preferences.completedFilter,
                    preferences.filterIntervalCustom,
                ).any { it != TriState.DISABLED }
            // Emits for every snapshot, even when the result repeats the previous one, because no
            // deduplication happens here.
            collector.emit(hasActiveFilters)
        }
    }
}
