package eu.kanade.presentation.reader.novel

/** Where the page reader opens the chapter that replaced the previous reader screen. */
enum class NovelReaderPageReaderHandoffTarget { START, END }

object NovelReaderChapterHandoffPolicy {
    /** Set just before a chapter replaces the reader; the next page reader takes it once. */
    @Volatile
    var pendingPageReaderHandoffTarget: NovelReaderPageReaderHandoffTarget? = null

    fun consumePageReaderHandoffTarget(): NovelReaderPageReaderHandoffTarget? =
        pendingPageReaderHandoffTarget.also { pendingPageReaderHandoffTarget = null }
}
