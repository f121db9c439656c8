package eu.kanade.domain.ui.model

import eu.kanade.presentation.util.Tab
import eu.kanade.tachiyomi.ui.browse.BrowseTab
import eu.kanade.tachiyomi.ui.history.HistoriesTab
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import eu.kanade.tachiyomi.ui.more.MoreTab
import eu.kanade.tachiyomi.ui.updates.UpdatesTab

/**
 * Which of the four main destinations (Library, Updates, History, Browse) moves from the home
 * shell's bar into the More menu. The order is relied on: MoreScreenAurora picks the moved tab's
 * icon by ordinal.
 *
 * The tab objects join [destinations] and [moreMenuTab] as their parts come into the build; until
 * then their places are null, a style has no [moreTab] and the bar lists only the tabs that exist.
 */
enum class NavStyle {
    MOVE_LIBRARY_TO_MORE,
    MOVE_UPDATES_TO_MORE,
    MOVE_HISTORY_TO_MORE,
    MOVE_BROWSE_TO_MORE,
    ;

    /** The destination this style moves into More. */
    val moreTab: Tab?
        get() = destinations()[ordinal]

    /** The bar's tabs in order: the other three destinations, then the More tab. */
    val tabs: List<Tab>
        get() = destinations().filterIndexed { index, _ -> index != ordinal }.filterNotNull() +
            listOfNotNull(moreMenuTab())

    companion object {
        /** Library, Updates, History and Browse tabs, in NavStyle order; null: not in the build. */
        fun destinations(): List<Tab?> = listOf(AnimeLibraryTab, UpdatesTab, HistoriesTab, BrowseTab)

        /** The More tab (ui/more). */
        fun moreMenuTab(): Tab? = MoreTab
    }
}
