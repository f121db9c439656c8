package eu.kanade.presentation.entries

/** What the library selection's download menu asks for: the next 1, 5, 10 or 25 unseen episodes, or all of them. */
enum class DownloadAction {
    NEXT_1_ANIME,
    NEXT_5_ANIMES,
    NEXT_10_ANIMES,
    NEXT_25_ANIMES,
    UNSEEN_ANIMES,
}
