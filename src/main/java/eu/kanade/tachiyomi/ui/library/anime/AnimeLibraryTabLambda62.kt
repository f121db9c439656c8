package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel

// Selection bar actions for the manga library: mark read, mark unread, add to series.
class AnimeLibraryTabLambda62(
    val model: MangaLibraryScreenModel,
    val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Only 0 and 1 change read state; every other classId opens add-to-series.
        when (classId) {
            0 -> model.markReadSelection(true)
            1 -> model.markReadSelection(false)
            else -> model.openAddToSeries()
        }
    }
}
