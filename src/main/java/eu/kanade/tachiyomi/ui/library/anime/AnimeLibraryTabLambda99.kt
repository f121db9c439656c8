/*
 * Opens global search from the library, filled in with the library's current search query. When
 * classId is 0, it reads the anime library state and pushes the anime global search screen. Any
 * other value reads the manga library state and pushes the manga one.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.browse.anime.source.globalsearch.GlobalAnimeSearchScreen
import eu.kanade.tachiyomi.ui.browse.manga.source.globalsearch.GlobalMangaSearchScreen
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel

class AnimeLibraryTabLambda99(
    val navigator: Navigator,
    val state: MutableState<*>,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (this.classId) {
            0 -> {
                val searchQuery = (this.state.value as AnimeLibraryScreenModel.State).searchQuery
                // A null query is replaced by an empty string, so the search screen always
                // receives a non-null query.
                this.navigator.push(GlobalAnimeSearchScreen(searchQuery ?: ""))
            }
            else -> {
                val searchQuery2 = (this.state.value as MangaLibraryScreenModel.State).searchQuery
                this.navigator.push(GlobalMangaSearchScreen(searchQuery2 ?: ""))
            }
        }
    }
}
