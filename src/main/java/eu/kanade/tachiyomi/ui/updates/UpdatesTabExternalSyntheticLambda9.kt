package eu.kanade.tachiyomi.ui.updates

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen

/**
 * The Updates pages' open actions; [classId] picks the target and p1 is its id. The branch for
 * the anime page joins with its screen.
 */
class UpdatesTabExternalSyntheticLambda9(
    private val navigator: Navigator,
    private val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (classId) {
            8 -> navigator.push(MangaScreen(p1 as Long, false))
            9 -> navigator.push(NovelScreen(p1 as Long, false))
            10 -> navigator.push(NovelReaderScreen(p1 as Long))
            else -> error("No updates action $classId in the build")
        }
    }
}
