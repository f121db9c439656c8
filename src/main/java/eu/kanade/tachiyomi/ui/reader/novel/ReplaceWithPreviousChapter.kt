/*
 * Steps the reader back by replacing its screen with the given previous chapter. Exit state is
 * persisted first, and the shared flags are set before navigation so they exist when the new
 * screen is built.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.reader.novel.NovelReaderChapterHandoffPolicy
import eu.kanade.presentation.reader.novel.NovelReaderPageReaderHandoffTarget
import eu.kanade.presentation.reader.novel.NovelReaderSystemUiSession

internal suspend fun replaceWithPreviousChapter(
    screenModel: NovelReaderScreenModel,
    navigator: Navigator,
    targetChapterId: Long,
    state: NovelReaderScreenModel.State.Success,
    screen: NovelReaderScreen,
) {
    screenModel.persistCurrentChapterExitState()
    NovelReaderSystemUiSession.internalChapterReplacePending = true
    // Uses END where the next-chapter and generic replacements use START.
    NovelReaderChapterHandoffPolicy.pendingPageReaderHandoffTarget =
        NovelReaderPageReaderHandoffTarget.END
    // The source and series id carry over unchanged, so only the chapter differs.
    navigator.replace(
        NovelReaderScreen(
            targetChapterId,
            state.novel.source,
            screen.seriesId,
        ),
    )
}
