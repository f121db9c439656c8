/*
 * Moves the reader to the next chapter by saving exit state, clearing the interstitial, setting
 * two handoff flags, then replacing the screen.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.reader.novel.NovelReaderChapterHandoffPolicy
import eu.kanade.presentation.reader.novel.NovelReaderPageReaderHandoffTarget
import eu.kanade.presentation.reader.novel.NovelReaderSystemUiSession
import tachiyomi.domain.entries.novel.model.Novel

internal suspend fun continueNovelChapter(
    screenModel: NovelReaderScreenModel,
    navigator: Navigator,
    nextChapterId: Long,
    nextNovel: Novel,
    screen: NovelReaderScreen,
) {
    // Exit state is saved before navigator.replace swaps the screen.
    screenModel.persistCurrentChapterExitState()
    screenModel.setSeriesInterstitialState(null)
    NovelReaderSystemUiSession.internalChapterReplacePending = true
    NovelReaderChapterHandoffPolicy.pendingPageReaderHandoffTarget = NovelReaderPageReaderHandoffTarget.START
    // The series id is carried over from the current screen, while the source id comes from the
    // next novel.
    navigator.replace(
        NovelReaderScreen(
            chapterId = nextChapterId,
            sourceId = nextNovel.source,
            seriesId = screen.seriesId,
        ),
    )
}
