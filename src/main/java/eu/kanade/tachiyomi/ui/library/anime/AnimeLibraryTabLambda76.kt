/*
 * Pushes the entry screen for an id onto the navigator, with classId choosing anime, manga, manga
 * series or novel; any other tag opens an anime screen.
 */
package eu.kanade.tachiyomi.ui.library.anime

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreen
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import eu.kanade.tachiyomi.ui.series.manga.MangaSeriesScreen
import eu.kanade.tachiyomi.ui.series.novel.NovelSeriesScreen

class AnimeLibraryTabLambda76(
    val navigator: Navigator,
    val classId: Int,
) : (Any?) -> Unit {
    /**
     * The value must be a Long in every branch, and the cast fails for any other type.
     */
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> navigator.push(AnimeScreen(value as Long, false))
            1 -> navigator.push(MangaScreen(value as Long, false))
            2 -> navigator.push(MangaSeriesScreen(value as Long))
            3 -> {
                val novelId = value as Long
                // Negative ids refer to a novel series rather than a single novel.
                when {
                    // For example, -12 opens NovelSeriesScreen(12), while 0 and positive ids open
                    // NovelScreen.
                    novelId < 0L -> navigator.push(NovelSeriesScreen(-novelId))
                    else -> navigator.push(NovelScreen(novelId, false))
                }
            }
            else -> navigator.push(AnimeScreen(value as Long, false))
        }
    }
}
