package tachiyomi.data.anixart

/** Types of an Anixart import plan: what was chosen in review and what will be added. */
object AnixartImportPlanner {

    data class Selection(
        val row: AnixartRow,
        val chosen: AnixartMatcher.SearchCandidate?,
        val enabled: Boolean,
    )

    data class Config(
        val statusCategoryIds: Map<AnixartStatus, Long>,
        val favoriteCategoryId: Long?,
    )

    /** One library entry to add; the tracker fields go to Shikimori when the sync is on. */
    data class Action(
        val candidate: AnixartMatcher.SearchCandidate,
        val categoryIds: Set<Long>,
        val trackerStatus: AnixartStatus?,
        val trackerScore: Int?,
        val trackerIsFavorite: Boolean,
    ) {
        val status: AnixartStatus?
            get() = trackerStatus
        val rating: Int?
            get() = trackerScore
        val isFavorite: Boolean
            get() = trackerIsFavorite
    }

    data class Plan(
        val actions: List<Action>,
        val disabled: Int,
        val unmatched: Int,
        val merged: Int,
    )
}
