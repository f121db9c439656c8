package tachiyomi.data.shikimori

import tachiyomi.data.anixart.AnixartMatcher

/** Types of a Shikimori import plan: what was chosen in review and what will be added. */
object ShikimoriImportPlanner {

    data class Selection(
        val entry: ShikimoriImportEntry,
        val chosen: AnixartMatcher.SearchCandidate?,
        val enabled: Boolean,
    )

    data class Config(
        val statusCategoryIds: Map<ShikimoriImportStatus, Long>,
    )

    data class Action(
        val entry: ShikimoriImportEntry,
        val candidate: AnixartMatcher.SearchCandidate,
        val categoryIds: Set<Long>,
    )

    data class Plan(
        val actions: List<Action>,
        val disabled: Int,
        val unmatched: Int,
        val merged: Int,
    )
}
