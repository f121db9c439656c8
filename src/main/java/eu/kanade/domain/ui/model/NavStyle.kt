package eu.kanade.domain.ui.model

import eu.kanade.presentation.util.Tab

/**
 * Which of the four main destinations moves from the bottom bar into More. The order is relied on
 * (MoreScreenAurora picks the moved tab's icon by ordinal: library, updates, history, browse).
 *
 * [tabs] are the bar's tabs in order: the main destinations without [moreTab]. Each destination's
 * tab object joins [destinations] as its part comes into the build; until then a style has no tab
 * to move and [moreTab] is null.
 */
enum class NavStyle(private val destination: Int) {
    MOVE_LIBRARY_TO_MORE(0),
    MOVE_UPDATES_TO_MORE(1),
    MOVE_HISTORY_TO_MORE(2),
    MOVE_BROWSE_TO_MORE(3),
    ;

    val moreTab: Tab?
        get() = destinations()[destination]

    val tabs: List<Tab>
        get() = destinations().filterIndexed { index, tab -> tab != null && index != destination }.filterNotNull()

    companion object {
        /** Library, Updates, History and Browse tabs, by position; null while a tab is not in the build. */
        fun destinations(): List<Tab?> = listOf(null, null, null, null)
    }
}
