package tachiyomi.data.anixart

/**
 * The list an entry sits in on Anixart. The order is the one the import screen shows (and labels
 * by ordinal): plan to watch, watching, completed, dropped.
 */
enum class AnixartStatus(private val names: Set<String>) {
    PLAN_TO_WATCH(setOf("в планах", "запланировано", "plan to watch", "planned")),
    WATCHING(setOf("смотрю", "watching")),
    COMPLETED(setOf("просмотрено", "completed")),
    DROPPED(setOf("брошено", "dropped")),
    ;

    companion object {
        /** The status column as exported; any other text (e.g. "Отложено") gives null. */
        fun fromRaw(raw: String): AnixartStatus? {
            val key = raw.trim().lowercase()
            if (key.isEmpty()) return null
            return entries.firstOrNull { key in it.names }
        }
    }
}
