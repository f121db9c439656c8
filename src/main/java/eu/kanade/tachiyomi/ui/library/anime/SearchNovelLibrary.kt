/*
 * Wraps the screen model's search as a function object that takes a nullable query.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

internal class SearchNovelLibrary(private val screenModel: NovelLibraryScreenModel) : (String?) -> Unit {
    override inline fun invoke(query: String?) = screenModel.search(query)
}
