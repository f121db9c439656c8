package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

/** Drain a stashed novel query that arrived before the novel screen model was available. */
internal fun novelQueryFlushBlock(
    novelScreenModel: NovelLibraryScreenModel?,
    pendingNovelSearchQuery: MutableState<String?>,
) {
    // With no query pending there is nothing to replay.
    val pending = pendingNovelSearchQuery.value ?: return
    val novelVm = novelScreenModel ?: return
    novelVm.search(pending)
    // Cleared only after searching, so the query stays stashed until a screen model exists.
    pendingNovelSearchQuery.value = null
}
