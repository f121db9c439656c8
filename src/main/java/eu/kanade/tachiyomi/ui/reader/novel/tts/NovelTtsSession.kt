package eu.kanade.tachiyomi.ui.reader.novel.tts

/**
 * Reads a chapter's text blocks aloud one utterance per block, moving to the next block when the
 * engine reports the current one done. Pausing stops the engine and keeps the block, so resuming
 * starts that block again. Reaching the end stops and reports [onFinished].
 */
class NovelTtsSession(
    private val engine: NovelTtsPlatformEngine,
    private val onUiStateChange: (NovelTtsPlaybackState, Int?) -> Unit,
    private val onFinished: () -> Unit = {},
) {
    private var segments: List<String> = emptyList()
    private var utteranceSerial = 0
    private var currentUtteranceId: String? = null

    var currentIndex: Int = -1
        private set
    var playbackState: NovelTtsPlaybackState = NovelTtsPlaybackState.Stopped
        private set

    private val listener = object : NovelTtsProgressListener {
        override fun onUtteranceStart(utteranceId: String) = Unit

        override fun onUtteranceDone(utteranceId: String) {
            // A stopped or replaced utterance finishing late must not advance the session.
            if (utteranceId != currentUtteranceId || playbackState != NovelTtsPlaybackState.Playing) return
            if (currentIndex + 1 < segments.size) {
                speak(currentIndex + 1)
            } else {
                stop()
                onFinished()
            }
        }

        override fun onUtteranceError(utteranceId: String) {
            if (utteranceId != currentUtteranceId) return
            currentUtteranceId = null
            publish(NovelTtsPlaybackState.Paused)
        }
    }

    suspend fun initialize(locale: String?, speechRate: Float, pitch: Float, voice: String?) {
        engine.initialize(locale)
        engine.setSpeechRate(speechRate)
        engine.setPitch(pitch)
        engine.setVoice(voice)
        engine.setProgressListener(listener)
    }

    fun play(blocks: List<String>, startIndex: Int) {
        segments = blocks
        if (segments.isEmpty()) return stop()
        speak(startIndex.coerceIn(0, segments.lastIndex))
    }

    fun pause() {
        if (playbackState != NovelTtsPlaybackState.Playing) return
        currentUtteranceId = null
        engine.stop()
        publish(NovelTtsPlaybackState.Paused)
    }

    fun resume() {
        if (playbackState == NovelTtsPlaybackState.Paused && currentIndex in segments.indices) speak(currentIndex)
    }

    fun seekTo(index: Int) {
        if (index in segments.indices) speak(index)
    }

    fun stop() {
        currentUtteranceId = null
        engine.stop()
        currentIndex = -1
        publish(NovelTtsPlaybackState.Stopped)
    }

    fun updateVoice(speechRate: Float, pitch: Float, voice: String?) {
        engine.setSpeechRate(speechRate)
        engine.setPitch(pitch)
        engine.setVoice(voice)
    }

    fun release() {
        engine.setProgressListener(null)
        engine.stop()
        engine.shutdown()
    }

    private fun speak(index: Int) {
        currentIndex = index
        val id = "novel_tts_${++utteranceSerial}_$index"
        currentUtteranceId = id
        publish(NovelTtsPlaybackState.Playing)
        engine.speak(segments[index], id)
    }

    private fun publish(state: NovelTtsPlaybackState) {
        playbackState = state
        onUiStateChange(state, currentIndex.takeIf { it >= 0 })
    }
}
