/*
 * Passes the current category of the selected library section to a callback. For Anime or Manga,
 * it reads that section's state, takes the category at the stored index, and hands it to the
 * matching callback. Novel runs onOther, and a null section does nothing.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel

class AnimeLibraryTabLambda8(
    val section: AnimeLibraryTab.Section?,
    val onAnimeCategory: (Any?) -> Unit,
    val animeIndex: Int,
    val onMangaCategory: (Any?) -> Unit,
    val mangaIndex: Int,
    val onOther: () -> Any?,
    val animeState: MutableState<*>,
    val mangaState: MutableState<*>,
) : Function0<Unit> {

    override fun invoke() {
        when (this.section) {
            AnimeLibraryTab.Section.Anime -> {
                // getOrNull passes null instead of throwing for an index past the end or below
                // zero, for example index 4 when there are 3 categories.
                this.onAnimeCategory(
                    (this.animeState.value as AnimeLibraryScreenModel.State).categories.getOrNull(this.animeIndex),
                )
            }
            AnimeLibraryTab.Section.Manga -> {
                // Manga uses its own state and index, so the two sections can point at different
                // category positions.
                this.onMangaCategory(
                    (this.mangaState.value as MangaLibraryScreenModel.State).categories.getOrNull(this.mangaIndex),
                )
            }
            AnimeLibraryTab.Section.Novel -> {
                this.onOther()
            }
            null -> Unit
        }
    }
}
