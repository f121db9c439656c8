package tachiyomi.data.shikimori

/** A user-rate status as the Shikimori API names it. */
enum class ShikimoriImportStatus(val apiValue: String) {
    PLANNED("planned"),
    WATCHING("watching"),
    REWATCHING("rewatching"),
    COMPLETED("completed"),
    ON_HOLD("on_hold"),
    DROPPED("dropped"),
    ;

    companion object {
        fun fromApi(value: String): ShikimoriImportStatus? = entries.firstOrNull { it.apiValue == value }

        /** Shikimori keeps the same six statuses for anime, manga and ranobe lists. */
        fun forMediaType(mediaType: ShikimoriImportMediaType): List<ShikimoriImportStatus> = entries.toList()
    }
}
