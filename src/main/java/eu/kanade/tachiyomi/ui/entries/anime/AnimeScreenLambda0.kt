/*
 * Reports whether a Screen equals the stored BrowseAnimeSourceScreen, and classId does not change
 * the result.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import cafe.adriel.voyager.core.screen.Screen
import eu.kanade.tachiyomi.ui.browse.anime.source.browse.BrowseAnimeSourceScreen

class AnimeScreenLambda0(
    private val screen: BrowseAnimeSourceScreen,
    private val classId: Int,
) : (Any?) -> Any {
    override fun invoke(screen: Any?): Any {
        screen as Screen

        when (classId) {
            // The qualified this is needed because the parameter shadows the field of the same
            // name.
            0 -> return screen == this@AnimeScreenLambda0.screen
            else -> return screen == this@AnimeScreenLambda0.screen
        }
    }
}
