/*
 * Renders one block of a novel chapter's rich content as a lazy list item by forwarding it to
 * NovelRichNativeScrollItem. Chapter name, novel title, source, URLs and reader settings are read
 * from the successful screen-model state each time an item composes, while styling, spacing and
 * TTS highlight values are passed through unchanged. Selection callbacks go straight to the item,
 * and taps reach the reader through a State holder.
 */
package eu.kanade.presentation.reader.novel

import android.graphics.Typeface
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.NovelRichContentBlock
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

/**
 * Built once per list with the data shared by all items, so each item call only needs its index.
 */
private class NovelRichItemContent(
    private val items: List<NovelRichContentBlock>,
    private val richScrollBlocks: List<NovelRichContentBlock>,
    private val state: NovelReaderScreenModel.State.Success,
    private val statusBarTopPadding: Float,
    private val textColor: Color,
    private val textBackground: Color,
    private val composeTypeface: Typeface,
    private val chapterTitleTypeface: Typeface,
    private val paragraphSpacing: Float,
    private val ttsHighlightState: NovelReaderTtsHighlightState,
    private val ttsHighlightColor: Color,
    private val nextSelectedTextSelectionSessionId: () -> Long,
    private val onSelectedTextSelectionChanged: (
        NovelReaderSelectedTextModalState?,
    ) -> Unit,
    private val latestReaderShortTapHandler: State<() -> Unit>,
) {
    /**
     * The index must be within items; items[index] throws otherwise.
     */
    @Composable
    fun Item(
        scope: LazyItemScope,
        index: Int,
    ) {
        // blockCount is the last index of richScrollBlocks, not its size: five blocks give 4, and
        // an empty list gives -1. The tap lambda is remembered per State holder and reads its
        // value only when a tap happens, so the newest handler runs without rebuilding the lambda.
        // Both tap arguments are ignored.
        return NovelRichNativeScrollItem(
            block = items[index],
            index = index,
            blockCount = richScrollBlocks.lastIndex,
            chapterName = state.chapter.name,
            novelTitle = state.novel.title,
            source = state.novel.source,
            chapterWebUrl = state.chapterWebUrl,
            novelUrl = state.novel.url,
            statusBarTopPadding = statusBarTopPadding,
            textColor = textColor,
            textBackground = textBackground,
            settings = state.readerSettings,
            composeTypeface = composeTypeface,
            chapterTitleTypeface = chapterTitleTypeface,
            paragraphSpacing = paragraphSpacing,
            ttsHighlightState = ttsHighlightState,
            ttsHighlightColor = ttsHighlightColor,
            nextSelectedTextSelectionSessionId = nextSelectedTextSelectionSessionId,
            onSelectedTextSelectionChanged = onSelectedTextSelectionChanged,
            shortTapHandler = remember(latestReaderShortTapHandler) {
                { _, _ -> latestReaderShortTapHandler.value() }
            },
        )
    }
}
