/*
 * Invoking this object hands the captured Success state to one of seven reader helpers, picked by
 * classId; any value other than 0 through 5 falls through to readerLineHeight.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel

class NovelReaderScreenLambda115(
    val success: NovelReaderScreenModel.State.Success,
    val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> readerTitle(success)
            1 -> readerSubtitle(success)
            2 -> readerContentBlocks(success)
            3 -> readerChapterList(success)
            4 -> readerSettings(success)
            5 -> readerFontSize(success)
            else -> readerLineHeight(success)
        }
    }
}
