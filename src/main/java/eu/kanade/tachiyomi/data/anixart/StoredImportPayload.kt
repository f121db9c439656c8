/*
 * Rebuilds an import planner plan from a serialized payload, converting each stored action back
 * into a planner action. toPlan reads only the actions; the tracker rows are carried alongside.
 */
package eu.kanade.tachiyomi.data.anixart

import kotlinx.serialization.Serializable
import tachiyomi.data.anixart.AnixartImportPlanner
import tachiyomi.data.anixart.AnixartMatcher
import tachiyomi.data.anixart.AnixartStatus

/** Top-level payload: stored actions plus tracker rows. */
@Serializable
internal data class StoredImportPayload(
    val actions: List<StoredAction>,
    val trackerRows: List<StoredTrackerRow>,
) {
    /**
     * The candidate id is the hash of sourceId and url joined as text (sourceId 5 with url "/a"
     * hashes "5/a"), so equal pairs get equal ids. A null status, or one matching no AnixartStatus
     * name, becomes null. All three trailing counts are zero.
     */
    fun toPlan(): AnixartImportPlanner.Plan = AnixartImportPlanner.Plan(
        actions.map { s ->
            AnixartImportPlanner.Action(
                candidate = AnixartMatcher.SearchCandidate(
                    id = (s.sourceId.toString() + s.url).hashCode().toLong(),
                    sourceId = s.sourceId,
                    title = s.displayTitle,
                    altTitles = listOf(s.displayTitle),
                    url = s.url,
                    thumbnailUrl = s.thumbnailUrl,
                ),
                categoryIds = s.categoryIds.toSet(),
                trackerStatus = s.status?.let { name -> AnixartStatus.entries.firstOrNull { it.name == name } },
                trackerScore = s.rating,
                trackerIsFavorite = s.isFavorite,
            )
        },
        0,
        0,
        0,
    )
}
