package eu.kanade.tachiyomi.ui.history

/** The History tab's sections, in page order. */
enum class HistoryContentTab {
    ANIME,
    MANGA,
    NOVEL,
}
