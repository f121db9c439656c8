/*
 * Runs one section-dependent action chosen by classId. Tag 0 opens the settings dialog of the
 * anime, manga or novel screen model, and any other tag calls one of three stored callbacks. The
 * three untyped fields are cast to the types each branch needs.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

class AnimeLibraryTabLambda7(
    val section: AnimeLibraryTab.Section?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Dispatches to the handler belonging to the current section.
        when (classId) {
            0 -> {
                val model = first as AnimeLibraryScreenModel
                val mangaModel = second as MangaLibraryScreenModel
                // The novel model may be null, in which case the Novel section does nothing.
                val novelModel = third as NovelLibraryScreenModel?
                when (section) {
                    AnimeLibraryTab.Section.Anime -> model.showSettingsDialog()
                    AnimeLibraryTab.Section.Manga -> mangaModel.showSettingsDialog()
                    AnimeLibraryTab.Section.Novel -> novelModel?.showSettingsDialog()
                    null -> Unit
                }
            }
            else -> {
                // The first two callbacks take one argument and receive null, while the third
                // takes none. A null section runs nothing in either branch.
                @Suppress("UNCHECKED_CAST")
                val onSearchClick = first as (Any?) -> Any?
                @Suppress("UNCHECKED_CAST")
                val onSortClick = second as (Any?) -> Any?
                @Suppress("UNCHECKED_CAST")
                val onFilterClick = third as () -> Any?
                when (section) {
                    AnimeLibraryTab.Section.Anime -> onSearchClick(null)
                    AnimeLibraryTab.Section.Manga -> onSortClick(null)
                    AnimeLibraryTab.Section.Novel -> onFilterClick()
                    null -> Unit
                }
            }
        }
    }
}
