package tachiyomi.domain.source.model

/** The media type a saved search or feed row belongs to, stored as [value] in their media_type column. */
enum class SourceType(val value: Long) {
    MANGA(0),
    ANIME(1),
    NOVEL(2),
    ;

    companion object {
        fun from(value: Long): SourceType = entries.first { it.value == value }
    }
}
