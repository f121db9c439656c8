/*
 * Walks every SourceType, loads that type's global feeds and turns each into a BackupFeed. The
 * saved search a feed points to is resolved, so its name, query and filters are stored by value
 * rather than by id.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.models.BackupFeed
import tachiyomi.domain.source.model.SourceType
import tachiyomi.domain.source.repository.FeedSavedSearchRepository
import tachiyomi.domain.source.repository.SavedSearchRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Turns the Browse feeds of each media type into [BackupFeed]s, each with the saved search it shows. */
class FeedBackupCreator(
    private val feedRepository: FeedSavedSearchRepository = Injekt.get(),
    private val savedSearchRepository: SavedSearchRepository = Injekt.get(),
) {

    /**
     * flatMap joins the per-type lists in SourceType.entries order. A feed with no saved search id
     * gets null for all three search fields.
     */
    suspend operator fun invoke(): List<BackupFeed> = SourceType.entries.flatMap { type ->
        feedRepository.getGlobal(type).map { feed ->
            val search = feed.savedSearch?.let { savedSearchRepository.getById(it) }
            BackupFeed(
                source = feed.source, global = feed.global, feedOrder = feed.feedOrder, mediaType = type.value,
                savedSearchName = search?.name, savedSearchQuery = search?.query, savedSearchFilters = search?.filtersJson,
                listingType = feed.listingType.value,
            )
        }
    }
}
