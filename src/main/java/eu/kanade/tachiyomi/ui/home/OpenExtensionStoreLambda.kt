/*
 * Pushes one of three extension store screens onto the Voyager navigator each time it is invoked,
 * and each screen is built with a null argument.
 */
package eu.kanade.tachiyomi.ui.home

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.more.settings.screen.browse.AnimeExtensionStoreScreen
import eu.kanade.presentation.more.settings.screen.browse.MangaExtensionStoreScreen
import eu.kanade.presentation.more.settings.screen.browse.NovelExtensionStoreScreen

/**
 * Opens an extension store.
 * [variant]: 0 = anime, 1 = manga, anything else = novel.
 */
class OpenExtensionStoreLambda(
    val navigator: Navigator,
    val variant: Int,
) : Function0<Unit> {
    override operator fun invoke() {
        // Only 0 and 1 match exactly, so negative or larger values all open the novel store.
        when (variant) {
            0 -> navigator.push(AnimeExtensionStoreScreen(null))
            1 -> navigator.push(MangaExtensionStoreScreen(null))
            else -> navigator.push(NovelExtensionStoreScreen(null))
        }
    }
}
