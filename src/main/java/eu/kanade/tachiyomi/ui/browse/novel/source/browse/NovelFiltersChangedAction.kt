/*
 * Applies a filter list coming from the filter UI to the screen model and records filter use for
 * achievements. It compares the serialized new and stored filters, then stores the new list,
 * except in the Latest listing where the values are copied into the list already held. A changed
 * set leads to one FILTER feature event.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.ui.browse.search.SavedSearchFilterSerializer
import kotlinx.coroutines.flow.update
import tachiyomi.domain.achievement.model.AchievementEvent

internal class NovelFiltersChangedAction(
    private val receiver: BrowseNovelSourceScreenModel,
) : (NovelFilterList) -> Unit {

    override fun invoke(filters: NovelFilterList) {
        val screenModel = receiver
        val source = screenModel.source
        // Sources that are not catalogue sources ignore the call entirely: no state update and no
        // tracking.
        if (source !is NovelCatalogueSource) return
        // The comparison uses this snapshot, taken before the update, so it measures the change
        // against the filters stored at call time.
        val state = screenModel.state.value

        val savedFilters = state.filters
        // A filter set that cannot be serialized counts as changed
        val filtersChanged = try {
            SavedSearchFilterSerializer.serialize(filters) != SavedSearchFilterSerializer.serialize(savedFilters)
        } catch (e: Exception) {
            true
        }
        screenModel.mutableState.update {
            val current = it
            current.copy(
                filters = if (
                    current.listing == BrowseNovelSourceScreenModel.Listing.Latest &&
                    filters !== current.filters
                ) {
                    // Latest keeps its own filter list and only takes over the new values
                    copyNovelFilterState(filters.toList(), current.filters.toList())
                    current.filters
                } else {
                    filters
                },
            )
        }
        // Tracking runs after the state update, and only when the serialized forms differed or
        // serialization threw.
        if (filtersChanged) {
            screenModel.achievementHandler.trackFeatureUsed(AchievementEvent.Feature.FILTER)
        }
    }
}
