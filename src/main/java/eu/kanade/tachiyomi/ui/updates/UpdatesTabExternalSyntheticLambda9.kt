/*
 * Turns an open action from an Updates page into navigation. The object is built with a navigator
 * and a code, and each invoke pushes the screen for that code with p1 cast to a Long id. Any other
 * code throws IllegalStateException.
 */
package eu.kanade.tachiyomi.ui.updates

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreen
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen

/**
 * The Updates pages' open actions; [classId] picks the target and p1 is its id.
 */
class UpdatesTabExternalSyntheticLambda9(
    private val navigator: Navigator,
    private val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (classId) {
            // If p1 is not a Long, the cast throws ClassCastException before anything is pushed.
            0 -> navigator.push(AnimeScreen(p1 as Long, false))
            8 -> navigator.push(MangaScreen(p1 as Long, false))
            9 -> navigator.push(NovelScreen(p1 as Long, false))
            10 -> navigator.push(NovelReaderScreen(p1 as Long))
            else -> error("No updates action $classId in the build")
        }
    }
}
