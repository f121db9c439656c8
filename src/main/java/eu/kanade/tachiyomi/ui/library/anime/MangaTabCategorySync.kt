/*
 * Copies the pager's current page into the manga screen model as its active category, but skips
 * this while code, rather than the user, is moving the pager.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel

internal fun syncMangaCategoryIndex(
    isProgrammaticScroll: MutableState<Boolean>,
    mangaScreenModel: MangaLibraryScreenModel,
    pagerState: PagerState,
) {
    if (!isProgrammaticScroll.value) {
        mangaScreenModel.activeCategoryIndex = pagerState.currentPage
    }
}
