package eu.kanade.tachiyomi.ui.home

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreen
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen

/**
 * Opens the entry with the given id.
 * [variant]: 0 = anime, 1 = novel, anything else = manga.
 */
class OpenEntryLambda(
    val navigator: Navigator,
    val variant: Int,
) : (Long) -> Unit {
    override operator fun invoke(id: Long) {
        // Only 0 and 1 are matched; any other variant opens a manga screen instead of failing.
        when (variant) {
            0 -> navigator.push(AnimeScreen(id, false))
            1 -> navigator.push(NovelScreen(id, false))
            else -> navigator.push(MangaScreen(id, false))
        }
    }
}
