/*
 * Records a pending auto-scroll handoff for the open chapter in
 * NovelReaderAutoScrollHandoffPolicy, stamped with the current time; nothing is recorded when no
 * chapter is open.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.presentation.reader.novel.NovelAutoScrollHandoffState
import eu.kanade.presentation.reader.novel.NovelReaderAutoScrollHandoffPolicy

/** method reference for [NovelReaderScreenModel.prepareAutoScrollHandoff]. */
class PrepareAutoScrollHandoffReference(
    private val model: NovelReaderScreenModel,
) : (Long, Int) -> Unit {

    override fun invoke(scrollOffset: Long, durationMillis: Int) {
        val chapterId = model.currentChapter?.id ?: return
        NovelReaderAutoScrollHandoffPolicy.pendingHandoff =
            NovelAutoScrollHandoffState(
                chapterId = chapterId,
                scrollOffset = scrollOffset,
                durationMillis = durationMillis.coerceIn(1, 100),
                createdAtEpochMillis = System.currentTimeMillis(),
            )
    }
}
