package eu.kanade.domain.entries.novel.model

import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.entries.novel.model.Novel

/**
 * The novel's downloaded filter from its chapter flags (shown downloaded: IS, not downloaded: NOT);
 * "downloaded only" forces it to IS.
 */
fun Novel.effectiveDownloadedFilter(downloadedOnly: Boolean): TriState = when {
    downloadedOnly -> TriState.ENABLED_IS
    chapterFlags and NovelScreenModel.SHOW_DOWNLOADED != 0L -> TriState.ENABLED_IS
    chapterFlags and NovelScreenModel.SHOW_NOT_DOWNLOADED != 0L -> TriState.ENABLED_NOT
    else -> TriState.DISABLED
}
