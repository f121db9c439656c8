/*
 * Copies the pager's current page into the novel screen model as its active category, skipped
 * while isProgrammaticScroll is set.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

internal fun syncNovelCategoryIndex(
    isProgrammaticScroll: MutableState<Boolean>,
    novelScreenModel: NovelLibraryScreenModel,
    pagerState: PagerState,
) {
    if (!isProgrammaticScroll.value) {
        novelScreenModel.activeCategoryIndex = pagerState.currentPage
    }
}
