package tachiyomi.domain.source.model

/** A search the user named and kept for one source: its query and its filters as JSON. */
data class SavedSearch(
    val id: Long,
    val source: Long,
    val type: SourceType,
    val name: String,
    val query: String?,
    val filtersJson: String?,
)
