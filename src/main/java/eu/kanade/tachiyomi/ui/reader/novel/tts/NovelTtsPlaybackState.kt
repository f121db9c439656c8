package eu.kanade.tachiyomi.ui.reader.novel.tts

/** Where read-aloud is: nothing queued, speaking a segment, or holding a segment to resume. */
sealed interface NovelTtsPlaybackState {
    data object Stopped : NovelTtsPlaybackState

    data object Playing : NovelTtsPlaybackState

    data object Paused : NovelTtsPlaybackState
}

/**
 * What the reader shows of read-aloud: the playback state, the text block being spoken (for the
 * highlight) and the last engine error.
 */
data class NovelTtsUiState(
    val playbackState: NovelTtsPlaybackState = NovelTtsPlaybackState.Stopped,
    val activeBlockIndex: Int? = null,
    val errorMessage: String? = null,
)
