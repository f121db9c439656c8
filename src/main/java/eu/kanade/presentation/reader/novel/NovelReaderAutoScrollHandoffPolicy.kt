package eu.kanade.presentation.reader.novel

/** Auto-scroll position and step recorded on one chapter's reader for the reader that takes it over. */
data class NovelAutoScrollHandoffState(
    val chapterId: Long,
    val scrollOffset: Long,
    val durationMillis: Int,
    val createdAtEpochMillis: Long,
)

object NovelReaderAutoScrollHandoffPolicy {
    /** Set by prepareAutoScrollHandoff; taken once by consumeAutoScrollHandoffIfMatches or dropped by cancel. */
    @Volatile
    var pendingHandoff: NovelAutoScrollHandoffState? = null
}
