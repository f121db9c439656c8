package tachiyomi.domain.series.model

/**
 * How a series picks its cover, stored in the cover_mode column: AUTO takes the first entry's
 * cover, ENTRY the cover of the entry in cover_entry_id.
 */
enum class SeriesCoverMode(val value: Long) {
    AUTO(0L),
    ENTRY(1L),
    ;

    companion object {
        /** An unknown stored value reads as AUTO. */
        fun from(value: Long): SeriesCoverMode = entries.firstOrNull { it.value == value } ?: AUTO
    }
}
