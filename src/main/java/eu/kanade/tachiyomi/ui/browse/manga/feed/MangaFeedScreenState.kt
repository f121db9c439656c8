package eu.kanade.tachiyomi.ui.browse.manga.feed

/** The manga feed: its sections (null until read) and the add dialog that is open. */
data class MangaFeedScreenState(
    val items: List<MangaFeedItemUI>?,
    val dialog: MangaFeedScreenModel.Dialog?,
)
