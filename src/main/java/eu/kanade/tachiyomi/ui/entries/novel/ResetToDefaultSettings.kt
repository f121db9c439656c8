package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.entries.novel.model.Novel

/**
 * Reset the novel's chapter flags to the defaults.
 */
fun NovelScreenModel.resetToDefaultSettings(novel: Novel) {
    // Only the stored flags are written here; the screen state is not updated.
    screenModelScope.launchIO {
        setNovelDefaultChapterFlags.await(novel)
    }
}
