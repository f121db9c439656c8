package eu.kanade.tachiyomi.ui.home

import cafe.adriel.voyager.navigator.tab.TabNavigator
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the hub's background block and then switches to the library tab.
 * [variant]: 0 = manga hub, anything else = novel hub.
 */
class OpenLibraryLambda(
    val scope: CoroutineScope,
    val tabNavigator: TabNavigator,
    val variant: Int,
) : Function0<Unit> {
    override operator fun invoke() {
        // Only 0 runs the manga block; every other value runs the novel block.
        when (variant) {
            0 -> scope.launch(block = MangaHubLibraryBlock(2, null))
            else -> scope.launch(block = NovelHubLibraryBlock(2, null))
        }
        // The tab switches as soon as launch returns, without waiting for the launched block to
        // finish.
        tabNavigator.current = AnimeLibraryTab
    }
}
