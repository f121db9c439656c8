package eu.kanade.presentation.entries.anime.components

/** What a download button asks for an episode. */
enum class EpisodeDownloadAction {
    START,
    CANCEL,
    DELETE,
}
