/*
 * Holds a serialized list of planned import actions and rebuilds them into a planner Plan. toPlan
 * maps each stored action, in order, to an import entry, a search candidate and a set of category
 * ids.
 */
package eu.kanade.tachiyomi.data.shikimori

import kotlinx.serialization.Serializable
import tachiyomi.data.anixart.AnixartMatcher
import tachiyomi.data.shikimori.ShikimoriImportEntry
import tachiyomi.data.shikimori.ShikimoriImportMediaType
import tachiyomi.data.shikimori.ShikimoriImportPlanner

@Serializable
data class StoredImportPayload(
    val actions: List<StoredAction>,
) {
    /**
     * ShikimoriImportMediaType.valueOf throws IllegalArgumentException when mediaType matches no
     * constant name, so one bad entry makes the whole conversion fail.
     */
    fun toPlan(): ShikimoriImportPlanner.Plan {
        val actions = this.actions.map { action ->
            val entry = action.entry
            val importEntry = ShikimoriImportEntry(
                ShikimoriImportMediaType.valueOf(entry.mediaType),
                entry.rateId,
                entry.remoteId,
                entry.name,
                entry.russian,
                entry.status,
                entry.score,
                entry.progress,
                entry.totalCount,
                entry.thumbnailUrl,
                entry.kind,
            )
            // Candidate id is derived from the source id and url
            val candidate = AnixartMatcher.SearchCandidate(
                "${action.sourceId}${action.url}".hashCode().toLong(),
                action.sourceId,
                action.displayTitle,
                listOf(action.displayTitle),
                action.url,
                action.thumbnailUrl,
            )
            // Duplicate category ids collapse in the set; for example [3, 3, 5] becomes {3, 5}.
            ShikimoriImportPlanner.Action(importEntry, candidate, action.categoryIds.toSet())
        }
        // The three trailing counts are passed as zero rather than computed from the actions.
        return ShikimoriImportPlanner.Plan(actions, 0, 0, 0)
    }
}
