/*
 * Switches the tab navigator to a destination chosen by classId when it is invoked. Ids 0, 1 and 3
 * open BrowseTab and send 1, 4 or 7 on its switch channel. Ids 2, 4 and 5 open HistoriesTab, and
 * any other id opens AnimeLibraryTab.
 */
package eu.kanade.tachiyomi.ui.home

import cafe.adriel.voyager.navigator.tab.TabNavigator
import eu.kanade.tachiyomi.ui.browse.BrowseTab
import eu.kanade.tachiyomi.ui.history.HistoriesTab
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab

internal class HomeHubScreenSectionsLambda4(
    private val navigator: TabNavigator,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
        0 -> {
            navigator.current = BrowseTab
            // The current tab is set before trySend, which never suspends, so BrowseTab is shown
            // even if the value is not delivered.
            BrowseTab.switchToTabNumberChannel
                .trySend(element = 1)
        }
        1 -> {
            navigator.current = BrowseTab
            BrowseTab.switchToTabNumberChannel
                .trySend(element = 4)
        }
        2 -> {
            navigator.current = HistoriesTab
        }
        3 -> {
            navigator.current = BrowseTab
            BrowseTab.switchToTabNumberChannel
                .trySend(element = 7)
        }
        4 -> {
            navigator.current = HistoriesTab
        }
        5 -> {
            navigator.current = HistoriesTab
        }
        else -> {
            navigator.current = AnimeLibraryTab
        }
    }
    }
}
