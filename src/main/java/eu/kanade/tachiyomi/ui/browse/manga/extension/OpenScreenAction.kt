/*
 * Callable action that pushes one of two screens onto the navigator, chosen by kind.
 */
package eu.kanade.tachiyomi.ui.browse.manga.extension

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.more.settings.screen.browse.MangaExtensionStoreScreen

class OpenScreenAction(private val navigator: Navigator, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Only kind 0 opens the filter screen; any other value opens the store screen.
        if (kind == 0) {
            val screen = MangaExtensionFilterScreen()
            navigator.push(screen)
        } else {
            val screen = MangaExtensionStoreScreen(null)
            navigator.push(screen)
        }
    }
}
