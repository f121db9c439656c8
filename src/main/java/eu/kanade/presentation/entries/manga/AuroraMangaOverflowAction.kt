package eu.kanade.presentation.entries.manga

/** The entries of the manga title screen's overflow menu, in the order MangaScreenAuroraOverflowAction dispatches them. */
enum class AuroraMangaOverflowAction {
    Share,
    Merge,
    Search,
    Cover,
    WebView,
    Migrate,
    SortingDirection,
    ScanlatorSelector,
    Translation,
}
